/*
 * Response type that adds a single TShopGoods payload, named data, to what BaseResponce provides.
 */
package com.dordato.hxapp.client.bean;

import com.dordato.hxapp.client.json.BaseResponce;

/**
 * @描述： 商品详情对象
 */
public class GoodsDetail extends BaseResponce {

	private TShopGoods data;

	public TShopGoods getData() {
		return data;
	}

	public void setData(TShopGoods data) {
		this.data = data;
	}
	
	
	
}
