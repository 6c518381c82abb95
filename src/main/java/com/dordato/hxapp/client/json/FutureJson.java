/*
 * Futures list answer delivering TFutures entries as an array.
 */
package com.dordato.hxapp.client.json;

import com.dordato.hxapp.client.bean.TFutures;

/**
 * 期货列表的返回
 */
public class FutureJson extends BaseResponce {

	private TFutures[] data;

	public TFutures[] getData() {
		return data;
	}
}
