/*
 * Shows a full-height popup listing the child areas of one region, fetched by the getCityChilden
 * request using a parent id, and passes the tapped area to a listener. Construction inflates the
 * view and starts the fetch at once. The parsed reply gets sort letters, is ordered by them, and
 * becomes the adapter. The adapter field stays null until that reply arrives, which the side bar
 * checks for. LEVEL_A asks for parent id 0 and the other levels ask for currentLevel's id, with
 * LEVEL_C and LEVEL_D sending the same request.
 */
package com.dordato.hxapp.client.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.adapter.PopupAdapter;
import com.dordato.hxapp.client.bean.TArea;
import com.dordato.hxapp.client.json.AreaJson;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.CharacterParser;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.ToastUtil;
import com.dordato.hxapp.client.views.CharSideBar;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Class Notes: 地址选择Popup
 */
public class AddressPopup extends PopupWindow {

	private ListView listView;
	private PopupAdapter adapter;
	private Context mContext;
	/**
	 * Chooses which fetch getCityDatas runs; every type except LEVEL_A needs a non-null
	 * currentLevel, because its id becomes the parent id.
	 */
	private CityType cityType;
	private TArea currentLevel ;
	private int width;
    private CharSideBar sideBar;
	private ONEaraSelectedListener onEaraSelectedListener;
	
