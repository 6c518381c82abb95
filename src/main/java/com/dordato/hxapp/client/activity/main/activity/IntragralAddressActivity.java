/*
 * Shows the signed-in user's delivery addresses in a list loaded from the "getUserAddress" call,
 * and opens AddressActivity to add one when the list comes back empty or the add button is
 * pressed. When AddressActivity returns RESULT_OK, the list is fetched again. ConferAddrAdapter
 * reports a pick, a set-default or a delete back through the listener methods. A pick hands the
 * address to the calling screen and closes this one. Every server call first checks getUserInfo()
 * and goes to login instead when it is null.
 */
package com.dordato.hxapp.client.activity.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.adapter.ConferAddrAdapter;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.bean.TGoodsReceiptAddress;
import com.dordato.hxapp.client.json.AddressJson;
import com.dordato.hxapp.client.json.BaseResponce;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;

import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * 描述:地址
 * 
 * 类名称：IntragralAddressActivity
 */
public class IntragralAddressActivity extends BaseActivity implements
		ConferAddrAdapter.OnAddressSelectedListener {
	private ListView listView;
	private ConferAddrAdapter adapter;
	/**
	 * Request code for AddressActivity; onActivityResult reloads only when both this code and
	 * RESULT_OK come back.
	 */
	private static final int Add_address = 1003;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confer_addr);
		findViewById(R.id.ordes_back).setOnClickListener(
				new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		findViewById(R.id.add_addr).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startAddAddress();
			}
		});
		listView = (ListView) findViewById(R.id.list_view);
		getAddrData();
	}
	
	/**
	 * An empty response or an empty address array sends the user straight to the add screen, so a
	 * user with no addresses never sees an empty list here.
	 */
	private void getAddrData(){
		if(getUserInfo()==null){
			startLoginActivity();
		}else{
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("userid", getUserInfo().getId() + "");
			new AsyncNetUtil("getUserAddress", params, null) {
				
				@Override
				public void onResult(String result) {
					if(StringUtil.StringEmpty(result)){
						startAddAddress();
					}else{
						AddressJson aj = JsonUtils.fromJson(result, AddressJson.class);
						if(aj == null || aj.getData() == null || aj.getData().length==0){
							// Drops any adapter from an earlier load, so that rows deleted on the
							// server do not stay on screen after the last address is removed.
							listView.setAdapter(null);
							startAddAddress();
						}else{
							// The display width is read here and handed to the adapter together
							// with the fetched rows.
							adapter = new ConferAddrAdapter(Arrays.asList(aj.getData()), IntragralAddressActivity.this, getWindowManager().getDefaultDisplay().getWidth());
							adapter.setOnAddressSelectedListener(IntragralAddressActivity.this);
							listView.setAdapter(adapter);
						}
					}
					
				}
			}.execute();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Add_address && resultCode == RESULT_OK) {
			getAddrData();
		}
	}
	
	private void startAddAddress(){
		startActivityForResult(new Intent(this, AddressActivity.class), Add_address);
	}

	/**
	 * Sends type "modity" to "modityAddress" for the given addressId. On success it only shows a
	 * toast and does not reload the list.
	 */
	private void setDefault(TGoodsReceiptAddress address) {
		if (getUserInfo() == null) {
			startLoginActivity();
		} else {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("type", "modity");
			params.put("addressId", address.getAddressId()+"");
			params.put("userid", getUserInfo().getId() + "");
			new AsyncNetUtil("modityAddress", params,
					showProgressDialog("正在设置默认地址，请稍等 ")) {
				@Override
				public void onResult(String result) {
					if (StringUtil.StringEmpty(result)) {
						showToast("设置失败，请重试");
					} else {
						BaseResponce br = JsonUtils.fromJson(result,
								BaseResponce.class);
						if (br == null) {
							showToast("设置失败，请重试");
						} else if (br.isSuccess()) {
							showToast("设置成功");
						} else {
							// A server message is shown when present; otherwise the generic
							// failure text is used.
							showToast(StringUtil.StringEmpty(br.getMsg()) ? "设置失败，请重试"
									: (br.getMsg() + ""));
						}
					}

				}
			}.execute();
		}
	}
	
	/**
	 * Uses the same "modityAddress" call as setDefault, with type "delete".
	 */
	private void deleteAddress(TGoodsReceiptAddress address) {
		if (getUserInfo() == null) {
			startLoginActivity();
		} else {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("type", "delete");
			params.put("addressId", address.getAddressId()+"");
			params.put("userid", getUserInfo().getId() + "");
			new AsyncNetUtil("modityAddress", params,
					showProgressDialog("正在删除收货地址，请稍等 ")) {
				@Override
				public void onResult(String result) {
					if (StringUtil.StringEmpty(result)) {
						showToast("删除失败，请重试");
					} else {
						BaseResponce br = JsonUtils.fromJson(result,
								BaseResponce.class);
						if (br == null) {
							showToast("删除失败，请重试");
						} else if (br.isSuccess()) {
							showToast("删除成功");
							// Reloads after a delete so the removed row disappears; if nothing is
							// left, getAddrData opens the add screen.
							getAddrData();
						} else {
							showToast(StringUtil.StringEmpty(br.getMsg()) ? "删除失败，请重试"
									: (br.getMsg() + ""));
						}
					}

				}
			}.execute();
		}
	}
	
	@Override
	public void onAddressSelected(TGoodsReceiptAddress address) {
		Intent intent = new Intent();
		intent.putExtra("address", address);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	@Override
	public void onSetDefault(TGoodsReceiptAddress address) {
		setDefault(address);
	}
	@Override
	public void onDeleteAddress(TGoodsReceiptAddress address) {
		deleteAddress(address);
	}
}
