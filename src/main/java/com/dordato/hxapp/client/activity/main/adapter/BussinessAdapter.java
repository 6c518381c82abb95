/*
 * Backs a PinnedSectionListView for a store page. The list only sets how many rows there are, and
 * the position alone picks the layout: the header at 0 and goods rows after it. View types and
 * pinning are answered through the PinnedSectionListAdapter methods.
 */
package com.dordato.hxapp.client.activity.main.adapter;

import android.app.FragmentManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.views.PinnedSectionListView;

import java.util.LinkedList;

/**
 * 商家店铺列表。Row 0 is the store header and every later row a goods row; the rows carry no data
 * of their own yet, so they show their layouts as laid out.
 */
public class BussinessAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter {
	private LinkedList<Object> list;
	private Context context;

	/**
	 * The FragmentManager argument is not stored.
	 */
	public BussinessAdapter(Context context, FragmentManager fm,
			LinkedList<Object> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two types are declared so the list keeps a separate recycle pool for each, though
		// getItemViewType hands out only one of them.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Like ShopDetailAdapter, every row reports type 1, so no row is pinned.
		return 1;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Type 0 is the only pinned type, so a row would need getItemViewType to return 0 to stay
		// at the top.
		return viewType == 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Header or goods layout is chosen by position alone; convertView is overwritten, so every
		// call inflates a fresh row.
		if (position == 0) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.business_first_layout, null);
		} else {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.business_second_layout, null);
		}
		return convertView;
	}

}
