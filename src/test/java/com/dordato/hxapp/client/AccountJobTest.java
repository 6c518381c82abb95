package com.dordato.hxapp.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dordato.hxapp.client.activity.main.activity.MainActivity;
import com.dordato.hxapp.client.activity.personinfo.AccountActivity;
import com.dordato.hxapp.client.activity.personinfo.CouponActivity;
import com.dordato.hxapp.client.activity.personinfo.OrderDetailActivity;
import com.dordato.hxapp.client.activity.personinfo.RechargeActivity;
import com.dordato.hxapp.client.pay.weixin.PayActivity;
import com.dordato.hxapp.client.pay.zhifubao.ApliesActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

public class AccountJobTest extends AppTestCase {

	/** Logs in and taps this entry of the "my" tab; returns the intent it starts. */
	private static Intent fromMyInfos(int entry) {
		login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.my_infos).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(entry).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// leaving the main screen lets go of its tab fragments, which are kept in static fields
		main.finish();
		return intent;
	}

	/** The view of the account page at this pager position. */
	private static View page(AccountActivity account, int position) {
		Fragment f = account.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.account_viewpage + ":" + position);
		return f == null ? null : f.getView();
	}

	private static boolean pageShows(AccountActivity account, int position, String text) {
		View v = page(account, position);
		return v != null && findText(v, text) != null;
	}

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static double balance() {
		return ((Number) TestServer.rows("users").get(0).get("userBalance")).doubleValue();
	}

	/** Opens the recharge screen from the account screen and waits for the amounts. */
	private static RechargeActivity openRecharge(AccountActivity account) {
		account.findViewById(R.id.btn_cz).performClick();
		Intent intent = shadowOf(account).getNextStartedActivity();
		assertEquals(RechargeActivity.class.getName(), intent.getComponent().getClassName());
		RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class, intent).setup().get();
		ListView amounts = (ListView) recharge.findViewById(R.id.listView);
		waitFor("the amounts", () -> amounts.getAdapter() != null && amounts.getChildCount() == 3);
		return recharge;
	}

	/** Taps the amount in this row and confirms the pay way chosen in the popup (way 0: as it opens). */
	private static Intent recharge(RechargeActivity recharge, int row, int way) {
		ListView amounts = (ListView) recharge.findViewById(R.id.listView);
		amounts.performItemClick(amounts.getChildAt(row), row, row);
		View popup = latestPopup().getContentView();
		if (way != 0) {
			((RadioButton) popup.findViewById(way)).performClick();
		}
		popup.findViewById(R.id.sure).performClick();
		waitFor("the pay screen", recharge::isFinishing);
		return shadowOf(recharge).getNextStartedActivity();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void theAccountShowsTheBalanceAndTheRechargeRecords() {
		Intent intent = fromMyInfos(R.id.my_account);
		assertEquals(AccountActivity.class.getName(), intent.getComponent().getClassName());
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
		assertEquals("500", text(account, R.id.account_mony));
		waitFor("the recharge record", () -> pageShows(account, 0, "充值金额：￥500.0") && pageShows(account, 0, "2016-03-01 09:00:00"));
		// the expenses button turns the page, and turning back checks the recharge button
		ViewPager pager = (ViewPager) account.findViewById(R.id.account_viewpage);
		account.findViewById(R.id.account_type2).performClick();
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((RadioButton) account.findViewById(R.id.account_type1)).isChecked());
		assertFalse(((RadioButton) account.findViewById(R.id.account_type2)).isChecked());
	}

	@Test
	public void aPaidOrderShowsAmongTheExpenses() {
		login();
		// pay the unpaid order by balance from its detail, as the orders screen opens it
		Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", "5");
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, detailIntent).setup().get();
		waitFor("the order", () -> shows(detail, "订单号:201603150005"));
		detail.findViewById(R.id.go_pay).performClick();
		((RadioButton) latestPopup().getContentView().findViewById(R.id.yue)).performClick();
		View password = latestPopup().getContentView();
		((EditText) password.findViewById(R.id.pas)).setText(PAY_PASSWORD);
		password.findViewById(R.id.sure).performClick();
		waitForToast("支付成功");

		AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
		account.findViewById(R.id.account_type2).performClick();
		waitFor("the expense", () -> pageShows(account, 1, "订单号：201603150005") && pageShows(account, 1, "消费金额：￥16.0"));
		assertEquals(484.0, balance(), 0.001);
	}

	@Test
	public void rechargeByAlipayOrWechatLeavesTheBalanceAsItWas() {
		login();
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
		RechargeActivity recharge = openRecharge(account);
		assertTrue(shows(recharge, "100") && shows(recharge, "200") && shows(recharge, "500"));
		// the pay popup's cancel closes it and asks nothing
		ListView amounts = (ListView) recharge.findViewById(R.id.listView);
		amounts.performItemClick(amounts.getChildAt(1), 1, 1);
		PopupWindow ways = latestPopup();
		ways.getContentView().findViewById(R.id.cancle).performClick();
		assertFalse(ways.isShowing());
		assertTrue(TestServer.rows("recharges").isEmpty());

		// the popup opens on Alipay
		Intent alipay = recharge(recharge, 1, 0);
		assertEquals(ApliesActivity.class.getName(), alipay.getComponent().getClassName());
		List<Map<String, Object>> recharges = TestServer.rows("recharges");
		assertEquals(1, recharges.size());
		assertEquals(200.0, ((Number) recharges.get(0).get("changeAmount")).doubleValue(), 0.001);
		ApliesActivity aplies = Robolectric.buildActivity(ApliesActivity.class, alipay).setup().get();
		assertEquals("订单号：" + recharges.get(0).get("alipayCzId"), text(aplies, R.id.order_number));
		assertEquals("金额：200.0元", text(aplies, R.id.total_money));
		aplies.findViewById(R.id.go_pay).performClick();
		waitForToast("支付未完成");
		assertFalse(aplies.isFinishing());

		Intent weixin = recharge(openRecharge(account), 0, R.id.weixin);
		assertEquals(PayActivity.class.getName(), weixin.getComponent().getClassName());
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, weixin).setup().get();
		assertEquals("金额：100.0元", text(pay, R.id.total_money));
		assertEquals("支付未完成", text(pay, R.id.pay_result_tip));
		assertFalse(pay.isFinishing());

		assertEquals(500.0, balance(), 0.001);
		assertEquals(1, TestServer.rows("balanceChanges").size());
	}

	@Test
	public void theCouponsAreTheUsersAsTheServerHoldsThem() {
		Intent intent = fromMyInfos(R.id.my_discount_coupons);
		assertEquals(CouponActivity.class.getName(), intent.getComponent().getClassName());
		CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class, intent).setup().get();
		waitFor("the coupons", () -> shows(coupons, "满50减10") && shows(coupons, "满100减20"));
		assertTrue(shows(coupons, "2030-12-31"));
		ListView list = (ListView) coupons.findViewById(R.id.coupon_state_listview).findViewById(android.R.id.list);
		assertEquals(TestServer.rows("coupons").size(), list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}
}
