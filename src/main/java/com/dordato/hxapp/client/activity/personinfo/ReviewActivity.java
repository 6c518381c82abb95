/*
 * Lists the logged-in user's comments page by page, using pull-down and pull-up gestures. Each
 * request goes to "myComment" with a page number and a page size. callBackData appends the parsed
 * comments to mList, which a single ReviewAdapter wraps. The list therefore grows across pages
 * until a pull-down clears it and starts again at page 1.
 */
package com.dordato.hxapp.client.activity.personinfo;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.personinfo.adapter.ReviewAdapter;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.bean.TComment;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReviewActivity extends BaseActivity {
	private PullToRefreshListView listView;
	private TextView recodeBack;
	private ReviewAdapter adapter;
	/**
	 * Next page number for pull-up; pages start at 1 and hold 10 items each.
	 */
	private int page = 1;
	private int pagesize = 10;
	private List<TComment> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_review_activity_layout);
		init();
	}

	private void init() {
		recodeBack = (TextView) findViewById(R.id.recode_back);
		listView = (PullToRefreshListView) findViewById(R.id.review_listview);
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mList != null) {
					// Clearing before the request means the old rows are already gone from mList
					// while page 1 loads.
					mList.clear();
				}
				page = 1;
				initData("1", "10");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				initData("" + page, "" + pagesize);
			}
		});

		recodeBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				ReviewActivity.this.finish();
			}
		});

		initData("1", "10");
	}

	/**
	 * The page parameter shadows the field, so the request uses the string passed in rather than
	 * the counter.
	 */
	private void initData(String page, String pageSize) {
		if (getUserInfo() == null) {
			startLoginActivity();
		} else {
			LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
			map.put("userId", getUserInfo().getId() + "");
			map.put("page", page);
			map.put("pagesize", pageSize);
			map.put("uuid", getUserInfo().getUuid());
			new AsyncNetUtil("myComment", map, showProgressDialog("正在获取数据，请稍等")) {

				@Override
				public void onResult(String string) {
					if (StringUtil.StringEmpty(string)) {
						showToast("获取失败");
						listView.onRefreshComplete();
					} else {
						try {
							callBackData(string);
						} catch (JSONException e) {
							e.printStackTrace();
							listView.onRefreshComplete();
						}
					}
				}
			}.execute();
		}

	}

	/**
	 * Gson reads the "data" array into TComment objects. The adapter is created once over mList
	 * itself, so later additions reach it without a new adapter. It is set again on every
	 * response, and then the list's refresh state is ended.
	 */
	private void callBackData(String data) throws JSONException {
		Log.e("数据", data);
		JSONObject jsonObject = new JSONObject(data);
		JSONArray ja = jsonObject.getJSONArray("data");

		Gson g = new Gson();
		List<TComment> retList = g.fromJson(ja.toString(),
				new TypeToken<List<TComment>>() {
				}.getType());
		if (mList == null) {
			mList = new ArrayList<TComment>();
		}
		mList.addAll(retList);
		if (adapter == null) {
			adapter = new ReviewAdapter(mList, this);
		}
		listView.setAdapter(adapter);
		listView.onRefreshComplete();
	}

}
