/*
 * Lists a shop's goods with cover image, name and selling price. When a row is first inflated, its
 * three views are looked up once into a ViewHolder stored as the row's tag. Every call then
 * refills those views from the goods at that position.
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
import com.dordato.hxapp.client.bean.TShopGoods;
import com.dordato.hxapp.client.utils.ImageLoadUtil;

import java.util.List;

/**
 * 店铺商品列表Adapter。The list is the caller's own, so goods it appends show after
 * notifyDataSetChanged.
 */
public class ShopInfoAdapter extends BaseAdapter {
	private List<TShopGoods> list;
	private Context context;

	public ShopInfoAdapter(List<TShopGoods> list, Context context) {
		this.list = list;
		this.context = context;
	}

	public List<TShopGoods> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Inflation happens only when the list view has no row to recycle.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_shop_info, null);
			holder.goods_image = (ImageView) convertView
					.findViewById(R.id.goods_image);
			holder.goods_name = (TextView) convertView
					.findViewById(R.id.goods_name);
			holder.sold_price = (TextView) convertView
					.findViewById(R.id.sold_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		TShopGoods goods = list.get(position);
		// The image load is issued on every bind, so a recycled row's old cover is replaced by the
		// one for this goods.
		ImageLoadUtil.loadImage(goods.getGoodsCoverImg(), holder.goods_image);
		holder.goods_name.setText(goods.getGoodsName());
		// The price gets a ￥ prefix and is otherwise shown as it is, e.g. 9.9 reads "￥9.9".
		holder.sold_price.setText("￥" + goods.getSoldPrice());
		return convertView;
	}

	/**
	 * Static, so holders keep no reference to the adapter.
	 */
	static class ViewHolder {
		ImageView goods_image;
		TextView goods_name;
		TextView sold_price;
	}
}
