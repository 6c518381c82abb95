/*
 * Self-run home advert answer whose Data holds the adverts per slot. There are arrays for the
 * carousel, the two field and the lower right of the three block, and single entries for its upper
 * right and left.
 */
package com.dordato.hxapp.client.json;

import com.dordato.hxapp.client.bean.IntragralGerry;

/**
 * 自营首页广告的返回
 */
public class SupporthomePageAdvertJson extends BaseResponce {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		private IntragralGerry[] carousel;// 轮播
		private IntragralGerry[] two;// 四格
		private IntragralGerry[] threerightdown;
		private IntragralGerry threerightup;
		private IntragralGerry threeleft;

		public IntragralGerry[] getCarousel() {
			return carousel;
		}

		public IntragralGerry[] getTwo() {
			return two;
		}

		public IntragralGerry[] getThreerightdown() {
			return threerightdown;
		}

		public IntragralGerry getThreerightup() {
			return threerightup;
		}

		public IntragralGerry getThreeleft() {
			return threeleft;
		}
	}
}
