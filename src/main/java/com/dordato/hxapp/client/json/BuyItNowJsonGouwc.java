/*
 * Cart checkout answer wrapping a single BuyItNowBeanGouwc in data.
 */
package com.dordato.hxapp.client.json;

/**
 * 购物车结算的返回
 */
public class BuyItNowJsonGouwc extends BaseResponce {

	private BuyItNowBeanGouwc data;

	public BuyItNowBeanGouwc getData() {
		return data;
	}
}
