/*
 * Pay screen for one order. onCreate reads the serialized OrderNumJson extra and fills the number,
 * consignee, phone, address and total into text views. It then calls the pay routine straight
 * away, with no user action between showing and paying.
 */
package com.dordato.hxapp.client.pay.weixin;

import android.os.Bundle;
import android.view.View;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.bean.TOrder;
import com.dordato.hxapp.client.json.OrderNumJson;
import com.dordato.hxapp.client.utils.StringUtil;

import paystub.WeixinPayStandIn;

/**
 * 微信支付: shows the order given as the "OrderNumJson" extra and pays it at once. Order
 * details send the pay number as orderSerialNumber, recharges as alipayOrderId. When paid the
 * result is RESULT_OK and the screen closes; otherwise it says so and stays.
 */
public class PayActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weixin_pay_empty_layout);
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Closing here sets no result, so the caller receives RESULT_CANCELED.
				finish();
			}
		});
		// The caller must put an OrderNumJson under this exact key; the code reads it without any
		// fallback.
		OrderNumJson onj = (OrderNumJson) getIntent().getSerializableExtra("OrderNumJson");
		TOrder order = onj.getData();
		// Example: an order with an empty serial number but an alipay id shows and pays that id;
		// with both empty, the alipay value is used as it is.
		String orderNumber = StringUtil.StringEmpty(order.getOrderSerialNumber())
				? order.getAlipayOrderId() : order.getOrderSerialNumber();
		setTextViewText("订单号：" + orderNumber, R.id.order_number);
		setTextViewText("收货人：" + order.getConsigneeName(), R.id.name);
		setTextViewText("电话：" + order.getConsigneePhone(), R.id.phone);
		setTextViewText("地址：" + order.getConsigneeDetailedAddress(), R.id.address);
		// The total is appended by string concatenation, so its own toString decides the digits
		// shown.
		setTextViewText("金额：" + order.getOrderTotal() + "元", R.id.total_money);
		// The pay call returns its outcome directly inside onCreate, so on success the screen
		// finishes before the user can act on it.
		if (WeixinPayStandIn.pay(orderNumber)) {
			setResult(RESULT_OK);
			finish();
		} else {
			setTextViewText("支付未完成", R.id.pay_result_tip);
			showToast("支付未完成");
		}
	}
}
