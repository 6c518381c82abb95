/*
 * One price point on a futures trend chart: which futures it belongs to, the spot price, when it
 * was added and a soft-delete flag, all with plain accessors.
 */
package com.dordato.hxapp.client.bean;

import java.util.Date;

public class TFuturesPriceTrendChart extends BaseBean {
	
	private Integer id;
	//期货ID
	private Integer futuresId;
	//期货点位
	private Double spotPrice;
	//期货点位添加时间
	private Date appendTime;
	//0没删除 1删除
	private Integer deleted;
	
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getFuturesId() {
		return futuresId;
	}
	public void setFuturesId(Integer futuresId) {
		this.futuresId = futuresId;
	}
	public Double getSpotPrice() {
		return spotPrice;
	}
	public void setSpotPrice(Double spotPrice) {
		this.spotPrice = spotPrice;
	}
	public Date getAppendTime() {
		return appendTime;
	}
	/**
	 * The Date is stored by reference, so later changes to the caller's Date object also move this
	 * point's time.
	 */
	public void setAppendTime(Date appendTime) {
		this.appendTime = appendTime;
	}
	public Integer getDeleted() {
		return deleted;
	}
	public void setDeleted(Integer deleted) {
		this.deleted = deleted;
	}
	
}
