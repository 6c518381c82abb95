/*
 * Shows the user's orders as six swipeable fragment pages in a ViewPager, kept in step with a
 * RadioGroup of tabs. init creates each fragment once and queues them in a fixed order: all,
 * pending payment, unshipped, inbound, review, refund. It then hands the list to the adapter.
 * Checking a tab moves the pager to that tab's child index, and selecting a page checks the radio
 * button at the same index, so the group's Nth child must match the Nth fragment. The back text
 * view finishes the activity.
 */
package com.dordato.hxapp.client.activity.personinfo;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.personinfo.adapter.ViewPageAdapter;
import com.dordato.hxapp.client.activity.personinfo.fragment.AllOrderFragment;
import com.dordato.hxapp.client.activity.personinfo.fragment.InboundOrderFragment;
import com.dordato.hxapp.client.activity.personinfo.fragment.PendingPaymentOrderFragment;
import com.dordato.hxapp.client.activity.personinfo.fragment.RefundOrderFragment;
import com.dordato.hxapp.client.activity.personinfo.fragment.UnreadReviewRecordFragment;
import com.dordato.hxapp.client.activity.personinfo.fragment.UnshippedOrderFragment;
import com.dordato.hxapp.client.activitysurport.BaseActivity;

import java.util.LinkedList;

/**
 * 我的订单Activity
 */
public class OrderActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener {
	
	private TextView ordes_back;	// 返回TextView
	private RadioGroup group;		// RadioGroup组
	private ViewPager viewpage;

	private AllOrderFragment allOrderf;					// 全部订单fragment
	private PendingPaymentOrderFragment pendingPaymentf;			// 待付款订单fragment
	private UnreadReviewRecordFragment reviewf;					// 待评价记录fragment
	private InboundOrderFragment inboundf;							// 出库fragment
	private RefundOrderFragment refundf;								// 退款fragment
	private UnshippedOrderFragment unshippedf;				// 待发货fragment
	/**
	 * Page order here is the index the tabs and pager share, so reordering the adds in init
	 * changes which tab opens which page.
	 */
	private LinkedList<Fragment> fragments;							// fragment集合
	private ViewPageAdapter adpater;									// viewpage适配器
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_orders_layout);	
		// Must run after setContentView, because every findViewById in init looks up ids inside
		// my_orders_layout.
		init();
	}

	/** 初始化控件及数据 */
	private void init() {
		ordes_back = (TextView) findViewById(R.id.ordes_back);
		ordes_back.setOnClickListener(this);
		group = (RadioGroup) findViewById(R.id.order_type_group);
		viewpage = (ViewPager) findViewById(R.id.order_viewpage);
		// Each field is created only when still null, so init reuses any instance that already
		// exists.
		if (fragments == null) {
			fragments = new LinkedList<>();
		}
		if (allOrderf == null) {
			allOrderf = new AllOrderFragment();
		}
		if (pendingPaymentf == null) {
			pendingPaymentf = new PendingPaymentOrderFragment();
		}
		if (unshippedf == null) {
			unshippedf = new UnshippedOrderFragment();
		}
		if (inboundf == null) {
			inboundf = new InboundOrderFragment();
		}
		if (reviewf == null) {
			reviewf = new UnreadReviewRecordFragment();
		}
		if (refundf == null) {
			refundf = new RefundOrderFragment();
		}
		// The add order fixes the page index: all 0, pending payment 1, unshipped 2, inbound 3,
		// review 4, refund 5.
		fragments.add(allOrderf);
		fragments.add(pendingPaymentf);
		fragments.add(unshippedf);
		fragments.add(inboundf);
		fragments.add(reviewf);
		fragments.add(refundf);
		// The adapter keeps a reference to this same list and is built with the platform
		// FragmentManager, matching the android.app.Fragment type of the pages.
		if (adpater == null) {			
			adpater = new ViewPageAdapter(getFragmentManager(), fragments);
		}
		viewpage.setAdapter(adpater);
		
		group.setOnCheckedChangeListener(this);
		// Swipes reach the tabs through this listener; taps reach the pager through
		// onCheckedChanged.
		viewpage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {			
			// The child at the selected position is cast to RadioButton, so every child of
			// order_type_group up to index 5 has to be a RadioButton.
			@Override
			public void onPageSelected(int position) {
				((RadioButton) group.getChildAt(position)).setChecked(true);
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	
	/**
	 * Compares checkedId with the ids of the first six children in turn and moves to the page of
	 * the first match. For example, checking the third child (index 2) shows the unshipped page.
	 * An id matching none of them leaves the pager where it is.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		if (group.getChildAt(0).getId() == checkedId) {

			viewpage.setCurrentItem(0);
		} else if (group.getChildAt(1).getId() == checkedId) {

			viewpage.setCurrentItem(1);
		} else if (group.getChildAt(2).getId() == checkedId) {

			viewpage.setCurrentItem(2);
		} else if (group.getChildAt(3).getId() == checkedId) {

			viewpage.setCurrentItem(3);
		} else if (group.getChildAt(4).getId() == checkedId) {

			viewpage.setCurrentItem(4);
		} else if (group.getChildAt(5).getId() == checkedId) {

			viewpage.setCurrentItem(5);
		}

	
	}	
	
	/**点击监听*/
	@Override
	public void onClick(View v) {
		// Only the back view is handled here; subclasses call this first and then handle their own
		// ids.
		switch (v.getId()) {
			case R.id.ordes_back:					// 返回
				finish();
			break;
			default:
			break;
		}	
	}
	
}
