/*
 * Lists the user's futures with isSell 1 from the myFutures service in a pull-to-refresh list, ten
 * per page, and opens ModifyFutureActivity when a row's edit action fires. initData sends the
 * request for a given page and passes a non-empty reply to setAdapterData. setAdapterData builds a
 * fresh adapter for page 1 and hands later pages to the existing one. onResume reloads page 1 each
 * time the fragment comes back to the front.
 */
package com.dordato.hxapp.client.activity.personinfo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.personinfo.ModifyFutureActivity;
import com.dordato.hxapp.client.activity.personinfo.adapter.FutureStateAdapter;
import com.dordato.hxapp.client.activity.personinfo.adapter.FutureStateAdapter.EditFuturesOnclick;
import com.dordato.hxapp.client.activitysurport.BaseFragment;
import com.dordato.hxapp.client.bean.TFutures;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FuturesStateFragment extends BaseFragment implements EditFuturesOnclick{

	private View rootview;
	private PullToRefreshListView listview;
	private FutureStateAdapter adapter;
	/**
	 * Page last requested, starting at 1; setAdapterData also reads it to decide whether to
	 * rebuild the adapter.
	 */
	private int pageNow =1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		if(rootview ==null){
			rootview = inflater.inflate(R.layout.futures_state_fragment_layout, container, false);
			init();
		}
		
		return rootview;
	}

	private void init() {
		
		listview = (PullToRefreshListView)rootview.findViewById(R.id.futures_state_listview);
		listview.setMode(Mode.BOTH);
		listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageNow = 1;
				initData(pageNow+"");
				
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				pageNow +=1;
				initData(pageNow+"");
				
			}
		});
		initData(pageNow+"");
	}

	private void initData(String now) {
		if (getUserInfo() == null) {
			startLoginActivity();
		}else{
			
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("userid", getUserInfo().getId()+"");
			params.put("isSell", "1");
			params.put("pageSize", "10");
			params.put("pageNow", now);
			params.put("uuid", getUserInfo().getUuid());
			new AsyncNetUtil("myFutures", params ,showProgressDialog("正在获取数据，请稍等")) {

				@Override
				public void onResult(String string) {
					// The pull animation ends before the reply is checked, so it stops on success
					// and on failure alike.
					listview.onRefreshComplete();
					if (StringUtil.StringEmpty(string)) {
						showToast("获取失败");
						// A failed pull-up is stepped back, so the next one asks for the same page.
						if (pageNow > 1) {
							pageNow--;
						}
					}
					else {
						setAdapterData(string);
					}
				}
			}.execute();
		}
	}

	private void setAdapterData(String string) {
		// Calls the base callBackData first, then parses the reply itself.
		super.callBackData(string);
		
		try {
			JSONObject jo = new JSONObject(string);
			// The data field holds a JSON array, which Gson turns into TFutures using the
			// TypeToken's list type.
			String json = jo.getString("data");
			Gson g = new Gson();
			List<TFutures> retList = g.fromJson(json, new TypeToken<List<TFutures>>() {
			}.getType());
			List<TFutures> mList = null;
			// Page 1, or having no adapter yet, starts over: the rows are copied into a new list
			// and a new adapter with the edit callback is set. Any later page with no rows only
			// shows a last-page toast; otherwise its rows go to adapter.setList.
			if(adapter ==null || pageNow == 1){
				mList = new ArrayList<TFutures>();
				mList.addAll(retList);
				adapter = new FutureStateAdapter(mList, getActivity());
				adapter.setEditFutures(this);
				listview.setAdapter(adapter);
			}else{
				if(retList == null || retList.size()==0){
					showToast("已是最后一页了");
				}else{
					adapter.setList(retList);
					adapter.notifyDataSetChanged();
				}
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void editClick(TFutures tc) {
		Intent intent = new Intent(getActivity(), ModifyFutureActivity.class);
		Bundle bundle = new Bundle();
		// The TFutures goes into the bundle as a Serializable under the key tc.
		bundle.putSerializable("tc", tc);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	@Override
	public void onResume() {
		super.onResume();
		// Resetting to page 1 and reloading shows any change made in ModifyFutureActivity when the
		// user comes back. On first display, this runs after init has already requested page 1.
		pageNow = 1;
		initData("1");
	}

}
