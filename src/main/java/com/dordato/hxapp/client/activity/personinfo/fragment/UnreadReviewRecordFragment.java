/*
 * Shows orders awaiting review in a pull-to-refresh expandable list, one group per order with its
 * goods as children. The list is loaded from onResume, not from init. callBackData replaces or
 * appends to mList according to pageNow, and it binds an AllOrdersAdapter that receives
 * orderIdCallBack. init builds that callback before any reply can arrive. It gives each order's
 * review button a listener that sends the shop id and the order's goods along.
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
import com.dordato.hxapp.client.activity.personinfo.ReviewGoodsActivity;
import com.dordato.hxapp.client.activity.personinfo.adapter.AllOrdersAdapter;
import com.dordato.hxapp.client.activity.personinfo.view.GoReviewOrderView;
import com.dordato.hxapp.client.activity.personinfo.view.PayOrDeletOrderView;
import com.dordato.hxapp.client.activity.personinfo.view.RemindOrReturnOrderView;
import com.dordato.hxapp.client.activitysurport.BaseFragment;
import com.dordato.hxapp.client.bean.TOrder;
import com.dordato.hxapp.client.bean.TOrderBase;
import com.dordato.hxapp.client.bean.TOrderGoods;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 待评价订单：lists the user's orders with order state "4", ten per page, and opens
 * ReviewGoodsActivity from each order's review button.
 */
public class UnreadReviewRecordFragment extends BaseFragment {

	private PullToRefreshExpandableListView listView;
	private ExpandableListView expandableListView;
	private View rootview;
	private AllOrdersAdapter adapter;
	private List<TOrder> mList;
	/**
	 * The page of the last request. Page 1 replaces the list and any later page is appended.
	 */
	private int pageNow = 1;
	private PendingPaymentOrderFragment.OrderIdCallBack orderIdCallBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Keeping the root means init, with its listeners and callback, runs once per fragment
		// instance even if the view is requested again.
		if (rootview == null) {
			rootview = inflater.inflate(R.layout.unread_review_fragment_layout,
					container, false);
			init();
		}
		return rootview;
	}

	private void init() {
		listView = (PullToRefreshExpandableListView) rootview
				.findViewById(R.id.unread_review_listview);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {
				pageNow = 1;
				initOrderData("4", "1", "10");
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {
				// pageNow is raised before the request, and callBackData lowers it again if that
				// page comes back empty.
				pageNow++;
				initOrderData("4", pageNow + "", "10");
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
						// The detail screen gets the order id of the tapped goods, as a string.
						in.putExtra("orderId", og.getOrderId() + "");
						startActivityForResult(in, 1);
						return false;
					}
				});
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true consumes group clicks, so an order can never be collapsed.
				return true;
			}
		});
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// Built here so that orderIdCallBack exists before callBackData first creates the adapter
		// with it.
		callBackInit();
	}

	/**
	 * Reloads page 1 on every return, so an order reviewed in ReviewGoodsActivity leaves the list.
	 */
	@Override
	public void onResume() {
		super.onResume();
		pageNow = 1;
		// onResume follows onCreateView, so listView is already set up when this request is made,
		// including on the first display.
		initOrderData("4", "1", "10");
	}

	/**
	 * Only getGoReviewListener supplies a listener. The other callbacks return null.
	 */
	private void callBackInit() {
		orderIdCallBack = new PendingPaymentOrderFragment.OrderIdCallBack() {

			@Override
			public String getOrderId(int id, int groupPosition) {
				return null;
			}

			@Override
			public View.OnClickListener getOnClickListener(
					PayOrDeletOrderView rowView, int pos) {
				return null;
			}

			@Override
			public View.OnClickListener getRemindOrReturnListener(
					RemindOrReturnOrderView rowView, int pos) {
				return null;
			}

			@Override
			public View.OnClickListener getGoReviewListener(
					final GoReviewOrderView rowView, int pos) {
				return new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Only clicks from the view with id go_pay_it act; for any other view the
						// listener does nothing.
						if (v.getId() == R.id.go_pay_it) {
							// The order is read from the adapter's list at the position the row
							// view holds when clicked, not at the pos argument given when the
							// listener was made.
							TOrder order = adapter.getmList().get(rowView.getPos());
							Intent intent = new Intent(getActivity(),
									ReviewGoodsActivity.class);
							Bundle bd = new Bundle();
							bd.putString("shopId", order.getShopId() + "");
							// The goods list is cast to Serializable to fit in the Bundle, so at
							// runtime it must be a Serializable list or the cast throws
							// ClassCastException.
							bd.putSerializable("child", (Serializable) order.getOrderGoods());
							intent.putExtras(bd);
							startActivity(intent);
						}
					}
				};
			}
		};
	}

	@Override
	protected void callBackData(String string) {
		super.callBackData(string);
		// Called first, so the refresh indicator stops even on the early return.
		listView.onRefreshComplete();
		TOrderBase to = JsonUtils.fromJson(string, TOrderBase.class);
		if (mList == null) {
			mList = new ArrayList<TOrder>();
		}
		// E.g. with pageNow 2, an empty reply sets it back to 1 and leaves the list as it was; on
		// page 1 the list is cleared instead.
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
			// false and orderIdCallBack are passed only when the adapter is created; later replies
			// only notify it, because mList is updated in place.
			adapter = new AllOrdersAdapter(getActivity(), mList, false,
					orderIdCallBack);
			expandableListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		// Every group is expanded again after each update, since groups from a new page start
		// collapsed.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			expandableListView.expandGroup(i);
		}
	}

}
