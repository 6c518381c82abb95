/*
 * Lets the user pick a community in three levels, city, district and street, with a "villageItem"
 * request for each level. Each reply builds the next level: checking a city button loads its
 * districts, the first district is chosen automatically and its streets fill the list, and a tap
 * on a street ends the choice. The chosen street's viid and name are saved under "community" in
 * shared preferences and also returned as the activity result. Leaving by the back button or back
 * key checks that saved viid to decide whether to close or to go to MainActivity.
 */
package com.dordato.hxapp.client.activity.main.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.adapter.AddressAdapter;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.app.MyApplication;
import com.dordato.hxapp.client.bean.TCommunityImfomation;
import com.dordato.hxapp.client.json.CityBean;
import com.dordato.hxapp.client.json.EaraBean;
import com.dordato.hxapp.client.json.listbean.CityArray;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;

@SuppressLint("ResourceAsColor")
public class CommunityActivity extends BaseActivity {
	private RadioGroup horizonRadio;
	/**
	 * selectedCity, selectedDistrict and selectedStreet hold the current choice at each level and
	 * are checked in that order by setSelectedCommunity.
	 */
	private CityBean selectedCity;
	private RadioGroup radioGroup;
	private TCommunityImfomation selectedDistrict, selectedStreet;
	private ListView listView;
	private AddressAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_community);

		horizonRadio = (RadioGroup) findViewById(R.id.horizontal_radio_group);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		listView = (ListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes the adapter built by addListViewText, so a tap always maps to a
				// street of the district whose list is currently shown.
				selectedStreet = adapter.getListData().get(position);
				setSelectedCommunity();

			}
		});
		findViewById(R.id.back_btn).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// viid defaults to -1 when setLocalData has never saved a community, so a
						// negative value means none was ever chosen and the screen opens
						// MainActivity with community=false instead of closing.
						SharedPreferences sp = getSharedPreferences("community",
								Context.MODE_PRIVATE);
						int viid = sp.getInt("viid", -1);
						if (viid < 0) {
							showToast("请选择社区");
							Intent intent =new Intent(CommunityActivity.this,MainActivity.class);
							Bundle b = new Bundle();
							b.putBoolean("community", false);
							intent.putExtras(b); 
							startActivity(intent);
						} else {
							finish();
						}
					}
				});
		// 获取市的信息
		getCityData();
	}

	@SuppressLint("ResourceAsColor")
	private void initDatas(final CityBean[] earaAddr) {
		// Clears the city buttons so that another load does not append a second set.
		horizonRadio.removeAllViews();
		CityBean cityBean = null;
		for (int i = 0; i < earaAddr.length; i++) {
			cityBean = earaAddr[i];
			RadioButton rb = new RadioButton(this);
			rb.setTextColor(getResources().getColor(R.color.radio_text_color));
			rb.setText(cityBean.getAreaName() + "");
			rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			rb.setPadding(20, 10, 20, 10);
			rb.setGravity(Gravity.CENTER_VERTICAL);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.WRAP_CONTENT,
					RadioGroup.LayoutParams.FILL_PARENT);
			params.gravity = Gravity.CENTER_VERTICAL;
			rb.setLayoutParams(params);
			rb.setBackgroundResource(R.drawable.classfication_radio);
			// cityBean is reassigned on every pass, so each listener captures its own final copy
			// to load the right city.
			final CityBean cb = cityBean;
			rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						selectedCity = cb;
						getSecondEaraData(cb);
					}
				}
			});
			// The listener is attached before the button is added and checked, so checking the
			// first button fires it at once; RadioGroup gives an id-less child an id when it is
			// added, which check() needs. With cities [A, B], A is checked and its districts are
			// requested.
			horizonRadio.addView(rb);
			if (i == 0) {
				horizonRadio.check(rb.getId());
			}
		}
	}

	private void getCityData() {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// No parameters and a null dialog: the city list loads with no progress indicator, and an
		// unparseable reply closes the screen.
		new AsyncNetUtil("villageItem", params, null) {
			@Override
			public void onResult(String result) {
				CityArray citys = JsonUtils.fromJson(result, CityArray.class);
				if (citys == null) {
					showToast("数据加载失败，界面自动关闭，请重试");
					finish();
				} else {
					initDatas(citys.getData());
				}
			}
		}.execute();
	}

	private void getSecondEaraData(CityBean cb) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		// grade 2 with the city's arId as parentid asks for that city's districts; getThirdStreet
		// uses grade 3 with a district's areaId for its streets.
		params.put("grade", "2");
		params.put("parentid", cb.getArId() + "");
		new AsyncNetUtil("villageItem", params, null) {
			@Override
			public void onResult(String result) {
				EaraBean citys = JsonUtils.fromJson(result, EaraBean.class);
				// A reply that cannot be parsed closes the whole screen rather than leaving an
				// empty level.
				if (citys == null) {
					showToast("数据获取失败");
					finish();
				} else {
					addSecondAddr(citys.getData());
				}
			}
		}.execute();
	}

	private void addSecondAddr(final TCommunityImfomation[] earaAddr) {
		// With an empty district array no button is added and no street request is sent.
		radioGroup.removeAllViews();
		int flag = 0;
		for (TCommunityImfomation item : earaAddr) {
			final TCommunityImfomation district = item;
			RadioButton rb = new RadioButton(this);
			rb.setTextColor(getResources().getColor(R.color.radio_text_color));
			rb.setText(item.getAreaName() + "");
			rb.setPadding(20, 10, 20, 10);
			rb.setGravity(Gravity.CENTER_VERTICAL);
			RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
					RadioGroup.LayoutParams.FILL_PARENT,
					RadioGroup.LayoutParams.FILL_PARENT);
			params.gravity = Gravity.CENTER_VERTICAL;
			rb.setLayoutParams(params);
			rb.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			rb.setBackgroundResource(R.drawable.classfication_radio);
			radioGroup.addView(rb);
			// The first button is checked here before its listener is attached below, so that
			// check fires nothing, and selectedDistrict and the street request are set by hand
			// instead. Attaching the listener first would send the street request twice.
			if (flag == 0) {
				rb.setChecked(true);
				selectedDistrict = district;
				getThirdStreet(district);
				flag++;
			}
			rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {
					if (isChecked) {
						selectedDistrict = district;
						getThirdStreet(district);
					}
				}
			});
		}
	}

	private void getThirdStreet(TCommunityImfomation community) {
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("grade", "3");
		params.put("parentid", community.getAreaId() + "");
		new AsyncNetUtil("villageItem", params, null) {
			@Override
			public void onResult(String result) {
				EaraBean citys = JsonUtils.fromJson(result, EaraBean.class);
				if (citys == null) {
					showToast("数据获取失败");
					finish();
				} else {
					addListViewText(citys.getData());
				}
			}
		}.execute();
	}

	private void addListViewText(TCommunityImfomation[] data) {
		// Each street reply gets a new adapter, replacing the previous district's streets in the
		// list.
		adapter = new AddressAdapter(Arrays.asList(data), this);
		listView.setAdapter(adapter);
	}

	private void setSelectedCommunity() {
		// All three levels must be chosen. selectedStreet is set only by a tap on the street list.
		if (null == selectedCity) {
			showToast("请选择城区");
		} else if (null == selectedDistrict) {
			showToast("请选择城区地名");
		} else if (null == selectedStreet) {
			showToast("请选择街道");
		} else {
			Intent intent = new Intent();
			// The result uses the same keys, viid and position_name, that setLocalData writes to
			// preferences.
			intent.putExtra("viid", selectedStreet.getViId());
			intent.putExtra("position_name", selectedStreet.getCommunityName());
			// Saving here makes later back presses see viid >= 0 and just close.
			setLocalData(selectedStreet.getViId(), selectedStreet.getCommunityName());
			setResult(RESULT_OK, intent);
			((MyApplication) getApplication()).setDirect_supply("direct_supply");
			finish();
		}
	}

	private void setLocalData(int viId, String communityName) {
		SharedPreferences sharePreferences = getSharedPreferences("community",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharePreferences.edit();
		editor.putInt("viid", viId);
		editor.putString("position_name", communityName);
		// commit writes synchronously, so the saved viid is in place before finish runs.
		editor.commit();

	}

	@Override
	public void onBackPressed() {
		// Same check as back_btn; when a community is saved it also sets direct_supply before
		// closing.
		SharedPreferences sp = getSharedPreferences("community",
				Context.MODE_PRIVATE);
		int viid = sp.getInt("viid", -1);
		if (viid < 0) {
			showToast("请选择社区");
			Intent intent =new Intent(CommunityActivity.this,MainActivity.class);
			Bundle b = new Bundle();
			b.putBoolean("community", false);
			intent.putExtras(b); 
			startActivity(intent);
		} else {
			((MyApplication) getApplication()).setDirect_supply("direct_supply");
			finish();
			super.onBackPressed();
		}

	}
}
