/*
 * Builds the activity screen: a carousel, a classify tab bar and three paged lists (group
 * purchase, seckill, futures) inside one pull-to-refresh scroll view. onActivityCreated wires the
 * scroll view, and initView then finds the three lists, shows the group list and loads its first
 * page before the carousel is fetched. Picking a tab toggles which list is visible, and pulling
 * from the end loads the next page of the visible list. Each loader's callback ends the refresh
 * and advances that list's page counter only when a non-empty page arrives, so the next pull asks
 * for the following page. Scrolling past a threshold moves the tab bar between two containers.
 */
package com.dordato.hxapp.client.activity.main.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.activity.GoodsActivity;
import com.dordato.hxapp.client.activitysurport.BaseFragment;
import com.dordato.hxapp.client.adapter.GalleryAdapter;
import com.dordato.hxapp.client.bean.IntragralGerry;
import com.dordato.hxapp.client.bean.TShopGoods;
import com.dordato.hxapp.client.json.CarouselJson;
import com.dordato.hxapp.client.json.FutureJson;
import com.dordato.hxapp.client.json.SeckKillJson;
import com.dordato.hxapp.client.json.SeckillGrouponBean;
import com.dordato.hxapp.client.json.SeckillGrouponJson;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.RefreshInfoUtil;
import com.dordato.hxapp.client.utils.StringUtil;
import com.dordato.hxapp.client.views.ActivityClassifyLayout;
import com.dordato.hxapp.client.views.ActivityClassifyLayout.OnActivityClassifySelectedListener;
import com.dordato.hxapp.client.views.ActivityClassifyLayout.OnActivityClassifySelectedListener.ActivityClassifyType;
import com.dordato.hxapp.client.views.MyGallery;
import com.dordato.hxapp.client.views.MyScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

import java.util.LinkedHashMap;

