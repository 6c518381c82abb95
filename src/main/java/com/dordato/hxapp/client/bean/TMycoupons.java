/*
 * Answer listing the user's coupons. Each nested Data is Serializable on its own, so a single
 * coupon can be handed to another screen with its name, thumbnail and end date.
 */
package com.dordato.hxapp.client.bean;

import com.dordato.hxapp.client.json.BaseResponce;
import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 我的优惠券列表的返回
 */
public class TMycoupons extends BaseResponce {

	private List<Data> data;

	public List<Data> getData() {
		return data;
	}

	public static class Data implements Serializable {

		private static final long serialVersionUID = 1L;

		private String couponsName;
		private String couponsThumbnail;
		private Date endUseTime;// 截止使用时间

		public String getCouponsName() {
			return couponsName;
		}

		public String getCouponsThumbnail() {
			return couponsThumbnail;
		}

		public Date getEndUseTime() {
			return endUseTime;
		}
	}
}
