/*
 * District and street answer delivering TCommunityImfomation entries as an array.
 */
package com.dordato.hxapp.client.json;

import com.dordato.hxapp.client.bean.TCommunityImfomation;

/**
 * 城区、街道的返回
 */
public class EaraBean extends BaseResponce {

	private TCommunityImfomation[] data;

	public TCommunityImfomation[] getData() {
		return data;
	}
}
