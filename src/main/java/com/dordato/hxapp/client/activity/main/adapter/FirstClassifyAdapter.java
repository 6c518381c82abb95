/*
 * Shows first-level categories as radio buttons, and on construction marks the first entry
 * selected. Each row's checked state comes from its item's selected flag; after construction the
 * adapter never changes the flags itself. A button becoming checked is reported to the listener
 * registered through setOnItemClickListener, together with its item and position.
 */
package com.dordato.hxapp.client.activity.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.bean.TGoodsClassification;

import java.util.List;

/**
 * 一级分类
 */
public class FirstClassifyAdapter extends BaseAdapter {
	private List<TGoodsClassification> listData;
	private Context mContext;
	private OnItemSelectListener onItemSelectListener;

	public void setOnItemClickListener(
			OnItemSelectListener onItemSelectListener) {
		this.onItemSelectListener = onItemSelectListener;
	}

	public interface OnItemSelectListener {
		void onItemSelected(TGoodsClassification obj, int position);
	}

	public FirstClassifyAdapter(List<TGoodsClassification> listData,
			Context mContext) {
		final int DEFAULT_FIRST_SELECTED_INDEX = 0;
		this.listData = listData;
		// Precondition: listData is non-null. An empty list leaves nothing selected.
		if (listData.size() >= 1) {
			this.listData.get(DEFAULT_FIRST_SELECTED_INDEX)
					.setSelectedFlag(true);
		}
		this.mContext = mContext;
	}

	public List<TGoodsClassification> getListData() {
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
	public View getView(final int location, View convertView, ViewGroup parent) {

		// Every call inflates a new row and ignores convertView.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_classify_item, null);
		RadioButton tv = (RadioButton) view.findViewById(R.id.textView);
		tv.setText(listData.get(location).getName() + "");
		// setChecked runs before the listener is attached, so drawing an already selected row does
		// not report a selection.
		tv.setChecked(listData.get(location).isSelectedFlag());
		tv.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only changes to the checked state are reported, and unchecking is ignored.
				if (isChecked && onItemSelectListener != null) {
					onItemSelectListener.onItemSelected(listData.get(location),
							location);

				}
			}
		});
		return view;
	}

}
