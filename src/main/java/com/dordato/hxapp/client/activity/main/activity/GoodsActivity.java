/*
 * Shows the detail page of one shop goods item passed in the launching Intent, then fetches the
 * full record from the server and fills the page from it. onCreate reads the Intent extra into
 * currentGoods, binds views and calls initViews, which wires the buttons and then starts
 * getGoodsInfos. That request's callback stores the record in shopGoods and builds the text rows,
 * detail images, gallery and first comment. The cart, favourite and buy actions read shopGoods, so
 * they depend on that load having finished. Each of them opens login when no user is signed in,
 * and requests a reload when needed ids are missing.
 */
package com.dordato.hxapp.client.activity.main.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.adapter.GalleryAdapter;
import com.dordato.hxapp.client.bean.AppSeckillGrouponGoodsDetil;
import com.dordato.hxapp.client.bean.GoodsDetail;
import com.dordato.hxapp.client.bean.TComment;
import com.dordato.hxapp.client.bean.TShopGoods;
import com.dordato.hxapp.client.json.BaseResponce;
import com.dordato.hxapp.client.json.BuyItNowJson;
import com.dordato.hxapp.client.json.CommentBean;
import com.dordato.hxapp.client.popup.GoodsCountPopup;
import com.dordato.hxapp.client.popup.GoodsCountPopup.OnSureListener;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.ImageLoadUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;
import com.dordato.hxapp.client.views.GoodsScrollView;
import com.dordato.hxapp.client.views.MyGallery;
import com.dordato.hxapp.client.views.RoundAngleImageView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;

/**
 * 商品详情
 */
public class GoodsActivity extends BaseActivity {

