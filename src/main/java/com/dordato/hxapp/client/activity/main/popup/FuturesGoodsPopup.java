/*
 * Shows a full-screen popup for one TFutures with its cover image, name, initial price and stock,
 * and a count field. Plus and minus buttons edit the count as text. The sure button parses it and
 * hands the number to OnSureListener, leaving the popup open, and the dismiss button closes the
 * popup.
 */
package com.dordato.hxapp.client.activity.main.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.bean.TFutures;
import com.dordato.hxapp.client.utils.ImageLoadUtil;

/**
 * 购物车内x数量
 * 选择X的界面
 */
public class FuturesGoodsPopup extends PopupWindow {
	private TFutures bean;
	private Context mContext;
	private TextView goodsCount;
	private OnSureListener onSureListener;

	public FuturesGoodsPopup(TFutures bean,
			Context mContext) {
		this.bean = bean;
		this.mContext = mContext;
		inits();
	}

	public void setOnSureListener(OnSureListener onSureListener) {
		this.onSureListener = onSureListener;
	}

	private void inits() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.popup_goods_count_layout, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.goods_iamge);
		ImageLoadUtil.loadImage(bean.getFutruesCoverImg(), imageView);

		setTextViewText(bean.getFutruesName(), R.id.goods_name, view);
		setTextViewText("" + bean.getFutruesInitialPrice(), R.id.goods_price,
				view);
		setTextViewText("库存" + bean.getFutruesDeliquty() + "件", R.id.totalCount, view);
		
		goodsCount = (TextView) view.findViewById(R.id.number_count);
		view.findViewById(R.id.plus_button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Text that is not a number leaves temp at 0. Example: "3" becomes "4",
						// while empty text or anything below 1 becomes "1".
						int temp = 0;
						try {
							temp = Integer.parseInt(goodsCount.getText()
									.toString());
						} catch (Exception e) {
						}
						if (temp < 1) {
							goodsCount.setText("1");
						} else {
							goodsCount.setText((temp + 1) + "");
						}

					}
				});
		view.findViewById(R.id.minus_button).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Example: "3" becomes "2" and "1" becomes "0". Text that does not parse,
						// or a value below 1, resets to "1".
						int temp = 0;
						try {
							temp = Integer.parseInt(goodsCount.getText()
									.toString());
						} catch (Exception e) {
						}
						if (temp < 1) {
							goodsCount.setText("1");
						} else {
							goodsCount.setText((temp - 1) + "");
						}
					}
				});
		view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Defaults to 1, so empty or non-numeric text is passed on as 1. Otherwise the
				// parsed value goes through unchanged.
				int temp = 1;
				try {
					temp = Integer.parseInt(goodsCount.getText().toString());
				} catch (Exception e) {
				}
				if (onSureListener != null) {
					onSureListener.onCountConfered(temp);
				}
			}
		});
		// 消失事件
		view.findViewById(R.id.dissmiss).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dismiss();
					}
				});
		
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(view);
		// 窗口宽高
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
		ColorDrawable colorDrawable = new ColorDrawable(0x00000000);
		setBackgroundDrawable(colorDrawable);
		setFocusable(true);
		setOutsideTouchable(false);
	}

	/**
	 * Swallows any exception, so a missing view id, which gives a null TextView, just leaves that
	 * label unset.
	 */
	private void setTextViewText(String text, int textId, View view) {
		try {
			TextView tv = (TextView) view.findViewById(textId);
			tv.setText(text);
		} catch (Exception e) {
		}
	}

	/**
	 * 数量选择完毕
	 */
	public interface OnSureListener {
		public void onCountConfered(int count);
	}

}
