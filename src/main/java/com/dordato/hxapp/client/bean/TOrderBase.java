/*
 * Order list answer: the shared flag and message plus a list of TOrder.
 */
package com.dordato.hxapp.client.bean;

import com.dordato.hxapp.client.json.BaseResponce;
import java.util.List;

/**
 * 我的订单列表的返回
 */
public class TOrderBase extends BaseResponce {

	private List<TOrder> data;

	public List<TOrder> getData() {
		return data;
	}
}
