/*
 * Loads the order once from the intent in onCreate, fills the order number, consignee, phone,
 * address and total views, and keeps the order in a field for onClick, which uses its Alipay order
 * id when the pay button is pressed.
 */
package com.dordato.hxapp.client.pay.zhifubao;

import android.os.Bundle;
import android.view.View;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.bean.TOrder;
import com.dordato.hxapp.client.json.OrderNumJson;

import paystub.AlipayStandIn;

/**
 * 支付宝支付: shows the order given as the "OrderNumJson" extra and pays it by its Alipay order
 * id. When paid the result is RESULT_OK and the screen closes; otherwise it says so and stays.
 */
public class ApliesActivity extends BaseActivity implements View.OnClickListener {

	private TOrder order;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aplies);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.go_pay).setOnClickListener(this);
		// The "OrderNumJson" extra must be present, or onj is null and the getData call throws
		// before any view is filled.
		OrderNumJson onj = (OrderNumJson) getIntent().getSerializableExtra("OrderNumJson");
		order = onj.getData();
		setTextViewText("订单号：" + order.getAlipayOrderId(), R.id.order_number);
		setTextViewText("收货人：" + order.getConsigneeName(), R.id.name);
		setTextViewText("电话：" + order.getConsigneePhone(), R.id.phone);
		setTextViewText("地址：" + order.getConsigneeDetailedAddress(), R.id.address);
		setTextViewText("金额：" + order.getOrderTotal() + "元", R.id.total_money);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			// Back finishes without setting a result, so the caller receives the default
			// RESULT_CANCELED.
			finish();
			break;
		case R.id.go_pay:
			if (AlipayStandIn.pay(order.getAlipayOrderId())) {
				// The result is set before finish so the calling activity's onActivityResult sees
				// RESULT_OK; on a false answer the screen stays open and the button can be pressed
				// again.
				setResult(RESULT_OK);
				finish();
			} else {
				setTextViewText("支付未完成", R.id.pay_result_tip);
				showToast("支付未完成");
			}
			break;
		default:
			break;
		}
	}
}
