/*
 * Shows the points rules by loading a fixed page from a hard-coded server address into a WebView;
 * it extends plain Activity rather than BaseActivity.
 */
package com.dordato.hxapp.client.activity.main.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.dordato.hxapp.client.R;

/**
 * 积分规则
 *
 */
public class IntegralRuleActivity extends Activity {
	
	private WebView mWebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_integral_rule);
		initViews();
	}
	
	private void initViews() {
		mWebView=(WebView) findViewById(R.id.id_integral_rule_web);
		mWebView.loadUrl("http://203.0.113.10:8080/hxms/static/integralrule.shtml");
	}

}
