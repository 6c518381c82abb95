/*
 * Runs the address screens against the test server: the form's field checks and its cascading area
 * pickers, and the default, delete, add and choose actions of the three address lists. The helpers
 * tap an area field, wait for its popup list, pick a row by name and check that the field shows
 * it, and touch the letter side bar at the height of a letter. Addresses can also be added
 * straight on the server with addAddress; a list is then handed an OK result as if the form had
 * returned.
 */
package com.dordato.hxapp.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.dordato.hxapp.client.activity.main.activity.AddressActivity;
import com.dordato.hxapp.client.activity.main.activity.ConferAddrActivity;
import com.dordato.hxapp.client.activity.main.activity.IntragralAddressActivity;
import com.dordato.hxapp.client.activity.main.activity.ManagementAddrActivity;
import com.dordato.hxapp.client.bean.TArea;
import com.dordato.hxapp.client.bean.TGoodsReceiptAddress;
import com.dordato.hxapp.client.json.BuyItNowJson;
import com.dordato.hxapp.client.utils.JsonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

public class AddressJobTest extends AppTestCase {

	@Test
	public void anAddressIsAddedFieldByFieldWithTheAreaPickerAndListed() {
		login();
		ConferAddrActivity list = Robolectric.buildActivity(ConferAddrActivity.class).setup().get();
		waitFor("the addresses", () -> shows(list, "阳光花园1栋101"));
		list.findViewById(R.id.add_addr).performClick();
		// The add button starts the form, which is then built from that same intent so it runs as
		// the list started it.
		Intent add = waitForStart(list, AddressActivity.class);
		AddressActivity form = Robolectric.buildActivity(AddressActivity.class, add).setup().get();

		// Each save with something missing names the first missing field, in the order name,
		// phone, detail, province, city, district, street.
		save(form, "请填写收货人姓名");
		type(form, R.id.name, "王五");
		save(form, "请填写收货人联系电话");
		type(form, R.id.phone, "13700137009");
		save(form, "请填写收货人详细地址");
		type(form, R.id.addr_detail, "海景小区3栋");
		save(form, "请选择地区");
		area(form, R.id.eara_selection, "广东省");
		save(form, "请选择商圈");
		area(form, R.id.business_selection, "深圳市");
		save(form, "请选择小区");
		// the districts are sorted by the first letter of their pinyin, and the side bar jumps to a letter
		ListView districts = areas(form, R.id.xiaoqu_selection);
		// Sorted by sort letter, so F comes before N.
		assertEquals("福田区", ((TArea) districts.getAdapter().getItem(0)).getAreaName());
		assertEquals("南山区", ((TArea) districts.getAdapter().getItem(1)).getAreaName());
		assertEquals("N", ((TArea) districts.getAdapter().getItem(1)).getSortLetters());
		// The side bar sits in the district list's parent; touching N selects the first district
		// under N, here position 1.
		touchLetter(((View) districts.getParent()).findViewById(R.id.char_sidebar), 'N');
		assertEquals(1, districts.getSelectedItemPosition());
		pick(form, R.id.xiaoqu_selection, districts, "南山区");
		save(form, "请选择街道");
		// a street goes with the district, city and province it was picked under: picking one of them again clears it
		area(form, R.id.jiedao_selection, "南头街道");
		// Picking the district again, here a different one, empties the street field.
		area(form, R.id.xiaoqu_selection, "福田区");
		assertEquals("", text(form, R.id.jiedao_selection));
		save(form, "请选择街道");
		area(form, R.id.jiedao_selection, "华强北街道");
		// Picking the same city again still clears the street.
		area(form, R.id.business_selection, "深圳市");
		assertEquals("", text(form, R.id.jiedao_selection));
		area(form, R.id.xiaoqu_selection, "南山区");
		area(form, R.id.jiedao_selection, "南头街道");
		area(form, R.id.eara_selection, "广东省");
		assertEquals("", text(form, R.id.jiedao_selection));
		area(form, R.id.business_selection, "深圳市");
		area(form, R.id.xiaoqu_selection, "南山区");
		save(form, "请选择街道");
		area(form, R.id.jiedao_selection, "粤海街道");
		form.findViewById(R.id.save).performClick();
		waitForToast("地址添加成功");
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		Map<String, Object> added = lastRow("addresses");
		assertEquals("王五", added.get("consigneeName"));
		// 5 is the id of the last street picked; the stored numbers come back as doubles, so they
		// are compared with 5.0 and 0.0.
		assertEquals(5.0, added.get("consigneeStreetID"));
		assertEquals(0.0, added.get("isDefaultAddress"));

		// The list reloads only when it is handed the form's OK result, which is delivered here by
		// hand.
		shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
		waitFor("the new address listed", () -> shows(list, "海景小区3栋"));
	}

