/*
 * Shows one shop's cart items with a shop-level select-all checkbox and an edit toggle.
 * setShopCarDatas must run first, because it creates the adapter that the other methods read. The
 * adapter's callbacks drive the rest. A goods change recomputes the total of the selected items
 * into currentItemPrice, notifies the OnPriceChangedListener, and then syncs the shop checkbox
 * with the item selections. A delete request goes to the server through AsyncNetUtil, and the
 * local list is changed only when the server reports success.
 */
package com.dordato.hxapp.client.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.adapter.ShopCarAdapter;
import com.dordato.hxapp.client.bean.TShopcarts;
import com.dordato.hxapp.client.json.BaseResponce;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;
import com.dordato.hxapp.client.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class MyShopCarView extends LinearLayout {

	private MyListView listView;
	private TShopcarts tShopCarts;
	private ShopCarAdapter adapter;
	private CheckBox go_business;
	/**
	 * This is the sum of sold price times count over the selected items. It is rewritten by
	 * caculatePrice and read through getCurrentItemPrice.
	 */
	private double currentItemPrice=0;
	private OnPriceChangedListener onPriceChangedListener;
	
	public MyShopCarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public MyShopCarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public MyShopCarView(Context context) {
		super(context);
	}
	public void setOnPriceChangedListener(OnPriceChangedListener onPriceChangedListener){
		this.onPriceChangedListener=onPriceChangedListener;
	}

	public void setShopCarDatas(TShopcarts tShopCarts) {
		this.tShopCarts=tShopCarts;
		View view=LayoutInflater.from(getContext()).inflate(R.layout.layou_shopcar, null);
		 listView=(MyListView) view.findViewById(R.id.confirm_order_listview);
		 go_business=(CheckBox) view.findViewById(R.id.go_business);
		 go_business.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking the box selects every item. Unchecking it clears the items only when
				// all of them were selected. Unchecking can also come from onCheckedChanged after
				// one item was deselected. In that case not all items are selected, so the other
				// items keep their selection.
				if(isChecked){
					if(adapter!=null){
						adapter.setSelectedAllFlag(isChecked);
						adapter.notifyDataSetChanged();
					}
				}else{
					onUnSelecedAll();
				}
			}
		});
		 go_business.setText(tShopCarts.getShopName());
		// The list is copied into an ArrayList because Arrays.asList returns a fixed-size list.
		// deleteCartItem later removes entries from this list.
		List<TShopcarts> list=new ArrayList<TShopcarts>();
		list.addAll(Arrays.asList(tShopCarts.getShopcarts()));
		for(TShopcarts t:list){
			// An item with a null quantity starts with a count of 1.
			t.setGoods_count(t.getQuantity()==null?1:t.getQuantity().intValue());
		}
		adapter=new ShopCarAdapter(list, getContext());
		adapter.setGoodsChangedListener(new ShopCarAdapter.GoodsChangedListener() {
			
			@Override
			public void onGoodsChanged() {
				// The price is recomputed before the checkbox is synced. A programmatic change to
				// the checkbox can fire its listener, which may change the selections.
				caculatePrice();
				onCheckedChanged();
			}

			@Override
			public void deleteItem(TShopcarts shopCarts) {
				deleteCartItem(shopCarts);
				
			}
		});
		listView.setAdapter(adapter);
		ToggleButton toggleBtn=(ToggleButton) view.findViewById(R.id.edit_toggle);
		toggleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				adapter.setEditFlag(isChecked);
			}
		});
		addView(view);
	}
	
	/**
	 * Clears all selections only if every item is currently selected. An empty list counts as all
	 * selected.
	 */
	private void onUnSelecedAll(){
		boolean flagSeletedAll=true;
		for(TShopcarts t:adapter.getListData()){
			if(!t.isSelectedFlag()){
				flagSeletedAll=false;
				break;
			}
		}
		if(flagSeletedAll){
			adapter.setSelectedAllFlag(false);
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Ticks the shop checkbox exactly when every item is selected. An empty list ticks it.
	 */
	private void onCheckedChanged(){
		boolean flagSeletedAll=true;
		for(TShopcarts t:adapter.getListData()){
			if(!t.isSelectedFlag()){
				flagSeletedAll=false;
				break;
			}
		}
		go_business.setChecked(flagSeletedAll);
	}

	public List<TShopcarts> getListData() {
		return adapter.getListData();
	}
	/**
	 * Setting the checkbox fires its listener. The adapter flag is also set directly, which covers
	 * unchecking while only some items are selected, since the listener leaves the items alone in
	 * that case.
	 */
	public void setCheckBoxChecked(boolean flag){
		if(go_business!=null){
			go_business.setChecked(flag);
			if(adapter!=null){
				adapter.setSelectedAllFlag(flag);
			}
		}
	}
	/**
	 * Example: two selected items at 2.5 × 3 and 4 × 1, plus one unselected item, give 7.5 + 4 =
	 * 11.5. The listener is notified only when the adapter exists.
	 */
	private void caculatePrice(){
		double price=0;
		if(adapter!=null){
			for(TShopcarts t:adapter.getListData()){
				if(t.isSelectedFlag()){
					price=price+t.getSoldPrice()*t.getGoods_count();
				}
			}
			currentItemPrice=price;
			if(onPriceChangedListener!=null){
				onPriceChangedListener.onPriceChanged();
			}
		}
	}
	public double getCurrentItemPrice(){
		return currentItemPrice;
	}
	public  interface OnPriceChangedListener {
		void onPriceChanged();
		void onItemDeleted();
	}
	/**
	 * 从购物车删除商品
	 * 
	 * @param shopCarts
	 */
	private void deleteCartItem(final TShopcarts shopCarts) {
		// Builds the request for the "modityShopcart" call. It identifies the entry by its cart id
		// and uses type "-1".
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("shopcartid", "" + shopCarts.getCarid());
		params.put("type", "-1");
		params.put("number ", "");

		// The progress dialog is already shown when it is passed to AsyncNetUtil.
		new AsyncNetUtil("modityShopcart", params, showProgressDialog("正在删除购物车")) {
			@Override
			public void onResult(String string) {
				// An empty response is treated as a failure, and the list is left unchanged.
				if (StringUtil.StringEmpty(string)) {
					ToastUtil.getInstance().showToast(MyShopCarView.this.getContext(),
							"删除失败，请重试");
				} else {
					BaseResponce bp = JsonUtils.fromJson(string,
							BaseResponce.class);
					if (bp.isSuccess()) {
						// The item is removed locally only after the server reports success, and
						// the price is summed again. The listener hears onItemDeleted only when the
						// shop has no items left.
						adapter.getListData().remove(shopCarts);
						adapter.notifyDataSetChanged();
						caculatePrice();
						if(adapter.getListData()==null||adapter.getListData().size()==0){
							if(onPriceChangedListener!=null){
								onPriceChangedListener.onItemDeleted();
							}
						}
					} else {
						ToastUtil.getInstance().showToast(MyShopCarView.this.getContext(),
								"删除失败，请重试");
					}
				}
			}
		}.execute();
	}
	/**
	 * Creates the dialog with this view's context, shows it at once and returns it to the caller.
	 */
	public MyProgressDialog showProgressDialog(String message) {
		MyProgressDialog progressDialog = new MyProgressDialog(getContext());
		progressDialog.setMessage(message);
		progressDialog.show();
		return progressDialog;
	}

}
