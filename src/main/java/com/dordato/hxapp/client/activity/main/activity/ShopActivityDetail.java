/*
 * Shows one shop's page: the shop and its comment score at the head of a pull-to-refresh list,
 * followed by that shop's goods loaded ten per page. onCreate reads the TShopGoods extra, starts
 * two independent server requests, then wires the views in init. Both requests write into the
 * shared list. getShopInfos puts the comment score at its front and builds the adapter.
 * getShopGoods appends or replaces goods after it and only notifies an adapter that already
 * exists. Pulling from the end requests the next page, pulling from the start reloads page one,
 * and tapping a row opens that goods item.
 */
package com.dordato.hxapp.client.activity.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.adapter.RankPopAdapter;
import com.dordato.hxapp.client.activity.main.adapter.ShopDetailAdapter;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.bean.TShopGoods;
import com.dordato.hxapp.client.json.ShopDetailJson;
import com.dordato.hxapp.client.json.ShopGoodsJson;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.RefreshInfoUtil;
import com.dordato.hxapp.client.utils.StringUtil;
import com.dordato.hxapp.client.views.PulltoRefreshPinnedSectionListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.LinkedHashMap;
import java.util.LinkedList;

public class ShopActivityDetail extends BaseActivity {

	private PulltoRefreshPinnedSectionListView listview;
	private ShopDetailAdapter adapter;
	private RankPopAdapter popAdapter;
	/**
	 * One-based page of goods last requested. It is raised before a next-page request and lowered
	 * back when that page fails or comes back empty, but never below 1.
	 */
	private int currentPage = 1;
	/**
	 * Shared rows for the adapter: the comment score object sits first and later entries are
	 * TShopGoods.
	 */
	private LinkedList<Object> list;
	private TShopGoods shopGoods;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shop_detail_layout);
		try {
			// A missing extras bundle or a value that is not a TShopGoods throws here and is
			// caught below, which toasts and finishes the activity.
			shopGoods = (TShopGoods) getIntent().getExtras().getSerializable(
					"TShopGoods");
			setTextViewText(shopGoods.getShopName() + "", R.id.my_goods);

			list = new LinkedList<Object>();
			// Both requests run asynchronously, so their results can arrive in either order; the
			// shared list keeps goods that arrive before the adapter exists.
			getShopInfos();
			getShopGoods();
		} catch (Exception e) {
			e.printStackTrace();
			showToast("店铺信息加载失败，请重试");
			finish();
		}

		findViewById(R.id.business_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		init();

	}

	private void init() {
		listview = (PulltoRefreshPinnedSectionListView) findViewById(R.id.shodetail_listview);
		RefreshInfoUtil.initListViewTipText(listview);
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		rankListener((ImageView) findViewById(R.id.rank_button));
		RefreshInfoUtil.initListViewTipText(listview);

		findViewById(R.id.goods_search).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(ShopActivityDetail.this,
						OrdersSearchActivity.class));

			}
		});

		listview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// The current mode tells which edge was pulled. The end asks for currentPage + 1;
				// the start resets to page 1, so getShopGoods replaces the goods instead of
				// appending.
				if (listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					currentPage++;
					getShopGoods();
				} else if (listview.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					currentPage = 1;
					getShopGoods();
				}
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					// The position is shifted down by one before indexing the adapter's list. An
					// out-of-range index or a row that is not goods throws and gets a toast
					// instead of opening GoodsActivity.
					TShopGoods t = (TShopGoods) adapter.getList().get(
							position - 1);
					Intent intent = new Intent(ShopActivityDetail.this,
							GoodsActivity.class);
					intent.putExtra("TShopGoods", t);
					startActivity(intent);
				} catch (Exception e) {
					showToast("商品信息有误，请重试");
				}
			}
		});

	}

	private void rankListener(ImageView rankView) {
		rankView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new popup is built on every click and shown below the goods_head layout; the
				// confirm button's listener dismisses it.
				final PopupWindow popupWindow = new PopupWindow();
				View contentView = LayoutInflater.from(ShopActivityDetail.this)
						.inflate(R.layout.rank_pop_layout, null);
				RadioButton comfirmButton = (RadioButton) contentView
						.findViewById(R.id.ran_buuton_confirm);
				RelativeLayout headLayout = (RelativeLayout) findViewById(R.id.goods_head);

				popinit(headLayout, popupWindow, contentView);
				GridView popGridView = (GridView) contentView
						.findViewById(R.id.ran_type_gridview);

				// Placeholder entries for the rank grid
				if (popAdapter == null) {
					final LinkedList<Object> list = new LinkedList<Object>();
					list.add(new Object());
					list.add(new Object());
					list.add(new Object());
					list.add(new Object());
					list.add(new Object());
					list.add(new Object());
					list.add(new Object());
					list.add(new Object());
					list.add(new Object());
					list.add(new Object());
					// The adapter is created only on the first click and reused, so later popups
					// show the same grid without rebuilding its entries.
					popAdapter = new RankPopAdapter(list,
							ShopActivityDetail.this);
				}
				popGridView.setAdapter(popAdapter);

				comfirmButton.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
						}

					}
				});

			}

			private void popinit(RelativeLayout headLayout,
					PopupWindow popupWindow, View contentView) {
				popupWindow.setContentView(contentView);

				popupWindow.setBackgroundDrawable(new ColorDrawable(
						Color.TRANSPARENT));

				popupWindow.setHeight(LayoutParams.FILL_PARENT);
				popupWindow.setWidth(LayoutParams.FILL_PARENT);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setFocusable(true);

				popupWindow.showAsDropDown(headLayout);

			}
		});

	}

	private void getShopInfos() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// Asks for a single page of size one, because this screen reads only the shop record and
		// its comment score from the result.
		params.put("commentGrade", "1");
		params.put("shopid", shopGoods.getShopId() + "");
		params.put("page", "1");
		params.put("pagesize", "1");
		new AsyncNetUtil("getShopAndCommentItem", params, null) {

			@Override
			public void onResult(String string) {
				listview.onRefreshComplete();
				if (StringUtil.StringEmpty(string)) {
					showToast("店铺信息加载失败，请重试");
				} else {
					final ShopDetailJson sdj = JsonUtils.fromJson(string,
							ShopDetailJson.class);
					if (sdj == null || sdj.getData() == null || sdj.getData().getShop() == null||sdj.getData().getCommentScore()==null) {
						showToast("店铺信息加载失败，请重试");
					} else {
						// addFirst keeps the score ahead of any goods that getShopGoods has
						// already appended.
						list.addFirst(sdj.getData().getCommentScore());
						// With currentPage at 1, a fresh adapter is built around the same list and
						// the returned shop; only when a later page is showing is the existing
						// adapter just notified.
						if (adapter != null && currentPage != 1) {
							adapter.notifyDataSetChanged();
						} else {
							adapter = new ShopDetailAdapter(
									ShopActivityDetail.this, getFragmentManager(),
									list, sdj.getData().getShop());
							listview.setAdapter(adapter);
						}
					}
				}
			}

		}.execute();
	}

	private void getShopGoods() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("shopid", shopGoods.getShopId() + "");
		params.put("pageNow", currentPage + "");
		params.put("pageSize", "10");
		new AsyncNetUtil("getShopGoods", params, null) {

			@Override
			public void onResult(String string) {

				listview.onRefreshComplete();
				if (StringUtil.StringEmpty(string)) {
					// For example, pulling from the end at page 2 asks for page 3; a failed or
					// empty answer lowers it back to 2, so the next pull asks for page 3 again.
					if (currentPage > 1) {
						currentPage--;
					}
					showToast("店铺商品加载失败，请重试");
				} else {
					final ShopGoodsJson sdj = JsonUtils.fromJson(string,
							ShopGoodsJson.class);
					if (sdj == null || sdj.getData() == null) {
						if (currentPage > 1) {
							currentPage--;
						}
						showToast("店铺信商品加载失败，请重试");
					} else if (sdj.getData().getShopgoods() == null
							|| sdj.getData().getShopgoods().length == 0) {
						if (currentPage > 1) {
							currentPage--;
						}
						showToast("这已经是最后一页了");
					} else {
						// On page one, old goods are removed from the tail until a non-goods entry
						// is reached, e.g. [score, g1..g10] becomes [score] before the new page is
						// appended.
						while (currentPage == 1 && list.peekLast() instanceof TShopGoods) {
							list.removeLast();
						}
						for (TShopGoods t : sdj.getData().getShopgoods()) {
							list.addLast(t);
						}
						// While the adapter is still null, the goods stay in the list and appear
						// once getShopInfos builds it.
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				}
			}

		}.execute();
	}

}