	@Test
	public void theAddressListSetsTheDefaultAndDeletes() throws Exception {
		login();
		addAddress("1", "海景小区2栋");
		ConferAddrActivity list = Robolectric.buildActivity(ConferAddrActivity.class).setup().get();
		waitFor("the addresses", () -> shows(list, "海景小区2栋"));
		// without a goods order to choose for, tapping an address does nothing
		row(list, "海景小区2栋").findViewById(R.id.address_eara).performClick();
		assertFalse(list.isFinishing());

		// The radio makes this address the default and clears the old default on the server.
		row(list, "海景小区2栋").findViewById(R.id.address_radio).performClick();
		waitForToast("设置成功");
		List<Map<String, Object>> rows = TestServer.rows("addresses");
		// Rows 0 and 1 are the seeded address and the one just added.
		assertEquals(0.0, rows.get(0).get("isDefaultAddress"));
		assertEquals(1.0, rows.get(1).get("isDefaultAddress"));
		waitFor("the list again", () -> ((CheckBox) row(list, "海景小区2栋").findViewById(R.id.address_radio)).isChecked());

		row(list, "阳光花园1栋101").findViewById(R.id.delete_item).performClick();
		waitForToast("删除成功");
		assertEquals(1, TestServer.rows("addresses").size());
		waitFor("the list again", () -> !shows(list, "阳光花园1栋101"));
	}

	@Test
	public void theManagementListReturnsTheChosenAddressAndDeletes() throws Exception {
		login();
		addAddress("1", "海景小区2栋");
		// the bean a confirm screen holds, with the user's addresses
		String answer = post("buyItNow", "userId", "1", "goodsnum", "1", "shopGoodsId", "1", "uuid", "8f14e45fceea167a5a36dedd4bea2543");
		// The buyItNow answer for one unit of goods 1 is parsed into the bean a confirm screen
		// would pass.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), ManagementAddrActivity.class)
				.putExtra("BuyItNowBean", JsonUtils.fromJson(answer, BuyItNowJson.class).getData());
		ManagementAddrActivity list = Robolectric.buildActivity(ManagementAddrActivity.class, open).setup().get();
		// Both addresses are expected as soon as the main looper has idled.
		idle();
		assertTrue(shows(list, "阳光花园1栋101") && shows(list, "海景小区2栋"));

		row(list, "阳光花园1栋101").findViewById(R.id.delete_item).performClick();
		waitForToast("删除成功");
		assertEquals(1, TestServer.rows("addresses").size());
		waitFor("the list again", () -> !shows(list, "阳光花园1栋101"));
		// an address added from here is listed on return
		list.findViewById(R.id.add_addr).performClick();
		Intent add = waitForStart(list, AddressActivity.class);
		// The address is added on the server instead of through the form, and then the OK result
		// is delivered.
		addAddress("1", "海景小区3栋");
		shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
		waitFor("the new address listed", () -> shows(list, "海景小区3栋"));

		// Tapping an address finishes with RESULT_OK and puts the chosen address in the address
		// extra.
		row(list, "海景小区2栋").findViewById(R.id.address_eara).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		TGoodsReceiptAddress chosen = (TGoodsReceiptAddress) shadowOf(list).getResultIntent().getSerializableExtra("address");
		assertEquals("海景小区2栋", chosen.getConsigneeDetailedAddress());
	}

