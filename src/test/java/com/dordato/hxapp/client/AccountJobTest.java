/*
 * Exercises the account screens against the test server: the balance and recharge records, the
 * paged expenses list, recharge by the two pay ways, and the coupons list. Each test logs in, acts
 * on a screen, and then reads the server's rows directly to check what changed. The helpers open
 * the recharge screen, pick an amount row and a pay way from the popup, and pull the expenses
 * list, returning how many data rows it then shows.
 */
package com.dordato.hxapp.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;

import com.dordato.hxapp.client.activity.personinfo.AccountActivity;
import com.dordato.hxapp.client.activity.personinfo.CouponActivity;
import com.dordato.hxapp.client.activity.personinfo.RechargeActivity;
import com.dordato.hxapp.client.bean.TOrder;
import com.dordato.hxapp.client.json.OrderNumJson;
import com.dordato.hxapp.client.pay.weixin.PayActivity;
import com.dordato.hxapp.client.pay.zhifubao.ApliesActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;
import java.util.Map;

public class AccountJobTest extends AppTestCase {

	private static double balance() {
		// Balance of the first user row as a double, whatever numeric type the row holds.
		return ((Number) TestServer.rows("users").get(0).get("userBalance")).doubleValue();
	}

	/** Opens the recharge screen from the account screen and waits for the amounts. */
	private static RechargeActivity openRecharge(AccountActivity account) {
		account.findViewById(R.id.btn_cz).performClick();
		RechargeActivity recharge = next(account, RechargeActivity.class);
		ListView amounts = (ListView) recharge.findViewById(R.id.listView);
		// Three rows are expected; the recharge test shows them as 100, 200 and 500.
		waitFor("the amounts", () -> amounts.getAdapter() != null && amounts.getChildCount() == 3);
		return recharge;
	}

	/** Taps the amount in this row and confirms the pay way chosen in the popup (way 0: as it opens). */
	private static Intent recharge(RechargeActivity recharge, int row, int way) {
		ListView amounts = (ListView) recharge.findViewById(R.id.listView);
		// Row, position and id are all the same index; row 1 is the 200 amount.
		amounts.performItemClick(amounts.getChildAt(row), row, row);
		View popup = popup().getContentView();
		// Way 0 keeps the popup's preselected choice; any other value is the id of the radio
		// button to tap.
		if (way != 0) {
			((RadioButton) popup.findViewById(way)).performClick();
		}
		popup.findViewById(R.id.sure).performClick();
		waitFor("the pay screen", recharge::isFinishing);
		// The pay screen's intent is returned for the caller to inspect.
		return shadowOf(recharge).getNextStartedActivity();
	}

	@Test
	public void theAccountShowsTheBalanceAndTheRechargeRecords() {
		login();
		AccountActivity account = open(fromMyInfos(R.id.my_account), AccountActivity.class);
		// The seeded balance of 500 is shown without decimals.
		assertEquals("500", text(account, R.id.account_mony));
		waitFor("the recharge record", () -> pageShows(account, R.id.account_viewpage, 0, "充值金额：￥500.0")
				&& pageShows(account, R.id.account_viewpage, 0, "2016-03-01 09:00:00"));
		// the expenses button turns the page, and turning back checks the recharge button
		ViewPager pager = (ViewPager) account.findViewById(R.id.account_viewpage);
		account.findViewById(R.id.account_type2).performClick();
		// Page 1 of the pager holds the expenses.
		assertEquals(1, pager.getCurrentItem());
		pager.setCurrentItem(0);
		idle();
		assertTrue(((RadioButton) account.findViewById(R.id.account_type1)).isChecked());
		assertFalse(((RadioButton) account.findViewById(R.id.account_type2)).isChecked());
	}

	@Test
	public void aPaidOrderShowsAmongTheExpenses() throws Exception {
		login();
		// the unpaid order paid by balance, as its detail pays it (see OrdersJobTest)
		post("orderInquiringAboutPermissibilityAlipay", "alipayOrderId", "AP201603150005", "userId", "1",
				"uuid", "8fa0e3f347ee9f52275e6d0479401b3f", "paytype", "2", "paypwd", PAY_PASSWORD);

		AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
		account.findViewById(R.id.account_type2).performClick();
		waitFor("the expense", () -> pageShows(account, R.id.account_viewpage, 1, "订单号：201603150005")
				&& pageShows(account, R.id.account_viewpage, 1, "消费金额：￥16.0"));
	}

