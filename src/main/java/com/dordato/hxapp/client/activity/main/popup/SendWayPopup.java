/*
 * Shows a popup listing DeliveryMethod rows through SendWayAdapter, sized by the width and height
 * passed in. A row tap hands deliverymethod[position] to OnMethodSelectedListener if one is set,
 * and the popup stays open. Cancel dismisses the popup, while the sure button only shows a toast
 * asking the user to choose whether to expedite.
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
import com.dordato.hxapp.client.activity.main.adapter.SendWayAdapter;
import com.dordato.hxapp.client.bean.DeliveryMethod;
import com.dordato.hxapp.client.utils.ToastUtil;

public class SendWayPopup extends PopupWindow {

	private ListView listView;
	private Context mContext;
	private DeliveryMethod[] deliverymethod;
	private int width;
	private int height;
	private OnMethodSelectedListener onMethodSelectedListener;
	private SendWayAdapter adapter;

	/**
	 * The view is built at once, so the listener may be set after construction; it is read at tap
	 * time.
	 */
	public SendWayPopup(int width, int height, Context mContext,
			DeliveryMethod[] deliverymethod) {
		this.mContext = mContext;
		this.deliverymethod = deliverymethod;
		this.width = width;
		this.height = height;
		inits();
	}

	public void setOnMethodSelectedListener(
			OnMethodSelectedListener onMethodSelectedListener) {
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
					// The position indexes deliverymethod directly, which assumes SendWayAdapter
					// shows one row per array element in order.
					onMethodSelectedListener
							.onMethodSelected(deliverymethod[position]);
				}
			}
		});
		
		view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						SendWayPopup.this.dismiss();
					}
				});

		view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The sure button neither picks a row nor closes the popup; choices reach the
				// caller only through row taps.
				ToastUtil.getInstance().showToast(mContext, "请选择是否加急");
			}
		});
		
		adapter = new SendWayAdapter(deliverymethod, mContext);
		listView.setAdapter(adapter);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(view);
		setWidth(width);
		setHeight(height);
		ColorDrawable colorDrawable = new ColorDrawable(0x00000000);
		setBackgroundDrawable(colorDrawable);
		setFocusable(true);
		setOutsideTouchable(false);
	}

	/**
	 * 选择送货方式
	 */
	public interface OnMethodSelectedListener {
		public void onMethodSelected(DeliveryMethod method);
	}

}
