/*
 * Supplies rows for a ranking and category popup: the list only sets the row count, and each row's
 * label is a fixed text picked by its position.
 */
package com.dordato.hxapp.client.activity.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordato.hxapp.client.R;

import java.util.LinkedList;

/**
 * 实现排行榜和分类适配器
 */
public class RankPopAdapter extends BaseAdapter {
	private LinkedList<Object> list;
	private Context context;
	public RankPopAdapter(LinkedList<Object> list,Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so getView is never asked for rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(R.layout.rank_pop_item_layout, null);
		TextView type_text = (TextView) view.findViewById(R.id.rank_type_text);
		// Positions 1 to 9 get preset labels, while position 0 and any position above 9 keep
		// whatever text the layout defines; a new row is inflated on each call.
		if(position == 1){
			type_text.setText("新疆特产");
		}else if(position == 2){
			type_text.setText("珍珠米");
		}else if(position == 3){
			type_text.setText("泰国香米");
		}else if(position == 4){
			type_text.setText("小米");
		}else if(position == 5){
			type_text.setText("混合米");
		}else if(position == 6){
			type_text.setText("糯米");
		}else if(position == 7){
			type_text.setText("东北大米");
		}else if(position == 8){
			type_text.setText("花生油");
		}else if(position == 9){
			type_text.setText("玉米油");
		}
		return view;
	}

}
