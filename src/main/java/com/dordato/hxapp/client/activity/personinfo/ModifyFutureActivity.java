/*
 * Lets the user put a held futures item, passed as the "tc" extra, up for sale or take it off
 * sale. onCreate fills in the image, name, sell price and a quantity of 1, and prefills the phone
 * number remembered in the "user" preferences. minus and plus keep the quantity between 1 and the
 * item's purchase quantity. button1 checks the phone and price, saves the phone and posts with
 * isSell "1". button2 posts the same fields with isSell "0" and no checks. Both go through post,
 * which calls "updateMyFutures" and closes the screen on success.
 */
package com.dordato.hxapp.client.activity.personinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.bean.TFutures;
import com.dordato.hxapp.client.json.BaseResponce;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.ImageLoadUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;

import java.util.LinkedHashMap;

public class ModifyFutureActivity extends BaseActivity {
	private ImageView imageUrl;
	private TextView prodName, minus, plus;
	private EditText price, count, phonenumber;
	/**
	 * Private "user" preferences whose "phonenumber" entry carries the contact number across
	 * visits to this screen.
	 */
	private SharedPreferences sharedPreferences;
	private RadioGroup group;
	/**
	 * Stays null when the extra is missing. Both buttons then refuse to send, and plus treats the
	 * stock as 0.
	 */
	private TFutures tc;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_future_goods_layout);
		sharedPreferences = getSharedPreferences("user",
				Context.MODE_PRIVATE);
		tc = (TFutures) getIntent().getSerializableExtra("tc");
		imageUrl = (ImageView) findViewById(R.id.imageUrl);
		prodName = (TextView) findViewById(R.id.prodName);
		price = (EditText) findViewById(R.id.price);
		count = (EditText) findViewById(R.id.count);
		phonenumber = (EditText) findViewById(R.id.phonenumber);
		phonenumber.setText(sharedPreferences.getString("phonenumber",
				""));
		minus = (TextView) findViewById(R.id.minus);
		plus = (TextView) findViewById(R.id.plus);
		group = (RadioGroup) findViewById(R.id.button);
		if (tc == null) {
			showToast("数据出错了请返回重试！");
		} else {
			ImageLoadUtil.loadImage(tc.getFutruesCoverImg(), imageUrl);
			// The price is shown through string concatenation, so a null price appears as the text
			// "null".
			price.setText(tc.getSellPrice()+"");
			prodName.setText(tc.getFutruesName());
			count.setText("1");
		}
		minus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				int c = StringUtil.isEditTextEmpty(count) ? 0 : Integer.valueOf(count.getText().toString());
				// The quantity never drops below 1; a cleared quantity stays cleared.
				if (c > 1) {
					count.setText((--c) + "");
				}
			}
		});
		plus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				int c = StringUtil.isEditTextEmpty(count) ? 0 : Integer.valueOf(count.getText().toString());
				// A missing holding or a blank purchase quantity counts as 0 stock, so plus never
				// raises the count. With a stock of 3, the count stops at 3; a cleared count counts as 0.
				int stock = Integer
						.valueOf(tc == null || StringUtil.isBlank(tc.getPurchaseQuantity()) ? "0"
								: tc.getPurchaseQuantity());
				if (c >= stock) {
					showToast("期货库存不足.........");
				} else {
					count.setText((++c) + "");
				}
			}
		});

		// Sell button: a blank phone or price stops the request with a toast before anything is
		// saved or sent.
		findViewById(R.id.button1).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				LinkedHashMap<String, String> request = new LinkedHashMap<String, String>();
				if (tc == null) {
					showToast("期货异常,请联系管理员");
					return;
				}
				request.put("myfuturesId", "" + tc.getId());
				if (StringUtil.isEditTextEmpty(phonenumber)) {
					showToast("电话号码不能为空");
				} else {
					request.put("contactnumber", "" + phonenumber.getText().toString());
					if(StringUtil.isEditTextEmpty(price)){
						showToast("价格不能为空");
					}else{
						// The phone is saved only after both checks pass, and commit writes it
						// synchronously before the request starts.
						Editor editor = sharedPreferences.edit();
						editor.putString("phonenumber", phonenumber
								.getText().toString());
						editor.commit();
						request.put("sellPrice", price.getText().toString());
						request.put("isSell", "1");
						request.put("sellQuantity", count.getText().toString());
						request.put("userid", getUserInfo().getUserid() + "");
						request.put("uuid", getUserInfo().getUuid());
						post(request);
					}
				}
			}
		});
		// Withdraw button: it sends the current field values unchecked, with isSell "0".
		findViewById(R.id.button2).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				LinkedHashMap<String, String> request = new LinkedHashMap<String, String>();
				if (tc == null) {
					showToast("期货异常,请联系管理员");
					return;
				}
				request.put("myfuturesId", "" + tc.getId());
				request.put("contactnumber", "" + phonenumber.getText().toString());
				request.put("sellPrice", price.getText().toString());
				request.put("isSell", "0");
				request.put("sellQuantity", count.getText().toString());
				request.put("userid", getUserInfo().getUserid() + "");
				request.put("uuid", getUserInfo().getUuid());
				post(request);
			}
		});
	}
	/**
	 * The LinkedHashMap keeps the parameters in insertion order for AsyncNetUtil.
	 */
	private void post(LinkedHashMap<String, String> request){
		new AsyncNetUtil("updateMyFutures", request,
				showProgressDialog("正在出售.....")) {
			@Override
			public void onResult(String result) {
				// An empty or null response, or one the server marks unsuccessful, is a failure. A
				// successful one closes the screen.
				BaseResponce br = JsonUtils.fromJson(result, BaseResponce.class);
				if ("".equals(result) || result == null || br == null || !br.isSuccess()) {
					showToast("操作失败");
				} else {
					showToast("操作成功");
					finish();
				}
			}
		}.execute();	
	}
}
