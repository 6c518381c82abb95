/*
 * Shows the signed-in user's profile as a list of rows and sends taps on those rows to edit
 * screens. initdata turns the user object held by MyApplication into ten single-entry maps, each
 * mapping a label to its display value, and PersonInfoAdapter renders them. init builds the
 * adapter once, and onResume rebuilds its list so that edits made in the launched screens appear
 * on return. onItemClick chooses the target screen by row position, so it depends on the order in
 * which initdata adds rows. The exit button clears the stored user with setUserInfo(null) and
 * closes the screen.
 */
package com.dordato.hxapp.client.activity.personinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.activity.ConferAddrActivity;
import com.dordato.hxapp.client.activity.personinfo.adapter.PersonInfoAdapter;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.app.MyApplication;
import com.dordato.hxapp.client.photo.CropHeadImageActivity;
import com.dordato.hxapp.client.utils.ToastUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class PersonalInfo extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Created once in init and kept for the activity's life; onResume swaps in a freshly built
	 * list instead of creating a new adapter.
	 */
	private PersonInfoAdapter adapter;
	private PullToRefreshListView listView;
	private TextView personBack;
	private MyApplication application;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_info_layout);
		init();
	}

	private void init() {
		application = (MyApplication) getApplication();
		listView = (PullToRefreshListView) findViewById(R.id.personinfo_detail_listview);
		personBack = (TextView) findViewById(R.id.personinfo_detail_back);
		TextView exitView = (TextView) findViewById(R.id.exit_login_button);
		exitView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setUserInfo(null);
				ToastUtil.getInstance().showToast(PersonalInfo.this,
						"退出登录成功!");
				PersonalInfo.this.finish();
			}
		});
		if (adapter == null) {

			LinkedList<Map<String, String>> list = initdata(application);
			adapter = new PersonInfoAdapter(list, PersonalInfo.this);
		}
		listView.setAdapter(adapter);

		// DISABLED turns off the pull-to-refresh gestures; the rows are rebuilt in onResume
		// instead.
		listView.setMode(PullToRefreshBase.Mode.DISABLED);
		listView.setOnItemClickListener(this);
		personBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PersonalInfo.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onCreate and again each time the user comes back from an edit screen,
		// rebuilding the rows from the current user object so that changed values appear.
		if (adapter != null) {
			adapter.setList(initdata((MyApplication) getApplication()));
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Each map holds one key, the row label, mapped to its value; rows with nothing to show, such
	 * as the password and address entries, get an empty value. Only the avatar, gender and
	 * birthday lookups are wrapped in try/catch. If one of them throws, its row falls back to an
	 * empty string, "未知性别" or the "请填写生日" placeholder respectively.
	 */
	private LinkedList<Map<String, String>> initdata(MyApplication application) {
		LinkedList<Map<String, String>> list = new LinkedList<Map<String, String>>();
		HashMap<String, String> hashMap1 = new HashMap<String, String>();
		try {
			hashMap1.put("头像", application.getUserInfo().getUserHeadImg());
		} catch (Exception e) {
			hashMap1.put("头像", "");
			e.printStackTrace();
		}
		list.add(hashMap1);

		HashMap<String, String> hashMap2 = new HashMap<String, String>();
		hashMap2.put("昵称", application.getUserInfo().getUserNickname());
		list.add(hashMap2);

		HashMap<String, String> hashMap3 = new HashMap<String, String>();

		try {
			// Gender code 0 maps to 男 and 1 maps to 女. Any other code, or an exception such as
			// calling intValue on a null gender, gives 未知性别.
			if (application.getUserInfo().getUserGender().intValue() == 0) {
				hashMap3.put("性别", "男");
			} else if (1 == application.getUserInfo().getUserGender()
					.intValue()) {
				hashMap3.put("性别", "女");
			} else {
				hashMap3.put("性别", "未知性别");
			}
		} catch (Exception e) {
			hashMap3.put("性别", "未知性别");
			e.printStackTrace();
		}

		list.add(hashMap3);
		HashMap<String, String> hashMap4 = new HashMap<String, String>();
		// s starts as the placeholder and keeps it only if the lookup throws; a lookup that
		// returns normally replaces it with whatever it returns.
		String s = "请填写生日";
		try {
			s = application.getUserInfo().getUserDirthday();
		} catch (Exception e) {

		}
		hashMap4.put("生日", s);
		list.add(hashMap4);
		HashMap<String, String> hashMap5 = new HashMap<String, String>();
		hashMap5.put("个性签名", application.getUserInfo().getUserSignature());
		list.add(hashMap5);
		HashMap<String, String> hashMap6 = new HashMap<String, String>();
		hashMap6.put("常驻地", application.getUserInfo().getUserOfficeAddress());
		list.add(hashMap6);
		HashMap<String, String> hashMap7 = new HashMap<String, String>();
		hashMap7.put("手机号", application.getUserInfo().getUserCellphone());
		list.add(hashMap7);
		HashMap<String, String> hashMap8 = new HashMap<String, String>();
		hashMap8.put("修改密码", "");
		list.add(hashMap8);
		HashMap<String, String> hashMap9 = new HashMap<String, String>();
		hashMap9.put("地址管理", "");
		list.add(hashMap9);
		HashMap<String, String> hashMap11 = new HashMap<String, String>();
		hashMap11.put("支付密码设置", "");
		list.add(hashMap11);
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Without a logged-in user, every tap goes to login instead of an edit screen.
		if (getUserInfo() == null) {
			startLoginActivity();
		} else {
			// Positions run one ahead of initdata's list indices: position 1 is the avatar row at
			// index 0, and position 10 is the payment-password row at index 9. Reordering or
			// adding rows in initdata requires shifting these branches to match.
			if (position == 1) {
				Intent address = new Intent(this, CropHeadImageActivity.class);
				Bundle bundle = new Bundle();
				startActivity(address);
			} else if (position == 2) {
				// Several fields share this edit screen; the "tag" extra names the user field to
				// change and "title" gives the heading to show.
				Intent address = new Intent(this,
						ModifiyUserInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("tag", "userNickname");
				bundle.putString("title", "昵称修改");
				address.putExtras(bundle);
				startActivity(address);
			} else if (position == 3) {
				Intent address = new Intent(this,
						ModifiyUserInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("tag", "userGender");
				bundle.putString("title", "修改性别");
				address.putExtras(bundle);
				startActivity(address);
			} else if (position == 4) {
				Intent address = new Intent(this,
						ModifiyUserInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("tag", "userDirthday");
				bundle.putString("title", "修改生日");
				// Only the birthday edit also receives the current value, under "br".
				bundle.putString("br",
						application.getUserInfo().getUserDirthday());
				address.putExtras(bundle);
				startActivity(address);
			} else if (position == 5) {
				Intent address = new Intent(this,
						ModifiyUserInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("tag", "userSignature");
				bundle.putString("title", "修改个性签名");
				address.putExtras(bundle);
				startActivity(address);
			} else if (position == 6) {
				Intent address = new Intent(this,
						ModifiyUserInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("tag", "userOfficeAddress");
				bundle.putString("title", "修改常驻地");
				address.putExtras(bundle);
				startActivity(address);
			} else if (position == 7) {
				// the phone number row is not editable
			} else if (position == 8) {
				// Password change reuses the same edit screen with the tag "mpwd".
				Intent address = new Intent(this,
						ModifiyUserInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("tag", "mpwd");
				bundle.putString("title", "修改密码");
				address.putExtras(bundle);
				startActivity(address);
			} else if (position == 9) {
				Intent address = new Intent(this, ConferAddrActivity.class);
				startActivity(address);
			} else if (position == 10) {
				Intent address = new Intent(this, ModifyPayPwd.class);
				startActivity(address);
			}
		}

	}
}
