package com.dordato.hxapp.client.bean;

import java.io.Serializable;

/**
 * Serializable holder with a fixed serialVersionUID, so adding fields keeps older serialized forms
 * readable.
 */
public class TUrgentInformation extends BaseBean implements Serializable{
	private static final long serialVersionUID = 5325319183241945821L;
	private Integer id;
	private Integer consigneeAreaId;
	private String urgentTypeIntroduce;
	private Double urgentPrice;
	private Integer deleted;
	/**
	 * id and urgentInformationId are separate fields. Setting one never changes the other.
	 */
	private Integer urgentInformationId;
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getConsigneeAreaId() {
		return consigneeAreaId;
	}
	public void setConsigneeAreaId(Integer consigneeAreaId) {
		this.consigneeAreaId = consigneeAreaId;
	}
	public String getUrgentTypeIntroduce() {
		return urgentTypeIntroduce;
	}
	public void setUrgentTypeIntroduce(String urgentTypeIntroduce) {
		this.urgentTypeIntroduce = urgentTypeIntroduce;
	}
	public Double getUrgentPrice() {
		return urgentPrice;
	}
	public void setUrgentPrice(Double urgentPrice) {
		this.urgentPrice = urgentPrice;
	}
	public Integer getDeleted() {
		return deleted;
	}
	public void setDeleted(Integer deleted) {
		this.deleted = deleted;
	}
	public Integer getUrgentInformationId() {
		return urgentInformationId;
	}
	public void setUrgentInformationId(Integer urgentInformationId) {
		this.urgentInformationId = urgentInformationId;
	}
}
