/*
 * Fills a simple list with coupon names taken from an array, one text row per coupon; a null array
 * gives no rows.
 */
package com.dordato.hxapp.client.activity.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.bean.AppMycoupons;

public class CouponsAdapter extends BaseAdapter {

	private AppMycoupons[] coupons;
	private Context mContext;

	/**
	 * Keeps a reference to the caller's array, so changes to its elements show on the next redraw.
	 */
	public CouponsAdapter(AppMycoupons[] coupons, Context mContext) {
		super();
		this.coupons = coupons;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return coupons == null ? 0 : coupons.length;
	}

	@Override
	public Object getItem(int position) {
		return coupons == null ? null : coupons[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Each call inflates a new row and sets only the coupon name. getCount reports 0 for a
		// null array, so no row is requested in that case.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_popup_confer, null);

		TextView tv = (TextView) view.findViewById(R.id.text);
		tv.setText(coupons[position].getCouponsName());
		return view;
	}

}
