/*
 * Shows a feedback form whose heading depends on the "type" extra and sends the typed text to the
 * "feedback" endpoint. onCreate reads the type and wires the back control, then init sets the
 * heading and the submit handler. A submit without logged-in user info opens the login screen
 * instead. Otherwise it posts the type, text, user id and uuid, and it closes the page only when
 * the reply's "success" flag is true.
 */
package com.dordato.hxapp.client.activity.personinfo;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.StringUtil;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 留言反馈编填写页面
 *
 */
public class FeedbackItemActivity extends BaseActivity {
	/**
	 * 返回按钮
	 */
	private TextView back;
	/**
	 * 提交按钮
	 */
	private Button sub_feedback;
	/**
	 * 问题描述编辑
	 */
	private EditText content;
	/**
	 * 标题（异常 缺货 改进）
	 */
	private TextView feedback_title;
	
	/**
	 * 由启动本页面的 Intent 传入的反馈类型（0~3）
	 */
	private String	type;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// type is read before init runs, because init uses it to pick the heading and the submit
		// handler sends it as feedbackType.
		type = getIntent().getStringExtra("type");
		setContentView(R.layout.feedback_activity_layout_item);
		back = (TextView) findViewById(R.id.feedback_back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// init runs after setContentView because every view it looks up comes from that layout.
		init();
	}

	private void init() {
		feedback_title = (TextView) findViewById(R.id.feedback_title);
		// Only "0" to "3" set a heading; any other value leaves the title text as the layout
		// defines it.
		if(type.equals("0")){
			feedback_title.setText("系统异常反馈");
		}
		if(type.equals("1")){
			feedback_title.setText("系统改进意见");
		}
		if(type.equals("2")){
			feedback_title.setText("缺货反馈");
		}
		if(type.equals("3")){
			feedback_title.setText("商品意见反馈");
		}
		
		
		content = (EditText) findViewById(R.id.content);
		
		sub_feedback = (Button) findViewById(R.id.sub_feedback);
		sub_feedback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no user info nothing is sent; the user is taken to login and must tap
				// submit again afterwards.
				if(getUserInfo()==null){
					startLoginActivity();
				}else{
					LinkedHashMap<String, String> httpParams = new LinkedHashMap<String, String>();

					httpParams.put("feedbackType", type);
					httpParams.put("feedbaceContent", content.getText().toString());
					httpParams.put("userid",""+getUserInfo().getId());
					httpParams.put("uuid", getUserInfo().getUuid());
					// The request goes to the "feedback" action with these parameters and a
					// progress dialog, and the reply text arrives in onResult.
					new AsyncNetUtil("feedback", httpParams, showProgressDialog("正在提交，请稍等")) {
						@Override
						public void onResult(String result) {
							// An empty reply is treated as a failed submit, and the page stays
							// open so the text can be sent again.
							if (StringUtil.StringEmpty(result)) {
								showToast("反馈失败");
								return;
							} else {
								Log.e("反馈", result);

								try {
									JSONObject json = new JSONObject(result);
									// getBoolean throws JSONException when "success" is missing or
									// not a boolean; the catch below only prints the trace, so no
									// toast is shown in that case.
									boolean success = json.getBoolean("success");
									if (success) {
										showToast("反馈成功");
										// The page closes only after a confirmed success, which
										// returns the user to the screen that opened it.
										finish();
									} else {
										showToast("反馈失败");
										return;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}

							}
						}
					}.execute();
				}
				
			}

		});
	}

}
