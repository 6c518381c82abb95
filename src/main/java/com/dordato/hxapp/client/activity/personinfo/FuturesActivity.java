/*
 * Shows a two-page pager of futures fragments, with two radio buttons kept in step with the
 * current page. Checking a button clears the other and moves the pager to that page. Swiping to a
 * page checks the matching button, which runs onCheckedChanged again and sets the same page. Page
 * indexes 0 and 1 tie the buttons to the fragment order built in init.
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
import com.dordato.hxapp.client.activity.personinfo.fragment.FuturesStateFragment;
import com.dordato.hxapp.client.activity.personinfo.fragment.PurchasedFuturesFragment;
import com.dordato.hxapp.client.activitysurport.BaseActivity;

import java.util.LinkedList;

/**
 * 期货页面
 *
 */
public class FuturesActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
	/**
	 * 两个页签切换按钮
	 */
	private RadioButton purchasedButton, stateButton;
	/**
	 * ViewPage
	 */
	private ViewPager viewpage;
	/**
	 * viewPage 适配器
	 */
	private ViewPageAdapter adapter;
	/**
	 * 列表
	 */
	private LinkedList<Fragment> fragments;

	/**
	 * 返回按钮
	 */
	private TextView recodeBack;
	
	/**
	 * 已购期货（第一页）
	 */
	private PurchasedFuturesFragment purchasedFragment;

	/**
	 * 期货状态（第二页）
	 */
	private FuturesStateFragment stateFragment;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.future_activity_layout);
		init();
	}

	private void init() {
		purchasedButton = (RadioButton) findViewById(R.id.account_type1);
		stateButton = (RadioButton) findViewById(R.id.account_type2);
		
		viewpage = (ViewPager) findViewById(R.id.review_viewpage);
		recodeBack = (TextView) findViewById(R.id.recode_back);
		recodeBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Each object is created only when its field is still null; on a new activity all are
		// null, so every one is built here.
		if(fragments == null){
			fragments = new LinkedList<Fragment>();
		}
		if(purchasedFragment == null){
			purchasedFragment = new PurchasedFuturesFragment();
		}
		if(stateFragment == null){
			stateFragment = new FuturesStateFragment();
		}
		// stateFragment is added first, then purchasedFragment is put in front, so page 0 is
		// PurchasedFuturesFragment and page 1 is FuturesStateFragment. The indexes in
		// onCheckedChanged and onPageSelected rely on this order.
		fragments.add(stateFragment);
		fragments.addFirst(purchasedFragment);
		
		if(adapter == null){
			// The adapter serves the fragments list through the activity's fragment manager, so
			// the list order is the page order.
			adapter = new ViewPageAdapter(getFragmentManager(), fragments);
		}
		viewpage.setAdapter(adapter);
		// The activity itself listens for page changes so a swipe can update the radio buttons.
		viewpage.addOnPageChangeListener(this);
		
		purchasedButton.setOnCheckedChangeListener(this);
		stateButton.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the event that checks a button acts; the unchecked events caused by
		// setChecked(false) below fall through without moving the pager, which keeps the two
		// listeners from looping.
		switch (buttonView.getId()) {
		case R.id.account_type1:
			if(isChecked){
				// The other button is cleared here so only one tab shows as checked.
				stateButton.setChecked(false);
				viewpage.setCurrentItem(0);
			}
			break;
		case R.id.account_type2:
			if(isChecked){
				purchasedButton.setChecked(false);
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
		// setChecked(true) fires onCheckedChanged, which clears the other button and calls
		// setCurrentItem with the index already shown.
		if(position == 0){
			purchasedButton.setChecked(true);
		}else if(position == 1){
			stateButton.setChecked(true);
		}
	}
}
