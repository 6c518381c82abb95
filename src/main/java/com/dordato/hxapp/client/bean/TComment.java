/*
 * Holds one review together with the display fields shown with it: shop, goods, courier, user and
 * image names. It also has several Integer scores, average scores and paging values. Every value
 * passes through plain getters and setters with no validation. Readers must treat any wrapper
 * field as possibly null. None of the scores are computed here, so the averages hold only what a
 * caller stored.
 */
package com.dordato.hxapp.client.bean;

public class TComment extends BaseBean {

	private Integer id;

	/**
	 * The field name is spelled comentUserid, and its accessors getComentUserid and
	 * setComentUserid follow that spelling. Renaming the field would change the bean property
	 * name.
	 */
	private Integer comentUserid;

	private Integer shopId;

	private Integer shopGoodsId;

	private Integer deliveryManId;

	/**
	 * No range is enforced, so any Integer, including negative values or null, is accepted.
	 */
	private Integer commentScore;

	private Integer deleted;

	/**
	 * Kept as a plain string. Sorting on it compares text, not time.
	 */
	private String commentTime;

	private String commentContent;

	private String shopName;

	private String goodsName;

	private String deliveryManName;

	/**
	 * A String although it reads like a count. Numeric use needs parsing, and Integer.parseInt
	 * throws NumberFormatException on empty or non-digit text.
	 */
	private String commentNum;

	private String userName;

	/**
	 * A String, while shopId, shopGoodsId and orderId are Integers. Comparisons with numeric ids
	 * need a conversion, and string comparison needs equals rather than ==.
	 */
	private String goodsTypeId;

	private Integer orderId;

	/**
	 * pageNow and pageSize sit alongside the review fields and have no defaults. A caller that
	 * reads them must handle null before doing arithmetic such as (pageNow - 1) * pageSize.
	 */
	private Integer pageNow;

	private Integer pageSize;

	private String userHeadImg;

	private Integer futuresId;

	/**
	 * Integer flag that pairs with futuresId. Nothing in the class requires futuresId to be set
	 * when this flag is set.
	 */
	private Integer isFutures;
	
	/**
	 * Nullable Integer with no default. The class does not decide which value hides the user's
	 * name.
	 */
	private Integer anonymity;
	
	private String userNickname;
	
	/**
	 * The four sub-scores are independent of commentScore. Setting them does not recompute
	 * commentScore or commentGrade.
	 */
	private Integer speedScore;
	
	private Integer mannerScore;
	
	private Integer qualityScore;
	
	private Integer weightScore;


	public Integer getSpeedScore() {
		return speedScore;
	}

	public void setSpeedScore(Integer speedScore) {
		this.speedScore = speedScore;
	}

	public Integer getMannerScore() {
		return mannerScore;
	}

	public void setMannerScore(Integer mannerScore) {
		this.mannerScore = mannerScore;
	}

	public Integer getQualityScore() {
		return qualityScore;
	}

	public void setQualityScore(Integer qualityScore) {
		this.qualityScore = qualityScore;
	}

	public Integer getWeightScore() {
		return weightScore;
	}

	public void setWeightScore(Integer weightScore) {
		this.weightScore = weightScore;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getComentUserid() {
		return comentUserid;
	}

	public void setComentUserid(Integer comentUserid) {
		this.comentUserid = comentUserid;
	}

	public Integer getShopId() {
		return shopId;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	public Integer getShopGoodsId() {
		return shopGoodsId;
	}

	public void setShopGoodsId(Integer shopGoodsId) {
		this.shopGoodsId = shopGoodsId;
	}

	public Integer getDeliveryManId() {
		return deliveryManId;
	}

	public void setDeliveryManId(Integer deliveryManId) {
		this.deliveryManId = deliveryManId;
	}

	public Integer getCommentScore() {
		return commentScore;
	}

	public void setCommentScore(Integer commentScore) {
		this.commentScore = commentScore;
	}

	public Integer getDeleted() {
		return deleted;
	}

	public void setDeleted(Integer deleted) {
		this.deleted = deleted;
	}

	public String getCommentTime() {
		return commentTime;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public String getCommentContent() {
		return commentContent;
	}

	public void setCommentContent(String commentContent) {
		this.commentContent = commentContent;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getDeliveryManName() {
		return deliveryManName;
	}

	public void setDeliveryManName(String deliveryManName) {
		this.deliveryManName = deliveryManName;
	}

	public String getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(String commentNum) {
		this.commentNum = commentNum;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getGoodsTypeId() {
		return goodsTypeId;
	}

	public void setGoodsTypeId(String goodsTypeId) {
		this.goodsTypeId = goodsTypeId;
	}

	public Integer getOrderId() {
		return orderId;
	}

	public void setOrderId(Integer orderId) {
		this.orderId = orderId;
	}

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

	public String getUserHeadImg() {
		return userHeadImg;
	}

	public void setUserHeadImg(String userHeadImg) {
		this.userHeadImg = userHeadImg;
	}

	public Integer getFuturesId() {
		return futuresId;
	}

	public void setFuturesId(Integer futuresId) {
		this.futuresId = futuresId;
	}

	public Integer getIsFutures() {
		return isFutures;
	}

	public void setIsFutures(Integer isFutures) {
		this.isFutures = isFutures;
	}

	public Integer getAnonymity() {
		return anonymity;
	}

	public void setAnonymity(Integer anonymity) {
		this.anonymity = anonymity;
	}

	public String getUserNickname() {
		return userNickname;
	}

	public void setUserNickname(String userNickname) {
		this.userNickname = userNickname;
	}
	
	/**
	 * Declared after the methods. Field placement does not affect initialization, and it starts
	 * null like the others.
	 */
	private Integer commentGrade;

	public Integer getCommentGrade() {
		return commentGrade;
	}

	public void setCommentGrade(Integer commentGrade) {
		this.commentGrade = commentGrade;
	}

	/**
	 * The averages are Integers, so a fractional mean must be rounded before it is stored. For
	 * example, scores 4 and 5 average 4.5, which cannot be held and would become 4 or 5.
	 */
	private Integer avgqualityScore;
	
	private Integer avgweightScore;
	
	private Integer avgcommentScore;

	public Integer getAvgqualityScore() {
		return avgqualityScore;
	}

	public void setAvgqualityScore(Integer avgqualityScore) {
		this.avgqualityScore = avgqualityScore;
	}

	public Integer getAvgweightScore() {
		return avgweightScore;
	}

	public void setAvgweightScore(Integer avgweightScore) {
		this.avgweightScore = avgweightScore;
	}

	public Integer getAvgcommentScore() {
		return avgcommentScore;
	}

	public void setAvgcommentScore(Integer avgcommentScore) {
		this.avgcommentScore = avgcommentScore;
	}
	
	/**
	 * Image reference string stored as given. The class performs no path or URL handling.
	 */
	private String goodsCoverImg;

	public String getGoodsCoverImg() {
		return goodsCoverImg;
	}

	public void setGoodsCoverImg(String goodsCoverImg) {
		this.goodsCoverImg = goodsCoverImg;
	}
}
