/*
 * Feeds a list of communities to a list view, one row per TCommunityImfomation showing its
 * community name. The list is held by reference and returned by getListData, so a caller that
 * changes it and then calls notifyDataSetChanged sees the rows follow; each row's position doubles
 * as its item id.
 */
package com.dordato.hxapp.client.activity.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.bean.TCommunityImfomation;

import java.util.List;

/**
 * 社区列表：one row per community, showing its name.
 */
public class AddressAdapter extends BaseAdapter {
	private List<TCommunityImfomation> listData;
	private Context mContext;

	public AddressAdapter(List<TCommunityImfomation> listData, Context mContext) {
		this.listData = listData;
		this.mContext = mContext;
	}

	public List<TCommunityImfomation> getListData() {
		return listData;
	}

	@Override
	public int getCount() {
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is not reused, so no row carries
		// anything over from an earlier position.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_address, null);
		TextView tv = (TextView) view.findViewById(R.id.address);
		tv.setText(listData.get(location).getCommunityName() + "");
		return view;
	}

}
