/*
 * Shows every purchased future, a TFutures item, with its cover image, name, purchase price and
 * purchase quantity. Rows are recycled through a ViewHolder stored as the row's tag, and each
 * field is rewritten on every bind. setList appends to the list already held instead of replacing
 * it, so the caller must call notifyDataSetChanged for the ListView to show the added rows.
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
import com.dordato.hxapp.client.bean.TFutures;
import com.dordato.hxapp.client.utils.ImageLoadUtil;

import java.util.List;

/**
 * 我的期货界面 全部期货列表的适配器
 */
public class PurchasedFutureAdapter extends BaseAdapter {

	private Context context;
	private List<TFutures> list;

	public PurchasedFutureAdapter(List<TFutures> list, Context context) {
		this.list = list;
		this.context = context;
	}


	public List<TFutures> getList() {
		return list;
	}

	/**
	 * Adds the items of li to the existing list; if the adapter was built with a null list, li is
	 * dropped and the count stays 0.
	 */
	public void setList(List<TFutures> li) {
		if (null != list) {
			this.list.addAll(li);
		}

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
		ViewHolder viewHolder = null;

		// A new row and holder are made only when no recycled view is offered; otherwise the
		// holder saved earlier is read back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(
					R.layout.purchase_future_item_layout, null);

			viewHolder.imageUrl = (ImageView) convertView
					.findViewById(R.id.imageUrl);
			viewHolder.prodName = (TextView) convertView
					.findViewById(R.id.prodName);
			viewHolder.price = (TextView) convertView.findViewById(R.id.price);
			viewHolder.mun = (TextView) convertView.findViewById(R.id.mun);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TFutures tc = (TFutures) getItem(position);
		if (null != tc) {
			ImageLoadUtil.loadImage(tc.getFutruesCoverImg(),
					viewHolder.imageUrl);
			viewHolder.prodName.setText(tc.getFutruesName());
			// Uses the purchase price and quantity, not the sell values, and a null value prints
			// as "null" after the prefix, for example "￥null".
			viewHolder.price.setText("￥" + tc.getPurchasePrice());
			viewHolder.mun.setText("X" + tc.getPurchaseQuantity());
		}
		return convertView;
	}

	/**
	 * Caches the child views of a row so rebinding skips the findViewById lookups.
	 */
	private static class ViewHolder {
		ImageView imageUrl;
		TextView prodName, price, mun;
	}


}
