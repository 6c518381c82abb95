/*
 * Serializable coupon entry offered at order confirmation. It carries an id, a name and a
 * deduction amount, so it can travel inside the Serializable order bundles.
 */
package com.dordato.hxapp.client.bean;

import java.io.Serializable;

/**
 * 确认订单时可用的优惠券
 */
public class AppMycoupons implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer id;// 我的优惠券id
	private String couponsName;
	private Double worthyPrice;// 抵扣金额

	public Integer getId() {
		return id;
	}

	public String getCouponsName() {
		return couponsName;
	}

	public Double getWorthyPrice() {
		return worthyPrice;
	}
}
