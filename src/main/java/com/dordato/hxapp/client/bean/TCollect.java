/*
 * Read-only favourite entry holding two ids, the favourited item id, and the name, picture and
 * price shown for it.
 */
package com.dordato.hxapp.client.bean;

/**
 * 收藏。Cancelling sends getId() and then looks the row up by getCollectId(), so both carry
 * the same id.
 */
public class TCollect extends BaseBean {

	/**
	 * All fields are boxed, so a missing id or price reads as null rather than zero and must be
	 * checked before unboxing.
	 */
	private Integer id;
	private Integer collectId;
	private Integer collectItemId;// 收藏的商品或店铺id
	private String collectName;
	private String collectPic;
	private Double collectPrice;

	public Integer getId() {
		return id;
	}

	public Integer getCollectId() {
		return collectId;
	}

	public Integer getCollectItemId() {
		return collectItemId;
	}

	public String getCollectName() {
		return collectName;
	}

	public String getCollectPic() {
		return collectPic;
	}

	public Double getCollectPrice() {
		return collectPrice;
	}
}
