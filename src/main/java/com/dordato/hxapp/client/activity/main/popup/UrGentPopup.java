/*
 * A popup window that lists an array of TUrgentInformation choices and hands the tapped choice,
 * with the popup itself, to a registered OnUrGentListener. The constructor stores the size,
 * context and array, then builds the whole view at once, so these must be ready before
 * construction. The cancel button dismisses the popup, and the confirm button only shows a toast.
 * Picking a row does not dismiss the popup; the listener gets the popup reference so it can do
 * that.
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
import com.dordato.hxapp.client.activity.main.adapter.UrGentAdapter;
import com.dordato.hxapp.client.bean.TUrgentInformation;
import com.dordato.hxapp.client.utils.ToastUtil;

public class UrGentPopup extends PopupWindow {
	private Context mContext;
	private UrGentAdapter adapter;
	private ListView listView;
	private OnUrGentListener onMethodSelectedListener;
	private TUrgentInformation[] information;
	private int width;
	private int height;
	public interface OnUrGentListener {
		public void onMethodSelected(TUrgentInformation information ,UrGentPopup popupWindow);
	}
	public void setOnMethodSelectedListener(
			OnUrGentListener onMethodSelectedListener) {
		this.onMethodSelectedListener = onMethodSelectedListener;
	}
	public UrGentPopup(int width,int height,Context mContext,TUrgentInformation[] list) {
		this.mContext=mContext;
		this.information=list;
		this.width=width;
		this.height=height;
		inits();
	}
	private void inits() {		
		View view=LayoutInflater.from(mContext).inflate(R.layout.popup_sendway, null);
		view.findViewById(R.id.cancle).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		view.findViewById(R.id.sure).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ToastUtil.getInstance().showToast(mContext, "请选择优是否加急");
			}
		});
		listView=(ListView) view.findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (onMethodSelectedListener != null) {
					// The position indexes the same array the adapter was built from, so rows and
					// array entries match one to one. With no listener set, taps do nothing.
					onMethodSelectedListener.onMethodSelected(information[position], UrGentPopup.this);
				}
			}
		});
		adapter=new UrGentAdapter(information,mContext);
		listView.setAdapter(adapter);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setContentView(view);
		this.setWidth(width);
		this.setHeight(height);
		// Alpha 0 makes the popup's own background fully transparent, so only the inflated layout
		// is visible.
		ColorDrawable dw = new ColorDrawable(0x00);
		this.setBackgroundDrawable(dw);
		// The window takes focus so the list and buttons get input while it is shown.
		this.setFocusable(true);
		this.setOutsideTouchable(false);
		
	}

}
