/*
 * Feeds a pinned-section list for a shop page with three kinds of row. Position 0 shows the shop's
 * name, introduction and three average scores, taken from the shop and score objects fixed at
 * construction. Position 1 holds a radio group whose selection changes go to the listener given by
 * the caller. Every later position shows one comment's rating, time and text. Position 1 is the
 * only row reported as pinned. The header rows share positions with the comment list, so the
 * comments at indices 0 and 1 are never drawn as comment rows.
 */
package com.dordato.hxapp.client.activity.main.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.bean.AppMerchantComentScore;
import com.dordato.hxapp.client.bean.AppShop;
import com.dordato.hxapp.client.bean.TComment;
import com.dordato.hxapp.client.views.PinnedSectionListView;

import java.util.List;

public class EvalutionCollectionAdapter extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionListAdapter {
	/**
	 * Indexed directly by adapter position, header rows included; may be null, in which case the
	 * list shows no rows.
	 */
	private List<TComment> listData;
	private Context mContext;
	private AppShop as;
	private AppMerchantComentScore amcs;
	/**
	 * Kept as a field rather than a local, so each getView call with a null convertView replaces
	 * it, and the recycled position-0 branch writes into the one created most recently.
	 */
	private ViewHolder holder;
	/**
	 * Attached to the radio group each time row 1 is bound, whether the row is new or recycled.
	 */
	private RadioGroup.OnCheckedChangeListener onCheckedChangeListener;

	private ViewHolder2 holder2;

	public EvalutionCollectionAdapter(List<TComment> listData, AppShop as,
			AppMerchantComentScore amcs, Context mContext,
			RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
		super();
		this.listData = listData;
		this.mContext = mContext;
		this.as = as;
		this.amcs = amcs;
		this.onCheckedChangeListener = onCheckedChangeListener;
	}

	public List<TComment> getList() {
		return listData;
	}

	@Override
	public int getCount() {
		// The count covers the two header positions as well, because positions map one-to-one onto
		// list indices.
		return listData == null ? 0 : listData.size();
	}

