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

	public void setData(Data data) {
		this.data = data;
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

		public void setCarousel(IntragralGerry[] carousel) {
			this.carousel = carousel;
		}

		public IntragralGerry[] getTwo() {
			return two;
		}

		public void setTwo(IntragralGerry[] two) {
			this.two = two;
		}

		public IntragralGerry[] getThreerightdown() {
			return threerightdown;
		}

		public void setThreerightdown(IntragralGerry[] threerightdown) {
			this.threerightdown = threerightdown;
		}

		public IntragralGerry getThreerightup() {
			return threerightup;
		}

		public void setThreerightup(IntragralGerry threerightup) {
			this.threerightup = threerightup;
		}

		public IntragralGerry getThreeleft() {
			return threeleft;
		}

		public void setThreeleft(IntragralGerry threeleft) {
			this.threeleft = threeleft;
		}
	}
}
