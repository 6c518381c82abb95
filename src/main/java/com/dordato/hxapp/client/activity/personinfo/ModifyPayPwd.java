/*
 * Sets the payment password with an SMS code. Tapping securityCode while no countdown runs
 * requests a code for the user's cellphone and starts a background thread that counts down from 60
 * seconds. That thread sends each remaining second to handleMessage, which updates the label. The
 * code reply is kept in codeReply, and modifyPwd sends its session id together with the code and
 * new password. A success reply marks the cached user as having a payment password and closes the
 * screen.
 */
package com.dordato.hxapp.client.activity.personinfo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.json.listbean.VerfyBeanArray;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.SessionAsyncNetUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ModifyPayPwd extends BaseActivity implements Callback {

	private TextView code, securityCode, pwd;
	/**
	 * Created in onCreate on the main thread, so messages from the countdown thread are handled
	 * there and may touch the views.
	 */
	private Handler handler;
	private Thread thread;
	/**
	 * Null until a successful code reply arrives, and reset to null on failure; modifyPwd then
	 * sends an empty session id.
	 */
	private VerfyBeanArray codeReply;
	private boolean loop = true, regetVerfy = false, threadFlag = true;
	/**
	 * Written by the click handler and decremented by the countdown thread, which stops when it
	 * reaches 0.
	 */
	private int countdown = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifypaypwd_layout);
		handler = new Handler(this);
		// Without a logged-in user the screen redirects to login before any button is wired.
		if (getUserInfo() == null) {
			startLoginActivity();
			return;
		}
		code = (TextView) findViewById(R.id.code);
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.confirm).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				modifyPwd();
			}
		});
		securityCode = (TextView) findViewById(R.id.securityCode);
		pwd = (TextView) findViewById(R.id.pwd);
		
		securityCode.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (getUserInfo() == null) {
					startLoginActivity();
					return;
				}
				// countdown holds the seconds left. A new code can only be requested at 0, so taps
				// during a countdown do nothing.
				if (countdown == 0) {
					countdown = 60;
					getVerfyCode(getUserInfo().getUserCellphone());
					// counts down once per second, reporting the remaining seconds to the handler
					thread = new Thread(new Runnable() {
						@Override
						public void run() {
							while (countdown != 0) {
								try {
									handler.sendEmptyMessage(--countdown);
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
							}
						}
					});
					// As a daemon thread, the countdown does not keep the process alive.
					thread.setDaemon(true);
					thread.start();
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		loop = false;
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only values 0 to 59 update the label. The first message is 59 because countdown is
		// decremented before sending, and 0 restores the resend text.
		if (msg.what < 60) {
			if (msg.what == 0) {
				securityCode.setText("重新获取");
			} else {
				securityCode.setText("验证码已发送(" + msg.what + "s)可以发送");
			}
		}
		// Returning false lets the Handler go on to its own handleMessage, as the Callback
		// contract defines.
		return false;
	}

	private void getVerfyCode(String phone) {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("username", phone);
		regetVerfy = false;
		new AsyncNetUtil("msgCode", map, null) {

			@Override
			public void onResult(String result) {
				// The parsed reply is kept in codeReply, and its session id goes with the password
				// update.
				VerfyBeanArray vba = JsonUtils.fromJson(result,
						VerfyBeanArray.class);
				codeReply = vba;
				if (vba == null || !vba.isSuccess()) {
					codeReply = null;
					regetVerfy = true;
					threadFlag = false;
					if (handler != null) {
						// 61 falls outside the 0–59 range that handleMessage displays, so the
						// label keeps counting down.
						handler.sendEmptyMessage(61);
					}
				}
			}
		}.execute();
	}

	private void modifyPwd() {
		if (getUserInfo() == null) {
			startLoginActivity();
			return;
		}
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("username", getUserInfo().getUserCellphone());
		map.put("userid", getUserInfo().getUserid().toString());
		// Both the code and the password must be non-empty before anything is sent.
		if ("".equals(code.getText().toString()) || "".equals(pwd.getText().toString())) {
			showToast("验证码或者密码不能为空");
		} else {
			map.put("code", "" + code.getText());
			map.put("paypwd", "" + pwd.getText());
			regetVerfy = false;
			// The session id from the code reply ties this request to the session that issued the
			// code.
			new SessionAsyncNetUtil("updateUserPayPwd",map,null,codeReply==null?"":codeReply.getData().getSessionId()){

				@Override
				public void onResult(String result) {
					if ("".equals(result) || result == null) {
						showToast("修改失败");
					} else {
						try {
							HashMap<String, Object> map = (HashMap<String, Object>) JsonUtils.fromJson(
									result, Map.class);
							// The screen closes only when "success" is true. A missing key fails
							// the Boolean unboxing, and the catch below handles that.
							if ((Boolean) map.get("success")) {
								getUserInfo().setIspwd(true);
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
				}
			}.execute();
		
		}
	}


}
