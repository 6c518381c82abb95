/*
 * Plain user record delivered as the data of the login answer and read field by field by the
 * screens. It holds identity, profile, location ids, account and referral keys, balance and the
 * pay-password flag. There is one getter and setter per field and no logic between them, so
 * setting one field never changes another.
 */
package com.dordato.hxapp.client.bean;

/**
*TUser.java
*@Description  用户信息 
*/
public class TUser{
	
	/**
	 * Every field but ispwd is a boxed number or a string that starts as null. No getter
	 * substitutes a default, so callers must null-check before unboxing.
	 */
	private Integer id;
	private String userCommunityName;
	/**
	 * id and userid are separate fields, and nothing here keeps them in step.
	 */
	private Integer userid;
	/**
	 * Stored as plain strings with no checks. The setters accept null or empty values.
	 */
	private String userPassworld;
	/**
	 * userName and userNickname are distinct fields; reading one never falls back to the other.
	 */
	private String userName;
	private String userNickname;// 昵称
	private Integer userGender;
	/**
	 * Date-like values are kept as strings, so no format is enforced here.
	 */
	private String userDirthday;
	/**
	 * Four location levels, each stored only as an id, with no names kept here; nothing checks
	 * that a town lies inside the city set above it.
	 */
	private Integer userProvinceId;
	private Integer userCityId;
	private Integer userTownId;
	private Integer userStreetId;
	/**
	 * Plain string; HeadImgUpload answers carry both a path and a url, and nothing here records
	 * which one was stored.
	 */
	private String userHeadImg;
	private String userCellphone;
	/**
	 * Not tied to ispwd: setting this field leaves ispwd unchanged, and ispwd can be true while
	 * this is null.
	 */
	private String userPayPassworld;
	/**
	 * Boxed like userBalance, so a missing points value is null, and unboxing it to int throws
	 * NullPointerException.
	 */
	private Integer userIntegral;
	private Integer userFocus;
	/**
	 * isForbidden and deleted are boxed codes whose values get no meaning here; null, 0 and any
	 * other number pass through unchanged.
	 */
	private Integer isForbidden;
	/**
	 * The two OrangeKey fields are independent strings, and no link between them is enforced.
	 */
	private String myOrangeKey;
	/**
	 * Integer rather than int, so a null balance is distinct from a zero balance.
	 */
	private Integer userBalance;
	private String referrerOrangeKey;
	private String userSignature;// 用户个性签名
	private Integer deleted;
	private String userOfficeAddress;// 公司地址
	/**
	 * userCommunityId and userCommunityName are set separately, so a changed community needs both
	 * setters called.
	 */
	private Integer userCommunityId;// 所在小区
	private String uuid;// 用户uuid

	/**
	 * Kept as text like userDirthday, so ordering users by registration time needs parsing by the
	 * caller.
	 */
	private String userRegistTime;

	/**
	 * Primitive boolean, so a value that was never set reads false and cannot be told apart from
	 * an explicit false.
	 */
	private boolean ispwd;// 是否已设置支付密码

	/**
	 * Each getter and setter follows JavaBean naming. The property name comes from the method
	 * name, so renaming one, even the spelled getUserPassworld or getUserDirthday, changes the
	 * property it exposes.
	 */
	public String getUserHeadImg() {
		return userHeadImg;
	}

	public void setUserHeadImg(String userHeadImg) {
		this.userHeadImg = userHeadImg;
	}

	public Integer getUserid() {
		return userid;
	}

	public void setUserid(Integer userid) {
		this.userid = userid;
	}

	public Integer getUserCityId() {
		return userCityId;
	}

	public void setUserCityId(Integer userCityId) {
		this.userCityId = userCityId;
	}

	public String getUserPassworld() {
		return userPassworld;
	}

	public void setUserPassworld(String userPassworld) {
		this.userPassworld = userPassworld;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getUserGender() {
		return userGender;
	}

	public void setUserGender(Integer userGender) {
		this.userGender = userGender;
	}

	public Integer getUserFocus() {
		return userFocus;
	}

	public void setUserFocus(Integer userFocus) {
		this.userFocus = userFocus;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserDirthday() {
		return userDirthday;
	}

	public void setUserDirthday(String userDirthday) {
		this.userDirthday = userDirthday;
	}

	public Integer getUserTownId() {
		return userTownId;
	}

	public void setUserTownId(Integer userTownId) {
		this.userTownId = userTownId;
	}

	public String getUserPayPassworld() {
		return userPayPassworld;
	}

	public void setUserPayPassworld(String userPayPassworld) {
		this.userPayPassworld = userPayPassworld;
	}

	public Integer getUserProvinceId() {
		return userProvinceId;
	}

	public void setUserProvinceId(Integer userProvinceId) {
		this.userProvinceId = userProvinceId;
	}

	public Integer getUserIntegral() {
		return userIntegral;
	}

	public void setUserIntegral(Integer userIntegral) {
		this.userIntegral = userIntegral;
	}

	public Integer getUserStreetId() {
		return userStreetId;
	}

	public void setUserStreetId(Integer userStreetId) {
		this.userStreetId = userStreetId;
	}

	public Integer getIsForbidden() {
		return isForbidden;
	}

	public void setIsForbidden(Integer isForbidden) {
		this.isForbidden = isForbidden;
	}

	public String getUserCellphone() {
		return userCellphone;
	}

	public void setUserCellphone(String userCellphone) {
		this.userCellphone = userCellphone;
	}

	public String getUserRegistTime() {
		return userRegistTime;
	}

	public void setUserRegistTime(String userRegistTime) {
		this.userRegistTime = userRegistTime;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}

	public Integer getDeleted() {
		return deleted;
	}

	public void setDeleted(Integer deleted) {
		this.deleted = deleted;
	}

	public String getUserOfficeAddress() {
		return userOfficeAddress;
	}

	public void setUserOfficeAddress(String userOfficeAddress) {
		this.userOfficeAddress = userOfficeAddress;
	}

	public Integer getUserCommunityId() {
		return userCommunityId;
	}

	public void setUserCommunityId(Integer userCommunityId) {
		this.userCommunityId = userCommunityId;
	}

	public String getMyOrangeKey() {
		return myOrangeKey;
	}

	public void setMyOrangeKey(String myOrangeKey) {
		this.myOrangeKey = myOrangeKey;
	}

	public Integer getUserBalance() {
		return userBalance;
	}

	/**
	 * Stores the boxed value as given, with no sign or range check, so a negative or null balance
	 * is kept.
	 */
	public void setUserBalance(Integer userBalance) {
		this.userBalance = userBalance;
	}

	public String getReferrerOrangeKey() {
		return referrerOrangeKey;
	}

	public void setReferrerOrangeKey(String referrerOrangeKey) {
		this.referrerOrangeKey = referrerOrangeKey;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getUserSignature() {
		return userSignature;
	}

	public void setUserSignature(String userSignature) {
		this.userSignature = userSignature;
	}

	public String getUserCommunityName() {
		return userCommunityName;
	}

	public void setUserCommunityName(String userCommunityName) {
		this.userCommunityName = userCommunityName;
	}

	/**
	 * Uses the get prefix for a boolean; JavaBeans introspection accepts that, and the property
	 * name stays ispwd.
	 */
	public boolean getIspwd() {
		return ispwd;
	}

	public void setIspwd(boolean ispwd) {
		this.ispwd = ispwd;
	}

}
