/*
 * First step of password recovery: the user enters a phone number, requests an SMS code, then
 * moves on to the second step with the phone, the code and a session id. Typing sets verfyFlag
 * from the number's format. Tapping the code button posts a registration check, then getVerfyCode
 * starts a 120-second countdown worker and fires the code request. Both post setText messages that
 * handleMessage turns into label updates on the main thread.
 */
package com.dordato.hxapp.client.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.json.listbean.VerfyBeanArray;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.HttpUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;
import com.dordato.hxapp.client.utils.ThreadUtil;

import java.util.LinkedHashMap;

public class FindPwdFirstActivity extends BaseActivity implements
		View.OnClickListener, Handler.Callback {

	private EditText phoneNumber;
	private EditText verfyCode;
	private TextView getVerfyBtn;
	/**
	 * True while a new code may be requested; getVerfyCode clears it, and only handleMessage at
	 * zero or a failed request set it back.
	 */
	private boolean regetVerfy = true;
	/**
	 * Reply to the last successful code request; its session id goes to the next step, or an empty
	 * string if null.
	 */
	private VerfyBeanArray codeReply;
	private boolean verfyFlag = false;
	/**
	 * Seconds left on the countdown label, reset to 120 per request and decremented once per
	 * setText message.
	 */
	private int recount = 120;
	/**
	 * Loop condition for the countdown worker; setting it false ends the loop after its current
	 * one-second sleep.
	 */
	private boolean threadFlag = false;
	private Handler handler;
	private static final int setText = 1001;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_pwd_first);
		handler = new Handler(this);
		phoneNumber = (EditText) findViewById(R.id.phone_number);
		verfyCode = (EditText) findViewById(R.id.verfy_code);
		getVerfyBtn = (TextView) findViewById(R.id.get_verfy);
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
					} else {
						verfyFlag = false;
						getVerfyBtn
								.setBackgroundResource(R.drawable.edit_text_shape);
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
		findViewById(R.id.next_step).setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.get_verfy).setOnClickListener(this);
	}

	private void startRecountThread() {
		recount = 120;
		threadFlag = true;
		// Posts a setText tick about once a second until threadFlag turns false; only
		// handleMessage on the main thread changes the label.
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

	private void getVerfyCode(String userName) {

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		params.put("username", userName);

		// Cleared before the request so further taps during the countdown get the wait toast
		// instead of a second request.
		regetVerfy = false;
		startRecountThread();

		new AsyncNetUtil("msgCode", params, null) {
			@Override
			public void onResult(String result) {
				VerfyBeanArray verfyBeanArray = JsonUtils.fromJson(result,
						VerfyBeanArray.class);
				codeReply = verfyBeanArray;
				// On a missing or failed reply, recount 0 plus one setText message makes
				// handleMessage restore the button label at once.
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.next_step:
			if (StringUtil.isEditTextEmpty(phoneNumber)) {
				showToast(R.string.input_phone_please);
			} else if (StringUtil.isEditTextEmpty(verfyCode)) {
				showToast(R.string.input_verfy_code_please);
			} else {
				startActivity(new Intent(this, FindPwdSecondActivity.class)
						.putExtra("phone", phoneNumber.getText().toString().trim())
						.putExtra("code", verfyCode.getText().toString().trim())
						.putExtra("sessionId", codeReply == null ? "" : codeReply.getData().getSessionId()));
			}
			break;
		case R.id.get_verfy:
			final String username = phoneNumber.getText().toString().trim();
			if (TextUtils.isEmpty(username)) {
				showToast("账号不能为空");
				return;
			}
			LinkedHashMap<String, Object> params = new LinkedHashMap<String, Object>();
			
			params.put("username", username);
			
			HttpUtil.sendHttpPostRequest(
					"http://203.0.113.10:8080/hxms/userend/detectionPhoneRegister.do",
					params, new HttpUtil.HttpCallbackListener() {
						@Override
						public void onFinish(String response) {
							// The decision uses only verfyFlag and regetVerfy, not the check's
							// response.
							if (verfyFlag) {
								if (regetVerfy) {
									getVerfyCode(phoneNumber.getText()
											.toString());
								} else {
									showToast("验证码已发送，请稍等");
								}
							} else {
								showToast(R.string.phone_number_error);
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

	public boolean handleMessage(android.os.Message msg) {
		if (msg.what == setText) {
			// Example: starting at 120, ticks one to 120 show 120 down to 1; the 121st tick finds
			// 0, stops the worker and restores the label.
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
		// Returning false lets the Handler's own handleMessage run as well.
		return false;
	}
}
