/*
 * Shows a seller's goods in recycled rows, each with an image, a price and a name. Taps on a row's
 * click area are reported to OnAdapterItemClickListener with the row position. A null list is
 * replaced by an empty ArrayList, so the list starts with zero rows rather than failing.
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
import com.dordato.hxapp.client.bean.TShopGoods;
import com.dordato.hxapp.client.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

public class PersonalSailAdapter extends BaseAdapter{
	private List<TShopGoods> listData;
	private Context mContext;
	private OnAdapterItemClickListener onItemClickListener;
	/**
	 * Page counter kept for callers; it starts at 1 and is never read inside this adapter.
	 */
	private int currentPage=1;
	
	public int getCurrentPage() {
		return currentPage;
	}
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}
	public void setOnItemClickListener(
			OnAdapterItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}
	
	public PersonalSailAdapter(List<TShopGoods> listData, Context mContext) {
		// Substituting an empty list keeps getCount and getListData usable when no data is given.
		if(listData != null)
			this.listData = listData;
		else
			this.listData = new ArrayList<TShopGoods>();
		this.mContext = mContext;
	}

	public List<TShopGoods> getListData() {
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
		ViewHolder holder;
		// The layout is inflated and its views looked up once per row view, then kept in the tag
		// for reuse.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.adapter_personal_sail, null);
			holder.clickView = convertView.findViewById(R.id.click);
			holder.imageview = (ImageView) convertView
					.findViewById(R.id.goods_image);
			holder.goodsPrice = (TextView) convertView
					.findViewById(R.id.goods_prise);
			holder.goods_name = (TextView) convertView
					.findViewById(R.id.goods_name);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		ImageLoadUtil.loadImage(listData.get(location).getGoodsCoverImg(), holder.imageview);
		// The price shows as ￥ plus the value's default text form, with no rounding; 9.9 reads
		// "￥9.9".
		holder.goodsPrice.setText("￥" + listData.get(location).getSoldPrice());
		holder.goods_name.setText(listData.get(location).getGoodsName());
		// A new listener replaces the old one on each bind, so a recycled row reports the position
		// it currently shows.
		holder.clickView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(onItemClickListener != null){
					// Only the position is passed; the caller resolves the item, for example
					// through getListData().
					onItemClickListener.onItemClicked(location);
				}
			}
		});
		return convertView;
	}
	
	class ViewHolder{
		ImageView imageview;
		View clickView;
		TextView goodsPrice;
		TextView goods_name;
	}
	
	public interface OnAdapterItemClickListener{
		void onItemClicked(int location);
	}
}
