/*
 * Shows futures items, inflating a new row for each position. Each row carries a cover image,
 * name, current price with a yuan sign, sold count and a struck-through initial price. The list
 * passed in is used directly and must be non-null, because getCount reads its size.
 */
package com.dordato.hxapp.client.activity.main.adapter;

import android.content.Context;
import android.graphics.Paint;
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

public class FutureAdapter extends BaseAdapter{
	private List<TFutures> listData;
	private Context mContext;
	public FutureAdapter(List<TFutures> listData, Context mContext) {
		this.listData = listData;
		this.mContext = mContext;
	}
	public List<TFutures> getListData() {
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
		View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_future, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.goods_image);
		ImageLoadUtil.loadImage(listData.get(location).getFutruesCoverImg(), imageView);
		TextView goodsName = (TextView) view.findViewById(R.id.goods_name);
		goodsName.setText(listData.get(location).getFutruesName() + "");
		TextView currentPrice = (TextView) view.findViewById(R.id.goods_current_price);
		currentPrice.setText("￥" + listData.get(location).getPrice());
		TextView sold = (TextView) view.findViewById(R.id.goods_sold);
		// Example: a sold quantity of 12 reads "已售:12件".
		sold.setText("已售:" + listData.get(location).getFutruesSoldQuantity() + "件");
		TextView goods_old_price =(TextView) view.findViewById(R.id.goods_old_price);
		// setFlags replaces all of the text paint's flags with strike-through alone.
		goods_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
		// Concatenating with an empty string converts the initial price to text; no currency sign
		// is added here.
		goods_old_price.setText(listData.get(location).getFutruesInitialPrice()+"");
		return view;
	}
}
