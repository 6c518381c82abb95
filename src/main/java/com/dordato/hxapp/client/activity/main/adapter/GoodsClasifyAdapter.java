/*
 * Lists shop goods in recycled rows. Each row shows the image, name, a two-decimal price, a
 * struck-through original price and the sold count. Taps on each row's buy button go to the
 * BuyListener with the item at that position. addData appends a batch and refreshes the list.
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
import com.dordato.hxapp.client.bean.TShopGoods;
import com.dordato.hxapp.client.utils.ImageLoadUtil;
import com.dordato.hxapp.client.utils.StringUtil;

import java.util.List;

public class GoodsClasifyAdapter extends BaseAdapter{
	private List<TShopGoods> listData;
	private Context mContext;
	private BuyListener buyListener;
	
	public void setBuyListener(BuyListener buyListener) {
		this.buyListener = buyListener;
	}

	public GoodsClasifyAdapter(List<TShopGoods> listData, Context mContext) {
		this.listData = listData;
		this.mContext = mContext;
	}
	public List<TShopGoods> getListData() {
		return listData;
	}
	
	/**
	 * Any exception stops the loop silently; items already appended stay, and notifyDataSetChanged
	 * still runs, including when the array is null.
	 */
	public void addData(TShopGoods ts[]){
		try {
			for(TShopGoods t:ts){
				listData.add(t);
			}
		} catch (Exception e) {
		}
		notifyDataSetChanged();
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_goods_classify, null);
			holder = new ViewHolder();
			holder.image = (ImageView) convertView.findViewById(R.id.goods_image);
			holder.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
			holder.soldPrice = (TextView) convertView.findViewById(R.id.goods_current_price);
			holder.oldPrice = (TextView) convertView.findViewById(R.id.goods_old_price);
			holder.soldCount = (TextView) convertView.findViewById(R.id.sold_count);
			holder.buy = convertView.findViewById(R.id.buy);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}
		// Applied on every bind; setFlags replaces the paint's flags with strike-through alone.
		holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); 
		
		ImageLoadUtil.loadImage(listData.get(location).getGoodsCoverImg(), holder.image);
		holder.goodsName.setText(listData.get(location).getGoodsName());
		// Example: a sold price of 12.5 is formatted as "￥12.50".
		holder.soldPrice.setText("￥"+String.format("%.2f", listData.get(location).getSoldPrice()));
		// The original price is first turned into text; when StringUtil.StringEmpty returns true
		// for it the field is cleared, otherwise it gets a ￥ prefix.
		holder.oldPrice.setText(StringUtil.StringEmpty(listData.get(location).getGoodsPrice()+"")?"":"￥" + listData.get(location).getGoodsPrice());
		holder.soldCount.setText("已售"+listData.get(location).getSoldCount());
		// A new listener replaces the old one on each bind, so a recycled row reports the position
		// it currently shows.
		holder.buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(buyListener != null){
					// The item is looked up in the list when the tap happens, not when the row is
					// bound.
					buyListener.onBuy(getListData().get(location));
				}
			}
		});
		return convertView;
	}
	
	public interface BuyListener{
		void onBuy(TShopGoods tg);
	}
	
	class ViewHolder{
		TextView goodsName;
		ImageView image;
		TextView soldPrice;
		TextView oldPrice;
		TextView soldCount;
		View buy;
	}
}
