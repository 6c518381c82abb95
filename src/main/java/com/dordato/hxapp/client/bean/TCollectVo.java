/*
 * Favourites list answer: the shared flag and message plus a list of TCollect.
 */
package com.dordato.hxapp.client.bean;

import com.dordato.hxapp.client.json.BaseResponce;
import java.util.List;

/**
 * 收藏列表的返回
 */
public class TCollectVo extends BaseResponce {

	private List<TCollect> data;

	public List<TCollect> getData() {
		return data;
	}
}
