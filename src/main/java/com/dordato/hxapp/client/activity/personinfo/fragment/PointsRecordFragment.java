/*
 * Shows the logged-in user's points records (integral type 0) from the "myIntegral" request in a
 * pull-to-refresh list, ten rows per page. onCreateView inflates the layout once, and init routes
 * pull-down to refresh() and pull-up to queryMore(), then calls query() for the first page. The
 * three requests share currentPage and the adapter. query and refresh replace the adapter's rows,
 * while queryMore appends to them. queryMore moves currentPage forward before it sends and steps
 * it back when the response is blank or parses to null.
 */
package com.dordato.hxapp.client.activity.personinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.personinfo.adapter.PointRecordAdapter;
import com.dordato.hxapp.client.activitysurport.BaseFragment;
import com.dordato.hxapp.client.bean.MyIntegral;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.RefreshInfoUtil;
import com.dordato.hxapp.client.utils.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * 功能:积分记录页
 */
public class PointsRecordFragment extends BaseFragment {

	/**
	 * Root view kept in the fragment, so inflation and init run only on the first onCreateView
	 * call.
	 */
	private View rootview;
	private PullToRefreshListView listview;
	private PointRecordAdapter adapter;
	/**
	 * Last parsed response, overwritten by every request.
	 */
	private MyIntegral list;
	/**
	 * Highest page loaded so far, starting at 1, so the list holds roughly currentPage * 10 rows.
	 */
	private int currentPage = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reusing the stored view stops a new view from being created, and the first query from
		// being sent again, when the fragment's view is rebuilt.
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
		RefreshInfoUtil.initListViewTipText(listview);
		// BOTH enables pull-down and pull-up, which the listener below routes to refresh and
		// queryMore.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				queryMore();
			}
		});
		query();
	}

	private void query() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("integralType", "0");
		map.put("userId", getUserInfo().getUserid() + "");
		map.put("uuid", getUserInfo().getUuid());
		map.put("pagesize", "10");
		map.put("page", currentPage + "");
		// The progress dialog text is passed along with the request; the anonymous onResult
		// receives the raw response string.
		new AsyncNetUtil("myIntegral", map, showProgressDialog("正在加载..........")) {
			@Override
			public void onResult(String string) {
				if (StringUtil.isBlank(string)) {
					showToast("获取失败！");
				} else {
					list = JsonUtils.fromJson(string, MyIntegral.class);
					// The adapter is built from the first non-null result; later results only swap
					// its list and notify it.
					if (adapter == null && list != null) {
						adapter = new PointRecordAdapter(list.getData(),
								getActivity());
						listview.setAdapter(adapter);
					} else if (list != null) {
						adapter.setList(list.getData());
						adapter.notifyDataSetChanged();
					}
				}

			}
		}.execute();
	}

	/**
	 * 刷新
	 */
	private void refresh() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("integralType", "0");
		map.put("userId", getUserInfo().getUserid() + "");
		map.put("uuid", getUserInfo().getUuid());
		// Refresh asks for page 1 sized to everything loaded so far; after two pull-ups
		// currentPage is 3, so pagesize is 30 and rows 1 to 30 come back in one response.
		map.put("pagesize", (currentPage * 10) + "");
		map.put("page", "1");
		new AsyncNetUtil("myIntegral", map, showProgressDialog("正在刷新..........")) {
			@Override
			public void onResult(String string) {
				// The pull indicator is ended first, so it stops on a failed response too.
				listview.onRefreshComplete();
				if (StringUtil.isBlank(string)) {
					showToast("获取失败！");
				} else {
					list = JsonUtils.fromJson(string, MyIntegral.class);
					if (adapter == null && list != null) {
						adapter = new PointRecordAdapter(list.getData(),
								getActivity());
						listview.setAdapter(adapter);
					} else if (list != null) {
						adapter.setList(list.getData());
						adapter.notifyDataSetChanged();
					}
				}

			}
		}.execute();
	}

	private void queryMore() {
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
		map.put("integralType", "0");
		map.put("userId", getUserInfo().getUserid() + "");
		map.put("uuid", getUserInfo().getUuid());
		map.put("pagesize", "10");
		// The pre-increment means page 1 becomes a request for page 2, and currentPage already
		// reads 2 when the response arrives.
		map.put("page", (++currentPage) + "");
		new AsyncNetUtil("myIntegral", map, showProgressDialog("正在加载..........")) {
			@Override
			public void onResult(String string) {
				listview.onRefreshComplete();
				if (StringUtil.isBlank(string)) {
					showToast("获取失败！");
					// A blank response steps currentPage back, so the next pull-up asks for the
					// same page again.
					if (currentPage > 0) {
						currentPage--;
					}
				} else {
					list = JsonUtils.fromJson(string, MyIntegral.class);
					// If the first query produced no adapter, the fetched page becomes the whole
					// list.
					if (adapter == null && list != null) {
						adapter = new PointRecordAdapter(list.getData(),
								getActivity());
						listview.setAdapter(adapter);
					} else if (list != null) {
						// The new rows are appended to the adapter's own list, which is then set
						// back and redrawn.
						LinkedList<MyIntegral.Data> rows = adapter.getList();
						for (MyIntegral.Data data : list.getData()) {
							// Each row of the new page is added after the rows shown, in order.
							rows.addLast(data);
						}
						adapter.setList(rows);
						adapter.notifyDataSetChanged();
					} else if (list == null) {
						if (currentPage > 0) {
							currentPage--;
						}
						showToast("没有更多数据了...........");
					}
				}

			}
		}.execute();
	}
	
}
