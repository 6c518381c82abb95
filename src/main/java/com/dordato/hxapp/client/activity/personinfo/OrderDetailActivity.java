/*
 * Loads one order's detail for the id passed in the intent and shows its consignee, fees, serial
 * number and state, with pay, review and delete actions. initData posts to "orderDetil", and a
 * parsed reply goes to setData, which keeps it in aod. goPinjia, subData and setYue all read aod,
 * so those actions depend on the detail having arrived. Paying opens a full-screen popup with
 * three choices. WeChat and Alipay ask the server first and then start the matching pay activity
 * with an OrderNumJson. Balance asks for a password in PassWordPopup and pays in one request.
 * Delete needs only orderId.
 */
package com.dordato.hxapp.client.activity.personinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.popup.PassWordPopup;
import com.dordato.hxapp.client.activity.personinfo.view.OrdersDetailItemView;
import com.dordato.hxapp.client.bean.AppOrderDetail;
import com.dordato.hxapp.client.bean.TOrder;
import com.dordato.hxapp.client.json.BaseResponce;
import com.dordato.hxapp.client.json.OrderNumJson;
import com.dordato.hxapp.client.pay.weixin.PayActivity;
import com.dordato.hxapp.client.pay.zhifubao.ApliesActivity;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;

import java.io.Serializable;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends the order list screen, so its back-button click handling is inherited and reached
 * through super.onClick.
 */
public class OrderDetailActivity extends OrderActivity implements View.OnClickListener {

