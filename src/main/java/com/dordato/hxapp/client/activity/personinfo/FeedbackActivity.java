/*
 * Lists four fixed feedback categories and opens FeedbackItemActivity for the tapped one, passing
 * the row index as the "type" extra.
 */
package com.dordato.hxapp.client.activity.personinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activitysurport.BaseActivity;

public class FeedbackActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView feedbacl_listview;
	private TextView back;
	/**
	 * Each entry's array index is the type FeedbackItemActivity receives. Reordering or inserting
	 * entries changes which category each type number means.
	 */
	private static final String[] strs = { "系统异常反馈", "系统改进意见", "缺货反馈", "商品意见反馈" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback_activity_layout);
		back = (TextView) findViewById(R.id.feedback_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		init();
	}

	private void init() {
		feedbacl_listview = (ListView) findViewById(R.id.feedbacl_listview);
		feedbacl_listview.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, strs));
		feedbacl_listview.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent in = new Intent();
		in.setClass(this, FeedbackItemActivity.class);
		// The position is sent as a decimal string; for example, the third row sends "2". The
		// receiver must read it as a String extra, not an int extra.
		in.putExtra("type", position + "");
		startActivity(in);
	}

}
