/*
 * Shows one points-redeemable goods item passed in the launching Intent and lets a logged-in user
 * redeem one unit of it. onCreate reads the item and either closes with a toast or fills the text
 * views and image gallery. The exchange button checks the user's points, then opens the address
 * picker for a result. onActivityResult stores the chosen address and at once posts the redemption
 * request, and a successful JSON reply updates the cached user points before the screen closes.
 * The receive-address row opens the same picker, so choosing an address there also submits a
 * redemption.
 */
package com.dordato.hxapp.client.activity.main.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.adapter.GalleryAdapter;
import com.dordato.hxapp.client.bean.TGoodsReceiptAddress;
import com.dordato.hxapp.client.bean.TIntegralGoods;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.StringUtil;
import com.dordato.hxapp.client.views.MyGallery;

import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityDetailActivity extends BaseActivity implements Handler.Callback {
	private TIntegralGoods integralGoods;
	/**
	 * Stays null until the address picker returns; the exchange button only acts while it is null.
	 */
	private TGoodsReceiptAddress receiptAddress = null;

	private GalleryAdapter galleryAdapter;
	private MyGallery myGallery;
	/**
	 * Request code that ties the picker's result back to this screen in onActivityResult.
	 */
	private final static int ADDRESS_CODE = 10086;
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_detail);
		handler = new Handler(this);
		// A missing bundle or a wrong extra type is treated the same as no item, so the screen
		// closes.
		try {
			integralGoods = (TIntegralGoods) getIntent().getExtras()
					.getSerializable("TIntegralGoods");
		} catch (Exception e) {
			integralGoods = null;
		}
		if (integralGoods == null) {
			showToast("积分商品信息加载失败，请重试");
			finish();
		} else {
			initViews();
		}
	}

	private void initViews() {
		setTextViewText(integralGoods.getGoodsName(), R.id.goods_name);
		setTextViewText("" + integralGoods.getNeedIntegeral(), R.id.jifen_count);
		setTextViewText("￥" + integralGoods.getMarketPrice() + "元",
				R.id.goods_current_price);
		setTextViewText("" + integralGoods.getIntegralGoodsbalance(),
				R.id.surplus_stock_num);
		setTextViewText("" + integralGoods.getIntegralGoodsSales(),
				R.id.sold_num);
		TextView tv = (TextView) findViewById(R.id.goods_introduce);
		tv.setText(Html.fromHtml(integralGoods.getGoodsIntroduction()));

		findViewById(R.id.direct_detail_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		findViewById(R.id.receive_address).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivityForResult(new Intent(
								ActivityDetailActivity.this,
								IntragralAddressActivity.class), ADDRESS_CODE);
					}
				});

		findViewById(R.id.exchange_immediately).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (getUserInfo() == null)
							startLoginActivity();
						else {
							// Once an address has been chosen, further presses do nothing.
							if (receiptAddress == null) {
								int userInt = getUserInfo().getUserIntegral();
								int xxInt = integralGoods.getNeedIntegeral();
								// For example, an item needing 500 points with a user holding 300
								// shows a toast quoting 300, and the picker is not opened.
								if (xxInt > userInt) {
									showToast("积分不足，不能兑换（你的积分为："
											+ userInt + "）");
								} else {
									startActivityForResult(new Intent(
											ActivityDetailActivity.this,
											IntragralAddressActivity.class),
											ADDRESS_CODE);
								}
							}
						}
					}
				});

		initGallery();
	}

	/**
	 * Needs receiptAddress and a logged-in user to be set, which onActivityResult and the exchange
	 * button arrange; the quantity is always sent as 1.
	 */
	private void exchangeGoods() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("addressId", "" + receiptAddress.getAddressId());
		params.put("integralGoodsid", "" + integralGoods.getIntegralGoodsid());
		params.put("integralGoodsnum", "1");
		params.put("userid", "" + getUserInfo().getId());
		params.put("uuid", getUserInfo().getUuid());
		new AsyncNetUtil("redemption", params,
				showProgressDialog("正在提交兑换申请，请稍等")) {
			@Override
			public void onResult(String string) {
				// An empty reply keeps the screen open for a retry, while any non-empty reply ends
				// in finish(), even on failure or a JSON error.
				if (StringUtil.StringEmpty(string))
					showToast("兑换失败，请重试");
				else {
					try {
						JSONObject json = new JSONObject(string);
						if (json.getBoolean("success")) {
							showToast("兑换成功,请等待工作人员联系");
							JSONObject json2 = new JSONObject(json
									.getString("data"));
							// Copies the new balance from data.userIntegral into the stored user,
							// so the next points check uses it.
							if (json2 != null)
								getUserInfo().setUserIntegral(
										json2.getInt("userIntegral"));
							handler.sendEmptyMessage(1);
						} else
							showToast("兑换失败");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					finish();
				}
			}
		}.execute();
	}

	private void initGallery() {
		myGallery = (MyGallery) findViewById(R.id.my_gallery);

		// Image ids are joined by "%pic%", so "a%pic%b" yields two gallery entries.
		String[] ids = integralGoods.getGallery().split("%pic%");

		galleryAdapter = new GalleryAdapter(this, ids);
		myGallery.setAdapter(galleryAdapter);
		myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker leaves the address and the views unchanged.
		if (requestCode == ADDRESS_CODE && resultCode == Activity.RESULT_OK) {
			receiptAddress = (TGoodsReceiptAddress) data
					.getSerializableExtra("address");
			// The chosen address replaces the row's text, and the exchange request is sent without
			// a further tap.
			setTextViewText(receiptAddress.getConsigneeDetailedAddress(),
					R.id.receive_address);
			exchangeGoods();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Returning false tells the Handler the message was not consumed here, so it falls through
		// to its own handleMessage.
		return false;
	}
}
