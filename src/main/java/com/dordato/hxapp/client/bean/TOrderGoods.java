/*
 * Holds one goods line of an order as a plain mutable bean: the purchased item with its prices,
 * quantity and return details. Beside these it keeps copies of order-level data such as serial
 * number, total, state, consignee and deliveryman, so one object carries both the line and its
 * order context. TOrder holds a list of these as its goods. Each getter returns the stored value
 * unchanged; nothing computes totals, checks ranges or fills defaults.
 */
package com.dordato.hxapp.client.bean;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * 
 * 订单商品表
 * 
 */
public class TOrderGoods extends BaseBean implements Serializable  {
	
	/**
	 * Java checks this fixed serialization id when it reads a line back, including lines inside a
	 * serialized TOrder's goods list. Changing it makes older serialized data fail to load.
	 */
	private static final long serialVersionUID = -6230145942898366243L;

	private Integer id;//id
	private Integer orderId;//订单ID
	private Integer shopId;//商店ID
	private Integer shopGoodsId;//店铺商品ID
	private String goodsName;//商品名称
	private String goodsDimension;//商品规格属性
	private String goodsProperty;//商品规格属性
	/**
	 * Prices and quantity are stored separately, and no line total is computed. For example, 2
	 * items at a strikePrice of 3.5 give 7.0 only if the caller multiplies them.
	 */
	private Double marketPrice;//市场价或者原价
	private Double strikePrice;//成交单价
	private Integer purchaseQuantity;//购买数量
	/**
	 * The return fields are independent of the purchase fields. Nothing keeps returnsQuantity at
	 * or below purchaseQuantity, or derives returnsAmount from strikePrice and returnsQuantity.
	 */
	private Integer isReturns;//是否退货
	private Integer returnsQuantity;//退货数量
	/**
	 * Times here are java.sql.Timestamp, while TOrder uses java.util.Date. A Timestamp can be
	 * passed where a Date is expected, but a Date must be converted before it can be set here. The
	 * getters return the same instance that was set.
	 */
	private Timestamp returnsApplicationTime;//退货申请时间
	private Timestamp returnsPassTime;//退货通过时间
	private Double returnsAmount;//退货金额
	private Integer deleted;//是否删除
	private String orderSerialNumber;//订单号
	/**
	 * This is a copy of the order's total on each line. Nothing ties it to the owning TOrder, so
	 * the two can differ if only one is updated.
	 */
	private Double orderTotal;//订单金额
	private Timestamp orderCreateTime;//创建时间
	private String goodsCoverImg;//商品图片
	private Integer deliverymanId;//配送员ID
	private Integer orderState;//订单状态
	private Integer orderdeliveryid;//配送员订单中间表ID
	/**
	 * These aggregate values are kept on a line object. Nothing here sums them from other lines,
	 * so the caller sets them.
	 */
	private Integer goodsNumTotal;//商品总数量
	private Integer goodsMoneyTotal;//商品总金额
	private Integer ordergoodid;//配送员商品中间表ID
	private String goodsGallery;//商品图集合
	private String consigneeName;//收货人姓名
	private String consigneeDetailedAddress;//收货人地址
	private String consigneePhone;//收货人电话
	private Double secondTypeMoney;// 商品二级分类金额
	private Integer goodsSecondTypeId;//商品二级分类id
	private Integer paymentState;//支付状态
	private Integer deliveryState;//配送状态
	private Integer seckillgrouponId;// 秒杀或团购id(当订单是秒杀或者团购时才有信息)
	private Integer futruesId;// 期货id
	private String shopAddress;//商家地址
	/**
	 * No code list is given for this state. It is independent of orderState, paymentState and
	 * deliveryState above.
	 */
	private Integer ordergoodsState;
	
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
	public Integer getShopGoodsId() {
		return shopGoodsId;
	}
	public void setShopGoodsId(Integer shopGoodsId) {
		this.shopGoodsId = shopGoodsId;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	public String getGoodsDimension() {
		return goodsDimension;
	}
	public void setGoodsDimension(String goodsDimension) {
		this.goodsDimension = goodsDimension;
	}
	public String getGoodsProperty() {
		return goodsProperty;
	}
	public void setGoodsProperty(String goodsProperty) {
		this.goodsProperty = goodsProperty;
	}
	public Double getMarketPrice() {
		return marketPrice;
	}
	public void setMarketPrice(Double marketPrice) {
		this.marketPrice = marketPrice;
	}
	public Double getStrikePrice() {
		return strikePrice;
	}
	public void setStrikePrice(Double strikePrice) {
		this.strikePrice = strikePrice;
	}
	public Integer getPurchaseQuantity() {
		return purchaseQuantity;
	}
	public void setPurchaseQuantity(Integer purchaseQuantity) {
		this.purchaseQuantity = purchaseQuantity;
	}
	public Integer getIsReturns() {
		return isReturns;
	}
	public void setIsReturns(Integer isReturns) {
		this.isReturns = isReturns;
	}
	public Integer getReturnsQuantity() {
		return returnsQuantity;
	}
	public void setReturnsQuantity(Integer returnsQuantity) {
		this.returnsQuantity = returnsQuantity;
	}
	public Timestamp getReturnsApplicationTime() {
		return returnsApplicationTime;
	}
	public void setReturnsApplicationTime(Timestamp returnsApplicationTime) {
		this.returnsApplicationTime = returnsApplicationTime;
	}
	public Timestamp getReturnsPassTime() {
		return returnsPassTime;
	}
	public void setReturnsPassTime(Timestamp returnsPassTime) {
		this.returnsPassTime = returnsPassTime;
	}
	public Double getReturnsAmount() {
		return returnsAmount;
	}
	public void setReturnsAmount(Double returnsAmount) {
		this.returnsAmount = returnsAmount;
	}
	public Integer getDeleted() {
		return deleted;
	}
	public void setDeleted(Integer deleted) {
		this.deleted = deleted;
	}
	public String getOrderSerialNumber() {
		return orderSerialNumber;
	}
	public void setOrderSerialNumber(String orderSerialNumber) {
		this.orderSerialNumber = orderSerialNumber;
	}
	public Integer getShopId() {
		return shopId;
	}
	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}
	public Integer getOrdergoodsState() {
		return ordergoodsState;
	}
	public void setOrdergoodsState(Integer ordergoodsState) {
		this.ordergoodsState = ordergoodsState;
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
	public Timestamp getOrderCreateTime() {
		return orderCreateTime;
	}
	public void setOrderCreateTime(Timestamp orderCreateTime) {
		this.orderCreateTime = orderCreateTime;
	}
	public String getGoodsCoverImg() {
		return goodsCoverImg;
	}
	public void setGoodsCoverImg(String goodsCoverImg) {
		this.goodsCoverImg = goodsCoverImg;
	}
	public Integer getDeliverymanId() {
		return deliverymanId;
	}
	public void setDeliverymanId(Integer deliverymanId) {
		this.deliverymanId = deliverymanId;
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
	public Integer getGoodsNumTotal() {
		return goodsNumTotal;
	}
	public void setGoodsNumTotal(Integer goodsNumTotal) {
		this.goodsNumTotal = goodsNumTotal;
	}
	/**
	 * This is read and written as an Integer, so a Double amount must be converted by the caller
	 * before it is set.
	 */
	public Integer getGoodsMoneyTotal() {
		return goodsMoneyTotal;
	}
	public void setGoodsMoneyTotal(Integer goodsMoneyTotal) {
		this.goodsMoneyTotal = goodsMoneyTotal;
	}
	public Integer getOrdergoodid() {
		return ordergoodid;
	}
	public void setOrdergoodid(Integer ordergoodid) {
		this.ordergoodid = ordergoodid;
	}
	public String getGoodsGallery() {
		return goodsGallery;
	}
	public void setGoodsGallery(String goodsGallery) {
		this.goodsGallery = goodsGallery;
	}
	public String getConsigneeName() {
		return consigneeName;
	}
	public void setConsigneeName(String consigneeName) {
		this.consigneeName = consigneeName;
	}
	public Double getSecondTypeMoney() {
		return secondTypeMoney;
	}
	public void setSecondTypeMoney(Double secondTypeMoney) {
		this.secondTypeMoney = secondTypeMoney;
	}
	public Integer getGoodsSecondTypeId() {
		return goodsSecondTypeId;
	}
	public void setGoodsSecondTypeId(Integer goodsSecondTypeId) {
		this.goodsSecondTypeId = goodsSecondTypeId;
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
	public Integer getSeckillgrouponId() {
		return seckillgrouponId;
	}
	public void setSeckillgrouponId(Integer seckillgrouponId) {
		this.seckillgrouponId = seckillgrouponId;
	}
	/**
	 * Null unless set, since no default is given. The same holds for seckillgrouponId and every
	 * other field.
	 */
	public Integer getFutruesId() {
		return futruesId;
	}
	public void setFutruesId(Integer futruesId) {
		this.futruesId = futruesId;
	}
	public String getShopAddress() {
		return shopAddress;
	}
	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}
}