	/**
	 * Goods from the Intent. Only its shopgoods id and its id are read: the first keys the request
	 * and the second is stamped onto the loaded record.
	 */
	private TShopGoods currentGoods;
	/**
	 * Full record from the getGooditem response. It is null until that callback succeeds, and it
	 * is replaced on every reload.
	 */
	private TShopGoods shopGoods;
	private LinearLayout goodsDescribtion;
	/**
	 * Holds the description rows past the fifth. The load-more arrow shows or hides it.
	 */
	private LinearLayout describtionMore;
	private LinearLayout titleback, titleback_1;
	private GoodsScrollView scrollView;
	private int color = 0;
	private int tempIndex = 0;
	private TextView total_tv,directBack;
	private TextView goodsName,goodsCount,goodsCurrentPrice,
	goodsOldPrice,goodsSoldCount,goodsStorageMethod,goodsShelfLife,
	goodsProduceAddr,goodsEdibleWay,goodsManufacturer;
	private ImageView collectionImg;
	private LinearLayout goodsImages;
	/**
	 * Latest count popup, kept in a field so its confirm callback can dismiss it.
	 */
	private GoodsCountPopup countPopup;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods);
		 try {
			// finish() only schedules closing the activity, so a missing or unreadable extra
			// returns before initViews, which reads currentGoods through getGoodsInfos.
			currentGoods = Objects.requireNonNull((TShopGoods) getIntent().getSerializableExtra("TShopGoods"));
		} catch (Exception e) {
			showToast("商品数据初始化失败，请重试");
			finish();
			return;
		}
		goodsDescribtion = (LinearLayout) findViewById(R.id.goods_describtion);
		describtionMore = (LinearLayout) findViewById(R.id.describtion_more);
		titleback = (LinearLayout) findViewById(R.id.titleback);
		titleback_1 = (LinearLayout) findViewById(R.id.titleback_1);
		scrollView = (GoodsScrollView) findViewById(R.id.scrollView);
		collectionImg = (ImageView) findViewById(R.id.collection);
		total_tv = (TextView) findViewById(R.id.total);
		
		initViews();
	}

	/**
	 * Wires every button before starting the load. Taps that arrive while the request runs find
	 * shopGoods still null and are handled by the checks inside each handler.
	 */
	private void initViews() {
		findViewById(R.id.back).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.user_evalution).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// getGoodsInfos hides the evalution block when the comment list cannot be shown,
				// so its visibility serves here as the has-comments flag.
				if (findViewById(R.id.evalution).getVisibility()!=View.VISIBLE) {
					showToast("商品暂无评论");
					return;
				}
				Intent intent = new Intent(GoodsActivity.this,EvalutionActivityZy.class);
				intent.putExtra("shopgoodid", ""+shopGoods.getId());		
				intent.putExtra("shopid", ""+shopGoods.getShopId());		
				startActivity(intent);
			}
		});
		findViewById(R.id.load_more_goods_info).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							// An empty extra list means the description had five rows or fewer, or
							// has not loaded yet, so there is nothing to expand.
							if (describtionMore.getChildCount()<=0) {
								showToast("暂无更多商品信息");
								return;
								}
						} catch (Exception e) {
							showToast("暂无更多商品信息");
							return;
						}
						findViewById(R.id.describtion_more).setVisibility(
								findViewById(R.id.describtion_more)
										.getVisibility() == View.VISIBLE ? View.GONE
										: View.VISIBLE);
						// The arrow is chosen after the toggle: up while the extra rows show, down
						// while they are hidden.
						ImageView imageView = (ImageView) findViewById(R.id.load_more_goods_info);
						imageView
								.setImageResource(findViewById(R.id.describtion_more)
										.getVisibility() == View.VISIBLE ? R.drawable.up_arrow
										: R.drawable.down_arrow);
					}
				});
		collectionImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				collectionGoods();
			}
		});
		
		findViewById(R.id.shopping_cart).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(GoodsActivity.this, ShoppingCartActivity.class);
						startActivity(intent);
					}
				});
		
		findViewById(R.id.add_shopping_cart).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (shopGoods!=null) {
					// Only a stock of exactly zero is refused; any other value opens the popup.
					if (shopGoods.getRepertory()==0) {
						showToast("库存不足哦!亲");
					}else {
						// The popup takes an AppSeckillGrouponGoodsDetil, so the shop goods fields
						// are copied into one. Sold price becomes its current price and stock
						// becomes its deliquty.
						AppSeckillGrouponGoodsDetil asggd=new AppSeckillGrouponGoodsDetil();
						asggd.setGoodsCoverImg(shopGoods.getGoodsCoverImg());
						asggd.setGoodsName(shopGoods.getGoodsName());
						asggd.setCurrentPrice(shopGoods.getSoldPrice());
						asggd.setDeliquty(shopGoods.getRepertory());
						showCountPopup(asggd);
					}
				}
			}
		});
		findViewById(R.id.buy).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (shopGoods==null) {
					showToast("正在加载商品信息，请稍等");
				}else {
					buyGoods();
				}
			}
		});
		getGoodsInfos();
	}
	
	/**
	 * 展示商品选取份数弹窗
	 * @param goodsDetail
	 */
	private void showCountPopup(AppSeckillGrouponGoodsDetil goodsDetail){
		// A new popup is built on each tap, using the current shopGoods values.
		countPopup=new GoodsCountPopup(goodsDetail, this);
		countPopup.setOnSureListener(new OnSureListener() {
			
			@Override
			public void onCountConfered(int count) {
				// The chosen count goes straight into the addShopcar request, and the popup closes
				// after that request is started.
				GoodsActivity.this.addShopcar(count);
				countPopup.dismiss();
			}
		});
		countPopup.showAtLocation(findViewById(R.id.main), Gravity.BOTTOM, 0, 0);
	}

	/**初始化商品图片*/
	private void initGoodsImages() {
		goodsImages = (LinearLayout)findViewById(R.id.goods_images);
		// Detail images arrive as one string separated by %pic%. For example, "a.jpg%pic%b.jpg"
		// gives two ImageViews in that order. String.split drops trailing empty pieces, so a
		// closing separator adds no view.
		String[] images = shopGoods.getDetailInformation().split("%pic%");
		for (String str : images) {
			ImageView imageView = new ImageView(this);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// These are one-pixel top and bottom margins between the stacked images.
			params.setMargins(0, 1, 0, 1);
			imageView.setScaleType(ScaleType.FIT_XY);
			ImageLoadUtil.loadImage(str, imageView);
			goodsImages.addView(imageView,params);
		}
	}
	
	private void initGallery(){
		MyGallery myGallery = (MyGallery) findViewById(R.id.my_gallery);
		if (StringUtil.isBlank(shopGoods.getGoodsGallery())) {
			return;
		}
		String strs[] = shopGoods.getGoodsGallery().split("%pic%");
		// split never returns null, but a string made only of separators, such as "%pic%", splits
		// to an empty array and leaves the gallery without an adapter.
		if (strs==null||strs.length==0) {
			return;
		}
		GalleryAdapter galleryAdapter = new GalleryAdapter(this, strs);
		myGallery.setAdapter(galleryAdapter);
	}
	
	/**
	 * 初始化商品文本信息
	 */
	private void initTextView(Map<String,String> goodsDescription){
		total_tv.setText("库存:" + shopGoods.getRepertory());
		goodsName = (TextView) findViewById(R.id.goods_name);
		setTextViewText(shopGoods.getGoodsName(), R.id.goods_name);
		goodsCount = (TextView) findViewById(R.id.goods_count);
		// Reads the 产品规格 entry. If the map has no such key, string concatenation shows "null*1".
		setTextViewText(goodsDescription.get("产品规格")+"*1", R.id.goods_count);
		goodsCurrentPrice = (TextView) findViewById(R.id.goods_current_price);
		setTextViewText("￥"+shopGoods.getSoldPrice(), R.id.goods_current_price);
		goodsOldPrice = (TextView) findViewById(R.id.goods_old_price);
		setTextViewText("￥"+shopGoods.getGoodsPrice(), R.id.goods_old_price);
		// setFlags replaces all paint flags with strike-through alone.
		goodsOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		goodsSoldCount = (TextView) findViewById(R.id.goods_sold);
		setTextViewText(shopGoods.getSoldCount()+"", R.id.goods_sold);
		// i counts entries in the map's iteration order. Entries 0 to 4 go to the always-shown
		// list and the rest go to describtionMore. With seven entries, five show and two wait
		// behind the load-more arrow.
		int i = 0;
		for (Entry<String, String> entry : goodsDescription.entrySet()) {
			TextView tv = new TextView(this);
			tv.setTextColor(getResources().getColor(R.color.gray));
			tv.setPadding(10, 10, 10, 10);
			tv.setText("【"+entry.getKey()+ "】" + entry.getValue());
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			if (i < 5) {
				goodsDescribtion.addView(tv, params);
			} else {
				describtionMore.addView(tv, params);
			}
			i++;
		}
	}
	
	private void getGoodsInfos(){
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// Without a shopgoods id, no request is made and the page closes.
		if (currentGoods.getShopgoodsid()==null) {
			showToast("错误的商品ID,请联系管理员");
			finish();
		}else {
			params.put("shopgoodid",""+currentGoods.getShopgoodsid());
			// The request is asynchronous and gets null as its third argument, where buyGoods
			// passes a progress dialog. onResult fills the page once the response arrives.
			new AsyncNetUtil("getGooditem", params, null){

				@Override
				public void onResult(String string) {
					if (StringUtil.StringEmpty(string)) {
						showToast("加载商品数据失败，请重试");
					}else {
						GoodsDetail gd = JsonUtils.fromJson(string, GoodsDetail.class);
						// A parse that yields no object, or an object with no data, is handled
						// like an empty response.
						shopGoods=gd==null?null:gd.getData();
						if (shopGoods==null) {
							showToast("加载商品数据失败，请重试");
						}else {
							// The loaded record's shopgoods id is overwritten with the id of the
							// goods from the Intent. goodsEvlution later sends this value.
							shopGoods.setShopgoodsid(currentGoods.getId());
							TypeToken<Map<String, String>> typeToken=new TypeToken<Map<String,String>>() {};
							// The description is a JSON object string turned into label/value
							// rows. If it yields null, initTextView is skipped, so stock, name and
							// prices stay unset too.
							Map<String,String> goodsDescription = JsonUtils.fromJson(shopGoods.getGoodsDescription(), typeToken);
							if (goodsDescription!=null) initTextView(goodsDescription);
							if (!StringUtil.StringEmpty(shopGoods.getDetailInformation())) {
								initGoodsImages();
							}
							if (!StringUtil.StringEmpty(shopGoods.getGoodsGallery())) {
								initGallery();
							}
							// setCommentDatas reads element 0, so it throws on a null or empty
							// list. The catch turns that into the no-comment view, which the
							// user_evalution handler checks.
							try {
								setCommentDatas(shopGoods.getComments());
							} catch (Exception e) {
								findViewById(R.id.evalution).setVisibility(View.GONE);
								findViewById(R.id.no_evalution).setVisibility(View.VISIBLE);
							}
						}
					}
				}
			
		}.execute();
		}
	}

	/**
	 * Asks getGoodCommon for one comment (page 1, size 1, score 3) of this goods. It hides the
	 * comment views when the reply is empty or carries no data.
	 */
	private void goodsEvlution() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("shopgoodid", ""+shopGoods.getShopgoodsid());
		params.put("pageNow", "1");
		params.put("pageSize", "1");
		params.put("commentScore", "3");
		new AsyncNetUtil("getGoodCommon", params, null) {

			@Override
			public void onResult(String string) {
				if (StringUtil.StringEmpty(string)) {
					findViewById(R.id.evalution).setVisibility(View.GONE);
					findViewById(R.id.no_evalution).setVisibility(View.VISIBLE);
				}else {
					CommentBean cb = JsonUtils.fromJson(string, CommentBean.class);
					if (cb==null||cb.getData()==null||cb.getData().length==0) {
						findViewById(R.id.user_evaluation).setVisibility(View.GONE);
					}
				}
			}
		}.execute();
	}
	
	/**
	 * Shows only the first comment of the list. The caller must catch the exception thrown for a
	 * null or empty list.
	 */
	private void setCommentDatas(List<TComment> comments){
		findViewById(R.id.no_evalution).setVisibility(View.GONE);
		findViewById(R.id.user_evaluation).setVisibility(View.VISIBLE);
		RoundAngleImageView imageView = (RoundAngleImageView) findViewById(R.id.user_headImage);
		ImageLoadUtil.loadImage(comments.get(0).getUserHeadImg(), imageView);
		setTextViewText(comments.get(0).getUserName(), R.id.user_name);
		setTextViewText(comments.get(0).getCommentTime(), R.id.evulation_date);
		setTextViewText(comments.get(0).getCommentContent(), R.id.evulation_content);
	}
	
	
	private void addShopcar(int count) {
		// Requires a signed-in user. Otherwise it opens login, and the chosen count is not kept.
		if (getUserInfo()==null) {
			startLoginActivity();
		}else {
			// Any missing id triggers a fresh getGoodsInfos instead of the request. The user must
			// tap again after the reload finishes.
			if (shopGoods.getId()==null||shopGoods.getShopId()==null||shopGoods.getGoodsId()==null) {
				showToast("正在重新加载，请稍等");
				getGoodsInfos();
			}else {
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("userid", ""+getUserInfo().getId());
				params.put("shopid", ""+shopGoods.getShopId());
				params.put("goodid", ""+shopGoods.getGoodsId());
				params.put("shopgoodid", ""+shopGoods.getId());
				params.put("number", count+"");
				params.put("type", "0");
				new AsyncNetUtil("addShopcar", params, null) {
					
					@Override
					public void onResult(String string) {
						if (StringUtil.StringEmpty(string)) {
							showToast("添加购物车失败，请重试");
						}else {
							BaseResponce br = JsonUtils.fromJson(string, BaseResponce.class);
							// If fromJson returns null, getMsg throws and the catch shows the
							// failure toast instead of the server message.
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
	}
	
	private void collectionGoods() {
		if (getUserInfo()==null) {
			startLoginActivity();
		}else {
			// Unlike addShopcar and buyGoods, this checks shopGoods itself for null, because the
			// favourite icon has no null check in its click handler.
			if (shopGoods==null||shopGoods.getId()==null) {
				showToast("正在重新加载，请稍等");
				getGoodsInfos();
			}else {
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("userid", ""+getUserInfo().getId());
				params.put("shopgoodsid", ""+shopGoods.getId());
				new AsyncNetUtil("collectionGoods", params, null) {
					
					@Override
					public void onResult(String string) {
						if (StringUtil.StringEmpty(string)) {
							showToast("商品收藏失败，请重试");
						}else {
							BaseResponce br = JsonUtils.fromJson(string, BaseResponce.class);
							try {
								// The selected icon is set for any non-empty response, before the
								// message is read.
								collectionImg.setImageResource(R.drawable.collection_icon_select);
								showToast(br.getMsg());
							} catch (Exception e) {
								showToast("商品收藏失败，请重试");
							}
						}
					}
				}.execute();
			}
		}
	}
	
	/**
	 * 立即购买
	 */
	private void buyGoods(){
		// Reads shopGoods without a null check, so it relies on the buy handler having checked it.
		if (getUserInfo()==null) {
			startLoginActivity();
		}else {
			if (shopGoods.getId()==null) {
				showToast("正在重新加载，请稍等");
				getGoodsInfos();
			}else {
				LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
				params.put("userId", ""+getUserInfo().getId());
				// Buy-now always sends a single unit; the count popup is only used for the cart.
				params.put("goodsnum", "1");
				params.put("shopGoodsId", ""+shopGoods.getId());
				params.put("uuid", getUserInfo().getUuid());
				// A progress dialog is passed here, unlike the other requests on this page.
				new AsyncNetUtil("buyItNow", params, showProgressDialog("正在获取数据，请稍等")) {
					
					@Override
					public void onResult(String string) {
						if (StringUtil.StringEmpty(string)) {
							showToast("请求失败，请重试");
						}else {
							BuyItNowJson br = JsonUtils.fromJson(string, BuyItNowJson.class);
							if (br==null||br.getData()==null) {
								showToast("请求失败，请重试");
							}else {
								Intent intent =new Intent(GoodsActivity.this, ConfirmOrdersActivity.class);
								// The returned data is passed on as the shopGoods extra of
								// ConfirmOrdersActivity.
								intent.putExtra("shopGoods", br.getData());
								startActivity(intent);
							}
						}
						
					}
				}.execute();
			}
		}
	}
	
}
