/*
 * Shows the comments for one furniture item in a pull-to-refresh list that can be filtered by
 * grade, plus three merchant rating bars. onCreate reads the item and shop ids from the intent
 * extras, builds the views (which also sends the first page request), then asks for the shop's
 * scores. Three fields drive every comment request: currentPage, commentScore and commentType.
 * Choosing a radio filter resets to page 1 and reloads. Pulling down reloads every page loaded so
 * far, and pulling up fetches and appends the next page of 10. Replies arrive in
 * AsyncNetUtil.onResult overrides, which rebuild or update the adapter.
 */
package com.dordato.hxapp.client.activity.main.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RatingBar;
import android.widget.TextView;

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
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FurnitureEvalutionActivity extends BaseActivity {

	private RadioGroup radioGroup;
	private RatingBar ratingBar_a;
	private RatingBar ratingBar_b;
	private RatingBar ratingBar_c;

	private TextView ratingMark_a;
	private TextView ratingMark_b;
	private TextView ratingMark_c;

	private PullToRefreshListView listView;
	private EvalutionAdapter adapter;

	private String shopid;// 商品的商家 id
	private String shopgoodid = "";
	/**
	 * Number of 10-item pages loaded so far, starting at 1. Pull-down uses it to size its single
	 * reload, and pull-up advances it.
	 */
	private int currentPage = 1;
	private TFutures futures = null;

	// 获得评论的时候的评论等级
	// 0：查询所有 1：好评 2：中评 3：差评
	private String commentScore = "0";

	// 评论类型,用于当刷新或者下拉加载时,根据用户所选择类型刷新或者加载界面
	private CommentType commentType = CommentType.Comment_All;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_evalution);

		// 家具id标识,用于请求评论列表

		shopgoodid = getIntent().getExtras().getString("shopgoodid");
		shopid = getIntent().getExtras().getString("shopid");

		findViewById(R.id.back).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// initViews must run first, because the shop score callback writes to the rating bar
		// fields that initViews assigns.
		initViews();

		getShopComment();

	}

	private void initViews() {

		radioGroup = (RadioGroup) findViewById(R.id.radio_group);

		radioGroup.setOnCheckedChangeListener((new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each filter resets currentPage to 1 and sets the grade code before calling
				// refresh. For example, picking radio_bad sends pageNow 1, pageSize 10 and
				// commentgrade "3".
				switch (checkedId) {
				case R.id.radio_all:
					currentPage = 1;
					commentScore = "0";
					commentType = CommentType.Comment_All;
					refresh(commentType);
					break;
				case R.id.radio_good:
					currentPage = 1;
					commentScore = "1";
					commentType = CommentType.Comment_Good;
					refresh(commentType);
					break;
				case R.id.radio_normal:
					currentPage = 1;
					commentScore = "2";
					commentType = CommentType.Comment_normal;
					refresh(commentType);
					break;
				case R.id.radio_bad:
					currentPage = 1;
					commentScore = "3";
					commentType = CommentType.Comment_bad;
					refresh(commentType);
					break;

				default:
					break;
				}

			}
		}));

		ratingBar_a = (RatingBar) findViewById(R.id.level_a);
		ratingBar_b = (RatingBar) findViewById(R.id.level_b);
		ratingBar_c = (RatingBar) findViewById(R.id.level_c);

		listView = (PullToRefreshListView) findViewById(R.id.evalution_listview);

		// Initial load uses page 1 and grade "0". The type passed in equals the field's starting
		// value, so the reply takes the append path, which creates the adapter when none exists.
		goodsEvlutionAll(CommentType.Comment_All);

		// BOTH enables pull-down (refresh) and pull-up (load more) on the same list.
		listView.setMode(Mode.BOTH);
		RefreshInfoUtil.initListViewTipText(listView);
		// 进行监听,并使其更新下拉
		listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {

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

	/**
	 * Listed in the same order as the grade codes 0 to 3 that the radio listener pairs them with.
	 */
	public enum CommentType {
		Comment_All, Comment_Good, Comment_normal, Comment_bad
	}

	// 根据家具id获得评论列表
	private void goodsEvlutionAll(final CommentType cType) {

		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("futuresId", shopgoodid);
		params.put("pageNow", currentPage + "");
		params.put("pageSize", "10");
		params.put("commentgrade", commentScore);

		new AsyncNetUtil("getFuturesComment", params,
				showProgressDialog("加载中..........")) {

			@Override
			public void onResult(String string) {
				if (StringUtil.StringEmpty(string)) {
					showToast("加载评论数据失败，请重试");
				} else {
					CommentBean cb = JsonUtils.fromJson(string,
							CommentBean.class);
					if ((cb == null) || (cb.getData() == null)
							|| (cb.getData().length == 0)) {
						showToast("没有更多评论了....(づ￣3￣)づ╭❤～");
					} else {
						// The append flag is true only if the filter has not changed since this
						// request was built. Otherwise the returned page replaces the list.
						setListViewAdapter(cb.getData(), cType == commentType);

						commentType = cType;
					}

				}

			}
		}.execute();

	}

	/**
	 * With append and no adapter yet, it creates the adapter from the array. With append and an
	 * existing adapter, it adds the items to the adapter's list. Without append, it always builds
	 * a new adapter. Callers pass only non-empty arrays.
	 */
	private void setListViewAdapter(TComment[] datas, boolean append) {
		if (append) {

			if (adapter == null && null != datas) {

				List<TComment> listData = new ArrayList<TComment>();
				for (int i = 0; i < datas.length; i++) {
					listData.add(datas[i]);
				}
				adapter = new EvalutionAdapter(listData,
						FurnitureEvalutionActivity.this);
				listView.setAdapter(adapter);

				// Returning here skips onRefreshComplete; the pull-up path has already called it
				// before reaching this method.
				return;
			}
			for (TComment t : datas) {
				adapter.getListData().add(t);
			}
			listView.onRefreshComplete();
			adapter.notifyDataSetChanged();

		} else {
			// 将获得的数据设置到适配器里面
			List<TComment> listData = new ArrayList<TComment>();
			for (int i = 0; i < datas.length; i++) {
				listData.add(datas[i]);
			}
			// 根据请求评论成功后的返回的数据来添加适配器和进行相应设置
			adapter = new EvalutionAdapter(listData,
					FurnitureEvalutionActivity.this);
			listView.setAdapter(adapter);
		}
	}

	// 请求商家评论得分
	private void getShopComment() {

		// With no shop id, no request is sent and the rating bars keep their layout defaults.
		if (!StringUtil.StringEmpty(shopid)) {
			// 请求商家信息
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
						ShopCommentBean scb = JsonUtils.fromJson(string,
								ShopCommentBean.class);
						if (scb == null || scb.getData() == null
								|| scb.getData().getCommentScore() == null) {
							// A shop with no score data shows 5 on all three bars and their
							// labels.
							showToast("店家还没有被评论过");
							ratingBar_a.setRating(5);
							setTextViewText("5", R.id.level_a_mark);
							ratingBar_b.setRating(5);
							setTextViewText("5", R.id.level_b_mark);
							ratingBar_c.setRating(5);
							setTextViewText("5", R.id.level_c_mark);
						} else {
							AppMerchantComentScore score = scb.getData()
									.getCommentScore();
							// The bar gets the truncated whole number, while the label shows the
							// full value. For example, an average of 4.7 gives a 4-star bar and
							// the text "4.7".
							ratingBar_a.setRating(score.getAvgqualityScore().intValue());
							setTextViewText(score.getAvgqualityScore() + "",
									R.id.level_a_mark);
							ratingBar_b.setRating(score.getAvgweightScore().intValue());
							setTextViewText(score.getAvgweightScore() + "",
									R.id.level_b_mark);
							ratingBar_c.setRating(score.getAvgcommentScore().intValue());
							setTextViewText(score.getAvgcommentScore() + "",
									R.id.level_c_mark);
						}

					}
				}
			}.execute();
		}
	}

	// 刷新
	private void refresh(final CommentType cType) {
		// Reloads everything loaded so far in one request. After three pages, currentPage is 3, so
		// this asks for page 1 with pageSize 30, and the list length and page count stay
		// consistent.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("futuresId", shopgoodid);
		params.put("pageNow", "1");
		params.put("pageSize", (currentPage * 10) + "");
		params.put("commentgrade", commentScore);

		new AsyncNetUtil("getFuturesComment", params,
				showProgressDialog("刷新加载中............")) {

			@Override
			public void onResult(String string) {
				// Ends the pull animation before any branch, so it also stops when the request
				// fails.
				listView.onRefreshComplete();
				if (StringUtil.StringEmpty(string)) {
					showToast("加载评论数据失败，请重试");
				} else {

					CommentBean cb = JsonUtils.fromJson(string,
							CommentBean.class);

					if ((cb == null) || (cb.getData() == null)
							|| (cb.getData().length == 0)) {
						showToast("已经是最后一页啦 ！");

						// An empty result clears the shown list, so a filter with no comments
						// displays nothing instead of the previous filter's items.
						if (null != adapter && null != adapter.getListData()) {
							adapter.setListData(null);
							adapter.notifyDataSetChanged();
						}
					} else {

						// The first data creates the adapter. Later results replace its list in
						// place with the freshly loaded items.
						if (adapter == null) {
							// 将获得的数据设置到适配器里面
							List<TComment> listData = new ArrayList<TComment>();
							for (int i = 0; i < cb.getData().length; i++) {
								listData.add(cb.getData()[i]);
							}
							adapter = new EvalutionAdapter(listData,
									FurnitureEvalutionActivity.this);
							listView.setAdapter(adapter);
						} else {
							List<TComment> listData = new ArrayList<TComment>();
							for (int i = 0; i < cb.getData().length; i++) {
								listData.add(cb.getData()[i]);
							}
							adapter.setListData(listData);
							adapter.notifyDataSetChanged();
						}
					}
				}
			}
		}.execute();
	}

	// 上拉加载更多
	private void queryMrore(final CommentType cType) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("futuresId", shopgoodid);
		// currentPage is advanced before sending, so a request is built for the next page, for
		// example page 3 after two loaded pages.
		params.put("pageNow", ++currentPage + "");
		params.put("pageSize", "10");
		params.put("commentgrade", commentScore);
		new AsyncNetUtil("getFuturesComment", params, null) {

			@Override
			public void onResult(String string) {
				listView.onRefreshComplete();
				if (StringUtil.StringEmpty(string)) {
					// Steps the page back on failure so the next pull-up retries the same page.
					// The check keeps it from dropping below 1.
					if (currentPage > 1) {
						currentPage--;
					}
					showToast("加载评论数据失败，请重试");
				} else {

					CommentBean cb = JsonUtils.fromJson(string,
							CommentBean.class);

					if ((cb == null) || (cb.getData() == null)
							|| (cb.getData().length == 0)) {
						showToast("已经是最后一页啦 ！");
						// An empty page also rolls the counter back, so pulling again re-requests
						// that page instead of skipping ahead.
						if (currentPage > 1) {
							currentPage--;
						}
					} else {

						if (adapter == null) {
							// 将获得的数据设置到适配器里面
							List<TComment> listData = new ArrayList<TComment>();
							for (int i = 0; i < cb.getData().length; i++) {
								listData.add(cb.getData()[i]);
							}
							adapter = new EvalutionAdapter(listData,
									FurnitureEvalutionActivity.this);
							listView.setAdapter(adapter);
						}
						// The flag is true when the filter is unchanged since the request was
						// sent, which appends the new page. A changed filter instead replaces the
						// list with just this page.
						setListViewAdapter(cb.getData(),
								cType == commentType);

						commentType = cType;
					}

				}
			}
		}.execute();
	}
}
