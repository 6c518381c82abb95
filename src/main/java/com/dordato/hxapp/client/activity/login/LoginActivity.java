/*
 * Login screen: validates the account and password fields, sends them to the loginIn endpoint and,
 * on success, stores the user data and the raw reply before finishing with RESULT_OK. The register
 * and forgot-password buttons open those screens and finish this one.
 */
package com.dordato.hxapp.client.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.json.LoginResultBean;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;

import java.util.LinkedHashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener {

	private EditText phoneNumber;
	private EditText passWord;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		phoneNumber = (EditText) findViewById(R.id.phone_number);
		passWord = (EditText) findViewById(R.id.password);

		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.forget_password).setOnClickListener(this);
		// Shared with RegisterActivity, which writes its login reply to the same file and key.
		preferences = getSharedPreferences("dgclient", MODE_PRIVATE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.register:
			// Finishing here means going back from registration does not return to this screen.
			startActivity(new Intent(this, RegisterActivity.class));
			finish();
			break;
		case R.id.login:
			if (StringUtil.isEditTextEmpty(phoneNumber)) {
				showToast("请输入用户账号");
			} else if (StringUtil.isEditTextEmpty(passWord)) {
				showToast("请输入密码");
			} else {
				loginIn();
			}
			break;
		case R.id.forget_password:
			startActivity(new Intent(this, FindPwdFirstActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

	private void loginIn() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		params.put("username", phoneNumber.getText().toString());
		params.put("pwd", passWord.getText().toString());
		new AsyncNetUtil("loginIn", params,
				showProgressDialog("正在登录，请稍等")) {
			@Override
			public void onResult(String result) {
				// Three failure cases: an empty reply, an unparseable reply, and a reply whose
				// success flag is false, which shows the server's message.
				if (StringUtil.StringEmpty(result)) {
					showToast("登录失败");
				} else {
					LoginResultBean loginResult = JsonUtils.fromJson(result,
							LoginResultBean.class);
					if (loginResult == null) {
						showToast("登录失败");
					} else if (!loginResult.isSuccess()) {
						showToast(loginResult.getMsg()+"");
					} else {
						setUserInfo(loginResult.getData());
						SharedPreferences.Editor editor = preferences.edit();
						// Keeps the whole reply JSON under the key json; commit writes
						// synchronously before the screen closes.
						editor.putString("json", result);
						editor.commit();
						showToast("登录成功，请刷新数据");
						loginSucess();
					}
				}
			}
		}.execute();
	}

	/**
	 * RESULT_OK tells a caller that started this screen for a result that the login went through.
	 */
	private void loginSucess() {
		setResult(RESULT_OK);
		finish();
	}

}
