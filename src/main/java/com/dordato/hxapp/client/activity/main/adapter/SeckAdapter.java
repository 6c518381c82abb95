/*
 * Shows flash-sale goods from a list of TSeckillGroupon, binding image, name, current and original
 * price, total quantity and sold count into recycled rows through a ViewHolder. A single
 * RightNowListener, registered after construction, receives the item whose grab button was tapped;
 * without one, taps do nothing.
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
import com.dordato.hxapp.client.bean.TSeckillGroupon;
import com.dordato.hxapp.client.utils.ImageLoadUtil;

import java.util.List;

public class SeckAdapter extends BaseAdapter{
	
	private List<TSeckillGroupon> listData;
	private Context mContext;
	private RightNowListener rightNowListener;
	
	public SeckAdapter(List<TSeckillGroupon> listData, Context mContext) {
		this.listData = listData;
		this.mContext = mContext;
	}
	
	public List<TSeckillGroupon> getListData(){
		return listData;
	}
	
	public void setRightNowListener(RightNowListener rightNowListener){
		this.rightNowListener = rightNowListener;
	}

	@Override
	public int getCount() {
		// listData must be non-null, since its size is read directly.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		final int location = position;
		ViewHolder holder;
		// Views are looked up once per new row and cached in the tag; recycled rows reuse the
		// holder and are fully rebound below.
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_seck_item, null);
			holder = new ViewHolder();
			holder.headImage = (ImageView) convertView.findViewById(R.id.goods_image);
			holder.goodsName = (TextView) convertView.findViewById(R.id.goods_name);
			holder.currentPrice = (TextView) convertView.findViewById(R.id.goods_current_price);
			holder.oldPrice = (TextView) convertView.findViewById(R.id.goods_old_price);
			holder.goodsSum = (TextView) convertView.findViewById(R.id.goods_total_count);
			holder.goodsSold = (TextView) convertView.findViewById(R.id.goods_sold);
			holder.getRightNow = (ImageView) convertView.findViewById(R.id.get_right_now);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		// The listener is replaced on every bind, so a recycled row reports the item at its
		// current position rather than the one it first showed.
		holder.getRightNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(rightNowListener != null){
					rightNowListener.onClickedRightNow(listData.get(location));
				}
			}
		});
		// Marks the original goods price with a strike-through; this is set on every bind because
		// the row may be recycled.
		holder.oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG ); 
		ImageLoadUtil.loadImage(listData.get(position).getGoodsCoverImg(), holder.headImage);
		holder.goodsName.setText(listData.get(position).getGoodsName()+"");
		holder.currentPrice.setText("￥"+listData.get(position).getCurrentPrice());
		holder.goodsSum.setText("共:"+listData.get(position).getDeliquty());
		holder.goodsSold.setText("已售:"+listData.get(position).getSalesQuantity()+"件");
		holder.oldPrice.setText("￥"+listData.get(position).getGoodsPrice());
		return convertView;
	}
	
	/**
	 * Caches one row's child views so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder{
		ImageView headImage;
		TextView goodsName;
		TextView currentPrice;
		TextView oldPrice;
		TextView goodsSum;
		TextView goodsSold;
		ImageView getRightNow;
	}
	
	/**
	 * 刚需秒杀回调
	 */
	public interface RightNowListener{
		/**
		 * Receives the TSeckillGroupon of the tapped row.
		 */
		void onClickedRightNow(TSeckillGroupon groupon);
	}
	
}
