/*
 * Cart node used at two levels: a shop entry holds its items in shopcarts, and each item carries
 * goods ids, name, cover image, two prices and the server quantity. Only goods_count and
 * selectedFlag have setters. A screen can therefore change its own count and selection while
 * quantity keeps the value the server sent.
 */
package com.dordato.hxapp.client.bean;

/**
 * 购物车。Each top-level entry is one shop (shopName) whose items are in shopcarts;
 * goods_count and selectedFlag are only set by the cart screen.
 */
public class TShopcarts extends BaseBean {

	private Integer carid;// 购物车id
	private Integer shopId;
	private String shopName;
	private Integer goodsId;
	private Integer shopGoodsId;
	private String goodsName;
	private String goodsCoverImg;
	private Double goodsPrice;// 原价
	private Double soldPrice;// 售价
	private Integer quantity;// 服务器上的数量
	/**
	 * Same type as the enclosing entry, so one class serves both shop and item, and the fields
	 * that do not apply at a level stay null.
	 */
	private TShopcarts[] shopcarts;// 一个店铺的购物车商品
	/**
	 * Primitive, so it reads 0 until set, while quantity reads null when absent.
	 */
	private int goods_count;// 界面上选的数量
	private boolean selectedFlag;// 界面上是否选中

	public Integer getCarid() {
		return carid;
	}

	public Integer getShopId() {
		return shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public Integer getGoodsId() {
		return goodsId;
	}

	public Integer getShopGoodsId() {
		return shopGoodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsCoverImg() {
		return goodsCoverImg;
	}

	public Double getGoodsPrice() {
		return goodsPrice;
	}

	public Double getSoldPrice() {
		return soldPrice;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public TShopcarts[] getShopcarts() {
		return shopcarts;
	}

	public int getGoods_count() {
		return goods_count;
	}

	public void setGoods_count(int goods_count) {
		this.goods_count = goods_count;
	}

	public boolean isSelectedFlag() {
		return selectedFlag;
	}

	public void setSelectedFlag(boolean selectedFlag) {
		this.selectedFlag = selectedFlag;
	}
}
