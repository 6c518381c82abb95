/*
 * Shows the user's top-up records, one row per TBalanceChanges with its amount and time behind
 * Chinese labels. The list is held by reference and each row is inflated anew.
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
 * 充值记录Adapter: one row per balance change, showing its amount and time.
 */
public class RechargerecordAdapter extends BaseAdapter {
	private List<TBalanceChanges> list;
	private Context context;

	public RechargerecordAdapter(List<TBalanceChanges> list, Context context) {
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
		View view = LayoutInflater.from(context).inflate(
				R.layout.rechargerecord_iten_layout, null);
		TBalanceChanges tb = list.get(position);
		TextView czjj = (TextView) view.findViewById(R.id.czjj);
		// The amount is printed as it is after the ￥ sign, e.g. 100.0 reads "充值金额：￥100.0".
		czjj.setText("充值金额：￥" + tb.getChangeAmount());
		TextView czrq = (TextView) view.findViewById(R.id.czrq);
		// The time is shown exactly as getChangeTime returns it, with no formatting here.
		czrq.setText("充值时间：" + tb.getChangeTime());
		return view;
	}

}
