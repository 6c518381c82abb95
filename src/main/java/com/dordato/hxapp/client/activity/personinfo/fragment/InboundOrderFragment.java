/*
 * Shows the signed-in user's orders of state "3" in a pull-to-refresh expandable list, with one
 * group per order and its goods as children, and opens the order detail screen when a goods row is
 * tapped. Loading starts with the base class's initOrderData, and callBackData appends a parsed
 * response to mList and creates the adapter. Pulling down calls refresh, which swaps in a fresh
 * page 1. Pulling up advances pageNow and calls queryMore, which appends the next page. All these
 * paths share mList, the adapter and pageNow, and each one re-expands every group once data
 * arrives.
 */
package com.dordato.hxapp.client.activity.personinfo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.personinfo.OrderDetailActivity;
import com.dordato.hxapp.client.activity.personinfo.adapter.AllOrdersAdapter;
import com.dordato.hxapp.client.activitysurport.BaseFragment;
import com.dordato.hxapp.client.bean.TOrder;
import com.dordato.hxapp.client.bean.TOrderBase;
import com.dordato.hxapp.client.bean.TOrderGoods;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class InboundOrderFragment extends BaseFragment {

	/**
	 * Orders currently shown, indexed by group position. refresh replaces this reference, while
	 * queryMore and callBackData append to it.
	 */
	private List<TOrder> mList;
	private PullToRefreshExpandableListView listView;
	private ExpandableListView expandableListView;
	private AllOrdersAdapter adapter;
	private View rootview;
	/**
	 * The last page asked for by pull-up. It starts at 1, and pull-down resets it to 1.
	 */
	private int pageNow = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept and returned on later calls, so init, the listeners and the
		// first load run only once per fragment instance.
		if (rootview == null) {
			rootview = inflater.inflate(
					R.layout.unshipped_arder_fragment_layout, container, false);
			init();
		}
		return rootview;
	}

	private void init() {
		listView = (PullToRefreshExpandableListView) rootview
				.findViewById(R.id.unshippedorder_all_listview);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {
				// Pull-down always asks for page 1 with 10 orders of state "3", and the result
				// replaces the list rather than being appended to it, so paging starts again.
				pageNow = 1;
				refresh("3", "1", "10");

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {
				// The counter moves forward before the request so that queryMore sends the new
				// page number. queryMore moves it back if the request fails.
				pageNow++;
				queryMore("3", "10");
			}
		});

		expandableListView = listView.getRefreshableView();
		expandableListView.setGroupIndicator(null);

		expandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {

						Intent in = new Intent();
						in.setClass(getActivity(), OrderDetailActivity.class);
						// groupPosition indexes mList and childPosition indexes that order's
						// goods, so tapping the second goods row of the first order reads
						// mList.get(0).getOrderGoods().get(1).
						TOrderGoods og = mList.get(groupPosition)
								.getOrderGoods().get(childPosition);
						in.putExtra("orderId", "" + og.getOrderId());
						startActivityForResult(in, 1);

						return false;
					}

				});

		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes the click, so tapping an order header neither collapses
				// nor expands it, and groups stay as the loaders expanded them.
				return true;
			}
		});
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		initData();
	}

	private void initData() {
		
		
		initOrderData("3","1","10");

	}

	
	@Override
	protected void callBackData(String string) {
		super.callBackData(string);
		Log.e("订单", string);
		TOrderBase to = JsonUtils.fromJson(string, TOrderBase .class);
		if (mList == null) {
			mList = new ArrayList<TOrder>();
		}
		
		// The parsed orders are added to whatever is already shown. An adapter is created only if
		// none exists yet.
		mList.addAll(to.getData());	

		if (adapter == null) {

			adapter = new AllOrdersAdapter(getActivity(), mList);
			expandableListView.setAdapter(adapter);
		}

		// Expands every group so that each order's goods show without a tap.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			expandableListView.expandGroup(i);
		}
		listView.onRefreshComplete();
	}

	/**
	 * The String parameter pageNow hides the int field of the same name, so the request uses the
	 * page passed in, not the counter.
	 */
	private void refresh(String orderState, String pageNow, String pageSize) {
		if (getUserInfo() == null) {
			startLoginActivity();
		} else {

			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("orderState", orderState);
			params.put("userid", "" + getUserInfo().getId());
			params.put("pageNow", pageNow);
			params.put("pageSize", pageSize);
			params.put("uuid", getUserInfo().getUuid());
			new AsyncNetUtil("myOrder", params,
					showProgressDialog("正在获取数据，请稍等")) {
				@Override
				public void onResult(String string) {
					// Stopping the indicator first resets the pull gesture whether the request
					// succeeds or fails.
					listView.onRefreshComplete();
					if (StringUtil.StringEmpty(string)) {
						showToast("获取失败");
					} else {

						TOrderBase to = JsonUtils.fromJson(string, TOrderBase.class);
						if (mList == null) {
							mList = new ArrayList<TOrder>();
						}
						
						if (to != null) {
							// A parsed response replaces the whole list, so pages added earlier by
							// pull-up are dropped.
							mList = to.getData();
							
						}

						if (adapter == null) {
							adapter = new AllOrdersAdapter(getActivity(), mList);
							expandableListView.setAdapter(adapter);

						} else {
							adapter.setmList(mList);
							adapter.notifyDataSetChanged();
						}

						for (int i = 0; i < adapter.getGroupCount(); i++) {
							expandableListView.expandGroup(i);
						}

					}

				}

			}.execute();
		}
	}

	private void queryMore(String orderState, String pageSize) {
		if (getUserInfo() == null) {
			startLoginActivity();
		} else {

			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("orderState", orderState);
			params.put("userid", "" + getUserInfo().getId());
			params.put("pageNow", pageNow + "");
			params.put("pageSize", pageSize);
			params.put("uuid", getUserInfo().getUuid());
			new AsyncNetUtil("myOrder", params,
					showProgressDialog("正在获取数据，请稍等")) {
				@Override
				public void onResult(String string) {
					listView.onRefreshComplete();
					if (StringUtil.StringEmpty(string)) {
						showToast("获取失败");
						// A failed page request steps the counter back, never below 1, so the next
						// pull-up asks for the same page. For example, pull-up takes pageNow from
						// 2 to 3, and a failure returns it to 2.
						if (pageNow > 1) {
							pageNow--;
						}
					} else {
						TOrderBase to = JsonUtils.fromJson(string, TOrderBase.class);
						if (mList == null) {
							mList = new ArrayList<TOrder>();
						}
						// A missing or empty data list means there are no more pages, and the
						// orders already shown stay as they are.
						if (to == null||to.getData()==null||to.getData().size() == 0) {
							showToast("没有更多订单了");
						} else {						
							mList.addAll(to.getData());
							if (adapter == null) {
								adapter = new AllOrdersAdapter(getActivity(),
										mList);
								expandableListView.setAdapter(adapter);

							} else {
								adapter.setmList(mList);
							}

							for (int i = 0; i < adapter.getGroupCount(); i++) {
								expandableListView.expandGroup(i);
							}

						}

					}

				}

			}.execute();
		}
	}
}
