/*
 * Carousel answer delivering IntragralGerry entries as an array, kept in the order received.
 */
package com.dordato.hxapp.client.json;

import com.dordato.hxapp.client.bean.IntragralGerry;

/**
 * 活动轮播的返回
 */
public class CarouselJson extends BaseResponce {

	private IntragralGerry[] data;

	public IntragralGerry[] getData() {
		return data;
	}
}
