/*
 * Builds the self-run shop home screen: an advert carousel, fixed recommendation tiles, a row of
 * categories and a paged goods grid with hot-sale, new and discount tabs. Once the view is wired
 * up, the advert request runs, and its answer first starts the page-1 goods request and then fills
 * the carousel and tiles. The goods answer creates one adapter per tab on page 1; on later pages
 * it appends to the active tab's adapter, which keeps that tab's page count. Pull-down reloads
 * page 1, and pull-up asks for the active tab's next page. Scrolling past the top block moves the
 * tab bar between two containers so that it stays pinned.
 */
package com.dordato.hxapp.client.activity.main.fragment;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.activity.ClassifyActivity;
import com.dordato.hxapp.client.activity.main.activity.GoodsActivity;
import com.dordato.hxapp.client.activity.main.activity.OrdersSearchActivity;
import com.dordato.hxapp.client.activity.main.adapter.HorizonAdapter;
import com.dordato.hxapp.client.activity.main.adapter.PersonalSailAdapter;
import com.dordato.hxapp.client.activity.main.adapter.PersonalSailAdapter.OnAdapterItemClickListener;
import com.dordato.hxapp.client.activitysurport.BaseFragment;
import com.dordato.hxapp.client.adapter.GalleryAdapter;
import com.dordato.hxapp.client.bean.IntragralGerry;
import com.dordato.hxapp.client.bean.TShopGoods;
import com.dordato.hxapp.client.json.SelfHomeResult;
import com.dordato.hxapp.client.json.SupporthomePageAdvertJson;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.ImageLoadUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.RefreshInfoUtil;
import com.dordato.hxapp.client.utils.ThreadUtil;
import com.dordato.hxapp.client.views.ClassifyLayout;
import com.dordato.hxapp.client.views.ClassifyLayout.OnClassifySelectedListener;
import com.dordato.hxapp.client.views.ClassifyLayout.OnClassifySelectedListener.ClassifyType;
import com.dordato.hxapp.client.views.HorizontalListView;
import com.dordato.hxapp.client.views.MyGallery;
import com.dordato.hxapp.client.views.MyGridView;
import com.dordato.hxapp.client.views.MyScrollView;
import com.dordato.hxapp.client.views.MyScrollView.OnScrollListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Implements the scroll callback itself so that onScroll can pin or unpin the tab bar.
 */
public class PersonalSailFragment extends BaseFragment implements OnScrollListener {
	private HorizontalListView horizontalListView;
	/**
	 * Set once in getData and null until the first goods answer that has data.
	 */
	private HorizonAdapter horizonAdapter;
	private MyGallery myGallery;
	private GalleryAdapter galleryAdapter;
	private MyGridView myGridView;
	/**
	 * One adapter per tab. Each page-1 answer replaces all three, and each keeps its own page
	 * count for pull-up.
	 */
	private PersonalSailAdapter hotSailAdapter, newProductAdapter, disCountAdapter;

	private MyScrollView myScrollView;
	/**
	 * Page number sent as pageNow by the next getData. Pull-down sets it to 1, pull-up sets it to
	 * the active adapter's page plus one, and it steps back by one when an answer cannot be
	 * parsed.
	 */
	private int currentPage = 1;
	private ClassifyLayout classifyLayout;
	/**
	 * Active tab. It starts at Selling, which matches the hot-sale adapter that page 1 puts in the
	 * grid.
	 */
	private ClassifyType currentClassfy = ClassifyType.Selling;
	/**
	 * The two containers the tab bar moves between: classify_a holds it inside the scrolled
	 * content, and classify_b holds it pinned.
	 */
	private LinearLayout classify_a, classify_b;
	/**
	 * Shared instance returned by getInstance; release clears it.
	 */
	private static PersonalSailFragment instance;
	/**
	 * Scroll offset at which the tab bar is pinned. A value of 0 means it is not yet known, and
	 * onScroll then reads it from top_layout.
	 */
	private int buyLayoutTop;

