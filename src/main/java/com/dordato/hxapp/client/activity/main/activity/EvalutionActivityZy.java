/*
 * Shows a shop good's comments in a pull-to-refresh list filtered by score, keeping the shown rows
 * in the mList field. The first load or a filter change resets currentPage to 1 and calls
 * goodsEvlutionAll, which clears mList and fills it with page 1. Pull-up calls queryMrore, which
 * fetches the next page and appends it to mList. Pull-down calls refresh, which clears mList and
 * reloads all currentPage pages in one request. Each load that returns comments ends in
 * setListViewAdapter, which appends to mList and sets a new adapter over it.
 */
package com.dordato.hxapp.client.activity.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.adapter.EvalutionAdapterZy;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.bean.TComment;
import com.dordato.hxapp.client.bean.TFutures;
import com.dordato.hxapp.client.json.CommentBean;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.RefreshInfoUtil;
import com.dordato.hxapp.client.utils.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 商品详情-评论
 * 
 * 
 */
public class EvalutionActivityZy extends BaseActivity {
	private RadioGroup radioGroup;
	private PullToRefreshListView listView;
	private EvalutionAdapterZy adapter;
	private String shopgoodid = "", shopid;
	private int currentPage = 1;
	private TFutures futures = null;
	/**
	 * setListViewAdapter always builds its adapter over this list, so it holds every row shown
	 * since the last clear.
	 */
	private List<TComment> mList;
	/**
	 * Active score filter; each load stores the value it sends here, so pull-down and pull-up
	 * repeat the last chosen filter.
	 */
	String commentScore = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evalution_zy);

		shopgoodid = getIntent().getExtras().getString("shopgoodid");
		shopid = getIntent().getExtras().getString("shopid");

		this.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EvalutionActivityZy.this.finish();
			}
		});
		initViews();
	}

	private void initViews() {
		if (mList == null) {
			mList = new ArrayList<TComment>();
		}

		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Score codes: "0" all, "3" good, "2" normal, "1" bad; paging restarts at
						// page 1 on each change.
						switch (checkedId) {
						case R.id.radio_all: // 全部
							currentPage = 1;
							goodsEvlutionAll("0");
							break;

						case R.id.radio_good: // 好评
							currentPage = 1;
							goodsEvlutionAll("3");
							break;
						case R.id.radio_normal: // 中评
							currentPage = 1;
							goodsEvlutionAll("2");
							break;
						case R.id.radio_bad: // 差评
							currentPage = 1;
							goodsEvlutionAll("1");
							break;
						default:
							break;
						}

					}
				});
		listView = (PullToRefreshListView) findViewById(R.id.evalution_listview);
		// Unfiltered first load, which also sets commentScore before any pull gesture can read it.
		goodsEvlutionAll("0");
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		RefreshInfoUtil.initListViewTipText(listView);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refresh(commentScore);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				queryMrore(commentScore);
			}
		});
	}

	private void goodsEvlutionAll(String type) {

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("shopgoodid", shopgoodid);
		params.put("pageNow", currentPage + "");
		params.put("pageSize", "10");
		commentScore = type;
		params.put("commentScore", commentScore);

		new AsyncNetUtil("getGoodCommon", params, null) {
			@Override
			public void onResult(String string) {
				// Cleared before parsing, even on failure, so a result replaces mList rather than
				// extending it; on failure the shown adapter is told of the emptied list.
				mList.clear();
				if (StringUtil.StringEmpty(string)) {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					showToast("加载评论数据失败，请重试");
				} else {
					CommentBean cb = JsonUtils.fromJson(string,
							CommentBean.class);
					// No comments: an adapter over the now-empty mList replaces the old one, so
					// the previous filter's rows disappear.
					if (cb == null || cb.getData() == null || cb.getData().length == 0) {
						adapter = new EvalutionAdapterZy(mList,
								EvalutionActivityZy.this);
						adapter.notifyDataSetChanged();
						listView.setAdapter(adapter);
					} else {
						setListViewAdapter(cb.getData());
					}
				}
			}
		}.execute();

	}

	/**
	 * Both branches append datas to mList and install a fresh adapter over it, so the list shows
	 * everything accumulated since the last clear; it also ends the pull indicator, which
	 * goodsEvlutionAll does not do itself.
	 */
	private void setListViewAdapter(TComment[] datas) {
		if (adapter != null) {
			for (TComment t : datas) {
				mList.add(t);
			}
			adapter = new EvalutionAdapterZy(mList, EvalutionActivityZy.this);
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);
		} else {
			mList.addAll(Arrays.asList(datas));
			adapter = new EvalutionAdapterZy(mList, EvalutionActivityZy.this);
			listView.setAdapter(adapter);
		}

		listView.onRefreshComplete();
	}

	private void refresh(final String type) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("shopgoodid", shopgoodid);
		params.put("pageNow", 1 + "");
		// Reload-all request: after three pages, pageNow 1 with pageSize 30 returns every loaded
		// row at once.
		params.put("pageSize", 10 * currentPage + "");
		commentScore = type;
		params.put("commentScore", commentScore);
		new AsyncNetUtil("getGoodCommon", params, null) {
			@Override
			public void onResult(String string) {
				// mList is emptied before parsing, so the setListViewAdapter call below leaves it
				// holding only this response.
				mList.clear();
				listView.onRefreshComplete();
				if (StringUtil.StringEmpty(string)) {
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
					showToast("加载评论数据失败，请重试");
				} else {
					CommentBean cb = JsonUtils.fromJson(string,
							CommentBean.class);
					if (cb == null || cb.getData() == null || cb.getData().length == 0) {
						adapter = new EvalutionAdapterZy(mList,
								EvalutionActivityZy.this);
						adapter.notifyDataSetChanged();
						listView.setAdapter(adapter);
					} else {
						if (adapter == null) {
							List<TComment> listData = new ArrayList<TComment>();
							listData.addAll(Arrays.asList(cb.getData()));
							adapter = new EvalutionAdapterZy(listData,
									EvalutionActivityZy.this);
							listView.setAdapter(adapter);
						} else {
							adapter.setListData(Arrays.asList(cb.getData()));
							adapter.notifyDataSetChanged();
							
						}
						// Whatever adapter the branch above left in place, this call replaces it
						// with one over mList.
						setListViewAdapter(cb.getData());
					}
				}
			}
		}.execute();
	}

	private void queryMrore(String type) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("shopgoodid", shopgoodid);
		// currentPage advances before the request and is rolled back, never below 1, when the page
		// fails or is empty, so the next pull-up retries the same page.
		params.put("pageNow", ++currentPage + "");
		params.put("pageSize", "10");
		commentScore = type;
		params.put("commentScore", commentScore);

		new AsyncNetUtil("getGoodCommon", params, null) {
			@Override
			public void onResult(String string) {
				listView.onRefreshComplete();
				if (StringUtil.StringEmpty(string)) {
					if (currentPage > 1) {
						currentPage--;
					}
					showToast("加载评论数据失败，请重试");
				} else {
					CommentBean cb = JsonUtils.fromJson(string,
							CommentBean.class);
					if (cb == null || cb.getData() == null || cb.getData().length == 0) {
						showToast("已经是最后一页啦 ！");
						if (currentPage > 1) {
							currentPage--;
						}
					} else {
						if (adapter == null) {
							List<TComment> listData = new ArrayList<TComment>();
							listData.addAll(Arrays.asList(cb.getData()));
							adapter = new EvalutionAdapterZy(listData,
									EvalutionActivityZy.this);
							listView.setAdapter(adapter);
						}
						// mList was not cleared on this path, so the new page is added after the
						// rows already shown.
						setListViewAdapter(cb.getData());
					}
				}
			}
		}.execute();
	}
}
