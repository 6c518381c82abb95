/*
 * Receipt address answer delivering TGoodsReceiptAddress entries as an array, where Address uses a
 * list.
 */
package com.dordato.hxapp.client.json;

import com.dordato.hxapp.client.bean.TGoodsReceiptAddress;

/**
 * 收货地址的返回
 */
public class AddressJson extends BaseResponce {

	private TGoodsReceiptAddress[] data;

	public TGoodsReceiptAddress[] getData() {
		return data;
	}
}
