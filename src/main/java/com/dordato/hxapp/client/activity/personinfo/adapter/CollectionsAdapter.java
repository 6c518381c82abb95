/*
 * Lists the user's collected items. Each row shows a name, a price prefixed "total price:", a
 * cover image only when whatFragment is "shop", and a cancel text whose click passes the item's id
 * as a string to the CancelOnClick set by setCancelOnClick.
 */
package com.dordato.hxapp.client.activity.personinfo.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.bean.TCollect;
import com.dordato.hxapp.client.utils.ImageLoadUtil;
import com.dordato.hxapp.client.utils.StringUtil;

import java.util.List;

/**
 * 我的收藏Adapter
 */
public class CollectionsAdapter extends BaseAdapter {
	private List<TCollect> list;
	private Context context;
	private CancelOnClick cancelOnClick;
	/**
	 * Only the value "shop" lets rows load cover images; the two-argument constructor keeps the
	 * default, so its rows load none.
	 */
	private String  whatFragment="";
	public CollectionsAdapter(List<TCollect> list, Context context) {
		this.list = list;
		this.context = context;
	}
	
	public CollectionsAdapter(List<TCollect> list, Context context,String whatFragment) {
		this.list = list;
		this.context = context;
		this.whatFragment=whatFragment;
	}

	public List<TCollect> getList() {
		return list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public TCollect getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.collections_item_layout, null);
			viewHolder.imageUrl = (ImageView) convertView
					.findViewById(R.id.imageUrl);
			viewHolder.orderName = (TextView) convertView
					.findViewById(R.id.orderName);
			viewHolder.old_price = (TextView) convertView
					.findViewById(R.id.old_price);
			viewHolder.qxtv = (TextView) convertView
					.findViewById(R.id.qxtv);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder)convertView.getTag();
		}
		final TCollect tc=getItem(position);
		if (null!=tc) {
			// An image is loaded only when StringUtil.StringEmpty rejects the cover address and
			// whatFragment equals "shop"; calling equals on the literal keeps a null whatFragment
			// from throwing.
			if(!StringUtil.StringEmpty(tc.getCollectPic())&&("shop").equals(whatFragment)){
				
				ImageLoadUtil.loadImage(tc.getCollectPic(), viewHolder.imageUrl);
			}
			
			viewHolder.orderName.setText(tc.getCollectName() == null ? ""
					: tc.getCollectName());
			// A null name shows as empty text, and a null price leaves just the prefix.
			viewHolder.old_price.setText("总价：" + (tc.getCollectPrice()==null?"":tc.getCollectPrice()));
			// The listener is replaced on every bind, so a recycled row cancels the item now at
			// its position; setCancelOnClick must have been called before the first tap, and an
			// item with id 42 is passed on as "42".
			viewHolder.qxtv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					 cancelOnClick.cancelCollenct(""+tc.getId());
				    
				}
			});
			
			
		}

		return convertView;
	}

	private static class ViewHolder {
		ImageView imageUrl;
		TextView orderName;
		TextView old_price;
		TextView qxtv;
	}
	public CancelOnClick getCancelOnClick() {
		return cancelOnClick;
	}
	public void setCancelOnClick(CancelOnClick cancelOnClick) {
		this.cancelOnClick = cancelOnClick;
	}
	

	/**
	 * Callback that receives the id of the collected item to cancel, as text.
	 */
	public interface CancelOnClick {
		public void  cancelCollenct(String string);
		
	}
}
