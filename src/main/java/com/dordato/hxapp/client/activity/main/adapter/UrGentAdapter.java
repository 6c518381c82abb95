/*
 * Lists urgent-information entries from an array, one TextView per row showing each entry's
 * urgent-type introduction. A null array is treated as empty by getCount and getItem.
 */
package com.dordato.hxapp.client.activity.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.bean.TUrgentInformation;

public class UrGentAdapter extends BaseAdapter{
	private TUrgentInformation [] information;
	private Context mContext;
	public UrGentAdapter(TUrgentInformation[] information, Context mContext) {
		this.information = information;
		this.mContext = mContext;
	}
	@Override
	public int getCount() {
		return information==null?0:information.length;
	}

	@Override
	public Object getItem(int position) {
		return information==null?null:information[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so nothing from a
		// recycled row carries over.
		convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_popup_confer, null);
		TextView tv = (TextView)convertView.findViewById(R.id.text);
		
		// position stays within the array because getCount bounds the positions the list view asks
		// for.
		tv.setText(information[position].getUrgentTypeIntroduce());
		
		return convertView;
	}

}
