/*
 * Shows one shop's details, score and comments for the shopId and shopName taken from the
 * launching Intent. initData fetches page 1 and replaces the list; queryMore fetches further pages
 * on pull-up and appends them. Both send shopid, page, pagesize and commentGrade to
 * "getShopAndCommentItem". The list given to the adapter always starts with two empty TComment
 * entries added in callBackData. The adapter also gets the radio listener that reloads the list by
 * grade. pageNow and commentGrade are shared by the pull handlers and that listener, so paging
 * goes on within the grade chosen.
 */
package com.dordato.hxapp.client.activity.personinfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.adapter.EvalutionCollectionAdapter;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.bean.AppMerchantComentScore;
import com.dordato.hxapp.client.bean.AppShop;
import com.dordato.hxapp.client.bean.TComment;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;
import com.dordato.hxapp.client.views.PulltoRefreshPinnedSectionListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionsShopActivity extends BaseActivity {
	private PulltoRefreshPinnedSectionListView evalution_listview;
	private EvalutionCollectionAdapter adapter;
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener;
	/**
	 * The last page requested. It is reset to 1 on pull-down or a grade change and raised by one
	 * before each pull-up request.
	 */
	private int pageNow = 1;
	private int pageSize = 10;
	private String ShopId = "";
	private String ShopName = "";
	private LinkedList<TComment> mList;
	private TextView collections_shop_back;
	private TextView in_shop;
	/**
	 * An empty string requests every grade; the all, haop, zhongp and chaping choices set "", "1",
	 * "2" and "3".
	 */
	private String commentGrade = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collection_shop);
		ShopId = getIntent().getStringExtra("shopId");
		ShopName = getIntent().getStringExtra("shopName");

		initView();
	}

	private void initView() {
		evalution_listview = (PulltoRefreshPinnedSectionListView) findViewById(R.id.evalution_listview);
		collections_shop_back = (TextView) findViewById(R.id.collections_shop_back);
		onCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// The list is cleared only when it holds more than the two leading empty entries.
				// For example, size 7 (2 empty entries plus 5 comments) is cleared, while size 2
				// is kept. callBackData replaces mList in either case.
				if (mList != null && mList.size() > 2) {
					mList.clear();

				}
				pageNow = 1;
				switch (checkedId) {
				case R.id.all:
					commentGrade = "";
					// The literals "10" and "1" match pageSize's value and the pageNow just reset.
					initData("10", "1", commentGrade);
					break;
				case R.id.haop:
					commentGrade = "1";
					initData("10", "1", commentGrade);
					break;
				case R.id.zhongp:
					commentGrade = "2";
					initData("10", "1", commentGrade);
					break;
				case R.id.chaping:
					commentGrade = "3";
					initData("10", "1", commentGrade);
					break;
				}

			}
		};
		evalution_listview.setMode(PullToRefreshBase.Mode.BOTH);
		evalution_listview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Reloads page 1 and starts the paging again, so the next pull-up asks
						// for page 2.
						pageNow = 1;
						initData("10", "1", commentGrade);

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The first pull-up goes from 1 to 2. The value is not lowered when the
						// request fails, so the next pull-up asks for the page after it.
						pageNow++;
						queryMore(pageSize + "", pageNow + "", commentGrade);

					}
				});
		collections_shop_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		in_shop = (TextView) findViewById(R.id.in_shop);
		in_shop.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent in=new Intent();
				in.putExtra("shopId", ShopId+"");
				in.putExtra("shopName", ShopName);
				in.setClass(CollectionsShopActivity.this, ShopInfoActivity.class);
				startActivity(in);
				
			}
		});
		// The first load sends an empty grade, the same as choosing all.
		initData(pageSize + "", pageNow + "", "");
	}

	private void initData(String pageSize, String pageNow, String commentGrade) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("shopid", ShopId);
		params.put("page", pageNow);
		params.put("pagesize", pageSize);
		params.put("commentGrade", commentGrade);
		Log.e("请求id", ShopId);
		// An empty response shows a toast and ends the pull indicator; any other body goes to
		// callBackData for parsing.
		new AsyncNetUtil("getShopAndCommentItem", params,showProgressDialog("正在获取数据，请稍等")) {

			@Override
			public void onResult(String string) {
				if (StringUtil.StringEmpty(string)) {
					showToast("获取失败");
					evalution_listview.onRefreshComplete();
				} else {
					callBackData(string);
				}
			}
		}.execute();
	}

	/**
	 * 评价返回数据
	 * */
	private void callBackData(String string) {
		Log.e("返回", string);
		try {
			JSONObject jsonob = new JSONObject(string);
			JSONObject jsdata = jsonob.getJSONObject("data");
			// A missing "data", "shop", "commentScore" or "commentList" key throws JSONException
			// and lands in the catch below, leaving the shown list unchanged and ending the pull.
			if (jsdata != null) {
				String shop = jsdata.getJSONObject("shop").toString(); // 商家
				String commentScore = jsdata.getJSONObject("commentScore")
						.toString();
				String commentList = jsdata.getJSONArray("commentList")
						.toString();
				AppShop appShop = JsonUtils.fromJson(shop, AppShop.class);
				AppMerchantComentScore ams = JsonUtils.fromJson(
						commentScore, AppMerchantComentScore.class);

				// The anonymous TypeToken subclass keeps the full generic type
				// LinkedList<TComment>, so Gson can build the typed list.
				TypeToken<LinkedList<TComment>> t = new TypeToken<LinkedList<TComment>>() {
				};
				mList = JsonUtils.fromJson(commentList, t);
				if (mList == null) {
					mList = new LinkedList<TComment>();
				}
				// Two empty TComment entries go in front, so the real comments of page 1 start at
				// index 2. This is why the filter listener tests size() > 2.
				mList.addFirst(new TComment());
				mList.addFirst(new TComment());

				// Only the first successful response builds the adapter with its shop and score.
				// Later loads only swap the comment list, so the shop and score stay as first
				// loaded.
				if (adapter == null) {
					adapter = new EvalutionCollectionAdapter(mList, appShop,
							ams, this, onCheckedChangeListener);
					evalution_listview.setAdapter(adapter);
				} else {
					adapter.setListData(mList);
					adapter.notifyDataSetChanged();
				}
				evalution_listview.onRefreshComplete();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			evalution_listview.onRefreshComplete();
		}

	}

	private void queryMore(String pageSize, String pageNow, String commentGrade) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("shopid", ShopId);
		params.put("page", pageNow);
		params.put("pagesize", pageSize);
		params.put("commentGrade", commentGrade);
		Log.e("请求id", ShopId);
		new AsyncNetUtil("getShopAndCommentItem", params,
				showProgressDialog("正在获取数据，请稍等")) {

			@Override
			public void onResult(String string) {
				if (StringUtil.StringEmpty(string)) {
					showToast("获取失败");
					evalution_listview.onRefreshComplete();
				} else {
					queryMoreData(string);
				}
			}

		}.execute();
	}

	private void queryMoreData(String string) {
		Log.e("返回", string);
		try {
			JSONObject jsonob = new JSONObject(string);
			JSONObject jsdata = jsonob.getJSONObject("data");
			if (jsdata != null) {
				String shop = jsdata.getJSONObject("shop").toString(); // 商家
				String commentScore = jsdata.getJSONObject("commentScore")
						.toString();
				String commentList = jsdata.getJSONArray("commentList")
						.toString();
				AppShop appShop = JsonUtils.fromJson(shop, AppShop.class);
				AppMerchantComentScore ams = JsonUtils.fromJson(
						commentScore, AppMerchantComentScore.class);

				// Unlike callBackData, no leading empty entries are added here. The new page's
				// comments are appended after those already shown.
				TypeToken<List<TComment>> t = new TypeToken<List<TComment>>() {
				};
				List<TComment> more = JsonUtils.fromJson(commentList, t);
				if (mList == null) {
					mList = new LinkedList<TComment>();
				}
				mList.addAll(more);
				// appShop and ams are used only when no earlier load has created the adapter.
				if (adapter == null) {
					adapter = new EvalutionCollectionAdapter(mList, appShop,
							ams, this, onCheckedChangeListener);
					evalution_listview.setAdapter(adapter);
				} else {
					// The adapter already holds mList, from its constructor or the last
					// setListData, so after addAll it only needs a notify.
					adapter.notifyDataSetChanged();
				}
				evalution_listview.onRefreshComplete();
			}
		} catch (JSONException e) {
			e.printStackTrace();
			evalution_listview.onRefreshComplete();
		}

	}

}
