/*
 * Lists the futures the user has bought (isSell 0) from the "myFutures" request, ten per page, in
 * a pull-to-refresh list. Pull-down resets pageNow to 1 and pull-up increments it, and both call
 * initData with that page number. initData opens the login screen when there is no user info.
 * Otherwise it sends the request and passes each non-empty response to callBackData. callBackData
 * parses the "data" array and either rebuilds the adapter or hands the page to the existing one.
 */
package com.dordato.hxapp.client.activity.personinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.personinfo.adapter.PurchasedFutureAdapter;
import com.dordato.hxapp.client.activitysurport.BaseFragment;
import com.dordato.hxapp.client.bean.TFutures;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 
 *         已购期货
 * 
 */
public class PurchasedFuturesFragment extends BaseFragment {
	/**
	 * Page number shared by both pull handlers and read again in callBackData to tell a first page
	 * from a later one.
	 */
	private int pageNow = 1;
	private View rootview;
	private PullToRefreshListView listview;
	private PurchasedFutureAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (rootview == null) {
			rootview = inflater.inflate(
					R.layout.purchased_futures_fragment_layout, container,
					false);
			init();
		}

		return rootview;
	}

	private void init() {
		listview = (PullToRefreshListView) rootview
				.findViewById(R.id.purchased_futures_listview);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				pageNow = 1;
				// initData takes the page as a string; its parameter shadows this field.
				initData(pageNow + "");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				++pageNow;
				initData(pageNow + "");
			}
		});
		initData(pageNow + "");

	}

	private void initData(String pageNow) {
		// Without user info no request is sent; the login screen is opened instead.
		if (getUserInfo() == null) {
			startLoginActivity();
		} else {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("userid", getUserInfo().getId() + "");
			params.put("isSell", "0");
			params.put("pageSize", "10");
			params.put("pageNow", pageNow);
			params.put("uuid", getUserInfo().getUuid());

			new AsyncNetUtil("myFutures", params,
					showProgressDialog("正在获取数据，请稍等")) {

				@Override
				public void onResult(String string) {
					// The pull indicator is ended before the response is checked, so it stops on
					// both branches.
					listview.onRefreshComplete();
					if (StringUtil.StringEmpty(string)) {
						listview.onRefreshComplete();
						showToast("获取失败");
					} else {
						callBackData(string);
					}

				}
			}.execute();
		}
	}

	@Override
	protected void callBackData(String string) {
		super.callBackData(string);

		try {
			JSONObject js = new JSONObject(string);
			// "data" holds the JSON array text, which Gson reads into a typed list through the
			// TypeToken, because a plain List class would lose the element type.
			String json = js.getString("data");
			Gson g = new Gson();
			List<TFutures> retList = g.fromJson(json,
					new TypeToken<List<TFutures>>() {
					}.getType());

			// pageNow == 1 covers both the first load and any pull-down, so a fresh adapter drops
			// the rows shown before.
			if (adapter == null || pageNow == 1) {
				List<TFutures> mList = new ArrayList<TFutures>();
				mList.addAll(retList);
				adapter = new PurchasedFutureAdapter(mList, getActivity());
				listview.setAdapter(adapter);
			} else {
				// An empty later page is reported as the last page.
				if (retList != null && retList.size() != 0) {
					adapter.setList(retList);
					adapter.notifyDataSetChanged();
				} else {
					showToast("已是最后一页了");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
}