	/**
	 * Lazily creates one shared fragment and returns that same fragment until release sets the
	 * field back to null.
	 */
	public static PersonalSailFragment getInstance() {
		if (instance == null) {
			instance = new PersonalSailFragment();
		}
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_personalsail, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run first, because the network callbacks use myScrollView,
		// horizontalListView and myGridView, which it looks up.
		this.initView(getView());
		this.getGalleryDatas();
	}

	/**
	 * 获取自营中心gallery数据
	 */
	private void getGalleryDatas() {
		new AsyncNetUtil("selfSupporthomePageAdvertisingManagement", null, null) {
			@Override
			public void onResult(String result) {
				// The screen was left before the answer came: there is no view to fill.
				if (getView() == null) {
					return;
				}
				// The goods request starts before the advert data is parsed, so page 1 loads even
				// when the advert answer is unusable; currentPage is still 1 at this point.
				PersonalSailFragment.this.getData();
				SupporthomePageAdvertJson adveJson = JsonUtils.fromJson(result, SupporthomePageAdvertJson.class);
				// A null parse result or missing data throws here and falls through to the
				// placeholder carousel.
				try {
					initGallery(getView(), adveJson.getData().getCarousel());
				} catch (Exception e) {
					initGallery(getView(), null);
				}
				// The four-tile block is filled only when exactly four entries come back;
				// otherwise those tiles keep their layout defaults.
				if (adveJson != null && adveJson.getData() != null && adveJson.getData().getTwo() != null
						&& adveJson.getData().getTwo().length == 4) {
					showSecondFourView(adveJson.getData().getTwo());
				}
				// Each part of the third block sits in its own try, so a missing part leaves only
				// its own views unfilled while the others are still set.
				try {
					setRightButtomData(adveJson.getData().getThreerightdown());
				} catch (Exception e) {
				}
				try {
					setThreeTop(adveJson.getData().getThreerightup());
				} catch (Exception e) {
				}
				try {
					setThreeLeft(adveJson.getData().getThreeleft());
				} catch (Exception e) {
				}
			}
		}.execute();
	}

