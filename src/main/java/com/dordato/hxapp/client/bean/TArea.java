/*
 * Area entry with id and name; sortLetters is the only writable field, so callers can fill it in
 * after parsing and before PopupAdapter reads it.
 */
package com.dordato.hxapp.client.bean;

/**
 * 地区（添加收货地址时逐级选择）
 */
public class TArea extends BaseBean {

	private Integer id;
	private String areaName;
	private String sortLetters;// 拼音首字母，界面排序用

	public Integer getId() {
		return id;
	}

	public String getAreaName() {
		return areaName;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
