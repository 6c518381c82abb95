/*
 * Lists the signed-in user's delivery addresses from "getUserAddress" and lets the user add,
 * delete or set a default address. Adding opens AddressActivity for a result, and setting a
 * default or deleting posts to "modityAddress"; each success reloads the list through
 * queryAddress. Row actions reach this activity through the listener set in setAdapterListener.
 * When launched with a BuyItNowBean extra, tapping an address returns it to the caller under
 * "address" and closes.
 */
package com.dordato.hxapp.client.activity.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.adapter.ConferAddrAdapter;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.app.MyApplication;
import com.dordato.hxapp.client.bean.Address;
import com.dordato.hxapp.client.bean.TGoodsReceiptAddress;
import com.dordato.hxapp.client.json.BaseResponce;
import com.dordato.hxapp.client.json.BuyItNowBean;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;

import java.util.LinkedHashMap;
import java.util.List;

public class ConferAddrActivity extends BaseActivity {
	private ListView listView;
	/**
	 * Request code for AddressActivity, matched in onActivityResult.
	 */
	private static final int Add_address = 1003;
	/**
	 * Non-null only when the launching intent carries BuyItNowBean; this switches on returning a
	 * tapped address.
	 */
	private BuyItNowBean bnb = null;
	private ImageView emptyImg;
	private TextView hintTv;
	private ConferAddrAdapter adapter;
	List<TGoodsReceiptAddress>  list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confer_addr);
		emptyImg = (ImageView) findViewById(R.id.empty_img);
		hintTv = (TextView) findViewById(R.id.hint_tv);
		try {
			// getExtras() is null when the intent has no extras, and a value of another type fails
			// the cast; both exceptions are caught and leave bnb null.
			bnb = (BuyItNowBean) getIntent().getExtras()
					.get("BuyItNowBean");
		} catch (Exception e) {
			e.printStackTrace();
			bnb = null;
		}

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
				startActivityForResult(new Intent(ConferAddrActivity.this,
						AddressActivity.class), Add_address);
			}
		});
		listView = (ListView) findViewById(R.id.list_view);
		queryAddress();
	}

	private void queryAddress() {
		// Without a signed-in user the login screen opens and nothing is loaded.
		if (getUserInfo() == null) {
			startLoginActivity();
		} else {
			
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("userid", ((MyApplication) getApplication()).getUserInfo().getUserid()
					.toString());
			new AsyncNetUtil("getUserAddress", params,
					showProgressDialog("获取收货地址，请稍等")) {
				@Override
				public void onResult(String result) {
					// An empty reply, unparseable JSON or an unsuccessful flag each only show a
					// toast and leave the current list unchanged.
					if (StringUtil.StringEmpty(result)) {
						showToast("获取收货地址失败");
					} else {
						Address lrb = JsonUtils.fromJson(result,
								Address.class);
						if (lrb == null) {
							showToast("获取收货地址失败");
						} else {
							if (!lrb.isSuccess()) {
								showToast("查询出错了.....");
							} else {
								// An empty list shows the empty image and hint and any other size
								// hides them, so deleting the last address brings them back on
								// reload.
								if(lrb.getData().size()==0){
									emptyImg.setVisibility(View.VISIBLE);
									hintTv.setVisibility(View.VISIBLE);
								}else{
									emptyImg.setVisibility(View.GONE);
									hintTv.setVisibility(View.GONE);
								}
								list = lrb.getData();
								// The adapter is given the screen width from the default display.
								adapter = new ConferAddrAdapter(list, ConferAddrActivity.this, getWindowManager().getDefaultDisplay().getWidth());
								setAdapterListener();
								listView.setAdapter(adapter);
							}
						}
					}
				}
			}.execute();
		}
	}

	private void setAdapterListener() {
		if(adapter !=null)
		{
			// Routes the adapter's three row actions back to this activity.
			adapter.setOnAddressSelectedListener(new ConferAddrAdapter.OnAddressSelectedListener() {
				
				@Override
				public void onSetDefault(TGoodsReceiptAddress item) {
					  setDefault(item) ;
					
				}
				
				@Override
				public void onDeleteAddress(TGoodsReceiptAddress item) {
					deleteAddress(item);
					
				}
				
				@Override
				public void onAddressSelected(TGoodsReceiptAddress item) {
					// Without a BuyItNowBean the tap does nothing here.
					if(bnb !=null){
						Intent intent = new Intent();
						intent.putExtra("address", item);
						ConferAddrActivity.this.setResult(RESULT_OK, intent);
						finish();
					}
				}
			});
		}
		listView.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The list is reloaded only when AddressActivity reports RESULT_OK.
		if (requestCode == Add_address && resultCode == RESULT_OK) {
			queryAddress();
		}
	}
	private void setDefault(TGoodsReceiptAddress address) {
		if (getUserInfo() == null) {
			startLoginActivity();
		} else {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			// setDefault and deleteAddress use the same endpoint and differ only in type, "modity"
			// or "delete".
			params.put("type", "modity");
			params.put("addressId", address.getAddressId() + "");
			params.put("userid", getUserInfo().getId() + "");
			new AsyncNetUtil("modityAddress", params, showProgressDialog("正在设置默认地址，请稍等 ")) {
				@Override
				public void onResult(String result) {
					if (StringUtil.StringEmpty(result)) {
						showToast("设置失败，请重试");
					} else {
						BaseResponce br = JsonUtils.fromJson(result,
								BaseResponce.class);
						if (br == null) {
							showToast("设置失败，请重试");
						} else {
							if (br.isSuccess()) {
								showToast("设置成功");
								// Reloads so the list shows the new default as the server now
								// stores it.
								queryAddress();
							} else {
								
								// Shows the server's msg when it has one, else a generic retry
								// message.
								showToast(StringUtil.StringEmpty(br.getMsg())?"设置失败，请重试":br.getMsg()+"");
							}
						}
					}
				}
			}.execute();
		}
	}
	/**
	 * 删除收货地址
	 */
	private void deleteAddress(TGoodsReceiptAddress address) {
		if (getUserInfo() == null) {
			startLoginActivity();
		} else {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("type", "delete");
			params.put("addressId", address.getAddressId() + "");
			params.put("userid", getUserInfo().getId() + "");
			new AsyncNetUtil("modityAddress", params, showProgressDialog("正在删除收货地址，请稍等 ")) {
				@Override
				public void onResult(String result) {
					if (StringUtil.StringEmpty(result)) {
						showToast("删除失败，请重试");
					} else {
						BaseResponce br = JsonUtils.fromJson(result,
								BaseResponce.class);
						if (br == null) {
							showToast("删除失败，请重试");
						} else {
							if (br.isSuccess()) {
								showToast("删除成功");
								// Reloads so the deleted address leaves the list, and the empty
								// hint shows if none remain.
								queryAddress();
							} else {
								showToast(StringUtil.StringEmpty(br.getMsg())?"删除失败，请重试":br.getMsg()+"");
							}
						}
					}
				}
			}.execute();
		}
	}
}
