/*
 * Lists the user's reviews, each a TComment, with the goods image and name, a grade label, the
 * review content and the review time. Rows are recycled through a ViewHolder kept in the tag. Each
 * bind rewrites every field, so a reused row never keeps text from an earlier item.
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
import com.dordato.hxapp.client.bean.TComment;
import com.dordato.hxapp.client.utils.ImageLoadUtil;

import java.util.List;

public class ReviewAdapter extends BaseAdapter {
	
	private List<TComment> mList;
	private Context mContext;
	
	public ReviewAdapter(List<TComment> mList, Context mContext) {
		this.mList = mList;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Unlike some other adapters, returns null for a null list, which the null check in
		// getView guards against.
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A row is inflated only when there is no recycled view; otherwise the holder stored in
		// the tag is reused.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_review, null);
			viewHolder.imageUrl = (ImageView) convertView.findViewById(R.id.imageUrl);
			viewHolder.pjname = (TextView)convertView.findViewById(R.id.pjname);
			viewHolder.content = (TextView)convertView.findViewById(R.id.content);
			viewHolder.time = (TextView)convertView.findViewById(R.id.time);
			viewHolder.prodName = (TextView)convertView.findViewById(R.id.prodName);
			
			convertView.setTag(viewHolder);
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		TComment tc = (TComment)getItem(position);
		if (null != tc) {
			ImageLoadUtil.loadImage(tc.getGoodsCoverImg(), viewHolder.imageUrl);
			// Starts empty, so a grade other than 1, 2 or 3 clears any label a recycled row still
			// shows. For example, grade 2 gives 中评 and grade 5 gives an empty label.
			String str="";
			if (tc.getCommentGrade()==1) {
				str="好评";
			}
			if (tc.getCommentGrade()==2) {
				str="中评";
			}
			if (tc.getCommentGrade()==3) {
				str="差评";
			}
			viewHolder.pjname.setText(str);
			// The fixed prefixes are kept even when the value is null, which yields text such as
			// "评价内容:null".
			viewHolder.content.setText("评价内容:"+tc.getCommentContent());
			viewHolder.time.setText("评价时间:"+tc.getCommentTime());
			viewHolder.prodName.setText(tc.getGoodsName());
		}
		return convertView;
	}
	
	/**
	 * Holds the looked-up child views so rebinding a recycled row skips findViewById.
	 */
	private static class ViewHolder{
		TextView prodName, pjname, content, time;
		ImageView imageUrl;
	}
}
