/*
 * Shows one product's detail screen. It reads a village id and a goods object from the launching
 * intent, asks the server for that goods in that village, and then fills in the name, the
 * description rows, the image gallery and a list of shops selling it. The list adapter reports
 * shop taps, add-to-cart, buy-now and favourite actions through one callback. The cart, buy and
 * favourite actions each send their own request, and each opens the login screen instead when no
 * user info is held. Description rows beyond the fifth go into a hidden block that the arrow
 * button shows and hides.
 */
package com.dordato.hxapp.client.activity.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.adapter.RankPopAdapter;
import com.dordato.hxapp.client.activity.main.adapter.ShopAdapter;
import com.dordato.hxapp.client.activity.main.adapter.ShopAdapter.OnClickCallBack;
import com.dordato.hxapp.client.activity.personinfo.CollectionsShopActivity;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.adapter.GalleryAdapter;
import com.dordato.hxapp.client.bean.AppSeckillGrouponGoodsDetil;
import com.dordato.hxapp.client.bean.TShopGoods;
import com.dordato.hxapp.client.json.BaseResponce;
import com.dordato.hxapp.client.json.BuyItNowBean;
import com.dordato.hxapp.client.json.BuyItNowJson;
import com.dordato.hxapp.client.json.DirectJson;
import com.dordato.hxapp.client.popup.GoodsCountPopup;
import com.dordato.hxapp.client.popup.GoodsCountPopup.OnSureListener;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;
import com.dordato.hxapp.client.views.MyGallery;
import com.dordato.hxapp.client.views.MyListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DirectGoodsActivity extends BaseActivity implements OnClickListener{

	/**
	 * Defaults to 1 when the intent has no "villageId" extra; sent as the village parameter of the
	 * detail request.
	 */
	private int villageId;
	/**
	 * Starts as the goods passed in and is replaced by the server's goods once the detail reply
	 * arrives, so the name and gallery come from the reply.
	 */
	private TShopGoods shopGoods;
	/**
	 * Stays null until the detail reply has been parsed, which is why onResume and
	 * addAdapterListener check it first.
	 */
	private ShopAdapter adapter;
	private MyListView myListView;
	private LinearLayout goodsDescribtion;
	private RankPopAdapter popAdapter;
	private int count = 0;
	private TextView goodsName;
	private TextView goodsCurrentPrice;
	private TextView goodsOldPrice;
	private TextView goodsSoldCount;
	private LinearLayout describtionMore;
	private TextView goodsCount;
	
	private TextView goodsShelfLife;
	private TextView goodsProduceAddr;
	private TextView goodsManufacturer;
	private TextView goodsStorageMethod;
	private TextView goodsEdibleWay;
	
	/**
	 * Rebuilt on every add-to-cart tap; the field lets the sure-listener dismiss the popup it
	 * belongs to.
	 */
	private GoodsCountPopup countPopup;
	private TextView goBusiness;
	private TextView directBack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.direct_activity_goods);
		try {
			// If the intent carries no extras, getExtras() returns null and the call throws, which
			// lands in the catch below.
			villageId = getIntent().getExtras().getInt("villageId", 1);
			shopGoods = (TShopGoods) getIntent().getExtras().getSerializable("TShopGoods");
		} catch (Exception e) {
			e.printStackTrace();
			shopGoods = null;
			showToast("商品信息加载失败，请重试");
			// finish() only asks for the screen to close; onCreate still runs to the end, so the
			// views and listeners below are still set up.
			finish();
		}
		
		// With no goods there is no id to ask for, so no request is made and the screen keeps its
		// layout defaults.
		if (shopGoods != null){
			getDatas();
		}
		
		findViewById(R.id.shopping_cart).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DirectGoodsActivity.this, ShoppingCartActivity.class);
				startActivity(intent);
			}
		});

		myListView = (MyListView) findViewById(R.id.my_listview);

		findViewById(R.id.back).setOnClickListener(this);// 返回
		goodsDescribtion = (LinearLayout) findViewById(R.id.goods_describtion);
		describtionMore = (LinearLayout) findViewById(R.id.describtion_more);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Redraws the shop rows on return from another screen, such as the cart or a shop page.
		if (adapter != null && adapter.getCount() > 0) {
			adapter.notifyDataSetChanged();
		}
	}

	private void getDatas() {
		Log.e("启动","getDatas");
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		
		params.put("villageid", villageId + "");
		// Goods objects may carry the id in either getter; e.g. with getGoodid() null and
		// getGoodsId() 42, "goodsid" is sent as "42".
		if (shopGoods.getGoodid() == null) {
			params.put("goodsid", shopGoods.getGoodsId() + "");
		} else {
			params.put("goodsid", shopGoods.getGoodid() + "");
		}
		params.put("userid", "");
		new AsyncNetUtil("goodsidAndVillage", params, null) {
			@Override
			public void onResult(String string) {
				if (!StringUtil.StringEmpty(string)) {
					// Runs before parsing, so the load-more arrow gets its listener even if the
					// answer below carries no goods.
					initViews();
					DirectJson dgj = JsonUtils.fromJson(string, DirectJson.class);
					if (dgj == null || dgj.getData() == null) {
						showToast("数据加载失败,数据为空啦");
						return;
					}
					TypeToken<Map<String , String>> token = new TypeToken<Map<String , String>>(){};
					// The goods description arrives as JSON text inside the reply and is parsed
					// into a key-value map; the order the map yields decides which rows show
					// first.
					Map<String, String> goodsDescription = JsonUtils.fromJson(dgj.getData().getGoods().getGoodsDescription(), token);
					// Must happen before initTextView and initGallery, which read the name and
					// gallery from this field.
					shopGoods = dgj.getData().getGoods();
					List<TShopGoods> list = new ArrayList<TShopGoods>();
					for (TShopGoods t : dgj.getData().getShopGoods()) {
						list.add(t);
					}
					adapter = new ShopAdapter(shopGoods, list, DirectGoodsActivity.this);
					// The callback is attached before the adapter reaches the list, so rows
					// created from then on can report taps.
					addAdapterListener();
					myListView.setAdapter(adapter);
					// The goods name is set inside initTextView as well, so it also stays unset
					// when the description fails to parse.
					if (goodsDescription != null) {
						initTextView(goodsDescription);
					}
					initGallery();
				} else {
					showToast("数据加载失败,数据为空啦");
				}
			}
		}.execute();
	}
	
	private void addAdapterListener() {
		if (adapter != null) {
			adapter.setOnClickCallBack(new OnClickCallBack() {
				// Only the row's shop object is used: its id and name go to the shop screen as
				// strings.
				public void onShopClicked(TShopGoods t, TShopGoods shop) {
					Intent intent = new Intent(DirectGoodsActivity.this, CollectionsShopActivity.class);
					intent.putExtra("shopId", "" + shop.getShopId());
					intent.putExtra("shopName", shop.getShopName() + "");
					startActivity(intent);
				}
				
				// The popup bean takes its image and name from the goods and its price and stock
				// from the shop row.
				public void addShoppingCart(TShopGoods t, TShopGoods shop) {
					if (shopGoods != null) {
						AppSeckillGrouponGoodsDetil asggd = new AppSeckillGrouponGoodsDetil();
						asggd.setGoodsCoverImg(t.getGoodsCoverImg());
						asggd.setGoodsName(t.getGoodsName());
						asggd.setCurrentPrice(shop.getSoldPrice());
						asggd.setDeliquty(shop.getRepertory());
						showCountPopup(asggd, t, shop);
					}
				}
				
				public void buyRightNow(TShopGoods t, TShopGoods shop) {
					// The amount comes from the goods object, not from the popup; a value of 0 or
					// below only shows a prompt.
					int buyCount = t.getBuyCount();
					if (buyCount > 0) {
						buyGoods(t, shop);
					} else {
						showToast("请确认购买数量");
					}
				}
				
				public void collectionGoods(TShopGoods t, TShopGoods shop) {
					collectionGoodsInfo(t, shop);
				}
				
				// The row position is passed on so the adapter can mark that row as collected when
				// the request answers.
				public void collectionShop(TShopGoods t, TShopGoods shop, int position) {
					collectionShopInfo(t, shop, position);
				}
			});
		}
	}
	
	private void showCountPopup(AppSeckillGrouponGoodsDetil bean, final TShopGoods t, final TShopGoods shop) {
		countPopup = new GoodsCountPopup(bean, this);
		countPopup.setOnSureListener(new OnSureListener() {
			@Override
			public void onCountConfered(int count) {
				// The request is only started here, so the popup closes before the server answers;
				// the answer arrives later as a toast.
				addShopcar(count, t, shop);
				countPopup.dismiss();
			}
		});
		countPopup.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
	}
	
	private void addShopcar(int count, TShopGoods t, TShopGoods shop) {// 加入购物车
		// Checked only after the amount is chosen, so a logged-out user picks a count and is then
		// sent to login.
		if (getUserInfo() == null) {
			startLoginActivity();
		} else {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("userid", getUserInfo().getId() + "");
			params.put("shopid", shop.getShopId() + "");
			params.put("goodid", t.getId() + "");
			params.put("shopgoodid", shop.getShopgoodsid() + "");
			params.put("number", count + "");
			params.put("type", "0");
			new AsyncNetUtil("addShopcar", params, null) {
				@Override
				public void onResult(String string) {
					if (StringUtil.StringEmpty(string)) {
						showToast("添加购物车失败，请重试");
					} else {
						BaseResponce br = JsonUtils.fromJson(string, BaseResponce.class);
						// If the reply cannot be parsed, br is null and getMsg() throws, which
						// falls back to the failure toast.
						try {
							showToast(br.getMsg());
						} catch (Exception e) {
							showToast("添加购物车失败，请重试");
						}
					}
				}
			}.execute();
		}
	}

	private void collectionGoodsInfo(TShopGoods t, TShopGoods shop) {
		if (getUserInfo() == null) {
			startLoginActivity();
			return;
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("userid", getUserInfo().getId() + "");
		params.put("shopgoodsid", shop.getShopgoodsid() + "");
		new AsyncNetUtil ("collectionGoods", params, null){

			@Override
			public void onResult(String string) {
				if (StringUtil.StringEmpty(string)) {
					showToast("店铺收藏失败，请重试");
				} else {
					BaseResponce br = JsonUtils.fromJson(string, BaseResponce.class);
					try {
						showToast(br.getMsg());
					} catch (Exception e) {
						showToast("店铺收藏失败，请重试");
					}
				}
			}
			
		}.execute();
	}

	/**
	 * Same pattern as collectionGoodsInfo, but it also updates the adapter so the row shows as
	 * collected.
	 */
	private void collectionShopInfo(TShopGoods t, TShopGoods shop, final int position) {
		if (getUserInfo() == null) {
			startLoginActivity();
		} else {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("userid", getUserInfo().getId() + "");
			params.put("shopid", shop.getShopId() + "");
			new AsyncNetUtil ("collectionShop", params, null){

				@Override
				public void onResult(String string) {
					if (StringUtil.StringEmpty(string)) {
						showToast("店铺收藏失败，请重试");
					} else {
						BaseResponce br = JsonUtils.fromJson(string, BaseResponce.class);
						try {
							// Any non-empty reply that parses, whatever its message says, marks
							// the row at position as collected.
							adapter.setCoolectionState(true, position);
							adapter.notifyDataSetChanged();
							showToast(br.getMsg());
						} catch (Exception e) {
							showToast("店铺收藏失败，请重试");
						}
					}
				}
				
			}.execute();
		}
	}

	private void initViews() {
		findViewById(R.id.load_more_goods_info).setOnClickListener(this);
	}

	private void initTextView(Map<String, String> goodsDescription) {
		goodsName = (TextView) findViewById(R.id.goods_name);
		setTextViewText(shopGoods.getGoodsName(), R.id.goods_name);
		// Counts the rows added so far. Rows 0 to 4 go into the always-visible block and later
		// rows go into the collapsible one, e.g. seven entries give five visible rows and two
		// hidden ones.
		int i = 0;
		for (Map.Entry<String, String> entry : goodsDescription.entrySet()) {
			TextView tv = new TextView(this);
			tv.setTextColor(getResources().getColor(R.color.gray));
			tv.setPadding(10, 10, 10, 10);
			// Each row reads as the key in 【】 brackets followed by its value.
			tv.setText("【" + entry.getKey() + "】" + entry.getValue());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			if (i < 5) {
				goodsDescribtion.addView(tv, params);
			} else {
				describtionMore.addView(tv, params);
			}
			i++;
		}
	}
	
	private void buyGoods(final TShopGoods t, TShopGoods shop) {
		if (getUserInfo() == null) {
			startLoginActivity();
		} else {
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("userId", getUserInfo().getId() + "");
			// Sends the amount stored on the goods object, the same one buyRightNow already
			// checked to be above 0.
			params.put("goodsnum", t.getBuyCount() + "");
			params.put("shopGoodsId", shop.getShopgoodsid() + "");
			params.put("uuid", getUserInfo().getUuid());
			// A progress dialog is passed along with the request while it runs.
			new AsyncNetUtil("buyItNow", params, showProgressDialog("正在获取数据，请稍等")) {
				@Override
				public void onResult(String string) {
					if (StringUtil.StringEmpty(string)) {
						showToast("请求失败，请重试");
					} else {
						BuyItNowJson br = JsonUtils.fromJson(string, BuyItNowJson.class);
						if (br != null && br.getData() != null) {
							Intent intent = new Intent(DirectGoodsActivity.this, ConfirmOrdersActivity.class);
							BuyItNowBean bybean = br.getData();
							if (bybean != null) {
								// Copies the chosen amount onto the reply's bean, which is the
								// same object put into the intent below, so the order screen
								// receives it.
								bybean.setByCount(t.getBuyCount());
							}
							intent.putExtra("shopGoods", br.getData());
							startActivity(intent);
						} else {
							showToast("请求失败，请重试");
							return;
						}
					}
				}
			}.execute();
		}
	}

	private void initGallery() {
		MyGallery myGallery = (MyGallery) findViewById(R.id.my_gallery);
		try {
			// The gallery text holds several image paths joined by "%pic%", e.g. "a.jpg%pic%b.jpg"
			// gives two pages. If splitting throws, such as on a null gallery, the cover image
			// alone is shown.
			String[] strs = shopGoods.getGoodsGallery().split("%pic%");
			GalleryAdapter galleryAdapter = new GalleryAdapter(this, strs);
			myGallery.setAdapter(galleryAdapter);
		} catch (Exception e) {
			String[] strs = new String[1];
			strs[0] = shopGoods.getGoodsCoverImg();
			GalleryAdapter galleryAdapter = new GalleryAdapter(this, strs);
			myGallery.setAdapter(galleryAdapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		case R.id.load_more_goods_info:// 加载更多商品信息
			try {
				// With no hidden rows there is nothing to expand, so only a toast is shown and the
				// block and arrow stay as they are; the catch shows the same toast.
				if (describtionMore.getChildCount() <= 0) {
					showToast("暂无更多商品信息");
					break;
				}
			} catch (Exception e) {
				showToast("暂无更多商品信息");
				break;
			}
			// Flips the hidden block between shown and gone on each tap.
			findViewById(R.id.describtion_more).setVisibility(
					findViewById(R.id.describtion_more).getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			// Read after the flip, so the arrow points up while the extra rows are open and down
			// while they are closed.
			ImageView imageView = (ImageView) findViewById(R.id.load_more_goods_info);
			imageView.setImageResource(findViewById(R.id.describtion_more).getVisibility() == View.VISIBLE ? R.drawable.up_arrow
					: R.drawable.down_arrow);
			break;
		case R.id.user_evaluation:// 用户评价
			Intent intent = new Intent(this, EvalutionActivity.class);
			startActivity(intent);
			break;
		case R.id.go_business:
			Intent intent1 = new Intent(this, BusinessStoreActivity.class);
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
}
