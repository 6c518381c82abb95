/*
 * Shows the signed-in user's orders of state "0" in a pull-to-refresh expandable list and wires
 * each order's pay and delete buttons through an OrderIdCallBack. The base class's initOrderData
 * starts loading, and callBackData appends a parsed response and builds the adapter with the
 * callback. Pull-down refresh replaces the list with page 1, and pull-up queryMore appends the
 * page held in pageNow. Pay opens the order confirmation screen with the chosen order. Delete
 * sends a deleteOrder request and then reloads every page loaded so far in one request. mList, the
 * adapter and pageNow are shared by all of these paths.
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
import com.dordato.hxapp.client.activity.main.activity.ConfirmOrdersActivity;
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

public class PendingPaymentOrderFragment extends BaseFragment {

	private PullToRefreshExpandableListView listView;
	/**
	 * Orders currently shown, one per group. refresh replaces this reference, while queryMore and
	 * callBackData append to it.
	 */
	private List<TOrder> mList;
	private ExpandableListView expandableListView;
	private AllOrdersAdapter adapter;
	private View rootview;
	/**
	 * The last page asked for by pull-up. Pull-down resets it to 1, and the delete flow uses it to
	 * size its reload.
	 */
	private int pageNow = 1;
	/**
	 * Gives the adapter built in callBackData its row button listeners. It stays null until
	 * callBackInit runs.
	 */
	private OrderIdCallBack orderIdCallBack;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached, so init, callBackInit and the first load run only once per
		// fragment instance.
		if (rootview == null) {
			rootview = inflater.inflate(
					R.layout.pending_payment_arder_fragment_layout, container,
					false);
			init();
		}

		return rootview;
	}

	private void init() {

		listView = (PullToRefreshExpandableListView) rootview
				.findViewById(R.id.pending_payment_listview);


		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ExpandableListView> refreshView) {
						// Pull-down reloads page 1 with 10 orders of state "0" and replaces the
						// list, so paging starts again from page 1.
						pageNow = 1;
						refresh("0", "1", "10");

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ExpandableListView> refreshView) {
						// Advanced before the request so that queryMore sends the new page.
						// queryMore steps it back on failure.
						pageNow++;
						queryMore("0", "10");
					}
				});

		expandableListView = listView.getRefreshableView();
		expandableListView.setGroupIndicator(null);

		expandableListView
		.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			public boolean onGroupClick(ExpandableListView parent,
					View v, int groupPosition, long id) {
				// Consuming the group click keeps order headers from collapsing, so the goods rows
				// expanded after each load stay visible.
				return true;
			}
		});
		expandableListView
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					public boolean onChildClick(ExpandableListView parent,
							View v, int groupPosition, int childPosition,
							long id) {

						Intent in = new Intent();
						in.setClass(getActivity(), OrderDetailActivity.class);
						// groupPosition indexes mList and childPosition indexes that order's
						// goods. For example, group 0, child 1 opens the detail for
						// mList.get(0).getOrderGoods().get(1).
						TOrderGoods og = mList.get(groupPosition)
								.getOrderGoods().get(childPosition);
						in.putExtra("orderId", "" + og.getOrderId());
						startActivityForResult(in, 1);

						return false;
					}

				});

		listView.setMode(PullToRefreshBase.Mode.BOTH);
		// Must run before initData so that orderIdCallBack is already set when callBackData hands
		// it to the new adapter.
		callBackInit();
		initData();

	}

	private void callBackInit() {
		orderIdCallBack = new OrderIdCallBack() {

			@Override
			public String getOrderId(int id, int groupPosition) {
				// This implementation produces no order id and always returns null.
				return null;

			}

			@Override
			public View.OnClickListener getOnClickListener(
					final PayOrDeletOrderView rowView, int groupPosition) {
				return new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// rowView.getPos() gives the position of the row's order in the adapter's
						// list, and the clicked button's id picks the action.
						if (v.getId() == R.id.go_pay_it) {
							Intent intent = new Intent(getActivity(),
									ConfirmOrdersActivity.class);
							Bundle extras = new Bundle();
							// The whole TOrder at that position goes in as a Serializable extra
							// under "child", and its shop id goes in as text under "shopId".
							extras.putSerializable("child",
									adapter.getmList().get(
											rowView.getPos()));
							extras.putString("shopId",adapter.getmList().get(rowView.getPos())
									.getShopId().toString());
							intent.putExtras(extras);
							startActivity(intent);

						} else if (v.getId() == R.id.go_delete_it) {

							// delete only starts an asynchronous request, so the next line's
							// refresh is sent at once, and delete sends another refresh once the
							// server answers.
							delete(rowView.getPos());
							// Reloads from page 1 with a page size of 10 times pageNow, so every
							// page shown so far comes back in one request. After two pull-ups,
							// pageNow is 3 and the size is "30".
							refresh("0", "1", (10 * pageNow) + "");

						}

					}
				};

			}

			@Override
			public View.OnClickListener getRemindOrReturnListener(
					RemindOrReturnOrderView object, int groupPosition) {
				// Remind and return buttons, and review buttons below, get no listener from this
				// fragment.
				return null;
			}

			@Override
			public View.OnClickListener getGoReviewListener(
					GoReviewOrderView obj, int groupPosition) {
				return null;
			}

		};

	}

	private void initData() {
		initOrderData("0","1","10");

	}

	@Override
	protected void callBackData(String string) {
		super.callBackData(string);
		Log.e("订单", string);
	
		TOrderBase to = JsonUtils.fromJson(string, TOrderBase.class);
		if (mList == null) {
			mList = new ArrayList<TOrder>();
		}
	
		// Parsed orders are appended to what is shown. The adapter is built only once, with the
		// callback and the flag true.
		mList.addAll(to.getData());

		if (adapter == null) {
			adapter = new AllOrdersAdapter(getActivity(), mList, true,
					orderIdCallBack);
			expandableListView.setAdapter(adapter);
		}
		for (int i = 0; i < adapter.getGroupCount(); i++) {
			expandableListView.expandGroup(i);
		}
		listView.onRefreshComplete();

	}

	private void delete(int groupPosition) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// The server receives the order's id as whole-number text under "orderid", read from the
		// adapter's list at the clicked position.
		params.put("orderid", adapter.getmList().get(groupPosition).getOrderId().intValue() + "");
		new AsyncNetUtil("deleteOrder", params,
				showProgressDialog("正在删除订单，请稍等")) {

			@Override
			public void onResult(String string) {
				// An empty response is reported as a failed delete, and the list is not reloaded.
				if (StringUtil.StringEmpty(string)) {
					showToast("删除出错，请重试！谢谢");
				}else{
					showToast("删除成功！");
					refresh("0", "1", (10 * pageNow) + "");
				}
				
			}
		}.execute();
	}

	private void refresh(String orderState, String pageNow, String pageSize) {
		if (getUserInfo() == null) {
			startLoginActivity();
		} else {

			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("orderState", orderState);
			params.put("userid", "" + getUserInfo().getId());
			// The String parameter pageNow hides the int field, so this sends the page passed in.
			// Both the pull-down and the delete flow pass "1".
			params.put("pageNow", pageNow);
			params.put("pageSize", pageSize);
			params.put("uuid", getUserInfo().getUuid());
			new AsyncNetUtil("myOrder", params,
					showProgressDialog("正在获取数据，请稍等")) {
				@Override
				public void onResult(String string) {
					// Ending the refresh animation first resets the pull gesture on both success
					// and failure.
					listView.onRefreshComplete();
					if (StringUtil.StringEmpty(string)) {
						showToast("获取失败");
					} else {

						TOrderBase to = JsonUtils.fromJson(string, TOrderBase.class);
						if (mList == null) {
							mList = new ArrayList<TOrder>();
						}
						
						if (to != null) {
							// A parsed response replaces the whole list reference, which is then
							// passed to the adapter through setmList.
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
						// On failure the counter goes back one page, never below 1. For example, a
						// pull-up from 2 to 3 that fails returns it to 2, so the next pull-up
						// retries page 3.
						if (pageNow > 1) {
							pageNow--;
						}
					} else {
						TOrderBase to = JsonUtils.fromJson(string, TOrderBase.class);
						if (mList == null) {
							mList = new ArrayList<TOrder>();
						}
						// A null response, null data or an empty page means there are no more
						// orders to add, and the current list is kept.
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
	

	/**
	 * Contract through which the adapter's row views get click listeners and an order id. Each
	 * listener method receives the row view and its group position.
	 */
	public interface OrderIdCallBack {
		// 立即支付和删除订单的回调
		View.OnClickListener getOnClickListener(PayOrDeletOrderView rowView, int pos);

		// 提醒发货和退款
		View.OnClickListener getRemindOrReturnListener(RemindOrReturnOrderView rowView,
				int pos);

		/**
		 * Maps an order id and group position to an id string. The implementation in this fragment
		 * returns null.
		 */
		String getOrderId(int orderId, int groupPosition);

		// 去评价按钮
		View.OnClickListener getGoReviewListener(GoReviewOrderView rowView, int pos);
	}

}
