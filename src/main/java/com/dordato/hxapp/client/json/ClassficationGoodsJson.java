/*
 * Answer listing the TShopGoods of one category as an array.
 */
package com.dordato.hxapp.client.json;

import com.dordato.hxapp.client.bean.TShopGoods;

/**
 * 分类商品的返回
 */
public class ClassficationGoodsJson extends BaseResponce {

	private TShopGoods[] data;

	public TShopGoods[] getData() {
		return data;
	}
}
