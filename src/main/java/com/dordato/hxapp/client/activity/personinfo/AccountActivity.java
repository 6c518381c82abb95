/*
 * Shows the logged-in user's balance and two record pages, recharge and expenses, in a ViewPager
 * kept in step with two radio buttons. If there is no user info, init only starts login, and the
 * views, fragments and listeners are left unset. Checking a button moves the pager and unchecks
 * the other button. Swiping checks the matching button, whose listener then sets the page already
 * shown. The recharge button opens RechargeActivity.
 */
package com.dordato.hxapp.client.activity.personinfo;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.personinfo.adapter.ViewPageAdapter;
import com.dordato.hxapp.client.activity.personinfo.fragment.ExpensesRecordFragment;
import com.dordato.hxapp.client.activity.personinfo.fragment.RechargeRecordFragment;
import com.dordato.hxapp.client.activitysurport.BaseActivity;

import java.util.LinkedList;

public class AccountActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener, ViewPager.OnPageChangeListener{
	private RadioButton rechargeRecord,expensesRecord;
	private ViewPager viewpage;
	private TextView recodeBack;
	private TextView btn_cz;
	private TextView account_mony;
	private RechargeRecordFragment  rfragment;
	private ExpensesRecordFragment efragment;
	private LinkedList<Fragment> fragments;
	private ViewPageAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_account_activity_layout);
		init();
	}
	private void init() {
		if (getUserInfo() == null) {
			startLoginActivity();
		}else{
			rechargeRecord=(RadioButton) findViewById(R.id.account_type1);
			expensesRecord=(RadioButton) findViewById(R.id.account_type2);
			viewpage=(ViewPager) findViewById(R.id.account_viewpage);
			recodeBack=(TextView) findViewById(R.id.recode_back);
			btn_cz=(TextView) findViewById(R.id.btn_cz);
			btn_cz.setOnClickListener(new android.view.View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent in=new Intent();
					in.setClass(AccountActivity.this, RechargeActivity.class);
					startActivity(in);
				}
			});
			
			account_mony=(TextView) findViewById(R.id.account_mony);
			// A null balance shows "0"; otherwise the value's string form is shown through
			// concatenation with an empty string.
			account_mony.setText(getUserInfo().getUserBalance() == null ? "0":""+getUserInfo().getUserBalance());
			
			
			recodeBack.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			if (fragments==null) {
				fragments=new LinkedList<Fragment>();
			}
			if (rfragment==null) {
				rfragment =new RechargeRecordFragment();
			}
			if (efragment==null) {
				efragment=new ExpensesRecordFragment();
			}
			
			// add puts the expenses fragment in first, then addFirst places recharge in front of
			// it. This gives recharge index 0 and expenses index 1, the indexes used in
			// onCheckedChanged and onPageSelected.
			fragments.add(efragment);
			fragments.addFirst(rfragment);
			if (adapter==null) {
				adapter=new ViewPageAdapter(getFragmentManager(), fragments);
			}
			viewpage.setAdapter(adapter);
			viewpage.addOnPageChangeListener(this);
			
			rechargeRecord.setOnCheckedChangeListener(this);
			expensesRecord.setOnCheckedChangeListener(this);
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.account_type1:
			if (isChecked) {
				// When this clears the other button, its own callback gets isChecked false and
				// does nothing, so the page is set only once.
				expensesRecord.setChecked(false);
				viewpage.setCurrentItem(0);
			}
			break;
		case R.id.account_type2:
			if (isChecked) {
				rechargeRecord.setChecked(false);
				viewpage.setCurrentItem(1);
			}
			break;
		}
	}
	@Override
	public void onPageScrollStateChanged(int state) {
		
		
	}
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
		
	}
	@Override
	public void onPageSelected(int position) {
		// Only positions 0 and 1 exist, because the adapter holds exactly two fragments.
		if (position==0) {
			rechargeRecord.setChecked(true);
		} else if (position==1) {
			expensesRecord.setChecked(true);
		}
	}
	

}
