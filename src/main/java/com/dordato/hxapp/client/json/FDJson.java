/*
 * Futures detail answer whose Data gathers three parts in one answer: the futures record, a single
 * seller's offer as TMyfutures, and the price trend points.
 */
package com.dordato.hxapp.client.json;

import com.dordato.hxapp.client.bean.TFutures;
import com.dordato.hxapp.client.bean.TFuturesPriceTrendChart;
import com.dordato.hxapp.client.bean.TMyfutures;

/**
 * 期货详情的返回
 */
public class FDJson extends BaseResponce {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		private TFutures futuresDetil;
		private TMyfutures userfutures;// 商家
		private TFuturesPriceTrendChart[] charts;// 价格走势

		public TFutures getFuturesDetil() {
			return futuresDetil;
		}

		public TMyfutures getUserfutures() {
			return userfutures;
		}

		public TFuturesPriceTrendChart[] getCharts() {
			return charts;
		}
	}
}