	@Override
	public TComment getItem(int position) {
		return listData == null ? null : listData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		// Example: position 1 gives type 0, while position 0 and position 5 both give type 1, so
		// the shop header shares a type with the comment rows.
		return (position == 1 ? 0 : 1);
	}

	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// Only type 0, which is position 1 alone, stays pinned at the top while scrolling.
		return viewType == 0;
	}

	@SuppressLint("ViewHolder")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// New-row path: the position alone picks one of three layouts.
		if (convertView == null) {
			holder = new ViewHolder();
			holder2 = new ViewHolder2();

			if (position == 0) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.shopinfo_item1_layout, null);
				holder.shop_name = (TextView) convertView
						.findViewById(R.id.shop_name);
				holder.inter = (TextView) convertView.findViewById(R.id.inter);
				holder.level_a = (RatingBar) convertView
						.findViewById(R.id.level_a);
				holder.level_b = (RatingBar) convertView
						.findViewById(R.id.level_b);
				holder.level_c = (RatingBar) convertView
						.findViewById(R.id.level_c);
				// intValue drops the fraction, so an average of 4.6 draws 4 stars, while the mark
				// text set below shows the full value.
				holder.level_a.setRating(amcs.getAvgcommentScore().intValue());
				holder.level_b.setRating(amcs.getAvgqualityScore().intValue());
				holder.level_c.setRating(amcs.getAvgweightScore().intValue());
				holder.level_a_mark = (TextView) convertView
						.findViewById(R.id.level_a_mark);
				holder.level_b_mark = (TextView) convertView
						.findViewById(R.id.level_b_mark);
				holder.level_c_mark = (TextView) convertView
						.findViewById(R.id.level_c_mark);
				holder.shop_name.setText(as.getShopName());
				holder.inter.setText(as.getShopIntroduce());
				// Appending an empty string turns the score into its text form for setText.
				holder.level_a_mark.setText(amcs.getAvgcommentScore() + "");
				holder.level_b_mark.setText(amcs.getAvgqualityScore() + "");
				holder.level_c_mark.setText(amcs.getAvgweightScore() + "");
				holder.myGallery = (ImageView) convertView
						.findViewById(R.id.my_gallery);
			} else if (position == 1) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.shop_info_item2_layout, null);
				holder2.radioGroup = (RadioGroup) convertView
						.findViewById(R.id.radioGroup);
				holder2.radioGroup
						.setOnCheckedChangeListener(onCheckedChangeListener);
			} else {
				LayoutInflater mInflater = LayoutInflater.from(mContext);
				convertView = mInflater.inflate(R.layout.collection_evalut_item,
						null);
				RatingBar level_a = (RatingBar) convertView
						.findViewById(R.id.level_a);
				TextView time_text = (TextView) convertView
						.findViewById(R.id.time_text);
				TextView content = (TextView) convertView
						.findViewById(R.id.content);
				// Comment rows read the item at the same position; the fields are filled only when
				// the comment and its score are both non-null, otherwise the layout's defaults
				// stay.
				TComment tc = getItem(position);
				if (tc != null && tc.getCommentScore() != null) {
					level_a.setRating(tc.getCommentScore().intValue());
					time_text.setText(tc.getCommentTime());
					content.setText(tc.getCommentContent());
				}

			}
			// The tag is always holder2, whatever the layout; the recycled position-1 branch reads
			// it back.
			convertView.setTag(holder2);

		} else {
			if (position == 0) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.shopinfo_item1_layout, null);
				holder.shop_name = (TextView) convertView
						.findViewById(R.id.shop_name);
				holder.inter = (TextView) convertView.findViewById(R.id.inter);
				holder.level_a = (RatingBar) convertView
						.findViewById(R.id.level_a);
				holder.level_b = (RatingBar) convertView
						.findViewById(R.id.level_b);
				holder.level_c = (RatingBar) convertView
						.findViewById(R.id.level_c);
				holder.level_a.setRating(amcs.getAvgcommentScore().intValue());
				holder.level_b.setRating(amcs.getAvgqualityScore().intValue());
				holder.level_c.setRating(amcs.getAvgweightScore().intValue());
				holder.level_a_mark = (TextView) convertView
						.findViewById(R.id.level_a_mark);
				holder.level_b_mark = (TextView) convertView
						.findViewById(R.id.level_b_mark);
				holder.level_c_mark = (TextView) convertView
						.findViewById(R.id.level_c_mark);
				holder.shop_name.setText(as.getShopName());
				holder.inter.setText(as.getShopIntroduce());
				holder.level_a_mark.setText(amcs.getAvgcommentScore() + "");
				holder.level_b_mark.setText(amcs.getAvgqualityScore() + "");
				holder.level_c_mark.setText(amcs.getAvgweightScore() + "");
				holder.myGallery = (ImageView) convertView
						.findViewById(R.id.my_gallery);
			} else if (position == 1) {
				// Depends on the tag set when the recycled view was first built, and reads
				// whatever holder2 that view carries.
				holder2 = (ViewHolder2) convertView.getTag();
				holder2.radioGroup
						.setOnCheckedChangeListener(onCheckedChangeListener);
			} else {
				LayoutInflater mInflater = LayoutInflater.from(mContext);
				convertView = mInflater.inflate(R.layout.collection_evalut_item,
						null);
				RatingBar level_a = (RatingBar) convertView
						.findViewById(R.id.level_a);
				TextView time_text = (TextView) convertView
						.findViewById(R.id.time_text);
				TextView content = (TextView) convertView
						.findViewById(R.id.content);
				TComment tc = getItem(position);
				if (tc != null && tc.getCommentScore() != null) {
					level_a.setRating(tc.getCommentScore().intValue());
					time_text.setText(tc.getCommentTime());
					content.setText(tc.getCommentContent());
				}
			}
		}

		return convertView;

	}

	public List<TComment> getListData() {
		return listData;
	}

	/**
	 * Replaces only the reference and does not call notifyDataSetChanged, so the caller has to
	 * notify for the list to redraw.
	 */
	public void setListData(List<TComment> listData) {
		this.listData = listData;
	}

	/**
	 * Views of the shop header row at position 0.
	 */
	private static class ViewHolder {
		TextView shop_name;
		TextView inter;
		RatingBar level_a;
		RatingBar level_b;
		RatingBar level_c;
		TextView level_a_mark;
		TextView level_b_mark;
		TextView level_c_mark;
		ImageView myGallery;

	}

	/**
	 * View of the radio-group row at position 1.
	 */
	private static class ViewHolder2 {
		RadioGroup radioGroup;

	}
}
