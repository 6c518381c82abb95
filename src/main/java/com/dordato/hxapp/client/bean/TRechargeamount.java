/*
 * Holds one balance change record, a recharge or a withdrawal, as a plain bean in which every
 * field is a String, including amounts, time and ids. Unlike the other beans it does not extend
 * BaseBean or implement Serializable. Getters return what setters stored, with no parsing or
 * checks.
 */
package com.dordato.hxapp.client.bean;

/**
 * 
 *充值提现表
 * 
 */
public class TRechargeamount{
	private String id;//ID
	/**
	 * Amounts are kept as text. Compared as Strings, "9" sorts after "10", so callers must parse
	 * them before arithmetic or numeric sorting.
	 */
	private String changeAmount;//更改金额
	private String changesType;//更改类型
	/**
	 * Time is kept as text, and this class fixes no format for it.
	 */
	private String changeTime;//更改时间
	private String userId;//用户ID
	private String alipayCzId;//支付宝交易号
	private String rechargePath;//充值途径
	private String deleted;//是否删除
	private String orderSerialNumber;//订单号
	private String orderId;//订单ID
	/**
	 * Not derived from changeAmount here; the caller sets the balance as it stands after the
	 * change.
	 */
	private String changedBalance;//余额
	
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getChangeAmount() {
		return changeAmount;
	}
	public void setChangeAmount(String changeAmount) {
		this.changeAmount = changeAmount;
	}
	public String getChangesType() {
		return changesType;
	}
	public void setChangesType(String changesType) {
		this.changesType = changesType;
	}
	public String getChangeTime() {
		return changeTime;
	}
	public void setChangeTime(String changeTime) {
		this.changeTime = changeTime;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getAlipayCzId() {
		return alipayCzId;
	}
	public void setAlipayCzId(String alipayCzId) {
		this.alipayCzId = alipayCzId;
	}
	public String getRechargePath() {
		return rechargePath;
	}
	public void setRechargePath(String rechargePath) {
		this.rechargePath = rechargePath;
	}
	public String getDeleted() {
		return deleted;
	}
	public void setDeleted(String deleted) {
		this.deleted = deleted;
	}
	public String getOrderSerialNumber() {
		return orderSerialNumber;
	}
	public void setOrderSerialNumber(String orderSerialNumber) {
		this.orderSerialNumber = orderSerialNumber;
	}
	public String getOrderId() {
		return orderId;
	}
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}
	public String getChangedBalance() {
		return changedBalance;
	}
	public void setChangedBalance(String changedBalance) {
		this.changedBalance = changedBalance;
	}
	
	
}
