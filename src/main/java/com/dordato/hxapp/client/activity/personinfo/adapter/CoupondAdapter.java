/*
 * Lists coupons, showing for each its name, its end-of-use date as year-month-day through
 * DateUtil, and its thumbnail loaded by ImageLoadUtil. The row's views are cached in a holder kept
 * as the row's tag.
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
import com.dordato.hxapp.client.bean.TMycoupons;
import com.dordato.hxapp.client.utils.DateUtil;
import com.dordato.hxapp.client.utils.ImageLoadUtil;

import java.util.List;

/**
 * 优惠券Adapter
 */
public class CoupondAdapter extends BaseAdapter {
	private List<TMycoupons.Data> list;
	private Context context;
	/**
	 * Holder of the row being bound; it is a field, but each getView call sets it before use, so
	 * it carries nothing between calls.
	 */
	private ViewHolder holder;
	
	public CoupondAdapter(List<TMycoupons.Data> list, Context context) {
		this.list = list;
		this.context = context;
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
		// The list view only asks for positions below getCount, which is 0 for a null list, so
		// list is non-null whenever a row is built.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.coupon_item_layout, null);
			holder.couponsName = (TextView) convertView.findViewById(R.id.couponsName);
			holder.endUseTime = (TextView) convertView.findViewById(R.id.endUseTime);
			holder.couponsThumbnail=(ImageView) convertView.findViewById(R.id.couponsThumbnail);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A null coupon name is shown as empty text.
		holder.couponsName.setText(list.get(position).getCouponsName() == null ? ""
				: list.get(position).getCouponsName());
		
		// The pattern "yyyy-MM-dd" prints a four-digit year, then a two-digit month and day,
		// joined by hyphens.
		holder.endUseTime.setText(DateUtil.toString(list.get(position).getEndUseTime(),"yyyy-MM-dd"));
		ImageLoadUtil.loadImage(list.get(position).getCouponsThumbnail(), holder.couponsThumbnail);
		return convertView;
	}

	private static class ViewHolder {
		private TextView couponsName;
		private TextView endUseTime;	
		private ImageView couponsThumbnail;
	}
	
}
