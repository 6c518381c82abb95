/*
 * Wraps a points-shop order in a nested Data object. Data holds the buyer, the consignee's address
 * ids and detailed text, the redeemed item, the quantity and points spent, a status code and two
 * timestamps. The outer class declares only that Data field and its own serialVersionUID. Data is
 * a non-static inner class, so each Data instance is tied to an enclosing TIntegralOrder and is
 * created through one, as in order.new Data().
 */
package com.dordato.hxapp.client.bean;

import java.io.Serializable;
import java.util.Date;

public class TIntegralOrder extends BaseBean {
	/**
	 * Versions the outer class alone; Data declares its own id and is versioned separately.
	 */
	private static final long serialVersionUID = -4325088776152811384L;
	
	private Data data;

	/**
	 * Data implements Serializable itself, and all its fields are Integer, String or Date.
	 */
	public class Data implements Serializable {

		private static final long serialVersionUID = -653721585641181893L;

		private Integer id;

		//用户Id
		private Integer userId;

		//订单编号
		private String orderSerialNumber;

		//收货人全名
		private String consigneeName;

		//收货地址
		private Integer consigneeProvince;

		//市
		private Integer consigneeCityId;
		//区县
		private Integer consigneeTownId;
		//街道/镇
		private Integer consigneeStreetID;
		//详细地址
		private String consigneeDetailedAddress;

		//联系电话
		private String consigneePhone;

		//交易路径 用户地址
		private String deliveryAddress;

		//扩展字段1
		private String Reserve1;

		//扩展字段2
		private String Reserve2;

		//扩展字段3
		private String Reserve3;

		//积分商品ID
		private Integer integralGoodsId;

		//积分商品名称
		private String integralGoodsName;

		//数量
		private Integer amount;

		//消费积分
		private Integer expensedIntergral;

		//订单提示
		private String orderTips;

		//订单类型 0待确定地址  1，待发货   2，已发货   3，已签收  4，已取消
		private Integer orderType;

		//订单是否被删除 0：没有被删除 1：被删除
		private Integer deleted;

		//订单生成时间
		private Date orderCreateTime;

		//订单处理时间
		private Date orderHandleTime;

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public Integer getUserId() {
			return userId;
		}

		public void setUserId(Integer userId) {
			this.userId = userId;
		}

		/**
		 * Free-form text with no format or uniqueness check in this class.
		 */
		public String getOrderSerialNumber() {
			return orderSerialNumber;
		}

		public void setOrderSerialNumber(String orderSerialNumber) {
			this.orderSerialNumber = orderSerialNumber;
		}

		public String getConsigneeName() {
			return consigneeName;
		}

		public void setConsigneeName(String consigneeName) {
			this.consigneeName = consigneeName;
		}

		/**
		 * Province, city, town and street are stored as numeric ids, and only
		 * consigneeDetailedAddress holds text.
		 */
		public Integer getConsigneeProvince() {
			return consigneeProvince;
		}

		public void setConsigneeProvince(Integer consigneeProvince) {
			this.consigneeProvince = consigneeProvince;
		}

		public Integer getConsigneeCityId() {
			return consigneeCityId;
		}

		public void setConsigneeCityId(Integer consigneeCityId) {
			this.consigneeCityId = consigneeCityId;
		}

		public Integer getConsigneeTownId() {
			return consigneeTownId;
		}

		public void setConsigneeTownId(Integer consigneeTownId) {
			this.consigneeTownId = consigneeTownId;
		}

		public Integer getConsigneeStreetID() {
			return consigneeStreetID;
		}

		public void setConsigneeStreetID(Integer consigneeStreetID) {
			this.consigneeStreetID = consigneeStreetID;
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

		public String getDeliveryAddress() {
			return deliveryAddress;
		}

		public void setDeliveryAddress(String deliveryAddress) {
			this.deliveryAddress = deliveryAddress;
		}

		public Integer getIntegralGoodsId() {
			return integralGoodsId;
		}

		public void setIntegralGoodsId(Integer integralGoodsId) {
			this.integralGoodsId = integralGoodsId;
		}

		public String getIntegralGoodsName() {
			return integralGoodsName;
		}

		public void setIntegralGoodsName(String integralGoodsName) {
			this.integralGoodsName = integralGoodsName;
		}

		/**
		 * Quantity and points spent are set separately; the class never derives one from the
		 * other.
		 */
		public Integer getAmount() {
			return amount;
		}

		public void setAmount(Integer amount) {
			this.amount = amount;
		}

		public Integer getExpensedIntergral() {
			return expensedIntergral;
		}

		public void setExpensedIntergral(Integer expensedIntergral) {
			this.expensedIntergral = expensedIntergral;
		}

		public String getOrderTips() {
			return orderTips;
		}

		public void setOrderTips(String orderTips) {
			this.orderTips = orderTips;
		}

		/**
		 * Accepts any Integer and enforces no order between the status codes, so a move from 4
		 * back to 1 is not rejected here.
		 */
		public Integer getOrderType() {
			return orderType;
		}

		public void setOrderType(Integer orderType) {
			this.orderType = orderType;
		}

		public Integer getDeleted() {
			return deleted;
		}

		public void setDeleted(Integer deleted) {
			this.deleted = deleted;
		}

		public String getReserve1() {
			return Reserve1;
		}

		/**
		 * The field is named Reserve1 with a capital letter, so the setter assigns it without
		 * this, because the parameter reserve1 differs in case. getReserve1 and setReserve1 still
		 * follow bean naming.
		 */
		public void setReserve1(String reserve1) {
			Reserve1 = reserve1;
		}

		public String getReserve2() {
			return Reserve2;
		}

		public void setReserve2(String reserve2) {
			Reserve2 = reserve2;
		}

		public String getReserve3() {
			return Reserve3;
		}

		public void setReserve3(String reserve3) {
			Reserve3 = reserve3;
		}

		/**
		 * Both timestamps are stored and returned by reference, so a caller that changes a Date
		 * object changes this order's time.
		 */
		public Date getOrderCreateTime() {
			return orderCreateTime;
		}

		public void setOrderCreateTime(Date orderCreateTime) {
			this.orderCreateTime = orderCreateTime;
		}

		/**
		 * Independent of orderType: setting a new status does not stamp this time, so callers must
		 * set both.
		 */
		public Date getOrderHandleTime() {
			return orderHandleTime;
		}

		public void setOrderHandleTime(Date orderHandleTime) {
			this.orderHandleTime = orderHandleTime;
		}

	}
}
