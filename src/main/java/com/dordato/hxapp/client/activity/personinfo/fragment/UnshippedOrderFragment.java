/*
 * Lists the user's orders of order state "2" in a pull-to-refresh expandable list, ten per page,
 * with one group per order and that order's goods as its children. Pulling down reloads page 1 and
 * replaces the list. Pulling up asks for the next page and appends it. Load results expand the
 * groups and stop the refresh indicator. mList, adapter and pageNow are shared by every load path.
 * Tapping a goods line opens OrderDetailActivity for its order, and a row's remind button posts a
 * remind request for that order.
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
import com.dordato.hxapp.client.activity.personinfo.view.GoReviewOrderView;
import com.dordato.hxapp.client.activity.personinfo.view.PayOrDeletOrderView;
import com.dordato.hxapp.client.activity.personinfo.view.RemindOrReturnOrderView;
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

public class UnshippedOrderFragment extends BaseFragment {

	private PullToRefreshExpandableListView listView;
	private ExpandableListView expandableListView;
	private View rootview;
	private AllOrdersAdapter adapter;
	private List<TOrder> mList;
	/**
	 * Number of the last page asked for. It starts at 1, rises before each pull-up request and
	 * drops back by one when that request returns an empty response.
	 */
	private int pageNow = 1;
	/**
	 * Built by callBackInit and passed to the adapter that callBackData creates.
	 */
	private PendingPaymentOrderFragment.OrderIdCallBack orderIdCallBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is kept across onCreateView calls, so init and its first data load run
		// once per fragment instance and later calls return the same view tree.
		if (rootview == null) {
			rootview = inflater.inflate(R.layout.inbound_arder_fragment_layout,
					container, false);
			init();
		}
		return rootview;
	}

	private void init() {
		listView = (PullToRefreshExpandableListView) rootview
				.findViewById(R.id.inbound_listview);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {
				// Page 1 replaces the list, so pageNow goes back to 1 for the next pull-up.
				pageNow = 1;
				refresh("2", "1", "10");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {
				pageNow++;
				// pageNow is raised before the request so queryMore sends the next page; on the
				// first pull-up, 1 becomes 2.
				queryMore("2", "10");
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
						// groupPosition picks the order in mList and childPosition picks its goods
						// line, so mList must match what the adapter shows.
						TOrderGoods og = mList.get(groupPosition)
								.getOrderGoods().get(childPosition);
						in.putExtra("orderId", og.getOrderId() + "");
						startActivityForResult(in, 1);
						return false;
					}
				});
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes group clicks, so the groups expanded after loading
				// cannot be collapsed by tapping them.
				return true;
			}
		});
		// BOTH enables the pull-down and pull-up handlers set above.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// callBackInit runs before initData so that orderIdCallBack is set before any data
		// arrives.
		callBackInit();
		initData();

	}

	private void initData() {
		initOrderData("2", "1", "10");
	}

	/**
	 * Only getRemindOrReturnListener supplies a listener. The other callbacks return null.
	 */
	private void callBackInit() {
		orderIdCallBack = new PendingPaymentOrderFragment.OrderIdCallBack() {

			@Override
			public String getOrderId(int id, int groupPosition) {
				return null;
			}

			@Override
			public View.OnClickListener getOnClickListener(
					final PayOrDeletOrderView rowView, final int pos) {
				return null;
			}

			@Override
			public View.OnClickListener getRemindOrReturnListener(
					final RemindOrReturnOrderView rowView, final int pos) {
				return new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only clicks from the view with id go_pay_it send a reminder. The row's
						// stored position picks the order, not pos.
						if (v.getId() == R.id.go_pay_it) {
							remindPost(rowView.getPos());
						}
					}
				};
			}

			@Override
			public View.OnClickListener getGoReviewListener(GoReviewOrderView view,
					int pos) {
				return null;
			}
		};
	}

	@Override
	protected void callBackData(String string) {
		super.callBackData(string);
		Log.e("订单", string);
		// The parsed page is appended to mList rather than replacing it, and the adapter is
		// created only when none exists yet.
		TOrderBase to = JsonUtils.fromJson(string, TOrderBase.class);
		if (mList == null) {
			mList = new ArrayList<TOrder>();
		}
		mList.addAll(to.getData());
		if (adapter == null) {
			adapter = new AllOrdersAdapter(getActivity(), mList, false,
					orderIdCallBack);
			expandableListView.setAdapter(adapter);
		}
		// Every group is expanded after each load because group taps are consumed and could not
		// open them.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			expandableListView.expandGroup(i);
		}

		listView.onRefreshComplete();
	}

	private void refresh(String orderState, String pageNow, String pageSize) {
		// Without a logged-in user no request is sent and the login screen opens instead.
		if (getUserInfo() == null) {
			startLoginActivity();
		} else {

			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("orderState", orderState);
			params.put("userid", getUserInfo().getId() + "");
			params.put("pageNow", pageNow);
			params.put("pageSize", pageSize);
			params.put("uuid", getUserInfo().getUuid());
			new AsyncNetUtil("myOrder", params,
					showProgressDialog("正在获取数据，请稍等")) {

				@Override
				public void onResult(String string) {
					// The refresh indicator is stopped first, so it ends on both the failure and
					// the success branch.
					listView.onRefreshComplete();
					if (StringUtil.StringEmpty(string)) {
						showToast("获取失败");
					} else {
						TOrderBase to = JsonUtils.fromJson(string,
								TOrderBase.class);
						if (mList == null) {
							mList = new ArrayList<TOrder>();
						}
						if (to != null) {
							// A page-1 result replaces mList outright; when parsing yields null,
							// the previous list stays.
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
			params.put("userid", getUserInfo().getId() + "");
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
						// A failed page request undoes the increment made before it, but never
						// goes below page 1, so the next pull-up asks for the same page again.
						if (pageNow > 1) {
							pageNow--;
						}

					} else {
						TOrderBase to = JsonUtils.fromJson(string,
								TOrderBase.class);
						if (mList == null) {
							mList = new ArrayList<TOrder>();
						}

						// A missing or empty page is reported as the end of the orders and leaves
						// mList unchanged.
						if (to == null || to.getData() == null
								|| to.getData().size() == 0) {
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

	private void remindPost(int pos) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// pos indexes the adapter's list and must be within its size.
		params.put("orderid", adapter.getmList().get(pos).getOrderId() + "");
		params.put("userid", getUserInfo().getId() + "");
		new AsyncNetUtil("remindOrder", params,
				showProgressDialog("正在提醒发货，请稍等")) {

			@Override
			public void onResult(String string) {
				// Stops any refresh indicator still showing; the toast reports only whether a
				// response string came back.
				listView.onRefreshComplete();
				if (StringUtil.StringEmpty(string)) {
					showToast("获取失败");
				} else {

					showToast("催单成功");
				}
			}

		}.execute();

	}

}
