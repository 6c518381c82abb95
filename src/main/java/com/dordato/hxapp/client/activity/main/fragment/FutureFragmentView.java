/*
 * Shows presale items as a list inside the custom linear layout. Each constructor inflates the
 * same layout, wires the rule text and row clicks, and adds the inflated tree as a child. Rows
 * come later in batches through onRefushComplete, which creates the adapter once and then appends
 * to it. Tapping a row opens the goods screen with that row's item; tapping the rule text opens
 * the rule screen.
 */
package com.dordato.hxapp.client.activity.main.fragment;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.activity.FutureRuleActivity;
import com.dordato.hxapp.client.activity.main.activity.FuturesGoodsActivity;
import com.dordato.hxapp.client.activity.main.adapter.FutureAdapter;
import com.dordato.hxapp.client.bean.TFutures;
import com.dordato.hxapp.client.views.MyLinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 预售fragment
 */
public class FutureFragmentView extends MyLinearLayout implements View.OnClickListener{
	
	/**
	 * Stays null until the first non-null batch reaches onRefushComplete, so the list has no rows,
	 * and cannot be clicked, before then.
	 */
	private FutureAdapter adapter;
	private ListView listView;
	private TextView future_rule;


	public FutureFragmentView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public FutureFragmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public FutureFragmentView(Context context) {
		super(context);
		init(context);
	}
	
	private void init(Context mContext) {
		// No parent is passed, so the root's XML layout attributes are not applied; addView then
		// lays it out with this container's defaults.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.fragment_future, null);
		future_rule = (TextView) view.findViewById(R.id.future_rulls);
		future_rule.setOnClickListener(this);
		listView = (ListView) view.findViewById(R.id.listview);
		listView.setFocusable(false);
		addView(view);
		
		initItemClick();
	}
	
	/**
	 * Only wires row clicks. Rows arrive later through onRefushComplete.
	 */
	private void initItemClick() {
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getContext(),FuturesGoodsActivity.class);
				// The position indexes the adapter's list directly. Passing the item through
				// putExtra requires TFutures to be Serializable or Parcelable.
				intent.putExtra("TFutures", adapter.getListData().get(position));
				getContext().startActivity(intent);
			}
		});
	}
	
	/**
	 * Anything that is not really a TFutures[] fails the cast and is ignored. The first non-null
	 * batch creates the adapter. Later non-null batches are appended and never replace rows, so
	 * each call adds a page.
	 */
	@Override
	public void onRefushComplete(Object[] objs) {
		TFutures[] tsg;
		try {
			// The cast checks the array's runtime type. A null objs passes the cast, and then
			// neither branch below runs.
			tsg = (TFutures[]) objs;
		} catch (Exception e) {
			return;
		}
		if (adapter == null && tsg != null) {
			// Arrays.asList gives a fixed-size list, so the batch is copied into an ArrayList that
			// later batches can grow.
			List<TFutures> list = new ArrayList<TFutures>();
			list.addAll(Arrays.asList(tsg));
			adapter = new FutureAdapter(list, getContext());
			listView.setAdapter(adapter);
		} else if (tsg != null) {
			// Example: a first batch of 10 makes 10 rows, and a second batch of 10 makes 20.
			for (TFutures t : tsg) {
				adapter.getListData().add(t);
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		// Opens the rule screen with no extras, whatever was clicked.
		Intent intent = new Intent(getContext(),FutureRuleActivity.class);
		getContext().startActivity(intent);
	}

}
