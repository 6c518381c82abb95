/*
 * Builds the points mall screen as a single shared fragment. After the activity is created,
 * initViews binds the scroll view, sizes the goods grid, and starts one network request. The reply
 * fills the grid and, when present, a carousel gallery. The points label is set after creation, on
 * every resume, and after a successful login result. release drops the shared instance so the next
 * getInstance builds a fresh fragment.
 */
package com.dordato.hxapp.client.activity.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.activity.ActivityDetailActivity;
import com.dordato.hxapp.client.activity.main.activity.GoodsActivity;
import com.dordato.hxapp.client.activity.main.activity.IntegralRuleActivity;
import com.dordato.hxapp.client.activity.main.adapter.IntegralAdapter;
import com.dordato.hxapp.client.activitysurport.BaseFragment;
import com.dordato.hxapp.client.adapter.GalleryAdapter;
import com.dordato.hxapp.client.bean.IntragralGerry;
import com.dordato.hxapp.client.bean.TIntegralGoods;
import com.dordato.hxapp.client.bean.TShopGoods;
import com.dordato.hxapp.client.json.IntegralBean;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.RefreshInfoUtil;
import com.dordato.hxapp.client.utils.StringUtil;
import com.dordato.hxapp.client.views.MyGallery;
import com.dordato.hxapp.client.views.MyGridView;
import com.dordato.hxapp.client.views.MyScrollView;

import java.util.Arrays;

/**
 * 积分商城
 */
public class IntegralMallFragment extends BaseFragment{
	
	/**
	 * Shared by getInstance until release sets it back to null.
	 */
	private static IntegralMallFragment instance;
	private IntegralAdapter adapter;
	private GalleryAdapter galleryAdapter;
	private MyGallery myGallery;
	private MyGridView gridView;
	private MyScrollView myScrollView;

	
	public static IntegralMallFragment getInstance(){
		if(instance==null){
			instance = new IntegralMallFragment();
		}
		return instance;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// No parent is passed, so the root's XML layout attributes are not applied.
		return inflater.inflate(R.layout.fragment_integral_mal, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews(getView());
	}
	
	private void initViews(View view) {
		view.findViewById(R.id.integral_rule).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		myScrollView = (MyScrollView)view.findViewById(R.id.collections_scrollView);
		RefreshInfoUtil.initMyScrollViewViewTipText(myScrollView);
		gridView = (MyGridView) view.findViewById(R.id.gridView);
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		// Fixes the grid's height at the full display height, in pixels, whatever the number of
		// goods.
		params.height= getMyActivity().getWindowManager().getDefaultDisplay().getHeight();
		gridView.setLayoutParams(params);
		gridView.setFocusable(false);
		// The request is asynchronous, so the points label below is set before any goods arrive.
		getData();
		// If there is no logged-in user, getUserInfo's result makes this throw; the exception is
		// swallowed and the label keeps its layout text.
		try {
			setTextViewText("我的积分:"+getUserInfo().getUserIntegral(), R.id.my_integral);
			} catch (Exception e) {
		}
		// Setting a listener again on the same view replaces the empty one above, so a tap opens
		// the rule screen.
		view.findViewById(R.id.integral_rule).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), IntegralRuleActivity.class);
				getActivity().startActivity(intent);
			}
		});
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// With no user the label keeps whatever it showed before.
		if (getUserInfo() != null){
			setTextViewText("我的积分:"+getUserInfo().getUserIntegral(), R.id.my_integral);
		}
	}
	
	
	private void initGallery(View view, final IntragralGerry[] intragral) {
		myGallery = (MyGallery) view.findViewById(R.id.my_gallery);
		// One image path per carousel entry, in the same order, so gallery position i maps to
		// intragral[i].
		String[] ids = new String[intragral.length];
		for (int i = 0; i < intragral.length; i++) {
			ids[i] = intragral[i].getCarouselFigurePath();
		}
		galleryAdapter = new GalleryAdapter(getMyActivity(), ids);
		myGallery.setAdapter(galleryAdapter);
		myGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getMyActivity(), GoodsActivity.class);
				TShopGoods t = new TShopGoods();
				// The modulo keeps any reported position inside the array; with 3 entries,
				// position 7 maps to entry 1. The parameter must be a decimal integer string, or
				// parseInt throws.
				int goodsId = Integer.parseInt(intragral[position
						% intragral.length].getCarouselFigureParameter());
				// The same parsed id fills both fields of the goods object handed to the goods
				// screen.
				t.setId(goodsId);
				t.setShopgoodsid(goodsId);
				intent.putExtra("TShopGoods", t);
				startActivity(intent);
			}
		});
	
	}
	
	private void getData() {
		
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				TIntegralGoods t = adapter.getListData().get(position);
				Intent intent = new Intent(getMyActivity(),ActivityDetailActivity.class);
				intent.putExtra("TIntegralGoods", t);
				startActivity(intent);
			}
		});
		getIntegralData();
	}
	
	
	private void getIntegralData(){
		new AsyncNetUtil("getIntegralGoods", null, null) {

			@Override
			public void onResult(String string) {
				// The screen was left before the answer came: there is no view to fill.
				if (getView() == null) {
					return;
				}
				// An empty reply means the load failed, and nothing is bound.
				if (StringUtil.StringEmpty(string)) {
					showToast("数据加载失败");
				} else {
					IntegralBean ib =JsonUtils.fromJson(string, IntegralBean.class);
					if(ib == null){
						showToast("数据加载失败");
						return;
					}
					// Missing or empty goods stop here, before the carousel, so the gallery is
					// left unset as well.
					if (ib.getData()== null
							|| ib.getData().getIntegralgoods() == null
							|| ib.getData().getIntegralgoods().length == 0) {
						showToast("暂无数据");
						return;
					}
					
					// Without a carousel the gallery stays empty and the goods are still shown.
					if (ib.getData().getCarousel() != null) {
						initGallery(getView(), ib.getData().getCarousel());
					}
					// Each successful reply replaces the adapter, and the grid's click handler
					// reads rows from whichever adapter is current.
					adapter = new IntegralAdapter(Arrays.asList(ib.getData().getIntegralgoods()), getMyActivity());
					
					gridView.setAdapter(adapter);
				}
			}
		}.execute();
	}
	
	public void release() {
		try {
			// The shared reference is cleared first, so getInstance builds a new fragment even if
			// onDestroy throws. Any exception is ignored.
			instance = null;
			this.onDestroy();
		} catch (Exception e) {
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other request codes, or a result other than OK, leave the label unchanged. A missing
		// user throws here, and the exception is swallowed.
		try {
			// A null integral is shown as 0.
			if (requestCode == LOGIN_FLAG
					&& resultCode == Activity.RESULT_OK) {
				setTextViewText("我的积分:"+ (getUserInfo().getUserIntegral() == null ? 0
						: getUserInfo().getUserIntegral().intValue()), R.id.my_integral);
				return;
			}
		} catch (Exception e) {
		}
	}
}
