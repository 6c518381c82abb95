/*
 * Lists points-mall goods with their cover image, name and points price. getView uses the holder
 * pattern: when a row is first inflated, its three views are looked up once and stored in a
 * ViewHolder tag. A recycled row reads them back from the tag and is then refilled from listData
 * at its position.
 */
package com.dordato.hxapp.client.activity.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.bean.TIntegralGoods;
import com.dordato.hxapp.client.utils.ImageLoadUtil;

import java.util.List;

/**
 * 积分商城商品Adapter: cover image, name and the points each goods costs.
 */
public class IntegralAdapter extends BaseAdapter {
	private List<TIntegralGoods> listData;
	private Context mContext;

	public IntegralAdapter(List<TIntegralGoods> listData, Context mContext) {
		this.listData = listData;
		this.mContext = mContext;
	}

	public List<TIntegralGoods> getListData() {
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
	public View getView(int location, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a fresh row is inflated; a recycled convertView already carries the ViewHolder set
		// by this branch.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_integral, null);
			holder.imageview = (ImageView) convertView
					.findViewById(R.id.goods_image);
			holder.goods_name = (TextView) convertView
					.findViewById(R.id.integralGoodsName);
			holder.jifen_count = (TextView) convertView
					.findViewById(R.id.jifen_count);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TIntegralGoods t = listData.get(location);
		// Every field is set on each call, the image included, so a recycled row never keeps the
		// previous goods' values.
		ImageLoadUtil.loadImage(t.getTitleImg(), holder.imageview);
		holder.goods_name.setText(t.getGoodsName());
		// The points count gets a suffix, e.g. goods needing 200 points read "200积分".
		holder.jifen_count.setText(t.getNeedIntegeral() + "积分");
		return convertView;
	}

	class ViewHolder {
		ImageView imageview;
		TextView goods_name;
		TextView jifen_count;
	}
}
