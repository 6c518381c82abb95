/*
 * Points mall answer whose Data carries two arrays read from one answer, the points goods and the
 * carousel entries, each fetched through its own getter.
 */
package com.dordato.hxapp.client.json;

import com.dordato.hxapp.client.bean.IntragralGerry;
import com.dordato.hxapp.client.bean.TIntegralGoods;

/**
 * 积分商城的返回
 */
public class IntegralBean extends BaseResponce {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		private TIntegralGoods[] integralgoods;
		private IntragralGerry[] carousel;

		public TIntegralGoods[] getIntegralgoods() {
			return integralgoods;
		}

		public IntragralGerry[] getCarousel() {
			return carousel;
		}
	}
}
