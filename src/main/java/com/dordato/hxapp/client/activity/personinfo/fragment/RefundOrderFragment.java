/*
 * Shows the refund orders as an expandable list, with each order a group and its goods the
 * children; all groups stay expanded and cannot be collapsed. Every reply arrives at callBackData,
 * which parses it and, depending on pageNow, replaces or extends mList. mList is the one list the
 * adapter is bound to. Tapping a goods row opens OrderDetailActivity with that goods' order id.
 */
package com.dordato.hxapp.client.activity.personinfo.fragment;

import android.content.Intent;
import android.os.Bundle;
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
import com.dordato.hxapp.client.utils.JsonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款订单：lists the user's orders with order state "6", ten per page. Pulling down reloads page
 * 1 and pulling up appends the next page.
 */
public class RefundOrderFragment extends BaseFragment {

	private PullToRefreshExpandableListView listView;
	private ExpandableListView expandableListView;
	private View rootview;
	private AllOrdersAdapter adapter;
	private List<TOrder> mList;
	/**
	 * The page of the last request. Page 1 replaces the list and any later page is appended.
	 */
	private int pageNow = 1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept, so if the fragment's view is created again the same root
		// comes back, and init, with its first request, runs once per instance.
		if (rootview == null) {
			rootview = inflater.inflate(R.layout.refund_arder_fragment_layout,
					container, false);
			init();
		}
		return rootview;
	}

	private void init() {
		listView = (PullToRefreshExpandableListView) rootview
				.findViewById(R.id.refund_listview);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {
				pageNow = 1;
				initOrderData("6", "1", "10");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {
				// The counter moves ahead before the request; callBackData steps it back if that
				// page turns out empty.
				pageNow++;
				initOrderData("6", pageNow + "", "10");
			}
		});
		expandableListView = listView.getRefreshableView();
		expandableListView.setGroupIndicator(null);
		expandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {
						Intent in = new Intent();
						in.setClass(getActivity(), OrderDetailActivity.class);
						TOrderGoods og = mList.get(groupPosition)
								.getOrderGoods().get(childPosition);
						// The order id is sent as a string and is taken from the tapped goods, not
						// from the group.
						in.putExtra("orderId", og.getOrderId() + "");
						startActivityForResult(in, 1);
						return false;
					}
				});
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Consuming every group click stops the list from collapsing an order.
				return true;
			}
		});
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		initOrderData("6", "1", "10");
	}

	@Override
	protected void callBackData(String string) {
		super.callBackData(string);
		// Stopped first, so the refresh indicator clears even on the early return below.
		listView.onRefreshComplete();
		TOrderBase to = JsonUtils.fromJson(string, TOrderBase.class);
		if (mList == null) {
			mList = new ArrayList<TOrder>();
		}
		// An empty or unparsable reply on page 1 clears the list, so no orders show; at a later
		// page, e.g. pageNow 3, it steps back to 2 and leaves the list as it was.
		if (to == null || to.getData() == null || to.getData().size() == 0) {
			if (pageNow > 1) {
				// The next pull-up asks for the same page again.
				pageNow--;
				showToast("没有更多订单了");
				return;
			}
			mList.clear();
		} else {
			if (pageNow == 1) {
				mList.clear();
			}
			mList.addAll(to.getData());
		}
		if (adapter == null) {
			// The adapter is built on the first reply and only notified after that, because mList
			// is changed in place.
			adapter = new AllOrdersAdapter(getActivity(), mList);
			expandableListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// Groups are expanded again after each update, since groups added by a new page start
		// collapsed.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			expandableListView.expandGroup(i);
		}
	}

}