	private TextView sendWay, immedetly, remark, discount, order_no,
			create_time, addName, addPhone, address, back, order_delete,
			go_pay;
	/**
	 * Holds the "orderId" extra from onCreate; getStringExtra returns null if the intent has no
	 * such extra.
	 */
	private String orderId = "";
	private RadioGroup radioGroup;
	/**
	 * Null until the detail request succeeds; the pay, review and delete-free actions read it.
	 */
	private AppOrderDetail aod;
	/**
	 * A new popup is built on each pay tap; the balance path dismisses it before asking for the
	 * password.
	 */
	PopupWindow pop;
	private LinearLayout orders_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// OrderActivity.onCreate first inflates the order list layout and runs its init; the
		// setContentView below then replaces the content with the detail layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		orderId = getIntent().getStringExtra("orderId");
		initView();
		initData();
	}

	private void initView() {
		back = (TextView) findViewById(R.id.back);
		addName = (TextView) findViewById(R.id.addName);
		addPhone = (TextView) findViewById(R.id.addPhone);
		address = (TextView) findViewById(R.id.address);
		sendWay = (TextView) findViewById(R.id.sendWay);
		immedetly = (TextView) findViewById(R.id.immedetly);
		remark = (TextView) findViewById(R.id.remark);
		discount = (TextView) findViewById(R.id.discount);
		order_no = (TextView) findViewById(R.id.order_no);
		create_time = (TextView) findViewById(R.id.create_time);
		go_pay = (TextView) findViewById(R.id.go_pay);
		go_pay.setOnClickListener(this);
		order_delete = (TextView) findViewById(R.id.order_delete);
		order_delete.setOnClickListener(this);
		orders_layout = (LinearLayout) findViewById(R.id.orders_layout);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * The request carries the order id plus the user's getId() and uuid.
	 */
	private void initData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("orderid", orderId);
		params.put("userId", getUserInfo().getId() + "");
		params.put("uuid", getUserInfo().getUuid());
		new AsyncNetUtil("orderDetil", params,
				showProgressDialog("正在获取数据，请稍等")) {

			@Override
			public void onResult(String string) {
				// An empty reply only shows a toast. A reply without a "data" string throws
				// JSONException, which is printed, and the screen stays unfilled.
				if (StringUtil.StringEmpty(string)) {
					showToast("获取失败");
				} else {
					try {
						String data = new JSONObject(string).getString("data");
						AppOrderDetail aod = JsonUtils
								.fromJson(data, AppOrderDetail.class);
						setData(aod);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

		}.execute();
	}

	/**
	 * Fills the header views and derives one state label, which every goods row shows. Visibility
	 * and tag of go_pay are set only inside the paymentState 0/1 and 2 branches, and the tag only
	 * for pending payment ("0") or pending review ("1").
	 */
	private void setData(AppOrderDetail aod) {
		this.aod = aod;
		addName.setText(aod.getConsigneeName());
		addPhone.setText(aod.getConsigneePhone());
		address.setText(aod.getConsigneeDetailedAddress());
		sendWay.setText("￥:" + aod.getUrgentDeliveryMoney());
		immedetly.setText(aod.getOrderTips());
		remark.setText("" + aod.getCouponsMoney());
		discount.setText("￥：" + aod.getOrderTotal());
		order_no.setText("订单号:" + aod.getOrderSerialNumber());
		create_time.setText("创建时间:" + aod.getOrderCreateTime());
		String str = "";
		// Payment states 0 and 1 mean unpaid: the button pays, unless orderState -1 marks the
		// order cancelled and hides it.
		if (aod.getPaymentState() == 0 || aod.getPaymentState() == 1) {
			str = "待付款";
			go_pay.setTag("0");
			go_pay.setVisibility(View.VISIBLE);
			if (aod.getOrderState() == -1) {// 已取消
				str = "已取消";
				go_pay.setVisibility(View.GONE);
			}
		} else if (aod.getPaymentState() == 2) {
			if (aod.getOrderState() == 1) {
				if (aod.getDeliveryState() == 1) {// 配送中
					str = "配送中";
				} else {// 已配货
					str = "已配货";
				}
				go_pay.setVisibility(View.GONE);
			} else if (aod.getOrderState() == 2) {// 缺货
				str = "缺货";
				go_pay.setVisibility(View.GONE);
			} else if (aod.getOrderState() == 3) {
				str = "配送中";
				go_pay.setVisibility(View.GONE);
			} else if (aod.getOrderState() == 4) {// 待评价
				str = "待评价";
				go_pay.setVisibility(View.VISIBLE);
				go_pay.setTag("1");
				go_pay.setText("去评价");
			} else if (aod.getOrderState() == 5) {// 已完成
				str = "已完成";
				go_pay.setVisibility(View.GONE);
			} else if (aod.getOrderState() == 0) {
				str = "已付款";
				go_pay.setVisibility(View.GONE);
			} else {// 已退款
				str = "已退款";
				go_pay.setVisibility(View.GONE);
			}
		}
		// Cleared first so a repeated setData does not stack duplicate rows; one row view is added
		// per ordered good.
		orders_layout.removeAllViews();
		for (int i = 0; i < aod.getOrderGoods().size(); i++) {
			OrdersDetailItemView itemView = new OrdersDetailItemView(this, aod,
					i, aod.getShop().getShopName(), str);
			orders_layout.addView(itemView);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.go_pay:
			// The tag written in setData chooses the action: "0" starts payment and "1" opens
			// review.
			if (v.getTag().equals("0")) {
				goPay();
			}
			if (v.getTag().equals("1")) {
				goPinjia();
			}
			break;
		case R.id.order_delete:
			deleteOrder();
			break;
		}
	}

	private void goPay() {
		initPay();
	}

	/**
	 * Sends the ordered goods and shop id to the review screen. The goods list is cast to
	 * Serializable, so its runtime type must implement it. This screen then finishes.
	 */
	private void goPinjia() {
		Intent intent = new Intent(OrderDetailActivity.this,
				ReviewGoodsActivity.class);
		Bundle extras = new Bundle();
		extras.putSerializable("child", (Serializable) aod.getOrderGoods());
		extras.putString("shopId", aod.getShop().getId() + "");
		intent.putExtras(extras);
		startActivity(intent);
		finish();
	}

	/**
	 * Builds a full-screen, focusable popup from order_detail_popup. Its ColorDrawable background
	 * dims the screen behind it, and it is shown anchored at the bottom of popup_main.
	 */
	@SuppressWarnings("deprecation")
	private void initPay() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mLayoutInflater.inflate(R.layout.order_detail_popup, null);
		pop = new PopupWindow(view, android.view.ViewGroup.LayoutParams.FILL_PARENT, android.view.ViewGroup.LayoutParams.FILL_PARENT);
		pop.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(-0x50000000);
		pop.setBackgroundDrawable(dw);
		initPopView(view);
		pop.showAtLocation(findViewById(R.id.popup_main), Gravity.BOTTOM, 0, 0);
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				pop.dismiss();
			}
		});
	}

	/**
	 * Payment starts as soon as a radio option is checked; there is no separate confirm step.
	 */
	private void initPopView(View v) {
		radioGroup = (RadioGroup) v.findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// WeChat sends paytype "0", Alipay sends "1", and balance goes through setYue,
				// which sends "2" with a password.
				switch (checkedId) {
				case R.id.weixin:
					subData("weixin", "0");
					break;
				case R.id.zhifb:
					subData("zhifb", "1");
					break;
				case R.id.yue:
					setYue();
					break;
				}
			}
		});
	}

	/**
	 * Closes the method popup, then shows the password popup. Only a confirmed password sends the
	 * balance payment, which uses the order's alipayOrderId and the user's getUserid().
	 */
	private void setYue() {
		if (pop.isShowing()) {
			pop.dismiss();
		}
		PassWordPopup passWordPopup = new PassWordPopup(OrderDetailActivity.this);
		passWordPopup.showAtLocation(findViewById(R.id.popup_main),
				Gravity.BOTTOM, 0, 0);
		passWordPopup
				.setOnPasswordConfered(new PassWordPopup.OnPasswordConfered() {

					@Override
					public void onPassWordConfered(String pwd) {
						LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
						params.put("alipayOrderId", aod.getAlipayOrderId());
						params.put("userId", getUserInfo().getUserid() + "");
						params.put("uuid", getUserInfo().getUuid());
						params.put("paytype", "2");
						params.put("paypwd", pwd);
						new AsyncNetUtil("orderInquiringAboutPermissibilityAlipay",
								params, showProgressDialog("正在生成订单，请稍候")) {

							@Override
							public void onResult(String string) {
								// Only a response the server marks successful counts as a payment.
								BaseResponce br = JsonUtils.fromJson(string, BaseResponce.class);
								if (StringUtil.StringEmpty(string) || br == null || !br.isSuccess()) {
									showToast("支付失败,支付密码错误");
								} else {
									showToast("支付成功");
									finish();
								}
							}

						}.execute();
					}
				});
	}

	/**
	 * Online payment sends an empty paypwd. On success it starts the chosen pay screen with an
	 * OrderNumJson wrapping a TOrder that holds the consignee details and total.
	 */
	private void subData(final String payWay, String payType) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("alipayOrderId", aod.getAlipayOrderId());
		params.put("userId", getUserInfo().getUserid() + "");
		params.put("uuid", getUserInfo().getUuid());
		params.put("paytype", payType);
		params.put("paypwd", "");
		new AsyncNetUtil("orderInquiringAboutPermissibilityAlipay", params,
				showProgressDialog("正在生成订单，请稍候")) {

			@Override
			public void onResult(String string) {
				BaseResponce br = JsonUtils.fromJson(string, BaseResponce.class);
				// Failure shows the same password-error toast as the balance path, although no
				// password was sent here.
				if (StringUtil.StringEmpty(string) || br == null || !br.isSuccess()) {
					showToast("支付失败,支付密码错误");
				} else {
					Intent in = new Intent();
					TOrder ro = new TOrder();
					OrderNumJson onj = new OrderNumJson();
					// Alipay receives the id in alipayOrderId, while WeChat below receives the
					// same id as orderSerialNumber; callers pass only these two payWay values.
					if (payWay.equals("zhifb")) {
						in.setClass(OrderDetailActivity.this, ApliesActivity.class);
						ro.setAlipayOrderId(aod.getAlipayOrderId());
					}
					if (payWay.equals("weixin")) {
						in.setClass(OrderDetailActivity.this, PayActivity.class);
						ro.setOrderSerialNumber(aod.getAlipayOrderId());
					}
					Bundle bundle = new Bundle();
					ro.setConsigneeName(aod.getConsigneeName());
					ro.setConsigneePhone(aod.getConsigneePhone());
					ro.setConsigneeDetailedAddress(aod
							.getConsigneeDetailedAddress());
					ro.setOrderTotal(aod.getOrderTotal());
					onj.setData(ro);
					bundle.putSerializable("OrderNumJson", onj);
					in.putExtras(bundle);
					startActivity(in);
					// Finishing after launch means returning from the pay screen skips this
					// detail.
					finish();
				}
			}

		}.execute();
	}

	/**
	 * Sends only orderid, with no user fields; success shows a toast and closes the screen.
	 */
	private void deleteOrder() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// The id the screen was opened with, so the order can be deleted before or without its
		// detail.
		params.put("orderid", orderId);
		new AsyncNetUtil("deleteOrder", params, showProgressDialog("正在删除订单，请稍等")) {

			@Override
			public void onResult(String string) {
				// The reply is parsed before the checks, and an empty string, a null parse or an
				// unsuccessful flag are all reported as a delete error.
				BaseResponce br = JsonUtils.fromJson(string, BaseResponce.class);
				if (StringUtil.StringEmpty(string) || br == null || !br.isSuccess()) {
					showToast("删除出错，请重试！谢谢");
				} else {
					showToast("删除成功！");
					finish();
				}
			}

		}.execute();
	}
}
