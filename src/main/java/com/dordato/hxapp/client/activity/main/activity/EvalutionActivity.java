/*
 * Shows the comments of one shop good in a pull-to-refresh list filtered by score, and fills three
 * rating bars with the shop's averages. Each list request goes to the getGoodCommon service and
 * carries the shared commentScore filter and currentPage counter. The first load fetches page 1,
 * and a pull-up fetches the next page and appends it. A pull-down, or a filter change that first
 * resets currentPage to 1, reloads every loaded row in one request and replaces the adapter's
 * data. Shop scores come from a separate getShopAndCommentItem call made once at creation.
 */
package com.dordato.hxapp.client.activity.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RatingBar;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.adapter.EvalutionAdapter;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.bean.AppMerchantComentScore;
import com.dordato.hxapp.client.bean.TComment;
import com.dordato.hxapp.client.bean.TFutures;
import com.dordato.hxapp.client.json.CommentBean;
import com.dordato.hxapp.client.json.ShopCommentBean;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.RefreshInfoUtil;
import com.dordato.hxapp.client.utils.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 商品评论页面
 * 
 */
public class EvalutionActivity extends BaseActivity {

	/**
	 * Filter now applied to the list; the radio handler pairs each value with a commentScore:
	 * Comment_All "0", Comment_Good "3", Comment_normal "2", Comment_bad "1".
	 */
	public enum CommentType {
		Comment_All, // 全部评论
		Comment_Good, // 全部好评
		Comment_normal, // 全部中评
		Comment_bad;// 全部差评
	}

