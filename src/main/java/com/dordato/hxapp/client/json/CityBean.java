/*
 * City entry: an id under the name arId and a display name, both read-only.
 */
package com.dordato.hxapp.client.json;

/**
 * 城市
 */
public class CityBean {

	private Integer arId;
	private String areaName;

	public Integer getArId() {
		return arId;
	}

	public String getAreaName() {
		return areaName;
	}
}
