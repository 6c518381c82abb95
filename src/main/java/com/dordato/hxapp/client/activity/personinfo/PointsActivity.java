/*
 * Shows the user's points total and two record pages, points and exchange, in a ViewPager whose
 * current page is kept in step with a pair of radio buttons. Checking a button unchecks the other
 * one and moves the pager. Selecting a page by swiping checks the matching button, which runs the
 * checked-change path again. Page 0 is the points record and page 1 is the exchange record,
 * matching the fragment order built in init.
 */
package com.dordato.hxapp.client.activity.personinfo;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.personinfo.adapter.ViewPageAdapter;
import com.dordato.hxapp.client.activity.personinfo.fragment.ExchangeRecordFragment;
import com.dordato.hxapp.client.activity.personinfo.fragment.PointsRecordFragment;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.StringUtil;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class PointsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

	private RadioButton pointsButton;
	private RadioButton exchangeButton;
	private ViewPager viewpage;
	private LinkedList<Fragment> fragments;
	private PointsRecordFragment pointsFragment;
	private ExchangeRecordFragment exchangeFragment;
	private ViewPageAdapter adapter;
	private TextView recodeBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_points_activity_layout);
		init();
	}

	private void init() {

		pointsButton = (RadioButton) findViewById(R.id.account_type1);
		exchangeButton = (RadioButton) findViewById(R.id.account_type2);
		viewpage = (ViewPager) findViewById(R.id.account_viewpage);
		TextView textView=(TextView) findViewById(R.id.account_mony);
		// The points total is converted to text and set once, when the screen is created.
		textView.setText(getUserInfo().getUserIntegral()+"");
		recodeBack = (TextView) findViewById(R.id.recode_back);
		recodeBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PointsActivity.this.finish();
			}
		});
		if (fragments == null) {
			fragments = new LinkedList<Fragment>();
		}
		if (pointsFragment == null) {
			pointsFragment = new PointsRecordFragment();
		}

		if (exchangeFragment == null) {
			exchangeFragment = new ExchangeRecordFragment();
		}
		fragments.add(exchangeFragment);
		// Adding exchangeFragment and then putting pointsFragment at the front gives
		// [pointsFragment, exchangeFragment].
		// This is the order the page indices in the listeners assume.
		fragments.addFirst(pointsFragment);
		if (adapter == null) {
			adapter = new ViewPageAdapter(getFragmentManager(), fragments);
		}
		viewpage.setAdapter(adapter);

		viewpage.addOnPageChangeListener(this);
		pointsButton.setOnCheckedChangeListener(this);
		exchangeButton.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.account_type1:
			// Acting only on the checked state ignores the unchecked event that the other branch's
			// setChecked(false) produces.
			if (isChecked) {
				exchangeButton.setChecked(false);
				viewpage.setCurrentItem(0);
			}
			break;
		case R.id.account_type2:
			if (isChecked) {
				pointsButton.setChecked(false);
				viewpage.setCurrentItem(1);
			}
			break;
		}
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int position) {

		// Checking a button fires onCheckedChanged, which calls setCurrentItem with the page
		// already shown. CompoundButton.setChecked does not notify listeners when the state is
		// unchanged, so the round trip stops there.
		if (position == 0) {
			pointsButton.setChecked(true);
		} else if (position == 1) {
			exchangeButton.setChecked(true);
		}
	}
	
	/**
	 * Requests "getIntegralGoods" for the current user by id and uuid, with no progress dialog. A
	 * blank response shows a failure toast; any other response is not processed here.
	 */
	private void query() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("userId", getUserInfo().getUserid() + "");
		map.put("uuid", getUserInfo().getUuid());
		new AsyncNetUtil("getIntegralGoods", map, null) {

			@Override
			public void onResult(String string) {
				if (StringUtil.isBlank(string)) {
					showToast("获取失败！");
				}
			}
		}.execute();
	}
}
