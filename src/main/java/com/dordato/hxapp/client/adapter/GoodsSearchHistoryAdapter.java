/*
 * Shows the stored search terms as a list, one text row per string. setList swaps the backing list
 * without refreshing, so the caller notifies afterwards. A null list counts as having no rows.
 */
package com.dordato.hxapp.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordato.hxapp.client.R;

import java.util.LinkedList;

/**
 * 商品搜索历史：one row per stored search term.
 */
public class GoodsSearchHistoryAdapter extends BaseAdapter {
	private LinkedList<String> list;
	private Context context;

	public GoodsSearchHistoryAdapter(LinkedList<String> list, Context context) {
		this.list = list;
		this.context = context;
	}

	public LinkedList<String> getList() {
		return list;
	}

	public void setList(LinkedList<String> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows are reused; only the text view is looked up and given this position's term
		// on each call.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.goods_search_history_item, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.search_history_item);
		tv.setText(list.get(position));
		return convertView;
	}

}
