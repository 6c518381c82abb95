/*
 * Shows a popup listing DeliveryMethod rows through SendWayAdapter in the popup_sendway layout,
 * sized by the width and height passed in. A row tap hands deliverymethod[position] to
 * OnMethodSelectedListener if one is set, and the popup stays open. No handlers are attached to
 * the layout's other buttons here.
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

public class ImmediatelyPopup extends PopupWindow {

	private ListView listView;
	private Context mContext;
	private DeliveryMethod[] deliverymethod;
	private int width;
	private int height;
	/**
	 * Optional; read at tap time, so it may be set after construction.
	 */
	private OnMethodSelectedListener onMethodSelectedListener;
	private SendWayAdapter adapter;

	public ImmediatelyPopup(int width, int height, Context mContext,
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
