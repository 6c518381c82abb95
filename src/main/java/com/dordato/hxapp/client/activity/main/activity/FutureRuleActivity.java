/*
 * Opens a screen whose WebView loads a fixed web page of futures trading rules when the activity
 * is created.
 */
package com.dordato.hxapp.client.activity.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.dordato.hxapp.client.R;

public class FutureRuleActivity extends Activity {

	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_future_rule);

		initViews();
	}

	private void initViews() {
		mWebView = (WebView) findViewById(R.id.id_futuew_rule);

		mWebView.loadUrl("http://203.0.113.10:8080/hxms/static/futurestradingregulations.shtml");
	}
}
