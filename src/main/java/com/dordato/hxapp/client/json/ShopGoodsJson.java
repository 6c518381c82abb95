/*
 * Shop goods answer with the TShopGoods array nested one level down, read as
 * getData().getShopgoods().
 */
package com.dordato.hxapp.client.json;

import com.dordato.hxapp.client.bean.TShopGoods;

/**
 * 店铺商品的返回
 */
public class ShopGoodsJson extends BaseResponce {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		private TShopGoods[] shopgoods;

		public TShopGoods[] getShopgoods() {
			return shopgoods;
		}
	}
}
