/*
 * Drives the order screens through Robolectric and checks each action twice: once on the screen,
 * and once in the test server's orders, users and comments rows. A test logs in, opens
 * OrderActivity and picks a tab with its radio button. It then waits until the tab's
 * ExpandableListView lists the expected serial numbers before it pays, deletes, reminds or
 * reviews. serials and findList read a tab's list out of its pager page. openOrders keeps the
 * screen's controller so a later pause and resume can refresh the tabs. The pay tests rely on
 * order 5 being the seeded unpaid one, and on a starting balance of 500.
 */
package com.dordato.hxapp.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dordato.hxapp.client.activity.main.activity.ConfirmOrdersActivity;
import com.dordato.hxapp.client.activity.personinfo.OrderActivity;
import com.dordato.hxapp.client.activity.personinfo.OrderDetailActivity;
import com.dordato.hxapp.client.activity.personinfo.ReviewActivity;
import com.dordato.hxapp.client.activity.personinfo.ReviewGoodsActivity;
import com.dordato.hxapp.client.app.MyApplication;
import com.dordato.hxapp.client.bean.TOrder;
import com.dordato.hxapp.client.json.OrderNumJson;
import com.dordato.hxapp.client.pay.weixin.PayActivity;
import com.dordato.hxapp.client.pay.zhifubao.ApliesActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import paystub.AlipayStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class OrdersJobTest extends AppTestCase {

	/**
	 * Set only by openOrders. writeAReviewFromAnOrder pauses and resumes it to see the review tab
	 * emptied.
	 */
	private ActivityController<OrderActivity> ordersScreen;

	/** The serial numbers of the orders the tab's list holds, in its order, or null before it has a list. */
	private static String serials(OrderActivity orders, int position) {
		// The null check lets this method be polled before the pager has built the page; it then
		// returns null instead of failing on a cast.
		View v = page(orders, R.id.order_viewpage, position);
		// The list sits below the page's root, under the pull-to-refresh wrapper that pull reads
		// as the page's first child, so it is searched for rather than cast directly.
		ExpandableListView list = v == null ? null : (ExpandableListView) findList(v);
		// Null means "no list yet", while an empty string means "a list with no orders". The waits
		// depend on telling these apart, as in the check for an emptied tab.
		if (list == null || list.getExpandableListAdapter() == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
			// Serials are joined by single spaces with none leading: groups A and B give "A B", no
			// groups give "". Every group is cast to TOrder.
			sb.append(sb.length() == 0 ? "" : " ").append(((TOrder) list.getExpandableListAdapter().getGroup(i)).getOrderSerialNumber());
		}
		return sb.toString();
	}

	/**
	 * A depth-first search in child order that returns the first ExpandableListView at or below v.
	 * A plain view, or a group without one, gives null.
	 */
	private static View findList(View v) {
		if (v instanceof ExpandableListView) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findList(((ViewGroup) v).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void eachTabListsTheOrdersInItsState() {
		login();
		OrderActivity orders = open(fromMyInfos(R.id.my_order), OrderActivity.class);
		ViewPager pager = (ViewPager) orders.findViewById(R.id.order_viewpage);
		RadioGroup group = (RadioGroup) orders.findViewById(R.id.order_type_group);
		// Tab 0 holds all six seeded orders, newest first.
		waitFor("all orders", () -> "201603160006 201603150005 201603140004 201603130003 201603120002 201603100001".equals(serials(orders, 0)));
		assertTrue(pageShows(orders, R.id.order_viewpage, 0, "订单号：201603160006"));
		// the other tabs, each opened by its radio button: unpaid, to ship, on its way, to review, refunded
		String[] tabs = { "201603150005", "201603140004", "201603130003", "201603120002", "201603160006" };
		// Tab k, from 1 to 5, is expected to hold only tabs[k - 1]. The refunded tab 5 shows the
		// same order that heads the all-orders list.
		for (int k = 1; k <= 5; k++) {
			// A final copy of k, because the lambda below cannot capture the changing loop
			// variable.
			final int pos = k;
			((RadioButton) group.getChildAt(pos)).performClick();
			// Clicking the k-th radio button must move the pager to page k, so the button order
			// and the page order have to match.
			assertEquals(pos, pager.getCurrentItem());
			waitFor("tab " + pos, () -> tabs[pos - 1].equals(serials(orders, pos))
					&& pageShows(orders, R.id.order_viewpage, pos, "订单号：" + tabs[pos - 1]));
		}
		// the refunded order is labelled so
		assertTrue(pageShows(orders, R.id.order_viewpage, 5, "已退款"));
		// paging back checks the tab's button
		pager.setCurrentItem(2);
		idle();
		// The opposite direction: changing the page must check the matching button.
		assertTrue(((RadioButton) group.getChildAt(2)).isChecked());
	}

	/** Logs in and opens my orders on this tab; waits for the tab's list. */
	private OrderActivity openOrders(int tab, String firstSerial) {
		// Unlike the first test, this builds OrderActivity directly instead of going through the
		// my-infos entry. It keeps the controller in ordersScreen.
		login();
		ordersScreen = Robolectric.buildActivity(OrderActivity.class).setup();
		OrderActivity orders = ordersScreen.get();
		RadioGroup group = (RadioGroup) orders.findViewById(R.id.order_type_group);
		((RadioButton) group.getChildAt(tab)).performClick();
		// The serial list only has to start with firstSerial, because tab 0 lists several orders.
		// The null test comes first so startsWith never runs on null.
		waitFor("tab " + tab, () -> serials(orders, tab) != null && serials(orders, tab).startsWith(firstSerial)
				&& pageShows(orders, R.id.order_viewpage, tab, "订单号：" + firstSerial));
		return orders;
	}

	/** Taps the first shown view with this text on the tab. */
	private static void tap(OrderActivity orders, int tab, String text) {
		// findText gives null when no view has the text (the scrolling loop in
		// pullingUpAsksForTheNextPage relies on that), so a missing text fails here with a
		// NullPointerException.
		findText(page(orders, R.id.order_viewpage, tab), text).performClick();
	}

	private static Map<String, Object> order(int id) {
		// Reads the order's row from the test server, so the checks see what the server stored
		// rather than what the screen shows.
		return serverRow("orders", "id", id);
	}

	private static int num(Object o) {
		// A missing column counts as 0. So an order never deleted or never reminded reads as 0,
		// and a set flag reads as 1.
		return o == null ? 0 : ((Number) o).intValue();
	}

	/** Taps the order's first goods row on the tab and opens the detail screen it starts. */
	private static OrderDetailActivity openDetail(OrderActivity orders, int tab, String serial) {
		// Flat position 0 of the expandable list is the first order's group row, and position 1 is
		// the row below it: the first goods row that the detail opens from.
		ExpandableListView list = (ExpandableListView) findList(page(orders, R.id.order_viewpage, tab));
		list.performItemClick(list.getChildAt(1), 1, 0);
		// The detail activity comes from the intent the item click started. The wait then requires
		// the detail to show the order's serial.
		OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
		waitFor("the order's detail", () -> shows(detail, "订单号:" + serial));
		return detail;
	}

	@Test
	public void deleteAnUnpaidOrderRemindAnUnshippedOneOrPayFromTheList() {
		// The unpaid tab holds only order 5.
		OrderActivity orders = openOrders(1, "201603150005");
		// 去付款 opens the confirm screen with the order's goods
		tap(orders, 1, "去付款");
		ConfirmOrdersActivity confirmOrders = next(orders, ConfirmOrdersActivity.class);
		assertTrue(shows(confirmOrders, "订单号：201603150005"));
		assertTrue(shows(confirmOrders, "有机小白菜"));

		// Deleting the only unpaid order leaves the tab's list present but empty, so serials gives
		// "" rather than null.
		tap(orders, 1, "删除订单");
		waitForToast("删除成功！");
		waitFor("the emptied list", () -> "".equals(serials(orders, 1)));
		// Order 5 is only marked deleted in the server; its row is still there to read.
		assertEquals(1, num(order(5).get("deleted")));

		((RadioButton) ((RadioGroup) orders.findViewById(R.id.order_type_group)).getChildAt(2)).performClick();
		// The to-ship tab holds order 4, whose row carries the remind button.
		waitFor("to ship", () -> pageShows(orders, R.id.order_viewpage, 2, "提醒发货"));
		tap(orders, 2, "提醒发货");
		waitForToast("催单成功");
		// One tap on the remind button adds exactly one to remindCount.
		assertEquals(1, num(order(4).get("remindCount")));
	}

	@Test
	public void theDetailShowsAnUnpaidOrderAndPaysItByBalance() throws Exception {
		OrderActivity orders = openOrders(1, "201603150005");
		OrderDetailActivity detail = openDetail(orders, 1, "201603150005");
		assertTrue(shows(detail, "张三"));
		assertTrue(shows(detail, "待付款"));
		assertTrue(shows(detail, "有机小白菜"));
		// 16.0 is the amount this order costs; the balance checks below are derived from it.
		assertTrue(shows(detail, "￥：16.0"));

		detail.findViewById(R.id.go_pay).performClick();
		((RadioButton) popup().getContentView().findViewById(R.id.yue)).performClick();
		assertTrue(popup().isShowing());
		// A wrong password leaves paymentState at 0 and charges nothing.
		payPassword("111111");
		waitForToast("支付失败,支付密码错误");
		assertEquals(0, num(order(5).get("paymentState")));

		payPassword(PAY_PASSWORD);
		waitForToast("支付成功");
		assertTrue(detail.isFinishing());
		// After a successful payment paymentState becomes 2, and the balance drops from 500 by 16
		// to 484.
		assertEquals(2, num(order(5).get("paymentState")));
		assertEquals(484.0, ((Number) TestServer.rows("users").get(0).get("userBalance")).doubleValue(), 0.001);

		// an order of 5 × 120 less 10 to be paid by Alipay, left unpaid: more than the balance
		post("submitOrder", "orderType", "0", "shopGoodsId", "4", "goodsnum", "5", "addressId", "1", "userId", "1",
				"paymentType", "0", "uuid", "8fa0e3f347ee9f52275e6d0479401b3f", "mycouponsId", "1");
		// The newest orders row is the one submitOrder just created; its id opens the detail
		// directly.
		int big = num(lastRow("orders").get("id"));
		OrderDetailActivity second = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", "" + big)).setup().get();
		// The wait is on the pay button's tag, which this test takes as the sign that the order
		// has loaded.
		waitFor("the order", () -> second.findViewById(R.id.go_pay).getTag() != null);
		second.findViewById(R.id.go_pay).performClick();
		idle();
		popup().getContentView().findViewById(R.id.yue).performClick();
		payPassword(PAY_PASSWORD);
		// Paying 590 against a balance of 484 shows the same toast as a wrong password. The checks
		// that follow prove nothing was charged: the order is still unpaid and the balance is
		// still 484.
		waitForToast("支付失败,支付密码错误");
		assertFalse(second.isFinishing());
		assertEquals(0, num(order(big).get("paymentState")));
		assertEquals(484.0, ((Number) TestServer.rows("users").get(0).get("userBalance")).doubleValue(), 0.001);
	}

	@Test
	public void alipayAndWechatFromTheDetailLeaveTheOrderUnpaid() throws Exception {
		OrderActivity orders = openOrders(1, "201603150005");
		OrderDetailActivity detail = openDetail(orders, 1, "201603150005");
		detail.findViewById(R.id.go_pay).performClick();
		((RadioButton) popup().getContentView().findViewById(R.id.zhifb)).performClick();
		// Choosing Alipay finishes the detail and starts the Alipay screen with the order data as
		// a Serializable extra.
		waitFor("the Alipay screen", detail::isFinishing);
		Intent alipay = shadowOf(detail).getNextStartedActivity();
		assertEquals(ApliesActivity.class.getName(), alipay.getComponent().getClassName());
		// The Alipay order id is the order's serial with "AP" in front.
		assertEquals("AP201603150005", ((OrderNumJson) alipay.getSerializableExtra("OrderNumJson")).getData().getAlipayOrderId());
		ApliesActivity aplies = Robolectric.buildActivity(ApliesActivity.class, alipay).setup().get();
		assertTrue(shows(aplies, "AP201603150005"));
		aplies.findViewById(R.id.go_pay).performClick();
		// An unconfirmed payment shows the toast and keeps the screen open.
		waitForToast("支付未完成");
		assertFalse(aplies.isFinishing());
		// only a payment the pay service confirms closes the screen with RESULT_OK
		AlipayStandIn.setPaid(true);
		// The finally block resets the static flag even if the click throws, so later tests start
		// with an unpaid Alipay.
		try {
			aplies.findViewById(R.id.go_pay).performClick();
		} finally {
			AlipayStandIn.setPaid(false);
		}
		assertEquals(Activity.RESULT_OK, shadowOf(aplies).getResultCode());
		assertTrue(aplies.isFinishing());

		OrderDetailActivity again = openDetail(orders, 1, "201603150005");
		again.findViewById(R.id.go_pay).performClick();
		((RadioButton) popup().getContentView().findViewById(R.id.weixin)).performClick();
		waitFor("the WeChat screen", again::isFinishing);
		Intent weixin = shadowOf(again).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), weixin.getComponent().getClassName());
		// The WeChat screen receives the same AP-prefixed id, read here through the extra's
		// serial-number getter.
		assertEquals("AP201603150005", ((OrderNumJson) weixin.getSerializableExtra("OrderNumJson")).getData().getOrderSerialNumber());
		assertTrue(shows(Robolectric.buildActivity(PayActivity.class, weixin).setup().get(), "支付未完成"));
		// Neither Alipay nor WeChat changed the server: the order is still unpaid and the balance
		// is still the starting 500.
		assertEquals(0, num(order(5).get("paymentState")));
		assertEquals(500.0, ((Number) TestServer.rows("users").get(0).get("userBalance")).doubleValue(), 0.001);

		// once the order is paid elsewhere, the server refuses Alipay for it and the detail stays
		OrderDetailActivity late = openDetail(orders, 1, "201603150005");
		// This request pays the order by balance directly on the server, behind the open detail.
		// Alipay chosen afterwards is then refused with the same toast, and the detail stays open.
		post("orderInquiringAboutPermissibilityAlipay", "alipayOrderId", "AP201603150005", "userId", "1",
				"uuid", "8fa0e3f347ee9f52275e6d0479401b3f", "paytype", "2", "paypwd", PAY_PASSWORD);
		late.findViewById(R.id.go_pay).performClick();
		((RadioButton) popup().getContentView().findViewById(R.id.zhifb)).performClick();
		waitForToast("支付失败,支付密码错误");
		assertFalse(late.isFinishing());
	}

	@Test
	public void theDetailDeletesTheOrder() {
		OrderActivity orders = openOrders(1, "201603150005");
		OrderDetailActivity detail = openDetail(orders, 1, "201603150005");
		detail.findViewById(R.id.order_delete).performClick();
		waitForToast("删除成功！");
		// A successful delete from the detail finishes that screen.
		assertTrue(detail.isFinishing());
		assertEquals(1, num(order(5).get("deleted")));

		// delete tapped before the detail has come (requests run one after another: a held one goes first)
		CountDownLatch held = new CountDownLatch(1);
		// This task blocks on the latch. Requests run one after another, so the detail's load and
		// the delete queue behind it, and the delete is tapped before the detail has its order.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... nothing) {
				try {
					held.await();
				} catch (InterruptedException e) {
					// An interruption fails the test rather than letting the task end early and
					// release the queue out of turn.
					throw new AssertionError(e);
				}
				return null;
			}
		}.execute();
		OrderDetailActivity early = Robolectric.buildActivity(OrderDetailActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("orderId", "1")).setup().get();
		// countDown sits in finally so the queue is freed even if the click throws; otherwise
		// later requests would wait forever.
		try {
			early.findViewById(R.id.order_delete).performClick();
		} finally {
			held.countDown();
		}
		waitFor("the deletion", () -> early.isFinishing());
		// Order 1 is deleted even though the delete was tapped before its detail arrived.
		assertEquals(1, num(order(1).get("deleted")));
	}

	@Test
	public void writeAReviewFromAnOrder() {
		// The to-review tab holds only order 2.
		OrderActivity orders = openOrders(4, "201603120002");
		tap(orders, 4, "去评价");
		ReviewGoodsActivity review = next(orders, ReviewGoodsActivity.class);
		// The comment count before submitting, so the check below can require exactly one new row.
		int comments = TestServer.rows("comments").size();
		review.findViewById(R.id.confirm_review).performClick();
		// An empty review is refused before anything is sent.
		waitForToast("评论不能为空");
		type(review, R.id.review_detail, "米很香");
		// stars tapped lower before the grade are all lit by it, and sent so
		((ViewGroup) review.findViewById(R.id.review_star1)).getChildAt(1).performClick();
		((ViewGroup) review.findViewById(R.id.review_star4)).getChildAt(1).performClick();
		// level1 sets commentGrade to 1 in the stored comment.
		review.findViewById(R.id.level1).performClick();
		review.findViewById(R.id.confirm_review).performClick();
		waitForToast("评论成功!");
		assertTrue(review.isFinishing());
		assertEquals(comments + 1, TestServer.rows("comments").size());
		Map<String, Object> c = lastRow("comments");
		assertEquals("米很香", c.get("commentContent"));
		assertEquals(4, num(c.get("shopGoodsId")));
		assertEquals(1, num(c.get("commentGrade")));
		assertEquals(5, num(c.get("qualityScore")));
		// The speed score is stored on the order rather than on the comment. Reviewing moves the
		// order to state 5, which takes it off the to-review tab.
		assertEquals(5, num(order(2).get("speedScore")));
		assertEquals(5, num(order(2).get("orderState")));

		// back on the awaiting-review tab the order is gone; the review shows in my reviews
		ordersScreen.pause().resume();
		waitFor("the emptied review tab", () -> "".equals(serials(orders, 4)));
		ReviewActivity mine = Robolectric.buildActivity(ReviewActivity.class).setup().get();
		waitFor("the new review", () -> shows(mine, "评价内容:米很香"));
		assertTrue(shows(mine, "东北大米"));
		// pulling up asks for the next page, which adds nothing here
		PullToRefreshListView pull = (PullToRefreshListView) mine.findViewById(R.id.review_listview);
		// The adapter count before the pull-up, to show that page 2 adds no rows.
		int count = pull.getRefreshableView().getAdapter().getCount();
		pull(pull, false);
		assertTrue(pull.isRefreshing());
		waitFor("page 2", () -> !pull.isRefreshing());
		assertEquals(count, pull.getRefreshableView().getAdapter().getCount());
		// the seeded praise of the apples is labelled as praise
		assertEquals("红富士苹果|好评|评价内容:苹果很甜，下次还买|评价时间:2016-03-10 12:00:00|", rowTexts(pull.getRefreshableView(), 3));
		// a pull-down the server refuses (it no longer knows the login held) still ends
		MyApplication.getInstance().getUserInfo().setUuid("0");
		// The list is scrolled to its top first, because a pull-down starts only from there.
		pull.getRefreshableView().setSelection(0);
		pull(pull, true);
		assertTrue(pull.isRefreshing());
		waitForTheRequestsSoFar();
		// The refresh has ended even though the server refused the request.
		assertFalse(pull.isRefreshing());
	}

	/**
	 * Pulls the tab's list down, or up from its end, reached row by row first as a finger scrolls
	 * (the adapter is handed its groups in order); waits for the answer.
	 */
	private static void pull(OrderActivity orders, int tab, boolean down) {
		PullToRefreshBase<?> pull = (PullToRefreshBase<?>) ((ViewGroup) page(orders, R.id.order_viewpage, tab)).getChildAt(0);
		AbsListView list = (AbsListView) pull.getRefreshableView();
		// The loop takes at most 50 steps of 60 pixels, 3000 pixels in all. It stops once the last
		// position is visible and the last child's bottom is inside the list's height, so a
		// half-shown last row still scrolls on.
		for (int k = 0; k < 50 && !down && (list.getLastVisiblePosition() < list.getCount() - 1
				|| list.getChildAt(list.getChildCount() - 1).getBottom() > list.getHeight()); k++) {
			list.scrollListBy(60);
			idle();
		}
		pull(pull, down);
		// Waits for the request the pull sent, then lets the main thread apply its answer before
		// the list is read.
		waitForTheRequestsSoFar();
		idle();
	}

	@Test
	public void pullingUpAsksForTheNextPage() {
		OrderActivity orders = openOrders(0, "201603160006");
		pull(orders, 0, false);
		// The first page already held all six orders, so the pull-up reports that there are no
		// more orders and the list stays unchanged.
		waitForToast("没有更多订单了");
		assertEquals("201603160006 201603150005 201603140004 201603130003 201603120002 201603100001", serials(orders, 0));

		// deleting the unpaid order from this list leaves the orders of every other state
		AbsListView list = (AbsListView) findList(page(orders, R.id.order_viewpage, 0));
		// The list returns to its top before searching, because the unpaid order's delete button
		// is only drawn once its rows are scrolled into view.
		list.setSelection(0);
		for (int k = 0; k < 50 && findText(list, "删除订单") == null; k++) {
			list.scrollListBy(60);
			idle();
		}
		tap(orders, 0, "删除订单");
		waitForToast("删除成功！");
		waitForTheRequestsSoFar();
		// Only the unpaid order's serial drops out; the orders of every other state keep their
		// places.
		assertEquals("201603160006 201603140004 201603130003 201603120002 201603100001", serials(orders, 0));
	}

	@Test
	public void pullingDownStartsThePagingAgainOnTheUnpaidAndToShipTabs() throws Exception {
		// Both the unpaid tab and the to-ship tab are loaded before the pulls below.
		OrderActivity orders = openOrders(1, "201603150005");
		((RadioButton) ((RadioGroup) orders.findViewById(R.id.order_type_group)).getChildAt(2)).performClick();
		waitFor("to ship", () -> "201603140004".equals(serials(orders, 2)));
		// a pull-up past the one order on each tab; then ten more orders in each state
		pull(orders, 1, false);
		pull(orders, 2, false);
		for (int k = 0; k < 20; k++) {
			// The first ten orders use paymentType 0 and stay unpaid. The last ten, with k from 10
			// to 19, use paymentType 2 with the pay password, are paid, and land on the to-ship
			// tab.
			post("submitOrder", "orderType", "0", "shopGoodsId", "7", "goodsnum", "1", "addressId", "1", "userId", "1",
					"uuid", "8fa0e3f347ee9f52275e6d0479401b3f", "paymentType", k < 10 ? "0" : "2", "userPayPassworld", PAY_PASSWORD);
		}
		// page 1 of each tab is the ten new orders, page 2 the seeded one
		String[] seeded = { "201603150005", "201603140004" };
		for (int tab = 1; tab <= 2; tab++) {
			// A pull-down restarts at page 1, which holds the ten new orders. A pull-up then adds
			// page 2, giving 11 orders with the seeded one last.
			pull(orders, tab, true);
			assertEquals(10, serials(orders, tab).split(" ").length);
			pull(orders, tab, false);
			assertEquals(11, serials(orders, tab).split(" ").length);
			assertTrue(serials(orders, tab).endsWith(" " + seeded[tab - 1]));
		}
	}
}
