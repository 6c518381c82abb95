package com.dordato.hxapp.client.bean;

/**
 * Plain data holder for a shop record. Every field is a nullable wrapper or String, so an unset
 * value reads back as null rather than zero or empty. Callers must check before unboxing, because
 * unboxing a null Integer throws NullPointerException.
 */
public class TShop extends BaseBean {
	private Integer id;
	private String shopUserName;
	private String shopPassworld;
	private Integer shopCoummunityId;
	private String shopName;
	/**
	 * The region ids and the region name fields further down are stored independently. Setting an
	 * id leaves the matching name untouched, so both must be set together to stay consistent.
	 */
	private Integer shopProvinceId;
	private Integer shopCityId;
	private Integer shopTownId;
	private Integer shopStreetld;
	private String shopIntroduce;
	private String shopCarouselFigurePath;
	/**
	 * Kept as a String. No parsing or format check happens here, so any text is accepted.
	 */
	private String shopAppendTime;
	private Integer shopType;
	private String shopAddress;
	private String shopContactName;
	private String shopContactCellphone;
	private String shopContactPlane;
	private String shopBusinesslicense;
	private String shopOtherCertificate;
	private String shopBusinessScope;
	/**
	 * Integer flags with no range check. Any value, including null, is stored as given.
	 */
	private Integer isForbidden;
	private Integer deleted;
	private String uuid;
	private Integer appShopid;
	private String shopHeadImage;
	// 区省城镇

	private String shopProvinceName;
	private String shopCityName;
	private String shopTownName;
	private String shopStreetName;
	private String shopCoummunityName;
	
	
	/**
	 * The name accessors only hold text. Nothing here looks a name up from its id, or an id from
	 * its name.
	 */
	public String getShopProvinceName() {
		return shopProvinceName;
	}
	public void setShopProvinceName(String shopProvinceName) {
		this.shopProvinceName = shopProvinceName;
	}
	public String getShopCityName() {
		return shopCityName;
	}
	public void setShopCityName(String shopCityName) {
		this.shopCityName = shopCityName;
	}
	public String getShopTownName() {
		return shopTownName;
	}
	public void setShopTownName(String shopTownName) {
		this.shopTownName = shopTownName;
	}
	public String getShopStreetName() {
		return shopStreetName;
	}
	public void setShopStreetName(String shopStreetName) {
		this.shopStreetName = shopStreetName;
	}
	public String getShopCoummunityName() {
		return shopCoummunityName;
	}
	public void setShopCoummunityName(String shopCoummunityName) {
		this.shopCoummunityName = shopCoummunityName;
	}

	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getShopUserName() {
		return shopUserName;
	}
	public void setShopUserName(String shopUserName) {
		this.shopUserName = shopUserName;
	}
	/**
	 * JavaBeans derives the property name from the accessor pair as spelled. Renaming a getter or
	 * setter changes the property name that any introspection-based mapping sees.
	 */
	public String getShopPassworld() {
		return shopPassworld;
	}
	public void setShopPassworld(String shopPassworld) {
		this.shopPassworld = shopPassworld;
	}
	public Integer getShopCoummunityId() {
		return shopCoummunityId;
	}
	public void setShopCoummunityId(Integer shopCoummunityId) {
		this.shopCoummunityId = shopCoummunityId;
	}
	public String getShopName() {
		return shopName;
	}
	public void setShopName(String shopName) {
		this.shopName = shopName;
	}
	public Integer getShopProvinceId() {
		return shopProvinceId;
	}
	public void setShopProvinceId(Integer shopProvinceId) {
		this.shopProvinceId = shopProvinceId;
	}
	public Integer getShopCityId() {
		return shopCityId;
	}
	public void setShopCityId(Integer shopCityId) {
		this.shopCityId = shopCityId;
	}
	public Integer getShopTownId() {
		return shopTownId;
	}
	public void setShopTownId(Integer shopTownId) {
		this.shopTownId = shopTownId;
	}
	public Integer getShopStreetld() {
		return shopStreetld;
	}
	public void setShopStreetld(Integer shopStreetld) {
		this.shopStreetld = shopStreetld;
	}
	public String getShopIntroduce() {
		return shopIntroduce;
	}
	public void setShopIntroduce(String shopIntroduce) {
		this.shopIntroduce = shopIntroduce;
	}
	public String getShopCarouselFigurePath() {
		return shopCarouselFigurePath;
	}
	public void setShopCarouselFigurePath(String shopCarouselFigurePath) {
		this.shopCarouselFigurePath = shopCarouselFigurePath;
	}
	public String getShopAppendTime() {
		return shopAppendTime;
	}
	public void setShopAppendTime(String shopAppendTime) {
		this.shopAppendTime = shopAppendTime;
	}
	public Integer getShopType() {
		return shopType;
	}
	public void setShopType(Integer shopType) {
		this.shopType = shopType;
	}
	public String getShopAddress() {
		return shopAddress;
	}
	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}
	public String getShopContactName() {
		return shopContactName;
	}
	public void setShopContactName(String shopContactName) {
		this.shopContactName = shopContactName;
	}
	public String getShopContactCellphone() {
		return shopContactCellphone;
	}
	public void setShopContactCellphone(String shopContactCellphone) {
		this.shopContactCellphone = shopContactCellphone;
	}
	public String getShopContactPlane() {
		return shopContactPlane;
	}
	public void setShopContactPlane(String shopContactPlane) {
		this.shopContactPlane = shopContactPlane;
	}
	public String getShopBusinesslicense() {
		return shopBusinesslicense;
	}
	public void setShopBusinesslicense(String shopBusinesslicense) {
		this.shopBusinesslicense = shopBusinesslicense;
	}
	public String getShopOtherCertificate() {
		return shopOtherCertificate;
	}
	public void setShopOtherCertificate(String shopOtherCertificate) {
		this.shopOtherCertificate = shopOtherCertificate;
	}
	public String getShopBusinessScope() {
		return shopBusinessScope;
	}
	public void setShopBusinessScope(String shopBusinessScope) {
		this.shopBusinessScope = shopBusinessScope;
	}
	public Integer getIsForbidden() {
		return isForbidden;
	}
	public void setIsForbidden(Integer isForbidden) {
		this.isForbidden = isForbidden;
	}
	public Integer getDeleted() {
		return deleted;
	}
	public void setDeleted(Integer deleted) {
		this.deleted = deleted;
	}
	public String getUuid() {
		return uuid;
	}
	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
	public Integer getAppShopid() {
		return appShopid;
	}
	public void setAppShopid(Integer appShopid) {
		this.appShopid = appShopid;
	}
	public String getShopHeadImage() {
		return shopHeadImage;
	}
	public void setShopHeadImage(String shopHeadImage) {
		this.shopHeadImage = shopHeadImage;
	}
}
