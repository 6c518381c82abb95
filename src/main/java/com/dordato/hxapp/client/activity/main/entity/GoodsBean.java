/*
 * Holds one goods item as a plain serializable value: an integer id plus name, price, discount
 * price, description and image path, each read and written through its own getter and setter.
 * Implementing Serializable with a fixed serialVersionUID lets instances go through Java
 * serialization and stay readable after compatible field changes.
 */
package com.dordato.hxapp.client.activity.main.entity;

import java.io.Serializable;

public class GoodsBean implements Serializable {

	private static final long serialVersionUID = 2572827728762977220L;

	private int goodsId;

	private String goodsName;

	/**
	 * Both prices are kept as strings, so nothing here checks or parses them, and any arithmetic
	 * on a price must parse it first.
	 */
	private String goodsPrise;

	private String goodsDepiction;

	private String goodsDiscountPrise;

	private String goodsImagePath;

	public int getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(int goodsId) {
		this.goodsId = goodsId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGoodsPrise() {
		return goodsPrise;
	}

	public void setGoodsPrise(String goodsPrise) {
		this.goodsPrise = goodsPrise;
	}

	public String getGoodsDepiction() {
		return goodsDepiction;
	}

	public void setGoodsDepiction(String goodsDepiction) {
		this.goodsDepiction = goodsDepiction;
	}

	public String getGoodsDiscountPrise() {
		return goodsDiscountPrise;
	}

	public void setGoodsDiscountPrise(String goodsDiscountPrise) {
		this.goodsDiscountPrise = goodsDiscountPrise;
	}

	public String getGoodsImagePath() {
		return goodsImagePath;
	}

	public void setGoodsImagePath(String goodsImagePath) {
		this.goodsImagePath = goodsImagePath;
	}
}
