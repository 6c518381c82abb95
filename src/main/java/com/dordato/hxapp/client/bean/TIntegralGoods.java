/*
 * Describes an item in the points shop: name, points cost, market price, images, description,
 * three stock counts, listing and delete flags, and a link to an ordinary goods record. Accessors
 * only store and return values. The three stock counts are independent fields, and nothing here
 * derives one count from the others, so callers must update them together.
 */
package com.dordato.hxapp.client.bean;

import java.io.Serializable;

public class TIntegralGoods extends BaseBean implements Serializable {
	/**
	 * Fixed serialVersionUID for Serializable; changing it stops earlier serialized instances from
	 * loading.
	 */
	private static final long serialVersionUID = 2365915160805945379L;
	private Integer id;
	//商品名称
	private String goodsName;
	//所需积分
	private Integer needIntegeral;
	//市场价
	private String marketPrice;
	//封面显示图标
	private String titleImg;
	//商品简介
	private String goodsIntroduction;
	//商品是否下架0未下架 1已下架
	private Integer isSoldOut;
	//是否删除0未删除，1已删除
	private Integer deleted;
	//商品图册
	private String gallery;
	//包裹库存数量
	private Integer integralGoodsDeliquty;
	//包裹售卖数量
	private Integer integralGoodsSales;
	//包裹剩余数量
	private Integer integralGoodsbalance;
	//备用栏
	private String reserve;
	//积分商品对应商品表的ID
	private String integralGoodsid;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getGoodsName() {
		return goodsName;
	}
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}
	/**
	 * Boxed Integer with no minimum enforced; it may be null, zero or negative.
	 */
	public Integer getNeedIntegeral() {
		return needIntegeral;
	}
	public void setNeedIntegeral(Integer needIntegeral) {
		this.needIntegeral = needIntegeral;
	}
	/**
	 * Held as text, not a number, so it must be parsed before any comparison or arithmetic.
	 */
	public String getMarketPrice() {
		return marketPrice;
	}
	public void setMarketPrice(String marketPrice) {
		this.marketPrice = marketPrice;
	}
	public String getTitleImg() {
		return titleImg;
	}
	public void setTitleImg(String titleImg) {
		this.titleImg = titleImg;
	}
	public String getGoodsIntroduction() {
		return goodsIntroduction;
	}
	public void setGoodsIntroduction(String goodsIntroduction) {
		this.goodsIntroduction = goodsIntroduction;
	}
	public Integer getIsSoldOut() {
		return isSoldOut;
	}
	public void setIsSoldOut(Integer isSoldOut) {
		this.isSoldOut = isSoldOut;
	}
	public Integer getDeleted() {
		return deleted;
	}
	public void setDeleted(Integer deleted) {
		this.deleted = deleted;
	}
	public String getGallery() {
		return gallery;
	}
	public void setGallery(String gallery) {
		this.gallery = gallery;
	}
	public Integer getIntegralGoodsDeliquty() {
		return integralGoodsDeliquty;
	}
	public void setIntegralGoodsDeliquty(Integer integralGoodsDeliquty) {
		this.integralGoodsDeliquty = integralGoodsDeliquty;
	}
	public Integer getIntegralGoodsSales() {
		return integralGoodsSales;
	}
	public void setIntegralGoodsSales(Integer integralGoodsSales) {
		this.integralGoodsSales = integralGoodsSales;
	}
	/**
	 * Set directly and never computed: with stock 100 and sales 30, this field holds 70 only if a
	 * caller sets 70.
	 */
	public Integer getIntegralGoodsbalance() {
		return integralGoodsbalance;
	}
	public void setIntegralGoodsbalance(Integer integralGoodsbalance) {
		this.integralGoodsbalance = integralGoodsbalance;
	}
	public String getReserve() {
		return reserve;
	}
	public void setReserve(String reserve) {
		this.reserve = reserve;
	}
	/**
	 * A String, while the other id fields here are Integer, so comparing it with an Integer id
	 * needs a conversion first.
	 */
	public String getIntegralGoodsid() {
		return integralGoodsid;
	}
	public void setIntegralGoodsid(String integralGoodsid) {
		this.integralGoodsid = integralGoodsid;
	}
}
