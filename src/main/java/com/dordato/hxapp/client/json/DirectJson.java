/*
 * Direct-supply answer whose Data pairs one goods record with the array of shop offers for it,
 * both typed as TShopGoods.
 */
package com.dordato.hxapp.client.json;

import com.dordato.hxapp.client.bean.TShopGoods;

/**
 * 直供商品的返回
 */
public class DirectJson extends BaseResponce {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		private TShopGoods goods;
		private TShopGoods[] shopGoods;// 出售该商品的店铺

		public TShopGoods getGoods() {
			return goods;
		}

		public TShopGoods[] getShopGoods() {
			return shopGoods;
		}
	}
}
