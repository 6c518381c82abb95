/*
 * Lists receipt addresses in an adapter whose callbacks drive three actions. Picking an address
 * returns it to the caller. Deleting one or setting it as default posts to the "modityAddress"
 * endpoint with a "type" parameter. Adding goes through AddressActivity. Network calls run through
 * AsyncNetUtil, whose onResult callback handles the reply. After an add comes back with RESULT_OK,
 * or after a delete succeeds, queryAddress replaces the adapter with a freshly fetched list, so
 * listView and adapter are reassigned whenever the data changes.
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
import com.dordato.hxapp.client.json.BuyItNowBean;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;

import java.util.Arrays;
import java.util.LinkedHashMap;

/**
 * Lists the addresses carried in the "BuyItNowBean" extra, and the user's addresses fetched again
 * once one is added or deleted. Picking one returns it under "address" with RESULT_OK and closes
 * the screen.
 */
public class ManagementAddrActivity extends BaseActivity implements ConferAddrAdapter.OnAddressSelectedListener {
	private ListView listView;
	private ConferAddrAdapter adapter;
	/**
	 * Stays null when the extra can't be read, and getAddrData then shows nothing.
	 */
	private BuyItNowBean bnb=null;
	/**
	 * Request code shared by both launches of AddressActivity; onActivityResult refreshes only for
	 * this code.
	 */
	private static final int Add_address = 1003;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confer_addr);
		try{
			// With no extras at all, getExtras() returns null and this line throws, so the catch
			// opens AddressActivity at once. If extras exist but lack the key, the cast of null
			// succeeds, bnb is null and nothing is launched.
			bnb=(BuyItNowBean) getIntent().getExtras().get("BuyItNowBean");
		}catch(Exception e){
			bnb=null;
			startActivityForResult(new Intent(ManagementAddrActivity.this,AddressActivity.class),Add_address);
		}
		findViewById(R.id.ordes_back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.add_addr).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				startActivityForResult(new Intent(ManagementAddrActivity.this, AddressActivity.class), Add_address);
			}
		});
		listView=(ListView) findViewById(R.id.list_view);
		// An empty array leaves the list without an adapter, so nothing shows until a fetch.
		if(bnb!=null && bnb.getAddresses()!=null && bnb.getAddresses().length>0){
			getAddrData();
		}
	}
	private void getAddrData(){
		// no address data was passed in, nothing to show
		if(bnb==null || bnb.getAddresses()==null){
			return;
		}
		// The screen width in pixels is passed to the adapter, with this activity as the selection
		// listener.
		adapter=new ConferAddrAdapter(Arrays.asList(bnb.getAddresses()), this, getWindowManager().getDefaultDisplay().getWidth());
		adapter.setOnAddressSelectedListener(this);
		listView.setAdapter(adapter);
	}
	/**
	 * Fetches the user's addresses and lists them in place of those the screen holds.
	 */
	private void queryAddress(){
		LinkedHashMap<String, String>params=new LinkedHashMap<String, String>();
		params.put("userid", getUserInfo().getId()+"");
		new AsyncNetUtil("getUserAddress", params, null){
			@Override
			public void onResult(String string) {
				AddressJson aj=JsonUtils.fromJson(string, AddressJson.class);
				// A reply that fails to parse or has no data leaves the current list as it is,
				// with no message.
				if(aj!=null && aj.getData()!=null){
					adapter=new ConferAddrAdapter(Arrays.asList(aj.getData()), ManagementAddrActivity.this, getWindowManager().getDefaultDisplay().getWidth());
					adapter.setOnAddressSelectedListener(ManagementAddrActivity.this);
					listView.setAdapter(adapter);
				}
			}
		}.execute();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The list is fetched again, with the new address. The returned data is not read.
		if(requestCode==Add_address && resultCode==RESULT_OK){
			queryAddress();
		}
	}
	private void setDefault(final TGoodsReceiptAddress address) {
		// Without a logged-in user the login screen opens and no request is sent; deleteAddress
		// does the same.
		if (getUserInfo()==null) {
			startLoginActivity();
			return;
		}
		LinkedHashMap<String, String>params=new LinkedHashMap<String, String>();
		// One endpoint serves both actions: "modity" sets the default here, and "delete" in
		// deleteAddress removes the address.
		params.put("type", "modity");
		params.put("addressId", address.getAddressId()+"");
		params.put("userid", getUserInfo().getId()+"");
		new AsyncNetUtil("modityAddress", params, showProgressDialog("正在设置默认地址，请稍等 ")){
			@Override
			public void onResult(String string) {
					if(StringUtil .StringEmpty(string)){
						showToast("设置失败，请重试");
					}else{
						BaseResponce br=JsonUtils.fromJson(string, BaseResponce.class);
						if(br==null){
							showToast("设置失败，请重试");
						}else{
							// Success only shows a toast; unlike a delete, the list is not fetched
							// again.
							if(br.isSuccess()){
								showToast("设置成功");
							}else{
								// The server's message is shown when present, and an empty or null
								// one falls back to the generic failure text.
								showToast(StringUtil .StringEmpty(br .getMsg())?"设置失败，请重试":br.getMsg()+"");
							}
						}
					}
			}
		}.execute();
	}
	private void deleteAddress(final TGoodsReceiptAddress address){
		if (getUserInfo()==null) {
			startLoginActivity();
			return;
		}
		LinkedHashMap<String, String>params=new LinkedHashMap<String, String>();
		params.put("type", "delete");
		params.put("addressId", address.getAddressId()+"");
		params.put("userid", getUserInfo().getId()+"");
		new AsyncNetUtil("modityAddress", params, showProgressDialog("正在删除收货地址，请稍等 ")){
			@Override
			public void onResult(String string) {
				if(StringUtil .StringEmpty(string)){
					showToast("删除失败，请重试");
				}else{
					BaseResponce br=JsonUtils.fromJson(string, BaseResponce.class);
					if(br==null){
						showToast("删除失败，请重试");
					}else{
						if(br.isSuccess()){
							showToast("删除成功");
							// The list is fetched again, without the deleted address.
							queryAddress();
						}else{
							showToast(StringUtil .StringEmpty(br .getMsg())?"删除失败，请重试":br.getMsg()+"");
						}
					}
				}
			}
		}.execute();
	}

	@Override
	public void onAddressSelected(TGoodsReceiptAddress address) {
		Intent intent = new Intent();
		// putExtra accepts the address only because its type is Serializable or Parcelable.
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
