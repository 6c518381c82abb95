/*
 * Shows the detail page for one futures item that arrives as a TFutures in the launching intent,
 * and lets a logged-in user order a chosen quantity of it. onCreate reads that object into the
 * shared futures field. It then fills the static fields at once and starts a "getFuturesDetail"
 * request whose callback adds the description, the sold and stock counts, the seller block, the
 * first comment and a price chart. Buying goes from the buy button, through FuturesGoodsPopup for
 * a count and a confirmation dialog, to a "futuresOrder" request. When that request returns order
 * data, ConfirmOrdersQihuoActivity opens.
 */
package com.dordato.hxapp.client.activity.main.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.popup.FuturesGoodsPopup;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.bean.TComment;
import com.dordato.hxapp.client.bean.TFutures;
import com.dordato.hxapp.client.bean.TFuturesPriceTrendChart;
import com.dordato.hxapp.client.bean.TMyfutures;
import com.dordato.hxapp.client.json.BuyItNowJson;
import com.dordato.hxapp.client.json.FDJson;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.DateUtil;
import com.dordato.hxapp.client.utils.ImageLoadUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;
import com.dordato.hxapp.client.views.GoodsPriceChart;
import com.dordato.hxapp.client.views.GoodsScrollView;
import com.dordato.hxapp.client.views.RoundAngleImageView;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FuturesGoodsActivity extends BaseActivity {

	/**
	 * These views are bound in initViews. The sold, stock, highest and lowest price fields get
	 * their text only in the getDatas callback.
	 */
	private LinearLayout seller_info_layout;
	private TextView yisshu;
	private TextView kucs;
	private TextView zgj;
	private TextView zdj;

	private int color = 0;

	private LinearLayout chartLin; // 装曲线图的布局

	private GoodsScrollView scrollView;
	private LinearLayout goodsDescribtion;
	private LinearLayout describtionMore;
	private View line;

	/**
	 * Created on the first buy tap and reused after that. Its sure-listener is replaced on every
	 * showCountPopup call.
	 */
	private FuturesGoodsPopup popup;

	private LinearLayout goodsImages;
	/**
	 * Read by every init method and by the buy flow. It is null only on the failure path in
	 * onCreate, which finishes the activity before any of them run.
	 */
	private TFutures futures;

	private int tempIndex = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.futures_activity_goods);

		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// A missing or wrongly typed extra ends in a toast and closes the screen before any view
		// reads the futures.
		try {
			futures = Objects.requireNonNull((TFutures) getIntent().getExtras().getSerializable(
					"TFutures"));
		} catch (Exception e) {
			futures = null;
			showToast("期货信息加载失败");
			finish();
			return;
		}

		scrollView = (GoodsScrollView) findViewById(R.id.scrollview);

		// initViews must run before getDatas, because the detail callback writes to the TextView
		// fields that initViews binds.
		initViews();
		getDatas();
		initGoodsImages();
		initGallery();
	}

	private void initViews() {
		yisshu=(TextView)findViewById(R.id.yisshu);
		kucs=(TextView)findViewById(R.id.kucs);
		zgj=(TextView)findViewById(R.id.zgj);
		zdj=(TextView)findViewById(R.id.zdj);
		goodsDescribtion = (LinearLayout) findViewById(R.id.goods_describtion);
		describtionMore = (LinearLayout) findViewById(R.id.describtion_more);
		line = findViewById(R.id.line);

		seller_info_layout = (LinearLayout) findViewById(R.id.seller_info_layout);

		// These values come straight from the intent's object, so they show before the detail
		// request returns.
		setTextViewText(futures.getFutruesName(), R.id.goods_name);
		setTextViewText(futures.getFutruesDimension(), R.id.goods_count);
		setTextViewText("￥" + futures.getPrice(), R.id.goods_current_price);

		findViewById(R.id.buy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCountPopup();
			}
		});
		findViewById(R.id.load_more_goods_info).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							// The folded list has children only when the description map had more
							// than five entries. Until the detail response arrives, or when it has
							// five or fewer entries, a tap only shows a toast.
							if (describtionMore.getChildCount() <= 0) {
								showToast("暂无更多商品信息");
								return;
							}
						} catch (Exception e) {
							showToast("暂无更多商品信息");
							return;
						}
						// Flips the folded list's visibility, then picks the arrow from the new
						// state: up when the list is expanded, down when it is folded.
						findViewById(R.id.describtion_more)
								.setVisibility(
										findViewById(R.id.describtion_more)
												.getVisibility() == View.VISIBLE ? View.GONE
												: View.VISIBLE);
						ImageView imageView = (ImageView) findViewById(R.id.load_more_goods_info);
						imageView
								.setImageResource(findViewById(
										R.id.describtion_more).getVisibility() == View.VISIBLE ? R.drawable.up_arrow
										: R.drawable.down_arrow);
					}
				});
	}

	private void showCountPopup() {
		if (popup == null)
			popup = new FuturesGoodsPopup(futures, FuturesGoodsActivity.this);
		popup.setOnSureListener(new FuturesGoodsPopup.OnSureListener() {
			@Override
			public void onCountConfered(int count) {
				// The popup closes before the purchase flow starts. The count passed on is the one
				// the popup reported.
				if (popup != null && popup.isShowing())
					popup.dismiss();
				buyGoods(count);
			}
		});
		popup.showAtLocation(findViewById(R.id.popup), Gravity.CENTER, 0, 0);
	}

	private void initGallery() {
		ImageView myGallery = (ImageView) findViewById(R.id.my_gallery);
		ImageLoadUtil.loadImage(futures.getFutruesCoverImg(), myGallery);
	}

	private void initGoodsImages(){
		goodsImages =  (LinearLayout) findViewById(R.id.goods_images);
		// The gallery string holds image URLs joined by "%pic%", so "a%pic%b" gives two full-width
		// images, each with a 10 px top margin. A string with no separator, even an empty one,
		// still yields one image view.
		String[] images = futures.getFutruesGallery().split("%pic%");
		for(String imageUrl : images){
			ImageView imageView = new ImageView(this);
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
			imageView.setAdjustViewBounds(true);
			params.topMargin = 10;
			goodsImages.addView(imageView,params);
			ImageLoadUtil.loadImage(imageUrl, imageView);
		}
	}

	private void buyGoods(final int count) {
		// With no user signed in, the login screen opens and the chosen count is dropped, with no
		// confirmation dialog.
		if (getUserInfo() == null)
			startLoginActivity();
		else {
			AlertDialog.Builder builder = new AlertDialog.Builder(FuturesGoodsActivity.this);
			builder.setTitle("提示");
			builder.setMessage("购买优惠活动商品，请于2小时内付款，否则订单自动关闭");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// With no futures id, the order request is not sent; the user only sees a
					// toast.
					if(futures.getFuturesId()==null){
						showToast("正在重新加载，请稍等");
					}else{
							// Ordered parameters for the order request: session uuid, futures id,
							// user id and quantity, all sent as strings.
							LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
							params.put("uuid",
									FuturesGoodsActivity.this.getUserInfo().getUuid());
							params.put("futuresId", "" + futures.getFuturesId());
							params.put("userId", ""
									+ FuturesGoodsActivity.this.getUserInfo().getId());
							params.put("goodsnum", count + "");

							// The progress dialog is handed to AsyncNetUtil, and onResult receives
							// the raw response text.
							new AsyncNetUtil("futuresOrder", params,
									showProgressDialog("正在获取数据，请稍等")) {
								@Override
								public void onResult(String result) {
									if (StringUtil.StringEmpty(result)) {
										showToast("请求失败，请重试");
									} else {
										BuyItNowJson br = JsonUtils
												.fromJson(result,
														BuyItNowJson.class);
										// An empty response, or one whose parsed data is missing,
										// ends in the same retry toast and no navigation.
										if (br != null && br.getData() != null) {
											Intent intent = new Intent(
													FuturesGoodsActivity.this,
													ConfirmOrdersQihuoActivity.class);
											intent.putExtra("shopGoods",
													br.getData());
											// The confirm screen gets the order data with the
											// count set on it, plus the count and futures id as
											// strings.
											br.getData().setByCount(count);
											intent.putExtra("count", count + "");
											intent.putExtra("futuresId",
													futures.getFuturesId() + "");
											startActivity(intent);
										} else
											showToast("请求失败，请重试");
									}
								}
							}.execute();

					}
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}
	}

	private void getDatas() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("futuresId", futures.getFuturesId() + "");
		// No progress dialog is passed, so the page stays usable while the detail loads.
		new AsyncNetUtil("getFuturesDetail", params, null) {
			@Override
			public void onResult(String result) {
				if (StringUtil.StringEmpty(result)) {
					showToast("信息加载失败，请重试");
				} else {
					FDJson fdj = JsonUtils.fromJson(result, FDJson.class);
					if (fdj != null && fdj.getData() != null) {
						TypeToken<Map<String, String>> token = new TypeToken<Map<String, String>>() {};
						// The detail's dimension field holds a JSON object of string pairs, which
						// becomes the description list. If initTextView throws, for example on a
						// null map, the whole description block is hidden instead.
						Map<String, String> map = JsonUtils.fromJson(fdj.getData().getFuturesDetil().getFutruesDimension(), token);
						try {
							initTextView(map);
						} catch (Exception e) {
							findViewById(R.id.describtion_info).setVisibility(
									View.GONE);
						}
						// The empty-string prefix turns the counts into text, so setText shows
						// them as they are.
						yisshu.setText(""+fdj.getData().getFuturesDetil().getFutruesSoldQuantity());
						kucs.setText(""+fdj.getData().getFuturesDetil().getFutruesDeliquty());
						// The seller block and the comment link both use the same userfutures
						// object from the response.
						showShopInfos(fdj.getData().getUserfutures());
						showUserEvaluation(fdj.getData().getUserfutures(),
								fdj.getData().getFuturesDetil().getComments(),fdj.getData().getFuturesDetil());
						chartLin = (LinearLayout) findViewById(R.id.goods_price_chart);



						List<double[]> xAxisTime = new LinkedList<double[]>();
						List<double[]> values = new LinkedList<double[]>();
						// The axis and value arrays have seven fixed slots, so the chart can hold
						// at most seven points; later points are left out. Slots not filled keep
						// the value 0.
						double[] positions = new double[7];

						double max = 0,min=0;
						double[] spotPrices = new double[7];
						// runningMax and runningMin track the highest and lowest price so far, both
						// seeded from the first price. For prices 5, 3, 8 the result is max = 8
						// and min = 3. With no chart points, both stay 0.
						double runningMax = 0,runningMin=0;

						LinkedList<String> textLabel = new LinkedList<String>();
						for (int i = 0; i < fdj.getData().getCharts().length && i < positions.length;i++) {

							// X positions run 1, 2, 3 and so on, one per point. Each point's label
							// is its append time formatted as MM-dd.
							positions[i]=i+1;
							TFuturesPriceTrendChart[] price = fdj.getData().getCharts();
							textLabel.addLast(DateUtil.toString(price[i].getAppendTime(), "MM-dd"));

							spotPrices[i]=price[i].getSpotPrice();
							if(i==0){
								runningMin=price[0].getSpotPrice();
								runningMax=runningMin;
							}

							// Each branch leaves max equal to runningMax and min equal to
							// runningMin. After the loop, they hold the extremes of the plotted
							// prices. Equal prices take the else branch and give the same result.
							if(runningMax>price[i].getSpotPrice()){
								max=runningMax;
							}else{
								max=price[i].getSpotPrice();
								runningMax=price[i].getSpotPrice();
							}
							if(runningMin>price[i].getSpotPrice()){
								min=price[i].getSpotPrice();
								runningMin=price[i].getSpotPrice();
							}else{
								min=runningMin;
							}

						}

						// The chart gets a single series: one seven-slot array of positions and
						// one of prices.
						xAxisTime.add(positions);
						values.add(spotPrices);

						zgj.setText("最高价："+max);
						zdj.setText("最低价："+min);

						// The chart gets the computed min and max together with the date labels.
						// The view it builds is appended to chartLin each time a detail response
						// arrives.
						GoodsPriceChart chart = new GoodsPriceChart(
								new String[] { "价格曲线" }, xAxisTime,
								values,min,max, textLabel);
						chartLin.addView(chart
								.execute(FuturesGoodsActivity.this));
					} else {
						showToast("信息加载失败，请重试");
					}
				}
			}
		}.execute();
	}

	private void initTextView(Map<String, String> goodsDescription) {
		int i = 0;
		// Entries are numbered in iteration order, so how they split between the visible and
		// folded lists depends on the map the parser returned.
		for (Map.Entry<String, String> entry : goodsDescription.entrySet()) {
			TextView tv = new TextView(this);
			tv.setTextColor(getResources().getColor(R.color.gray));
			tv.setPadding(10, 10, 10, 10);
			tv.setText("【" + entry.getKey() + "】" + entry.getValue());
			// The first five entries, in the map's iteration order, go to the visible list. The rest
			// go to the folded list.
			LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			if (i < 5)
				goodsDescribtion.addView(tv, params);
			else
				describtionMore.addView(tv, params);
			i++;
		}
	}

	/**
	 * A null seller object leaves the block as it is in the layout, and a seller with a null id
	 * hides it. Otherwise the block is filled, and tapping the shop opens GoodsShopActivity with
	 * the seller's futures id.
	 */
	private void showShopInfos(final TMyfutures myFutures) {
		if (myFutures != null) {
			if (myFutures.getId() == null) {
				seller_info_layout.setVisibility(View.GONE);
			} else {
				findViewById(R.id.shop_info).setOnClickListener(
						new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										FuturesGoodsActivity.this,
										GoodsShopActivity.class);
								intent.putExtra("futuresId", myFutures.getFuturesId());
								startActivity(intent);
							}
						});

				setTextViewText(myFutures.getUserName(), R.id.shop_name);
				setTextViewText("联系电话:"
						+ StringUtil.emptyToDefault(myFutures.getContactnumber(), "无"), R.id.phone);
				ImageView image = (ImageView) findViewById(R.id.shop_image);
				ImageLoadUtil.loadImage(myFutures.getFutruesCoverImg(), image);
				setTextViewText(myFutures.getFutruesName(),R.id.futures_shop_name);
				// A missing sell price, or the literal text "null", shows the not-for-sale label
				// instead of a price.
				if(myFutures.getSellPrice()==null||myFutures.getSellPrice().equals("null")){
					setTextViewText("不卖", R.id.shop_goods_price);
				}else{
					setTextViewText("￥"+StringUtil.emptyToDefault(myFutures.getSellPrice()+"", ""), R.id.shop_goods_price);
				}

				// When the purchase quantity is missing or the text "null", only the purchase
				// label is shown. Otherwise the line shows the purchase quantity followed by the
				// sell quantity.
				if(myFutures.getPurchaseQuantity()==null||myFutures.getPurchaseQuantity().equals("null")){
					setTextViewText("购买:" + StringUtil.emptyToDefault(myFutures.getPurchaseQuantity()+"", "预交易数量"), R.id.shop_goods_detail);
				}else{
					setTextViewText("购买:" + StringUtil.emptyToDefault(myFutures.getPurchaseQuantity()+""	, "")+"  预交易数量:"+StringUtil.emptyToDefault(myFutures.getSellQuantity()+"", ""), R.id.shop_goods_detail);
				}

			}
		}
	}

	private void showUserEvaluation(final TMyfutures myFutures, List<TComment> comment,final TFutures futuresDetil) {
		// The click handler reads the comment view's visibility, which is set below, so the review
		// list opens only when a first comment was shown.
		findViewById(R.id.user_evaluation).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {

					if (findViewById(R.id.evalution).getVisibility() != View.VISIBLE) {
							showToast("商品暂无评论");
						} else {
							Intent intent = new Intent(FuturesGoodsActivity.this,
									FurnitureEvalutionActivity.class);
							intent.putExtra("shopgoodid", futuresDetil.getId() + "");
							intent.putExtra("shopid", myFutures.getId() + "");
							startActivity(intent);
						}

					}
				});
		// A null or empty list shows the no-comment placeholder and hides the comment view.
		if (comment == null || comment.size() == 0) {
			findViewById(R.id.no_evalution).setVisibility(View.VISIBLE);
			findViewById(R.id.evalution).setVisibility(View.GONE);
		}
		else {
			// Only the first comment is shown. If its user name is empty, the list counts as
			// having no comments.
			if (StringUtil.StringEmpty((comment.get(0).getUserName()))) {
				findViewById(R.id.evalution).setVisibility(View.GONE);
				findViewById(R.id.no_evalution).setVisibility(View.VISIBLE);
				return;
			}
			findViewById(R.id.evalution).setVisibility(View.VISIBLE);
			RoundAngleImageView imageView = (RoundAngleImageView) findViewById(R.id.user_headImage);
			ImageLoadUtil.loadImage(comment.get(0).getUserHeadImg(), imageView);
			setTextViewText(comment.get(0).getUserName(), R.id.user_name);
			setTextViewText(comment.get(0).getCommentTime(),
					R.id.evulation_date);
			setTextViewText(comment.get(0).getCommentContent(),
					R.id.evulation_content);
		}

	}

}
