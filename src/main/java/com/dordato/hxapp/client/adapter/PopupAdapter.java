/*
 * Shows a list of TArea rows by name and puts a letter header over the first row of each sort
 * letter. getView asks getPositionForSection for the first index whose sortLetters starts with the
 * row's letter, and shows the header only when that index is the row itself. This gives one header
 * per letter only while rows sharing a letter sit together. Every area needs a non-empty
 * sortLetters, since charAt(0) is read.
 */
package com.dordato.hxapp.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.bean.TArea;

import java.util.List;

/**
 * 地址选择列表。The list comes sorted by its sort letters; the first area of each letter shows
 * that letter above its name.
 */
public class PopupAdapter extends BaseAdapter {
	private List<TArea> listData;
	private Context mContext;

	public PopupAdapter(List<TArea> listData, Context mContext) {
		this.listData = listData;
		this.mContext = mContext;
	}

	public List<TArea> getListData() {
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
		// Ids are plain positions, so they shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int location, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_popup, null);
		TArea area = listData.get(location);
		TextView letter = (TextView) view.findViewById(R.id.title);
		// Example: for letters A, A, B, rows 0 and 2 match their own first positions and show A
		// and B, while row 1 finds 0 and hides its header.
		if (location == getPositionForSection(area.getSortLetters().charAt(0))) {
			letter.setVisibility(View.VISIBLE);
			letter.setText(area.getSortLetters());
		} else {
			letter.setVisibility(View.GONE);
		}
		TextView name = (TextView) view.findViewById(R.id.name);
		// Appending an empty string turns a null name into the text null.
		name.setText(area.getAreaName() + "");
		return view;
	}

	/**
	 * Position of the first area whose sort letter is the given character, or -1 when no area
	 * has it.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			if (listData.get(i).getSortLetters().charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}
}
