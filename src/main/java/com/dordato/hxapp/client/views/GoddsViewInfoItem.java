/*
 * Shows a goods info row with a quantity counter, an add-to-cart button and a buy-now button. The
 * inline minus and plus buttons change the shared count field and show it in buy_goods_count, and
 * buy-now opens ConfirmOrdersActivity with no extras. Add-to-cart builds a new full-screen popup
 * on every click, resets count to 1 and wires the popup's own counter to the same count field.
 * Changes made in the popup therefore carry over to the inline counter's next step.
 */
package com.dordato.hxapp.client.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.activity.ConfirmOrdersActivity;

public class GoddsViewInfoItem extends LinearLayout implements
		android.view.View.OnClickListener {
	/**
	 * Quantity shared by the inline and popup counters. The minus buttons never take it below 0,
	 * while plus has no upper limit.
	 */
	private int count = 0;
	private TextView buyGoodsCount;

	public GoddsViewInfoItem(Context context) {
		super(context);
		init();
	}

	public GoddsViewInfoItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public GoddsViewInfoItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext())
				.inflate(R.layout.goods_info_item_layout, null);
		addView(layout);
		addCartListener(layout.findViewById(R.id.add_shopping_cart));
		layout.findViewById(R.id.minus_button).setOnClickListener(this);
		layout.findViewById(R.id.plus_button).setOnClickListener(this);
		layout.findViewById(R.id.buy_right_now_button).setOnClickListener(this);
		buyGoodsCount = (TextView) layout.findViewById(R.id.buy_goods_count);
	}

	private void addCartListener(View addCartView) {
		addCartView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each click starts at 1 and makes a new PopupWindow, so views and listeners from
				// an earlier popup are not reused.
				count = 1;
				final PopupWindow popupWindow = new PopupWindow();
				View contentView = LayoutInflater.from(getContext()).inflate(
						R.layout.buy_right_now_pop_layout, null);
				ImageView toogleView = (ImageView) contentView
						.findViewById(R.id.toggle_buy_right_now);

				final TextView countText = (TextView) contentView
						.findViewById(R.id.buy_goods_count);
				ImageView minus = (ImageView) contentView
						.findViewById(R.id.minus_button);
				ImageView plus = (ImageView) contentView
						.findViewById(R.id.plus_button);
				contentView.findViewById(R.id.confirm_buy).setOnClickListener(
						new OnClickListener() {

							@Override
							public void onClick(View v) {
								if (popupWindow.isShowing()) {
									popupWindow.dismiss();
								}
							}
						});
				minus.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// For example, with count at 1, minus shows 0; a further minus does
						// nothing because the guard needs count above 0.
						if (count > 0) {
							countText.setText(String.valueOf(--count));
						}
					}
				});
				plus.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						countText.setText(String.valueOf(++count));
					}
				});
				popinit(v, popupWindow, contentView);

				toogleView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (popupWindow.isShowing()) {
							popupWindow.dismiss();
						}
					}
				});
			}

			// The transparent background, together with outside-touchable and focusable, lets a
			// touch outside the popup or the back key dismiss it. The clicked view only supplies
			// the window to show in, centred with zero offset.
			private void popinit(View headLayout, PopupWindow popupWindow,
					View contentView) {
				popupWindow.setContentView(contentView);
				ColorDrawable colorDrawable = new ColorDrawable(
						android.graphics.Color.TRANSPARENT);
				popupWindow.setBackgroundDrawable(colorDrawable);
				popupWindow.setHeight(LayoutParams.FILL_PARENT);
				popupWindow.setWidth(LayoutParams.FILL_PARENT);
				popupWindow.setOutsideTouchable(true);
				popupWindow.setFocusable(true);
				popupWindow.showAtLocation(headLayout, Gravity.CENTER, 0, 0);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.minus_button:
			if (count > 0) {
				buyGoodsCount.setText(String.valueOf(--count));
			}
			break;
		case R.id.plus_button:
			buyGoodsCount.setText(String.valueOf(++count));
			break;
		case R.id.buy_right_now_button:
			Intent intent=new Intent(getContext(), ConfirmOrdersActivity.class);
			getContext().startActivity(intent);
			break;
		default:
			break;
		}
		
	}
}
