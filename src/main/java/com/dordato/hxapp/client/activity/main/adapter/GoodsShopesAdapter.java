/*
 * Shows futures listings, inflating a new row on each call. Each row carries the owner's name,
 * contact phone, cover image, futures name, a sell price and purchase details. Every text field
 * goes through setTextViewText, which swallows any failure so a missing view leaves that field
 * untouched. addListDatas appends a batch and refreshes, but only when the list exists.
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
import com.dordato.hxapp.client.bean.TMyfutures;
import com.dordato.hxapp.client.utils.ImageLoadUtil;
import com.dordato.hxapp.client.utils.StringUtil;

import java.util.Arrays;
import java.util.List;

public class GoodsShopesAdapter extends BaseAdapter{
	private List<TMyfutures> listData;
	private Context mContext;
	public GoodsShopesAdapter(List<TMyfutures> listData, Context mContext) {
		this.listData = listData;
		this.mContext = mContext;
	}
	public void addListDatas(TMyfutures t[]){
		// With a null list nothing is added and no refresh happens.
		if(listData!=null){
			listData.addAll(Arrays.asList(t));
			notifyDataSetChanged();
		}
	}
	public List<TMyfutures> getListData() {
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
		View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_goods_shops, null);
		TMyfutures myFutures = listData.get(location);
		setTextViewText(myFutures.getUserName(), R.id.shop_name, view);//名字
		// When StringUtil.StringEmpty returns true for the contact number, "无" is shown in its
		// place.
		setTextViewText("联系电话:" + (StringUtil.StringEmpty(myFutures.getContactnumber())?"无":myFutures.getContactnumber()), R.id.phone, view);
		ImageView image = (ImageView) view.findViewById(R.id.shop_image);
		ImageLoadUtil.loadImage(myFutures.getFutruesCoverImg(), image);//图片
		setTextViewText(myFutures.getFutruesName(), R.id.futures_shop_name, view);//期货名字
		// A sell price that is null or equal to the text "null" is shown as "不卖"; anything else
		// gets a ￥ prefix.
		if(myFutures.getSellPrice() == null || myFutures.getSellPrice().equals("null")){
			setTextViewText("不卖", R.id.shop_goods_price, view);
		}else{
			setTextViewText("￥"+StringUtil.emptyToDefault(""+myFutures.getSellPrice(),""), R.id.shop_goods_price, view);
		}
		// When the purchase quantity is null or the text "null", the line uses "预交易数量" as the
		// emptyToDefault fallback; otherwise it also appends the sell quantity.
		if(myFutures.getPurchaseQuantity() == null || myFutures.getPurchaseQuantity().equals("null")){
			setTextViewText("购买:"+StringUtil.emptyToDefault(""+myFutures.getPurchaseQuantity(), "预交易数量"), R.id.shop_goods_detail, view);
		}else{
			setTextViewText("购买:"+StringUtil.emptyToDefault(""+myFutures.getPurchaseQuantity(), "")+"  预交易数量:"+StringUtil.emptyToDefault(""+myFutures.getSellQuantity(),""), R.id.shop_goods_detail, view);
		}
		
		return view;
	}
	
	/**
	 * Any exception, including a view that is missing or is not a TextView, is caught and the
	 * field is skipped.
	 */
	private void setTextViewText(String text , int viewId , View view){
		try {
			TextView tv = (TextView) view.findViewById(viewId);
			tv.setText(text);
		} catch (Exception e) {
		}
	}
}
