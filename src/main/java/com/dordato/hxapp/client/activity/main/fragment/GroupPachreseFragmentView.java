/*
 * Shows flash-sale and group-buy items in a list inside the custom linear layout. The constructors
 * inflate one layout, bind the list and its click handler, and add the tree as a child. Batches
 * reach onRefushComplete: the first creates the adapter and later ones are appended. Tapping a row
 * starts the activity goods screen with that row's item.
 */
package com.dordato.hxapp.client.activity.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.activity.ActivityGoodsActivity;
import com.dordato.hxapp.client.activity.main.adapter.ActivityFragmentAdapter;
import com.dordato.hxapp.client.bean.TSeckillGroupon;
import com.dordato.hxapp.client.views.MyLinearLayout;
import com.dordato.hxapp.client.views.MyListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 商品抢购fragment
 */
public class GroupPachreseFragmentView extends MyLinearLayout{
	
	private MyListView listView;
	private ActivityFragmentAdapter adapter;


	public GroupPachreseFragmentView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public GroupPachreseFragmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public GroupPachreseFragmentView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context mContext) {
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_group_pachrese, null);
		// The layout must hold a MyListView under this id, or the cast fails during construction.
		listView = (MyListView) view.findViewById(R.id.listView);
		listView.setFocusable(false);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent =new Intent(getContext(), ActivityGoodsActivity.class);
				// Rows exist only once onRefushComplete has set the adapter, so adapter is
				// non-null whenever this runs.
				intent.putExtra("TSeckillGroupon",adapter.getListData().get(position));
				getContext().startActivity(intent);
			}
		});
		addView(view);
		
	}
	
	/**
	 * The first non-null batch builds the adapter and later non-null batches are appended. An
	 * Object[] whose runtime type is not TSeckillGroupon[] throws ClassCastException, which is
	 * caught, so that batch is dropped.
	 */
	@Override
	public void onRefushComplete(Object[] objs) {
		TSeckillGroupon[] tsg;
		try {
			// A null objs passes the cast, and both branches below then skip it.
			tsg = (TSeckillGroupon[]) objs;
		} catch (Exception e) {
			return;
		}
		if (adapter == null && tsg != null) {
			// Copying out of the fixed-size Arrays.asList view gives the adapter a list that later
			// batches can add to.
			List<TSeckillGroupon> list = new ArrayList<TSeckillGroupon>();
			list.addAll(Arrays.asList(tsg));
			adapter = new ActivityFragmentAdapter(list, getContext());
			listView.setAdapter(adapter);
		} else if (tsg != null) {
			for (TSeckillGroupon t : tsg) {
				adapter.getListData().add(t);
			}
			// One notify after the whole batch redraws the list once, not once per item.
			adapter.notifyDataSetChanged();
		}
	}
}
