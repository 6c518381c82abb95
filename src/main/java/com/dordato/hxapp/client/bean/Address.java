/*
 * Server answer whose data field holds the list of receipt addresses, next to the shared success
 * flag and message.
 */
package com.dordato.hxapp.client.bean;

import com.dordato.hxapp.client.json.BaseResponce;
import java.util.List;

/**
 * 收货地址列表的返回
 */
public class Address extends BaseResponce {

	private List<TGoodsReceiptAddress> data;

	public List<TGoodsReceiptAddress> getData() {
		return data;
	}
}
