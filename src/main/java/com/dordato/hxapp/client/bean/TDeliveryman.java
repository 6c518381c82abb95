/*
 * Holds one courier profile: login strings, personal details, a chain of region ids, a community
 * id with its name, a head image, flags and a uuid string. Fields are set and read through plain
 * getters and setters with no validation. Several names keep their spelling in both field and
 * accessor, such as Passworld, delivary and Communitiy, so the bean property names depend on those
 * exact spellings.
 */
package com.dordato.hxapp.client.bean;

public class TDeliveryman extends BaseBean {

	private Integer id;

	/**
	 * A second Integer id kept apart from id. Nothing here sets one from the other.
	 * java.beans.Introspector leaves the leading TD uppercase and names the property
	 * TDeliverymanId, matching the field.
	 */
	private Integer TDeliverymanId;

	private String deliveryManUserName;

	private String deliveryManPassworld;

	private Integer deliveryManGradeId;

	private String deliveryManName;

	/**
	 * The region ids use the delivary spelling and are independent values. No check ties city to
	 * province or street to town.
	 */
	private Integer delivaryManProvinceId;

	private Integer delivaryManCityId;

	private Integer delivaryManTownId;

	private Integer delivaryManStreetId;

	/**
	 * communityName is set separately and is not looked up from this id.
	 */
	private Integer deliveryManCommunitiyId;

	/**
	 * Stored as a String, so leading zeros and letters are kept exactly as given.
	 */
	private String deliveryManIDNUM;

	private Integer deliveryManGender;

	private String deliveryManAddress;

	/**
	 * Hire date kept as text with no parsing or format check.
	 */
	private String deliveryManHiredate;

	private String deliveryManEducation;

	private String deliveryManPhone;

	/**
	 * Nullable Integer with no range check; a caller must handle null before unboxing.
	 */
	private Integer deliveryManAge;

	private String deliveryManHeadImg;

	private Integer deleted;
	
	private String communityName;
	
	/**
	 * Nullable Integer flag with no default value.
	 */
	private Integer deliveryManFocus;
	
	private String deliveryUuid;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getDeliveryManUserName() {
		return deliveryManUserName;
	}

	public void setDeliveryManUserName(String deliveryManUserName) {
		this.deliveryManUserName = deliveryManUserName;
	}

	public String getDeliveryManPassworld() {
		return deliveryManPassworld;
	}

	public void setDeliveryManPassworld(String deliveryManPassworld) {
		this.deliveryManPassworld = deliveryManPassworld;
	}

	public Integer getDeliveryManGradeId() {
		return deliveryManGradeId;
	}

	public void setDeliveryManGradeId(Integer deliveryManGradeId) {
		this.deliveryManGradeId = deliveryManGradeId;
	}

	public String getDeliveryManName() {
		return deliveryManName;
	}

	public void setDeliveryManName(String deliveryManName) {
		this.deliveryManName = deliveryManName;
	}

	public Integer getDelivaryManProvinceId() {
		return delivaryManProvinceId;
	}

	public void setDelivaryManProvinceId(Integer delivaryManProvinceId) {
		this.delivaryManProvinceId = delivaryManProvinceId;
	}

	public Integer getDelivaryManCityId() {
		return delivaryManCityId;
	}

	public void setDelivaryManCityId(Integer delivaryManCityId) {
		this.delivaryManCityId = delivaryManCityId;
	}

	public Integer getDelivaryManTownId() {
		return delivaryManTownId;
	}

	public void setDelivaryManTownId(Integer delivaryManTownId) {
		this.delivaryManTownId = delivaryManTownId;
	}

	public Integer getDelivaryManStreetId() {
		return delivaryManStreetId;
	}

	public void setDelivaryManStreetId(Integer delivaryManStreetId) {
		this.delivaryManStreetId = delivaryManStreetId;
	}

	public Integer getDeliveryManCommunitiyId() {
		return deliveryManCommunitiyId;
	}

	public void setDeliveryManCommunitiyId(Integer deliveryManCommunitiyId) {
		this.deliveryManCommunitiyId = deliveryManCommunitiyId;
	}

	public String getDeliveryManIDNUM() {
		return deliveryManIDNUM;
	}

	public void setDeliveryManIDNUM(String deliveryManIDNUM) {
		this.deliveryManIDNUM = deliveryManIDNUM;
	}

	public Integer getDeliveryManGender() {
		return deliveryManGender;
	}

	public void setDeliveryManGender(Integer deliveryManGender) {
		this.deliveryManGender = deliveryManGender;
	}

	public String getDeliveryManAddress() {
		return deliveryManAddress;
	}

	public void setDeliveryManAddress(String deliveryManAddress) {
		this.deliveryManAddress = deliveryManAddress;
	}

	public String getDeliveryManHiredate() {
		return deliveryManHiredate;
	}

	public void setDeliveryManHiredate(String deliveryManHiredate) {
		this.deliveryManHiredate = deliveryManHiredate;
	}

	public String getDeliveryManEducation() {
		return deliveryManEducation;
	}

	public void setDeliveryManEducation(String deliveryManEducation) {
		this.deliveryManEducation = deliveryManEducation;
	}

	public String getDeliveryManPhone() {
		return deliveryManPhone;
	}

	public void setDeliveryManPhone(String deliveryManPhone) {
		this.deliveryManPhone = deliveryManPhone;
	}

	public Integer getDeliveryManAge() {
		return deliveryManAge;
	}

	public void setDeliveryManAge(Integer deliveryManAge) {
		this.deliveryManAge = deliveryManAge;
	}

	public String getDeliveryManHeadImg() {
		return deliveryManHeadImg;
	}

	public void setDeliveryManHeadImg(String deliveryManHeadImg) {
		this.deliveryManHeadImg = deliveryManHeadImg;
	}

	public Integer getDeleted() {
		return deleted;
	}

	public void setDeleted(Integer deleted) {
		this.deleted = deleted;
	}

	public String getCommunityName() {
		return communityName;
	}

	public void setCommunityName(String communityName) {
		this.communityName = communityName;
	}

	public Integer getDeliveryManFocus() {
		return deliveryManFocus;
	}

	public void setDeliveryManFocus(Integer deliveryManFocus) {
		this.deliveryManFocus = deliveryManFocus;
	}

	public String getDeliveryUuid() {
		return deliveryUuid;
	}

	public void setDeliveryUuid(String deliveryUuid) {
		this.deliveryUuid = deliveryUuid;
	}

	public Integer getTDeliverymanId() {
		return TDeliverymanId;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter. Java names are
	 * case-sensitive, so TDeliverymanId here refers to the field without needing this.
	 */
	public void setTDeliverymanId(Integer tDeliverymanId) {
		TDeliverymanId = tDeliverymanId;
	}
	 
}
