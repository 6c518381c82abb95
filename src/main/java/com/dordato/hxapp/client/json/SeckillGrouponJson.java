/*
 * Group-buy list answer delivering TSeckillGroupon entries as an array, the same item type a
 * flash-sale session holds.
 */
package com.dordato.hxapp.client.json;

import com.dordato.hxapp.client.bean.TSeckillGroupon;

/**
 * 团购列表的返回
 */
public class SeckillGrouponJson extends BaseResponce {

	private TSeckillGroupon[] data;

	public TSeckillGroupon[] getData() {
		return data;
	}
}
