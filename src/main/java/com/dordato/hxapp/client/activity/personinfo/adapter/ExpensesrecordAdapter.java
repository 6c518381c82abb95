/*
 * Shows the user's spending records, one row per TBalanceChanges with its amount, order serial
 * number and time, each behind a Chinese label. The list is held by reference.
 */
package com.dordato.hxapp.client.activity.personinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.bean.TBalanceChanges;

import java.util.List;

/**
 * 消费记录Adapter: one row per balance change, showing its amount, order number and time.
 */
public class ExpensesrecordAdapter extends BaseAdapter {
	private List<TBalanceChanges> list;
	private Context context;

	public ExpensesrecordAdapter(List<TBalanceChanges> list, Context context) {
		this.list = list;
		this.context = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused, so each visible row costs one inflation.
		View view = LayoutInflater.from(context).inflate(
				R.layout.expensesrecord_orders_item_layout, null);
		TBalanceChanges tb = list.get(position);
		TextView xfjj = (TextView) view.findViewById(R.id.xfjj);
		// The amount is concatenated as it is, e.g. a change of 25.5 reads "消费金额：￥25.5"; no sign
		// or rounding is applied here.
		xfjj.setText("消费金额：￥" + tb.getChangeAmount());
		TextView ddh = (TextView) view.findViewById(R.id.ddh);
		ddh.setText("订单号：" + tb.getOrderSerialNumber());
		TextView time = (TextView) view.findViewById(R.id.time);
		time.setText("消费时间：" + tb.getChangeTime());
		return view;
	}

}