	/**
	 * Shows the carousel from the given image paths, or three launcher icons when intragral is
	 * null. A tap opens the goods page whose id is the tapped entry's parameter.
	 */
	private void initGallery(View v, final IntragralGerry[] intragral) {
		myGallery = (MyGallery) v.findViewById(R.id.my_gallery);
		if (intragral != null) {
			String[] ids = new String[intragral.length];
			for (int i = 0; i < intragral.length; i++) {
				ids[i] = intragral[i].getCarouselFigurePath();
			}
			galleryAdapter = new GalleryAdapter(getMyActivity(), ids);
		} else {
			galleryAdapter = new GalleryAdapter(getMyActivity(), new int[] { R.drawable.ic_launcher,
					R.drawable.ic_launcher, R.drawable.ic_launcher });
		}
		myGallery.setAdapter(galleryAdapter);
		myGallery.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// placeholder images have no goods behind them
				if (intragral == null || intragral.length == 0) {
					return;
				}
				Intent intent = new Intent(getMyActivity(), GoodsActivity.class);
				// Only id and shopgoodsid are set on the goods object passed to the goods page.
				TShopGoods t = new TShopGoods();
				// The position is reduced modulo the array length so it maps back onto an entry;
				// with 3 slides, position 7 opens entry 1. The parameter must be a decimal integer
				// string, or parseInt throws.
				int goodsId = Integer.parseInt(intragral[position % intragral.length].getCarouselFigureParameter());
				t.setId(goodsId);
				t.setShopgoodsid(goodsId);
				intent.putExtra("TShopGoods", t);
				startActivity(intent);

			}
		});
	}

	private void initView(final View view) {
		horizontalListView = (HorizontalListView) view.findViewById(R.id.horizontal_listview);
		// Each category opens the classify screen with that category and type 1. Items only appear
		// once getData has set horizonAdapter.
		horizontalListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				Intent intent = new Intent(getMyActivity(), ClassifyActivity.class);
				intent.putExtra("TGoodsClassification", horizonAdapter.getListData()[position]);
				intent.putExtra("type", 1);
				startActivity(intent);
			}
		});

		// 商品列表
		myGridView = (MyGridView) view.findViewById(R.id.my_gridview);
		myGridView.setFocusable(false);

		myScrollView = (MyScrollView) getView().findViewById(R.id.scrollView);
		classifyLayout = (ClassifyLayout) getView().findViewById(R.id.classify_layout_id);
		// If this reads 0, onScroll fills it in from top_layout on the first scroll.
		buyLayoutTop = (int) classifyLayout.getY();
		// BOTH enables pull-down to reload and pull-up to load more; the refresh listener tells
		// the two apart by the current mode.
		myScrollView.setMode(Mode.BOTH);
		myScrollView.setOnScrollListener(this);
		RefreshInfoUtil.initMyScrollViewViewTipText(myScrollView);
		classify_a = (LinearLayout) view.findViewById(R.id.classify_a);
		classify_b = (LinearLayout) view.findViewById(R.id.classify_b);

		classifyLayout.setOnClassifySelectedListener(new OnClassifySelectedListener() {
			@Override
			public void onClassifySelected(ClassifyType classifyType) {
				currentClassfy = classifyType;
				if (classifyType == ClassifyType.NewProduct) {
					myGridView.setAdapter(newProductAdapter);
				}

				if (classifyType == ClassifyType.Selling) {
					myGridView.setAdapter(hotSailAdapter);
				}

				if (classifyType == ClassifyType.Discount) {
					myGridView.setAdapter(disCountAdapter);
				}
			}
		});

		myScrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if (myScrollView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					String label = DateUtils.formatDateTime(getMyActivity(), System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							"松开刷新" + "\n" + label);
					// Pull-down always restarts at page 1, which makes getData rebuild all three
					// adapters.
					currentPage = 1;
					getData();
				} else {
					String label = DateUtils.formatDateTime(getMyActivity(), System.currentTimeMillis(),
							DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
					refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
							"松开加载更多" + "\n" + label);
					// Each tab keeps its own page count in its adapter, so pages do not mix across
					// tabs. For example, hot at page 3 and discount at page 1 means a pull-up on
					// discount asks for page 2. Until page 1 has built the adapters, page 1 is asked
					// for.
					if (currentClassfy == ClassifyType.NewProduct) {
						currentPage = newProductAdapter == null ? 0 : newProductAdapter.getCurrentPage();
					}

					if (currentClassfy == ClassifyType.Selling) {
						currentPage = hotSailAdapter == null ? 0 : hotSailAdapter.getCurrentPage();
					}

					if (currentClassfy == ClassifyType.Discount) {
						currentPage = disCountAdapter == null ? 0 : disCountAdapter.getCurrentPage();
					}

					currentPage++;
					getData();
				}
			}
		});

		// Opens the order search screen with goodstype 1.
		view.findViewById(R.id.search).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getMyActivity(), OrdersSearchActivity.class);
				intent.putExtra("goodstype", 1);
				startActivity(intent);
			}
		});
	}

	/**
	 * 2列 4个view展示
	 * @param gerrys
	 */
	private void showSecondFourView(final IntragralGerry[] gerrys){
		// Fills tiles 1 to 4 from gerrys in order: entry i loads image goods_image_(i+1) and makes
		// recommend_(i+1) open that entry's goods. Each check guards only its own slot, so a
		// shorter array fills only the first tiles.
		if (gerrys.length >= 1) {
			ImageView image1 = (ImageView) getView().findViewById(R.id.goods_image_1);
			ImageLoadUtil.loadImage(gerrys[0].getCarouselFigurePath(), image1);
			getView().findViewById(R.id.recommend_1).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getMyActivity(), GoodsActivity.class);
					TShopGoods t = new TShopGoods();
					int goodsId = Integer.parseInt(gerrys[0].getCarouselFigureParameter());
					t.setId(goodsId);
					t.setShopgoodsid(goodsId);
					intent.putExtra("TShopGoods", t);
					startActivity(intent);
				}
			});
		}

		if (gerrys.length >= 2) {
			ImageView image1 = (ImageView) getView().findViewById(R.id.goods_image_2);
			ImageLoadUtil.loadImage(gerrys[1].getCarouselFigurePath(), image1);
			getView().findViewById(R.id.recommend_2).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getMyActivity(), GoodsActivity.class);
					TShopGoods t = new TShopGoods();
					int goodsId = Integer.parseInt(gerrys[1].getCarouselFigureParameter());
					t.setId(goodsId);
					t.setShopgoodsid(goodsId);
					intent.putExtra("TShopGoods", t);
					startActivity(intent);
				}
			});
		}

		if (gerrys.length >= 3) {
			ImageView image1 = (ImageView) getView().findViewById(R.id.goods_image_3);
			ImageLoadUtil.loadImage(gerrys[2].getCarouselFigurePath(), image1);
			getView().findViewById(R.id.recommend_3).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getMyActivity(), GoodsActivity.class);
					TShopGoods t = new TShopGoods();
					int goodsId = Integer.parseInt(gerrys[2].getCarouselFigureParameter());
					t.setId(goodsId);
					t.setShopgoodsid(goodsId);
					intent.putExtra("TShopGoods", t);
					startActivity(intent);
				}
			});
		}

		if (gerrys.length >= 4) {
			ImageView image1 = (ImageView) getView().findViewById(R.id.goods_image_4);
			ImageLoadUtil.loadImage(gerrys[3].getCarouselFigurePath(), image1);
			getView().findViewById(R.id.recommend_4).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getMyActivity(), GoodsActivity.class);
					TShopGoods t = new TShopGoods();
					int goodsId = Integer.parseInt(gerrys[3].getCarouselFigureParameter());
					t.setId(goodsId);
					t.setShopgoodsid(goodsId);
					intent.putExtra("TShopGoods", t);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * 逐行生成商品视图并加入列表
	 * 
	 * @param list
	 */
	private void showAdapterView(final List<TShopGoods> list) {
		// Runs on ThreadUtil.THREAD_EXECUTOR. Each pass builds one row view with up to two goods
		// and publishes it with its goods; onProgressUpdate then loads the images and adds the row
		// on the main thread.
		new AsyncTask<Void, Object, View>() {
			protected void onPreExecute() {
				super.onPreExecute();
				// Clears any previously added rows; an exception from removeAllViews is ignored.
				try {
					myGridView.removeAllViews();					
				} catch (Exception e) {
				}
			};

			@Override
			protected View doInBackground(Void... params) {
				for (int i = 0; i <= list.size() / 2; i++) {
					final TShopGoods t = list.get(i);
					View v = LayoutInflater.from(getMyActivity()).inflate(R.layout.linearlayout_goods, null);
					TextView textView = (TextView) v.findViewById(R.id.goods_prise);
					TextView goods_name = (TextView) v.findViewById(R.id.goods_name);
					textView.setText("￥" + t.getSoldPrice());
					goods_name.setText(t.getGoodsName());
					v.findViewById(R.id.goods_item_1).setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(getMyActivity(), GoodsActivity.class);
							intent.putExtra("TShopGoods", t);
							startActivity(intent);
						}
					});

					// When the second index is past the end of the list, get throws and t2 is set
					// to null, marking a row with one item.
					TShopGoods t2;
					try {
						final TShopGoods t1 = list.get(i * 2 + 1);
						t2 = t1;
						TextView textView2 = (TextView) v.findViewById(R.id.goods_prise_1);
						TextView goods_name2 = (TextView) v.findViewById(R.id.goods_name_1);
						textView2.setText("￥" + t1.getSoldPrice());
						goods_name2.setText(t1.getGoodsName());

						v.findViewById(R.id.goods_item_2).setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(getMyActivity(), GoodsActivity.class);
								intent.putExtra("TShopGoods", t1);
								startActivity(intent);
							}
						});
					} catch (Exception e) {
						t2 = null;
					}
					// Row view, first goods, then second goods or null, in the order
					// onProgressUpdate reads them.
					Object[] obj = { v, t, t2 };
					publishProgress(obj);
				}
				return null;
			}

			protected void onProgressUpdate(Object... values) {
				super.onProgressUpdate(values);
				try {
					View v = (View) values[0];
					ImageView imageview = (ImageView) v.findViewById(R.id.goods_image);
					TShopGoods t = (TShopGoods) values[1];
					ImageLoadUtil.loadImage(t.getGoodsCoverImg(), imageview);
					myGridView.addView(v);

					// When t2 is null, this step throws into the empty catch below; by then the
					// row has already been added.
					ImageView imageview2 = (ImageView) v.findViewById(R.id.goods_image_1);
					TShopGoods t2 = (TShopGoods) values[2];
					ImageLoadUtil.loadImage(t2.getGoodsCoverImg(), imageview2);

				} catch (Exception e) {
				}

			};
		}.executeOnExecutor(ThreadUtil.THREAD_EXECUTOR);
	}

	/**
	 * 获取列表数据
	 */
	private void getData() {
		// The linked map keeps pageNow before pageSize in the request, which asks for 10 goods per
		// page.
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("pageNow", currentPage + "");
		params.put("pageSize", "10");
		new AsyncNetUtil("selfSupportHome", params, null) {
			@Override
			public void onResult(String result) {
				SelfHomeResult shr = JsonUtils.fromJson(result, SelfHomeResult.class);
				// The pull spinner is ended before any check, so it stops on failure and on empty
				// pages too.
				myScrollView.onRefreshComplete();
				if (shr == null) {
					// Steps back past the page that could not be loaded; for example, a failed
					// pull-up for page 3 leaves currentPage at 2.
					currentPage--;
					showToast("数据加载失败，请重试");
				} else {
					// The category row is built only from the first answer that has data. Later
					// answers, pull-down reloads included, leave it as it is.
					if (horizonAdapter == null && shr.getData() != null) {
						horizonAdapter = new HorizonAdapter(shr.getData().getClassify(), getMyActivity());
						horizontalListView.setAdapter(horizonAdapter);
					}

					// On page 1 all three lists must be non-empty for any of them to be shown. On a
					// later page only the active tab's list counts: an empty one shows the last-page
					// notice, and no adapter's page count advances.
					if (shr.getData() == null) {
						if (currentPage > 1) {
							showToast("这已经是最后一页了");
						}
						return;
					}

					// For example, page 2 on the Discount tab with an empty hotsell array passes
					// this check, because only privile is tested for that tab.
					if ((shr.getData().getHotsell() == null || shr.getData().getHotsell().length == 0)
							&& (currentPage == 1 || currentClassfy == ClassifyType.Selling)) {
						if (currentPage > 1) {
							showToast("这已经是最后一页了");
						}
						return;
					}
					if ((shr.getData().getNewgoods() == null || shr.getData().getNewgoods().length == 0)
							&& (currentPage == 1 || currentClassfy == ClassifyType.NewProduct)) {
						if (currentPage > 1) {
							showToast("这已经是最后一页了");
						}
						return;
					}

					if ((shr.getData().getPrivile() == null || shr.getData().getPrivile().length == 0)
							&& (currentPage == 1 || currentClassfy == ClassifyType.Discount)) {
						if (currentPage > 1) {
							showToast("这已经是最后一页了");
						}
						return;
					}

					// Page 1 replaces all three adapters with new ones and puts hot sale in the
					// grid whatever currentClassfy holds. Item clicks must then be attached again,
					// since the old listeners belonged to the old adapters.
					if (currentPage == 1) {
						// 更新首页数据
						List<TShopGoods> list_hotSail = new ArrayList<TShopGoods>();
						list_hotSail.addAll(Arrays.asList(shr.getData().getHotsell()));
						hotSailAdapter = new PersonalSailAdapter(list_hotSail, getMyActivity());

						List<TShopGoods> list_new = new ArrayList<TShopGoods>();
						list_new.addAll(Arrays.asList(shr.getData().getNewgoods()));
						newProductAdapter = new PersonalSailAdapter(list_new, getMyActivity());

						List<TShopGoods> list_dis = new ArrayList<TShopGoods>();
						list_dis.addAll(Arrays.asList(shr.getData().getPrivile()));
						disCountAdapter = new PersonalSailAdapter(list_dis, getMyActivity());
						myGridView.setAdapter(hotSailAdapter);
						// 将ScrollView滚动到初始位置
						myScrollView.getRefreshableView().scrollTo(0, 0);
						setAdapterListener();
					} else {
						// 更新分页数据
						if (currentClassfy == ClassifyType.NewProduct) {
							try {
								newProductAdapter.getListData().addAll(Arrays.asList(shr.getData().getNewgoods()));
								newProductAdapter.notifyDataSetChanged();
								newProductAdapter.setCurrentPage(newProductAdapter.getCurrentPage() + 1);
							} catch (Exception e) {
								showToast("这已经是最后一页了");
							}
						}
						if (currentClassfy == ClassifyType.Selling) {
							try {
								hotSailAdapter.getListData().addAll(Arrays.asList(shr.getData().getHotsell()));
								hotSailAdapter.notifyDataSetChanged();
								hotSailAdapter.setCurrentPage(hotSailAdapter.getCurrentPage() + 1);
							} catch (Exception e) {
								showToast("这已经是最后一页了");
								e.printStackTrace();
							}
						}
						if (currentClassfy == ClassifyType.Discount) {
							try {
								disCountAdapter.getListData().addAll(Arrays.asList(shr.getData().getPrivile()));
								disCountAdapter.notifyDataSetChanged();
								disCountAdapter.setCurrentPage(disCountAdapter.getCurrentPage() + 1);
							} catch (Exception e) {
								showToast("这已经是最后一页了");
							}
						}
					}
				}
			}
		}.execute();
	}

	/**
	 * Must run after the three adapters exist. Each listener opens the goods at the tapped index
	 * of its adapter's list.
	 */
	private void setAdapterListener() {
		hotSailAdapter.setOnItemClickListener(new OnAdapterItemClickListener() {
			@Override
			public void onItemClicked(int location) {
				Intent intent = new Intent(getMyActivity(), GoodsActivity.class);
				intent.putExtra("TShopGoods", hotSailAdapter.getListData().get(location));
				startActivity(intent);
			}
		});
		newProductAdapter.setOnItemClickListener(new OnAdapterItemClickListener() {
			@Override
			public void onItemClicked(int location) {
				Intent intent = new Intent(getMyActivity(), GoodsActivity.class);
				intent.putExtra("TShopGoods", newProductAdapter.getListData().get(location));
				startActivity(intent);
			}
		});
		disCountAdapter.setOnItemClickListener(new OnAdapterItemClickListener() {
			@Override
			public void onItemClicked(int location) {
				Intent intent = new Intent(getMyActivity(), GoodsActivity.class);
				intent.putExtra("TShopGoods", disCountAdapter.getListData().get(location));
				startActivity(intent);
			}
		});
	}

	/**
	 * 设置第三个模块右边下面的两个数据
	 * @param gerrys
	 */
	private void setRightButtomData(final IntragralGerry[] gerrys) {
		// Fills the two lower-right tiles of the third block, goods_img_7 and goods_img_8, with
		// their click areas recommend_7 and recommend_8. A null array throws here, and the caller
		// catches it.
		if (gerrys.length >= 1) {
			ImageView imageView = (ImageView) getView().findViewById(R.id.goods_img_7);
			ImageLoadUtil.loadImage(gerrys[0].getCarouselFigurePath(), imageView);
			getView().findViewById(R.id.recommend_7).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getMyActivity(), GoodsActivity.class);
					TShopGoods t = new TShopGoods();
					int goodsId = Integer.parseInt(gerrys[0].getCarouselFigureParameter());
					t.setId(goodsId);
					t.setShopgoodsid(goodsId);
					intent.putExtra("TShopGoods", t);
					startActivity(intent);
				}
			});
		}

		if (gerrys.length >= 2) {
			ImageView imageView = (ImageView) getView().findViewById(R.id.goods_img_8);
			ImageLoadUtil.loadImage(gerrys[1].getCarouselFigurePath(), imageView);
			getView().findViewById(R.id.recommend_8).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getMyActivity(), GoodsActivity.class);
					TShopGoods t = new TShopGoods();
					int goodsId = Integer.parseInt(gerrys[1].getCarouselFigureParameter());
					t.setId(goodsId);
					t.setShopgoodsid(goodsId);
					intent.putExtra("TShopGoods", t);
					startActivity(intent);
				}
			});
		}
	}

	/**
	 * 设置第三个模块右边上面的数据
	 * @param intragral
	 */
	private void setThreeTop(final IntragralGerry intragral) {
		// Fills tile 6 and makes recommend_6 open the goods whose id is the entry's parameter. A
		// null entry throws, and the caller catches it.
		ImageView imageView = (ImageView) getView().findViewById(R.id.goods_img_6);
		ImageLoadUtil.loadImage(intragral.getCarouselFigurePath(), imageView);
		getView().findViewById(R.id.recommend_6).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getMyActivity(), GoodsActivity.class);
				TShopGoods t = new TShopGoods();
				int goodsId = Integer.parseInt(intragral.getCarouselFigureParameter());
				t.setId(goodsId);
				t.setShopgoodsid(goodsId);
				intent.putExtra("TShopGoods", t);
				startActivity(intent);
			}
		});
	}

	/**
	 * 设置第三个模块左侧的数据
	 * @param intragral
	 */
	private void setThreeLeft(final IntragralGerry intragral) {
		// Works like setThreeTop, but for tile 5, the left part of the third block.
		ImageView imageView = (ImageView) getView().findViewById(R.id.goods_img_5);
		ImageLoadUtil.loadImage(intragral.getCarouselFigurePath(), imageView);
		getView().findViewById(R.id.recommend_5).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getMyActivity(), GoodsActivity.class);
				TShopGoods t = new TShopGoods();
				int goodsId = Integer.parseInt(intragral.getCarouselFigureParameter());
				t.setId(goodsId);
				t.setShopgoodsid(goodsId);
				intent.putExtra("TShopGoods", t);
				startActivity(intent);
			}
		});
	}

	@Override
	public void onScroll(int top) {
		// Filled lazily from the bottom edge of top_layout. While it is still 0, the tab bar is
		// not moved.
		if (buyLayoutTop == 0) {
			buyLayoutTop = getView().findViewById(R.id.top_layout).getBottom();
		}

		if (buyLayoutTop != 0) {
			// Example: with the threshold at 600, scrolling to 650 moves the bar into classify_b,
			// and scrolling back to 580 returns it to classify_a. The parent checks keep the bar
			// from being moved again on every scroll event while it is already in place.
			if (top >= buyLayoutTop) {
				if (classifyLayout.getParent() != classify_b) {
					showSuspend();
				}
			} else {
				if (classifyLayout.getParent() != classify_a) {
					removeSuspend();
				}
			}
		}
	}

	private void showSuspend() {
		// The view must leave its old parent before addView, because Android throws when a child
		// that still has a parent is added.
		classify_a.removeView(classifyLayout);
		classify_b.addView(classifyLayout);
	}

	private void removeSuspend() {
		// Reverse of showSuspend, in the same remove-then-add order.
		classify_b.removeView(classifyLayout);
		classify_a.addView(classifyLayout);
	}

	/**
	 * Clears the shared instance so the next getInstance builds a new fragment, then calls
	 * onDestroy directly; any exception is ignored.
	 */
	public void release() {
		try {
			instance = null;
			onDestroy();
		} catch (Exception e) {
		}
	}
}
