/*
 * Goods comment answer delivering TComment entries as an array.
 */
package com.dordato.hxapp.client.json;

import com.dordato.hxapp.client.bean.TComment;

/**
 * 商品评论的返回
 */
public class CommentBean extends BaseResponce {

	private TComment[] data;

	public TComment[] getData() {
		return data;
	}
}
