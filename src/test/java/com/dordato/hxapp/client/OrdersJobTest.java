package com.dordato.hxapp.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dordato.hxapp.client.activity.main.activity.ConfirmOrdersActivity;
import com.dordato.hxapp.client.activity.main.activity.MainActivity;
import com.dordato.hxapp.client.activity.personinfo.OrderActivity;
import com.dordato.hxapp.client.activity.personinfo.OrderDetailActivity;
import com.dordato.hxapp.client.activity.personinfo.ReviewActivity;
import com.dordato.hxapp.client.activity.personinfo.ReviewGoodsActivity;
import com.dordato.hxapp.client.bean.TOrder;
import com.dordato.hxapp.client.pay.weixin.PayActivity;
import com.dordato.hxapp.client.pay.zhifubao.ApliesActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import paystub.AlipayStandIn;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;

public class OrdersJobTest extends AppTestCase {

	private ActivityController<OrderActivity> ordersScreen;

	private static PopupWindow latestPopup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** The view of the order tab at this pager position. */
	private static View page(OrderActivity orders, int position) {
		Fragment f = orders.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.order_viewpage + ":" + position);
		return f == null ? null : f.getView();
	}

	/** The serial numbers of the orders the tab's list holds, in its order, or null before it has a list. */
	private static String serials(OrderActivity orders, int position) {
		View v = page(orders, position);
		ExpandableListView list = v == null ? null : (ExpandableListView) findList(v);
		if (list == null || list.getExpandableListAdapter() == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
			sb.append(sb.length() == 0 ? "" : " ").append(((TOrder) list.getExpandableListAdapter().getGroup(i)).getOrderSerialNumber());
		}
		return sb.toString();
	}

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

	private static boolean pageShows(OrderActivity orders, int position, String text) {
		View v = page(orders, position);
		return v != null && findText(v, text) != null;
	}

	@Test
	public void eachTabListsTheOrdersInItsState() {
		login();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.my_infos).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.my_order).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// leaving the main screen lets go of its tab fragments, which are kept in static fields
		main.finish();
		assertEquals(OrderActivity.class.getName(), intent.getComponent().getClassName());
		OrderActivity orders = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
		ViewPager pager = (ViewPager) orders.findViewById(R.id.order_viewpage);
		RadioGroup group = (RadioGroup) orders.findViewById(R.id.order_type_group);
		waitFor("all orders", () -> "201603160006 201603150005 201603140004 201603130003 201603120002 201603100001".equals(serials(orders, 0)));
		assertTrue(pageShows(orders, 0, "订单号：201603160006"));
		// the other tabs, each opened by its radio button: unpaid, to ship, on its way, to review, refunded
		String[] tabs = { "201603150005", "201603140004", "201603130003", "201603120002", "201603160006" };
		for (int k = 1; k <= 5; k++) {
			final int pos = k;
			((RadioButton) group.getChildAt(pos)).performClick();
			assertEquals(pos, pager.getCurrentItem());
			waitFor("tab " + pos, () -> tabs[pos - 1].equals(serials(orders, pos)) && pageShows(orders, pos, "订单号：" + tabs[pos - 1]));
		}
		// paging back checks the tab's button
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(((RadioButton) group.getChildAt(2)).isChecked());
	}

	/** Logs in and opens my orders on this tab; waits for the tab's list. */
	private OrderActivity openOrders(int tab, String firstSerial) {
		login();
		ordersScreen = Robolectric.buildActivity(OrderActivity.class).setup();
		OrderActivity orders = ordersScreen.get();
		RadioGroup group = (RadioGroup) orders.findViewById(R.id.order_type_group);
		((RadioButton) group.getChildAt(tab)).performClick();
		waitFor("tab " + tab, () -> serials(orders, tab) != null && serials(orders, tab).startsWith(firstSerial)
				&& pageShows(orders, tab, "订单号：" + firstSerial));
		return orders;
	}

	/** Taps the first shown view with this text on the tab. */
	private static void tap(OrderActivity orders, int tab, String text) {
		findText(page(orders, tab), text).performClick();
	}

	private static Map<String, Object> order(int id) {
		for (Map<String, Object> o : TestServer.rows("orders")) {
			if (((Number) o.get("id")).intValue() == id) {
				return o;
			}
		}
		return null;
	}

	private static int num(Object o) {
		return o == null ? 0 : ((Number) o).intValue();
	}

	/** Taps the order's first goods row on the tab and opens the detail screen it starts. */
	private static OrderDetailActivity openDetail(OrderActivity orders, int tab, String serial) {
		ExpandableListView list = (ExpandableListView) findList(page(orders, tab));
		list.performItemClick(list.getChildAt(1), 1, 0);
		Intent intent = shadowOf(orders).getNextStartedActivity();
		assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
		OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
		waitFor("the order's detail", () -> shows(detail, "订单号:" + serial));
		return detail;
	}

	@Test
	public void deleteAnUnpaidOrderRemindAnUnshippedOneOrPayFromTheList() {
		OrderActivity orders = openOrders(1, "201603150005");
		// 去付款 opens the confirm screen with the order's goods
		tap(orders, 1, "去付款");
		Intent confirm = shadowOf(orders).getNextStartedActivity();
		assertEquals(ConfirmOrdersActivity.class.getName(), confirm.getComponent().getClassName());
		ConfirmOrdersActivity confirmOrders = Robolectric.buildActivity(ConfirmOrdersActivity.class, confirm).setup().get();
		assertTrue(shows(confirmOrders, "订单号：201603150005"));
		assertTrue(shows(confirmOrders, "有机小白菜"));

		tap(orders, 1, "删除订单");
		waitForToast("删除成功！");
		waitFor("the emptied list", () -> "".equals(serials(orders, 1)));
		assertEquals(1, num(order(5).get("deleted")));

		((RadioButton) ((RadioGroup) orders.findViewById(R.id.order_type_group)).getChildAt(2)).performClick();
		waitFor("to ship", () -> pageShows(orders, 2, "提醒发货"));
		tap(orders, 2, "提醒发货");
		waitForToast("催单成功");
		assertEquals(1, num(order(4).get("remindCount")));
	}

	@Test
	public void theDetailShowsAnUnpaidOrderAndPaysItByBalance() {
		OrderActivity orders = openOrders(1, "201603150005");
		OrderDetailActivity detail = openDetail(orders, 1, "201603150005");
		assertTrue(shows(detail, "张三"));
		assertTrue(shows(detail, "待付款"));
		assertTrue(shows(detail, "有机小白菜"));
		assertTrue(shows(detail, "￥：16.0"));

		detail.findViewById(R.id.go_pay).performClick();
		PopupWindow ways = latestPopup();
		((RadioButton) ways.getContentView().findViewById(R.id.yue)).performClick();
		PopupWindow password = latestPopup();
		assertTrue(password.isShowing());
		((EditText) password.getContentView().findViewById(R.id.pas)).setText("111111");
		password.getContentView().findViewById(R.id.sure).performClick();
		waitForToast("支付失败,支付密码错误");
		assertEquals(0, num(order(5).get("paymentState")));

		((EditText) password.getContentView().findViewById(R.id.pas)).setText(PAY_PASSWORD);
		password.getContentView().findViewById(R.id.sure).performClick();
		waitForToast("支付成功");
		assertTrue(detail.isFinishing());
		assertEquals(2, num(order(5).get("paymentState")));
		assertEquals(484.0, ((Number) TestServer.rows("users").get(0).get("userBalance")).doubleValue(), 0.001);
	}

	@Test
	public void alipayAndWechatFromTheDetailLeaveTheOrderUnpaid() {
		OrderActivity orders = openOrders(1, "201603150005");
		OrderDetailActivity detail = openDetail(orders, 1, "201603150005");
		detail.findViewById(R.id.go_pay).performClick();
		PopupWindow ways = latestPopup();
		((RadioButton) ways.getContentView().findViewById(R.id.zhifb)).performClick();
		waitFor("the Alipay screen", detail::isFinishing);
		Intent alipay = shadowOf(detail).getNextStartedActivity();
		assertEquals(ApliesActivity.class.getName(), alipay.getComponent().getClassName());
		ApliesActivity aplies = Robolectric.buildActivity(ApliesActivity.class, alipay).setup().get();
		assertTrue(shows(aplies, "AP201603150005"));
		aplies.findViewById(R.id.go_pay).performClick();
		waitForToast("支付未完成");
		assertFalse(aplies.isFinishing());
		// only a payment the pay service confirms closes the screen with RESULT_OK
		AlipayStandIn.setPaid(true);
		try {
			aplies.findViewById(R.id.go_pay).performClick();
		} finally {
			AlipayStandIn.setPaid(false);
		}
		assertEquals(Activity.RESULT_OK, shadowOf(aplies).getResultCode());
		assertTrue(aplies.isFinishing());

		OrderDetailActivity again = openDetail(orders, 1, "201603150005");
		again.findViewById(R.id.go_pay).performClick();
		((RadioButton) latestPopup().getContentView().findViewById(R.id.weixin)).performClick();
		waitFor("the WeChat screen", again::isFinishing);
		Intent weixin = shadowOf(again).getNextStartedActivity();
		assertEquals(PayActivity.class.getName(), weixin.getComponent().getClassName());
		PayActivity pay = Robolectric.buildActivity(PayActivity.class, weixin).setup().get();
		assertTrue(shows(pay, "AP201603150005"));
		assertTrue(shows(pay, "支付未完成"));
		assertEquals(0, num(order(5).get("paymentState")));
		assertEquals(500.0, ((Number) TestServer.rows("users").get(0).get("userBalance")).doubleValue(), 0.001);
	}

	@Test
	public void theDetailDeletesTheOrder() {
		OrderActivity orders = openOrders(1, "201603150005");
		OrderDetailActivity detail = openDetail(orders, 1, "201603150005");
		detail.findViewById(R.id.order_delete).performClick();
		waitForToast("删除成功！");
		assertTrue(detail.isFinishing());
		assertEquals(1, num(order(5).get("deleted")));
	}

	@Test
	public void writeAReviewFromAnOrder() {
		OrderActivity orders = openOrders(4, "201603120002");
		tap(orders, 4, "去评价");
		Intent intent = shadowOf(orders).getNextStartedActivity();
		assertEquals(ReviewGoodsActivity.class.getName(), intent.getComponent().getClassName());
		ReviewGoodsActivity review = Robolectric.buildActivity(ReviewGoodsActivity.class, intent).setup().get();
		int comments = TestServer.rows("comments").size();
		review.findViewById(R.id.confirm_review).performClick();
		waitForToast("评论不能为空");
		type(review, R.id.review_detail, "米很香");
		review.findViewById(R.id.level1).performClick();
		review.findViewById(R.id.confirm_review).performClick();
		waitForToast("评论成功!");
		assertTrue(review.isFinishing());
		List<Map<String, Object>> rows = TestServer.rows("comments");
		assertEquals(comments + 1, rows.size());
		Map<String, Object> c = rows.get(rows.size() - 1);
		assertEquals("米很香", c.get("commentContent"));
		assertEquals(4, num(c.get("shopGoodsId")));
		assertEquals(1, num(c.get("commentGrade")));
		assertEquals(5, num(order(2).get("orderState")));

		// back on the awaiting-review tab the order is gone; the review shows in my reviews
		ordersScreen.pause().resume();
		waitFor("the emptied review tab", () -> "".equals(serials(orders, 4)));
		ReviewActivity mine = Robolectric.buildActivity(ReviewActivity.class).setup().get();
		waitFor("the new review", () -> shows(mine, "评价内容:米很香"));
		assertTrue(shows(mine, "东北大米"));
		// pulling up asks for the next page, which adds nothing here
		PullToRefreshListView pull = (PullToRefreshListView) mine.findViewById(R.id.review_listview);
		int count = pull.getRefreshableView().getAdapter().getCount();
		pullUp(pull, pull.getRefreshableView());
		assertTrue(pull.isRefreshing());
		waitFor("page 2", () -> !pull.isRefreshing());
		assertEquals(count, pull.getRefreshableView().getAdapter().getCount());
	}

	/** Drags the list up from its end, as a finger pulling for the next page. */
	private static void pullUp(View pull, AbsListView list) {
		// row by row, as a finger scrolls (the adapter is handed its groups in order)
		for (int k = 0; k < 50 && (list.getLastVisiblePosition() < list.getCount() - 1
				|| list.getChildAt(list.getChildCount() - 1).getBottom() > list.getHeight()); k++) {
			list.scrollListBy(60);
			shadowOf(Looper.getMainLooper()).idle();
		}
		long t = SystemClock.uptimeMillis();
		float x = pull.getWidth() / 2f, y = pull.getHeight() - 10;
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int k = 1; k <= 20; k++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, x, y - k * 40, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y - 800, 0));
	}

	@Test
	public void pullingUpAsksForTheNextPage() {
		OrderActivity orders = openOrders(0, "201603160006");
		View pull = ((ViewGroup) page(orders, 0)).getChildAt(0);
		pullUp(pull, (AbsListView) findList(pull));
		waitForToast("没有更多订单了");
		assertEquals("201603160006 201603150005 201603140004 201603130003 201603120002 201603100001", serials(orders, 0));
	}
}
