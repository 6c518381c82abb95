/*
 * Holds the second-level classifications shown in a right-hand pane. setListData swaps in another
 * list, null included, without refreshing, so the caller calls notifyDataSetChanged afterwards.
 * getCount treats a null list as having no rows, which is what lets the pane be emptied.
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

import java.util.List;

/**
 * 二级分类
 */
public class SecondClassifyAdapter extends BaseAdapter {
	private List<TGoodsClassification> listData;
	private Context mContext;

	public SecondClassifyAdapter(List<TGoodsClassification> listData,
			Context mContext) {
		this.listData = listData;
		this.mContext = mContext;
	}

	public List<TGoodsClassification> getListData() {
		return listData;
	}

	/**
	 * A null list empties the right pane.
	 */
	public void setListData(List<TGoodsClassification> listData) {
		this.listData = listData;
	}

	@Override
	public int getCount() {
		// Guarding null here means the list view asks getItem or getView for no position while no
		// list is set.
		return listData == null ? 0 : listData.size();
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
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_classify_item_2, null);
		TextView tv = (TextView) view.findViewById(R.id.textView);
		tv.setText(listData.get(location).getName() + "");
		return view;
	}

}
