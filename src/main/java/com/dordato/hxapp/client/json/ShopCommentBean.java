/*
 * Shop answer whose Data pairs the TShop record with its AppMerchantComentScore ratings, so one
 * answer serves both.
 */
package com.dordato.hxapp.client.json;

import com.dordato.hxapp.client.bean.AppMerchantComentScore;
import com.dordato.hxapp.client.bean.TShop;

/**
 * 店铺及评分的返回
 */
public class ShopCommentBean extends BaseResponce {

	private Data data;

	public Data getData() {
		return data;
	}

	public static class Data {

		private TShop shop;
		private AppMerchantComentScore commentScore;

		public TShop getShop() {
			return shop;
		}

		public AppMerchantComentScore getCommentScore() {
			return commentScore;
		}
	}
}
