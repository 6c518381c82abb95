/*
 * Detail of one goods item inside a timed flash-sale or group-buy event, covering prices, purchase
 * limit, remaining stock, time window, images, shop, sales count and comments. activityType
 * selects which of the two event kinds the record describes. beginTime, endTime and nowTime are
 * all strings, so countdowns or "has started" checks need the caller to parse and compare them.
 * Nothing here derives one value from another.
 */
package com.dordato.hxapp.client.bean;

import java.util.List;

public class AppSeckillGrouponGoodsDetil {

	/**
	 * seckillGrouponId, goodsId, shopGoodsId and groupontimeId are four separate ids, each kept as
	 * given.
	 */
	private Integer seckillGrouponId;
	private Integer goodsId;
	private Integer shopId; 
	/**
	 * currentPrice and goodsPrice are stored independently. A saving such as 100.0 minus 79.0
	 * equals 21.0 must be computed by the caller, and either value may be null.
	 */
	private Double currentPrice;//当前单价
	/**
	 * deliquty and surplusAmount are separate numbers. No code here caps the limit by the
	 * remaining stock or stops surplusAmount going below zero.
	 */
	private Integer deliquty;//限购数量
	private Integer surplusAmount;//剩余数量
	private String goodsDimension;//商品规格
	private String goodsName;
	private String goodsCoverImg;//封面图片
	/**
	 * A single String rather than a list, so turning it into individual images is done by whoever
	 * reads it.
	 */
	private String goodsGallery;//图片集
	private String beginTime;//开始时间
	private String endTime; //结束时间
	private Double goodsPrice;     	//吊牌价
	private String shopName;
	/**
	 * Only 0 and 1 are described, but any Integer or null can be set.
	 */
	private Integer activityType;//0代表秒杀，1代表团购
	
	/**
	 * Carried with beginTime and endTime in the same string form, so all three can be compared
	 * after parsing the same way.
	 */
	private String nowTime;
	
	
	
	private Integer groupontimeId;//该活动场次信息id
	/**
	 * Stored as given; it is not decremented or linked to surplusAmount here.
	 */
	private Integer salesQuantity;//销售数量
	private Integer shopGoodsId;//商品id
	/**
	 * The setter keeps the caller's list reference, so later edits to that list show through
	 * getComments.
	 */
	private List<TComment> comments;//商品评论信息
	private String goodsDescription;//商品描述
	/**
	 * goodsDescription and detailInformation are separate text fields, and neither is filled from
	 * the other.
	 */
	private String detailInformation;     //商品详情
	
	

	
	public String getNowTime() {
		return nowTime;
	}

	public void setNowTime(String nowTime) {
		this.nowTime = nowTime;
	}

	public Integer getSeckillGrouponId() {
		return seckillGrouponId;
	}

	public void setSeckillGrouponId(Integer seckillGrouponId) {
		this.seckillGrouponId = seckillGrouponId;
	}

	public Integer getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Integer goodsId) {
		this.goodsId = goodsId;
	}

	public Integer getShopId() {
		return shopId;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	public Double getCurrentPrice() {
		return currentPrice;
	}

	public void setCurrentPrice(Double currentPrice) {
		this.currentPrice = currentPrice;
	}

	public Integer getDeliquty() {
		return deliquty;
	}

	public void setDeliquty(Integer deliquty) {
		this.deliquty = deliquty;
	}

	public Integer getSurplusAmount() {
		return surplusAmount;
	}

	public void setSurplusAmount(Integer surplusAmount) {
		this.surplusAmount = surplusAmount;
	}

	public String getGoodsDimension() {
		return goodsDimension;
	}

	public void setGoodsDimension(String goodsDimension) {
		this.goodsDimension = goodsDimension;
	}

	public String getGoodsCoverImg() {
		return goodsCoverImg;
	}

	public void setGoodsCoverImg(String goodsCoverImg) {
		this.goodsCoverImg = goodsCoverImg;
	}

	public String getGoodsGallery() {
		return goodsGallery;
	}

	public void setGoodsGallery(String goodsGallery) {
		this.goodsGallery = goodsGallery;
	}

	public String getBeginTime() {
		return beginTime;
	}

	public void setBeginTime(String beginTime) {
		this.beginTime = beginTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public Double getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(Double goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public Integer getActivityType() {
		return activityType;
	}

	public void setActivityType(Integer activityType) {
		this.activityType = activityType;
	}

	public Integer getGroupontimeId() {
		return groupontimeId;
	}

	public void setGroupontimeId(Integer groupontimeId) {
		this.groupontimeId = groupontimeId;
	}

	public Integer getSalesQuantity() {
		return salesQuantity;
	}

	public void setSalesQuantity(Integer salesQuantity) {
		this.salesQuantity = salesQuantity;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public Integer getShopGoodsId() {
		return shopGoodsId;
	}

	public void setShopGoodsId(Integer shopGoodsId) {
		this.shopGoodsId = shopGoodsId;
	}

	public List<TComment> getComments() {
		return comments;
	}

	public void setComments(List<TComment> comments) {
		this.comments = comments;
	}

	public String getGoodsDescription() {
		return goodsDescription;
	}

	public void setGoodsDescription(String goodsDescription) {
		this.goodsDescription = goodsDescription;
	}

	public String getDetailInformation() {
		return detailInformation;
	}

	public void setDetailInformation(String detailInformation) {
		this.detailInformation = detailInformation;
	}
	
	
}
