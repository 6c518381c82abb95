/*
 * City answer delivering CityBean entries as an array, each with arId and a name.
 */
package com.dordato.hxapp.client.json.listbean;

import com.dordato.hxapp.client.json.BaseResponce;
import com.dordato.hxapp.client.json.CityBean;

/**
 * 城市的返回
 */
public class CityArray extends BaseResponce {

	private CityBean[] data;

	public CityBean[] getData() {
		return data;
	}
}
