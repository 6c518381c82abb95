package com.dordato.hxapp.client.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Data holder for a shop's goods listing. The fixed serialVersionUID lets instances written before
 * a field was added still deserialize, with the new field left null or default. Changing the value
 * makes older serialized forms unreadable.
 */
public class TShopGoods extends BaseBean implements Serializable {
	private static final long serialVersionUID = 5636835261075252171L;
	private Integer id;
	private String shopName;
	private String shopHeadImage;
	private Integer userid;
	public Integer getUserid() {
		return userid;
	}
	public void setUserid(Integer userid) {
		this.userid = userid;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public String getShopHeadImage() {
		return shopHeadImage;
	}
	public void setShopHeadImage(String shopHeadImage) {
		this.shopHeadImage = shopHeadImage;
	}
	private Integer collectid;
	/**
	 * Prices are nullable Doubles. Adding them accumulates binary rounding: 0.1 + 0.2 gives
	 * 0.30000000000000004, so round before display.
	 */
	private Double minprice;
	
	private Double goodsPrice;
	private Integer shopCoummunityId;
	private String goodsCoverImg;
	private Integer shopgoodsid;
	/**
	 * These totals are Strings, so they carry no arithmetic here. Whoever sums or compares them
	 * must parse them first.
	 */
	private String orderTotal;
	private String salesTotal;
	private String waitMoney;
	private String totalMoney;

	// 加减法
	private int buyCount = 1;

	/**
	 * buyCount is a primitive int starting at 1, so it is never null. The setter stores zero or
	 * negative values unchanged.
	 */
	public int getBuyCount() {
		return buyCount;
	}

	public void setBuyCount(int buyCount) {
		this.buyCount = buyCount;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getShopId() {
		return shopId;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	public Integer getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Integer goodsId) {
		this.goodsId = goodsId;
	}

	public Double getSoldPrice() {
		return soldPrice;
	}

	public void setSoldPrice(Double soldPrice) {
		this.soldPrice = soldPrice;
	}

	public Integer getRepertory() {
		return repertory;
	}

	public void setRepertory(Integer repertory) {
		this.repertory = repertory;
	}

	public Integer getIsSell() {
		return isSell;
	}

	public void setIsSell(Integer isSell) {
		this.isSell = isSell;
	}

	public Integer getIsNewGoods() {
		return isNewGoods;
	}

	public void setIsNewGoods(Integer isNewGoods) {
		this.isNewGoods = isNewGoods;
	}

	public Integer getIsHotSell() {
		return isHotSell;
	}

	public void setIsHotSell(Integer isHotSell) {
		this.isHotSell = isHotSell;
	}

	public Integer getIsPrivilege() {
		return isPrivilege;
	}

	public void setIsPrivilege(Integer isPrivilege) {
		this.isPrivilege = isPrivilege;
	}

	public Integer getSoldCount() {
		return soldCount;
	}

	public void setSoldCount(Integer soldCount) {
		this.soldCount = soldCount;
	}

	public String getAppendTime() {
		return appendTime;
	}

	public void setAppendTime(String appendTime) {
		this.appendTime = appendTime;
	}

	public String getDetailInformation() {
		return detailInformation;
	}

	public void setDetailInformation(String detailInformation) {
		this.detailInformation = detailInformation;
	}

	public Integer getDeleted() {
		return deleted;
	}

	public void setDeleted(Integer deleted) {
		this.deleted = deleted;
	}

	private Integer shopId;
	private Integer goodsId;
	private Double soldPrice;
	private Integer repertory;
	private Integer isSell;
	private Integer isNewGoods;
	private Integer isHotSell;
	private Integer isPrivilege;
	private Integer soldCount;
	private String appendTime;
	private String detailInformation;
	private Integer deleted;
	/**
	 * id, shopgoodsid, goodsId, goodid and collectid are separate fields. Setting one never
	 * updates another.
	 */
	private Integer goodid;

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public Integer getAddCount() {
		return addCount;
	}

	public void setAddCount(Integer addCount) {
		this.addCount = addCount;
	}

	public String getTotalMoney() {
		return totalMoney;
	}

	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}

	public String getWaitMoney() {
		return waitMoney;
	}

	public void setWaitMoney(String waitMoney) {
		this.waitMoney = waitMoney;
	}

	public String getSalesTotal() {
		return salesTotal;
	}

	public void setSalesTotal(String salesTotal) {
		this.salesTotal = salesTotal;
	}

	public String getOrderTotal() {
		return orderTotal;
	}

	public void setOrderTotal(String orderTotal) {
		this.orderTotal = orderTotal;
	}

	public Integer getGoodid() {
		return goodid;
	}

	public void setGoodid(Integer goodid) {
		this.goodid = goodid;
	}

	private String goodsName;
	private Integer addCount;



	public String getGoodsCoverImg() {
		return goodsCoverImg;
	}

	public void setGoodsCoverImg(String goodsCoverImg) {
		this.goodsCoverImg = goodsCoverImg;
	}

	public Integer getShopCoummunityId() {
		return shopCoummunityId;
	}

	public void setShopCoummunityId(Integer shopCoummunityId) {
		this.shopCoummunityId = shopCoummunityId;
	}

	public Double getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(Double goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public Double getMinprice() {
		return minprice;
	}

	public void setMinprice(Double minprice) {
		this.minprice = minprice;
	}


	public Integer getGoodsThirdTypeId() {
		return goodsThirdTypeId;
	}

	public void setGoodsThirdTypeId(Integer goodsThirdTypeId) {
		this.goodsThirdTypeId = goodsThirdTypeId;
	}

	private Integer goodsThirdTypeId;

	/**
	 * A fresh instance asks for page 0, and pageSize defaults to 10 further down. Both setters
	 * accept null, which replaces the default.
	 */
	private Integer pageNow = 0;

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

	private Integer pageSize = 10;

	public Integer getShopgoodsid() {
		return shopgoodsid;
	}

	public void setShopgoodsid(Integer shopgoodsid) {
		this.shopgoodsid = shopgoodsid;
	}

	public Integer getCollectid() {
		return collectid;
	}

	public void setCollectid(Integer collectid) {
		this.collectid = collectid;
	}

	private Integer shopType;
		public Integer getShopType() {
		return shopType;
	}

	public void setShopType(Integer shopType) {
		this.shopType = shopType;
	}

	private String goodsGallery; // 商品相册

	private String goodsDescription; // 商品描述

	public String getGoodsGallery() {
		return goodsGallery;
	}

	public void setGoodsGallery(String goodsGallery) {
		this.goodsGallery = goodsGallery;
	}

	public String getGoodsDescription() {
		return goodsDescription;
	}

	public void setGoodsDescription(String goodsDescription) {
		this.goodsDescription = goodsDescription;
	}

	/**
	 * 评论列表属性
	 */
	private List<TComment> comments;

	/**
	 * Java serialization of this object also writes the list. The list instance and each TComment
	 * in it must therefore be serializable, otherwise writeObject throws NotSerializableException.
	 * A null list is written as null.
	 */
	public List<TComment> getComments() {
		return comments;
	}

	public void setComments(List<TComment> comments) {
		this.comments = comments;
	}

}
