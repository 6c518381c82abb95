/*
 * Base screen for the app's activities. onCreate registers each activity with MyApplication, which
 * also holds the logged-in user read and written through getUserInfo and setUserInfo. It adds
 * reusable UI helpers and toasts: a progress dialog and a login prompt, each created on first use.
 * It also offers a balance payment that sends the user's id and uuid with the order and password
 * and closes the screen on success. Subclasses must call super.onCreate before using any of these,
 * since appliction is set there.
 */
package com.dordato.hxapp.client.activitysurport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.LinkedHashMap;

import com.dordato.hxapp.client.activity.login.LoginActivity;
import com.dordato.hxapp.client.app.MyApplication;
import com.dordato.hxapp.client.bean.TUser;
import com.dordato.hxapp.client.json.OrderNumJson;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;
import com.dordato.hxapp.client.utils.ToastUtil;
import com.dordato.hxapp.client.views.MyProgressDialog;

public class BaseActivity extends Activity {
	private MyProgressDialog progressDialog;

	/**
	 * Set in onCreate and null before it, so every user helper depends on that call having run.
	 */
	protected MyApplication appliction;
	private AlertDialog alertDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appliction = (MyApplication) getApplication();
		// Registers this activity in the application's activity list.
		appliction.setActivityList(this);
	}

	/**
	 * Returns a plain View, as the screens expect: with the generic findViewById of newer SDKs a
	 * call passed straight to an overloaded method such as PopupWindow.showAtLocation is
	 * ambiguous.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public View findViewById(int id) {
		return super.findViewById(id);
	}

	/**
	 * A single dialog is reused across calls; each call only replaces its message and shows it
	 * again.
	 */
	public MyProgressDialog showProgressDialog(String str) {
		if (progressDialog == null) {
			progressDialog = new MyProgressDialog(this);
		}
		progressDialog.setMessage(str);
		progressDialog.show();
		return progressDialog;
	}

	public void showToast(String string) {
		ToastUtil.getInstance().showToast(this, string);
	}

	public void showToast(int strId) {
		// Resolves the string resource, then hands the text to the same toast helper.
		ToastUtil.getInstance().showToast(this, getResources().getString(strId));
	}

	/**
	 * Any failure is ignored, such as an unknown id or a view that is not a TextView, and the
	 * text is then left unchanged.
	 */
	public void setTextViewText(String text, int textviewId) {
		try {
			TextView textView = (TextView) findViewById(textviewId);
			textView.setText(text);
		} catch (Exception e) {
		}
	}

	public void setUserInfo(TUser userInfo) {
		appliction.setUserInfo(userInfo);
	}

	public TUser getUserInfo() {
		return appliction.getUserInfo();
	}

	/**
	 * Only shows the prompt; LoginActivity starts only if the user confirms.
	 */
	public void startLoginActivity() {
		showLoginDialog();
	}

	/**
	 * Built once and reused. It is not cancelable, so it closes only through one of its buttons.
	 */
	protected void showLoginDialog() {
		if (alertDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("需要登录才能继续，是否登录？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Intent intent = new Intent();
							// LoginActivity is started first and the dialog is then dismissed; the
							// negative button only dismisses it.
							intent.setClass(BaseActivity.this, LoginActivity.class);
							startActivity(intent);
							dialog.dismiss();
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			alertDialog = builder.create();
			alertDialog.setCancelable(false);
		}
		alertDialog.show();
	}

	/**
	 * 余额支付未支付的订单：带上支付密码，服务器从余额扣款。An empty reply is a wrong password or a
	 * short balance, one without the order a failure; a paid order closes the screen with RESULT_OK.
	 */
	protected void payOrderByBalance(String alipayOrderId, String password) {
		// LinkedHashMap keeps insertion order, so iterating the parameters yields userId first and
		// paypwd last.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// getUserInfo must return a logged-in user here, because its id and uuid are read without
		// a null check.
		params.put("userId", "" + getUserInfo().getId());
		params.put("uuid", getUserInfo().getUuid());
		params.put("alipayOrderId", alipayOrderId);
		params.put("paytype", "2");
		params.put("paypwd", password);
		// The progress dialog is shown as the request is built and is handed to AsyncNetUtil along
		// with it.
		new AsyncNetUtil("orderInquiringAboutPermissibilityAlipay", params,
				showProgressDialog("正在支付，请稍候")) {
			@Override
			public void onResult(String string) {
				OrderNumJson onj = JsonUtils.fromJson(string, OrderNumJson.class);
				// This check comes before the parsed result, so an empty reply always gives the
				// password message even though onj was parsed from it.
				if (StringUtil.StringEmpty(string)) {
					showToast("支付失败,支付密码错误");
				} else if (onj == null || onj.getData() == null) {
					showToast("支付失败，请重试");
				} else {
					showToast("支付成功");
					// RESULT_OK tells the screen that started this one that the order was paid.
					setResult(RESULT_OK);
					finish();
				}
			}
		}.execute();
	}
}
