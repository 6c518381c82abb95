/*
 * Shows user comments as rows with avatar, user name, comment time and content, taken from a
 * TComment list that can be swapped with setListData. getView inflates a new row each time, loads
 * the avatar through ImageLoadUtil and fills the three texts through setTextViewText. getCount and
 * getItem treat a null list as empty.
 */
package com.dordato.hxapp.client.activity.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.bean.TComment;
import com.dordato.hxapp.client.utils.ImageLoadUtil;
import com.dordato.hxapp.client.views.RoundAngleImageView;

import java.util.List;

public class EvalutionAdapter extends BaseAdapter {

	private List<TComment> listData;
	private Context mContext;
	
	public EvalutionAdapter(List<TComment> listData, Context mContext) {
		super();
		this.listData = listData;
		this.mContext = mContext;
	}
	
	public List<TComment> getListData() {
		return listData;
	}

	@Override
	public int getCount() {
		
		return listData==null?0:listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData==null?null:listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused, so every bind inflates a fresh row.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_user_evalution, null);
		RoundAngleImageView imageView = (RoundAngleImageView) view.findViewById(R.id.user_headImage);

		ImageLoadUtil.loadImage(listData.get(position).getUserHeadImg(), imageView);
		
		setTextViewText(listData.get(position).getUserName(), R.id.user_name, view);
		setTextViewText(listData.get(position).getCommentTime(), R.id.evulation_date, view);
		setTextViewText(listData.get(position).getCommentContent(), R.id.evulation_content, view);
		return view;
	}

	/**
	 * Sets the text of the view found by id. Any exception, such as the id not being in this row's
	 * layout, is swallowed, so the rest of the row is still filled.
	 */
	private void setTextViewText(String text,int textViewId,View view){
         try {
     	    TextView tv = (TextView) view.findViewById(textViewId);
				tv.setText(text);
			
		} catch (Exception e) {
		}
          
	}

	/**
	 * Swapping the list does not refresh the display by itself; the new list is read the next time
	 * the list widget asks for counts or rows.
	 */
	public void setListData(List<TComment> listData) {
		this.listData = listData;
	}
	
	
}
