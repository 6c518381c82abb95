/*
 * Builds one row of an order list for a single goods entry, chosen by childpos from the order's
 * goods list. Only the first entry of an order (childpos 0) shows the head with shop name and
 * order number, so several rows stack under one header. The status text is always hidden. Without
 * an order, from the image-URL or XML constructors, only the cover image from imgUrl is loaded and
 * the other texts keep their inflated values.
 */
package com.dordato.hxapp.client.activity.personinfo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.bean.TOrder;
import com.dordato.hxapp.client.utils.ImageLoadUtil;

public class UnpayedOrdersItemView extends LinearLayout {

	public UnpayedOrdersItemView(Context context, TOrder order, int childpos) {
		super(context);
		// order and childpos must be set before init, because init reads them while filling the
		// row.
		this.order = order;
		this.childpos = childpos;
		init();
	}

	public UnpayedOrdersItemView(Context context, String imgUrl) {
		super(context);
		this.imgUrl = imgUrl;
		init();
	}
	
	public UnpayedOrdersItemView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public UnpayedOrdersItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	
	private TOrder order;

	private int childpos = 0;

	/**
	 * Shown when there is no order, as the image-URL constructor builds the row.
	 */
	private String imgUrl;

	private void init(){
		View view = LayoutInflater.from(getContext()).inflate(R.layout.unpayed_item_layout, null);
		RelativeLayout order_head = (RelativeLayout ) view.findViewById(R.id.order_head);
		// Rows after the first goods item hide the head; the XML constructors leave childpos at 0,
		// so their head stays visible.
		if(childpos>0 ){
			order_head.setVisibility(View.GONE);
		}
		TextView shopName = (TextView) view.findViewById(R.id.shopName);
		TextView order_status = (TextView) view.findViewById(R.id.order_status);
		order_status.setVisibility(View.GONE);
		TextView orderId = (TextView) view.findViewById(R.id.orderId);
		// Without an order (the image-URL and XML constructors) the texts stay as inflated.
		if (order != null) {
			shopName.setText(order.getShopName()+"");
			orderId.setText("订单号："+order.getOrderSerialNumber());
		}
		ImageView imageUrl = (ImageView) view.findViewById(R.id.imageUrl);
		// When an order is present the image comes from its goods entry below instead of imgUrl.
		if (order == null) {
			ImageLoadUtil.loadImage(imgUrl, imageUrl);
		}
		TextView description = (TextView) view.findViewById(R.id.description);
		TextView price = (TextView) view.findViewById(R.id.price);
		TextView num = (TextView) view.findViewById(R.id.num);
		try {
			// A childpos past the end of the goods list throws IndexOutOfBoundsException, which
			// the catch absorbs: for an order with 2 goods, childpos 2 leaves image and texts
			// unset. An order whose goods list is null gets no image at all.
			if (order!=null&&order.getOrderGoods()!=null&&order.getOrderGoods().get(childpos) != null) {
				ImageLoadUtil.loadImage(order.getOrderGoods().get(childpos).getGoodsCoverImg() , imageUrl);
				description.setText(order.getOrderGoods().get(childpos).getGoodsName()+"");//实际名称
				price.setText(order.getOrderGoods().get(childpos).getStrikePrice()+"");//价格
				// A purchase quantity of 3 shows as "X3".
				num.setText("X"+order.getOrderGoods().get(childpos).getPurchaseQuantity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The row is added even if filling it failed, so the list always receives a view.
		this.addView(view);
	}
	
}
