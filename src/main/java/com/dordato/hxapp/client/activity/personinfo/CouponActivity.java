/*
 * Loads the current user's coupons once from "myCoupons", sending userId and uuid, and shows them
 * in a pull-to-refresh list; the back button finishes the activity. No refresh listener is set, so
 * the list is filled only when the activity is created.
 */
package com.dordato.hxapp.client.activity.personinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.personinfo.adapter.CoupondAdapter;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.bean.TMycoupons;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedHashMap;

public class CouponActivity extends BaseActivity {
	private PullToRefreshListView listview;
	private TextView back;
	private TextView confir_pick;
	private CoupondAdapter adapter;
	private TMycoupons list;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.coupon_layout);
		init();
	}

	private void init() {
		listview = (PullToRefreshListView) findViewById(R.id.coupon_state_listview);
		back = (TextView) findViewById(R.id.coupon_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		query();
	}

	private void query() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// The numeric user id is concatenated with an empty string to form a string parameter.
		params.put("userId", getUserInfo().getUserid()+"");
		params.put("uuid", getUserInfo().getUuid());
		new AsyncNetUtil("myCoupons", params,showProgressDialog("正在加载........")) {

			@Override
			public void onResult(String string) {
				if (StringUtil.isBlank(string)) {
					showToast("获取失败！");
				} else {
					list=JsonUtils.fromJson(string, TMycoupons.class);
					// The adapter is created only for the first non-null parsed result. If
					// fromJson yields null, the list stays empty and no toast appears.
					if (adapter == null && list!=null) {
						adapter=new CoupondAdapter(list.getData(),CouponActivity.this);
						listview.setAdapter(adapter);
					}
				}
			}
		}.execute();
	}

}
