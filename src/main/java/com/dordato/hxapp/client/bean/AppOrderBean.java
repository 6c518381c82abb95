/*
 * Summary of one order for list display: its identity, serial number, line items, total, three
 * state codes, creation time and the shop and consignee addresses. Every field is a boxed or
 * reference type, so each starts null and stays null when the source lacks it. Callers must
 * null-check before unboxing or formatting.
 */
package com.dordato.hxapp.client.bean;

import java.util.Date;
import java.util.List;

public class AppOrderBean {
	private Integer orderId;
	private String orderSerialNumber;
	/**
	 * The setter stores the caller's list reference as is, so later changes to that list show
	 * through getOrderList.
	 */
	private List<TOrderGoods> orderList;
	/**
	 * A Double, so stored amounts carry binary floating-point rounding; for example, 0.1 + 0.2
	 * sums to 0.30000000000000004. Format the value before display.
	 */
	private Double orderTotal;
	private Integer orderdeliveryid;
	/**
	 * orderState, paymentState and deliveryState are independent codes; nothing here keeps them
	 * consistent with each other.
	 */
	private Integer orderState;
	private Integer paymentState;
	private Integer deliveryState;
	/**
	 * A java.util.Date, whereas AppOrderDetail keeps its timestamps as strings.
	 */
	private Date orderCreateTime;
	private String shopAddress;
	private String consigneeDetailedAddress;
	
	
	
	public String getShopAddress() {
		return shopAddress;
	}
	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}
	public String getConsigneeDetailedAddress() {
		return consigneeDetailedAddress;
	}
	public void setConsigneeDetailedAddress(String consigneeDetailedAddress) {
		this.consigneeDetailedAddress = consigneeDetailedAddress;
	}
	public Integer getOrderId() {
		return orderId;
	}
	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}
	public String getOrderSerialNumber() {
		return orderSerialNumber;
	}
	public void setOrderSerialNumber(String orderSerialNumber) {
		this.orderSerialNumber = orderSerialNumber;
	}
	public List<TOrderGoods> getOrderList() {
		return orderList;
	}
	public void setOrderList(List<TOrderGoods> orderList) {
		this.orderList = orderList;
	}
	public Double getOrderTotal() {
		return orderTotal;
	}
	public void setOrderTotal(Double orderTotal) {
		this.orderTotal = orderTotal;
	}
	public Integer getOrderdeliveryid() {
		return orderdeliveryid;
	}
	public void setOrderdeliveryid(Integer orderdeliveryid) {
		this.orderdeliveryid = orderdeliveryid;
	}
	public Integer getOrderState() {
		return orderState;
	}
	public void setOrderState(Integer orderState) {
		this.orderState = orderState;
	}
	public Integer getPaymentState() {
		return paymentState;
	}
	public void setPaymentState(Integer paymentState) {
		this.paymentState = paymentState;
	}
	public Integer getDeliveryState() {
		return deliveryState;
	}
	public void setDeliveryState(Integer deliveryState) {
		this.deliveryState = deliveryState;
	}
	public Date getOrderCreateTime() {
		return orderCreateTime;
	}
	public void setOrderCreateTime(Date orderCreateTime) {
		this.orderCreateTime = orderCreateTime;
	}
	 
	
	
	
}
