/*
 * Shows the user's messages in a pull-to-refresh list, loaded from the "myMessagecenter" action
 * ten at a time. pageNow counts the pages loaded so far. GetData loads the first page on start,
 * and an empty result opens the empty-message screen and closes this one. A pull-down reloads
 * every loaded page in one request. A pull-up asks for the next page and appends it, undoing the
 * pageNow step on an empty or failed reply. Every request first checks for user info and opens
 * login when it is missing.
 */
package com.dordato.hxapp.client.activity.personinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.personinfo.adapter.MessagedAdapter;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.app.MyApplication;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.RefreshInfoUtil;
import com.dordato.hxapp.client.utils.SpecialStrToJsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;

/**
 * 个人中心 - 我的消息
 *
 */
public class MessageActivity extends BaseActivity implements AdapterView.OnItemClickListener {
	/**
	 * Kept so each request can read the logged-in user's id.
	 */
	private MyApplication application;
	/**
	 * listview
	 */
	private PullToRefreshListView listView;
	/**
	 * 适配器
	 */
	private MessagedAdapter adapter;// 适配器
	/**
	 * 返回
	 */
	private TextView personBack;
	/**
	 * 页码
	 */
	private int pageNow = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_msg_layout);
		init();
	}

	/**
	 * 实例化控件，事件监听
	 */
	private void init() {
		// application must be set before GetData, which reads the user id from it.
		application = (MyApplication) getApplication();
		GetData();
		listView = (PullToRefreshListView) findViewById(R.id.msglistview);
		personBack = (TextView) findViewById(R.id.msg_back);

		listView.setOnItemClickListener(this);
		/**
		 * 支持，上拉下拉刷新
		 */
		listView.setMode(PullToRefreshBase.Mode.BOTH);

		RefreshInfoUtil.initListViewTipText(listView);

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 下拉
				refresh(true);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 上拉
				queryMore(true);
			}
		});

		personBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * 获取初始化数据
	 */
	private void GetData() {
		if(getUserInfo()==null){
			startLoginActivity();
		}else{
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("userid", "" + application.getUserInfo().getUserid());
			params.put("pageNow", pageNow + "");
			// The page size of 10 matches the step queryMore uses and the factor refresh
			// multiplies pageNow by.
			params.put("pageSize", "10");
			new AsyncNetUtil("myMessagecenter", params, showProgressDialog("正在获取数据，请稍等")) {
				@Override
				public void onResult(String result) {
					if (StringUtil.StringEmpty(result)) {
						showToast("获取消息遇到问题，请重新进入该页面");
					} else {
						TypeToken<LinkedList<HashMap<String, Object>>> typeToken = new TypeToken<LinkedList<HashMap<String, Object>>>() {
						};
						// The reply is parsed as a map and its "data" entry is turned back into
						// text. That text goes through SpecialStrToJsonUtils and is then parsed as
						// a list of message maps.
						String resultData = ((LinkedHashMap) JsonUtils.fromJson(result, Map.class)).get("data").toString();
						
						LinkedList<HashMap<String, Object>> messagecenters = JsonUtils.fromJson(SpecialStrToJsonUtils.toJsonStr(resultData), typeToken);

						// A null or empty first page means the user has no messages, so the
						// empty-state screen takes this one's place.
						if (messagecenters == null || messagecenters.size() == 0) {
							startActivity(new Intent(MessageActivity.this, HaveNoMsgActivity.class));
							finish();
						} else {
							// The adapter is built once; later loads hand it a new list through
							// setList.
							if (adapter == null) {
								adapter = new MessagedAdapter(messagecenters, MessageActivity.this);
								listView.setAdapter(adapter);
							} else {
								adapter.setList(messagecenters);
							}
						}
					}
				}

			}.execute();
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	/**
	 * 刷新数据（重新加载已加载的全部页）
	 * 
	 * @param isDown
	 *            未使用
	 */
	private void refresh(boolean isDown) {
		if(getUserInfo()==null){
			startLoginActivity();
		}else{
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("userid", "" + application.getUserInfo().getUserid());
			params.put("pageNow", 1 + "");
			// Asking for page 1 with size pageNow*10 returns everything loaded so far: after two
			// pages, pageNow is 2 and the request is pageNow=1, pageSize=20. pageNow itself is
			// left unchanged.
			params.put("pageSize", pageNow * 10 + "");
			new AsyncNetUtil("myMessagecenter", params, showProgressDialog("正在获取数据，请稍等")) {
				@Override
				public void onResult(String result) {
					// The pull indicator is closed before the reply is checked, so it stops on
					// success and on failure alike.
					listView.onRefreshComplete();
					if (StringUtil.StringEmpty(result)) {
						showToast("刷新失败！");
					} else {
						TypeToken<LinkedList<HashMap<String, Object>>> typeToken = new TypeToken<LinkedList<HashMap<String, Object>>>() {
						};
						String data = ((LinkedHashMap) JsonUtils.fromJson(result, Map.class)).get("data").toString();
						LinkedList<HashMap<String, Object>> messagecenters = JsonUtils.fromJson(SpecialStrToJsonUtils.toJsonStr(data), typeToken);
						// Unlike GetData, an empty reply here does not open the empty-state
						// screen; the list is simply replaced with what came back.
						if (adapter == null) {
							adapter = new MessagedAdapter(messagecenters, MessageActivity.this);
							listView.setAdapter(adapter);
						} else {
							adapter.setList(messagecenters);
						}
					}
				}

			}.execute();
		}
		
	}

	/**
	 * 加载更多
	 * 
	 * @param isDown
	 */
	private void queryMore(boolean isDown) {
		if(getUserInfo()==null){
			startLoginActivity();
		}else{
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("userid", "" + application.getUserInfo().getUserid());
			// pageNow is raised before it is sent: with pageNow 1 the request carries pageNow=2
			// and pageSize=10, and pageNow becomes 2.
			params.put("pageNow", (++pageNow) + "");
			params.put("pageSize", "10");
			new AsyncNetUtil("myMessagecenter", params, showProgressDialog("正在获取数据，请稍等")) {
				@Override
				public void onResult(String result) {
					listView.onRefreshComplete();
					if (StringUtil.StringEmpty(result)) {
						showToast("刷新失败！");
						// Undoing the increment makes the next pull-up ask for the same page
						// again.
						pageNow -= 1;
					} else {
						TypeToken<LinkedList<HashMap<String, Object>>> typeToken = new TypeToken<LinkedList<HashMap<String, Object>>>() {
						};
						String data = ((LinkedHashMap) JsonUtils.fromJson(result, Map.class)).get("data").toString();
						LinkedList<HashMap<String, Object>> messagecenters = JsonUtils.fromJson(SpecialStrToJsonUtils.toJsonStr(data), typeToken);
						// The adapter is created only when it does not exist yet and a list
						// arrived. A list from this path becomes the whole content.
						if (adapter == null && messagecenters != null) {
							adapter = new MessagedAdapter(messagecenters, MessageActivity.this);
							listView.setAdapter(adapter);
						} else {
							if (messagecenters == null || messagecenters.size() == 0) {
								// Rolling back keeps pageNow equal to the pages really loaded, so
								// refresh's pageNow*10 still covers exactly the shown rows.
								pageNow -= 1;
								showToast("没有更多消息了！");
								return;
							} else {
								// The adapter's current list is extended in place rather than
								// replaced, so earlier pages stay visible.
								LinkedList<HashMap<String, Object>> rows = adapter.getList();
								for (HashMap<String, Object> msg : messagecenters) {
									// Each message goes to the tail, so a batch lands below the
									// old ones in its order: [a, b] onto [x] gives [x, a, b].
									rows.addLast(msg);
								}
								// The grown list goes back through setList, the same call the
								// other loaders use to show new rows.
								adapter.setList(rows);
							}
						}
					}
				}
			}.execute();
		}
		
	}
}
