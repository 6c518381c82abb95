/*
 * Builds one goods line of an order detail from the goods entry at childpos of an AppOrderDetail.
 * The line shows a shop name and status header, a cover image, the goods name, price and quantity.
 * Only the first line of an order keeps the header. Tapping the line opens GoodsActivity for that
 * goods entry.
 */
package com.dordato.hxapp.client.activity.personinfo.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.activity.GoodsActivity;
import com.dordato.hxapp.client.bean.AppOrderDetail;
import com.dordato.hxapp.client.bean.TOrderGoods;
import com.dordato.hxapp.client.bean.TShopGoods;
import com.dordato.hxapp.client.utils.ImageLoadUtil;

public class OrdersDetailItemView extends LinearLayout{
	private String shopName;
	private String orderStatus;
	private AppOrderDetail orderDetail;
	/**
	 * This indexes orderDetail.getOrderGoods() and must be within its size.
	 */
	private int childpos;
	private Context context;
	private LinearLayout item_lie;
	/**
	 * Shown when there is no order detail, as the image-url constructor builds the line.
	 */
	private String imgUrl;

	public OrdersDetailItemView(Context context, AppOrderDetail orderDetail, int childpos, String shopName, String orderStatus) {
		super(context);
		this.context = context;
		this.orderDetail = orderDetail;
		this.childpos = childpos;
		this.shopName = shopName;
		this.orderStatus = orderStatus;
		init();
	}

	public OrdersDetailItemView(Context context, String imgUrl) {
		super(context);
		this.imgUrl = imgUrl;
		init();
	}

	public OrdersDetailItemView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public OrdersDetailItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	/**
	 * init reads orderDetail.getOrderGoods() only when orderDetail is set, as the five-argument
	 * constructor sets it. The other constructors leave orderDetail null: the line then shows only
	 * the image url, if any.
	 */
	private void init() {
		View view = LayoutInflater.from(getContext()).inflate(R.layout.order_detail_item_layout, null);
		RelativeLayout order_head = (RelativeLayout) view.findViewById(R.id.order_head);
		// Lines after the first (childpos above 0) hide the shop and status header, so an order
		// shows it once. Constructors that leave childpos at 0 keep the header.
		if (childpos > 0) {
			order_head.setVisibility(View.GONE);
		}
		TextView shopName = (TextView) view.findViewById(R.id.shopName);
		TextView order_status = (TextView) view.findViewById(R.id.order_status);
		order_status.setVisibility(View.VISIBLE);

		TextView orderId = (TextView) view.findViewById(R.id.orderId);
		TextView totalPrice = (TextView) view.findViewById(R.id.total_price);

		shopName.setText(this.shopName);
		// The order id text is always cleared here.
		orderId.setText("");
		// A null status shows as empty text.
		order_status.setText(orderStatus == null ? "" : orderStatus);

		ImageView imageUrl = (ImageView) view.findViewById(R.id.imageUrl);
		TextView description = (TextView) view.findViewById(R.id.description);
		TextView price = (TextView) view.findViewById(R.id.price);
		TextView num = (TextView) view.findViewById(R.id.num);

		if (orderDetail == null) {
			ImageLoadUtil.loadImage(imgUrl, imageUrl);
			addView(view);
			return;
		}
		// Each field rereads the same goods entry, and the click listener reads it again when
		// tapped, so it sees the list as it is at that moment.
		ImageLoadUtil.loadImage(orderDetail.getOrderGoods().get(childpos).getGoodsCoverImg(), imageUrl);

		description.setText(orderDetail.getOrderGoods().get(childpos).getGoodsName());
		price.setText(orderDetail.getOrderGoods().get(childpos).getStrikePrice() + "");
		// Quantity gets an X prefix; 3 becomes "X3".
		num.setText("X" + orderDetail.getOrderGoods().get(childpos).getPurchaseQuantity() + "");

		item_lie = (LinearLayout) view.findViewById(R.id.item_lie);
		item_lie.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, GoodsActivity.class);
				// Only the goods id and the shop goods id are copied into a new TShopGoods, which
				// goes to GoodsActivity as the "TShopGoods" extra.
				TShopGoods t = new TShopGoods();
				TOrderGoods tog = orderDetail.getOrderGoods().get(childpos);
				t.setId(tog.getId());
				t.setShopgoodsid(tog.getShopGoodsId());
				i.putExtra("TShopGoods", t);
				context.startActivity(i);
			}
		});
		addView(view);
	}

}
