/*
 * Hot search answer delivering HotSearchBean entries as an array.
 */
package com.dordato.hxapp.client.json;

import com.dordato.hxapp.client.bean.HotSearchBean;

/**
 * 热门搜索的返回
 */
public class HotSearchJson extends BaseResponce {

	private HotSearchBean[] data;

	public HotSearchBean[] getData() {
		return data;
	}
}
