package com.dordato.hxapp.client.json;

import com.dordato.hxapp.client.bean.AppMerchantComentScore;
import com.dordato.hxapp.client.bean.AppShop;

/**
 * 店铺详情的返回
 */
public class ShopDetailJson extends BaseResponce {

	private Data data;

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public static class Data {

		private AppShop shop;
		private AppMerchantComentScore commentScore;

		public AppShop getShop() {
			return shop;
		}

		public void setShop(AppShop shop) {
			this.shop = shop;
		}

		public AppMerchantComentScore getCommentScore() {
			return commentScore;
		}

		public void setCommentScore(AppMerchantComentScore commentScore) {
			this.commentScore = commentScore;
		}
	}
}
