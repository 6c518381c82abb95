package com.dordato.hxapp.client.bean;

/**
 * 收藏。Cancelling sends getId() and then looks the row up by getCollectId(), so both carry
 * the same id.
 */
public class TCollect extends BaseBean {

	private Integer id;
	private Integer collectId;
	private Integer collectItemId;// 收藏的商品或店铺id
	private String collectName;
	private String collectPic;
	private Double collectPrice;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getCollectId() {
		return collectId;
	}

	public void setCollectId(Integer collectId) {
		this.collectId = collectId;
	}

	public Integer getCollectItemId() {
		return collectItemId;
	}

	public void setCollectItemId(Integer collectItemId) {
		this.collectItemId = collectItemId;
	}

	public String getCollectName() {
		return collectName;
	}

	public void setCollectName(String collectName) {
		this.collectName = collectName;
	}

	public String getCollectPic() {
		return collectPic;
	}

	public void setCollectPic(String collectPic) {
		this.collectPic = collectPic;
	}

	public Double getCollectPrice() {
		return collectPrice;
	}

	public void setCollectPrice(Double collectPrice) {
		this.collectPrice = collectPrice;
	}
}
