/*
 * Tests the points mall on the main screen's points tab: redeeming goods through the address
 * picker, the two record lists of my points, and the rules page. Results are checked through the
 * server's users and integralOrders rows. The seeded user starts with 800 points, and the first
 * goods in the grid costs 500. pointsTab keeps the main screen's controller in main so a test can
 * pause and resume it and see the balance reloaded. chooseTheAddress completes the picker round
 * trip by hand, passing the picker's result to the detail with receiveResult.
 */
package com.dordato.hxapp.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dordato.hxapp.client.activity.main.activity.ActivityDetailActivity;
import com.dordato.hxapp.client.activity.main.activity.IntegralRuleActivity;
import com.dordato.hxapp.client.activity.main.activity.IntragralAddressActivity;
import com.dordato.hxapp.client.activity.main.activity.MainActivity;
import com.dordato.hxapp.client.activity.personinfo.PointsActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class PointsJobTest extends AppTestCase {

	/**
	 * Set by pointsTab. A test pauses and resumes it to make the tab show the balance again.
	 */
	private ActivityController<MainActivity> main;

	/** The points tab of the main screen, its goods loaded. */
	private MainActivity pointsTab() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = main.get();
		activity.findViewById(R.id.integral_mall).performClick();
		// The points goods have loaded once the grid shows the cup's name.
		waitFor("the points goods", () -> shows(activity, "不锈钢保温杯"));
		return activity;
	}

	/** Taps the points goods at this place in the grid and opens its detail screen. */
	private ActivityDetailActivity openGoods(MainActivity activity, int position) {
		GridView grid = (GridView) activity.findViewById(R.id.gridView);
		// The clicked row view comes from the adapter, so the tap works even when the grid has not
		// laid out children yet. The id passed is the position.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		return next(activity, ActivityDetailActivity.class);
	}

	/** Picks the user's one address on the picker the detail screen started, and hands it back. */
	private static void chooseTheAddress(ActivityDetailActivity detail, Intent pick) {
		IntragralAddressActivity addresses = open(pick, IntragralAddressActivity.class);
		ListView list = (ListView) addresses.findViewById(R.id.list_view);
		// The seeded user has exactly one address, so the wait requires a single row.
		waitFor("the addresses", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// Tapping the address row sets the picker's result, and the next line requires RESULT_OK.
		list.getAdapter().getView(0, null, list).findViewById(R.id.address_eara).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(addresses).getResultCode());
		// The picker's result intent goes to the detail that asked for it, which then sends the
		// redemption.
		shadowOf(detail).receiveResult(pick, Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
	}

	private static int points() {
		// The user's points as the server holds them, not as the screen shows them.
		return ((Number) serverRow("users", "id", 1).get("userIntegral")).intValue();
	}

	@Test
	public void redeemingWithEnoughPointsSendsTheGoodsToTheChosenAddress() {
		login();
		MainActivity activity = pointsTab();
		assertTrue(shows(activity, "我的积分:800"));
		ActivityDetailActivity detail = openGoods(activity, 0);
		assertTrue(shows(detail, "500毫升"));

		detail.findViewById(R.id.exchange_immediately).performClick();
		Intent pick = shadowOf(detail).getNextStartedActivity();
		chooseTheAddress(detail, pick);
		waitForToast("兑换成功,请等待工作人员联系");
		// The balance drops from 800 by 500 to 300, and one redemption row is stored.
		assertEquals(300, points());
		assertEquals(1, TestServer.rows("integralOrders").size());
		assertTrue(detail.isFinishing());
		main.pause().resume();
		assertTrue(shows(activity, "我的积分:300"));

		// my points: the balance, the points earned on one record page and the redemption on the other
		activity.findViewById(R.id.my_infos).performClick();
		waitFor("the my infos tab", () -> activity.findViewById(R.id.my_points) != null);
		// Clears the started intents so that next finds PointsActivity rather than an intent left
		// from earlier taps.
		shadowOf(activity).clearNextStartedActivities();
		activity.findViewById(R.id.my_points).performClick();
		PointsActivity mine = next(activity, PointsActivity.class);
		assertEquals("300", ((TextView) mine.findViewById(R.id.account_mony)).getText().toString());
		ListView records = ((PullToRefreshListView) mine.findViewById(R.id.rechargeRecord_listview)).getRefreshableView();
		ListView exchanges = ((PullToRefreshListView) mine.findViewById(R.id.expensesrecord_listview)).getRefreshableView();
		waitFor("both record lists", () -> records.getAdapter() != null && exchanges.getAdapter() != null);
		// Row texts are joined with a bar after each field. The middle .+ accepts any time, so
		// only the source and the amount are pinned.
		waitFor("the earned points and the redemption", () -> rowTexts(records, 0).matches("购物赠送\\|.+\\|800\\|")
				&& rowTexts(exchanges, 0).matches("不锈钢保温杯\\|.+\\|500积分\\|"));
	}

	@Test
	public void pullingUpAddsTheOlderPointsRecordsBelow() throws Exception {
		login();
		// ten orders of 5 paid by balance earn 5 points each: with the seeded 800, two pages
		payOrdersByBalance(10);
		PointsActivity mine = Robolectric.buildActivity(PointsActivity.class).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) mine.findViewById(R.id.rechargeRecord_listview);
		ListView records = pull.getRefreshableView();
		// The tenth row holds 5 points: page 1 is ten records of 5 each, newest first.
		waitFor("the first page", () -> rowTexts(records, 9).matches("购物赠送\\|.+\\|5\\|"));
		pull(pull, false);
		waitFor("page 2", () -> !pull.isRefreshing());
		assertTrue(rowTexts(records, 0).matches("购物赠送\\|.+\\|5\\|"));
		// Page 2 is appended after row 9, so the seeded 800 record lands at index 10.
		assertTrue(rowTexts(records, 10).matches("购物赠送\\|.+\\|800\\|"));
	}

	@Test
	public void tooFewPointsStopTheRedemption() {
		// Goods at position 1 costs more than 800 points, and no one is logged in yet.
		ActivityDetailActivity detail = openGoods(pointsTab(), 1);
		detail.findViewById(R.id.exchange_immediately).performClick();
		// Without a login the tap only asks to log in, and no screen is started.
		assertEquals("需要登录才能继续，是否登录？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(detail).getNextStartedActivity());

		login();
		detail.findViewById(R.id.exchange_immediately).performClick();
		// Once logged in, the local check compares the cost with the 800 points and stops with a
		// toast.
		assertEquals("积分不足，不能兑换（你的积分为：800）", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());

		// the address line opens the picker without that check: the server refuses
		detail.findViewById(R.id.receive_address).performClick();
		chooseTheAddress(detail, shadowOf(detail).getNextStartedActivity());
		waitForToast("兑换失败");
		// The refused redemption leaves the points at 800 and stores no redemption row.
		assertEquals(800, points());
		assertTrue(TestServer.rows("integralOrders").isEmpty());
	}

	@Test
	public void theRulesPageLoadsFromTheServer() {
		MainActivity activity = pointsTab();
		activity.findViewById(R.id.integral_rule).performClick();
		IntegralRuleActivity rules = next(activity, IntegralRuleActivity.class);
		WebView web = (WebView) rules.findViewById(R.id.id_integral_rule_web);
		// The rules page is a WebView that loads a page from the server rather than local content.
		assertEquals("http://203.0.113.10:8080/hxms/static/integralrule.shtml", shadowOf(web).getLastLoadedUrl());
	}
}
