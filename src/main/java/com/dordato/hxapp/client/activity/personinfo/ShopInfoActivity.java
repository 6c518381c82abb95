/*
 * Lists one shop's goods a page at a time in a pull-to-refresh list and opens a goods detail
 * screen when a row is tapped. The Intent supplies shopId and shopName. initData posts
 * getShopGoods with the shop id, page number and page size, and callBackData appends the parsed
 * goods to mList, which the adapter shares. Pulling down clears mList and reloads page 1; pulling
 * up asks for the next page, so pageNow stays in step with the pages already held in mList.
 */
package com.dordato.hxapp.client.activity.personinfo;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.activity.DirectGoodsActivity;
import com.dordato.hxapp.client.activity.personinfo.adapter.ShopInfoAdapter;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.bean.TShopGoods;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfoActivity extends BaseActivity {
	private TextView shop_back, title;
	private PullToRefreshListView shop_listview;
	private List<TShopGoods> mList;
	private String shopId, shopName;
	private ShopInfoAdapter adapter;
	/**
	 * pageNow is 1-based and holds the last page requested; pageSize stays 10 and is sent as a
	 * string.
	 */
	private int pageNow = 1;
	private int pageSize = 10;
	private ImageView pics;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shop_info);
		shopId = getIntent().getStringExtra("shopId");
		shopName = getIntent().getStringExtra("shopName");
		init();
	}

	private void init() {

		shop_back = (TextView) findViewById(R.id.shop_back);
		shop_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title = (TextView) findViewById(R.id.title);
		title.setText(shopName);

		shop_listview = (PullToRefreshListView) findViewById(R.id.shop_listview);
		// BOTH enables pulling down to reload and pulling up to fetch the next page.
		shop_listview.setMode(PullToRefreshBase.Mode.BOTH);
		pics= (ImageView) findViewById(R.id.pics);
		
		
		shop_listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mList != null) {
					mList.clear();
				}
				// Reset before the request so the next pull-up asks for page 2.
				pageNow = 1;
				initData("10", "1");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// pageNow advances before the request is sent; after pages 1 and 2 are loaded, a
				// pull-up requests page 3.
				pageNow += 1;
				initData(pageSize + "", pageNow + "");
			}

		});
		initData(pageSize + "", pageNow + "");
		shop_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(ShopInfoActivity.this, DirectGoodsActivity.class);
				Bundle bundle = new Bundle();
				// The list reports positions counting a leading row, so subtracting one maps the
				// tap onto the adapter's list.
				bundle.putSerializable("TShopGoods", adapter.getList().get(position - 1));
				intent.putExtras(bundle);
				// The village id comes from the "community" preferences and is -1 when none is
				// stored.
				SharedPreferences sp = getSharedPreferences("community", Context.MODE_PRIVATE);
				int viid = sp.getInt("viid", -1);
				intent.putExtra("villageId", viid);
				startActivity(intent);
			}
		});
	}

	private void initData(String pageSize, String pageNow) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("shopid", shopId);
		params.put("pageNow", pageNow);
		params.put("pageSize", pageSize);

		AsyncNetUtil as = new AsyncNetUtil("getShopGoods", params, showProgressDialog("正在获取数据，请稍等")) {
			@Override
			public void onResult(String string) {
				// An empty reply stops the refresh indicator here; any other reply goes to
				// callBackData, which stops it itself.
				if (StringUtil.StringEmpty(string)) {
					showToast("获取失败");
					shop_listview.onRefreshComplete();
				} else {
					callBackData(string);
				}
			}
		};
		as.execute();

	}

	private void callBackData(String string) {

		Log.e("返回 ", string);
		try {
			JSONObject json = new JSONObject(string);
			JSONObject data = json.getJSONObject("data");
			// a response without "pics" is treated as invalid
			data.getString("pics");
			JSONArray array = data.getJSONArray("shopgoods");

			TypeToken<List<TShopGoods>> token = new TypeToken<List<TShopGoods>>() {
			};
			List<TShopGoods> goods = JsonUtils.fromJson(array.toString(), token);
			// mList is created once and the adapter is built on that same list, so later calls
			// only need addAll and notifyDataSetChanged to show the new rows.
			if (mList == null) {
				mList = new ArrayList<TShopGoods>();
			}
			mList.addAll(goods);
			if (adapter == null) {
				adapter = new ShopInfoAdapter(mList, this);
				shop_listview.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
			// The refresh indicator stops here, or in the catch below when the response does not parse.
			shop_listview.onRefreshComplete();
		} catch (JSONException e) {
			e.printStackTrace();
			shop_listview.onRefreshComplete();
		}
	}

}
