/*
 * Fills a shop's detail page. Position 0 is a header built from the AppShop given to the
 * constructor plus the TComment stored first in the list, and every later position is one
 * TShopGoods row. The list is a mixed LinkedList of Object, so each row casts its entry by
 * position. Any exception while binding is swallowed, which leaves that row as it was freshly
 * inflated. setList swaps the backing list, and nothing in the adapter calls notifyDataSetChanged.
 */
package com.dordato.hxapp.client.activity.main.adapter;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.bean.AppShop;
import com.dordato.hxapp.client.bean.TComment;
import com.dordato.hxapp.client.bean.TShopGoods;
import com.dordato.hxapp.client.utils.ImageLoadUtil;
import com.dordato.hxapp.client.views.PinnedSectionListView;

import java.util.LinkedList;

public class ShopDetailAdapter extends BaseAdapter implements PinnedSectionListView.PinnedSectionListAdapter, View.OnClickListener {
	private LinkedList<Object> list;
	private Context context;
	private RadioButton button1;
	private RadioButton button2;
	private RadioButton button3;
	private AppShop appShop;

	public ShopDetailAdapter(Context context,
			FragmentManager fm,
			LinkedList<Object> list,
			AppShop appShop) {
		this.appShop = appShop;
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, and getItem then returns null.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types are declared, while getItemViewType reports type 1 for every position.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return 1;
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only view type 0 counts as a pinned section header when PinnedSectionListView asks about
		// a type.
		if (viewType == 0)
			return true;
		else
			return false;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is never reused. A fresh layout is inflated on every call, because the
		// header and the goods rows use different layouts while every position reports the same
		// view type.
		if (position == 0) {
			//转换视图，修改视图，返回视图(条目为该店铺的基本信息和评论的分数)
			convertView= LayoutInflater.from(context).inflate(R.layout.shop_detail_item_first_layout,null);
			try {
				// Entry 0 must be a TComment; its three average scores fill the header's score
				// fields.
				TComment comment = (TComment) list.get(0);
				ImageView shopImage = (ImageView) convertView.findViewById(R.id.shop_image);
				ImageLoadUtil.loadImage(appShop.getShopHeadImage(), shopImage);
				TextView shopName = (TextView) convertView.findViewById(R.id.shop_name);
				shopName.setText(appShop.getShopName() + "");
				TextView zhiliang = (TextView) convertView.findViewById(R.id.zhiliang);
				zhiliang.setText((comment.getAvgqualityScore()) + "");
				TextView pingxiang = (TextView) convertView.findViewById(R.id.pingxiang);
				pingxiang.setText((comment.getAvgcommentScore()) + "");
				TextView jiliang = (TextView) convertView.findViewById(R.id.jiliang);
				jiliang.setText((comment.getAvgweightScore()) + "");
			} catch (Exception e) {}
		} else {
			convertView = LayoutInflater.from(context).inflate(R.layout.shop_detail_item_layout,null);
			try {
				// An entry that is not a TShopGoods throws ClassCastException here, which is
				// caught below, so the row stays unbound.
				TShopGoods shopGoods = (TShopGoods) list.get(position);
				convertView.findViewById(R.id.buy_goods_button).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
					}
				});
				TextView goodsName = (TextView) convertView.findViewById(R.id.goodsName);
				goodsName.setText(shopGoods.getGoodsName() + "");
				// Without a goods price, the old-price view keeps its layout text and gets no
				// strike-through.
				if (shopGoods.getGoodsPrice() != null) {
					TextView oldPrice = (TextView) convertView.findViewById(R.id.olde_price);
					oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中间横线
					oldPrice.setText("￥" + shopGoods.getGoodsPrice());
				}
				TextView currentPrice = (TextView) convertView.findViewById(R.id.sold_price);
				currentPrice.setText((shopGoods.getSoldPrice()) + "");
				ImageView imageView = (ImageView) convertView.findViewById(R.id.goods_image);
				ImageLoadUtil.loadImage(shopGoods.getGoodsCoverImg(), imageView);
				TextView sold_count =(TextView)convertView.findViewById(R.id.sold_count);
				// Shows "已售" with the sold count when that count is present, otherwise "库存" with
				// the repertory value.
				if(shopGoods.getSoldCount()!=null){
					sold_count.setText("已售"+shopGoods.getSoldCount());
				}else{
					sold_count.setText("库存"+shopGoods.getRepertory());
				}
			} catch (Exception e) {}
		}
		return convertView;
	}

	public LinkedList<Object> getList() {
		return list;
	}

	public void setList(LinkedList<Object> list) {
		this.list = list;
	}

	/**
	 * Makes the three ps_type radio buttons exclusive by checking the clicked one and unchecking
	 * the other two.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ps_type1:
			button1.setChecked(true);
			button2.setChecked(false);
			button3.setChecked(false);
			break;
		case R.id.ps_type2:
			button1.setChecked(false);
			button2.setChecked(true);
			button3.setChecked(false);
			break;
		case R.id.ps_type3:
			button1.setChecked(false);
			button2.setChecked(false);
			button3.setChecked(true);
			break;
		}
	}

}
