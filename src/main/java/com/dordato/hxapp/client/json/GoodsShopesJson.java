/*
 * Answer listing the sellers of a futures item as TMyfutures entries.
 */
package com.dordato.hxapp.client.json;

import com.dordato.hxapp.client.bean.TMyfutures;

/**
 * 期货商家的返回
 */
public class GoodsShopesJson extends BaseResponce {

	private TMyfutures[] data;

	public TMyfutures[] getData() {
		return data;
	}
}
