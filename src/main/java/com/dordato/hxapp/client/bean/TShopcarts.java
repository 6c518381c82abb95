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
	private TShopcarts[] shopcarts;// 一个店铺的购物车商品
	private int goods_count;// 界面上选的数量
	private boolean selectedFlag;// 界面上是否选中

	public Integer getCarid() {
		return carid;
	}

	public void setCarid(Integer carid) {
		this.carid = carid;
	}

	public Integer getShopId() {
		return shopId;
	}

	public void setShopId(Integer shopId) {
		this.shopId = shopId;
	}

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public Integer getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(Integer goodsId) {
		this.goodsId = goodsId;
	}

	public Integer getShopGoodsId() {
		return shopGoodsId;
	}

	public void setShopGoodsId(Integer shopGoodsId) {
		this.shopGoodsId = shopGoodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsCoverImg() {
		return goodsCoverImg;
	}

	public void setGoodsCoverImg(String goodsCoverImg) {
		this.goodsCoverImg = goodsCoverImg;
	}

	public Double getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(Double goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public Double getSoldPrice() {
		return soldPrice;
	}

	public void setSoldPrice(Double soldPrice) {
		this.soldPrice = soldPrice;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public TShopcarts[] getShopcarts() {
		return shopcarts;
	}

	public void setShopcarts(TShopcarts[] shopcarts) {
		this.shopcarts = shopcarts;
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
