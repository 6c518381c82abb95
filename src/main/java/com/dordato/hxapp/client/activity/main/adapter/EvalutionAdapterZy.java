/*
 * Builds the same comment rows as the plain evaluation list, but from a layout that adds a quality
 * rating bar. getView inflates a row, loads the avatar, and fills user name, time and content
 * through setTextViewText. It then sets the stars from the comment's quality score. Unlike the
 * plain adapter, getCount and getItem use listData directly, so the list must be non-null whenever
 * the widget queries it.
 */
package com.dordato.hxapp.client.activity.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.bean.TComment;
import com.dordato.hxapp.client.utils.ImageLoadUtil;
import com.dordato.hxapp.client.views.RoundAngleImageView;

import java.util.List;

public class EvalutionAdapterZy extends BaseAdapter {

	private List<TComment> listData;
	private Context mContext;
	
	public EvalutionAdapterZy(List<TComment> listData, Context mContext) {
		super();
		this.listData = listData;
		this.mContext = mContext;
	}
	
	/**
	 * Returns the live list held by the adapter.
	 */
	public List<TComment> getListData() {
		return listData;
	}

	@Override
	public int getCount() {
		
		return listData.size();
	}

	@Override
	public Object getItem(int position) {
		return listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_user_evalution_zy, null);
		RoundAngleImageView imageView = (RoundAngleImageView) view.findViewById(R.id.user_headImage);

		ImageLoadUtil.loadImage(listData.get(position).getUserHeadImg(), imageView);
		
		setTextViewText(listData.get(position).getUserName(), R.id.user_name, view);
		setTextViewText(listData.get(position).getCommentTime(), R.id.evulation_date, view);
		setTextViewText(listData.get(position).getCommentContent(), R.id.evulation_content, view);
		RatingBar ratingBar = (RatingBar) view.findViewById(R.id.level_a);
		// intValue() drops any fraction, so a score such as 4.5 shows 4 stars. The score must be
		// non-null here, because this call is not wrapped in setTextViewText's catch.
		ratingBar.setRating(listData.get(position).getQualityScore().intValue());
		return view;
	}

	/**
	 * Any exception while finding or setting the text view is swallowed, so one failed field does
	 * not stop the row from being returned.
	 */
	private void setTextViewText(String text,int textViewId,View view){
         try {
     	    TextView tv = (TextView) view.findViewById(textViewId);
				tv.setText(text);
			
		} catch (Exception e) {
		}
          
	}

	/**
	 * The new list is used from the next getCount and getView calls onward.
	 */
	public void setListData(List<TComment> listData) {
		this.listData = listData;
	}
	
	
}
