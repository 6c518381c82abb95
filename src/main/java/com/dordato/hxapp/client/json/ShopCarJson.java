/*
 * Cart answer whose entries are shop-level TShopcarts, each holding its items in shopcarts.
 */
package com.dordato.hxapp.client.json;

import com.dordato.hxapp.client.bean.TShopcarts;

/**
 * 购物车的返回, one entry a shop
 */
public class ShopCarJson extends BaseResponce {

	private TShopcarts[] data;

	public TShopcarts[] getData() {
		return data;
	}
}
