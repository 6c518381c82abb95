/*
 * Shows the empty-message screen that MessageActivity opens when its first load returns no
 * messages. Its back control closes it.
 */
package com.dordato.hxapp.client.activity.personinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activitysurport.BaseActivity;

/**
 * 	消息中心 没有消息提示页面
 */
public class HaveNoMsgActivity extends BaseActivity {
	/**
	 * 逛一逛
	 */
	private TextView goShoping;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.have_no_msg_layput);
		goShoping = (TextView) findViewById(R.id.goshoping);
		goShoping.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		// The back view is looked up and wired inline because no other code here needs it.
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
