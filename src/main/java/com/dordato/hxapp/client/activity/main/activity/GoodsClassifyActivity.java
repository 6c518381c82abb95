/*
 * Shows a paged, pull-to-refresh list of goods whose source depends on the intent's "type" extra:
 * type 2 loads one category inside the user's stored village, and any other type loads a category
 * or, when a goods name is given, a name search. Each loader builds form parameters from
 * currentPage and runs an AsyncNetUtil request. Its onResult stops the refresh indicator, parses a
 * ClassficationGoodsJson, and either builds a new adapter (page 1 or no adapter yet) or appends to
 * the existing one. Row taps and the adapter's buy callback open detail screens, and the rank
 * button shows a popup grid.
 */
package com.dordato.hxapp.client.activity.main.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.adapter.GoodsClasifyAdapter;
import com.dordato.hxapp.client.activity.main.adapter.GoodsClasifyAdapter.BuyListener;
import com.dordato.hxapp.client.activity.main.adapter.RankPopAdapter;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.bean.TGoodsClassification;
import com.dordato.hxapp.client.bean.TShopGoods;
import com.dordato.hxapp.client.json.ClassficationGoodsJson;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.RefreshInfoUtil;
import com.dordato.hxapp.client.utils.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class GoodsClassifyActivity extends BaseActivity {

	// 上拉刷新
	private PullToRefreshListView listView;
	// 商品列表适配器
	private GoodsClasifyAdapter adapter;
	// 排行的gridAdatpter
	private RankPopAdapter popAdapter;
	/**
	 * Opened on the "community" preferences file; its "viid" int is read as the village id, with
	 * -1 when nothing is stored.
	 */
	private SharedPreferences sharedPreferences;

	private ImageView search;

	/**
	 * Taken from the intent; when it is null, every loader sends an empty "classid".
	 */
	private TGoodsClassification goodsClassification;

	private int currentPage = 1;// 请求后台的页码
	/**
	 * Empty means list by category; any other value makes the loaders run a name search instead.
	 */
	private String goodsName = "";
	private int type = 0;// 0代表物品分类1代表物品市场 2指定小区
	/** 市场名称 */
	private TextView typeName_tv;
	/**
	 * Shown in the header only for types 1 and 2.
	 */
	private String typeName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are read with getExtras() and used directly, so the launching intent must
		// carry a Bundle.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_classify);
		// A failed cast shows a toast and calls finish(). A missing key only leaves the field
		// null.
		try {
			goodsClassification = (TGoodsClassification) this.getIntent()
					.getExtras().get("TGoodsClassification");
		} catch (Exception e) {
			showToast("没有更多的商品信息了....");
			finish();
		}
		goodsName = this.getIntent().getExtras().getString("goodsName", "");
		typeName = this.getIntent().getExtras().getString("typeName");
		sharedPreferences = this.getSharedPreferences("community",
				Context.MODE_PRIVATE);
		search = (ImageView) this.findViewById(R.id.goods_search);
		typeName_tv = (TextView) this.findViewById(R.id.my_goods);
		rankListener((ImageView) findViewById(R.id.rank_button));
		// getInt returns 0 when the key is absent, which falls into the plain-category path.
		type = this.getIntent().getExtras().getInt("type");
		// 返回监听
		this.findViewById(R.id.ordes_back).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						GoodsClassifyActivity.this.finish();
					}
				});

		// 搜索
		search.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only types 1 and 2 react to the search button, passing the same value as both
				// "goodstype" and "type"; type 0 does nothing.
				if (type == 1) {
					Intent intent = new Intent(GoodsClassifyActivity.this,
							OrdersSearchActivity.class);
					intent.putExtra("goodstype", 1);
					intent.putExtra("type", 1);
					startActivity(intent);
				} else if (type == 2) {
					Intent intent = new Intent(GoodsClassifyActivity.this,
							OrdersSearchActivity.class);
					intent.putExtra("goodstype", 2);
					intent.putExtra("type", 2);
					startActivity(intent);
				}
			}
		});

		listView = (PullToRefreshListView) this.findViewById(R.id.listView);
		// 条目详情监听
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TShopGoods t = adapter.getListData().get(position - 1);
				// 这里位置减1是因为添加了一个header
				// A community's goods (type 2, or search flag 2) open the direct-supply screen; the
				// others, the plain category (type 0) included, open the goods detail.
				if (!(getSearchIntentFlag() == 1) && type != 1
						&& (getSearchIntentFlag() == 2 || type == 2)) {
					Intent intent = new Intent(GoodsClassifyActivity.this,
							DirectGoodsActivity.class);
					// -1 is passed on when no village has been stored.
					int villageId = sharedPreferences.getInt("viid", -1);
					intent.putExtra("villageId", villageId);
					intent.putExtra("TShopGoods", t);
					startActivity(intent);
				} else {
					Intent intent = new Intent(GoodsClassifyActivity.this,
							GoodsActivity.class);
					intent.putExtra("TShopGoods", t);
					startActivity(intent);
				}

			}
		});
		// BOTH enables pull-down (reload) and pull-up (next page) gestures.
		listView.setMode(Mode.BOTH);

		RefreshInfoUtil.initListViewTipText(listView);
		// Type 2 loads its first page once here. The refresh listener is registered only in the
		// else branch below.
		if (type == 2) {
			getClassifyAdapter();
			search.setVisibility(View.VISIBLE);
			typeName_tv.setText(typeName);
		} else {
			if (type == 1) {
				search.setVisibility(View.VISIBLE);
				typeName_tv.setText(typeName);
			}

			listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<ListView> refreshView) {
					// Resetting to 1 makes onResult replace the adapter instead of appending.
					if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
						currentPage = 1;
						if (type == 2) {
							getClassifyAdapter();
						} else {
							if (StringUtil.StringEmpty(goodsName)) {
								getAdapter();
							} else {
								getGoodsByName();
							}
						}
					} else if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
						// The page is advanced before the request, so page 1 becomes 2. It stays
						// advanced even if that page comes back empty.
						currentPage++;
						if (type == 2) {
							getClassifyAdapter();
						} else {
							if (StringUtil.StringEmpty(goodsName)) {
								getAdapter();
							} else {
								getGoodsByName();
							}
						}
					}
				}
			});
			// Initial load of page 1, chosen the same way as on refresh: an empty goodsName lists
			// by category, otherwise it searches.
			if (StringUtil.StringEmpty(goodsName)) {
				getAdapter();
			} else {
				getGoodsByName();
			}
		}

	}

	// 区域内指定分类
	private void getClassifyAdapter() {
		// Requests page currentPage, ten goods per page, for the classification within the stored
		// village via "classifyAndVillage".
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("villageid",
				String.valueOf(sharedPreferences.getInt("viid", -1)));
		params.put("classid", goodsClassification != null ? ""
				+ goodsClassification.getId() : "");
		params.put("pageNow",
				String.valueOf(currentPage));
		params.put("pageSize", "10");
		new AsyncNetUtil("classifyAndVillage", params, null) {
			@Override
			public void onResult(String string) {
				try {
					// Exceptions here are swallowed so that parsing the reply still runs.
					listView.onRefreshComplete();
				} catch (Exception e) {
				}
				// An empty reply only shows a toast; the rows already shown are kept.
				if (StringUtil.StringEmpty(string)) {
					showToast("没有更多的商品信息了....");
				} else {
					ClassficationGoodsJson cgj = JsonUtils.fromJson(string,
							ClassficationGoodsJson.class);
					if (cgj != null && cgj.getData() != null
							&& cgj.getData().length != 0) {
						// Example: page 1 with 10 items builds a fresh adapter, and page 2 then
						// adds its items through addData.
						if (adapter == null || currentPage == 1) {
							List<TShopGoods> list = new ArrayList<TShopGoods>();
							for (int i = 0; i < cgj.getData().length; i++) {
								list.add(cgj.getData()[i]);
							}
							adapter = new GoodsClasifyAdapter(list,
									GoodsClassifyActivity.this);
							// A new adapter starts without a buy listener, so one is attached each
							// time it is rebuilt.
							setAdapterListener();
							listView.setAdapter(adapter);
						} else {
							adapter.addData(cgj.getData());
						}
					} else {
						// A reply with no items on any page shows the same toast and leaves
						// currentPage as it is.
						showToast("没有更多的商品信息了....");
					}
				}
			}
		}.execute();
	}

	// 普通商品分类
	private void getAdapter() {
		// Plain category listing through "getGoodsByClassid" with an empty goods name and no
		// village parameter; the result handling matches getClassifyAdapter.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("classid", goodsClassification != null ? ""
				+ goodsClassification.getId() : "");
		params.put("goodsname", "");
		params.put("pageNow",
				String.valueOf(currentPage));
		params.put("pageSize", "10");
		new AsyncNetUtil("getGoodsByClassid", params, null) {
			@Override
			public void onResult(String string) {
				try {
					listView.onRefreshComplete();
				} catch (Exception e) {
				}
				if (StringUtil.StringEmpty(string)) {
					showToast("没有更多的商品信息了....");
				} else {
					ClassficationGoodsJson cgj = JsonUtils.fromJson(string,
							ClassficationGoodsJson.class);
					if (cgj != null && cgj.getData() != null
							&& cgj.getData().length != 0) {
						if (adapter == null || currentPage == 1) {
							List<TShopGoods> list = new ArrayList<TShopGoods>();
							for (int i = 0; i < cgj.getData().length; i++) {
								list.add(cgj.getData()[i]);
							}
							adapter = new GoodsClasifyAdapter(list,
									GoodsClassifyActivity.this);
							setAdapterListener();
							listView.setAdapter(adapter);
						} else {

							adapter.addData(cgj.getData());
						}
					} else {
						showToast("没有更多的商品信息了....");
					}
				}
			}

		}.execute();
	}

	/**
	 * Name search through "searchGoods", limited to the stored village and, when the intent flag
	 * is set, to one goods type.
	 */
	private void getGoodsByName() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("goodsName", goodsName);
		// A flag other than 1 or 2, including the default 0, omits "goodsType" entirely.
		if (getSearchIntentFlag() == 1) {
			params.put("goodsType", "1");
		} else if (getSearchIntentFlag() == 2) {
			params.put("goodsType", "2");
		}
		// The parameter key is spelled as the server expects it; -1 is sent when no village is
		// stored.
		params.put("coummunityId", "" + sharedPreferences.getInt("viid", -1));
		params.put("pageNow",
				String.valueOf(currentPage));
		params.put("pageSize", "10");
		new AsyncNetUtil("searchGoods", params, null) {
			@Override
			public void onResult(String string) {
				try {
					listView.onRefreshComplete();
				} catch (Exception e) {
				}
				if (StringUtil.StringEmpty(string)) {
					showToast("没有更多的商品信息了....");
				} else {
					ClassficationGoodsJson cgj = JsonUtils.fromJson(string,
							ClassficationGoodsJson.class);
					if (cgj != null && cgj.getData() != null
							&& cgj.getData().length != 0) {
						if (adapter == null || currentPage == 1) {
							List<TShopGoods> goods = new ArrayList<TShopGoods>();
							for (int i = 0; i < cgj.getData().length; i++) {
								goods.add(cgj.getData()[i]);
							}
							adapter = new GoodsClasifyAdapter(goods,
									GoodsClassifyActivity.this);
							setAdapterListener();
							listView.setAdapter(adapter);
						} else {

							adapter.addData(cgj.getData());
						}
					} else {
						showToast("没有更多的商品信息了....");
					}
				}
			}
		}.execute();
	}

	// 获取搜索标记
	private int getSearchIntentFlag() {
		// Re-read from the intent on every call; returns 0 when "goodsType" is absent.
		return getIntent().getExtras().getInt("goodsType");
	}

	/**
	 * The buy callback always opens GoodsActivity, whatever the type or flag.
	 */
	private void setAdapterListener() {
		if (adapter != null) {
			adapter.setBuyListener(new BuyListener() {
				@Override
				public void onBuy(TShopGoods t) {
					Intent intent = new Intent(GoodsClassifyActivity.this,
							GoodsActivity.class);
					intent.putExtra("TShopGoods", t);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * 排行
	 */
	private void rankListener(ImageView rankView) {
		// Each click inflates a new popup and shows it below the header.
		rankView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				final PopupWindow popupWindow = new PopupWindow();
				View contentView = LayoutInflater.from(
						GoodsClassifyActivity.this).inflate(
						R.layout.rank_pop_layout, null);
				final RadioButton comfirmButton = (RadioButton) contentView
						.findViewById(R.id.ran_buuton_confirm);
				RelativeLayout headLayout = (RelativeLayout) GoodsClassifyActivity.this
						.findViewById(R.id.goods_head);
				popinit(headLayout, popupWindow, contentView);

				GridView popGridView = (GridView) contentView
						.findViewById(R.id.ran_type_gridview);
				// The adapter is built once from ten placeholder Objects and reused on later
				// clicks.
				if (popAdapter == null) {
					LinkedList<Object> list = new LinkedList<Object>();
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
					popAdapter = new RankPopAdapter(list,
							GoodsClassifyActivity.this);
				}
				popGridView.setAdapter(popAdapter);

				// Confirm only dismisses the popup; nothing is read from the grid.
				comfirmButton.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
					}
				});

			}

			// A background drawable is set together with outside-touchable and focusable so that
			// touches outside the popup, or the back key, dismiss it.
			private void popinit(RelativeLayout headLayout,
					PopupWindow popupWindow, View contentView) {
				popupWindow.setContentView(contentView);
				ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
				popupWindow.setBackgroundDrawable(colorDrawable);
				popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
				popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setFocusable(true);
				popupWindow.showAsDropDown(headLayout);
			}
		});
	}
}
