/*
 * Carries one futures product: descriptive fields, prices, stock counts, soft-delete and sale
 * flags, purchase and sell details, and attached comments. Every accessor stores or returns its
 * field as is. No method derives one field from another, so callers must keep prices, quantities
 * and flags consistent themselves. The class is Serializable and declares a fixed
 * serialVersionUID.
 */
package com.dordato.hxapp.client.bean;

import java.io.Serializable;
import java.util.List;

public class TFutures extends BaseBean implements Serializable {
    /**
     * Serialized instances stay readable only while this id and a compatible field layout are
     * kept; changing the id makes earlier serialized forms fail to load.
     */
    private static final long serialVersionUID = 4258769348071228304L;

    /**
     * Record id, kept apart from futuresId, so the two may hold different values.
     */
    private Integer id;
    //期货名称
    private String futruesName;
    //期货封面显示图标
    private String futruesCoverImg;
    //期货图册图标引用
    private String futruesGallery;
    //期货起始价
    private Double futruesInitialPrice;
    //期货交货起始时间
    private Integer futruesDeliquty;
    //期货出货数量
    private Integer futruesSoldQuantity;
    //期货尺寸大小
    private String futruesDimension;
    //期货是否被删除 0代表没有被删除 1代表被删除
    private Integer deleted;
    // 一个变量用来装金额
    private Double price;
    //多对一查出来的ID
    private Integer futuresId;

    //期货评论
    private List<TComment> comments;

    private String fileUrl;

    //期货购买信息
    private String purchaseTime;

    /**
     * Purchase price and quantity are held as strings, not numbers, so callers must parse them
     * before any arithmetic; empty or non-numeric text is stored without complaint.
     */
    private String purchasePrice;

    private String purchaseQuantity;

    //期货售卖信息
    private String sellPrice;

    /**
     * Like sellPrice, this is kept as text and never parsed here.
     */
    private String sellQuantity;

    //期货是否出售  0为出售  1为下架
    private Integer isSell;


    public String getSellQuantity() {
        return sellQuantity;
    }

    public void setSellQuantity(String sellQuantity) {
        this.sellQuantity = sellQuantity;
    }

    public String getPurchaseTime() {
        return purchaseTime;
    }

    public void setPurchaseTime(String purchaseTime) {
        this.purchaseTime = purchaseTime;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public String getPurchaseQuantity() {
        return purchaseQuantity;
    }

    public void setPurchaseQuantity(String purchaseQuantity) {
        this.purchaseQuantity = purchaseQuantity;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFutruesName() {
        return futruesName;
    }

    public void setFutruesName(String futruesName) {
        this.futruesName = futruesName;
    }

    public String getFutruesCoverImg() {
        return futruesCoverImg;
    }

    public void setFutruesCoverImg(String futruesCoverImg) {
        this.futruesCoverImg = futruesCoverImg;
    }

    public String getFutruesGallery() {
        return futruesGallery;
    }

    public void setFutruesGallery(String futruesGallery) {
        this.futruesGallery = futruesGallery;
    }

    /**
     * Prices are boxed Double and are null until set, so unboxing an unset price into a double
     * throws a NullPointerException.
     */
    public Double getFutruesInitialPrice() {
        return futruesInitialPrice;
    }

    public void setFutruesInitialPrice(Double futruesInitialPrice) {
        this.futruesInitialPrice = futruesInitialPrice;
    }

    public Integer getFutruesDeliquty() {
        return futruesDeliquty;
    }

    public void setFutruesDeliquty(Integer futruesDeliquty) {
        this.futruesDeliquty = futruesDeliquty;
    }

    public Integer getFutruesSoldQuantity() {
        return futruesSoldQuantity;
    }

    public void setFutruesSoldQuantity(Integer futruesSoldQuantity) {
        this.futruesSoldQuantity = futruesSoldQuantity;
    }

    public String getFutruesDimension() {
        return futruesDimension;
    }

    public void setFutruesDimension(String futruesDimension) {
        this.futruesDimension = futruesDimension;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getFuturesId() {
        return futuresId;
    }

    public void setFuturesId(Integer futuresId) {
        this.futuresId = futuresId;
    }

    /**
     * Returns the stored list reference itself, so changes a caller makes to the returned list
     * show up in this object; the value is null until setComments is called.
     */
    public List<TComment> getComments() {
        return comments;
    }

    /**
     * Keeps the caller's list rather than a copy, so the caller and this object share one list.
     */
    public void setComments(List<TComment> comments) {
        this.comments = comments;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getSellPrice() {
        return sellPrice;
    }

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }


    /**
     * The setter accepts any Integer, including null or codes other than 0 and 1.
     */
    public Integer getIsSell() {
        return isSell;
    }

    public void setIsSell(Integer isSell) {
        this.isSell = isSell;
    }
}
