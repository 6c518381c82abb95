/*
 * Collects a consignee's name, phone, detailed address and a four-level area choice, then sends
 * them as an "addUserAddress" request. Each selection label opens an AddressPopup for its level,
 * given the TArea chosen one level up, and the popup's callback stores the picked area in t_A,
 * t_B, t_C or t_D. Picking the area, business or xiaoqu level clears every level below it, so the
 * chain is filled top-down. addAddress sends nothing until the user is logged in and every text
 * field and level is set. When the response carries a true "success", it returns RESULT_OK and
 * finishes.
 */
package com.dordato.hxapp.client.activity.main.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.bean.TArea;
import com.dordato.hxapp.client.popup.AddressPopup;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

public class AddressActivity extends BaseActivity {

	private EditText name;
	private EditText phone;
	private EditText addrDetail;
	private TextView earaSelection;
	private TextView businessSelection;
	private TextView xiaoquSelection;
	private TextView jiedao_selection;

	private CheckBox checkBox;

	private AddressPopup popup;

	/**
	 * The chosen area at each of the four levels, with null meaning not chosen yet. Each lower
	 * level is offered under the one above it, and addAddress sends their ids as province, city,
	 * town and street.
	 */
	private TArea t_A = null;
	private TArea t_B = null;
	private TArea t_C = null;
	private TArea t_D = null;//街道

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_address);

		name = (EditText) findViewById(R.id.name);
		phone = (EditText) findViewById(R.id.phone);
		addrDetail = (EditText) findViewById(R.id.addr_detail);
		earaSelection = (TextView) findViewById(R.id.eara_selection);
		businessSelection = (TextView) findViewById(R.id.business_selection);
		xiaoquSelection = (TextView) findViewById(R.id.xiaoqu_selection);
		jiedao_selection = (TextView) findViewById(R.id.jiedao_selection);
		checkBox = (CheckBox) findViewById(R.id.checkbox);

		findViewById(R.id.ordes_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// RESULT_CANCELED lets the caller tell a back press from a saved address.
				setResult(RESULT_CANCELED);
				finish();
			}
		});

		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				addAddress();
			}
		});

		findViewById(R.id.eara_selection).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// A new area invalidates the business, xiaoqu and street choices below it, so
						// those fields and their labels are cleared before the popup opens.
						t_D = null;
						t_C = null;
						t_B = null;
						((TextView) findViewById(R.id.jiedao_selection))
								.setText("");
						((TextView) findViewById(R.id.xiaoqu_selection))
								.setText("");
						((TextView) findViewById(R.id.business_selection))
								.setText("");
						showAddressPopup(
								(TextView) findViewById(R.id.eara_selection),
								null, AddressPopup.CityType.LEVEL_A);
					}
				});
		findViewById(R.id.business_selection).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (t_A == null) {
							showToast("请选择地区");
						} else {
							// A new business choice invalidates the xiaoqu and street choices under it.
							t_D = null;
							t_C = null;
							((TextView) findViewById(R.id.jiedao_selection))
									.setText("");
							((TextView) findViewById(R.id.xiaoqu_selection))
									.setText("");
							showAddressPopup((TextView) findViewById(R.id.business_selection), t_A,
									AddressPopup.CityType.LEVEL_B);
						}
					}
				});
		findViewById(R.id.xiaoqu_selection).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (t_A == null) {
					showToast("请选择地区");
				} else if (t_B == null) {
					showToast("请选择商圈");
				} else {
					// A new xiaoqu choice invalidates the street choice under it.
					t_D = null;
					((TextView) findViewById(R.id.jiedao_selection)).setText("");
					showAddressPopup((TextView) findViewById(R.id.xiaoqu_selection), t_B,
							AddressPopup.CityType.LEVEL_C);
				}
			}
		});
		findViewById(R.id.jiedao_selection).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (t_A == null) {
					showToast("请选择地区");
				} else if (t_B == null) {
					showToast("请选择商圈");
				} else if (t_C == null) {
					showToast("请选择小区");
				} else {
					showAddressPopup((TextView) findViewById(R.id.jiedao_selection), t_C,
							AddressPopup.CityType.LEVEL_D);
				}
			}
		});
	}

	/**
	 * A new popup is built on each call, as wide as the tapped label and listing the children of
	 * city (null at the top level). Because the popup field is replaced each time, the dismiss
	 * inside the callback closes the popup that was just shown.
	 */
	private void showAddressPopup(final TextView textView, final TArea city, final AddressPopup.CityType cityType) {
		popup = new AddressPopup(AddressActivity.this, textView.getWidth(), city,
				cityType, new AddressPopup.ONEaraSelectedListener() {

					@Override
					public void onEaraSelected(TArea area) {
						// Concatenating with "" turns a null area name into the text "null" rather
						// than throwing.
						textView.setText(area.getAreaName() + "");
						popup.dismiss();
						// Only the field that matches this popup's level is written, so choosing a
						// business area leaves t_A as it was.
						if (cityType == AddressPopup.CityType.LEVEL_A) {
							t_A = area;
						}
						if (cityType == AddressPopup.CityType.LEVEL_B) {
							t_B = area;
						}
						if (cityType == AddressPopup.CityType.LEVEL_C) {
							t_C = area;
						}
						if (cityType == AddressPopup.CityType.LEVEL_D) {
							t_D = area;
						}
					}

				});

		popup.showAtLocation(textView, Gravity.CENTER, 0, 0);
	}

	private void addAddress() {
		// The checks run in a fixed order and stop at the first failure, which gets its own toast.
		// A logged-out user is sent to login before any field is checked.
		if (getUserInfo() == null) {
			startLoginActivity();
		} else if (StringUtil.isEditTextEmpty(name)) {
			showToast("请填写收货人姓名");
		} else if (StringUtil.isEditTextEmpty(phone)) {
			showToast("请填写收货人联系电话");
		} else if (StringUtil.isEditTextEmpty(addrDetail)) {
			showToast("请填写收货人详细地址");
		} else if (t_A == null) {
			showToast("请选择地区");
		} else if (t_B == null) {
			showToast("请选择商圈");
		} else if (t_C == null) {
			showToast("请选择小区");
		} else if (t_D == null) {
			showToast("请选择街道");
		}  else {
			// A LinkedHashMap keeps the parameters in insertion order. Ids and the checkbox become
			// strings by concatenation, so a checked box sends "1" and an unchecked one sends "0".
			LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
			params.put("userid", getUserInfo().getId() + "");
			params.put("type", "add");
			params.put("consigneeName", name.getText().toString());
			params.put("consigneePhone", phone.getText().toString());
			params.put("consigneeProvince", t_A.getId() + "");
			params.put("consigneeCityId", t_B.getId() + "");
			params.put("consigneeTownId", t_C.getId() + "");
			params.put("consigneeStreetID", t_D.getId() + "");
			params.put("consigneeCommunityId", "");
			params.put("consigneeDetailedAddress", addrDetail.getText()
					.toString() + "");
			params.put("isDefaultAddress", (checkBox.isChecked() ? 1 : 0) + "");

			new AsyncNetUtil("addUserAddress", params,
					showProgressDialog("正在添加收货地址")) {

				@Override
				public void onResult(String result) {
					try {
						TypeToken<Map<String, Object>> token = new TypeToken<Map<String, Object>>() {
						};
						// A missing "success" key unboxes null and throws a NullPointerException.
						// A non-boolean value throws a ClassCastException, and a null parse result
						// also throws. Each of these reaches the catch below and shows the failure
						// toast.
						boolean success = (Boolean) JsonUtils.fromJson(result,
								token).get("success");
						if (success) {
							showToast("地址添加成功");
							// RESULT_OK tells the caller an address was saved, as against the
							// RESULT_CANCELED set by the back button.
							setResult(RESULT_OK);
							finish();
						} else {
							showToast("地址添加失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
						showToast("地址添加失败");
					}
				}
			}.execute();
		}
	}
}