	/** The expenses page of a new account screen, its first load answered. */
	private static PullToRefreshListView expenses() {
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class).setup().get();
		account.findViewById(R.id.account_type2).performClick();
		waitForTheRequestsSoFar();
		return (PullToRefreshListView) account.findViewById(R.id.expensesrecord_listview);
	}

	/** Pulls the list and waits for its answer; returns how many rows it then shows. */
	private static int pullRows(PullToRefreshListView pull, boolean down) {
		pull(pull, down);
		waitForTheRequestsSoFar();
		ListView list = pull.getRefreshableView();
		// Header and footer rows, such as the pull-to-refresh ones, are subtracted so that only
		// data rows are counted.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void theExpensesPageOnAndStartAgainFromAPullDown() throws Exception {
		login();
		// eleven orders of 5 paid by balance: two pages of expenses, the first order's on page 2
		payOrdersByBalance(11);
		PullToRefreshListView pull = expenses();
		// page 2 is added below page 1
		assertEquals(11, pullRows(pull, false));
		// Row index 10 is the eleventh row, the only one on page 2; it holds the serial of the
		// order whose server row has id 7.
		assertTrue(rowTexts(pull.getRefreshableView(), 10).contains("订单号：" + serverRow("orders", "id", 7).get("orderSerialNumber")));
		// pulling down starts again from page 1; a failed pull-up is asked again
		assertEquals(10, pullRows(pull, true));
		// The offline pull-up fails, yet the next pull-up still gives 11, so the failure did not
		// skip past page 2.
		offline(() -> pull(pull, false));
		assertEquals(11, pullRows(pull, false));

		// pulling down on the list a failed first load left, and failing again, ends the pull
		PullToRefreshListView[] failed = new PullToRefreshListView[1];
		offline(() -> {
			failed[0] = expenses();
			pull(failed[0], true);
		});
		waitForToast("获取失败");
		// The failure must end the refreshing state; after that, an online pull-down loads the
		// full first page of 10.
		assertFalse(failed[0].isRefreshing());
		assertEquals(10, pullRows(failed[0], true));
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
		PopupWindow ways = popup();
		ways.getContentView().findViewById(R.id.cancle).performClick();
		assertFalse(ways.isShowing());
		// No recharge row is written until a pay way is confirmed.
		assertTrue(TestServer.rows("recharges").isEmpty());

		// the popup opens on Alipay
		Intent alipay = recharge(recharge, 1, 0);
		assertEquals(ApliesActivity.class.getName(), alipay.getComponent().getClassName());
		List<Map<String, Object>> recharges = TestServer.rows("recharges");
		assertEquals(1, recharges.size());
		// Row 1, picked above, is the 200 amount.
		assertEquals(200.0, ((Number) recharges.get(0).get("changeAmount")).doubleValue(), 0.001);
		TOrder toAlipay = ((OrderNumJson) alipay.getSerializableExtra("OrderNumJson")).getData();
		// The Alipay screen gets the recharge row's own id as its order id, which ties the payment
		// to that row.
		assertEquals(recharges.get(0).get("alipayCzId"), toAlipay.getAlipayOrderId());
		assertEquals(200.0, toAlipay.getOrderTotal(), 0.001);

		// A new recharge screen is opened because the first one finished; row 0 with the WeChat
		// radio gives 100.
		Intent weixin = recharge(openRecharge(account), 0, R.id.weixin);
		assertEquals(PayActivity.class.getName(), weixin.getComponent().getClassName());
		assertEquals(100.0, ((OrderNumJson) weixin.getSerializableExtra("OrderNumJson")).getData().getOrderTotal(), 0.001);

		// Neither recharge changes the balance, and the count of balance changes stays at one.
		assertEquals(500.0, balance(), 0.001);
		assertEquals(1, TestServer.rows("balanceChanges").size());
	}

	@Test
	public void theCouponsAreTheUsersAsTheServerHoldsThem() {
		login();
		CouponActivity coupons = open(fromMyInfos(R.id.my_discount_coupons), CouponActivity.class);
		waitFor("the coupons", () -> shows(coupons, "满50减10") && shows(coupons, "满100减20"));
		assertTrue(shows(coupons, "2030-12-31"));
		ListView list = (ListView) coupons.findViewById(R.id.coupon_state_listview).findViewById(android.R.id.list);
		// The list shows exactly as many coupon rows as the server holds.
		assertEquals(TestServer.rows("coupons").size(), list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}
}
