/*
 * Lists the signed-in user's collected goods in a paged pull-to-refresh list, lets a row's cancel
 * action remove a collection, and opens the goods page of a tapped item. initData sends the
 * request and passes a non-empty reply to callBackData, which appends to mList and creates the
 * adapter on first use. Pull-down clears mList and restarts at page 1, and pull-up advances
 * pageNow. A row tap fetches the goods item by its collected item id, and callBackGoodsData opens
 * GoodsActivity with it.
 */
package com.dordato.hxapp.client.activity.personinfo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.activity.GoodsActivity;
import com.dordato.hxapp.client.activity.personinfo.adapter.CollectionsAdapter;
import com.dordato.hxapp.client.activitysurport.BaseFragment;
import com.dordato.hxapp.client.bean.TCollect;
import com.dordato.hxapp.client.bean.TCollectVo;
import com.dordato.hxapp.client.bean.TShopGoods;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏商品界面
 */
public class CollectionGoodsFragment extends BaseFragment implements CollectionsAdapter.CancelOnClick,
		AdapterView.OnItemClickListener {

	/**
	 * Inflated only once and then reused, so init and the first load do not run again when the
	 * view is recreated.
	 */
	private View rootview;
	private CollectionsAdapter adapter;
	private PullToRefreshListView listview;
	private List<TCollect> mList;
	/**
	 * The last page requested, starting at 1.
	 */
	private int pageNow = 1;
	private int pageSize = 10;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootview == null) {
			rootview = inflater.inflate(R.layout.collection_goods_fragment, container, false);
			init();
		}
		return rootview;
	}

	private void init() {
		listview = (PullToRefreshListView) rootview.findViewById(R.id.collections_listview);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.setOnItemClickListener(this);
		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (mList != null) {
					// The list is cleared first because callBackData appends, so reloading page 1
					// onto old data would repeat entries.
					mList.clear();
				}
				pageNow = 1;
				// The arguments are page size first, then page number: size 10, page 1.
				initData("10", "1");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Advanced before the request; initData's failure path steps it back.
				pageNow++;
				initData(pageSize + "", pageNow + "");
			}
		});
		initData(pageSize + "", pageNow + "");
	}

	/**
	 * Takes page size first, then page number. Without a signed-in user, it opens login and sends
	 * nothing.
	 */
	private void initData(String pageSize, String pageNow) {
		if (getUserInfo() == null) {
			startLoginActivity();
			return;
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userid", getUserInfo().getId() + "");
		params.put("type", "1");
		params.put("pageSize", pageSize);
		params.put("pageNow", pageNow);
		new AsyncNetUtil("myCollect", params, showProgressDialog("正在获取数据，请稍等")) {
			@Override
			public void onResult(String string) {
				if (StringUtil.StringEmpty(string)) {
					listview.onRefreshComplete();
					showToast("获取失败");
					// A failed pull-up is stepped back, so the next one asks for the same page.
					if (CollectionGoodsFragment.this.pageNow > 1) {
						CollectionGoodsFragment.this.pageNow--;
					}
				} else {
					// callBackData also ends the pull spinner on this success path.
					callBackData(string);
				}
			}

		}.execute();
	}

	@Override
	protected void callBackData(String string) {
		super.callBackData(string);
		TCollectVo to = JsonUtils.fromJson(string, TCollectVo.class);

		if (mList == null) {
			mList = new ArrayList<TCollect>();
		}
		// Each reply's items are added to the end of mList, so pages accumulate in request order.
		mList.addAll(to.getData());
		if (adapter == null) {
			adapter = new CollectionsAdapter(mList, getActivity(), "shop");
			adapter.setCancelOnClick(this);
			listview.setAdapter(adapter);
		} else {
			// Later loads only notify the adapter built on the first load.
			adapter.notifyDataSetChanged();
		}
		listview.onRefreshComplete();

	}

	@Override
	public void cancelCollenct(final String collectid) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("collectid", collectid + "");
		new AsyncNetUtil("cancelCollect", params, showProgressDialog("正在取消收藏，请稍等")){
			@Override
			public void onResult(String string) {
				if (StringUtil.StringEmpty(string)) {
					showToast("取消失败");
				} else {
					// -1 means the cancelled item is no longer in the list
					int index=-1;
					for(int i=0;i<mList.size();i++){
						TCollect tc=mList.get(i);
						if(tc.getCollectId().toString().equals(collectid)){
							index=i;
							break;
						}
					}
					if(index>=0){
						adapter.getList().remove(index);
					}
					adapter.notifyDataSetChanged();
				}
			}
		}.execute();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mList != null) {
			// position is shifted down by one before indexing mList, so position 1 opens the first
			// collected item.
			TCollect tc = mList.get(position - 1);
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			// The id sent is the collected item's id, not the collect record's id.
			params.put("shopgoodid", tc.getCollectItemId() + "");
			new AsyncNetUtil("getGooditem", params, showProgressDialog("正在获取数据，请稍等")) {
				@Override
				public void onResult(String string) {
					if (StringUtil.StringEmpty(string)) {
						showToast("获取失败");
					} else {
						callBackGoodsData(string);
					}
				}
			}.execute();
		}
	}

	/**
	 * Reads the reply's data object, parses it as TShopGoods, copies its id into shopgoodsid, and
	 * passes it to GoodsActivity. A reply without a data object only prints the stack trace, and
	 * no screen opens.
	 */
	protected void callBackGoodsData(final String string) {
		try {
			JSONObject jsonObject = new JSONObject(string);
			String jsonStr = jsonObject.getJSONObject("data").toString();
			TShopGoods tsg = JsonUtils.fromJson(jsonStr, TShopGoods.class);
			tsg.setShopgoodsid(tsg.getId());
			Intent in = new Intent();
			in.setClass(getActivity(), GoodsActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("TShopGoods", tsg);
			in.putExtras(bundle);
			startActivity(in);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
