/*
 * Describes one change record: ids, a Float change amount and resulting balance, a string
 * timestamp, and Integer type and flag codes. Fields are written and read only through plain
 * getters and setters. Nothing links the amount to the balance, so any consistency between them is
 * the caller's job.
 */
package com.dordato.hxapp.client.bean;

public class TBalanceChanges extends BaseBean {

    private Integer id;

    
    /**
     * Order and external reference ids are kept as Strings, while the other ids are Integers.
     * Leading zeros or letters in these values are therefore preserved.
     */
    private String orderSerialNumber;
    private String alipayCzId;

    private Integer userId;

    /**
     * Float keeps about seven significant digits. For example, 1234567.89f is stored as
     * 1234567.875, so larger amounts lose their cents.
     */
    private Float changeAmount;

    private Float changedBalance;

    private Integer orderId;

    private Integer rechargePath;

    /**
     * Stored as text exactly as supplied. Nothing here parses or checks its format.
     */
    private String changeTime;

    private Integer changesType;

    /**
     * Nullable Integer flag with no default. The class does not decide which values mean deleted.
     */
    private Integer deleted;

    private Integer tBalanceChangesId;

    
    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Float getChangeAmount() {
        return changeAmount;
    }

    public void setChangeAmount(Float changeAmount) {
        this.changeAmount = changeAmount;
    }

    public Float getChangedBalance() {
        return changedBalance;
    }

    public void setChangedBalance(Float changedBalance) {
        this.changedBalance = changedBalance;
    }

    public Integer getOrderId() {
        return orderId;
    }

    public void setOrderId(Integer orderId) {
        this.orderId = orderId;
    }

    public Integer getRechargePath() {
        return rechargePath;
    }

    public void setRechargePath(Integer rechargePath) {
        this.rechargePath = rechargePath;
    }

    public String getChangeTime() {
        return changeTime;
    }

    public void setChangeTime(String changeTime) {
        this.changeTime = changeTime;
    }

    public Integer getChangesType() {
        return changesType;
    }

    public void setChangesType(Integer changesType) {
        this.changesType = changesType;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    /**
     * The lowercase t after get makes java.beans.Introspector derive the property name
     * tBalanceChangesId, which matches the field name.
     */
    public Integer gettBalanceChangesId() {
        return tBalanceChangesId;
    }

    public void settBalanceChangesId(Integer tBalanceChangesId) {
        this.tBalanceChangesId = tBalanceChangesId;
    }

	public String getAlipayCzId() {
		return alipayCzId;
	}

	public void setAlipayCzId(String alipayCzId) {
		this.alipayCzId = alipayCzId;
	}

	public String getOrderSerialNumber() {
		return orderSerialNumber;
	}

	public void setOrderSerialNumber(String orderSerialNumber) {
		this.orderSerialNumber = orderSerialNumber;
	}
    
    
}
