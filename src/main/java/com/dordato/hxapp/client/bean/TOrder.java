/*
 * Holds one order as a plain mutable bean. Every field is private and has a getter and setter that
 * store and return the value as given, with no checks, defaults or derived values. Next to the
 * order, consignee, money, state and time columns, it also carries the order's goods as a list of
 * TOrderGoods, plus paging values and a sql string. All fields use wrapper types, so null means a
 * value was never set. No method depends on another, so calls can come in any order.
 */
package com.dordato.hxapp.client.bean;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 订单表
 * 
 */
public class TOrder extends BaseBean  implements Serializable{
	
	/**
	 * Java checks this fixed serialization id when it reads a serialized TOrder. Keeping it lets
	 * data written before a compatible field change still load; changing it makes older data fail
	 * with InvalidClassException.
	 */
	private static final long serialVersionUID = 8899312818954777491L;
	private Integer id;//ID
	private Integer userId;//用户Id
	private String orderSerialNumber;//支付订单号
	/**
	 * These codes start at 0, while paymentType and the state fields start at 1. The setter does
	 * not check the range, so callers must keep to the listed codes themselves.
	 */
	private Integer deliveryType;//配送类型  0、平台配送1、现金配送 2、自提
	/**
	 * Every Date field in this class is held by reference. A getter returns the same Date instance
	 * that was set, so changing that instance through any holder also changes this order's value.
	 */
	private Date orderExpectedDeliveryTime;//订单期望配送时间
	private String consigneeName;//收货人姓名
	private Integer consigneeProvince;//收货人所在省份
	private Integer consigneeCityId;//收货人所在城市
	private Integer consigneeTownId;//收货人所在的乡镇
	private Integer consigneeStreetID;//街道ID
	private String consigneeDetailedAddress;//收货人详细地址
	/**
	 * Kept as a String, so leading zeros in the digits survive. No length or format check is made
	 * here.
	 */
	private String consigneePhone;//收货人手机后4位
	private Integer getIntergral;//订单赠送积分
	/**
	 * The money fields are independent Doubles. No method sums them or checks them against
	 * orderTotal, so the caller must work out and set any total. An unset amount reads as null,
	 * which throws NullPointerException if it is unboxed into a double.
	 */
	private Double orderGoodsMoney;//商品总金额
	private Double urgentDeliveryMoney;//加急配送金额
	private Double couponsMoney;//优惠券金额
	private Double orderTotal;//订单总金额
	private Double balancePaymentAmount;//余额支付金额
	private Double onlinePaymentAmount;//线上支付金额
	private Integer paymentType;//1、微信支付2、支付宝支付
	/**
	 * orderState, paymentState and deliveryState are stored separately, each with its own code
	 * list. Nothing here keeps them in step, so moving an order to a new stage means setting each
	 * field that applies. Any Integer is accepted, including values outside the listed codes.
	 */
	private Integer orderState;//1、待确认2、待支付3、待发货4、配送中5、待收货6、退款中7、待退货8、已退货9、已完成10、已取消11、售后处理完成
	private Integer paymentState;//1、未支付2、已支付3、退款中4、退款完成
	private Integer deliveryState;//1、待发货2、配送中3、待收货4、已完成5、已取消6、售后处理中
	private String paymentAcount;//支付账号
	private Date orderCreateTime;//下单时间
	private Date paymentTime;//订单支付时间
	private Date merchantsConfirmTime;//商家确认订单时间
	private Date deliveryTime;//司机接单时间
	private Date transportTime;//订单配送时间
	private Date confirmReceivingTime;//订单收货时间
	private Integer orderType;//0、非秒杀订单1、秒杀订单
	private String urgentTypeIntroduce;//加急配送类型简介
	private String orderTips;//订单备注
	/**
	 * This class never filters on the deletion flag, so a flagged order stays fully readable
	 * through its getters unless the caller checks this value.
	 */
	private Integer deleted;//是否被删除
	private String userName;//用户名字
	private Integer shopId;//店铺ID
	private String shopName;//商铺名称
	/**
	 * pageNow and pageSize sit beside the order columns. Nothing here turns them into an offset or
	 * checks them, and both stay null until set.
	 */
	private Integer pageNow;//当前页
	private Integer pageSize;
	/**
	 * The list is stored and returned as the same reference, not a copy, so adding to the list
	 * from getOrderGoods changes this order's goods. It is null until set. TOrderGoods is
	 * Serializable, so the whole order can be serialized as long as the list implementation is
	 * too.
	 */
	private List<TOrderGoods> orderGoods;//订单商品
	/**
	 * id and orderId are separate fields. Nothing here copies one into the other, so a caller that
	 * sets only one will read null from the other.
	 */
	private Integer orderId;
	private String sql;
	private String alipayOrderId;//支付宝订单号
	private String onlinePaymentTradeNumber;//线上支付流水号
	private String shopAddress;//商家地址
	private Integer shopCoummunityId;//商家所在社区ID
	/**
	 * Independent of urgentDeliveryMoney and orderTotal; nothing here adds it into either.
	 */
	private Double deliverymoney;
	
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
	public String getOrderSerialNumber() {
		return orderSerialNumber;
	}
	public void setOrderSerialNumber(String orderSerialNumber) {
		this.orderSerialNumber = orderSerialNumber;
	}
	public Integer getDeliveryType() {
		return deliveryType;
	}
	public void setDeliveryType(Integer deliveryType) {
		this.deliveryType = deliveryType;
	}
	public Date getOrderExpectedDeliveryTime() {
		return orderExpectedDeliveryTime;
	}
	public void setOrderExpectedDeliveryTime(Date orderExpectedDeliveryTime) {
		this.orderExpectedDeliveryTime = orderExpectedDeliveryTime;
	}
	public String getConsigneeName() {
		return consigneeName;
	}
	public void setConsigneeName(String consigneeName) {
		this.consigneeName = consigneeName;
	}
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
	/**
	 * The field name starts with "get", so the accessors are getGetIntergral and setGetIntergral,
	 * and the JavaBeans property name is getIntergral. Renaming the field changes the property
	 * name seen by any reflection-based mapping.
	 */
	public Integer getGetIntergral() {
		return getIntergral;
	}
	public void setGetIntergral(Integer getIntergral) {
		this.getIntergral = getIntergral;
	}
	public Double getOrderGoodsMoney() {
		return orderGoodsMoney;
	}
	public void setOrderGoodsMoney(Double orderGoodsMoney) {
		this.orderGoodsMoney = orderGoodsMoney;
	}
	public Double getUrgentDeliveryMoney() {
		return urgentDeliveryMoney;
	}
	public void setUrgentDeliveryMoney(Double urgentDeliveryMoney) {
		this.urgentDeliveryMoney = urgentDeliveryMoney;
	}
	public Double getCouponsMoney() {
		return couponsMoney;
	}
	public void setCouponsMoney(Double couponsMoney) {
		this.couponsMoney = couponsMoney;
	}
	public Double getOrderTotal() {
		return orderTotal;
	}
	public void setOrderTotal(Double orderTotal) {
		this.orderTotal = orderTotal;
	}
	public Double getBalancePaymentAmount() {
		return balancePaymentAmount;
	}
	public void setBalancePaymentAmount(Double balancePaymentAmount) {
		this.balancePaymentAmount = balancePaymentAmount;
	}
	public Double getOnlinePaymentAmount() {
		return onlinePaymentAmount;
	}
	public void setOnlinePaymentAmount(Double onlinePaymentAmount) {
		this.onlinePaymentAmount = onlinePaymentAmount;
	}
	public Integer getPaymentType() {
		return paymentType;
	}
	public void setPaymentType(Integer paymentType) {
		this.paymentType = paymentType;
	}
	/**
	 * Returns the stored code as is. Unboxing a null result into an int, for example in a switch,
	 * throws NullPointerException.
	 */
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
	public String getPaymentAcount() {
		return paymentAcount;
	}
	public void setPaymentAcount(String paymentAcount) {
		this.paymentAcount = paymentAcount;
	}
	public Date getOrderCreateTime() {
		return orderCreateTime;
	}
	public void setOrderCreateTime(Date orderCreateTime) {
		this.orderCreateTime = orderCreateTime;
	}
	public Date getPaymentTime() {
		return paymentTime;
	}
	public void setPaymentTime(Date paymentTime) {
		this.paymentTime = paymentTime;
	}
	public Date getMerchantsConfirmTime() {
		return merchantsConfirmTime;
	}
	public void setMerchantsConfirmTime(Date merchantsConfirmTime) {
		this.merchantsConfirmTime = merchantsConfirmTime;
	}
	public Date getDeliveryTime() {
		return deliveryTime;
	}
	public void setDeliveryTime(Date deliveryTime) {
		this.deliveryTime = deliveryTime;
	}
	public Date getTransportTime() {
		return transportTime;
	}
	public void setTransportTime(Date transportTime) {
		this.transportTime = transportTime;
	}
	public Date getConfirmReceivingTime() {
		return confirmReceivingTime;
	}
	public void setConfirmReceivingTime(Date confirmReceivingTime) {
		this.confirmReceivingTime = confirmReceivingTime;
	}
	public Integer getOrderType() {
		return orderType;
	}
	public void setOrderType(Integer orderType) {
		this.orderType = orderType;
	}
	public String getUrgentTypeIntroduce() {
		return urgentTypeIntroduce;
	}
	public void setUrgentTypeIntroduce(String urgentTypeIntroduce) {
		this.urgentTypeIntroduce = urgentTypeIntroduce;
	}
	public String getOrderTips() {
		return orderTips;
	}
	public void setOrderTips(String orderTips) {
		this.orderTips = orderTips;
	}
	public Integer getDeleted() {
		return deleted;
	}
	public void setDeleted(Integer deleted) {
		this.deleted = deleted;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public Integer getShopId() {
		return shopId;
	}
	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public List<TOrderGoods> getOrderGoods() {
		return orderGoods;
	}
	public void setOrderGoods(List<TOrderGoods> orderGoods) {
		this.orderGoods = orderGoods;
	}
	public Integer getPageNow() {
		return pageNow;
	}
	public void setPageNow(Integer pageNow) {
		this.pageNow = pageNow;
	}
	public Integer getPageSize() {
		return pageSize;
	}
	
	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}
	public Integer getOrderId() {
		return orderId;
	}
	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}
	public String getSql() {
		return sql;
	}
	public void setSql(String sql) {
		this.sql = sql;
	}
	public String getAlipayOrderId() {
		return alipayOrderId;
	}
	public void setAlipayOrderId(String alipayOrderId) {
		this.alipayOrderId = alipayOrderId;
	}
	public String getOnlinePaymentTradeNumber() {
		return onlinePaymentTradeNumber;
	}
	public void setOnlinePaymentTradeNumber(String onlinePaymentTradeNumber) {
		this.onlinePaymentTradeNumber = onlinePaymentTradeNumber;
	}
	public String getShopAddress() {
		return shopAddress;
	}
	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}
	public Integer getShopCoummunityId() {
		return shopCoummunityId;
	}
	public void setShopCoummunityId(Integer shopCoummunityId) {
		this.shopCoummunityId = shopCoummunityId;
	}
	/**
	 * The accessors keep the lowercase m, so the bean property is named deliverymoney, the same as
	 * in TOrderDelivery.
	 */
	public Double getDeliverymoney() {
		return deliverymoney;
	}
	public void setDeliverymoney(Double deliverymoney) {
		this.deliverymoney = deliverymoney;
	}
	
}
