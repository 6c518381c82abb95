/*
 * Display data for one shop: id, name, introduction, owner user name, head image and three grade
 * ratings. Every field is a plain stored value, so each is null until set and nothing is computed.
 */
package com.dordato.hxapp.client.bean;

public class AppShop {

	/**
	 * The field name gives the accessors getAppShopid and setAppShopid, with a lowercase "id".
	 */
	private Integer appShopid;//商铺id
	private String shopName;//商铺名称
	private String shopIntroduce;//商铺介绍
	private String shopUserName;//用户名称
	
	
	/**
	 * The three grades are Strings, not numbers, so comparing or averaging them means parsing
	 * first. AppMerchantComentScore, by contrast, holds Integer scores.
	 */
	private String massGrade;//进货量评级
	private String weightGrade;//重量评级
	private String conditionGrade;//质量评级
	/**
	 * Stored as text exactly as received; this class does not build or check an image address.
	 */
	private String shopHeadImage;//商铺头像
	
	public String getShopUserName() {
		return shopUserName;
	}
	public void setShopUserName(String shopUserName) {
		this.shopUserName = shopUserName;
	}
	public String getShopHeadImage() {
		return shopHeadImage;
	}
	public void setShopHeadImage(String shopHeadImage) {
		this.shopHeadImage = shopHeadImage;
	}
	public String getMassGrade() {
		return massGrade;
	}
	public void setMassGrade(String massGrade) {
		this.massGrade = massGrade;
	}
	public String getWeightGrade() {
		return weightGrade;
	}
	public void setWeightGrade(String weightGrade) {
		this.weightGrade = weightGrade;
	}
	public String getConditionGrade() {
		return conditionGrade;
	}
	public void setConditionGrade(String conditionGrade) {
		this.conditionGrade = conditionGrade;
	}
	public Integer getAppShopid() {
		return appShopid;
	}
	public void setAppShopid(Integer appShopid) {
		this.appShopid = appShopid;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getShopIntroduce() {
		return shopIntroduce;
	}
	public void setShopIntroduce(String shopIntroduce) {
		this.shopIntroduce = shopIntroduce;
	}	
	
	
}
