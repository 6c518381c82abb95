/*
 * Builds one product review row: the product image, a text box, three grade buttons and three rows
 * of star images that each set a score. The grade buttons act as one group. Checking one records
 * grade "1", "2" or "3", unchecks the other two, resets all three scores to 5 with full stars, and
 * calls the callback when one is set. Tapping a star sets that row's score to the star's position
 * plus one and redraws the row. The getters let the caller read the text, grade and scores when
 * submitting.
 */
package com.dordato.hxapp.client.activity.personinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.personinfo.ReviewGoodsActivity;
import com.dordato.hxapp.client.utils.ImageLoadUtil;

public class GoodsReviewItme extends LinearLayout implements
		CompoundButton.OnCheckedChangeListener {
	private String imgUrl;
	private EditText goodsReview;
	private RadioButton radioButton;
	private RadioButton radioButton2;
	private RadioButton radioButton3;
	private LinearLayout star1;
	private LinearLayout star2;
	private LinearLayout star3;
	private ReviewGoodsActivity.CallBck callback;
	/**
	 * All three scores start at 5, the same value allFiveStar resets them to.
	 */
	private int qualityScore = 5;
	private int weightScore = 5;
	private int commentScore = 5;
	/**
	 * Stays null until a grade button is checked.
	 */
	private String commentGrade;

	public String getImgUrl() {
		return imgUrl;
	}

	public EditText getGoodsReview() {
		return goodsReview;
	}

	public int getQualityScore() {
		return qualityScore;
	}

	public int getWeightScore() {
		return weightScore;
	}

	public int getCommentScore() {
		return commentScore;
	}

	public String getCommentGrade() {
		return commentGrade;
	}

	public LinearLayout getStar1() {
		return star1;
	}

	public LinearLayout getStar2() {
		return star2;
	}

	public LinearLayout getStar3() {
		return star3;
	}

	public GoodsReviewItme(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public GoodsReviewItme(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GoodsReviewItme(Context context) {
		super(context);
		init();
	}

	/**
	 * The fields are set before init because init loads imgUrl. Only this constructor sets
	 * callback, which allFiveStar calls, when set, when a grade is checked.
	 */
	public GoodsReviewItme(Context context, String imgUrl, ReviewGoodsActivity.CallBck callback) {
		super(context);
		this.imgUrl = imgUrl;
		this.callback = callback;
		init();
	}

	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.goods_review_layout_item, null);
		ImageLoadUtil.loadImage(imgUrl, (ImageView) view
				.findViewById(R.id.goods_img));
		goodsReview = (EditText) view.findViewById(R.id.review_detail);
		radioButton = (RadioButton) view.findViewById(R.id.level1);
		// This view listens to all three buttons itself, so onCheckedChanged tells them apart by
		// id.
		radioButton.setOnCheckedChangeListener(this);
		radioButton2 = (RadioButton) view.findViewById(R.id.level2);
		radioButton2.setOnCheckedChangeListener(this);
		radioButton3 = (RadioButton) view.findViewById(R.id.level3);
		radioButton3.setOnCheckedChangeListener(this);
		star1 = (LinearLayout) view.findViewById(R.id.review_star1);
		star2 = (LinearLayout) view.findViewById(R.id.review_star2);
		star3 = (LinearLayout) view.findViewById(R.id.review_star3);
		initStar();
		addView(view);
	}

	public String getReview() {
		// Concatenating with "" turns the Editable text into a String, so an empty box gives "".
		return "" + goodsReview.getText();
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

		// Unchecking the other buttons calls back here with isChecked false, which this check
		// ignores, so only the newly checked button does any work.
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.level1:
				commentGrade = "1";
				radioButton2.setChecked(false);
				radioButton3.setChecked(false);
				allFiveStar();
				break;
			case R.id.level2:
				commentGrade = "2";
				radioButton.setChecked(false);
				radioButton3.setChecked(false);
				allFiveStar();
				break;
			case R.id.level3:
				commentGrade = "3";
				radioButton.setChecked(false);
				radioButton2.setChecked(false);
				allFiveStar();
				break;
			}
		}
	}

	private void allFiveStar() {
		if (callback != null) {
			// The callback runs before the scores and stars are reset.
			callback.fiveStar();
		}
		qualityScore = weightScore = commentScore = 5;
		// star1's child count bounds all three rows, so star2 and star3 need at least as many
		// children, and every child must be an ImageView.
		for (int i = 0; i < star1.getChildCount(); i++) {
			((ImageView) star1.getChildAt(i))
					.setImageResource(R.drawable.good_review);
			((ImageView) star2.getChildAt(i))
					.setImageResource(R.drawable.good_review);
			((ImageView) star3.getChildAt(i))
					.setImageResource(R.drawable.good_review);
		}
	}

	private void initStar() {
		for (int i = 0; i < star1.getChildCount(); i++) {
			// Each listener keeps its own index. Tapping the third star (index 2) sets
			// qualityScore to 3, draws stars 0 to 2 as good and draws the rest as bad.
			final Integer starIndex = i;
			star1.getChildAt(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					qualityScore = starIndex + 1;
					for (int i = 0; i < star1.getChildCount(); i++) {
						if (i <= starIndex) {
							((ImageView) star1.getChildAt(i))
									.setImageResource(R.drawable.good_review);
						} else {
							((ImageView) star1.getChildAt(i))
									.setImageResource(R.drawable.bad_review);
						}
					}

				}
			});
		}
		// Same scheme as the first row, but it sets weightScore.
		for (int i = 0; i < star2.getChildCount(); i++) {
			final Integer starIndex = i;
			star2.getChildAt(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					weightScore = starIndex + 1;
					for (int i = 0; i < star2.getChildCount(); i++) {
						if (i <= starIndex) {
							((ImageView) star2.getChildAt(i))
									.setImageResource(R.drawable.good_review);
						} else {
							((ImageView) star2.getChildAt(i))
									.setImageResource(R.drawable.bad_review);
						}
					}

				}
			});
		}
		// Same scheme again, here for commentScore.
		for (int i = 0; i < star3.getChildCount(); i++) {
			final Integer starIndex = i;
			star3.getChildAt(i).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					commentScore = starIndex + 1;
					for (int i = 0; i < star3.getChildCount(); i++) {
						if (i <= starIndex) {
							((ImageView) star3.getChildAt(i))
									.setImageResource(R.drawable.good_review);
						} else {
							((ImageView) star3.getChildAt(i))
									.setImageResource(R.drawable.bad_review);
						}
					}

				}
			});
		}

	}
}
