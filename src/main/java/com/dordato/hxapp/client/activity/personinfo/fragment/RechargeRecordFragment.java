/*
 * Shows the user's balance changes of type 0 from the "myAccount" request, ten per page, in a
 * pull-to-refresh list. Pull-down clears the gathered rows and loads page 1, while pull-up
 * increments page and loads the next page. callBackData reads data.balanceChanges and appends the
 * rows to mList, which keeps every row loaded so far. It then binds a new adapter over that list.
 * A blank response steps page back by one.
 */
package com.dordato.hxapp.client.activity.personinfo.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.personinfo.adapter.RechargerecordAdapter;
import com.dordato.hxapp.client.activitysurport.BaseFragment;
import com.dordato.hxapp.client.bean.TBalanceChanges;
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

/**
 * 充值记录
 */
public class RechargeRecordFragment extends BaseFragment {

	private View rootview;
	/**
	 * Rows gathered across all loaded pages; created on the first successful response.
	 */
	private List<TBalanceChanges> mList;
	private PullToRefreshListView listview;
	private RechargerecordAdapter adapter;
	private int pagesize = 10;
	/**
	 * Current page; 1 after a pull-down, incremented on each pull-up.
	 */
	private int page = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (rootview == null) {
			rootview = inflater.inflate(R.layout.rechargerecord_fragment_layout,
					container, false);
			init();
		}

		return rootview;
	}

	private void init() {
		listview = (PullToRefreshListView) rootview
				.findViewById(R.id.rechargeRecord_listview);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The old rows are cleared before the request, so the page-1 response is not
				// appended after them.
				if (mList != null) {
					mList.clear();
				}
				page = 1;
				initData("1", "10");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				++page;
				initData(page + "", pagesize + "");
			}
		});
		initData("1", "10");

	}

	/**
	 * These parameters shadow the fields of the same names, so the callback reaches the field as
	 * RechargeRecordFragment.this.page.
	 */
	private void initData(String page, String pagesize) {
		if (getUserInfo() == null) {
			startLoginActivity();
		} else {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("changesType", "0");
			params.put("userId", getUserInfo().getId() + "");
			params.put("page", page);
			params.put("pagesize", pagesize);
			params.put("uuid", getUserInfo().getUuid());

			new AsyncNetUtil("myAccount", params,
					showProgressDialog("正在获取数据，请稍等")) {

				@Override
				public void onResult(String string) {
					// A blank response is treated as failure; the indicator is ended here because
					// callBackData is skipped.
					if (StringUtil.StringEmpty(string)) {
						listview.onRefreshComplete();
						showToast("获取失败");
						// A failed pull-up is stepped back, so the next one asks for the same page.
						if (RechargeRecordFragment.this.page > 1) {
							RechargeRecordFragment.this.page--;
						}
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
			// The response must look like {"data":{"balanceChanges":[...]}}; a missing key throws
			// JSONException, which is caught below.
			JSONObject data = js.getJSONObject("data");
			JSONArray balanceChanges = data.getJSONArray("balanceChanges");
			Log.e("数据balanceChanges", balanceChanges.toString());
			Gson g = new Gson();
			List<TBalanceChanges> retList = g.fromJson(
					balanceChanges.toString(),
					new TypeToken<List<TBalanceChanges>>() {
					}.getType());
			// mList is created lazily, so the first successful response starts it and later ones
			// add to it.
			if (mList == null) {
				mList = new ArrayList<TBalanceChanges>();
			}
			mList.addAll(retList);
			// Each response replaces the adapter with one built over all the rows gathered.
			adapter = new RechargerecordAdapter(mList, getActivity());
			listview.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			// The pull indicator is ended only after the list is bound, on the success path.
			listview.onRefreshComplete();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
