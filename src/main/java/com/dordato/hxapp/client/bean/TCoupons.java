/*
 * Describes one coupon: a name, a thumbnail, two Double price values, Integer type, usage, path
 * and count codes, a Date added time, and a type name for display. Values pass through plain
 * getters and setters with no checks. No relation between the two prices is enforced.
 */
package com.dordato.hxapp.client.bean;

import java.util.Date;

public class TCoupons extends BaseBean  {

    private Integer id;

    private String couponsName;

    private String couponsThumbnail;

    /**
     * Prices are binary Doubles, so sums carry rounding error. For example, 0.1 + 0.2 evaluates to
     * 0.30000000000000004, so comparisons against a threshold need care.
     */
    private Double worthyPrice;

    private Double usePrice;

    private Integer limitCommodityType;

    private Integer couponsUsage;

    /**
     * java.util.Date is mutable, and the getter returns this same object. Calling setTime on the
     * returned Date changes the bean's stored time.
     */
    private Date couponsAddTime;

    /**
     * Because the field is named getPath, its accessors become getGetPath and setGetPath, and the
     * bean property name is getPath.
     */
    private Integer getPath;

    /**
     * Nullable Integer with no lower bound. Negative values are accepted as given.
     */
    private Integer couponsGetCount;

    private Integer deleted;
 
    
    /**
     * Display name for the type code. It is not derived from limitCommodityType, so both must be
     * set.
     */
    private String typeName;

    
    public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getCouponsName() {
        return couponsName;
    }

    public void setCouponsName(String couponsName) {
        this.couponsName = couponsName;
    }

    public String getCouponsThumbnail() {
        return couponsThumbnail;
    }

    public void setCouponsThumbnail(String couponsThumbnail) {
        this.couponsThumbnail = couponsThumbnail;
    }

    public Double getWorthyPrice() {
        return worthyPrice;
    }

    public void setWorthyPrice(Double worthyPrice) {
        this.worthyPrice = worthyPrice;
    }

    public Double getUsePrice() {
        return usePrice;
    }

    public void setUsePrice(Double usePrice) {
        this.usePrice = usePrice;
    }

    public Integer getLimitCommodityType() {
        return limitCommodityType;
    }

    public void setLimitCommodityType(Integer limitCommodityType) {
        this.limitCommodityType = limitCommodityType;
    }

    public Integer getCouponsUsage() {
        return couponsUsage;
    }

    public void setCouponsUsage(Integer couponsUsage) {
        this.couponsUsage = couponsUsage;
    }

    public Date getCouponsAddTime() {
        return couponsAddTime;
    }

    public void setCouponsAddTime(Date couponsAddTime) {
        this.couponsAddTime = couponsAddTime;
    }

    public Integer getGetPath() {
        return getPath;
    }

    public void setGetPath(Integer getPath) {
        this.getPath = getPath;
    }

    public Integer getCouponsGetCount() {
        return couponsGetCount;
    }

    public void setCouponsGetCount(Integer couponsGetCount) {
        this.couponsGetCount = couponsGetCount;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }
}
