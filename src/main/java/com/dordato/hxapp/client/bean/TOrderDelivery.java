/*
 * Holds one delivery record as a plain mutable bean. It links an order id to a deliveryman id,
 * together with the delivery's state, code, settlement flag and payout. It also keeps copies of
 * order details such as address, phone, total and serial number, and monthly fields. Each getter
 * returns exactly what its setter stored; no field is checked, derived or defaulted, so every
 * field reads null until set.
 */
package com.dordato.hxapp.client.bean;

import java.util.Date;

public class TOrderDelivery extends BaseBean {
	
	private Integer id;//订单配送id
	private Integer orderId;//订单ID
	private Integer deliverymanId;//配送员ID
	/**
	 * No code list is given for this state here. It is a separate value from the deliveryState
	 * held on TOrder, and nothing keeps the two in step.
	 */
	private Integer deliveryState;//配送状态
	private String orderCode;//收货码或提货码
	private Integer isSettlement;//是否够结算
	private Integer deleted;//是否删除
	/**
	 * The payout is set by the caller; nothing here computes it from orderTotal.
	 */
	private Double deliverymoney;//配送员应得的钱
	private Date stockDater;//订单时间
	/**
	 * months is a String and monthMoney a Double. Nothing here groups deliveries by month or sums
	 * them, so the caller fills both.
	 */
	private String months;//月份
	private Double monthMoney;//月度金额
	private String goodsCoverImg;//商品图片
	private String consigneeDetailedAddress;//收货地址
	private String consigneePhone;//电话
	private Double orderTotal;//订单金额
	private String orderSerialNumber;//订单编号
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getOrderId() {
		return orderId;
	}
	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}
	public Integer getDeliverymanId() {
		return deliverymanId;
	}
	public void setDeliverymanId(Integer deliverymanId) {
		this.deliverymanId = deliverymanId;
	}
	public Integer getDeliveryState() {
		return deliveryState;
	}
	public void setDeliveryState(Integer deliveryState) {
		this.deliveryState = deliveryState;
	}

	public String getOrderCode() {
		return orderCode;
	}
	public void setOrderCode(String orderCode) {
		this.orderCode = orderCode;
	}
	public Integer getIsSettlement() {
		return isSettlement;
	}
	public void setIsSettlement(Integer isSettlement) {
		this.isSettlement = isSettlement;
	}
	public Integer getDeleted() {
		return deleted;
	}
	public void setDeleted(Integer deleted) {
		this.deleted = deleted;
	}
	public Double getDeliverymoney() {
		return deliverymoney;
	}
	public void setDeliverymoney(Double deliverymoney) {
		this.deliverymoney = deliverymoney;
	}
	/**
	 * Returns the same Date instance that was set, so changing it changes this record's value too.
	 */
	public Date getStockDater() {
		return stockDater;
	}
	public void setStockDater(Date stockDater) {
		this.stockDater = stockDater;
	}
	public String getMonths() {
		return months;
	}
	public void setMonths(String months) {
		this.months = months;
	}
	public Double getMonthMoney() {
		return monthMoney;
	}
	public void setMonthMoney(Double monthMoney) {
		this.monthMoney = monthMoney;
	}
	public String getGoodsCoverImg() {
		return goodsCoverImg;
	}
	public void setGoodsCoverImg(String goodsCoverImg) {
		this.goodsCoverImg = goodsCoverImg;
	}
	public String getConsigneeDetailedAddress() {
		return consigneeDetailedAddress;
	}
	public void setConsigneeDetailedAddress(String consigneeDetailedAddress) {
		this.consigneeDetailedAddress = consigneeDetailedAddress;
	}
	public String getConsigneePhone() {
		return consigneePhone;
	}
	public void setConsigneePhone(String consigneePhone) {
		this.consigneePhone = consigneePhone;
	}
	public Double getOrderTotal() {
		return orderTotal;
	}
	public void setOrderTotal(Double orderTotal) {
		this.orderTotal = orderTotal;
	}
	public String getOrderSerialNumber() {
		return orderSerialNumber;
	}
	public void setOrderSerialNumber(String orderSerialNumber) {
		this.orderSerialNumber = orderSerialNumber;
	}
	/**
	 * Explicit public no-argument constructor. Since no other constructor is declared, it behaves
	 * like the default one. If another constructor is added, keep this one so that no-argument
	 * creation still compiles.
	 */
	public TOrderDelivery(){}

}