	/**
	 * Fields are assigned before inits because inits reads mContext, width and cityType and starts
	 * the request immediately.
	 */
	public AddressPopup(Context mContext,int width,TArea currentLevel,CityType cityType,ONEaraSelectedListener onEaraSelectedListener){
		this.cityType = cityType;
		this.currentLevel = currentLevel;
		this.width = width;
		this.mContext = mContext;
		this.onEaraSelectedListener = onEaraSelectedListener;
		inits();
	}
	
	
	private void inits(){
		 View view = LayoutInflater.from(mContext).inflate(R.layout.popup_address, null);
		 listView = (ListView) view.findViewById(R.id.listView);
		 sideBar = (CharSideBar) view.findViewById(R.id.char_sidebar);
		  // Runs before setContentView; the request it starts answers asynchronously, so the list
		  // fills in later.
		  initData();
		 setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		 setContentView(view);
		 setWidth(width);
		 setHeight(LayoutParams.MATCH_PARENT);
		 ColorDrawable colorDrawable = new ColorDrawable(Color.TRANSPARENT);
		 this.setBackgroundDrawable(colorDrawable);
		 setFocusable(true);
		 setOutsideTouchable(false);
	}
	private void initData() {
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, 
					View view, int position,long id) {
				if(onEaraSelectedListener != null){
					// position indexes the adapter's sorted list, so the listener gets the area
					// shown in that row; the popup closes even when there is no listener.
					onEaraSelectedListener.onEaraSelected(adapter.getListData().get(position));
				}
				dismiss();
			}
		});

		sideBar.setOnTouchingLetterChangedListener(new CharSideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// The side bar letter becomes a section; -1 means no area starts with it, or the
				// areas have not come, so the list stays put.
				int position = adapter == null ? -1 : adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					listView.setSelection(position);
				}
			}
		});
		getCityDatas();
	}
	
	public void getCityDatas(){
		if(this.cityType == CityType.LEVEL_A){
			getFirstArea(null);
		}else if(this.cityType == CityType.LEVEL_B){
			getSecondArea(currentLevel);
		}else if(this.cityType == CityType.LEVEL_C){
			getThirdArea(currentLevel);
		}else if(this.cityType == CityType.LEVEL_D){
			getThirdArea(currentLevel);
		}
	}
	
	/**
	 * The area argument is ignored; parent id 0 requests the top level.
	 */
	private void getFirstArea(TArea area){
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
   	 	params.put("parentid", "0");
   	 	new AsyncNetUtil("getCityChilden", params, null) {

			@Override
			public void onResult(String string) {
				AreaJson aj = JsonUtils.fromJson(string, AreaJson.class);
				if (aj != null && aj.getData() != null && aj.getData().length != 0) {
					
					// Arrays.asList is backed by aj's array, so sorting listData reorders that
					// array too, and the later Arrays.asList(aj.getData()) sees the sorted order.
					List<TArea> listData = Arrays.asList(aj.getData());
					CharacterParser characterParser =CharacterParser.getInstance();
	   				for(TArea t : listData){
	   					// The sort key is the first letter of getSpelling's result for the name;
	   					// anything outside A-Z falls into "#".
	   					String sortString = characterParser.getSpelling(t.getAreaName()).substring(0, 1).toUpperCase();
	    			     if (sortString.matches("[A-Z]")) {
	    			      t.setSortLetters(sortString.toUpperCase());
	    			     } else {
	    			      t.setSortLetters("#");
	    			     }
	   				}
	    			 /**
	    		      *把数组排序 
	    		      **/
	    			   Collections.sort(listData, new Comparator<TArea>() {
	    			    @Override
	    			    public int compare(TArea lhs, TArea rhs) {
	    			     // Only the first character decides the order, and '#' (35) sorts before
	    			     // 'A' (65), so unlettered names come first; Collections.sort is stable,
	    			     // so areas sharing a letter keep the server's order.
	    			     return Character.compare(lhs.getSortLetters().charAt(0), rhs.getSortLetters().charAt(0));
	    			    }
	    			   });
					adapter = new PopupAdapter(Arrays.asList(aj.getData()), mContext);
					listView.setAdapter(adapter);
				} else {
					// An empty, missing or unparseable reply leaves the list and adapter as they
					// were and only shows a toast.
					ToastUtil.getInstance().showToast(mContext, "数据加载失败，请重试");
				}
			}
		}.execute();
	}
	
	private void getSecondArea(TArea area){
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
   	 	// area must be non-null here, because its id is the parent id of the request.
   	 	params.put("parentid", ""+area.getId());
   	 	new AsyncNetUtil("getCityChilden", params, null) {

			@Override
			public void onResult(String string) {
				AreaJson aj = JsonUtils.fromJson(string, AreaJson.class);
				if (aj != null && aj.getData() != null && aj.getData().length != 0) {
					List<TArea> listData = Arrays.asList(aj.getData());
					CharacterParser characterParser =CharacterParser.getInstance();
	   				for(TArea t : listData){
	   					String sortString = characterParser.getSpelling(t.getAreaName()).substring(0, 1).toUpperCase();
	    			     if (sortString.matches("[A-Z]")) {
	    			      t.setSortLetters(sortString.toUpperCase());
	    			     } else {
	    			      t.setSortLetters("#");
	    			     }
	   				}
	    			 /**
	    		      *把数组排序 
	    		      **/
	    			   Collections.sort(listData, new Comparator<TArea>() {
	    			    @Override
	    			    public int compare(TArea lhs, TArea rhs) {
	    			     return Character.compare(lhs.getSortLetters().charAt(0), rhs.getSortLetters().charAt(0));
	    			    }
	    			   });
					
					// Here the adapter takes listData directly, which is the same sorted view of
					// the array.
					adapter = new PopupAdapter(listData, mContext);
					listView.setAdapter(adapter);
				} else {
					ToastUtil.getInstance().showToast(mContext, "数据加载失败，请重试");
				}
			}
		}.execute();
	}
	
	private void getThirdArea(TArea area){
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
   	 	params.put("parentid", ""+area.getId());
   	 	new AsyncNetUtil("getCityChilden", params, null) {

			@Override
			public void onResult(String string) {
				AreaJson aj = JsonUtils.fromJson(string, AreaJson.class);
				if (aj != null && aj.getData() != null && aj.getData().length != 0) {
					List<TArea> listData = Arrays.asList(aj.getData());
					CharacterParser characterParser =CharacterParser.getInstance();
	   				for(TArea t : listData){
	   					String sortString = characterParser.getSpelling(t.getAreaName()).substring(0, 1).toUpperCase();
	    			     if (sortString.matches("[A-Z]")) {
	    			      t.setSortLetters(sortString.toUpperCase());
	    			     } else {
	    			      t.setSortLetters("#");
	    			     }
	   				}
	    			 /**
	    		      *把数组排序 
	    		      **/
	    			   Collections.sort(listData, new Comparator<TArea>() {
	    			    @Override
	    			    public int compare(TArea lhs, TArea rhs) {
	    			     return Character.compare(lhs.getSortLetters().charAt(0), rhs.getSortLetters().charAt(0));
	    			    }
	    			   });
					// As at the top level, this new Arrays.asList view shows the sort already
					// applied through listData.
					adapter = new PopupAdapter(Arrays.asList(aj.getData()), mContext);
					listView.setAdapter(adapter);
				} else {
					ToastUtil.getInstance().showToast(mContext, "数据加载失败，请重试");
				}
			}
		}.execute();
	}
	
	
	/**
	 * Called with the tapped area just before the popup dismisses.
	 */
	public  interface ONEaraSelectedListener{
		public void onEaraSelected(TArea area);
	}
	
	public enum CityType{
		LEVEL_A,LEVEL_B,LEVEL_C,LEVEL_D
	}
}
