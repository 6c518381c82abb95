/*
 * Shows the user's shopping cart as one MyShopCarView per cart entry, stacked in a linear layout,
 * keeps a running total of their prices, and sends the chosen goods to checkout. getMyShopCar
 * loads the cart from the server and addData rebuilds the views; deleting an item or returning
 * successfully from order confirmation reloads it. The pay button gathers selected goods into
 * listData and refuses selections drawn from more than one cart view. Otherwise complete and
 * buyGoods post them and open the confirmation screen for a result.
 */
package com.dordato.hxapp.client.activity.main.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.bean.TShopcarts;
import com.dordato.hxapp.client.json.BuyItNowJsonGouwc;
import com.dordato.hxapp.client.json.ShopCarJson;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;
import com.dordato.hxapp.client.utils.ThreadUtil;
import com.dordato.hxapp.client.views.MyShopCarView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车页面
 */
public class ShoppingCartActivity extends BaseActivity {
	/**
	 * Request code for the confirmation screen, matched again in onActivityResult.
	 */
	private static final int BuySucess = 10010;
	private LinearLayout car_linear;
	/**
	 * Views in the order they were added to car_linear; the total, select-all and pay logic all
	 * iterate over it.
	 */
	private List<MyShopCarView> list;
	private TextView goPayTextview;
	// 去结算的时候，请求数据的json
	private List<TShopcarts> listData;
	// 全选的checkbox
	private CheckBox checkBoxAll;
	/**
	 * Sent as pageNow with a page size of 10; nothing here changes it from 1.
	 */
	private int currentPage=1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shopping_cart);
		list = new ArrayList<MyShopCarView>();
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initViews();
		getMyShopCar();
	}

	private void initViews() {
		car_linear = (LinearLayout) findViewById(R.id.car_linear);
		checkBoxAll = (CheckBox) findViewById(R.id.selected_all);
		goPayTextview = (TextView) findViewById(R.id.go_pay);
		goPayTextview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reused between clicks and cleared first, so items chosen on an earlier click are
				// not sent again.
				if (listData == null) {
					listData = new ArrayList<TShopcarts>();
				} else {
					listData.clear();
				}
				// Counts the views that add at least one selected item. Two or more show the
				// separate-shop toast; none goes on to complete(), which asks to choose goods.
				int shopCount = 0;
				for (int i = 0; i < list.size(); i++) {
					MyShopCarView m = list.get(i);
					boolean payFlag=false;
					for (TShopcarts t : m.getListData()) {
						// A selected item with a count of zero is left out and does not make its
						// view count toward shopCount.
						if (t.isSelectedFlag()&&t.getGoods_count()>0) {
							listData.add(t);
							payFlag=true;
						}
					}
					if(payFlag){
						shopCount++;
					}
				}
				if(shopCount>1){
					showToast("不同的店铺只能单独结算");
				}else{
					complete();
				}
				
			}
		});
		setTextViewText("￥0.00", R.id.total_money);

		checkBoxAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Applies the select-all state to every cart view currently in the list.
				for (MyShopCarView mscv : list) {
					mscv.setCheckBoxChecked(isChecked);
				}
			}
		});
	}

	// 获取购物车数据
	private void getMyShopCar() {
		// Without a logged-in user, the login screen is opened instead and nothing is requested.
		if (getUserInfo() == null) {
			startLoginActivity();
		} else {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("userid", getUserInfo().getId() + "");
			params.put("pageNow", currentPage+"");
			params.put("pageSize", "10");

			new AsyncNetUtil("myShopcart", params, null) {

				@Override
				public void onResult(String string) {
					if (StringUtil.StringEmpty(string)) {
						showToast("数据加载失败");
					} else {
						final ShopCarJson scj = JsonUtils.fromJson(string,
								ShopCarJson.class);
						if (scj == null) {
							showToast("数据加载失败");
						} else {
							setTextViewText("购物车", R.id.position_name);
							// An empty cart replaces this screen with the empty-cart activity.
							if (scj.getData() == null
									|| scj.getData().length == 0) {
								car_linear.removeAllViews();
								startActivity(new Intent(
										ShoppingCartActivity.this,
										HaveNoGoodsShopCardActivity.class));
								finish();
							} else {
								Log.e("返回", string);
								addData(scj);
							}
						}
					}
				}
			}.execute();
		}
	}

	private void addData(final ShopCarJson scj) {
		// doInBackground only hands each entry to publishProgress, so every view is built and
		// added on the UI thread in onProgressUpdate.
		new AsyncTask<Void, TShopcarts, Boolean>() {
			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				try {
					// Clearing first makes a reload, such as one after a deletion, replace the
					// views rather than append to them.
					list.clear();
					car_linear.removeAllViews();
				} catch (Exception e) {

				}

			}

			@Override
			protected Boolean doInBackground(Void... params) {
				for (TShopcarts t : scj.getData()) {
					publishProgress(t);
				}
				return null;
			}

			@Override
			protected void onProgressUpdate(TShopcarts... values) {
				super.onProgressUpdate(values);
				MyShopCarView mscv = new MyShopCarView(ShoppingCartActivity.this);
				mscv.setShopCarDatas(values[0]);
				car_linear.addView(mscv);
				mscv.setOnPriceChangedListener(new MyShopCarView.OnPriceChangedListener() {
					@Override
					public void onPriceChanged() {
						// Sums the current price of every view and formats it to two decimals; for
						// example, 12.5 and 3 give ￥15.50.
						double price = 0;
						for (MyShopCarView m : list) {
							price += m.getCurrentItemPrice();
						}
						setTextViewText(
								"￥" + String.format("%.2f", price),
								R.id.total_money);
					}

					@Override
					public void onItemDeleted() {
						// A deletion reloads the whole cart from the server, which rebuilds every
						// view.
						getMyShopCar();

					}
					
				});
				list.add(mscv);
			}

		}.executeOnExecutor(ThreadUtil.THREAD_EXECUTOR);
	}

	// 点击结算按钮时做出的行为
	private void complete() {
		// 判断listData是否有值，没值则不向下走，不跳页面
		if (listData != null && listData.size()!=0) {
			// 判断是否使用同一家店铺
			boolean sameGoodsInTwoShops = false;
			// Each pair i<j is compared once. Pairs from the same shop are skipped, and a pair
			// from different shops sharing a goods id returns from the method at once, without
			// calling buyGoods.
			for (int i = 0; i < listData.size(); i++) {
				for (int j = i + 1; j < listData.size(); j++) {
					if (listData.get(i).getShopId() == listData.get(j)
							.getShopId()) {
						continue;
					} else {
						if (listData.get(i).getGoodsId() == listData.get(j)
								.getGoodsId()) {
							sameGoodsInTwoShops = true;
							return;
						}
					}
				}
			}
			if (sameGoodsInTwoShops) {
				showToast("相同的商品请选择同一家店铺");
			} else {
				buyGoods();
			}
		} else {
			showToast("请选择商品");
		}
	}

	private void buyGoods() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userid", getUserInfo().getId() + "");
		params.put("uuid", getUserInfo().getUuid());
		// Each object is prefixed with a comma, then the first comma is removed: two items give
		// "[,{a},{b}]" and then "[{a},{b}]". An item whose put throws is left out.
		String value = "[";
		for (TShopcarts t : listData) {
			JSONObject jb = new JSONObject();
			try {
				jb.put("shopgoodid", t.getShopGoodsId());
				jb.put("goodnum", t.getGoods_count());
				value += "," + jb.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		value = (value + "]").replaceFirst(",", "");
		params.put("jsondate", value);
		new AsyncNetUtil("buyCarItNow", params,
				showProgressDialog("正在获取数据，请稍等")) {

			@Override
			public void onResult(String string) {
				if (StringUtil.StringEmpty(string)) {
					showToast("请求失败，请重试");
				} else {
					final BuyItNowJsonGouwc br = JsonUtils.fromJson(string,
							BuyItNowJsonGouwc.class);
					if (br == null || br.getData() == null) {
						showToast("请求失败，请重试");
					} else {
						Intent intent = new Intent(ShoppingCartActivity.this,
								ConfirmOrdersGouwcActivity.class);
						intent.putExtra("shopGoods", br.getData());
						// The result comes back through onActivityResult, which reloads the cart
						// on RESULT_OK.
						startActivityForResult(intent, BuySucess);
					}
				}

			}

		}.execute();
	}

	// 确认订单页面返回成功后刷新购物车
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == BuySucess && resultCode == RESULT_OK) {
			getMyShopCar();
		}
	}

}