/*活动界面*/
public class ActivityFragment extends BaseFragment implements
		MyScrollView.OnScrollListener {

	/**
	 * Shared fragment handed out by getInstance; release sets it back to null so the next
	 * getInstance builds a fresh one.
	 */
	private static ActivityFragment instance;

	private GalleryAdapter galleryAdapter;

	private MyGallery myGallery;

	private MyScrollView myScrollView;

	private GroupPachreseFragmentView group;

	private SeckKillFragmentView seckKill;

	private FutureFragmentView future;
	private LinearLayout classify_a;

	private LinearLayout classify_b;

	private ActivityClassifyLayout classifyLayout;

	private int activityType = 1;

	/**
	 * Scroll offset in pixels at which the tab bar moves to classify_b. It starts from
	 * classifyLayout.getY(), which can be 0 if the view has not been laid out yet; onScroll then
	 * replaces it.
	 */
	private int buyLayoutTop;
	private WindowManager mWindowManager;

	private RelativeLayout contentLayout;

	public static ActivityFragment getInstance() {
		if (instance == null) {
			instance = new ActivityFragment();
		}
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_activity, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		myScrollView = (MyScrollView) getView().findViewById(R.id.scrollView);

		myScrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// The condition reduces to mode == PULL_FROM_END. A pull from the start skips
				// every loader and drops to onRefreshComplete below.
				if (myScrollView.getCurrentMode() != PullToRefreshBase.Mode.PULL_FROM_START && myScrollView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					// The tab handler keeps only one list visible, so only one loader runs per
					// pull.
					if (group.getVisibility() == View.VISIBLE) {
						//拼团
						getGroupPachreseData(group.getCurrentPage());
						return;
					} else if (seckKill.getVisibility() == View.VISIBLE) {
						//秒杀
						getSeckKillData(seckKill.getCurrentPage());
						return;
					} else if (future.getVisibility() == View.VISIBLE) {
						//期货
						getFutureData(future.getCurrentPage());
						return;
					}
				}
				// Needed for a pull from the start, or when no list is visible, so the refresh
				// indicator does not keep spinning; the loaders end the refresh in their own
				// callbacks.
				myScrollView.onRefreshComplete();
			}
		});

		classifyLayout = (ActivityClassifyLayout) getView().findViewById(
				R.id.classify_layout_id);
		buyLayoutTop = (int) classifyLayout.getY();

		contentLayout = (RelativeLayout) getView().findViewById(R.id.convert_view);
		myScrollView.setOnScrollListener(this);
		// BOTH enables pulling from either edge, though only a pull from the end loads anything.
		myScrollView.setMode(Mode.BOTH);
		RefreshInfoUtil.initMyScrollViewViewTipText(myScrollView);

		// Must come after classifyLayout and myScrollView are assigned: initView sets a listener
		// on classifyLayout, and the group loader's callback calls myScrollView.
		initView(getView());

		getGalleryDatas();
	}

	/**
	 * 获取轮播数据
	 */
	private void getGalleryDatas() {
		new AsyncNetUtil("activityShufflingFigure", null, null) {

			public void onResult(String json) {
				CarouselJson carousel = JsonUtils.fromJson(json,
						CarouselJson.class);
				if (carousel == null || carousel.getData() == null
						|| carousel.getData().length == 0) {
					// A null array makes initGallery use placeholder images and makes carousel
					// clicks do nothing.
					initGallery(getView(), null);
				} else {
					// 初始化轮播
					initGallery(getView(), carousel.getData());
				}
			}
		}.execute();
	}

	private void initView(View view) {
		mWindowManager = getActivity().getWindowManager();
		group = (GroupPachreseFragmentView) view
				.findViewById(R.id.group_pachrese);
		future = (FutureFragmentView) view.findViewById(R.id.future_view);
		seckKill = (SeckKillFragmentView) view.findViewById(R.id.seck_kill_view);
		// Group purchase is the default tab, so its list starts visible and its first page is
		// loaded at the end of initView.
		group.setVisibility(View.VISIBLE);
		classify_a = (LinearLayout) view.findViewById(R.id.classify_a);
		classify_b = (LinearLayout) view.findViewById(R.id.classify_b);

		classifyLayout
				.setOnClassifySelectedListener(new OnActivityClassifySelectedListener() {

					@Override
					public void onClassifySelected(
							ActivityClassifyType classifyType) {
						//选择某个分类，显示对应的视图
						if (classifyType == ActivityClassifyType.Group_purchase) {
							group.setVisibility(View.VISIBLE);
							seckKill.setVisibility(View.GONE);
							future.setVisibility(View.GONE);
							//改变activity的高
							contentLayout.setLayoutParams(contentLayout.getLayoutParams());
						}
						if (classifyType == ActivityClassifyType.Seckill) {
							group.setVisibility(View.GONE);
							seckKill.setVisibility(View.VISIBLE);
							future.setVisibility(View.GONE);
							contentLayout.setLayoutParams(contentLayout.getLayoutParams());
							//加载数据
							if (seckKill.getCurrentPage() == 1) {
								getSeckKillData(1);
							}
						}
						if (classifyType == ActivityClassifyType.Futures) {
							group.setVisibility(View.GONE);
							seckKill.setVisibility(View.GONE);
							future.setVisibility(View.VISIBLE);
							contentLayout.setLayoutParams(contentLayout.getLayoutParams());
							if (future.getCurrentPage() == 1) {
								getFutureData(1);
							}
						}
					}
				});

		getGroupPachreseData(1);

	}

	/**
	 * 初始化轮播
	 */
	private void initGallery(View view, final IntragralGerry carousels[]) {
		myGallery = (MyGallery) view.findViewById(R.id.my_gallery);
		// 初始化适配器
		if (carousels != null) {
			// Despite the name, each entry is the image path of one carousel item, in carousel
			// order.
			String[] ids = new String[carousels.length];
			for (int i = 0; i < carousels.length; i++) {
				ids[i] = carousels[i].getCarouselFigurePath();
			}
			galleryAdapter = new GalleryAdapter(getMyActivity(), ids);
		} else {
			// Three placeholder images used when the carousel request returns nothing.
			galleryAdapter = new GalleryAdapter(getMyActivity(), new int[] {
					R.drawable.ic_launcher, R.drawable.ic_launcher,
					R.drawable.ic_launcher });
		}
		myGallery.setAdapter(galleryAdapter);
		myGallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 默认图片没有对应的商品
				if (carousels == null) {
					return;
				}
				Intent intent = new Intent(getMyActivity(), GoodsActivity.class);
				TShopGoods shopGoods = new TShopGoods();
				// The modulo maps any reported position onto the array. For example, with 3 items,
				// position 7 becomes index 1. The parameter must be an integer string, or parseInt
				// throws NumberFormatException.
				int shopGoodsId = Integer.parseInt(carousels[position
						% carousels.length].getCarouselFigureParameter());
				// The same number goes into both id fields before the goods object is passed under
				// the "TShopGoods" extra.
				shopGoods.setId(shopGoodsId);
				shopGoods.setShopgoodsid(shopGoodsId);
				intent.putExtra("TShopGoods", shopGoods);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onScroll(int scrollY) {

		// On the first scroll event with no threshold yet, the bottom edge of the title view
		// becomes the threshold.
		if (buyLayoutTop == 0) {
			View titleView = getView().findViewById(R.id.rayout);
			buyLayoutTop = titleView.getBottom();
		}

		// If the threshold is still 0 after that lookup, the tab bar is not moved.
		if (buyLayoutTop != 0) {
			// For example, with a threshold of 300, scrollY 320 moves the bar into classify_b and
			// 280 moves it back into classify_a. At exactly 300 the first branch wins. The parent
			// checks stop it from being moved again on every scroll event.
			if (scrollY >= buyLayoutTop) {
				if (classifyLayout.getParent() != classify_b) {
					showSuspend();
				}
			} else if (scrollY <= buyLayoutTop) {
				if (classifyLayout.getParent() != classify_a) {
					removeSuspend();
				}
			}
		}
	}

	// 显示悬浮按钮
	private void showSuspend() {
		// The view has to leave its old parent before addView, because Android throws
		// IllegalStateException when a child that already has a parent is added.
		classify_a.removeView(classifyLayout);
		classify_b.addView(classifyLayout);
	}

	// 去除悬浮按钮
	private void removeSuspend() {
		classify_b.removeView(classifyLayout);
		classify_a.addView(classifyLayout);
	}

	/**
	 * 获取拼团数据
	 */
	private void getGroupPachreseData(int currentPage) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// Group purchase and seckill share one endpoint, told apart by activityType ("1" here, "0"
		// for seckill), with 15 items per page.
		params.put("activityType", "1");
		params.put("pageNow", currentPage + "");
		params.put("pageSize", "15");

		new AsyncNetUtil("getSeckillGrouponByType", params, null) {

			public void onResult(String json) {
				// The refresh is ended before any check, so every response path stops the
				// indicator.
				myScrollView.onRefreshComplete();
				if (StringUtil.StringEmpty(json)) {
					showToast("\u5df2\u7ecf\u662f\u6700\u540e\u4e00\u9875\u4e86");
				} else {
					//解析json数据，设置数据
					SeckillGrouponJson grouponJson = JsonUtils.fromJson(json,
							SeckillGrouponJson.class);
					// A null parse result and an empty data array each show their own toast; in
					// neither case does the page counter change.
					if (grouponJson == null) {
						showToast("\u52a0\u8f7d\u5931\u8d25");
					} else {
						if (grouponJson.getData() == null
								|| grouponJson.getData().length == 0) {
							showToast("\u5df2\u7ecf\u662f\u6700\u540e\u4e00\u9875\u4e86");
						} else {
							// The counter moves past the page just received. For example, loading
							// page 1 sets it to 2, so the next pull from the end asks for page 2.
							group.setCurrentPage(group.getCurrentPage() + 1);
							group.onRefushComplete(grouponJson
									.getData());
						}
					}
				}
			}
		}.execute();
	}

	/**
	 * 获取秒杀数据
	 */
	private void getSeckKillData(int currentPage) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("activityType", "0");
		params.put("pageNow", currentPage + "");
		params.put("pageSize", "15");

		new AsyncNetUtil("getSeckillGrouponByType", params, null) {

			public void onResult(String json) {
				Log.d("result", "" + json);
				myScrollView.onRefreshComplete();
				if (StringUtil.StringEmpty(json)) {
					showToast("\u5df2\u7ecf\u662f\u6700\u540e\u4e00\u9875\u4e86");
				} else {
					SeckKillJson seckKillJson = JsonUtils.fromJson(json,
							SeckKillJson.class);

					// The seckill response carries a current section and an about-to-begin
					// section, not a flat array.
					if (seckKillJson == null
							|| seckKillJson.getData() == null) {
						showToast("\u6682\u65e0\u6570\u636e");
					} else {
						SeckillGrouponBean current = seckKillJson.getData()
								.getCurrent();
						SeckillGrouponBean[] upcoming = seckKillJson.getData()
								.getAboutBegin();

						// If either section is missing, a toast is shown and the counter stays the
						// same.
						if (current == null) {
							showToast("\u6682\u65e0\u6570\u636e");
						} else if (upcoming == null) {
							showToast("\u6682\u65e0\u6570\u636e");
						} else {
							if (current.getTSeckillGroupon() == null
									|| current.getTSeckillGroupon().length == 0) {
								showToast("\u5df2\u7ecf\u662f\u6700\u540e\u4e00\u9875\u4e86");
							} else {
								// The counter is checked before it is incremented, so the current
								// and upcoming headers are set only from the first page; later
								// pages only append the current section's items.
								if (seckKill.getCurrentPage() == 1) {
									//设置当前秒杀
									seckKill.setSeckKill(current);
									//设置即将开始秒杀
									seckKill.setUpcoming(upcoming);
								}
								seckKill.setCurrentPage(seckKill
										.getCurrentPage() + 1);
								seckKill.onRefushComplete(current
										.getTSeckillGroupon());
							}
						}
					}

				}
			}
		}.execute();
	}

	/**
	 * 获取期货数据
	 */
	private void getFutureData(int currentPage) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();

		// The futures endpoint takes only paging parameters, with no activityType.
		params.put("pageNow", currentPage + "");

		params.put("pageSize", "15");

		new AsyncNetUtil("getFutures", params, null) {

			public void onResult(String json) {
				myScrollView.onRefreshComplete();
				if (StringUtil.StringEmpty(json)) {
					showToast("\u5df2\u7ecf\u662f\u6700\u540e\u4e00\u9875\u4e86");
				} else {
					FutureJson futureJson = JsonUtils.fromJson(json,
							FutureJson.class);

					if (futureJson == null || futureJson.getData() == null
							|| futureJson.getData().length == 0) {
						showToast("\u6682\u65e0\u671f\u8d27\u66f4\u65b0\u4fe1\u606f");
						// As with the other two lists, the counter advances only on a non-empty page.
						return;
					}

					// Same paging rule as the other lists: the counter advances, and the items are
					// handed to the futures view.
					future.setCurrentPage(future.getCurrentPage() + 1);
					future.onRefushComplete(futureJson.getData());
				}
			}

		}.execute();
	}

	/**
	 * Clears the shared instance before calling onDestroy directly. Any exception thrown there is
	 * swallowed, so the instance is cleared even if teardown fails.
	 */
	public void release() {
		try {
			instance = null;
			onDestroy();
		} catch (Exception e) {
		}
	}

}
