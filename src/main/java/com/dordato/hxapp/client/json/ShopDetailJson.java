/*
 * Shop detail answer whose Data pairs an AppShop with a score carried in a TComment, unlike
 * ShopCommentBean, which uses TShop and AppMerchantComentScore.
 */
package com.dordato.hxapp.client.json;

import com.dordato.hxapp.client.bean.AppShop;
import com.dordato.hxapp.client.bean.TComment;

/**
 * 店铺详情的返回
 */
public class ShopDetailJson extends BaseResponce {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		private AppShop shop;
		private TComment commentScore;

		public AppShop getShop() {
			return shop;
		}

		public TComment getCommentScore() {
			return commentScore;
		}
	}
}
