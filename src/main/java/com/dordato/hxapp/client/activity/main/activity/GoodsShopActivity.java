/*
 * Lists the entries tied to one futures id from the launching intent, ten per page, in a
 * pull-to-refresh list. getData sends curentPage and the id to "getFuturesUser". Its onResult
 * builds the adapter for page 1 and appends rows for later pages. The refresh listener sets
 * curentPage to 1 on pull-down, or adds 1 on pull-up, and then calls getData.
 */
package com.dordato.hxapp.client.activity.main.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.adapter.GoodsShopesAdapter;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.bean.TMyfutures;
import com.dordato.hxapp.client.json.GoodsShopesJson;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.RefreshInfoUtil;
import com.dordato.hxapp.client.utils.StringUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

public class GoodsShopActivity extends BaseActivity {
	private PullToRefreshListView listView;
	private GoodsShopesAdapter adapter;
	/**
	 * -1 is the default when the extra is missing; any negative id shows a toast and finishes
	 * without loading.
	 */
	private int futuresId = -1;
	
	private int curentPage=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_goods_shopes);
		futuresId = getIntent().getIntExtra("futuresId", -1);
		listView = (PullToRefreshListView) findViewById(R.id.listview);
		listView.setMode(Mode.BOTH);
		RefreshInfoUtil.initListViewTipText(listView);
		if (futuresId < 0) {
			showToast("期贷详情为空");
			finish();
		} else {
			getData();
		}
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					curentPage=1;
					getData();
				} else if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					// Pull-up from page 2 requests page 3. An empty page shows "last page" but
					// leaves the counter advanced.
					curentPage+=1;
					getData();
				}
			}
		});
	}

	private void getData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("pageNow", String.valueOf(curentPage));
		params.put("pageSize", "10");
		params.put("futuresId", String.valueOf(futuresId));
		new AsyncNetUtil("getFuturesUser", params, null) {
			@Override
			public void onResult(String string) {
				// Called first so the indicator stops even when the reply is empty.
				listView.onRefreshComplete();
				if (StringUtil.StringEmpty(string)) {
					showToast("暂无商家信息");
				} else {
					GoodsShopesJson gsj = JsonUtils.fromJson(string,
							GoodsShopesJson.class);
					// Page 1, or any page while no adapter has been made yet, replaces the adapter.
					// An empty page 1 shows "no merchant info" and keeps the old rows.
					if(curentPage==1||adapter==null){
						if (gsj != null && gsj.getData() != null
								&& gsj.getData().length != 0) {
							List<TMyfutures> list = new ArrayList<TMyfutures>();
							list.addAll(Arrays.asList(gsj.getData()));
							adapter = new GoodsShopesAdapter(list, GoodsShopActivity.this);
							listView.setAdapter(adapter);
							
						}else{
							showToast("暂无商家信息");
						}
					}else{
						if(gsj != null && gsj.getData() != null
								&& gsj.getData().length != 0){
							// Appends to the existing adapter, which exists here because the
							// branch above handles the null case.
							adapter.addListDatas(gsj.getData());
						}else{
							showToast("已经是最后一页了");
						}
					}
				}
			}
		}.execute();
	}
}
