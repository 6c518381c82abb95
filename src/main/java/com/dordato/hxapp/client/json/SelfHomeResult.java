/*
 * Self-run home page answer whose Data bundles four arrays, one of categories and three goods
 * lists for hot-selling, new and special-offer goods, each read through its own getter.
 */
package com.dordato.hxapp.client.json;

import com.dordato.hxapp.client.bean.TGoodsClassification;
import com.dordato.hxapp.client.bean.TShopGoods;

/**
 * 自营首页的返回
 */
public class SelfHomeResult extends BaseResponce {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		private TGoodsClassification[] classify;// 分类
		private TShopGoods[] hotsell;// 热卖
		private TShopGoods[] newgoods;// 新品
		private TShopGoods[] privile;// 特惠

		public TGoodsClassification[] getClassify() {
			return classify;
		}

		public TShopGoods[] getHotsell() {
			return hotsell;
		}

		public TShopGoods[] getNewgoods() {
			return newgoods;
		}

		public TShopGoods[] getPrivile() {
			return privile;
		}
	}
}
