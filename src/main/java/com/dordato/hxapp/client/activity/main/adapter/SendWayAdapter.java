/*
 * Lists delivery methods from a fixed array as popup rows, each row inflated fresh and showing
 * only the method's name.
 */
package com.dordato.hxapp.client.activity.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.bean.DeliveryMethod;

public class SendWayAdapter extends BaseAdapter {
	private DeliveryMethod[] deliverymethod;
	private Context mContext;

	public SendWayAdapter(DeliveryMethod[] deliverymethod,
			Context mContext) {
		super();
		this.deliverymethod = deliverymethod;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// The array must be non-null; its length is the row count, and getItem returns the
		// DeliveryMethod at that index.
		return deliverymethod.length;
	}

	@Override
	public Object getItem(int position) {
		return deliverymethod[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No recycling happens here: convertView is ignored and a new row is built on each call.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_popup_confer, null);
		TextView tv = (TextView) view.findViewById(R.id.text);
		tv.setText(deliverymethod[position].getDeliveryMethodName());
		return view;
	}

}
