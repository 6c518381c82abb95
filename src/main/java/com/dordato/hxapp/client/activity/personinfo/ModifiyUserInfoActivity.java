/*
 * Edits one profile field of the logged-in user, or changes the login password, depending on the
 * "tag" extra. onCreate reads the extras, stores the tag on the item view and shows the matching
 * input: the gender spinner, the birthday picker, or the old and new password fields. The confirm
 * button goes through onClick, which sends password mode to modifyPwd and every other tag to
 * modify. modify posts the field to "modifyUserItem", updates the cached user info on success and
 * closes. modifyPwd posts to "updateUserLoginPwd", then logs the user out and leaves only the
 * login screen open.
 */
package com.dordato.hxapp.client.activity.personinfo;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.login.LoginActivity;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.app.MyApplication;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.DateUtil;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

public class ModifiyUserInfoActivity extends BaseActivity implements
		OnClickListener {

	private Spinner userGender;
	/**
	 * item is the generic text input, and its tag holds the field key sent to the server. In
	 * password mode it serves as the repeated new password that onClick compares with newpwd.
	 */
	private TextView confirm, item, title, newpwd, oldpwd;
	private EditText userDirthday;
	/**
	 * Created only in the birthday branch of onCreate. It holds the date the picker opens on and
	 * the date it writes back to.
	 */
	private Calendar calendar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_userinfo);
		confirm = (TextView) findViewById(R.id.confirm);
		item = (TextView) findViewById(R.id.item);
		userGender = (Spinner) findViewById(R.id.userGender);
		userDirthday = (EditText) findViewById(R.id.userBir);
		newpwd = (EditText) findViewById(R.id.newpwd);
		oldpwd = (EditText) findViewById(R.id.oldpwd);
		
		// The picker opens on calendar's date. Its month is zero-based like Calendar.MONTH, so it
		// is copied across unchanged.
		userDirthday.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				new DatePickerDialog(ModifiyUserInfoActivity.this,
						new DatePickerDialog.OnDateSetListener() {
							@Override
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								calendar.set(Calendar.YEAR, year);
								calendar.set(Calendar.MONTH, monthOfYear);
								calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
								userDirthday.setText(DateUtil
										.dateToYYYYMMDD(calendar.getTime()));
							}
						}, calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH)).show();
			}
		});
		
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		confirm.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		Bundle b = getIntent().getExtras();
		if (b != null) {
			title.setText(b.getString("title"));
			// The tag later becomes the map key in modify and selects which cached field is
			// updated after success.
			item.setTag(b.getString("tag"));
			if ("userGender".equals(b.getString("tag"))) {
				userGender.setVisibility(View.VISIBLE);
				item.setVisibility(View.GONE);
			} else if ("userDirthday".equals(b.getString("tag"))) {
				userDirthday.setVisibility(View.VISIBLE);
				item.setVisibility(View.GONE);
				calendar = Calendar.getInstance();
				// A missing or unparsable "br" extra makes DateUtil.toDate fail, and the field
				// then starts at today's date.
				try {
					calendar.setTime(DateUtil.toDate(b.getString("br"),
							"yyyy-MM-dd"));
				} catch (Exception e) {
					calendar.setTime(new Date());
				}
				userDirthday.setText(DateUtil.dateToYYYYMMDD(calendar.getTime()));
			}else if("mpwd".equals(getIntent().getExtras().getString("tag"))){
				oldpwd.setVisibility(View.VISIBLE);
				newpwd.setVisibility(View.VISIBLE);
				item.setHint("请输入新密码");
				item.setInputType(EditorInfo.TYPE_CLASS_TEXT
						| EditorInfo.TYPE_TEXT_VARIATION_PASSWORD);
			}
		}
	}

	private void modify() {
		if (getUserInfo() == null) {
			startLoginActivity();
			return;
		}
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		// Concatenating a null id yields the text "null", which toString turns into "".
		map.put("userid", toString("" + getUserInfo().getUserid()));
		map.put("uuid", toString(getUserInfo().getUuid()));

		// Gender is sent as "0" or "1" through toGnederString, not as the spinner label.
		if ("userGender".equals(getIntent().getExtras().getString("tag"))) {
			map.put(
					"" + item.getTag(),
					toGnederString(""
							+ userGender.getSelectedItem().toString()));
		} else if ("userDirthday".equals(getIntent().getExtras().getString(
				"tag"))) {
			map.put("" + item.getTag(), toString("" + userDirthday.getText()));
		} else {
			map.put("" + item.getTag(), toString("" + item.getText()));
		}
		new AsyncNetUtil("modifyUserItem", map,
				showProgressDialog("修改中.....")) {

			@Override
			public void onResult(String result) {
				// Any non-empty reply counts as success; its content is not parsed. Only the
				// listed tags update the cached user, and any other tag just closes the screen.
				if ("".equals(result) || result == null) {
					showToast("修改失败");
				} else {
					showToast("修改成功");
					if ("userNickname".equals(item.getTag())) {
						getUserInfo().setUserNickname(
								item.getText().toString());
					} else if ("userGender".equals(item.getTag())) {
						getUserInfo().setUserGender(
								Integer.valueOf(toGnederString(userGender
										.getSelectedItem().toString())));
					} else if ("userOfficeAddress".equals(item.getTag())) {
						getUserInfo().setUserOfficeAddress(
								item.getText().toString());
					} else if ("userSignature".equals(item.getTag())) {
						getUserInfo().setUserSignature(
								item.getText().toString());
					} else if ("userDirthday".equals(item.getTag())) {
						getUserInfo().setUserDirthday(
								userDirthday.getText().toString());
					} 
					finish();
				}
			}
		}.execute();

	}

	/**
	 * Maps the label "男" to "0" and every other label to "1", so an unexpected label is stored as
	 * 1.
	 */
	private String toGnederString(String str) {
		return "男".equals(str) ? "0" : "1";
	}

	@Override
	public void onClick(View v) {
		// The new password must match item and be non-empty. Two empty fields therefore also get
		// the "passwords differ" toast.
		if ("mpwd".equals(getIntent().getExtras().getString("tag"))) {
			if (newpwd.getText().toString()
					.equals(item.getText().toString())&&!"".equals(newpwd.getText().toString())) {
				modifyPwd();
			}else{
				showToast("两次输入的密码不相同");
			}
		} else {
			modify();
		}
	}

	/**
	 * Treats both null and the literal "null" produced by string concatenation as empty.
	 */
	private String toString(String str) {
		return "null".equals(str) || str == null ? "" : str;
	}
	
	private void modifyPwd() {
		if (getUserInfo() == null) {
			startLoginActivity();
			return;
		}
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userid", toString("" + getUserInfo().getUserid()));
		map.put("uuid", toString(getUserInfo().getUuid()));
		map.put("oldpwd", toString(""+oldpwd.getText()));
		map.put("newpwd", toString(""+newpwd.getText()));
		new AsyncNetUtil("updateUserLoginPwd",map,showProgressDialog("修改中.....")){

			@Override
			public void onResult(String result) {
				if ("".equals(result) || result == null) {
					showToast("修改失败");
				}else{
					showToast("修改成功");
					// Clearing the cached user forces a fresh login. The login screen is started
					// before the loop, and the loop skips classes ending in "LoginActivity", so
					// the new login screen survives while other tracked, unfinished screens close.
					MyApplication application=(MyApplication)getApplication();
					application.setUserInfo(null);
					Intent intent=new Intent(ModifiyUserInfoActivity.this, LoginActivity.class);
					startActivity(intent);
					for (Activity activity : application.getActivityList()) {
						if (activity!=null&&!activity.isFinishing()&&!activity.getClass().getName().endsWith("LoginActivity")) {
							activity.finish();
						}
					}

				}
				
			}
		}.execute();
		
	}

}