	@Test
	public void thePointsGoodsAddressListSendsAUserWithoutAddressesToAddOneAndListsTheAdded() throws Exception {
		// A user with no addresses, so the list starts the form at once.
		login("13900139000", "abcdef");
		IntragralAddressActivity list = Robolectric.buildActivity(IntragralAddressActivity.class).setup().get();
		Intent add = waitForStart(list, AddressActivity.class);
		addAddress("2", "海景小区5栋");
		shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
		waitFor("the new address listed", () -> shows(list, "海景小区5栋"));
		// so is one added with the list's own button
		list.findViewById(R.id.add_addr).performClick();
		add = waitForStart(list, AddressActivity.class);
		addAddress("2", "海景小区6栋");
		shadowOf(list).receiveResult(add, Activity.RESULT_OK, null);
		waitFor("the second address listed", () -> shows(list, "海景小区6栋"));
		// deleting the last address leaves none listed, and the user is sent to add one
		row(list, "海景小区5栋").findViewById(R.id.delete_item).performClick();
		waitForToast("删除成功");
		// Deleting the last address starts the form again and leaves the list empty.
		row(list, "海景小区6栋").findViewById(R.id.delete_item).performClick();
		waitForStart(list, AddressActivity.class);
		assertFalse(shows(list, "海景小区6栋"));
	}

	@Test
	public void theAreaPickerSortsALongListAndItsSideBarWaitsForTheAreas() {
		AddressActivity form = Robolectric.buildActivity(AddressActivity.class).setup().get();
		area(form, R.id.eara_selection, "广东省");
		area(form, R.id.business_selection, "东莞市");
		// 32 towns, several under one letter
		ListView towns = areas(form, R.id.xiaoqu_selection);
		StringBuilder letters = new StringBuilder();
		for (int k = 0; k < towns.getAdapter().getCount(); k++) {
			letters.append(((TArea) towns.getAdapter().getItem(k)).getSortLetters());
		}
		// One letter per town in list order, with runs such as five towns under D and five under
		// H.
		assertEquals("CCDDDDDFGGHHHHHLMNQQQSSSSTWWXZZZ", letters.toString());
		pick(form, R.id.xiaoqu_selection, towns, "茶山镇");
		// a town has no streets; touching the side bar then does nothing
		form.findViewById(R.id.jiedao_selection).performClick();
		// The street field's load fails for a town, so its popup list gets no areas.
		waitForToast("数据加载失败，请重试");
		// Passes if touching A with no areas loaded throws nothing.
		touchLetter(popup().getContentView().findViewById(R.id.char_sidebar), 'A');
	}

	// ---- helpers ----

	private static void save(AddressActivity form, String message) {
		form.findViewById(R.id.save).performClick();
		waitForToast(message);
	}

	/** Taps an area field and picks the area of this name in its popup (sorted by pinyin). */
	private static void area(AddressActivity form, int field, String name) {
		pick(form, field, areas(form, field), name);
	}

	/** Taps an area field and returns the list of its popup, once loaded. */
	private static ListView areas(AddressActivity form, int field) {
		form.findViewById(field).performClick();
		ListView list = (ListView) popup().getContentView().findViewById(R.id.listView);
		// Only the adapter's presence is awaited; rows are read through it, not through child
		// views.
		waitFor("the areas", () -> list.getAdapter() != null);
		return list;
	}

	/** Picks the area of this name in the field's popup list. */
	private static void pick(AddressActivity form, int field, ListView list, String name) {
		// Every row whose name matches is clicked; the field must then show that name.
		for (int k = 0; k < list.getAdapter().getCount(); k++) {
			if (name.equals(((TArea) list.getAdapter().getItem(k)).getAreaName())) {
				list.performItemClick(list.getChildAt(k), k, k);
			}
		}
		assertEquals(name, text(form, field));
	}

	/** Touches the side bar on this letter and lets go. */
	private static void touchLetter(View sideBar, char letter) {
		// The bar is taken as 26 equal bands from A to Z, and the touch lands mid-band; for N on a
		// 520 px bar, (13 + 0.5) / 26 × 520 = 270.
		float y = (letter - 'A' + 0.5f) / 26 * sideBar.getHeight();
		long t = SystemClock.uptimeMillis();
		// x = 5 is just inside the bar; a down and an up at the same time and place make a tap.
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
		sideBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, y, 0));
		idle();
	}

	private static void addAddress(String userid, String detail) throws Exception {
		// Posts straight to the server for this userid with province 1, city 2, town 3 and street
		// 6, not as the default; only the detail varies.
		post("addUserAddress", "userid", userid, "consigneeName", "张三", "consigneePhone", "13800138000", "consigneeProvince", "1",
				"consigneeCityId", "2", "consigneeTownId", "3", "consigneeStreetID", "6", "consigneeDetailedAddress", detail,
				"isDefaultAddress", "0");
	}
}
