/*
 * Drives the main screen's activity tab through group buys, seckills and presales against the test
 * server, then checks the server rows each action leaves. Helpers open the tab, find its views
 * through the tab's fragment, and buy through the count popup and its notice to reach the confirm
 * screen. Tests cover paying by balance, leaving an order for Alipay, countdowns that stop with
 * their screen, the end-of-list toasts, the carousel, and buying before a detail has loaded or
 * before logging in.
 */
package com.dordato.hxapp.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dordato.hxapp.client.activity.login.LoginActivity;
import com.dordato.hxapp.client.activity.main.activity.ActivityGoodsActivity;
import com.dordato.hxapp.client.activity.main.activity.ConfirmOrdersTuangouActivity;
import com.dordato.hxapp.client.activity.main.activity.GoodsActivity;
import com.dordato.hxapp.client.activity.main.activity.MainActivity;
import com.dordato.hxapp.client.activity.main.activity.SeckKillGoodsActivity;
import com.dordato.hxapp.client.activity.main.fragment.ActivityFragment;
import com.dordato.hxapp.client.activity.personinfo.OrderDetailActivity;
import com.dordato.hxapp.client.adapter.GalleryAdapter;
import com.dordato.hxapp.client.bean.TShopGoods;
import com.dordato.hxapp.client.pay.zhifubao.ApliesActivity;
import com.dordato.hxapp.client.views.MyLinearLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class ActivityJobTest extends AppTestCase {

	/** The main screen on its activity tab. */
	private static MainActivity openActivityTab() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.activity).performClick();
		idle();
		return main;
	}

	/** A view of the activity tab (the hidden home tab holds views of the same ids). */
	private static View tab(int id) {
		// Looking up through the fragment's view keeps the home tab's views with the same ids from
		// being found first.
		return ActivityFragment.getInstance().getView().findViewById(id);
	}

	/** Buy on the item's page: the count popup (plus tapped this often), its notice, then the confirm screen. */
	private static ConfirmOrdersTuangouActivity takePart(Activity goods, int plus) {
		goods.findViewById(R.id.buy).performClick();
		View count = popup().getContentView();
		// Each plus tap adds one to the count; with one tap, the seckill test orders two.
		for (int k = 0; k < plus; k++) {
			count.findViewById(R.id.plus_button).performClick();
		}
		count.findViewById(R.id.sure).performClick();
		confirmDialog();
		// Waits until a start is queued, so that the confirm screen's intent exists before it is
		// taken.
		waitFor("the confirm screen", () -> shadowOf(goods).peekNextStartedActivity() != null);
		return next(goods, ConfirmOrdersTuangouActivity.class);
	}

	private static Map<String, Object> seckill(int id) {
		return serverRow("seckills", "seckillGrouponId", id);
	}

	/** The time of day the seckill starts at, as the upcoming list shows it. */
	private static String startOf(int id) {
		// A begin time shaped yyyy-MM-dd HH:mm:ss has the date and a space in its first 11
		// characters, so this yields HH:mm:ss.
		return ((String) seckill(id).get("beginTime")).substring(11);
	}

	@Test
	public void aGroupBuyIsBoughtAndPaidByBalance() {
		login();
		MainActivity main = openActivityTab();
		waitFor("the group buys", () -> shows(main, "红富士苹果"));
		AbsListView list = (AbsListView) tab(R.id.listView);
		// A null view is passed; only the position, 0 for the first group buy, selects the item.
		list.performItemClick(null, 0, 0);
		ActivityGoodsActivity goods = next(main, ActivityGoodsActivity.class);
		waitFor("the group buy's detail", () -> shows(goods, "团购倒计时") && shows(goods, "仅剩50"));

		ConfirmOrdersTuangouActivity confirm = takePart(goods, 0);
		waitFor("the shop and total", () -> "￥25.00".equals(((TextView) confirm.findViewById(R.id.totalCount)).getText().toString()));

		confirm.findViewById(R.id.yinlian).performClick();
		confirm.findViewById(R.id.commit).performClick();
		confirmDialog();
		payPassword("000000");
		waitForToast("支付失败,支付密码错误");
		// With a wrong password, the order count stays at 6, the stock at 50 and the balance at
		// 500.
		assertEquals(6, TestServer.rows("orders").size());
		assertEquals(50, ((Number) seckill(4).get("surplusAmount")).intValue());
		assertEquals(500.0, ((Number) TestServer.rows("users").get(0).get("userBalance")).doubleValue(), 0.001);

		payPassword(PAY_PASSWORD);
		waitForToast("支付成功！");
		next(confirm, OrderDetailActivity.class);

		// The right password takes one unit: stock goes from 50 to 49, and the balance from 500 to
		// 475 for the 25 total.
		assertEquals(49, ((Number) seckill(4).get("surplusAmount")).intValue());
		Map<String, Object> order = lastRow("orders");
		assertEquals(3, ((Number) order.get("orderType")).intValue());
		assertEquals(2, ((Number) order.get("paymentState")).intValue());
		assertEquals(475.0, ((Number) TestServer.rows("users").get(0).get("userBalance")).doubleValue(), 0.001);
	}

	@Test
	public void theGroupBuyCountsDownTheHoursLeftWhileItsScreenIsOpen() throws Exception {
		MainActivity main = openActivityTab();
		waitFor("the group buys", () -> shows(main, "红富士苹果"));
		((AbsListView) tab(R.id.listView)).performItemClick(null, 0, 0);
		ActivityController<ActivityGoodsActivity> controller = Robolectric.buildActivity(ActivityGoodsActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		ActivityGoodsActivity goods = controller.get();
		waitFor("its detail", () -> shows(goods, "仅剩50"));
		String first = text(goods, R.id.seconds);
		// Waiting for one change of the seconds shows the countdown is running before the hours
		// and minutes are read.
		waitFor("a tick", () -> !first.equals(text(goods, R.id.seconds)));
		// it ends 48 hours after the seed was loaded, a few seconds ago
		assertEquals("47", text(goods, R.id.houers));
		assertEquals("59", text(goods, R.id.minutes));
		controller.pause().stop().destroy();
		// After destroy, the seconds must stay still through 1.5 s and an idle, which shows the
		// timer stopped with its screen.
		String last = text(goods, R.id.seconds);
		Thread.sleep(1500);
		idle();
		assertEquals(last, text(goods, R.id.seconds));
	}

	@Test
	public void buyingBeforeTheDetailHasComeAsksToWait() {
		MainActivity main = openActivityTab();
		waitFor("the group buys", () -> shows(main, "红富士苹果"));
		((AbsListView) tab(R.id.listView)).performItemClick(null, 0, 0);
		// Opened offline, so the detail request fails and no detail is held when buy is tapped.
		ActivityGoodsActivity groupBuy = offline(() -> next(main, ActivityGoodsActivity.class));
		groupBuy.findViewById(R.id.buy).performClick();
		assertEquals("正在重新加载，请稍等", ShadowToast.getTextOfLatestToast());

		tab(R.id.new_products).performClick();
		waitFor("the running seckills", () -> shows(main, "海南香蕉"));
		((AbsListView) tab(R.id.gridView)).performItemClick(null, 0, 0);
		SeckKillGoodsActivity seckill = offline(() -> next(main, SeckKillGoodsActivity.class));
		// Reset so the check sees only the seckill screen's toast, not the same text left over
		// from the group buy.
		ShadowToast.reset();
		seckill.findViewById(R.id.buy).performClick();
		assertEquals("正在重新加载，请稍等", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theCarouselOpensTheGoodsItNames() {
		MainActivity main = openActivityTab();
		AdapterView<?> gallery = (AdapterView<?>) tab(R.id.my_gallery).findViewById(R.id.gallery);
		waitFor("the activity carousel", () -> gallery.getAdapter() instanceof GalleryAdapter
				&& ((GalleryAdapter) gallery.getAdapter()).getTotalCount() == 2);
		gallery.performItemClick(null, 1, 1);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(GoodsActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, ((TShopGoods) intent.getSerializableExtra("TShopGoods")).getShopgoodsid().intValue());
	}

	@Test
	public void eachListEndsWithTheLastPageToast() {
		MainActivity main = openActivityTab();
		waitFor("the group buys", () -> shows(main, "红富士苹果") && shows(main, "东北大米"));
		// Cleared before each pull so that the toast waited for belongs to that pull.
		ShadowToast.reset();
		pull((PullToRefreshBase<?>) tab(R.id.scrollView), false);
		waitForToast("已经是最后一页了");

		tab(R.id.new_products).performClick();
		waitFor("the seckills", () -> shows(main, "海南香蕉"));
		ShadowToast.reset();
		pull((PullToRefreshBase<?>) tab(R.id.scrollView), false);
		waitForToast("已经是最后一页了");

		tab(R.id.discount).performClick();
		waitFor("the presales", () -> shows(main, "五常大米预售"));
		ShadowToast.reset();
		pull((PullToRefreshBase<?>) tab(R.id.scrollView), false);
		// The presales list ends with a toast of its own rather than the one the other two lists
		// use.
		waitForToast("暂无期货更新信息");
		// the empty page is asked for again next time
		assertEquals(2, ((MyLinearLayout) tab(R.id.future_view)).getCurrentPage());
	}

	@Test
	public void aSeckillIsOrderedAndLeftForAlipay() {
		login();
		MainActivity main = openActivityTab();
		tab(R.id.new_products).performClick();
		waitFor("the running seckills", () -> shows(main, "海南香蕉") && shows(main, "有机小白菜"));
		assertTrue("the upcoming seckill", shows(main, "准时开抢") && shows(main, "东北大米"));
		((AbsListView) tab(R.id.gridView)).performItemClick(null, 0, 0);
		SeckKillGoodsActivity goods = next(main, SeckKillGoodsActivity.class);
		waitFor("the seckill's detail", () -> shows(goods, "秒杀倒计时") && shows(goods, "仅剩20"));

		// One plus tap makes two units, which gives the 16.00 total and takes the stock from 20 to
		// 18.
		ConfirmOrdersTuangouActivity confirm = takePart(goods, 1);
		waitFor("the total", () -> "￥16.00".equals(((TextView) confirm.findViewById(R.id.totalCount)).getText().toString()));
		confirm.findViewById(R.id.commit).performClick();
		confirmDialog();
		waitFor("the Alipay screen", () -> shadowOf(confirm).peekNextStartedActivity() != null);
		assertEquals(ApliesActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());

		// Stock is taken when the order is placed, before any Alipay payment.
		assertEquals(18, ((Number) seckill(1).get("surplusAmount")).intValue());
		Map<String, Object> order = lastRow("orders");
		assertEquals(2, ((Number) order.get("orderType")).intValue());
		// Payment state 0 here, where the order paid by balance in the group buy test has 2.
		assertEquals(0, ((Number) order.get("paymentState")).intValue());
		assertEquals(16.0, ((Number) order.get("orderTotal")).doubleValue(), 0.001);
	}

	@Test
	public void theSeckillCountdownStopsWithItsScreen() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().findViewById(R.id.activity).performClick();
		idle();
		tab(R.id.new_products).performClick();
		// Fetched once, so the same TextView is read again after its screen is destroyed.
		TextView seconds = (TextView) tab(R.id.seconds);
		waitFor("the running seckills", () -> shows(controller.get(), "海南香蕉"));
		String first = seconds.getText().toString();
		waitFor("a tick of the countdown", () -> !first.equals(seconds.getText().toString()));

		controller.pause().stop().destroy();
		String shown = seconds.getText().toString();
		// A longer wait than the group buy's, followed by an idle, so any tick still pending would
		// have run.
		Thread.sleep(2500);
		idle();
		assertEquals(shown, seconds.getText().toString());
	}

	@Test
	public void anUpcomingSeckillNeedsALoginAndCannotBeJoinedYet() {
		MainActivity main = openActivityTab();
		tab(R.id.new_products).performClick();
		waitFor("the upcoming seckill", () -> shows(main, "准时开抢"));
		// each slot's rows: its own start time, the price and the price before the seckill
		ExpandableListView upcoming = (ExpandableListView) tab(R.id.expandableListView);
		// Rows 3 and 1 of the expandable list are expected to be seckills 6 and 3, each showing
		// its own start time.
		assertEquals("土蜂蜜|￥50.0元|80.0|" + startOf(6) + "准时开抢|", rowTexts(upcoming, 3));
		assertEquals("东北大米|￥99.0元|150.0|" + startOf(3) + "准时开抢|", rowTexts(upcoming, 1));
		// Position 1 opens seckill 3, the row checked just above.
		upcoming.performItemClick(null, 1, 0);
		SeckKillGoodsActivity goods = next(main, SeckKillGoodsActivity.class);
		waitFor("its detail", () -> shows(goods, "东北大米") && shows(goods, "仅剩5"));

		goods.findViewById(R.id.buy).performClick();
		popup().getContentView().findViewById(R.id.sure).performClick();
		confirmDialog();
		// Without a login, confirming the notice leads to the login screen.
		assertEquals(LoginActivity.class.getName(), shadowOf(goods).getNextStartedActivity().getComponent().getClassName());

		login();
		goods.findViewById(R.id.buy).performClick();
		popup().getContentView().findViewById(R.id.sure).performClick();
		confirmDialog();
		// Once logged in, the server refuses the upcoming seckill: no screen starts and its stock
		// stays at 5.
		waitForToast("请求失败，请重试");
		assertNull(shadowOf(goods).getNextStartedActivity());
		assertEquals(5, ((Number) seckill(3).get("surplusAmount")).intValue());
	}
}
