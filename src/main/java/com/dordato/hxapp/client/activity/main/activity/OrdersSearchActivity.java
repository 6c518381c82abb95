/*
 * Search screen for goods in which the history list, the text box and a row of hot keywords from
 * the server all lead to GoodsClassifyActivity. Past queries live as one comma-joined string under
 * "history" in the "goodsSearchHistory" preferences. getHistoryStr splits that string, the text
 * watcher filters it into the adapter as the user types, and the search button writes the new
 * query at its front. Picking a history row only fills the text box, while tapping a hot keyword
 * searches at once. Every search ends by finishing this screen.
 */
package com.dordato.hxapp.client.activity.main.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.adapter.GoodsSearchHistoryAdapter;
import com.dordato.hxapp.client.bean.HotSearchBean;
import com.dordato.hxapp.client.json.HotSearchJson;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;
import com.dordato.hxapp.client.views.ActionViewGroup;

import java.util.LinkedList;

public class OrdersSearchActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	private ListView listView;
	private GoodsSearchHistoryAdapter adapter;
	private EditText autoCompleteTextView;
	/**
	 * The list last handed to the adapter: the filtered matches while typing, or the full history
	 * after a clear.
	 */
	private LinkedList<String> historyList;
	private ActionViewGroup actionGroup;
	private TextView historyLabel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orders_search_layout);
		init();
	}
	private void init() {
		Button searchCancle = (Button) findViewById(R.id.goods_search_cancle);
		Button searchGo = (Button) findViewById(R.id.goods_search_go);
		historyLabel = (TextView) findViewById(R.id.history_textview_label);
		autoCompleteTextView = (EditText) findViewById(R.id.goods_seach_autoctx);
		listView = (ListView) findViewById(R.id.goods_search_history_listView);
		actionGroup = (ActionViewGroup) findViewById(R.id.action_viewgroup);
		listView.setOnItemClickListener(this);
		if (adapter == null) {
			adapter = new GoodsSearchHistoryAdapter(getHistoryStr(),
					getApplicationContext());
		}
		listView.setAdapter(adapter);
		searchInit(searchCancle, searchGo);
		backListener(searchCancle);// 点击取消时返回
		doSearchListener(searchGo);
		getHigherSearch();
		findViewById(R.id.bottom).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences sp = getSharedPreferences("goodsSearchHistory",
						MODE_APPEND);
				// This wipes the whole "history" value. getHistoryStr then yields a single empty
				// entry, which the list shows in place of the old ones.
				sp.edit().clear().commit();
				if (adapter != null) {
					historyList = getHistoryStr();
					adapter.setList(historyList);
					adapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void searchInit(final Button searchCancle, final Button searchGo) {
		autoCompleteTextView.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Brings the label back after onItemClick hid it.
				if (historyLabel.getVisibility() == View.INVISIBLE) {
					historyLabel.setVisibility(View.VISIBLE);
				}
				// A non-empty query keeps only the history entries that contain it as a substring.
				// Example: stored "shoe,hat," and typed "ha" give the list ["hat"].
				if (!"".equals(s.toString())) {
					searchGo.setVisibility(View.VISIBLE);
					if (listView.getVisibility() == View.INVISIBLE) {
						listView.setVisibility(View.VISIBLE);
						findViewById(R.id.clear_search_history)
								.setVisibility(View.VISIBLE);
					}
					historyList = new LinkedList<String>();
					// The adapter attached to the list is the same object as the adapter field, so
					// onItemClick indexes into this filtered list.
					GoodsSearchHistoryAdapter goodsSearchHistoryAdapter = (GoodsSearchHistoryAdapter) listView
							.getAdapter();
					for (String str : getHistoryStr()) {
						if (str.contains(s.toString())) {
							historyList.add(str);
						}
					}
					goodsSearchHistoryAdapter.setList(historyList);
					goodsSearchHistoryAdapter.notifyDataSetChanged();

				} else {
					searchCancle.setVisibility(View.VISIBLE);
					searchGo.setVisibility(View.GONE);
					if (listView.getVisibility() == View.INVISIBLE) {
						listView.setVisibility(View.VISIBLE);
						findViewById(R.id.clear_search_history)
								.setVisibility(View.VISIBLE);
					}
					GoodsSearchHistoryAdapter goodsSearchHistoryAdapter = (GoodsSearchHistoryAdapter) listView
							.getAdapter();
					goodsSearchHistoryAdapter.setList(getHistoryStr());
					goodsSearchHistoryAdapter.notifyDataSetChanged();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		autoCompleteTextView.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focusing the box shows the list again after onItemClick made it invisible.
				if (hasFocus) {
					listView.setVisibility(View.VISIBLE);
				}

			}
		});
	}

	/**
	 * 获得历史搜索记录
	 */
	private LinkedList<String> getHistoryStr() {
		// String.split drops trailing empty strings, so "shoe,hat," yields two entries, while a
		// stored "" yields one empty entry.
		String[] hisArrays = getSharedPreferences("goodsSearchHistory",
				MODE_PRIVATE).getString("history", "").split(",");
		if (hisArrays.length > 50) {
			String[] newArrays = new String[50];
			System.arraycopy(hisArrays, 0, newArrays, 0, 50);

		}
		LinkedList<String> linkedList = new LinkedList<String>();
		for (int i = 0; i < hisArrays.length; i++) {
			linkedList.add(hisArrays[i]);
		}
		return linkedList;
	}

	/**
	 * 确认搜索的listener
	 * 
	 * @param searchGo
	 */
	private void doSearchListener(Button searchGo) {
		searchGo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				SharedPreferences sp = getSharedPreferences("goodsSearchHistory",
						MODE_PRIVATE);
				String historyStr = sp.getString("history", "");
				String text = autoCompleteTextView.getText().toString();
				// The check looks for the query followed by a comma. New entries go at the front,
				// so the history runs newest first. Example: stored "hat," with query "shoe"
				// becomes "shoe,hat,".
				if (!historyStr.contains(text + ",")) {
					StringBuilder sb = new StringBuilder(historyStr);
					sb.insert(0, text + ",");
					sp.edit().putString("history", sb.toString()).commit();

				}
				// startGoodsSearch requests finish, and the text box is still cleared afterwards
				// within this same click.
				startGoodsSearch(autoCompleteTextView.getText().toString());
				autoCompleteTextView.setText("");
			}
		});
	}

	private void backListener(Button searchCancle) {
		searchCancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position counts rows in whatever list the adapter currently holds, which after typing is
		// the filtered one.
		autoCompleteTextView.setText(adapter.getList().get(position));
		// Hides the history until the text changes or the box regains focus.
		listView.setVisibility(View.INVISIBLE);
		historyLabel.setVisibility(View.INVISIBLE);

	}

	/**
	 * 热门搜索关键词
	 */
	private void getHigherSearch() {
		// Sends no parameters and shows no progress dialog. An empty or unusable reply empties the
		// hot-keyword group, and any exception from that is swallowed.
		new AsyncNetUtil("hotSearchWords", null, null) {
			@Override
			public void onResult(String string) {
				if (StringUtil.StringEmpty(string)) {
					try {
						actionGroup.removeAllViews();
					} catch (Exception e) {
					}
				} else {
					final HotSearchJson hsj = JsonUtils.fromJson(string,
							HotSearchJson.class);
					if (hsj == null || hsj.getData() == null
							|| hsj.getData().length == 0) {
						try {
							actionGroup.removeAllViews();
						} catch (Exception e) {
						}
					} else {
						// Each keyword becomes an inflated TextView padded with spaces; tapping it
						// searches for the bare key without them.
						for (final HotSearchBean h : hsj.getData()) {
							TextView tv = (TextView) LayoutInflater.from(
									OrdersSearchActivity.this).inflate(
									R.layout.hot_search_item_layout, null);
							tv.setText("  " + h.getSearchKey() + "  ");
							ActionViewGroup.LayoutParams params = new ActionViewGroup.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							tv.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									startGoodsSearch(h.getSearchKey());
								}
							});
							// Spacing is set on the layout params, and the view gets 10-pixel
							// padding on every side and gray text.
							params.horizontal_spacing = 10;
							params.vertical_spacing = 10;
							tv.setPadding(10, 10, 10, 10);
							tv.setTextColor(Color.GRAY);
							actionGroup.addView(tv, params);
						}
					}
				}
			};
		}.execute();
	}

	/**
	 * 启动商品搜索
	 * 
	 * @param string
	 */
	private void startGoodsSearch(String string) {
		// The "goodstype" extra defaults to 1. Values 1 and 2 are passed on as "goodsType", and
		// any other value starts nothing but still finishes this screen.
		int searchFlag = getIntent().getIntExtra("goodstype", 1);
		if (searchFlag == 1) {
			Intent intent = new Intent(OrdersSearchActivity.this,
					GoodsClassifyActivity.class);
			intent.putExtra("goodsName", string);
			intent.putExtra("goodsType", 1);
			startActivity(intent);

		} else if (searchFlag == 2) {
			Intent intent = new Intent(OrdersSearchActivity.this,
					GoodsClassifyActivity.class);
			intent.putExtra("goodsName", string);
			intent.putExtra("goodsType", 2);
			startActivity(intent);
		}
		finish();
	}
}
