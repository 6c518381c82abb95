/*
 * Shows the signed-in user's collected items in a pull-to-refresh list, ten per page, fetched from
 * the myCollect service with type 0. init wires pull-down to reload from page 1 and pull-up to ask
 * for the next page. initData sends the request and hands a non-empty reply to callBackData, which
 * appends the rows to mList and creates or refreshes the adapter. cancelCollenct removes a row
 * after the server replies, and tapping a row opens CollectionsShopActivity for that item.
 */
package com.dordato.hxapp.client.activity.personinfo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.personinfo.CollectionsShopActivity;
import com.dordato.hxapp.client.activity.personinfo.adapter.CollectionsAdapter;
import com.dordato.hxapp.client.activity.personinfo.adapter.CollectionsAdapter.CancelOnClick;
import com.dordato.hxapp.client.activitysurport.BaseFragment;
import com.dordato.hxapp.client.bean.TCollect;
import com.dordato.hxapp.client.bean.TCollectVo;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class CollectionShopFragment extends BaseFragment implements CancelOnClick,OnItemClickListener{

	private View rootview;
	private PullToRefreshListView listview; 
	private List<TCollect> mList ;
	private CollectionsAdapter adapter;
	/**
	 * Page last requested, starting at 1; pull-up raises it and a failed reply lowers it again,
	 * but never below 1.
	 */
	private int pageNow = 1;
	private int pageSize = 10;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated and wired only once; later calls return the same rootview, so the
		// listeners and the first request in init are not repeated.
		if (rootview ==null) {
			rootview = inflater.inflate(R.layout.collection_shop_fragment, container, false);
			init();
		}
		return rootview;
	}

	private void init() {
		listview = (PullToRefreshListView)rootview.findViewById(R.id.collections_listview);
		listview.setMode(Mode.BOTH);
		listview.setOnItemClickListener(this);
		listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (mList != null) {
					mList.clear();
				}
				// The list is emptied first because callBackData always appends, and paging starts
				// again from page 1; the arguments here are page size then page number.
				pageNow = 1;
				initData("10","1");
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageNow +=1;
				initData(pageSize+"",pageNow+"");
			}
		});
		initData(pageSize+"",pageNow+"");
		
	}
	
	private void initData(String pageSize,String pageNow){
		// With no signed-in user, no request is sent and the login screen is started instead.
		if (getUserInfo() == null) {
			startLoginActivity();
		}else{
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("userid", getUserInfo().getId()+"");
			params.put("type", "0");
			params.put("pageSize", pageSize);
			params.put("pageNow", pageNow);
			new AsyncNetUtil("myCollect", params ,showProgressDialog("正在获取数据，请稍等")) {

				@Override
				public void onResult(String string) {
					if (StringUtil.StringEmpty(string)) {
						listview.onRefreshComplete();
						showToast("获取失败");
						// A failed pull-up is stepped back, so the next one asks for the same page.
						if (CollectionShopFragment.this.pageNow > 1) {
							CollectionShopFragment.this.pageNow--;
						}
					}
					else {
						callBackData(string);
					}
				}
			}.execute();
		}
	}
	@Override
	protected void callBackData(String string) {
		super.callBackData(string);
		TCollectVo to = JsonUtils.fromJson(string, TCollectVo.class);
		if (mList == null) {
			mList = new ArrayList<TCollect>();
				
		}
		// Rows are always appended, since a pull-down has already cleared mList. The adapter is
		// built on mList the first time and only notified after that.
		mList.addAll(to.getData());
		if (adapter == null) {
			adapter = new CollectionsAdapter(mList, getActivity());
			adapter.setCancelOnClick(this);
			listview.setAdapter(adapter);
		}else {
			adapter.notifyDataSetChanged();
		}
		
		
		// Ends the pull animation whether this was the first load, a pull-down or a pull-up.
		listview.onRefreshComplete();
	}

	
	@Override
	public void cancelCollenct(final String collectid) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("collectid", collectid+"");
		new AsyncNetUtil("cancelCollect",params,showProgressDialog("正在取消收藏，请稍等")) {

			@Override
			public void onResult(String string) {
				if (!StringUtil.StringEmpty(string)) {
					// The row is matched by comparing its collect id as text with collectid. The
					// index found in mList is then removed from adapter.getList(), so both lists
					// must hold their rows in the same order. If no row matches, nothing is
					// removed.
					int index = -1;
					for(int i = 0 ; i < mList.size() ; i++){
						TCollect tc = mList.get(i);
						if (tc.getCollectId().toString().equals(collectid)) {
							index = i;
							break;
						}
					}
					if(index >= 0){
						adapter.getList().remove(index);
					}
					
					adapter.notifyDataSetChanged();
				}else{
					showToast("取消失败");
				}
			}
		}.execute();
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(mList != null){
			// The pull-to-refresh list puts a header row first, so positions are one higher than
			// data indexes: the first collected item arrives as position 1 and reads mList index
			// 0.
			TCollect tc = mList.get(position-1);
			Intent in = new Intent();
			in.setClass(getActivity(), CollectionsShopActivity.class);
			in.putExtra("shopId", tc.getCollectItemId()+"");
			in.putExtra("shopName", tc.getCollectName());
			startActivity(in);
			
		}
		
		
		
	}

}
