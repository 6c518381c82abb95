package com.dordato.hxapp.client.bean;

/**
 * 期货的商家（用户期货）。Callers test sellPrice and purchaseQuantity against the text "null",
 * so they are kept as strings.
 */
public class TMyfutures extends BaseBean {

	private Integer id;
	private Integer futuresId;
	private String userName;
	private String contactnumber;
	private String futruesCoverImg;
	private String futruesName;
	private String sellPrice;
	private String purchaseQuantity;
	private String sellQuantity;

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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getContactnumber() {
		return contactnumber;
	}

	public void setContactnumber(String contactnumber) {
		this.contactnumber = contactnumber;
	}

	public String getFutruesCoverImg() {
		return futruesCoverImg;
	}

	public void setFutruesCoverImg(String futruesCoverImg) {
		this.futruesCoverImg = futruesCoverImg;
	}

	public String getFutruesName() {
		return futruesName;
	}

	public void setFutruesName(String futruesName) {
		this.futruesName = futruesName;
	}

	public String getSellPrice() {
		return sellPrice;
	}

	public void setSellPrice(String sellPrice) {
		this.sellPrice = sellPrice;
	}

	public String getPurchaseQuantity() {
		return purchaseQuantity;
	}

	public void setPurchaseQuantity(String purchaseQuantity) {
		this.purchaseQuantity = purchaseQuantity;
	}

	public String getSellQuantity() {
		return sellQuantity;
	}

	public void setSellQuantity(String sellQuantity) {
		this.sellQuantity = sellQuantity;
	}
}
