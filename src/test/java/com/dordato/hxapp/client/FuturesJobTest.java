package com.dordato.hxapp.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordato.hxapp.client.activity.main.activity.ConfirmOrdersQihuoActivity;
import com.dordato.hxapp.client.activity.main.activity.FurnitureEvalutionActivity;
import com.dordato.hxapp.client.activity.main.activity.FutureRuleActivity;
import com.dordato.hxapp.client.activity.main.activity.FuturesGoodsActivity;
import com.dordato.hxapp.client.activity.main.activity.MainActivity;
import com.dordato.hxapp.client.activity.main.fragment.ActivityFragment;
import com.dordato.hxapp.client.activity.personinfo.FuturesActivity;
import com.dordato.hxapp.client.activity.personinfo.ModifyFutureActivity;
import com.dordato.hxapp.client.activity.personinfo.OrderDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class FuturesJobTest extends AppTestCase {

	private ActivityController<MainActivity> main;

	/** The presales list on the activities tab, its rows loaded. */
	private MainActivity presales() {
		main = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = main.get();
		activity.findViewById(R.id.activity).performClick();
		waitFor("the activities tab", () -> ActivityFragment.getInstance().getView() != null);
		View tab = ActivityFragment.getInstance().getView();
		tab.findViewById(R.id.classify_layout_id).findViewById(R.id.discount).performClick();
		waitFor("the presales", () -> findText(tab, "五常大米预售") != null);
		return activity;
	}

	/** Taps the first presale of the list and opens its detail, loaded. */
	private FuturesGoodsActivity openPresale(MainActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.future_view).findViewById(R.id.listview);
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		FuturesGoodsActivity detail = Robolectric.buildActivity(FuturesGoodsActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		waitFor("the presale's detail", () -> shows(detail, "最高价"));
		return detail;
	}

	private static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static Map<String, Object> row(String table, String key, int value) {
		for (Map<String, Object> r : TestServer.rows(table)) {
			if (((Number) r.get(key)).intValue() == value) {
				return r;
			}
		}
		return null;
	}

	@Test
	public void theListOpensAPresaleWithItsPriceChartSellerCommentsAndRules() {
		MainActivity activity = presales();
		activity.findViewById(R.id.future_rulls).performClick();
		FutureRuleActivity rules = Robolectric.buildActivity(FutureRuleActivity.class, shadowOf(activity).getNextStartedActivity())
				.setup().get();
		assertEquals("http://203.0.113.10:8080/hxms/static/futurestradingregulations.shtml",
				shadowOf((WebView) rules.findViewById(R.id.id_futuew_rule)).getLastLoadedUrl());

		FuturesGoodsActivity detail = openPresale(activity);
		// the last seven days' prices, 50 to 58, drawn through the chart
		assertEquals("最高价：58.0", text(detail, R.id.zgj));
		assertEquals("最低价：50.0", text(detail, R.id.zdj));
		assertEquals("￥58.0", text(detail, R.id.goods_current_price));
		ViewGroup chartBox = (ViewGroup) detail.findViewById(R.id.goods_price_chart);
		assertEquals(1, chartBox.getChildCount());
		View chart = chartBox.getChildAt(0);
		chart.layout(0, 0, 480, 300);
		chart.draw(new Canvas(Bitmap.createBitmap(480, 300, Bitmap.Config.ARGB_8888)));
		assertTrue(shows(detail, "【产地】黑龙江五常"));
		// the holding another user sells, and the first comment
		assertEquals("老李", text(detail, R.id.shop_name));
		assertEquals("￥60", text(detail, R.id.shop_goods_price));
		assertEquals("预售价格很划算", text(detail, R.id.evulation_content));

		detail.findViewById(R.id.user_evaluation).performClick();
		FurnitureEvalutionActivity comments = Robolectric.buildActivity(FurnitureEvalutionActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		ListView list = ((PullToRefreshListView) comments.findViewById(R.id.evalution_listview)).getRefreshableView();
		waitFor("the comments", () -> list.getAdapter() != null && shows(comments, "预售价格很划算"));
		comments.findViewById(R.id.radio_bad).performClick();
		waitForToast("已经是最后一页啦 ！");
		assertTrue(findText(comments.getWindow().getDecorView(), "预售价格很划算") == null);
	}

	@Test
	public void orderingAPresaleAndPayingByBalanceGivesTheUserAHolding() {
		login();
		FuturesGoodsActivity detail = openPresale(presales());
		detail.findViewById(R.id.buy).performClick();
		PopupWindow count = popup();
		count.getContentView().findViewById(R.id.plus_button).performClick();
		assertEquals("2", text(count.getContentView(), R.id.number_count));
		count.getContentView().findViewById(R.id.sure).performClick();
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("购买优惠活动商品，请于2小时内付款，否则订单自动关闭", shadowOf(notice).getMessage().toString());
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("the confirm screen", () -> shadowOf(detail).peekNextStartedActivity() != null);

		ConfirmOrdersQihuoActivity confirm = Robolectric.buildActivity(ConfirmOrdersQihuoActivity.class,
				shadowOf(detail).getNextStartedActivity()).setup().get();
		waitFor("the order's total", () -> text(confirm, R.id.totalCount).equals("￥116.00"));
		confirm.findViewById(R.id.yinlian).performClick();
		confirm.findViewById(R.id.commit).performClick();
		PopupWindow password = popup();
		((EditText) password.getContentView().findViewById(R.id.pas)).setText(PAY_PASSWORD);
		password.getContentView().findViewById(R.id.sure).performClick();
		waitForToast("支付成功！");
		assertEquals(OrderDetailActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());

		Map<String, Object> holding = row("myfutures", "userId", 1);
		assertEquals(2, ((Number) holding.get("purchaseQuantity")).intValue());
		assertEquals(58, ((Number) holding.get("purchasePrice")).intValue());
		Map<String, Object> order = row("orders", "orderType", 1);
		assertEquals(2, ((Number) order.get("paymentState")).intValue());
		double total = ((Number) order.get("orderTotal")).doubleValue();
		assertEquals(500 - total, ((Number) row("users", "id", 1).get("userBalance")).doubleValue(), 0.001);
	}

	@Test
	public void orderingNeedsALoginAndACountThatCanBeSold() {
		FuturesGoodsActivity detail = openPresale(presales());
		detail.findViewById(R.id.buy).performClick();
		View count = popup().getContentView();
		count.findViewById(R.id.sure).performClick();
		assertEquals("需要登录才能继续，是否登录？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		login();
		detail.findViewById(R.id.buy).performClick();
		count.findViewById(R.id.minus_button).performClick();
		assertEquals("0", text(count, R.id.number_count));
		count.findViewById(R.id.sure).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForToast("请求失败，请重试");
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	/** The texts of the first row a pull-to-refresh list shows, or "". */
	private static String firstRow(Activity activity, int id) {
		ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
		int at = list.getHeaderViewsCount();
		return list.getAdapter() == null || list.getAdapter().getCount() <= at ? "" : texts(list.getAdapter().getView(at, null, list));
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			return ((TextView) view).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			sb.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return sb.toString();
	}

	/** Taps edit on the first row of the sale-state page and opens the change screen. */
	private static ModifyFutureActivity edit(FuturesActivity mine) {
		ListView list = ((PullToRefreshListView) mine.findViewById(R.id.futures_state_listview)).getRefreshableView();
		int at = list.getHeaderViewsCount();
		list.getAdapter().getView(at, null, list).findViewById(R.id.edit).performClick();
		return Robolectric.buildActivity(ModifyFutureActivity.class, shadowOf(mine).getNextStartedActivity()).setup().get();
	}

	@Test
	public void myPresalesListTheHoldingAndChangingItsSaleReachesTheServer() {
		login("13900139000", "abcdef");
		main = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = main.get();
		activity.findViewById(R.id.my_infos).performClick();
		waitFor("the my infos tab", () -> activity.findViewById(R.id.my_futures) != null);
		shadowOf(activity).clearNextStartedActivities();
		activity.findViewById(R.id.my_futures).performClick();
		ActivityController<FuturesActivity> controller = Robolectric.buildActivity(FuturesActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup();
		FuturesActivity mine = controller.get();
		waitFor("both pages", () -> firstRow(mine, R.id.purchased_futures_listview).equals("五常大米预售|￥50|X5|")
				&& firstRow(mine, R.id.futures_state_listview).matches("2016-03-01 09:00:00\\|出售中\\|五常大米预售\\|￥60\\|X2\\|.*"));

		ModifyFutureActivity change = edit(mine);
		assertEquals("60", text(change, R.id.price));
		change.findViewById(R.id.button1).performClick();
		assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
		type(change, R.id.phonenumber, "13900139000");
		type(change, R.id.price, "");
		change.findViewById(R.id.button1).performClick();
		assertEquals("价格不能为空", ShadowToast.getTextOfLatestToast());
		type(change, R.id.price, "66");
		for (int i = 0; i < 5; i++) {
			change.findViewById(R.id.plus).performClick();
		}
		assertEquals("期货库存不足.........", ShadowToast.getTextOfLatestToast());
		assertEquals("5", text(change, R.id.count));
		change.findViewById(R.id.button1).performClick();
		waitForToast("操作成功");
		assertTrue(change.isFinishing());
		Map<String, Object> holding = row("myfutures", "id", 1);
		assertEquals(66, ((Number) holding.get("sellPrice")).intValue());
		assertEquals(5, ((Number) holding.get("sellQuantity")).intValue());
		assertEquals("13900139000", holding.get("contactnumber"));
		controller.pause().resume();
		waitFor("the changed sale", () -> firstRow(mine, R.id.futures_state_listview).contains("|出售中|五常大米预售|￥66|X5|"));

		// a price the server will not take, then taking the holding off sale
		change = edit(mine);
		type(change, R.id.price, "0");
		change.findViewById(R.id.button1).performClick();
		waitForToast("操作失败");
		change.findViewById(R.id.button2).performClick();
		waitForToast("操作成功");
		assertEquals(0, ((Number) row("myfutures", "id", 1).get("isSell")).intValue());
		controller.pause().resume();
		waitFor("the holding off sale", () -> firstRow(mine, R.id.futures_state_listview).contains("|未出售|"));
	}
}
