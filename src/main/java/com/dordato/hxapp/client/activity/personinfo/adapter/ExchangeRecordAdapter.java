/*
 * Lists points-exchange records. Each row shows a title image, the goods name, the points gained
 * or spent with the suffix "积分" (points), and the time text. Only the image view is cached in the
 * row's tag; the three text views are found by id on each bind, and both the new-row and
 * recycled-row branches write all four fields.
 */
package com.dordato.hxapp.client.activity.personinfo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.bean.MyIntegral;
import com.dordato.hxapp.client.utils.ImageLoadUtil;

import java.util.LinkedList;

public class ExchangeRecordAdapter extends BaseAdapter {
	private LinkedList<MyIntegral.Data> list;
	private Context context;
	/**
	 * Set anew on each getView call before it is used.
	 */
	private ViewHolder holder;

	public ExchangeRecordAdapter(LinkedList<MyIntegral.Data> list, Context context) {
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
		if (convertView == null) {
			holder = new ViewHolder();
			convertView =LayoutInflater.from(context).inflate(
					R.layout.exchange_record_item_layout, null);
			TextView integralGoodsName = (TextView) convertView.findViewById(R.id.integralGoodsName);
			TextView integralGetOrExpense = (TextView) convertView.findViewById(R.id.integralGetOrExpense);
			TextView integralGetOrExpenseTime = (TextView) convertView.findViewById(R.id.integralGetOrExpenseTime);
			holder.titleImg=(ImageView) convertView.findViewById(R.id.titleImg);
			ImageLoadUtil.loadImage(list.get(position).getTitleImg(), holder.titleImg);
			integralGoodsName.setText(list.get(position).getIntegralGoodsName());
			// The points value is appended to its suffix as is, e.g. 50 displays as "50积分".
			integralGetOrExpense.setText(list.get(position).getIntegralGetOrExpense() + "积分");
			integralGetOrExpenseTime.setText(list.get(position)
						.getIntegralGetOrExpenseTime());
				
			
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
			holder.titleImg=(ImageView) convertView.findViewById(R.id.titleImg);
			TextView integralGoodsName = (TextView) convertView.findViewById(R.id.integralGoodsName);
			TextView integralGetOrExpense = (TextView) convertView.findViewById(R.id.integralGetOrExpense);
			TextView integralGetOrExpenseTime = (TextView) convertView.findViewById(R.id.integralGetOrExpenseTime);
			// On the recycled path a null goods name and a null image address are replaced with
			// empty strings before use.
			integralGoodsName.setText(list.get(position).getIntegralGoodsName() == null ? ""
					: list.get(position).getIntegralGoodsName());
			integralGetOrExpense.setText(list.get(position).getIntegralGetOrExpense() + "积分");
			integralGetOrExpenseTime.setText(list.get(position)
						.getIntegralGetOrExpenseTime());
			
			ImageLoadUtil.loadImage(list.get(position).getTitleImg()==null?"":list.get(position).getTitleImg(), holder.titleImg);
		}
		
		
		return convertView;
	}

	private static class ViewHolder {
		ImageView titleImg;
	}

	/**
	 * Returns the live list, so callers can append records and then refresh the view.
	 */
	public LinkedList<MyIntegral.Data> getList() {
		return list;
	}

	/**
	 * Swaps in a new list by reference; the next bind reads from it.
	 */
	public void setList(LinkedList<MyIntegral.Data> list) {
		this.list = list;
	}
}
