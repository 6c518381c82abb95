/*
 * Lists goods for order confirmation, showing the image, sold price, name and a quantity with
 * minus and plus buttons. The text in each row's quantity view is the working value. Each button
 * press parses that text, changes it, and writes the result back both to the text and to the
 * item's buy count. It then calls OnCountChangedListener. When type is "1" the row is read-only:
 * the buttons are hidden and the sold count is shown instead.
 */
package com.dordato.hxapp.client.activity.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.bean.TShopGoods;
import com.dordato.hxapp.client.utils.ImageLoadUtil;

import java.util.List;

@SuppressLint("CutPasteId")
public class ConfirmOrdersAdapter extends BaseAdapter {

	private List<TShopGoods> list;
	private Context context;
	private OnCountChangedListener onCountChangedListener;
	/**
	 * Mode flag compared with "1" in getView; any other value gives rows with an editable
	 * quantity.
	 */
	private String type="";

	public ConfirmOrdersAdapter(List<TShopGoods> list, Context context,String type) {
		super();
		this.list = list;
		this.context = context;
		this.type=type;
	}

	public List<TShopGoods> getList() {
		return list;
	}

	public void setOnCountChangedListener(
			OnCountChangedListener onCountChangedListener) {
		this.onCountChangedListener = onCountChangedListener;
	}

	@Override
	public int getCount() {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is unused, so each row's listeners
		// capture only that row's views and position.
		View view = LayoutInflater.from(context).inflate(
				R.layout.confirm_orders_item_layout, null);
		
		final TextView goodsCountTextview = (TextView) view.findViewById(R.id.confirm_goods_count);  //商品数量
				
		ImageView imageView = (ImageView) view.findViewById(R.id.goods_image);
		LinearLayout layout  =  (LinearLayout) view.findViewById(R.id.linearLayout);
		
		ImageLoadUtil.loadImage(list.get(position).getGoodsCoverImg(), imageView);
		
		TextView price = (TextView) view.findViewById(R.id.goods_price);
		price.setText("￥" + list.get(position).getSoldPrice());

		TextView title_goods = (TextView) view.findViewById(R.id.title_goods);
		title_goods.setText(list.get(position)
				.getGoodsName());

		ImageView minus_button = (ImageView) view.findViewById(R.id.minus_button);
		
		// A buy count of 0 is shown as 1, while the item's buy count itself stays 0 until a button
		// is pressed.
		goodsCountTextview.setText(list.get(position).getBuyCount()==0?"1":list.get(position).getBuyCount()+"");
		minus_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The current quantity is read back from the displayed text, so the writes below
				// keep the text and the buy count equal.
				int count = Integer.parseInt(goodsCountTextview.getText()+"");
				// The quantity never drops below 1: from 3 a press gives 2, and from 1 it stays at
				// 1, but the listener is still called in both cases.
				if (count > 1) {
					count -= 1;
					goodsCountTextview.setText(count + "");
					list.get(position).setBuyCount(count);
				} else {
					count = 1;
					goodsCountTextview.setText(count + "");
					list.get(position).setBuyCount(count);
				}

				if (onCountChangedListener != null) {
					onCountChangedListener.onCountChanged();
				}
			}

		});

		ImageView plus_button = (ImageView) view.findViewById(R.id.plus_button);
		plus_button.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// There is no upper limit: from 5 a press gives 6.
				int count = Integer.parseInt(goodsCountTextview.getText()+"");
				count += 1;
				goodsCountTextview.setText(count + "");
				list.get(position).setBuyCount(count);

				if (onCountChangedListener != null) {
					onCountChangedListener.onCountChanged();
				}

			}

		});
		// Runs after the quantity text was set, so for bought goods the sold count replaces the
		// buy count in that text.
		if (type.equals("1")) {     //已购买
			
			minus_button.setVisibility(View.GONE);
			plus_button.setVisibility(View.GONE);
			goodsCountTextview.setText(list.get(position).getSoldCount()+"");
		}
		
		return view;
	}

	public interface OnCountChangedListener {
		public void onCountChanged();
	}

}
