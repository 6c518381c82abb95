/*
 * Shows a pull-to-refresh list with pinned sections, backed by a BussinessAdapter. It also has a
 * back button and a button that opens ShopActivityDetail. init does all the wiring once from
 * onCreate.
 */
package com.dordato.hxapp.client.activity.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.adapter.BussinessAdapter;
import com.dordato.hxapp.client.utils.RefreshInfoUtil;
import com.dordato.hxapp.client.views.PulltoRefreshPinnedSectionListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.LinkedList;

public class BusinessStoreActivity extends Activity {

	private PulltoRefreshPinnedSectionListView listview;
	private BussinessAdapter adapter;

	private LinkedList<Object> list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.business_store_activity_layout);

		init();
	}

	private void init() {
		listview = (PulltoRefreshPinnedSectionListView) findViewById(R.id.business_listview);
		findViewById(R.id.business_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						finish();
					}
				});
		findViewById(R.id.go_shop).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BusinessStoreActivity.this,
						ShopActivityDetail.class);
				startActivity(intent);
			}
		});
		// The adapter is built only when none exists. Its list holds twenty empty strings, which
		// give the adapter twenty rows.
		if (adapter == null) {
			list = new LinkedList<Object>();
			for (int i = 0; i < 20; i++) {
				list.add("");
			}
			adapter = new BussinessAdapter(this, getFragmentManager(), list);
		}
		listview.setAdapter(adapter);
		// BOTH allows pulling from the top and from the bottom. No refresh listener is attached
		// here, so a pull only shows the tip text that initListViewTipText sets.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		RefreshInfoUtil.initListViewTipText(listview);
	}
}
