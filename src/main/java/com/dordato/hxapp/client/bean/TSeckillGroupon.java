/*
 * Read-only, Serializable entry of a flash-sale or group-buy list with its id, goods name, cover
 * image, two prices and three quantities.
 */
package com.dordato.hxapp.client.bean;

import java.io.Serializable;

/**
 * 秒杀、团购列表的一项
 */
public class TSeckillGroupon extends BaseBean implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer seckillGrouponId;// 秒杀团购id
	private String goodsName;
	private String goodsCoverImg;// 封面图片
	private Double currentPrice;// 当前单价
	private Double goodsPrice;// 吊牌价
	/**
	 * All quantities are boxed and unchecked; nothing here relates surplusAmount to salesQuantity
	 * or deliquty, and each may be null.
	 */
	private Integer deliquty;// 限购数量
	private Integer salesQuantity;// 销售数量
	private Integer surplusAmount;// 剩余数量

	public Integer getSeckillGrouponId() {
		return seckillGrouponId;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsCoverImg() {
		return goodsCoverImg;
	}

	public Double getCurrentPrice() {
		return currentPrice;
	}

	public Double getGoodsPrice() {
		return goodsPrice;
	}

	public Integer getDeliquty() {
		return deliquty;
	}

	public Integer getSalesQuantity() {
		return salesQuantity;
	}

	public Integer getSurplusAmount() {
		return surplusAmount;
	}
}
