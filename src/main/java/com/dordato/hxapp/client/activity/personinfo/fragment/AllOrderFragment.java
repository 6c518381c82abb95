/*
 * Shows the signed-in user's orders of all states in a pull-to-refresh expandable list, with one
 * group per order, its goods as children, and every group kept expanded. Pull-down, onResume and
 * init all call refresh, which fetches page 1 sized to cover every loaded page and replaces the
 * list. Pull-up increments pageNow, and queryMore appends that page. mList, adapter and pageNow
 * are shared by both loaders and by the row callbacks from callBackInit, which find orders in the
 * adapter's list by row position to pay, delete, remind or review them.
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
import com.dordato.hxapp.client.activity.personinfo.ReviewGoodsActivity;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 全部订单Fragment (ExpandableListView)
 */
public class AllOrderFragment extends BaseFragment {

    /**
     * Inflated only once and then reused, so returning to the fragment keeps the same views and
     * does not run init again.
     */
    private View rootview;

    private AllOrdersAdapter adapter;
    private PullToRefreshExpandableListView listView;
    private ExpandableListView expandableListView;
    /**
     * The orders currently shown. refresh replaces this list with the reply's list, while
     * queryMore and callBackData append to it.
     */
    private List<TOrder> mList;
    /**
     * The number of pages loaded so far, starting at 1. Pull-down, onResume and the delete paths
     * multiply it by 10 to reload all of them in one request.
     */
    private int pageNow = 1;
    private int pageSize = 10;
    /**
     * Row-button callbacks handed to AllOrdersAdapter by refresh and callBackData. It is set by
     * callBackInit before the first request.
     */
    private PendingPaymentOrderFragment.OrderIdCallBack orderIdCallBack;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (rootview == null) {
            rootview = inflater.inflate(R.layout.all_arder_fragment_layout,
                    container, false);
            init();
        }
        return rootview;
    }

    private void init() {
        listView = (PullToRefreshExpandableListView) rootview
                .findViewById(R.id.order_all_listview);

        // Runs before the first refresh, so the adapter built in that reply gets a non-null
        // callback.
        callBackInit();
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ExpandableListView> refreshView) {
                // Reloads pages 1 to pageNow as a single page. For example, after two pull-ups
                // pageNow is 3, so page 1 with size 30 is requested and the list keeps its length.
                refresh("", "1", pageNow * 10 + "");
            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ExpandableListView> refreshView) {
                // Incremented before the request is sent; queryMore steps it back if the reply is
                // empty.
                pageNow++;
                queryMore("", pageSize + "");
            }
        });

        expandableListView = listView.getRefreshableView();
        // No expand arrow is drawn, since groups are always open.
        expandableListView.setGroupIndicator(null);

        expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

            @Override
            public boolean onGroupClick(ExpandableListView parent, View v,
                                        int groupPosition, long id) {
                // Returning true consumes the click, so tapping an order header never collapses
                // its goods.
                return true;
            }
        });
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v,
                                        int groupPosition, int childPosition, long id) {
                Intent in = new Intent();
                in.setClass(getActivity(), OrderDetailActivity.class);
                // Each child is one goods line of the order at groupPosition. The detail screen
                // gets that line's orderId as a string.
                TOrderGoods og = mList.get(groupPosition).getOrderGoods().get(childPosition);
                in.putExtra("orderId", og.getOrderId() + "");
                // Request code 1. onActivityResult only forwards to the superclass, so nothing
                // reloads on return here; onResume does that.
                startActivityForResult(in, 1);
                return false;
            }
        });


        // BOTH enables pull-down reloading and pull-up paging.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        // First load: page 1 of size 10, with an empty orderState for all states.
        refresh("", "1", "10");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void initData() {
        initOrderData("", "1", "10");
    }

    @Override
    protected void callBackData(String string) {
        super.callBackData(string);
        listView.onRefreshComplete();
        Log.e("全部订单", string);
        TOrderBase to = JsonUtils.fromJson(string, TOrderBase.class);
        if (mList == null) {
            mList = new ArrayList<TOrder>();
        }

        mList.addAll(to.getData());
        if (adapter == null) {
            adapter = new AllOrdersAdapter(getActivity(), mList, true, orderIdCallBack);
            expandableListView.setAdapter(adapter);
        }

        // 默认展开
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            expandableListView.expandGroup(i);
        }
    }
    /**
     * Both paging values arrive as strings and are sent as-is; this pageSize parameter shadows the
     * field. Without a signed-in user, it opens login and sends nothing.
     */
    private void refresh(String orderState, String pageNow, String pageSize){
    	if(getUserInfo() == null){
    		startLoginActivity();
    		return;
    	}
        // Parameters are kept in the order they are put.
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("orderState", orderState);
        params.put("userid", getUserInfo().getId() + "");
        params.put("pageNow", pageNow);
        params.put("pageSize", pageSize);
        params.put("uuid", getUserInfo().getUuid());
        new AsyncNetUtil("myOrder", params, showProgressDialog("正在获取数据，请稍等")) {
            @Override
            public void onResult(String string) {
                // Ends the pull spinner whatever the reply is.
                listView.onRefreshComplete();
                // An empty reply counts as failure, and the shown list stays unchanged.
                if (StringUtil.StringEmpty(string)) {
                    showToast("获取失败");
                } else {
                    TOrderBase to = JsonUtils.fromJson(string, TOrderBase.class);
                    if (mList == null) {
                        mList = new ArrayList<TOrder>();
                    }

                    // The reply's list replaces mList instead of being appended, so repeated
                    // reloads do not duplicate orders.
                    mList = to == null ? null : to.getData();

                    if (adapter == null) {
                        adapter = new AllOrdersAdapter(getActivity(), mList, true, orderIdCallBack);
                        expandableListView.setAdapter(adapter);
                    } else {
                        // The adapter is given the new list object, because mList now refers to
                        // the list taken from the parsed reply.
                        adapter.setmList(mList);
                        adapter.notifyDataSetChanged();
                    }

                    // 默认展开
                    for (int i = 0; i < adapter.getGroupCount(); i++) {
                        // Groups are expanded after each load, so newly added orders also show
                        // their goods.
                        expandableListView.expandGroup(i);
                    }
                }

            }
        }.execute();
    }


    /**
     * Requests page pageNow, which the pull-up has already incremented, using the given size, and
     * appends the result.
     */
    private void queryMore(String orderState, String pageSize) {
    	if(getUserInfo() == null){
    		startLoginActivity();
    		return;
    	}
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("orderState", orderState);
        params.put("userid", getUserInfo().getId() + "");
        params.put("pageNow", pageNow + "");
        params.put("pageSize", pageSize);
        params.put("uuid", getUserInfo().getUuid());
        new AsyncNetUtil("myOrder", params, showProgressDialog("正在获取数据，请稍等")) {
            @Override
            public void onResult(String string) {
                listView.onRefreshComplete();
                if (StringUtil.StringEmpty(string)) {
                    showToast("获取失败");
                    // Undoes the pull-up's increment, so the next pull asks for the same page
                    // again; it never goes below 1.
                    if (pageNow > 1)
                        pageNow--;
                } else {
                    TOrderBase to = JsonUtils.fromJson(string, TOrderBase.class);
                    if (mList == null) {
                        mList = new ArrayList<TOrder>();
                    }
                    // An empty or missing page means there are no further orders. pageNow is left
                    // at the incremented value.
                    if (to == null || to.getData() == null
                            || to.getData().size() == 0) {
                        showToast("没有更多订单了");
                    } else {
                        mList.addAll(to.getData());

                        if (adapter == null) {
                            // Uses the two-argument constructor, so no orderIdCallBack is passed
                            // on this path.
                            adapter = new AllOrdersAdapter(getActivity(), mList);
                            expandableListView.setAdapter(adapter);
                        } else {
                            adapter.setmList(mList);
                        }
                        // 默认展开
                        for (int i = 0; i < adapter.getGroupCount(); i++) {
                            expandableListView.expandGroup(i);
                        }
                    }
                }

            }
        }.execute();
    }

    private void callBackInit() {
        orderIdCallBack = new PendingPaymentOrderFragment.OrderIdCallBack() {

            @Override
            public String getOrderId(int id, int groupPosition) {
                // Always returns null; the row listeners below locate orders themselves.
                return null;
            }

            @Override
            public View.OnClickListener getOnClickListener(final PayOrDeletOrderView rowView,

                                                      final int pos) {
                return new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The meaning of go_pay_it depends on the row view: pay here, remind in
                        // getRemindOrReturnListener, review in getGoReviewListener.
                        if (v.getId() == R.id.go_pay_it) {
                            Intent intent = new Intent(getActivity(),
                                    ConfirmOrdersActivity.class);

                            Bundle bd = new Bundle();


                            // The whole order at the row's position goes to the confirm screen as
                            // child, and its shopId goes as a string.
                            bd.putSerializable("child", adapter.getmList().get(
                                    rowView.getPos()));
                            bd.putString("shopId", adapter.getmList().get(rowView.getPos()).getShopId().toString());
                            intent.putExtras(bd);
                            startActivity(intent);

                        } else if (v.getId() == R.id.go_delete_it) {
                            // delete reads the order id from the adapter's list at this position
                            // when it is called, before any reload replaces that list.
                            delete(rowView.getPos());
                            // Reloads every state, as pull-down and onResume do. The delete callback
                            // runs the same reload again when the server answers.
                            refresh("", "1", pageNow * 10 + "");
                        }

                    }
                };
            }

            @Override
            public View.OnClickListener getRemindOrReturnListener(
                    final RemindOrReturnOrderView rowView, final int pos) {
                return new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // In this row type, go_pay_it sends a shipping reminder for the order at
                        // the row's position.
                        if (v.getId() == R.id.go_pay_it) {
                            remindPost(rowView.getPos());
                        }
                    }
                };
            }

            @Override
            public View.OnClickListener getGoReviewListener(
                    final GoReviewOrderView rowView, final int pos) {
                return new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (v.getId() == R.id.go_pay_it) {
                            Intent intent = new Intent(getActivity(),
                                    ReviewGoodsActivity.class);
                            Bundle bd = new Bundle();

                            // The review screen gets the order's shopId and its goods list, cast
                            // to Serializable.
                            bd.putString("shopId", adapter.getmList().get(
                                    rowView.getPos())
                                    .getShopId()
                                    + "");
                            bd.putSerializable("child", (Serializable) adapter
                                    .getmList().get(rowView.getPos())
                                    .getOrderGoods());

                            intent.putExtras(bd);
                            startActivity(intent);

                        }

                    }
                };
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the fragment reloads all pages loaded so far. On first display this
        // follows the request already made by init, so the orders are fetched twice.
        refresh("", "1", pageNow * 10 + "");
    }

    /**
     * Deletes the order at groupPosition in the adapter's list, sending its order id as an integer
     * string. A non-empty reply reloads all loaded pages; an empty one only shows an error.
     */
    private void delete(int groupPosition) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        params.put("orderid",
                adapter.getmList().get(groupPosition).getOrderId().intValue() + "");
        new AsyncNetUtil("deleteOrder", params,
                showProgressDialog("正在删除订单，请稍等")) {
            @Override
            public void onResult(String string) {
                if (StringUtil.StringEmpty(string)) {
                    showToast("删除出错，请重试！谢谢");
                } else {
                    showToast("删除成功！");
                    refresh("", "1", pageNow * 10 + "");

                }

            }
        }.execute();
    }

    private void remindPost(int pos) {
        LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
        // Sends the order id and the user id. Any non-empty reply is reported as success, and its
        // content is not read.
        params.put("orderid", adapter.getmList().get(pos).getOrderId() + "");
        params.put("userid", getUserInfo().getId() + "");
        new AsyncNetUtil("remindOrder", params,
                showProgressDialog("正在提醒发货，请稍等")) {
            @Override
            public void onResult(String string) {
                // Ends any running pull spinner even though this request did not start one.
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
