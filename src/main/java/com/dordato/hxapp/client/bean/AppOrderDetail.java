/*
 * Full record of one order. It holds the buyer, the consignee and delivery address, the money
 * breakdown, payment details, state codes, a set of milestone timestamps, and nested goods, shop,
 * user and coupon objects. It only stores and returns values. No getter derives or validates
 * anything, so each field is exactly what was set and null when never set.
 */
package com.dordato.hxapp.client.bean;

import java.util.List;

public class AppOrderDetail {
	/**
	 * id and orderId are separate keys; both are kept and neither is derived from the other.
	 */
	private Integer id;//主键
	private Integer orderId;//订单关联主键iD
	private Integer userId;//买家用户id
	private String orderSerialNumber;//订单号	
	/**
	 * Stored as a raw Integer code; nothing here checks it against a known set of delivery
	 * methods.
	 */
	private Integer deliveryType;//配送方式
	private String orderExpectedDeliveryTime;//预计配送时间
	private String consigneeName;//收件人姓名
	/**
	 * Province, city, town and street are numeric ids, not names, so showing them needs a lookup
	 * elsewhere; only consigneeDetailedAddress is readable text.
	 */
	private Integer consigneeProvince;//省
	private Integer consigneeCityId;//市
	private Integer consigneeTownId;//区
	private Integer consigneeStreetID;//街道
	private String consigneeDetailedAddress;//详细地址
	private String consigneePhone;//收件人电话
	/**
	 * Because the field name itself starts with "get", its accessors are getGetIntergral and
	 * setGetIntergral, and bean tools that map by property name see a property called
	 * getIntergral.
	 */
	private Integer getIntergral;//返赠送积分
	/**
	 * The amount fields are Doubles and are not checked against each other. For example, goods
	 * 100.0 plus urgent fee 10.0 plus delivery 5.0 minus coupon 20.0 gives 95.0, but orderTotal
	 * holds whatever was set, even if it differs.
	 */
	private Double orderGoodsMoney;//商品金额
	private Double urgentDeliveryMoney;//加急费用
	private Double couponsMoney;//优惠券减免金额
	private Double deliverymoney;//运费
	private Double orderTotal;//合计(订单总金额减去优惠券)
	/**
	 * The balance and online amounts are not summed or compared with orderTotal anywhere in this
	 * class.
	 */
	private Double balancePaymentAmount;//余额支付金额
	private Double onlinePaymentAmount;//在线支付金额
	/**
	 * Like the three state codes below, this is a raw Integer, and no getter maps it to a meaning.
	 */
	private Integer paymentType;//支付方式
	private Integer orderState;//订单状态
	private Integer paymentState;//支付状态
	private Integer deliveryState;//配送状态	
	/**
	 * Shown or stored as received; this class does no masking or formatting of account text.
	 */
	private String paymentAcount;//付款账户,支付宝时为支付宝账号
	/**
	 * All timestamps are Strings, not dates, so ordering or time arithmetic on them needs parsing
	 * by the caller. The format is whatever the source sent.
	 */
	private String orderCreateTime;//创建时间
	private String paymentTime;//付款时间
	private String merchantsConfirmTime;//商家确认时间
	private String deliveryTime;//配送时间
	private String transportTime;//运输时间
	private String confirmReceivingTime;//确认收货时间
	/**
	 * Only 0 and 1 are described, but the setter accepts any Integer, including null.
	 */
	private Integer orderType;//0代表普通订单,1代表加急订单
	private String urgentTypeIntroduce;//加急类型
    private String orderTips;      //取货码
    /**
     * Kept as text so it passes through unchanged; nothing here uses it.
     */
    private String onlinePaymentTradeNumber;//在线支付交易流水号,用于退款
    private String alipayOrderId;//阿里支付后返回的一码通订单号
    private String userName;//订单用户账号
    private String shopName;//订单商铺名称
    /**
     * shopId and the nested shop object are both kept, and nothing ties one to the other.
     */
    private Integer shopId;//订单商铺id
    /**
     * The setters below store the given list and objects by reference, so changes the caller makes
     * afterwards are visible through the getters.
     */
    private List<TOrderGoods> orderGoods;//订单商品详情
	private TShop shop;//商铺信息
	private TUser user;//用户信息
	private TMycoupons mycoupons;//优惠券信息	
	private String shopAddress;	//商铺详细地址
	
	
	
	public String getAlipayOrderId() {
		return alipayOrderId;
	}
	public void setAlipayOrderId(String alipayOrderId) {
		this.alipayOrderId = alipayOrderId;
	}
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
	public String getOrderExpectedDeliveryTime() {
		return orderExpectedDeliveryTime;
	}
	public void setOrderExpectedDeliveryTime(String orderExpectedDeliveryTime) {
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
	 * The accessor name repeats "get" because it is generated from the field name getIntergral.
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
	public String getOrderCreateTime() {
		return orderCreateTime;
	}
	public void setOrderCreateTime(String orderCreateTime) {
		this.orderCreateTime = orderCreateTime;
	}
	public String getPaymentTime() {
		return paymentTime;
	}
	public void setPaymentTime(String paymentTime) {
		this.paymentTime = paymentTime;
	}
	public String getMerchantsConfirmTime() {
		return merchantsConfirmTime;
	}
	public void setMerchantsConfirmTime(String merchantsConfirmTime) {
		this.merchantsConfirmTime = merchantsConfirmTime;
	}
	public String getDeliveryTime() {
		return deliveryTime;
	}
	public void setDeliveryTime(String deliveryTime) {
		this.deliveryTime = deliveryTime;
	}
	public String getTransportTime() {
		return transportTime;
	}
	public void setTransportTime(String transportTime) {
		this.transportTime = transportTime;
	}
	public String getConfirmReceivingTime() {
		return confirmReceivingTime;
	}
	public void setConfirmReceivingTime(String confirmReceivingTime) {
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
	public String getOnlinePaymentTradeNumber() {
		return onlinePaymentTradeNumber;
	}
	public void setOnlinePaymentTradeNumber(String onlinePaymentTradeNumber) {
		this.onlinePaymentTradeNumber = onlinePaymentTradeNumber;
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
	public TShop getShop() {
		return shop;
	}
	public void setShop(TShop shop) {
		this.shop = shop;
	}
	public TUser getUser() {
		return user;
	}
	public void setUser(TUser user) {
		this.user = user;
	}
	public TMycoupons getMycoupons() {
		return mycoupons;
	}
	public void setMycoupons(TMycoupons mycoupons) {
		this.mycoupons = mycoupons;
	}
	public String getShopAddress() {
		return shopAddress;
	}
	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}
	/**
	 * The lowercase "m" follows the field name deliverymoney, so the bean property is
	 * deliverymoney, not deliveryMoney.
	 */
	public Double getDeliverymoney() {
		return deliverymoney;
	}
	public void setDeliverymoney(Double deliverymoney) {
		this.deliverymoney = deliverymoney;
	}
	
	
}
