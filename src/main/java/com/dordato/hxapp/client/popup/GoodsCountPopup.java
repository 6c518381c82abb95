/*
 * Shows a full-screen popup where the buyer picks a purchase quantity for one goods item.
 * Construction inflates the layout, fills the image, name, price and stock from the bean, and
 * wires the plus, minus, confirm and close buttons. The quantity lives only in the number_count
 * text view, and every handler re-parses that text instead of keeping a field. Confirm passes the
 * parsed count to the listener, which is read at click time, so it may be set after construction.
 */
package com.dordato.hxapp.client.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.bean.AppSeckillGrouponGoodsDetil;
import com.dordato.hxapp.client.utils.ImageLoadUtil;
import com.dordato.hxapp.client.utils.ToastUtil;

/**
 * 购买数量弹框
 */
public class GoodsCountPopup extends PopupWindow {

	private AppSeckillGrouponGoodsDetil bean;
	private Context mContext;
	private TextView goodsCount;
	/**
	 * Optional; with no listener set, confirm clicks do nothing.
	 */
	private OnSureListener onSureListener;

	public void setOnSureListener(OnSureListener onSureListener) {
		this.onSureListener = onSureListener;
	}

	public GoodsCountPopup(AppSeckillGrouponGoodsDetil bean, Context mContext) {
		super();
		this.bean = bean;
		this.mContext = mContext;
		inits();
	}

	private void inits() {
		View view=LayoutInflater.from(mContext).inflate(R.layout.popup_goods_count_layout, null);
		ImageView imageView=(ImageView) view.findViewById(R.id.goods_iamge);
		ImageLoadUtil.loadImage(bean.getGoodsCoverImg(), imageView);
		setTextViewText(bean.getGoodsName(),R.id.goods_name,view);
		setTextViewText("￥:"+bean.getCurrentPrice()+"",R.id.goods_price,view);
		// A null stock is written back to the bean as 0, so the unboxing comparison in the plus
		// handler cannot throw.
		if(bean.getDeliquty()==null){bean.setDeliquty(0);}
		setTextViewText("库存"+(bean.getDeliquty()==null?0:bean.getDeliquty())+"件",R.id.totalCount,view);
		goodsCount=(TextView) view.findViewById(R.id.number_count);
		view.findViewById(R.id.plus_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				int count = 0;
				try {
					count = Integer.parseInt(goodsCount.getText().toString());
				} catch (Exception e) {
				}
				// Unparsable or non-positive text resets to 1. Otherwise the count steps up and is
				// clamped to stock: with stock 3 and text "3", count becomes 4, the toast shows,
				// and the text stays 3.
				if (count < 1) {
					goodsCount.setText("1");
				}else
				{
					count++;
					if (count>bean.getDeliquty()) {
						ToastUtil.getInstance().showToast(mContext, "库存不足，不能在加了");
						count=bean.getDeliquty();
					}
					goodsCount.setText(count + "");
				}
			}
		});
		view.findViewById(R.id.minus_button).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// If the text cannot be parsed, count stays 0 and falls into the reset to 1 below.
				int count = 0;
				try {
					count = Integer.parseInt(goodsCount.getText().toString());
				} catch (Exception e) {
				}
				// 数量最少为1
				if (count <= 1) {
					goodsCount.setText("1");
				}else
				{
					count--;
					goodsCount.setText(count + "");
				}
			}
		});
		view.findViewById(R.id.sure).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Defaults to 1 when the text cannot be parsed; confirming does not dismiss the
				// popup, so closing it is left to the listener or the close button.
				int count = 1;
				try {
					count = Integer.parseInt(goodsCount.getText().toString());
				} catch (Exception e) {
				}
				if (onSureListener!=null) {
					onSureListener.onCountConfered(count);
				}
			}
		});
		view.findViewById(R.id.dissmiss).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(view);
		setWidth(LayoutParams.MATCH_PARENT);
		setHeight(LayoutParams.MATCH_PARENT);
		// The transparent background, together with the match-parent size, leaves only the
		// inflated layout visible across the window.
		ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
		setBackgroundDrawable(colorDrawable);
		setFocusable(true);
		setOutsideTouchable(false);
	}

	/**
	 * Receives the confirmed quantity from the confirm button's click handler.
	 */
	public interface OnSureListener {
		/**
		 * 购买数量
		 * 
		 * @param count
		 */
		void onCountConfered(int count);
	}
	/**
	 * Any failure here is swallowed, such as a null view when the id is missing from the layout,
	 * so one absent field does not stop the rest of setup.
	 */
	private void setTextViewText(String text,int layoutId,View view){
		try {
			TextView tv=(TextView) view.findViewById(layoutId);
			tv.setText(text);
		} catch (Exception e) {
		}
	}
}
