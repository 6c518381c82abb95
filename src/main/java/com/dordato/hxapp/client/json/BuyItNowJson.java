/*
 * Buy-now answer wrapping a single BuyItNowBean in data.
 */
package com.dordato.hxapp.client.json;

/**
 * 立即购买的返回
 */
public class BuyItNowJson extends BaseResponce {

	private BuyItNowBean data;

	public BuyItNowBean getData() {
		return data;
	}
}
