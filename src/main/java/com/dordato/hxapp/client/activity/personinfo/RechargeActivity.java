/*
 * Lets the user top up an account balance. It loads the offered amounts into a list, asks for a
 * payment method in a popup, requests a recharge record from the server, and then hands an order
 * to the chosen payment screen. The tapped row fixes the amount in jine, and the popup's radio
 * group sets payWay. The confirm button passes payWay to subData, which reads jine again when the
 * response arrives. The screen finishes once the payment screen has started.
 */
package com.dordato.hxapp.client.activity.personinfo;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.bean.TOrder;
import com.dordato.hxapp.client.bean.TRechargeamount;
import com.dordato.hxapp.client.json.OrderNumJson;
import com.dordato.hxapp.client.pay.weixin.PayActivity;
import com.dordato.hxapp.client.pay.zhifubao.ApliesActivity;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RechargeActivity extends BaseActivity {

	private ListView listView;
	/**
	 * Recharge amount. It starts at 0 and keeps its last value when a tap falls outside the first
	 * three rows.
	 */
	int jine = 0;
	private TextView back;
	private RadioGroup radioGroup;
	private RadioButton zhifb, weixin;
	private PopupWindow pop;
	/**
	 * Defaults to "zhifb", so confirming without touching the radio group uses that method;
	 * because it is a field, the choice carries over to later popups.
	 */
	private String payWay = "zhifb";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_recharge);
		back = (TextView) findViewById(R.id.back);
		listView = (ListView) findViewById(R.id.listView);
		setAdapter();
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
					// The amount comes from the row position, not from the text loaded into that
					// row: positions 0, 1 and 2 give 100, 200 and 500.
					if (position == 0) {
						jine = 100;
					}
					if (position == 1) {
						jine = 200;
					}
					if (position == 2) {
						jine = 500;
					}
					initPay();
			}

		});
	}

	private void initPay() {
		LayoutInflater mLayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View v = mLayoutInflater.inflate(R.layout.recharge_popup, null);

		// The popup fills the screen and is focusable. A translucent background drawable is set
		// before the popup is shown at the bottom of the root layout.
		pop = new PopupWindow(v, ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);

		pop.setFocusable(true);

		ColorDrawable dw = new ColorDrawable(0xb0000000);
		pop.setBackgroundDrawable(dw);
		initPopView(v);
		pop.showAtLocation(findViewById(R.id.rechaege_parent), Gravity.BOTTOM,
				0, 0);

		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				pop.dismiss();
			}
		});

	}

	private void initPopView(View v) {
		radioGroup = (RadioGroup) v.findViewById(R.id.radioGroup);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.weixin:
					payWay = "weixin";
					break;
				case R.id.zhifb:
					payWay = "zhifb";
					break;
				default:
					break;
				}

			}
		});
		v.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				pop.dismiss();
			}
		});
		v.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (StringUtil.StringEmpty(payWay)) {
					showToast("请选择付款方式");
				} else {
					pop.dismiss();
					subData(payWay);
				}
			}

		});
	}

	/**
	 * Sends "rechargeMoney" with the amount, user id and uuid while a progress dialog shows. On a
	 * reply, the "data" object becomes a TRechargeamount, and its charge id is stored as the
	 * order's alipay order id. The user's name, phone and office address fill the consignee
	 * fields, and jine fills the total. The order travels in an OrderNumJson under the
	 * "OrderNumJson" extra. An empty reply shows a toast, and a JSON error is only logged, which
	 * leaves the screen open.
	 */
	private void subData(final String type) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("changeAmount", jine + "");
		map.put("userId", getUserInfo().getUserid() + "");
		map.put("uuid", getUserInfo().getUuid());
		new AsyncNetUtil("rechargeMoney", map, showProgressDialog("正在跳转充值界面，请稍等")) {

			@Override
			public void onResult(String string) {
				if (StringUtil.StringEmpty(string)) {
					showToast("充值失败！谢谢");
				} else {
					try {
						String data = new JSONObject(string).getString("data");
						TRechargeamount tra = JsonUtils.fromJson(data,
								TRechargeamount.class);
						Intent in = new Intent();
						// type is either "zhifb" or "weixin", so exactly one target class is set.
						if (type.equals("zhifb")) {
							in.setClass(RechargeActivity.this,
									ApliesActivity.class);
						}
						if (type.equals("weixin")) {
							in.setClass(RechargeActivity.this,
									PayActivity.class);
						}
						Bundle bundle = new Bundle();
						OrderNumJson onj = new OrderNumJson();
						TOrder ro = new TOrder();
						ro.setAlipayOrderId(tra.getAlipayCzId());
						ro.setConsigneeName(getUserInfo().getUserName());
						ro.setConsigneePhone(getUserInfo()
								.getUserCellphone());
						ro.setConsigneeDetailedAddress(getUserInfo()
								.getUserOfficeAddress());
						ro.setOrderTotal((double) jine);
						onj.setData(ro);
						bundle.putSerializable("OrderNumJson", onj);
						in.putExtras(bundle);
						startActivity(in);
						finish();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();
	}

	/**
	 * Fetches "rechargeamount" with no parameters and fills the list with each entry's "amount"
	 * text; optString turns a missing "amount" into an empty string.
	 */
	private void setAdapter() {
		new AsyncNetUtil("rechargeamount", null, null) {

			@Override
			public void onResult(String string) {
				if (TextUtils.isEmpty(string)) {
					showToast("服务器出现异常");
				} else {
					try {
						JSONObject  json=new JSONObject(string);
						JSONArray jsonArray = json.optJSONArray("data");
						List<String> data = new ArrayList<String>();
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject = (JSONObject) jsonArray
									.get(i);
							String amount = jsonObject.optString("amount");
							data.add(amount);
						}
						listView.setAdapter(new ArrayAdapter<String>(
								RechargeActivity.this,
								android.R.layout.simple_expandable_list_item_1,
								data));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		}.execute();

	}
}
