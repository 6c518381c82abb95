/*
 * Lists the user's balance changes of type 1 from the myAccount service in a pull-to-refresh list,
 * ten per page. Pull-down clears mList and reloads page 1, and pull-up asks for the next page.
 * initData passes each non-empty reply to callBackData, which reads data.balanceChanges and
 * appends those rows to mList.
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
import com.dordato.hxapp.client.activity.personinfo.adapter.ExpensesrecordAdapter;
import com.dordato.hxapp.client.activitysurport.BaseFragment;
import com.dordato.hxapp.client.bean.TBalanceChanges;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpensesRecordFragment extends BaseFragment{

	private View rootview;
	private ExpensesrecordAdapter adapter;
	private PullToRefreshListView listview;
	private int pagesize = 10;
	/**
	 * Page last requested, starting at 1; pull-up raises it and a failed reply lowers it, never
	 * below 1.
	 */
	private int page = 1;
	private List<TBalanceChanges> mList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootview == null) {
			rootview = inflater.inflate(R.layout.expensesrecord_fragment_layout, container, false);
			init();
		}
		return rootview;
	}

	private void init() {
		listview = (PullToRefreshListView) rootview.findViewById(R.id.expensesrecord_listview);
		listview.setMode(Mode.BOTH);
		listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (mList != null) {
					mList.clear();
				}
				page = 1;
				// initData takes the page number first and the page size second, the reverse of
				// the order the collection list uses.
				initData("1", "10");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				page++;
				initData(page + "", pagesize + "");
			}
		});
		initData("1", "10");

	}

	private void initData(String page, String pagesize) {
		// With no signed-in user, the login screen opens and no request is sent.
		if (getUserInfo() == null) {
			startLoginActivity();
		} else {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("changesType", "1");
			params.put("userId", getUserInfo().getId() + "");
			params.put("page", page);
			params.put("pagesize", pagesize);
			params.put("uuid",getUserInfo().getUuid());
			new AsyncNetUtil("myAccount", params, showProgressDialog("正在获取数据，请稍等")) {

				@Override
				public void onResult(String string) {
					if (StringUtil.StringEmpty(string)) {
						listview.onRefreshComplete();
						showToast("获取失败");
						// A failed pull-up is stepped back, so the next one asks for the same page.
						if (ExpensesRecordFragment.this.page > 1) {
							ExpensesRecordFragment.this.page--;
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
			JSONObject jo = new JSONObject(string);
			// The rows sit in data.balanceChanges. A reply missing either key throws
			// JSONException, which is only printed, so nothing is added.
			JSONObject data = jo
					.getJSONObject("data");
			JSONArray balanceChanges = data
					.getJSONArray("balanceChanges");
			Log.e("数据balanceChanges", balanceChanges.toString());
			Gson g = new Gson();
			// Gson needs the TypeToken's generic type to build a list of TBalanceChanges rather
			// than untyped maps.
			List<TBalanceChanges> retList = g.fromJson(
					balanceChanges.toString(),
					new TypeToken<List<TBalanceChanges>>() {
					}.getType());
			if (mList == null) {
				mList = new ArrayList<TBalanceChanges>();
					
			}
			mList.addAll(retList);
			// A new adapter over the whole accumulated mList is built and set on every reply, so
			// after two pages of ten it shows twenty rows.
			adapter = new ExpensesrecordAdapter(mList, getActivity());
				listview.setAdapter(adapter);
				adapter.notifyDataSetChanged();
			listview.onRefreshComplete();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
}
