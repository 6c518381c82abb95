/*
 * Supplies a fixed array of goods classifications to a horizontal strip, one cell per entry
 * showing its name. The array length is the cell count and the index is the item id. getListData
 * returns the same array, so a caller can map a tapped position back to its classification.
 */
package com.dordato.hxapp.client.activity.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.bean.TGoodsClassification;

/**
 * 首页横向分类条：one cell per classification, showing its name.
 */
public class HorizonAdapter extends BaseAdapter {
	private TGoodsClassification[] listData;
	private Context mContext;

	public HorizonAdapter(TGoodsClassification[] listData, Context mContext) {
		this.listData = listData;
		this.mContext = mContext;
	}

	public TGoodsClassification[] getListData() {
		return listData;
	}

	@Override
	public int getCount() {
		return listData.length;
	}

	@Override
	public Object getItem(int position) {
		return listData[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		// Each call inflates a new cell and ignores convertView; a classification with a null name
		// shows the text "null" because of the string concatenation.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_horizontal, null);
		TextView tv = (TextView) view.findViewById(R.id.classify_name);
		tv.setText(listData[location].getName() + "");
		return view;
	}

}
