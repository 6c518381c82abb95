/*
 * Settings screen that routes four buttons through one click handler. Back closes it, and the two
 * password entries open their editing screens. Logout clears the in-memory user and the stored
 * login reply before closing.
 */
package com.dordato.hxapp.client.activity.personinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activitysurport.BaseActivity;

/**
 * 设置: change the login or pay password, or log out.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setting_layout);
		findViewById(R.id.setting_back).setOnClickListener(this);
		findViewById(R.id.modifypwd).setOnClickListener(this);
		findViewById(R.id.modifypwd_pay).setOnClickListener(this);
		findViewById(R.id.exit_login_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_back:
			finish();
			break;
		case R.id.modifypwd:
			// The password entry opens ModifiyUserInfoActivity with the "tag" value "mpwd" and the
			// title to show, both passed as bundle extras.
			Intent modify = new Intent(this, ModifiyUserInfoActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("tag", "mpwd");
			bundle.putString("title", "修改密码");
			modify.putExtras(bundle);
			startActivity(modify);
			break;
		case R.id.modifypwd_pay:
			startActivity(new Intent(this, ModifyPayPwd.class));
			break;
		case R.id.exit_login_button:
			// 退出登录: the user and the saved login answer are both dropped.
			setUserInfo(null);
			// commit writes synchronously, so the "json" key is gone from the "dgclient"
			// preferences before finish runs.
			getSharedPreferences("dgclient", MODE_PRIVATE).edit().remove("json").commit();
			finish();
			break;
		default:
			break;
		}
	}
}
