/*
 * Shows the user's favourites in two ViewPager pages, goods at index 0 and shops at index 1,
 * switched by two radio buttons; the back button finishes the activity. Checking a button moves
 * the pager, and selecting a page by swiping sets both buttons explicitly. The fragment list is
 * handed to the adapter first and filled afterwards, before the pager is given the adapter.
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
import com.dordato.hxapp.client.activity.personinfo.fragment.CollectionGoodsFragment;
import com.dordato.hxapp.client.activity.personinfo.fragment.CollectionShopFragment;
import com.dordato.hxapp.client.activitysurport.BaseActivity;

import java.util.LinkedList;

public class CollectionsActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {
	private RadioButton shopb, goodsb;
	private LinkedList<Fragment> fragments;
	private ViewPageAdapter adpter;
	private ViewPager viewpager;
	private CollectionShopFragment shop;
	private CollectionGoodsFragment goods;
	private TextView collections_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collections_layout);
		init();
	}

	private void init() {
		shopb = (RadioButton) findViewById(R.id.shop_type1);
		goodsb = (RadioButton) findViewById(R.id.goods_type1);
		collections_back = (TextView) findViewById(R.id.collections_back);
		collections_back.setOnClickListener(this);

		shopb.setOnCheckedChangeListener(this);
		goodsb.setOnCheckedChangeListener(this);
		viewpager = (ViewPager) findViewById(R.id.collection_viewpage);
		// The list is created together with the adapter, so the adapter holds the same list object
		// the next lines fill. Both fragments are added before setAdapter, so the pager sees two
		// pages.
		if (adpter == null) {
			fragments = new LinkedList<Fragment>();
			adpter = new ViewPageAdapter(getFragmentManager(), fragments);
		}
		if (goods == null) {
			goods = new CollectionGoodsFragment();
		}
		if (shop == null) {
			shop = new CollectionShopFragment();
		}
		// This order fixes the page indexes, goods 0 and shop 1, which the switches below depend
		// on.
		fragments.add(goods);
		fragments.add(shop);
		viewpager.setAdapter(adpter);
		viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// Both buttons are set here because onCheckedChanged only moves the pager and
				// never unchecks the other button. Checking a button then calls setCurrentItem on
				// the page already shown.
				switch (position) {
				case 0:
					shopb.setChecked(false);
					goodsb.setChecked(true);
					break;
				case 1:
					goodsb.setChecked(false);
					shopb.setChecked(true);
					break;
				}

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.goods_type1:
			if (isChecked) {
				viewpager.setCurrentItem(0);
			}
			break;
		case R.id.shop_type1:
			if (isChecked) {
				viewpager.setCurrentItem(1);
			}
			break;

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.collections_back:
			finish();
			break;

		}
	}

}
