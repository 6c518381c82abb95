/*
 * Shows one review editor for each ordered goods item, plus two rows of star buttons for delivery
 * speed and manner, then sends everything as a single commentOrder request. The Intent extras
 * supply the goods list under "child" and the shop id. init builds the editors in list order, so
 * goods index i always matches editor index i. Tapping a star sets speedScore or mannerScore, and
 * any editor can call fiveStar through the callback to light every star and reset both scores to
 * 5. On submit, the per-item reviews and scores and the two delivery scores are packed into JSON,
 * and a successful reply closes the screen.
 */
package com.dordato.hxapp.client.activity.personinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.personinfo.view.GoodsReviewItme;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.app.MyApplication;
import com.dordato.hxapp.client.bean.TOrderGoods;
import com.dordato.hxapp.client.json.BaseResponce;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;
import com.dordato.hxapp.client.utils.ToastUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class ReviewGoodsActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

	private TextView confirm_review;
	private String shopId;
	private LinearLayout star1, star2;
	/**
	 * Both scores start at 5 to match a fully lit row. They change only through star taps or
	 * allFiveStar and are read when the review is submitted.
	 */
	private int speedScore = 5, mannerScore = 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.review_goods_activity_layout);

		// callback must be assigned before init runs, because each item view receives it when it
		// is constructed; assigning it later would hand the views null.
		callback = new CallBck() {
			@Override
			public void fiveStar() {
				allFiveStar();
			}
		};
		init();
	}

	@SuppressWarnings("unchecked")
	private void init() {
		Bundle bd = this.getIntent().getExtras();
		// The "child" extra must be a List of TOrderGoods, and its order fixes the order of both
		// the editors and the submitted comments; init expects the extras bundle to be present.
		List<TOrderGoods> orderGoods = (List<TOrderGoods>) bd.get("child");

		shopId = bd.getString("shopId");
		LinearLayout g_linear = (LinearLayout) findViewById(R.id.goods_review_item);
		confirm_review = (TextView) findViewById(R.id.confirm_review);

		List<GoodsReviewItme> goodsReviewItmes = new LinkedList<GoodsReviewItme>();
		// Each editor is added to the layout and to goodsReviewItmes in the same order, so
		// confirmReview can pair goods and editors by index.
		for (int i = 0; i < orderGoods.size(); i++) {

			GoodsReviewItme itme = new GoodsReviewItme(this,
					orderGoods.get(i).getGoodsCoverImg(), callback);
			goodsReviewItmes.add(itme);
			g_linear.addView(itme);
		}

		goback();
		// Both star rows must be looked up before initStar, which attaches a listener to each of
		// their children.
		star1 = (LinearLayout) findViewById(R.id.review_star4);
		star2 = (LinearLayout) findViewById(R.id.review_star5);
		initStar();

		confirmReview(orderGoods, goodsReviewItmes);
	}

	private void confirmReview(final List<TOrderGoods> orderGoods,
			final List<GoodsReviewItme> goodsReviewItmes) {

		confirm_review.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a logged-in user the tap opens the login screen instead of submitting.
				if (getUserInfo() != null) {
					boolean eveok = true;
					String review = null;

					LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
					LinkedList<HashMap<String, String>> jsonmap = new LinkedList<HashMap<String, String>>();

					// Builds one map per goods item. An empty review on any item shows a toast and
					// abandons the whole submit, so nothing is sent until every item has text.
					for (int i = 0; i < orderGoods.size(); i++) {
						HashMap<String, String> hashMap = new HashMap<String, String>();
						hashMap.put("shopId", shopId);
						hashMap.put("shopGoodsId",
								orderGoods.get(i).getShopGoodsId() + "");

						review = goodsReviewItmes.get(i).getReview();
						if ("".equals(review)) {
							ToastUtil.getInstance().showToast(
									ReviewGoodsActivity.this, "评论不能为空");
							return;
						}
						if (!eveok) {
							return;
						}
						hashMap.put("commentContent", review);
						hashMap.put("commentGrade",
								goodsReviewItmes.get(i).getCommentGrade());

						hashMap.put("qualityScore",
								goodsReviewItmes.get(i).getQualityScore() + "");
						hashMap.put("weightScore",
								goodsReviewItmes.get(i).getWeightScore() + "");
						hashMap.put("commentScore",
								goodsReviewItmes.get(i).getCommentScore() + "");

						jsonmap.add(hashMap);
					}
					// The order id is taken from the first goods item only, so the list must hold
					// at least one item at this point.
					params.put("orderId", orderGoods.get(0).getOrderId() + "");
					params.put("userId", ((MyApplication) getApplication())
							.getUserInfo().getId().toString());
					params.put("uuid", ((MyApplication) getApplication())
							.getUserInfo().getUuid());

					// The delivery entry carries only the two star scores; its id, text and grade
					// are sent empty.
					HashMap<String, String> deliverymanComment = new HashMap<String, String>();
					deliverymanComment.put("deliveryManId", "");
					deliverymanComment.put("commentContent", "");
					deliverymanComment.put("commentGrade", "");
					deliverymanComment.put("speedScore", speedScore + "");
					deliverymanComment.put("mannerScore", mannerScore + "");

					HashMap<String, Object> map = new HashMap<String, Object>();

					// The delivery map is appended after the goods entries in the goodsComment
					// list and is also stored under its own deliverymanComment key, so it appears
					// in both places in the JSON.
					jsonmap.add(deliverymanComment);

					LinkedList<HashMap<String, Object>> hashMaps = new LinkedList<HashMap<String, Object>>();
					map.put("goodsComment", jsonmap);
					map.put("deliverymanComment", deliverymanComment);
					// The jsondate payload is a one-element list holding a map with goodsComment
					// and deliverymanComment; for example, two goods items give a goodsComment
					// array of three objects.
					hashMaps.add(map);

					params.put("jsondate", JsonUtils.toJson(hashMaps));

					AsyncNetUtil ne = new AsyncNetUtil("commentOrder", params,
							showProgressDialog("正在获取数据，请稍等")) {
						@Override
						public void onResult(String string) {
							// An empty response, or one the server marks unsuccessful, is a
							// failure. A successful one closes the screen.
							BaseResponce br = JsonUtils.fromJson(string, BaseResponce.class);
							if (StringUtil.StringEmpty(string) || br == null || !br.isSuccess()) {
								showToast("提交评论遇到了问题!");
							} else {
								showToast("评论成功!");
								finish();
							}
						}
					};
					ne.execute();
				} else {
					startLoginActivity();
				}
			}
		});
	}

	/**
	 * Lets an item view ask the activity to light all stars without holding a reference to the
	 * activity.
	 */
	public interface CallBck {
		public void fiveStar();
	}

	private CallBck callback;

	private void goback() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

	}

	/**
	 * 初始化星星
	 */
	private void initStar() {
		// Each star gets its own listener that captures its index. Every child of the row is
		// expected to be an ImageView.
		for (Integer i = 0; i < star1.getChildCount(); i++) {
			final Integer starIndex = i;
			star1.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// starIndex is zero-based. Tapping the third star stores 3, lights stars 0 to 2
					// and dims the rest.
					speedScore = starIndex + 1;
					for (int j = 0; j < star1.getChildCount(); j++) {
						if (j <= starIndex) {
							((ImageView) star1.getChildAt(j))
									.setImageResource(R.drawable.good_review);
						} else {
							((ImageView) star1.getChildAt(j))
									.setImageResource(R.drawable.bad_review);
						}
					}
				}
			});
		}

		// Same scheme as the speed row, but it writes mannerScore and redraws only this row.
		for (Integer i = 0; i < star2.getChildCount(); i++) {
			final Integer starIndex = i;
			star2.getChildAt(i).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mannerScore = starIndex + 1;
					for (int j = 0; j < star2.getChildCount(); j++) {
						if (j <= starIndex) {
							((ImageView) star2.getChildAt(j))
									.setImageResource(R.drawable.good_review);
						} else {
							((ImageView) star2.getChildAt(j))
									.setImageResource(R.drawable.bad_review);
						}
					}
				}
			});
		}

	}

	/**
	 * Lights every star of both rows and sets speedScore and mannerScore to 5 to match.
	 */
	private void allFiveStar() {
		speedScore = mannerScore = 5;
		for (int i = 0; i < star1.getChildCount(); i++) {
			((ImageView) star1.getChildAt(i))
					.setImageResource(R.drawable.good_review);
			((ImageView) star2.getChildAt(i))
					.setImageResource(R.drawable.good_review);
		}
	}
}
