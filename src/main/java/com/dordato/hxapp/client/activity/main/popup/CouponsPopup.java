/*
 * Shows a popup that lists AppMycoupons rows through CouponsAdapter, sized by the width and height
 * passed in. A row tap hands coupons[position] to the registered OnOcupationListener and leaves
 * the popup open. Cancel dismisses the popup, and the sure button only shows a toast asking the
 * user to pick a coupon.
 */
package com.dordato.hxapp.client.activity.main.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.adapter.CouponsAdapter;
import com.dordato.hxapp.client.bean.AppMycoupons;
import com.dordato.hxapp.client.utils.ToastUtil;

public class CouponsPopup extends PopupWindow {

	private ListView listView;
	private Context mContext;
	private AppMycoupons[] coupons;
	private int width;
	private int height;
	/**
	 * Optional; while it is null, row taps do nothing.
	 */
	private OnOcupationListener onMethodSelectedListener;
	private CouponsAdapter adapter;

	/**
	 * The whole view is built here, so a listener set later is still used, because it is read at
	 * tap time.
	 */
	public CouponsPopup(int width, int height, Context mContext,
			AppMycoupons[] coupons) {
		this.mContext = mContext;
		this.coupons = coupons;
		this.width = width;
		this.height = height;
		inits();
	}

	public void setOnMethodSelectedListener(
			OnOcupationListener onMethodSelectedListener) {
		this.onMethodSelectedListener = onMethodSelectedListener;
	}

	private void inits() {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.popup_sendway, null);
		listView = (ListView) view.findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (onMethodSelectedListener != null) {
					// The position indexes coupons directly, which assumes CouponsAdapter shows
					// one row per array element in order.
					onMethodSelectedListener
							.onMethodSelected(coupons[position]);
				}
			}
		});
		
		view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						CouponsPopup.this.dismiss();
					}
				});

		view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastUtil.getInstance().showToast(mContext, "请选择优惠券");
			}
		});
		
		adapter = new CouponsAdapter(coupons, mContext);
		listView.setAdapter(adapter);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(view);
		setWidth(width);
		setHeight(height);
		// A fully transparent background, so only the inflated layout is drawn.
		ColorDrawable colorDrawable = new ColorDrawable(0x00000000);
		setBackgroundDrawable(colorDrawable);
		setFocusable(true);
		setOutsideTouchable(false);
	}

	/**
	 * 选择优惠券
	 */
	public interface OnOcupationListener {
		public void onMethodSelected(AppMycoupons coupon);
	}

}
