/*
 * Describes a catalogue item. It holds three category ids with matching category names,
 * descriptive text and images, prices, listing and delete flags, and shop-related ids. It also
 * carries the paging values pageNow and pageSize alongside the item data. The accessors copy
 * nothing and check nothing, and every field starts as null.
 */
package com.dordato.hxapp.client.bean;

import java.util.Date;

public class TGoods extends BaseBean {
    private Integer id;

    //商品一级类型
    private Integer goodsFirstTypeId;

    //商品二级类型
    private Integer goodsSecondTypeId;

    //商品三级类型
    private Integer goodsThirdTypeId;

    //商品名称
    private String goodsName;

    //商品品牌名称
    private String goodsBrandName;

    //商品封面
    private String goodsCoverImg;

    //商品尺寸
    private String goodsDimension;

    //商品质地
    private Integer goodsQuality;

    //商品产地
    private String goodsOrigin;

    //商品添加时间
    private Date goodsAppendTime;

    //商品是否下架 0是上架 1是下架
    private Integer isSoldOut;

    //是否删除 0未删除 1删除
    private Integer deleted;

    //商品图册引用
    private String goodsGallery;

    //商品一件代发价格
    private Double goodsPrice;

    //一级类型名称
    private String firstTypeName;

    //二级类型名称
    private String secondTypeName;

    //三级类型名称
    private String thirdTypeName;


    //商品描述
    private String goodsDescription;

    private Integer shopid;//商品对应的店铺id

    /**
     * Kept apart from goodsPrice; neither price is computed from the other, so each must be set
     * explicitly.
     */
    private Double soldPrice;//售价

    /**
     * Paging values have no default or range check; null, zero and negative numbers are all stored
     * as given.
     */
    private Integer pageNow;

    private Integer pageSize;

    /**
     * A plain Integer set independently of id and shopid; nothing here links the three ids.
     */
    private Integer shopgoodsid;


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getGoodsFirstTypeId() {
        return goodsFirstTypeId;
    }

    public void setGoodsFirstTypeId(Integer goodsFirstTypeId) {
        this.goodsFirstTypeId = goodsFirstTypeId;
    }

    public Integer getGoodsSecondTypeId() {
        return goodsSecondTypeId;
    }

    public void setGoodsSecondTypeId(Integer goodsSecondTypeId) {
        this.goodsSecondTypeId = goodsSecondTypeId;
    }

    public Integer getGoodsThirdTypeId() {
        return goodsThirdTypeId;
    }

    public void setGoodsThirdTypeId(Integer goodsThirdTypeId) {
        this.goodsThirdTypeId = goodsThirdTypeId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsBrandName() {
        return goodsBrandName;
    }

    public void setGoodsBrandName(String goodsBrandName) {
        this.goodsBrandName = goodsBrandName;
    }

    public String getGoodsCoverImg() {
        return goodsCoverImg;
    }

    public void setGoodsCoverImg(String goodsCoverImg) {
        this.goodsCoverImg = goodsCoverImg;
    }

    public String getGoodsDimension() {
        return goodsDimension;
    }

    public void setGoodsDimension(String goodsDimension) {
        this.goodsDimension = goodsDimension;
    }

    /**
     * Unlike the text fields around it, quality is an Integer code, and its meaning depends on the
     * mapping the caller uses.
     */
    public Integer getGoodsQuality() {
        return goodsQuality;
    }

    public void setGoodsQuality(Integer goodsQuality) {
        this.goodsQuality = goodsQuality;
    }

    public String getGoodsOrigin() {
        return goodsOrigin;
    }

    public void setGoodsOrigin(String goodsOrigin) {
        this.goodsOrigin = goodsOrigin;
    }

    /**
     * The Date is stored and returned by reference without copying, so a caller that changes it
     * changes this item's time.
     */
    public Date getGoodsAppendTime() {
        return goodsAppendTime;
    }

    public void setGoodsAppendTime(Date goodsAppendTime) {
        this.goodsAppendTime = goodsAppendTime;
    }

    /**
     * Any Integer is accepted, including null; callers must handle values outside 0 and 1
     * themselves.
     */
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

    public String getGoodsGallery() {
        return goodsGallery;
    }

    public void setGoodsGallery(String goodsGallery) {
        this.goodsGallery = goodsGallery;
    }

    /**
     * Boxed Double that is null until set, so unboxing it without a check throws.
     */
    public Double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(Double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsDescription() {
        return goodsDescription;
    }

    public void setGoodsDescription(String goodsDescription) {
        this.goodsDescription = goodsDescription;
    }

    /**
     * Each category name is set apart from its id, so nothing keeps the two in step. A caller that
     * changes goodsSecondTypeId must also update secondTypeName, or the item will report a name
     * that belongs to the old id.
     */
    public String getFirstTypeName() {
        return firstTypeName;
    }

    public void setFirstTypeName(String firstTypeName) {
        this.firstTypeName = firstTypeName;
    }

    public String getSecondTypeName() {
        return secondTypeName;
    }

    public void setSecondTypeName(String secondTypeName) {
        this.secondTypeName = secondTypeName;
    }

    public String getThirdTypeName() {
        return thirdTypeName;
    }

    public void setThirdTypeName(String thirdTypeName) {
        this.thirdTypeName = thirdTypeName;
    }


    public Integer getShopid() {
        return shopid;
    }

    public void setShopid(Integer shopid) {
        this.shopid = shopid;
    }


    public Double getSoldPrice() {
        return soldPrice;
    }

    public void setSoldPrice(Double soldPrice) {
        this.soldPrice = soldPrice;
    }

    /**
     * Returns null when never set, so unboxing the value to an int without a check throws.
     */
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

    public Integer getShopgoodsid() {
        return shopgoodsid;
    }

    public void setShopgoodsid(Integer shopgoodsid) {
        this.shopgoodsid = shopgoodsid;
    }


}
