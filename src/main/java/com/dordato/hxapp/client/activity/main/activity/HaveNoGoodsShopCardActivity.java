/*
 * Empty shopping-cart screen: the go-shopping text opens MainActivity with the int extra
 * "havenogoodscard" set to 1, and the back view finishes this screen.
 */
package com.dordato.hxapp.client.activity.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activitysurport.BaseActivity;

public class HaveNoGoodsShopCardActivity extends BaseActivity {
	private TextView goShoping;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.have_no_goods_shopcar_layput);
		goShoping = (TextView) findViewById(R.id.goshoping);
		goShoping.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(HaveNoGoodsShopCardActivity.this,MainActivity.class);
				Bundle bundle = new Bundle();
				// The flag is put in a Bundle and attached with putExtras, so MainActivity reads
				// it as an ordinary int extra.
				bundle.putInt("havenogoodscard", 1);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				HaveNoGoodsShopCardActivity.this.finish();
			}
		});
	}
}
