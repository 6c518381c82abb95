/*
 * Category answer delivering TGoodsClassification entries as an array, the same type
 * SelfHomeResult returns under classify.
 */
package com.dordato.hxapp.client.json;

import com.dordato.hxapp.client.bean.TGoodsClassification;

/**
 * 分类的返回
 */
public class ClassfyJson extends BaseResponce {

	private TGoodsClassification[] data;

	public TGoodsClassification[] getData() {
		return data;
	}
}
