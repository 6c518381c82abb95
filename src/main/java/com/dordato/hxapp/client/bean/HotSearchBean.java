/*
 * One hot search entry; HotSearchJson delivers an array of these.
 */
package com.dordato.hxapp.client.bean;

/**
 * 热门搜索词
 */
public class HotSearchBean {

	private String searchKey;

	public String getSearchKey() {
		return searchKey;
	}
}
