/*
 * One carousel entry: its image path and name, a link parameter, remark, update time, file URL, a
 * type code, a deleted flag and a goods id and name. Every field is a boxed or reference type that
 * stays null until set. No logic here acts on carouselFigureType or deleted, so any code that
 * shows the carousel must branch and filter on them itself.
 */
package com.dordato.hxapp.client.bean;

public class IntragralGerry {
	/**
	 * An Integer flag rather than a boolean, so it can be null as well as any number.
	 */
	private Integer deleted;    	//是否删除  
	private Integer id;    	//商品Id 
	private String goodsDetil;	//商品名
	private String carouselFigurePath;	//轮播图链接
	private String carouselFigureName;	//轮播图名称
	private String carouselFigureParameter;	    	//链接参数
	private String carouselFigureRemark;     	//备注
	private String carouselFigureUpdateTime;     	//更新时间
	/**
	 * Kept separately from carouselFigurePath, and nothing here relates the two.
	 */
	private String fileUrl;
	/**
	 * A null value is allowed and falls in the same case as 2, so only an exact 1 selects the
	 * goods-detail case.
	 */
	private Integer carouselFigureType;     	//1是商品详情,2或空的话是Url地址
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getCarouselFigureUpdateTime() {
		return carouselFigureUpdateTime;
	}
	public void setCarouselFigureUpdateTime(String carouselFigureUpdateTime) {
		this.carouselFigureUpdateTime = carouselFigureUpdateTime;
	}
	public String getCarouselFigureParameter() {
		return carouselFigureParameter;
	}
	public void setCarouselFigureParameter(String carouselFigureParameter) {
		this.carouselFigureParameter = carouselFigureParameter;
	}
	public String getCarouselFigureRemark() {
		return carouselFigureRemark;
	}
	public void setCarouselFigureRemark(String carouselFigureRemark) {
		this.carouselFigureRemark = carouselFigureRemark;
	}
	public String getCarouselFigurePath() {
		return carouselFigurePath;
	}
	public void setCarouselFigurePath(String carouselFigurePath) {
		this.carouselFigurePath = carouselFigurePath;
	}
	public String getCarouselFigureName() {
		return carouselFigureName;
	}
	public void setCarouselFigureName(String carouselFigureName) {
		this.carouselFigureName = carouselFigureName;
	}
	public String getGoodsDetil() {
		return goodsDetil;
	}
	public void setGoodsDetil(String goodsDetil) {
		this.goodsDetil = goodsDetil;
	}
	public Integer getDeleted() {
		return deleted;
	}
	public void setDeleted(Integer deleted) {
		this.deleted = deleted;
	}
	public String getFileUrl() {
		return fileUrl;
	}
	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
	public Integer getCarouselFigureType() {
		return carouselFigureType;
	}
	public void setCarouselFigureType(Integer carouselFigureType) {
		this.carouselFigureType = carouselFigureType;
	}
	
	
}
