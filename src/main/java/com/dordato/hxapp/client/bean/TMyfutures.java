/*
 * One seller's futures offer: two ids, seller name and contact number, the futures cover image and
 * name, and its price and quantities kept as strings.
 */
package com.dordato.hxapp.client.bean;

/**
 * 期货的商家（用户期货）。Callers test sellPrice and purchaseQuantity against the text "null",
 * so they are kept as strings.
 */
public class TMyfutures extends BaseBean {

	/**
	 * id and futuresId are separate fields; nothing here ties one to the other.
	 */
	private Integer id;
	private Integer futuresId;
	private String userName;
	private String contactnumber;
	private String futruesCoverImg;
	private String futruesName;
	/**
	 * The string keeps whatever text the server sent, so callers parse it before any arithmetic.
	 */
	private String sellPrice;
	private String purchaseQuantity;
	private String sellQuantity;

	public Integer getId() {
		return id;
	}

	public Integer getFuturesId() {
		return futuresId;
	}

	public String getUserName() {
		return userName;
	}

	public String getContactnumber() {
		return contactnumber;
	}

	public String getFutruesCoverImg() {
		return futruesCoverImg;
	}

	public String getFutruesName() {
		return futruesName;
	}

	public String getSellPrice() {
		return sellPrice;
	}

	public String getPurchaseQuantity() {
		return purchaseQuantity;
	}

	public String getSellQuantity() {
		return sellQuantity;
	}
}
