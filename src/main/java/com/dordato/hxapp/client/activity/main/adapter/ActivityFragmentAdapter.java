/*
 * Binds a list of TSeckillGroupon items to list rows, one row per item, and reuses recycled row
 * views through a ViewHolder kept in each view's tag. The constructor fixes the backing list, and
 * getCount and getItem read that list by position. getView fills the image, name, current price,
 * stock, sold count and struck-through original price for a position. getListData returns the live
 * list, so changes made through it appear once the list is redrawn.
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

import java.util.ArrayList;
import java.util.List;

public class ActivityFragmentAdapter extends BaseAdapter {

    /**
     * Never null after construction, which lets getCount and getItem skip null checks.
     */
    private List<TSeckillGroupon> listData;
    private Context mContext;
	
	
	/**
	 * A null list is replaced with an empty ArrayList, so the adapter then reports zero rows.
	 */
	public ActivityFragmentAdapter(List<TSeckillGroupon> listData,Context mContext) {
		super();
	    if (listData!=null) {
			this.listData = listData;
		}else {
			this.listData = new ArrayList<>();
		}
		
		this.mContext = mContext;
	}
	
	public List<TSeckillGroupon> getListData() {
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
		// Ids follow positions, not items, so an item's id changes when items before it are
		// inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
          ViewHolder holder;
		  // A null convertView means no recycled row is available, so a row is inflated and its
		  // child views are cached in a ViewHolder stored as the tag. Otherwise that tag is read
		  // back, which avoids repeated findViewById calls.
		  if (convertView==null) {
			     convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_activity_fragment, null);
			     holder = new ViewHolder();	
		         holder.imageView =(ImageView) convertView.findViewById(R.id.goods_image);
		         holder.goodsName =(TextView) convertView.findViewById(R.id.goods_name);
		         holder.goodsDescribtion = (TextView) convertView.findViewById(R.id.goods_describtion);
		         holder.goodsPrise =(TextView) convertView.findViewById(R.id.goods_prise);
		         holder.goodsPriseGray = (TextView) convertView.findViewById(R.id.goods_prise_gray);
		         holder.goodsCount = (TextView) convertView.findViewById(R.id.goods_count);
		         holder.goodsSold = (TextView)convertView.findViewById(R.id.goods_sold);
		         convertView.setTag(holder);
		    }else {
			    holder =(ViewHolder) convertView.getTag();
		    }
		  
		  // Applied on every bind, so both new and recycled rows show the original price struck
		  // through.
		  holder.goodsPriseGray.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG); //中间线;
		  
		  ImageLoadUtil.loadImage(listData.get(position).getGoodsCoverImg(), holder.imageView);
		  // Appending an empty string turns the value into text, so a null name shows as the word
		  // null instead of throwing.
		  holder.goodsName.setText(listData.get(position).getGoodsName()+"");
		  holder.goodsPrise.setText(listData.get(position).getCurrentPrice()+"");
		  holder.goodsCount.setText("库存:"+listData.get(position).getSurplusAmount()+"件");
		  holder.goodsSold.setText("已售:"+listData.get(position).getSalesQuantity()+"件");
		  // The original price gets the yuan sign, while the current price above is shown without
		  // it.
		  holder.goodsPriseGray.setText("￥"+listData.get(position).getGoodsPrice());
		  // The description is always cleared, which also wipes any text left on a recycled row.
		  holder.goodsDescribtion.setText("");
		  
		  return convertView;
	}
	
	/**
	 * Holds the child views of one inflated row; it is created once per inflation and travels with
	 * that row when it is recycled.
	 */
	class ViewHolder {
		ImageView imageView;
		TextView  goodsName;
		TextView  goodsDescribtion;
		TextView  goodsPrise;
		TextView  goodsCount;
		TextView  goodsSold;
		TextView  goodsPriseGray;
	}
	
}