	private RadioGroup radioGroup;
	private RatingBar ratingBar_a, ratingBar_b, ratingBar_c;
	private PullToRefreshListView listView;
	private EvalutionAdapter adapter;
	/**
	 * Read from the launching intent; shopgoodid keys every list request, shopid only the
	 * shop-score request.
	 */
	private String shopgoodid = "", shopid;
	/**
	 * Count of 10-row pages loaded so far: queryMrore raises it before requesting, refresh
	 * multiplies it by 10 to reload every row at once, and a filter change resets it to 1.
	 */
	private int currentPage = 1;
	private TFutures futures = null;
	/**
	 * Score filter sent with every list request, kept in step with commentType by the radio
	 * handler.
	 */
	private String commentScore = "0";
	private CommentType commentType = CommentType.Comment_All;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evalution);
		// getExtras() returns null when the intent has no extras, so the launching intent must
		// carry a bundle or this line throws.
		shopgoodid = getIntent().getExtras().getString("shopgoodid");
		shopid = getIntent().getExtras().getString("shopid");
		this.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initViews();
		// Runs alongside the list load started in initViews; the two responses may arrive in
		// either order.
		getShopComment();
	}

	private void initViews() {
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Each branch resets paging before refresh, so the reload asks for exactly
						// 10 rows of the chosen score.
						switch (checkedId) {
						case R.id.radio_all: // 全部
							currentPage = 1;
							commentScore = "0";
							commentType = CommentType.Comment_All;
							refresh(commentType);
							break;
						case R.id.radio_good: // 好评
							currentPage = 1;
							commentScore = "3";
							commentType = CommentType.Comment_Good;
							refresh(commentType);
							break;
						case R.id.radio_normal: // 中评
							currentPage = 1;
							commentScore = "2";
							commentType = CommentType.Comment_normal;
							refresh(commentType);
							break;
						case R.id.radio_bad: // 差评
							currentPage = 1;
							commentScore = "1";
							commentType = CommentType.Comment_bad;
							refresh(commentType);
							break;
						default:
							break;
						}
					}
				});
		ratingBar_a = (RatingBar) findViewById(R.id.level_a);
		ratingBar_b = (RatingBar) findViewById(R.id.level_b);
		ratingBar_c = (RatingBar) findViewById(R.id.level_c);
		listView = (PullToRefreshListView) findViewById(R.id.evalution_listview);
		// First page, unfiltered: commentScore and currentPage still hold "0" and 1 here.
		goodsEvlutionAll(CommentType.Comment_All);
		// BOTH routes pull-down to refresh and pull-up to queryMrore on the same list.
		listView.setMode(PullToRefreshBase.Mode.BOTH);
		RefreshInfoUtil.initListViewTipText(listView);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				refresh(commentType);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				queryMrore(commentType);
			}
		});
	}

	private void goodsEvlutionAll(final CommentType cType) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("shopgoodid", shopgoodid);
		params.put("pageNow", currentPage + "");
		params.put("pageSize", "10");
		params.put("commentScore", commentScore);
		new AsyncNetUtil("getGoodCommon", params, null) {
			@Override
			public void onResult(String string) {
				if (StringUtil.StringEmpty(string)) {
					showToast("加载评论数据失败，请重试");
				} else {
					CommentBean cb = JsonUtils.fromJson(string,
							CommentBean.class);
					if (cb == null || cb.getData() == null || cb.getData().length == 0) {
						showToast("没有更多评论了....(づ￣3￣)づ╭❤～");
						return;
					}
					// At startup cType equals commentType, so setListViewAdapter takes its append
					// path, which builds the adapter because none exists yet.
					setListViewAdapter(cb.getData(), cType == commentType);
					commentType = cType;
				}
			}
		}.execute();
	}

	/**
	 * When append is true, datas is appended to the current adapter, or an adapter is created if
	 * there is none. When false, a new adapter is built from datas alone. Callers pass only arrays
	 * already checked to be non-empty.
	 */
	private void setListViewAdapter(TComment[] datas, boolean append) {
		if (append) {// 追加
			if (adapter == null && datas != null) {
				List<TComment> listData = new ArrayList<TComment>();
				for (int i = 0; i < datas.length; i++) {
					listData.add(datas[i]);
				}
				adapter = new EvalutionAdapter(listData, this);
				listView.setAdapter(adapter);
			} else {
				for (TComment t : datas) {
					adapter.getListData().add(t);
				}
				listView.onRefreshComplete();
				adapter.notifyDataSetChanged();
			}
		} else {// 全新
			List<TComment> listData = new ArrayList<TComment>();
			for (int i = 0; i < datas.length; i++) {
				listData.add(datas[i]);
			}
			adapter = new EvalutionAdapter(listData, this);
			listView.setAdapter(adapter);
		}

	}

	/**
	 * 获取店铺评论信息
	 */
	private void getShopComment() {
		// Without a shop id no request is made and the rating bars keep what the layout gives
		// them.
		if (StringUtil.StringEmpty(shopid)) {
			return;
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("shopid", shopid);
		params.put("page", "1");
		params.put("pagesize", "10");
		new AsyncNetUtil("getShopAndCommentItem", params, null) {
			@Override
			public void onResult(String string) {

				if (StringUtil.StringEmpty(string)) {
					showToast("店家评价获取失败");
				} else {
					ShopCommentBean scb = JsonUtils
							.fromJson(string, ShopCommentBean.class);
					// A missing score object is shown as full marks, 5 on each bar and label.
					if (scb == null || scb.getData() == null
							|| scb.getData().getCommentScore() == null) {
						showToast("店家还没有被评论过");
						
						ratingBar_a.setRating(5);
						setTextViewText(5 + "", R.id.level_a_mark);
						ratingBar_b.setRating(5);
						setTextViewText(5 + "", R.id.level_b_mark);
						ratingBar_c.setRating(5);
						setTextViewText(5 + "", R.id.level_c_mark);
						
						return;
					}
					AppMerchantComentScore score = scb.getData()
							.getCommentScore();
					// The bar gets the truncated integer while the label prints the full value, so
					// an average of 4.6 gives a rating of 4 beside the text 4.6.
					ratingBar_a.setRating(score.getAvgqualityScore().intValue());
					setTextViewText("" + score.getAvgqualityScore(),
							R.id.level_a_mark);
					ratingBar_b.setRating(score.getAvgweightScore().intValue());
					setTextViewText("" + score.getAvgweightScore(),
							R.id.level_b_mark);
					ratingBar_c.setRating(score.getAvgcommentScore().intValue());
					setTextViewText("" + score.getAvgcommentScore(),
							R.id.level_c_mark);
				}
			}
		}.execute();
	}

	private void refresh(final CommentType cType) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("shopgoodid", shopgoodid);
		params.put("pageNow", 1 + "");
		// Reloads all rows seen so far as one page: with currentPage 3 the request is pageNow 1,
		// pageSize 30, so the list keeps its length after a pull-down.
		params.put("pageSize", 10 * currentPage + "");
		params.put("commentScore", commentScore);
		new AsyncNetUtil("getGoodCommon", params,
				showProgressDialog("刷新加载中............")) {
			@Override
			public void onResult(String string) {
				// Called first so the pull indicator stops on every outcome, failure included.
				listView.onRefreshComplete();
				if (StringUtil.StringEmpty(string)) {
					showToast("加载评论数据失败，请重试");
				} else {
					CommentBean cb = JsonUtils.fromJson(string,
							CommentBean.class);
					if (cb == null || cb.getData() == null || cb.getData().length == 0) {
						showToast("已经是最后一页啦 ！");

						// An empty reload clears the shown rows, so a filter with no comments does
						// not keep the previous filter's rows.
						if (adapter != null && adapter.getListData() != null) {
							adapter.setListData(null);
							adapter.notifyDataSetChanged();
						}
						return;
					}
					// An existing adapter keeps its identity and only has its data swapped; a new
					// one is built only when no load has succeeded yet.
					if (adapter != null) {
						List<TComment> listData = new ArrayList<TComment>();
						for (int i = 0; i < cb.getData().length; i++) {
							listData.add(cb.getData()[i]);
						}
						adapter.setListData(listData);
						adapter.notifyDataSetChanged();
						return;
					}

					List<TComment> listData = new ArrayList<TComment>();
					for (int i = 0; i < cb.getData().length; i++) {
						listData.add(cb.getData()[i]);
					}
					adapter = new EvalutionAdapter(listData,
							EvalutionActivity.this);
					listView.setAdapter(adapter);
				}
			}
		}.execute();
	}

	private void queryMrore(final CommentType cType) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("shopgoodid", shopgoodid);
		// Pre-increment: after the first load this requests page 2; the failure branches below
		// undo it but never take it under 1, so the next pull-up retries the same page.
		params.put("pageNow", ++currentPage + "");
		params.put("pageSize", "10");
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
						return;
					}
					if (adapter == null) {
						List<TComment> listData = new ArrayList<TComment>();
						for (int i = 0; i < cb.getData().length; i++) {
							listData.add(cb.getData()[i]);
						}
						adapter = new EvalutionAdapter(listData,
								EvalutionActivity.this);
						listView.setAdapter(adapter);
					}
					// cType is the filter captured when the request was sent; if the radio group
					// has since changed commentType, the comparison is false and the adapter is
					// rebuilt from this page alone instead of appending it.
					setListViewAdapter(cb.getData(), cType == commentType);
					commentType = cType;
				}
			}
		}.execute();
	}

}
