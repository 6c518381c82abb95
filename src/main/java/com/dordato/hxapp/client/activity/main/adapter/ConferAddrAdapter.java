/*
 * Shows a list of delivery addresses, each row with consignee name, phone, detailed address, a
 * default checkbox and a delete control, and reports user actions through
 * OnAddressSelectedListener. The owner supplies the list, through the constructor or setList, and
 * the listener. getView builds a new row on each call and wires three callbacks that each pass
 * that row's address object. Tapping the address area selects the address, checking the box asks
 * to make it the default, and the delete control asks to remove it.
 */
package com.dordato.hxapp.client.activity.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.bean.TGoodsReceiptAddress;

import java.util.List;

public class ConferAddrAdapter extends BaseAdapter {

	private List<TGoodsReceiptAddress> list;
	private Context context;
	/**
	 * Optional; while it is null, every row action is ignored.
	 */
	private OnAddressSelectedListener onAddressSelectedListener;
	/**
	 * Width in pixels that is forced onto the address area of every row.
	 */
	private int width;

	public ConferAddrAdapter(List<TGoodsReceiptAddress> list, Context context,
			int width) {
		super();
		this.list = list;
		this.context = context;
		this.width = width;
	}

	public void setOnAddressSelectedListener(
			OnAddressSelectedListener onAddressSelectedListener) {
		this.onAddressSelectedListener = onAddressSelectedListener;
	}

	public List<TGoodsReceiptAddress> getList() {
		return list;
	}

	public void setList(List<TGoodsReceiptAddress> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so setList(null) leaves no rows.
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call inflates a new row and attaches new listeners to
		// it.
		View view = LayoutInflater.from(context).inflate(
				R.layout.adapter_confer_addr, null);
		final TGoodsReceiptAddress address = list.get(position);
		LinearLayout addressArea = (LinearLayout) view.findViewById(R.id.address_eara);
		// Replaces the layout's width for the address area with the constructor value.
		ViewGroup.LayoutParams params = addressArea.getLayoutParams();
		params.width = width;
		addressArea.setLayoutParams(params);
		TextView tv = (TextView) view.findViewById(R.id.name);
		tv.setText(address.getConsigneeName());
		TextView phone = (TextView) view.findViewById(R.id.phone);
		phone.setText(address.getConsigneePhone());

		TextView addr_detail = (TextView) view.findViewById(R.id.addr_detail);
		addr_detail.setText(address.getConsigneeDetailedAddress());

		CheckBox checkBox = (CheckBox) view.findViewById(R.id.address_radio);

		// A flag of 1 marks the default address. Any exception while reading the flag leaves the
		// box unchecked instead of failing the whole row.
		try {
			checkBox.setChecked(list.get(position).getIsDefaultAddress() == 1);

		} catch (Exception e) {
			e.printStackTrace();
			checkBox.setChecked(false);
		}

		// Registered after the initial setChecked, so displaying the current default address does
		// not itself fire onSetDefault.
		checkBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Only checking the box notifies; unchecking it sends no callback.
				if (isChecked) {
					// 设置默认地址
					if (onAddressSelectedListener != null) {
						onAddressSelectedListener.onSetDefault(address);
					}
				}
			}
		});

		view.findViewById(R.id.address_eara).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (onAddressSelectedListener != null) {
							onAddressSelectedListener.onAddressSelected(address);
						}
					}
				});

		view.findViewById(R.id.delete_item).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (onAddressSelectedListener != null) {
							onAddressSelectedListener.onDeleteAddress(address);
						}

					}
				});

		return view;
	}

	/**
	 * Callbacks from the row controls; each one receives the address object of the row that was
	 * touched.
	 */
	public interface OnAddressSelectedListener {
		public void onAddressSelected(TGoodsReceiptAddress address);

		public void onDeleteAddress(TGoodsReceiptAddress address);

		public void onSetDefault(TGoodsReceiptAddress address);
	}

}
