/*
 * Lists the user's exchange records (integralType 1) from the myIntegral service in a
 * pull-to-refresh list with ten rows per page. query loads currentPage when the view is first
 * created, queryMore asks for the next page and appends its rows, and refresh reloads everything
 * seen so far in a single request from page 1. Each of the three parses the reply into list and
 * then either creates the adapter or updates its rows.
 */
package com.dordato.hxapp.client.activity.personinfo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.personinfo.adapter.ExchangeRecordAdapter;
import com.dordato.hxapp.client.activitysurport.BaseFragment;
import com.dordato.hxapp.client.bean.MyIntegral;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class ExchangeRecordFragment extends BaseFragment{
	
	private ExchangeRecordAdapter adapter;
	private PullToRefreshListView listview;
	private View rootview;
	/**
	 * Holds the last parsed reply; each successful request overwrites it.
	 */
	private MyIntegral list;
	/**
	 * Highest page loaded so far, starting at 1; refresh uses it to size its request.
	 */
	private int currentPage = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootview == null) {
			rootview = inflater.inflate(R.layout.expensesrecord_fragment_layout, container , false);
			init();
		}
		return rootview;
	}

	private void init() {
		listview = (PullToRefreshListView) rootview.findViewById(R.id.expensesrecord_listview);
		listview.setMode(Mode.BOTH);
		listview.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				queryMore();
			}
		});
		query();
	}
	private void query(){
		LinkedHashMap<String, String> params = new LinkedHashMap<String,String>();
		params.put("integralType", "1");//类型  0 站内消费  1兑换
		params.put("userId", getUserInfo().getUserid()+"");//用户id
		params.put("uuid",getUserInfo().getUuid());//登陆返回的uuid
		params.put("pagesize", "10");//每页显示的条数
		params.put("page", currentPage+"");//当前第几页。起始为1.
		new AsyncNetUtil("myIntegral", params,showProgressDialog("正在加载..........")) {
			
			@Override
			public void onResult(String string) {
				// query runs only from init, not from a pull, so it has no refresh animation to
				// end.
				if (StringUtil.isBlank(string)) {
					showToast("获取失败！");
				}else{
					list = JsonUtils.fromJson(string,MyIntegral.class);
					if(adapter==null &&list!=null){
						adapter = new ExchangeRecordAdapter(list.getData(), getActivity());
						listview.setAdapter(adapter);
					}else if(list!=null){
						adapter.setList(list.getData());
						adapter.notifyDataSetChanged();
					}
				}
			}
		}.execute();
	}
	
	
	private void refresh(){
		LinkedHashMap<String, String> params = new LinkedHashMap<String,String>();
		params.put("integralType", "1");//类型  0 站内消费  1兑换
		params.put("userId", getUserInfo().getUserid()+"");//用户id
		params.put("uuid",getUserInfo().getUuid());//登陆返回的uuid
		// Asks for one page as large as everything loaded so far. With currentPage 3, this
		// requests page 1 with size 30, so the list keeps its length instead of dropping back to
		// ten rows.
		params.put("pagesize", currentPage*10+"");//每页显示的条数
		params.put("page", 1+"");//当前第几页。起始为1.
		new AsyncNetUtil("myIntegral", params,showProgressDialog("正在刷新..........")) {
			
			@Override
			public void onResult(String string) {
				listview.onRefreshComplete();
				if (StringUtil.isBlank(string)) {
					showToast("获取失败！");
				}else{
					list = JsonUtils.fromJson(string,MyIntegral.class);
					if(adapter==null &&list!=null){
						adapter = new ExchangeRecordAdapter(list.getData(), getActivity());
						listview.setAdapter(adapter);
					}else if(list!=null){
						// The whole reply goes to setList, unlike queryMore, which first adds the
						// new rows to the adapter's existing list.
						adapter.setList(list.getData());
						adapter.notifyDataSetChanged();
					}
				}
			}
		}.execute();
	}
	private void queryMore(){
		LinkedHashMap<String, String> params = new LinkedHashMap<String,String>();
		params.put("integralType", "1");//类型  0 站内消费  1兑换
		params.put("userId", getUserInfo().getUserid()+"");//用户id
		params.put("uuid", getUserInfo().getUuid());//登陆返回的uuid
		params.put("pagesize", "10");//每页显示的条数
		// currentPage is raised before the request is built, so the page sent is the next one. A
		// blank reply, or one that parses to null, lowers it again.
		params.put("page", ++currentPage+"");//当前第几页。起始为1.
		new AsyncNetUtil("myIntegral", params,showProgressDialog("正在加载..........")) {
			
			@Override
			public void onResult(String string) {
				listview.onRefreshComplete();
				if (StringUtil.isBlank(string)) {
					showToast("获取失败！");
					if(currentPage>0){
						currentPage--;
					}
				}else{
					list = JsonUtils.fromJson(string,MyIntegral.class);
					if(adapter==null &&list!=null){
						adapter = new ExchangeRecordAdapter(list.getData(), getActivity());
						listview.setAdapter(adapter);
					}else if(list!=null){
						LinkedList<MyIntegral.Data> rows = adapter.getList();
						for(MyIntegral.Data d : list.getData()){
							// addLast puts each new row at the end, in order. Existing [a,b] plus
							// response [c,d] gives [a,b,c,d].
							rows.addLast(d);
						}
						adapter.setList(rows);
						adapter.notifyDataSetChanged();
					}else if(list==null){
						if(currentPage>0){
							currentPage--;
						}
						showToast("没有更多数据了...........");
					}
				}
			}
		}.execute();
	}
}
