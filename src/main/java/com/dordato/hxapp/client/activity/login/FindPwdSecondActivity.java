/*
 * Second step of password recovery: reads the phone, code and sessionId extras put by the first
 * step, validates the two password fields and submits the new password. A checkbox toggles both
 * fields between visible and masked text. On a successful reply it returns to the login screen and
 * finishes itself.
 */
package com.dordato.hxapp.client.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.json.BaseResponce;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.SessionAsyncNetUtil;
import com.dordato.hxapp.client.utils.StringUtil;

import java.util.LinkedHashMap;

public class FindPwdSecondActivity extends BaseActivity {

	private EditText newPassWord;
	private EditText conferPassword;
	private CheckBox checkBox;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_find_pwd_second_step);
		newPassWord = (EditText) findViewById(R.id.new_password);
		conferPassword = (EditText) findViewById(R.id.confer_password);

		checkBox = (CheckBox) findViewById(R.id.check_password);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Plain TYPE_CLASS_TEXT shows the characters; adding TYPE_TEXT_VARIATION_PASSWORD
				// masks them again.
				if (isChecked) {

					newPassWord.setInputType(InputType.TYPE_CLASS_TEXT);
					conferPassword.setInputType(InputType.TYPE_CLASS_TEXT);
				} else {
					newPassWord
							.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					conferPassword
							.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
			}
		});
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {


			@Override
			public void onClick(View v) {
				if (StringUtil.isEditTextEmpty(newPassWord)) {
					showToast(R.string.input_new_password_please);
				} else if (StringUtil.isEditTextEmpty(conferPassword)) {
					showToast(R.string.confer_new_password_please);
				} else if (!newPassWord.getText().toString().equals(conferPassword.getText().toString())) {
					showToast("两次输入的密码不相同");
				} else {
					savePassword();
				}
			}
		});

	}

	private void savePassword() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("username", getIntent().getStringExtra("phone"));
		params.put("code", getIntent().getStringExtra("code"));
		params.put("newpwd", newPassWord.getText().toString());
		// The sessionId extra from the first step is passed along with the request; it is empty
		// when the first step had no successful code reply.
		new SessionAsyncNetUtil("updateUserForgetPwd", params, showProgressDialog("修改中....."),
				getIntent().getStringExtra("sessionId")) {
			@Override
			public void onResult(String result) {
				BaseResponce baseResponse = JsonUtils.fromJson(result, BaseResponce.class);
				// A null parse result and a failed reply are told apart: the first gets a generic
				// toast, the second the server's message.
				if (baseResponse == null) {
					showToast("修改失败");
				} else if (baseResponse.isSuccess()) {
					showToast("修改成功");
					// CLEAR_TOP brings an existing LoginActivity back by finishing the activities
					// above it in the task, instead of stacking a second copy.
					startActivity(new Intent(FindPwdSecondActivity.this, LoginActivity.class)
							.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
					finish();
				} else {
					showToast(baseResponse.getMsg() + "");
				}
			}
		}.execute();
	}
}
