/*
 * Flash-sale and group-buy detail answer wrapping one AppSeckillGrouponGoodsDetil in data.
 */
package com.dordato.hxapp.client.json;

import com.dordato.hxapp.client.bean.AppSeckillGrouponGoodsDetil;

/**
 * 秒杀团购商品详情的返回
 */
public class GroupParchresJson extends BaseResponce {

	private AppSeckillGrouponGoodsDetil data;

	public AppSeckillGrouponGoodsDetil getData() {
		return data;
	}
}
