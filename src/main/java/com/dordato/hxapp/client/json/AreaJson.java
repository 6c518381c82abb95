/*
 * Area answer delivering TArea entries as an array; PopupAdapter takes them as a List.
 */
package com.dordato.hxapp.client.json;

import com.dordato.hxapp.client.bean.TArea;

/**
 * 地区的返回
 */
public class AreaJson extends BaseResponce {

	private TArea[] data;

	public TArea[] getData() {
		return data;
	}
}
