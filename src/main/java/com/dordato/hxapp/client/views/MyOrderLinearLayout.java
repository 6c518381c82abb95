/*
 * Shows one shop's goods as an order-confirmation block. Each setData call inflates a new block (a
 * shop-name header and a list), attaches a ConfirmOrdersAdapter and appends the block to this
 * layout, so repeated calls stack blocks. Once at setup, and again whenever the adapter reports a
 * count change, getCurrenMoney copies each item's sold price and buy count into parallel arrays.
 * It passes these arrays to the OnMoneyChangedListener, which works out the total. Set the
 * listener before setData, or the first report is skipped.
 */
package com.dordato.hxapp.client.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.adapter.ConfirmOrdersAdapter;
import com.dordato.hxapp.client.bean.TShop;
import com.dordato.hxapp.client.bean.TShopGoods;
import com.dordato.hxapp.client.json.BuyItNowBean;
import com.dordato.hxapp.client.json.BuyItNowBeanGouwc;
import com.dordato.hxapp.client.utils.StringUtil;

import java.util.List;

public class MyOrderLinearLayout extends LinearLayout {

	private MyListView listview;
	private ConfirmOrdersAdapter adapter;
	private TShop shop;
	 private  double lastPayMoney = 0;
	private OnMoneyChangedListener onMoneyChangedListener;
	private List<TShopGoods> listData;
	private BuyItNowBean bnb;
	public MyOrderLinearLayout(Context context) {
		super(context);
	}
	public MyOrderLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public MyOrderLinearLayout(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
	 @Override 
	    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) { 
	        // Measures the height as AT_MOST a very large size, so the layout grows to fit all its
	        // children instead of being clipped by the parent's limit. The size is shifted right
	        // by 2 because a MeasureSpec keeps its mode in the top two bits.
	        int mExpandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, 
	                MeasureSpec.AT_MOST); 
	        super.onMeasure(widthMeasureSpec, mExpandSpec); 
	      
	    }	
	 
	 	public void setOnMoneyChangedListener(OnMoneyChangedListener onMoneyChangedListener) {
			this.onMoneyChangedListener = onMoneyChangedListener;
		}
	@SuppressWarnings("deprecation")
	public void setData(TShop shop, List<TShopGoods> list,  BuyItNowBean bnb) {//商品订单
		this.shop=shop;
		this.listData=list;
		this.bnb=bnb;
		View view=LayoutInflater.from(getContext()).inflate(R.layout.layout_order, null);
		TextView tv=(TextView) view.findViewById(R.id.go_business);
		tv.setText(shop.getShopName());
		tv.setOnClickListener(new  OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		listview=(MyListView) view.findViewById(R.id.confirm_order_listview);
		adapter=new ConfirmOrdersAdapter(list, getContext(), "");
		listview.setAdapter(adapter);
		adapter.setOnCountChangedListener(new ConfirmOrdersAdapter.OnCountChangedListener() {
			
			@Override
			public void onCountChanged() {
				getCurrenMoney();
			}
		});
		getCurrenMoney();
		addView(view);
	}

	/**
	 * Used for the cart path: it takes only a shop name and gives the adapter the mode string "1".
	 */
	public void setData(String shopName,List<TShopGoods> list, BuyItNowBeanGouwc bnb) {//购物车
		for (TShopGoods t : list) {
			// In this path each item's buy count is seeded from its sold count before the adapter
			// reads the list.
			t.setBuyCount(t.getSoldCount());
		}
		this.listData = list;
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.layout_order, null);
		TextView tv = (TextView) view.findViewById(R.id.go_business);
		tv.setText(shopName);
		tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		listview = (MyListView) view.findViewById(R.id.confirm_order_listview);
		adapter = new ConfirmOrdersAdapter(list, getContext(),"1");
		listview.setAdapter(adapter);
		adapter.setOnCountChangedListener(new ConfirmOrdersAdapter.OnCountChangedListener() {

			@Override
			public void onCountChanged() {
				getCurrenMoney();
			}
		});
		getCurrenMoney();
		addView(view);
	}

	/**
	 * Does nothing until a setData call has created the adapter. It always reads the adapter's
	 * current list, so count edits made through the adapter are reflected.
	 */
	private void getCurrenMoney() {
		if(adapter!=null){
			double count=0;
			// prices[i] and buyNum[i] both describe item i. An empty list still produces two empty
			// arrays, which are passed to the listener.
			double[] prices=new double[adapter.getList().size()];
			int[] buyNum=new int[adapter.getList().size()];
			for(int i=0;i<adapter.getList().size();i++){
				TShopGoods t=adapter.getList().get(i);
				prices[i]=t.getSoldPrice();
				buyNum[i]=t.getBuyCount();
			}
			if(onMoneyChangedListener!=null){
				onMoneyChangedListener.onMoneyChanged(prices, buyNum);
			}
			lastPayMoney=count;
		}
	}
	private void setTextViewText(String text,TextView tv){
		if(!StringUtil.StringEmpty(text)){
			tv.setText(text);
		}
	}
	public List<TShopGoods> getShopGoods(){
		// Returns null if no setData call has been made yet.
		return adapter==null?null:adapter.getList();
	}
	/**
	 * Receives the raw per-item prices and counts rather than a total, so the receiver decides how
	 * to combine them.
	 */
	public  interface OnMoneyChangedListener {
		void onMoneyChanged(double[] prices, int[] buyNum);
	}
}
