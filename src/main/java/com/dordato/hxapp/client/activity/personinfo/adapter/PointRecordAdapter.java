/*
 * Lists points records of type MyIntegral.Data, showing the amount gained or spent, its source and
 * its time. getView ignores convertView and inflates a new row on every call. setList replaces the
 * held list reference, and a null list reports 0 rows.
 */
package com.dordato.hxapp.client.activity.personinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.bean.MyIntegral;

import java.util.LinkedList;

public class PointRecordAdapter extends BaseAdapter {
	private LinkedList<MyIntegral.Data> list;
	private Context context;

	public PointRecordAdapter(LinkedList<MyIntegral.Data> list,
			Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {

		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.points_record_orders_item_layout, null);

		TextView amount = (TextView) view
				.findViewById(R.id.integralBalance);
		// A null amount is shown as "0" instead of "null".
		amount.setText(list.get(position).getIntegralGetOrExpense() == null ? "0"
				: "" + list.get(position).getIntegralGetOrExpense());

		TextView path = (TextView) view.findViewById(R.id.integralGetOrExpensePath);
		// Concatenating with "" means a null source or time is shown as the text "null".
		path.setText(list.get(position).getIntegralGetOrExpensePath() + "");
		TextView time = (TextView) view
				.findViewById(R.id.integralGetOrExpenseTime);
		time.setText(list.get(position).getIntegralGetOrExpenseTime() + "");

		
		return view;
	}

	public LinkedList<MyIntegral.Data> getList() {
		return list;
	}

	public void setList(LinkedList<MyIntegral.Data> list) {
		this.list = list;
	}

}
