/*
 * A two-column category browser under the parent TGoodsClassification passed in the intent.
 * getFirstAdapterData fetches the parent's children from "classfic" for the left column, then
 * loads the right column for the first child. Tapping a left item reloads the right column and
 * marks that item as the only one selected. Tapping a right item opens GoodsClassifyActivity with
 * that category and passes the "type" extra through.
 */
package com.dordato.hxapp.client.activity.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.adapter.FirstClassifyAdapter;
import com.dordato.hxapp.client.activity.main.adapter.SecondClassifyAdapter;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.bean.TGoodsClassification;
import com.dordato.hxapp.client.json.ClassfyJson;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Objects;

public class ClassifyActivity extends BaseActivity {
	private ListView listView_first;
	private ListView listView_second;
	private TGoodsClassification goodsClassification;

	private FirstClassifyAdapter firstAdapter;
	private SecondClassifyAdapter secondAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calssify);
		// A missing extras bundle or classification, or a value of the wrong type, lands in the
		// catch. The activity then finishes before any view or request is set up.
		try {
			goodsClassification = Objects.requireNonNull((TGoodsClassification) getIntent().getExtras().getSerializable("TGoodsClassification"));
		} catch (Exception e) {
			goodsClassification = null;
			showToast("分类获取失败，请重试");
			finish();
			return;
		}
		listView_first = (ListView) findViewById(R.id.list_1);
		listView_second = (ListView) findViewById(R.id.list_2);
		findViewById(R.id.ordes_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		this.getFirstAdapterData();
		listView_second.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is read from whichever second adapter is current. Bundle.getInt gives 0
				// when "type" is absent. A null name is sent as the text "null".
				TGoodsClassification t = secondAdapter.getListData().get(position);
				Intent intent = new Intent(ClassifyActivity.this, GoodsClassifyActivity.class);
				intent.putExtra("type", getIntent().getExtras().getInt("type"));
				intent.putExtra("TGoodsClassification", t);
				intent.putExtra("typeName", (t.getName()) + "");
				startActivity(intent);
			}
		});
	}

	/**
	 * The request uses the parent's id as parentid and passes no progress dialog. An empty
	 * response or empty data leaves the left column without an adapter and skips the right
	 * column's load.
	 */
	private void getFirstAdapterData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("parentid", (goodsClassification.getId()+""));
		new AsyncNetUtil("classfic", params,null) {
			@Override
			public void onResult(String string) {
				if (!StringUtil.StringEmpty(string)) {
					ClassfyJson cj = JsonUtils.fromJson(string, ClassfyJson.class);
					if (cj != null && cj.getData() != null && cj.getData().length != 0) {
						firstAdapter = new FirstClassifyAdapter(Arrays.asList(cj.getData()), ClassifyActivity.this);
						// The selection listener is set before the adapter is attached, so taps
						// can reach getSecondAdapterData from the first row on.
						setAdapterClickListener();
						listView_first.setAdapter(firstAdapter);
						try {
							// Loading the first child's children makes the right column open on
							// the first category. Any exception thrown here is swallowed, and the
							// right column then stays as it was.
							getSecondAdapterData(cj.getData()[0]);
						} catch (Exception e) {
						}
					}
				}
			}
		}.execute();
	}

	private void setAdapterClickListener() {
		firstAdapter.setOnItemClickListener(new FirstClassifyAdapter.OnItemSelectListener() {

			@Override
			public void onItemSelected(TGoodsClassification classification, int location) {
				// The item is taken from the adapter's list at location, not from the
				// classification argument.
				TGoodsClassification t = firstAdapter.getListData().get(location);
				getSecondAdapterData(t);
				// Exactly one flag ends up true. For example, with location 2 among five items,
				// index 2 is set to true and indices 0, 1, 3 and 4 are set to false.
				for (int i = 0; i < firstAdapter.getListData().size(); i++) {
					if (i == location) {
						firstAdapter.getListData().get(i).setSelectedFlag(true);
					} else {
						firstAdapter.getListData().get(i).setSelectedFlag(false);
					}
				}
				firstAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * A response with data replaces the right column with a new adapter. An empty response, or one
	 * without data, empties the current adapter. If no adapter exists yet, nothing changes.
	 */
	private void getSecondAdapterData(TGoodsClassification t) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("parentid", (t.getId()+""));
		new AsyncNetUtil("classfic", params,null) {
			@Override
			public void onResult(String string) {
				if (StringUtil.StringEmpty(string)) {
					if (secondAdapter != null) {
						secondAdapter.setListData(null);
						secondAdapter.notifyDataSetChanged();
					}
				} else {
					ClassfyJson cj = JsonUtils.fromJson(string, ClassfyJson.class);
					if (cj != null && cj.getData() != null && cj.getData().length != 0) {
						secondAdapter = new SecondClassifyAdapter(Arrays.asList(cj.getData()), ClassifyActivity.this);
						listView_second.setAdapter(secondAdapter);
					} else if (secondAdapter != null) {
						secondAdapter.setListData(null);
						secondAdapter.notifyDataSetChanged();
					}
				}
			}
		}.execute();
	}
}
