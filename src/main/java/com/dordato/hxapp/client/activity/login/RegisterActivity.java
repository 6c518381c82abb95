/*
 * Registration screen: the user enters phone, SMS code and password, and a successful registration
 * is followed by an automatic login. Tapping the code button posts a registration check whose
 * success flag reaches handler as an ISREGISTER message; handleMessage then starts the 120-second
 * countdown and the code request through getVerfyCode. The countdown worker and request callbacks
 * share recount, threadFlag and regetVerfy with handleMessage, which alone updates the button
 * label. register sends the code with the session id of the last code reply, then loginIn stores
 * the reply and opens MainActivity.
 */
package com.dordato.hxapp.client.activity.login;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.activity.MainActivity;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.json.BaseResponce;
import com.dordato.hxapp.client.json.LoginResultBean;
import com.dordato.hxapp.client.json.listbean.VerfyBeanArray;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.HttpUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.SessionAsyncNetUtil;
import com.dordato.hxapp.client.utils.StringUtil;
import com.dordato.hxapp.client.utils.ThreadUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity implements View.OnClickListener,
		Handler.Callback {

	private EditText phoneNumber;
	private EditText passWord;
	private EditText verfyCode;
	private TextView getVerfyBtn;
	/**
	 * Starts true; in this class it is only ever set to true, by the watcher.
	 */
	private boolean verfyFlag = true;
	private boolean regetVerfy = true;
	private VerfyBeanArray codeReply;
	/**
	 * Seconds shown on the countdown label; reset to 120 per request and decremented once per
	 * setText message.
	 */
	private int recount = 120;
	private boolean threadFlag = false;
	private Handler handler;
	/**
	 * setText and ISREGISTER are distinct what values, both handled in handleMessage.
	 */
	private static final int setText = 1001;
	public static final int ISREGISTER = 1;
	private SharedPreferences preferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_register);

		handler = new Handler(this);

		phoneNumber = (EditText) findViewById(R.id.phone_number);
		passWord = (EditText) findViewById(R.id.password);
		verfyCode = (EditText) findViewById(R.id.verfy_code);
		getVerfyBtn = (TextView) findViewById(R.id.get_verfy);
		preferences = getSharedPreferences("dgclient", MODE_PRIVATE);
		phoneNumber.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (!StringUtil.isEditTextEmpty(phoneNumber)) {
					String phone = phoneNumber.getText().toString().trim();
					if (StringUtil.isPhoneNumber(phone)) {
						getVerfyBtn
								.setBackgroundResource(R.drawable.verfy_code_btn);
						verfyFlag = true;
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		findViewById(R.id.register).setOnClickListener(this);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.get_verfy).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.register:
			register();
			break;
		case R.id.login:
			startActivity(new Intent(this, LoginActivity.class));
			finish();
			break;
		case R.id.get_verfy:
			final String username = phoneNumber.getText().toString().trim();
			if (TextUtils.isEmpty(username)) {
				showToast("注册账号不能为空");
				// An empty phone field stops here, before any request.
				return;
			}
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			params.put("username", username);
			HttpUtil.sendHttpPostRequest(
					"http://203.0.113.10:8080/hxms/userend/detectionPhoneRegister.do",
					params, new HttpUtil.HttpCallbackListener() {
						@Override
						public void onFinish(String response) {
							try {
								// The handler was created on the main thread in onCreate, so
								// posting through it moves the result to where handleMessage runs.
								Message msg = new Message();
								JSONObject object = new JSONObject(response);
								// optBoolean yields false when success is absent, which
								// handleMessage treats as already registered; invalid JSON sends
								// no message at all.
								boolean isRegister = object.optBoolean("success");
								msg.what = ISREGISTER;
								msg.obj = isRegister;
								handler.sendMessage(msg);
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						@Override
						public void onError(Exception e) {
						}
					});
			break;
		default:
			break;
		}
	}

	private void getVerfyCode(String userName) {

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		params.put("username", userName);

		// Cleared before the request so taps during the countdown only get the wait toast.
		regetVerfy = false;
		startRecountThread();

		new AsyncNetUtil("msgCode", params, null) {
			@Override
			public void onResult(String result) {
				VerfyBeanArray verfyBeanArray = JsonUtils.fromJson(result,
						VerfyBeanArray.class);
				codeReply = verfyBeanArray;
				// On failure, recount 0 plus one setText message restores the label right away and
				// allows another request.
				if (verfyBeanArray == null || !verfyBeanArray.isSuccess()) {
					codeReply = null;
					recount = 0;
					regetVerfy = true;
					threadFlag = false;
					if (handler != null) {
						handler.sendEmptyMessage(setText);
					}
				}
			}
		}.execute();

	}

	private void startRecountThread() {
		recount = 120;
		threadFlag = true;
		// Ticks about once a second until threadFlag is false; the worker never touches views
		// itself.
		ThreadUtil.THREAD_EXECUTOR.execute(new Runnable() {

			@Override
			public void run() {
				while (threadFlag) {
					if (handler != null) {
						handler.sendEmptyMessage(setText);
					}
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {

						e.printStackTrace();
					}
				}
			}
		});

	}

	/**
	 * Field values are sent untrimmed, unlike the trimmed phone used for the registration check.
	 */
	private void register() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		params.put("username", phoneNumber.getText().toString());
		params.put("code", verfyCode.getText().toString());
		params.put("pwd", passWord.getText().toString());
		
		// The session id comes from the last successful code reply, or an empty string when none
		// arrived.
		new SessionAsyncNetUtil("registered", params,
				showProgressDialog("正在注册账号，请稍等"), codeReply == null ? "" : codeReply
						.getData().getSessionId()) {
			@Override
			public void onResult(String result) {
				Log.e("registered", result+"");
				BaseResponce baseResponse = JsonUtils.fromJson(result,
						BaseResponce.class);
				if (baseResponse == null) {
					showToast("注册失败,请重试");
				} else if (baseResponse.isSuccess()) {
					// On success the same phone and password are used to log in straight away.
					loginIn();
					finish();
				} else {
					showToast(baseResponse.getMsg()+"");
				}
			}
		}.execute();
	}

	private void loginIn() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		
		params.put("username", phoneNumber.getText().toString());
		params.put("pwd", passWord.getText().toString());
		new AsyncNetUtil("loginIn", params,
				showProgressDialog("正在登录，请稍等")) {
			@Override
			public void onResult(String result) {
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
						// Stores the reply in the dgclient preferences under json, the same place
						// LoginActivity writes, then opens MainActivity and finishes with
						// RESULT_OK.
						setUserInfo(loginResult.getData());
						SharedPreferences.Editor edit = preferences.edit();
						edit.putString("json", result);
						edit.commit();
						showToast("注册成功，请刷新数据");
						startActivity(new Intent(RegisterActivity.this, MainActivity.class));
						loginSucess();
					}
				}
			}
		}.execute();
	}

	private void loginSucess() {
		setResult(RESULT_OK);
		finish();
	}

	public boolean handleMessage(android.os.Message msg) {
		if (msg.what == setText) {
			// Example: from 120, ticks one to 120 show 120 down to 1; the 121st finds 0, stops the
			// worker and restores the label.
			if (recount == 0) {
				threadFlag = false;
				regetVerfy = true;
				getVerfyBtn.setText(getResources().getString(
						R.string.get_verfy_code));
			} else {
				getVerfyBtn.setText("重新获取(" + recount + ")");
				recount--;
			}

		}
		if (msg.what == ISREGISTER) {
			boolean isRegister = (Boolean) msg.obj;
			// A true success flag from the check means the number may be registered; false shows
			// the already-registered toast.
			if (isRegister) {
				if (verfyFlag) {
					if (regetVerfy) {
						getVerfyCode(phoneNumber.getText().toString());
					} else {
						showToast("验证码已发送，请稍等");
					}
				} else {
					showToast(R.string.phone_number_error);
				}
			} else {
				showToast("已经注册过了！！！");
			}
		}
		// Returning false lets the Handler's own handleMessage run too.
		return false;
	}
}
