/*
 * Robolectric tests that drive the presale screens end to end: the presale list on the activities
 * tab, a presale's detail with its price chart, sellers and comments, ordering and paying, and the
 * user's own holdings with their sale state. Each test builds its starting activity, steps to the
 * next screen through next, and waits on text the screen shows before asserting. Results are
 * checked three ways: on the screen, in the latest toast, and in the test server's rows through
 * serverRow. Tests that order or change a sale call login first, because the server rows they
 * assert belong to the logged-in user.
 */
package com.dordato.hxapp.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dordato.hxapp.client.activity.main.activity.ConfirmOrdersQihuoActivity;
import com.dordato.hxapp.client.activity.main.activity.FurnitureEvalutionActivity;
import com.dordato.hxapp.client.activity.main.activity.FutureRuleActivity;
import com.dordato.hxapp.client.activity.main.activity.FuturesGoodsActivity;
import com.dordato.hxapp.client.activity.main.activity.GoodsShopActivity;
import com.dordato.hxapp.client.activity.main.activity.MainActivity;
import com.dordato.hxapp.client.activity.main.fragment.ActivityFragment;
import com.dordato.hxapp.client.activity.personinfo.FuturesActivity;
import com.dordato.hxapp.client.activity.personinfo.ModifyFutureActivity;
import com.dordato.hxapp.client.activity.personinfo.OrderDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Every helper used here (waitFor, next, shows, text, popup, pull, offline, serverRow) comes from
 * AppTestCase; the tests share no fields, and each builds its own screens.
 */
public class FuturesJobTest extends AppTestCase {

	/** The presales list on the activities tab, its rows loaded. */
	private static MainActivity presales() {
		// setup() runs the activity through create, start and resume, so the tab bar exists before
		// its button is clicked.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.findViewById(R.id.activity).performClick();
		// The fragment is reached through its static getInstance, and its view exists only once
		// the tab click has attached it; waiting for a non-null view keeps the next findViewById
		// from failing.
		waitFor("the activities tab", () -> ActivityFragment.getInstance().getView() != null);
		View tab = ActivityFragment.getInstance().getView();
		// The discount button in the class strip switches the tab to the presale list; the wait on
		// a presale's name means its rows have come from the server before callers look for them.
		tab.findViewById(R.id.classify_layout_id).findViewById(R.id.discount).performClick();
		waitFor("the presales", () -> findText(tab, "五常大米预售") != null);
		return activity;
	}

	/** Taps the first presale of the list and opens its detail, loaded. */
	private static FuturesGoodsActivity openPresale(MainActivity activity) {
		return openPresale(activity, "五常大米预售");
	}

	/** Taps the row the list shows for this presale and opens its detail, loaded. */
	private static FuturesGoodsActivity openPresale(MainActivity activity, String name) {
		// The list is found through the activity's future_view container, which holds the rows the
		// tab loaded.
		ListView list = (ListView) activity.findViewById(R.id.future_view).findViewById(R.id.listview);
		View row = row(activity, name);
		// The ListView reports positions that count its header views, so the position comes from
		// getPositionForView rather than from the order of the data.
		list.performItemClick(row, list.getPositionForView(row), 0);
		FuturesGoodsActivity detail = next(activity, FuturesGoodsActivity.class);
		// The detail fills its price labels from its own request, so the wait on the highest-price
		// label means the whole detail has loaded.
		waitFor("the presale's detail", () -> shows(detail, "最高价"));
		return detail;
	}

	@Test
	public void theListOpensAPresaleWithItsPriceChartSellerCommentsAndRules() {
		MainActivity activity = presales();
		activity.findViewById(R.id.future_rulls).performClick();
		FutureRuleActivity rules = next(activity, FutureRuleActivity.class);
		// The rules screen only loads a fixed page into its WebView; the shadow records the URL
		// without any network.
		assertEquals("http://203.0.113.10:8080/hxms/static/futurestradingregulations.shtml",
				shadowOf((WebView) rules.findViewById(R.id.id_futuew_rule)).getLastLoadedUrl());

		FuturesGoodsActivity detail = openPresale(activity);
		// the last seven days' prices, 50 to 58, in the chart
		assertEquals("最高价：58.0", text(detail, R.id.zgj));
		// The current price matches the chart's highest, 58.
		assertEquals("最低价：50.0", text(detail, R.id.zdj));
		assertEquals("￥58.0", text(detail, R.id.goods_current_price));
		// The chart is added as a single child view inside the goods_price_chart container.
		assertEquals(1, ((ViewGroup) detail.findViewById(R.id.goods_price_chart)).getChildCount());
		assertTrue(shows(detail, "【产地】黑龙江五常"));
		// the holding another user sells, and the first comment
		assertEquals("老李", text(detail, R.id.shop_name));
		assertEquals("￥60", text(detail, R.id.shop_goods_price));
		assertEquals("预售价格很划算", text(detail, R.id.evulation_content));

		// the users selling it
		detail.findViewById(R.id.shop_info).performClick();
		GoodsShopActivity sellers = next(detail, GoodsShopActivity.class);
		// All three texts are awaited together, so a row that is only partly bound does not pass.
		waitFor("the users selling it", () -> shows(sellers, "老李") && shows(sellers, "联系电话:13900139000") && shows(sellers, "￥60"));

		detail.findViewById(R.id.user_evaluation).performClick();
		FurnitureEvalutionActivity comments = next(detail, FurnitureEvalutionActivity.class);
		// PullToRefreshListView wraps the real ListView; that list's adapter stays null until the
		// first comments arrive, hence the null check in the wait.
		ListView list = ((PullToRefreshListView) comments.findViewById(R.id.evalution_listview)).getRefreshableView();
		waitFor("the comments", () -> list.getAdapter() != null && shows(comments, "预售价格很划算"));
		// The bad-grade tab gets an empty page: the last-page toast shows, and the earlier comment
		// is gone from the screen.
		comments.findViewById(R.id.radio_bad).performClick();
		waitForToast("已经是最后一页啦 ！");
		assertTrue(findText(comments.getWindow().getDecorView(), "预售价格很划算") == null);
	}

	@Test
	public void everyPresaleOnTheTabIsLaidOutAndOpens() {
		MainActivity activity = presales();
		assertEquals("五常大米预售", text(openPresale(activity, "五常大米预售"), R.id.goods_name));
		assertEquals("烟台苹果预售", text(openPresale(activity, "烟台苹果预售"), R.id.goods_name));
	}

	@Test
	public void aPresaleNobodySellsHidesTheSellerAndOpensItsComments() {
		FuturesGoodsActivity detail = openPresale(presales(), "烟台苹果预售");
		assertEquals(View.GONE, detail.findViewById(R.id.seller_info_layout).getVisibility());
		detail.findViewById(R.id.user_evaluation).performClick();
		FurnitureEvalutionActivity comments = next(detail, FurnitureEvalutionActivity.class);
		waitFor("the comments", () -> shows(comments, "苹果脆甜"));
		// ten a page: a pull up adds the eleventh once
		PullToRefreshListView pulled = (PullToRefreshListView) comments.findViewById(R.id.evalution_listview);
		ListView list = pulled.getRefreshableView();
		pull(pulled, false);
		// The adapter count includes the header and footer views the pull-to-refresh adds, so the
		// condition holds only once more than ten data rows exist and the refresh has ended.
		waitFor("page 2", () -> list.getAdapter().getCount() > 10 + list.getHeaderViewsCount() + list.getFooterViewsCount()
				&& !pulled.isRefreshing());
		// 10 rows from page 1 plus 1 from page 2 gives 11.
		assertEquals(11, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
	}

	@Test
	public void aPresaleScreenOpenedWithoutItsPresaleSaysSoAndCloses() {
		// With no presale in its intent, the detail finishes during setup and shows the
		// load-failure toast.
		assertTrue(Robolectric.buildActivity(FuturesGoodsActivity.class).setup().get().isFinishing());
		assertEquals("期货信息加载失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void orderingAPresaleAndPayingByBalanceGivesTheUserAHolding() {
		login();
		FuturesGoodsActivity detail = openPresale(presales());
		detail.findViewById(R.id.buy).performClick();
		// The count popup starts at 1, so one plus tap makes it 2.
		PopupWindow count = popup();
		count.getContentView().findViewById(R.id.plus_button).performClick();
		assertEquals("2", text(count.getContentView(), R.id.number_count));
		count.getContentView().findViewById(R.id.sure).performClick();
		// Confirming the count brings up the payment-deadline notice; its positive button makes a
		// server call before starting the confirm screen, hence the wait on a started activity.
		AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("购买优惠活动商品，请于2小时内付款，否则订单自动关闭", shadowOf(notice).getMessage().toString());
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor("the confirm screen", () -> shadowOf(detail).peekNextStartedActivity() != null);

		ConfirmOrdersQihuoActivity confirm = next(detail, ConfirmOrdersQihuoActivity.class);
		// 2 × 58 less the first coupon (10 off from 50)
		waitFor("the order's total", () -> text(confirm, R.id.totalCount).equals("￥106.00"));
		// The payment option is chosen before commit; commit then asks for the pay password, which
		// payPassword enters.
		confirm.findViewById(R.id.yinlian).performClick();
		confirm.findViewById(R.id.commit).performClick();
		payPassword(PAY_PASSWORD);
		waitForToast("支付成功！");
		// The paid order leads to the order detail screen.
		assertEquals(OrderDetailActivity.class.getName(), shadowOf(confirm).getNextStartedActivity().getComponent().getClassName());

		// The holding row for user 1 records the 2 bought at 58 each.
		Map<String, Object> holding = serverRow("myfutures", "userId", 1);
		assertEquals(2, ((Number) holding.get("purchaseQuantity")).intValue());
		assertEquals(58, ((Number) holding.get("purchasePrice")).intValue());
		Map<String, Object> order = serverRow("orders", "orderType", 1);
		assertEquals(2, ((Number) order.get("paymentState")).intValue());
		double total = ((Number) order.get("orderTotal")).doubleValue();
		// The user's balance dropped from 500 by exactly the total the server stored; the 0.001
		// tolerance covers double arithmetic.
		assertEquals(500 - total, ((Number) serverRow("users", "id", 1).get("userBalance")).doubleValue(), 0.001);
	}

	@Test
	public void orderingNeedsALoginAndACountThatCanBeSold() {
		// No login yet, so confirming a count only raises the login question.
		FuturesGoodsActivity detail = openPresale(presales());
		detail.findViewById(R.id.buy).performClick();
		View count = popup().getContentView();
		count.findViewById(R.id.sure).performClick();
		assertEquals("需要登录才能继续，是否登录？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		login();
		detail.findViewById(R.id.buy).performClick();
		// Minus from the starting 1 takes the count to 0, which the screen still lets through.
		count.findViewById(R.id.minus_button).performClick();
		assertEquals("0", text(count, R.id.number_count));
		count.findViewById(R.id.sure).performClick();
		// Accepting the notice sends the order of 0; the server refuses it, so the failure toast
		// shows and no screen starts.
		confirmDialog();
		waitForToast("请求失败，请重试");
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	/** Taps edit on the first row of the sale-state page and opens the change screen. */
	private static ModifyFutureActivity edit(FuturesActivity mine, ListView selling) {
		// The first data row sits after the header views; getView with a null convertView builds a
		// fresh row bound to the first holding, and its edit button starts the change screen.
		int at = selling.getHeaderViewsCount();
		selling.getAdapter().getView(at, null, selling).findViewById(R.id.edit).performClick();
		return next(mine, ModifyFutureActivity.class);
	}

	@Test
	public void myPresalesListTheHoldingAndChangingItsSaleReachesTheServer() {
		// Logs in as the seller whose holding the sale-state page lists.
		login("13900139000", "abcdef");
		ActivityController<FuturesActivity> controller = Robolectric.buildActivity(FuturesActivity.class,
				fromMyInfos(R.id.my_futures)).setup();
		FuturesActivity mine = controller.get();
		ListView bought = ((PullToRefreshListView) mine.findViewById(R.id.purchased_futures_listview)).getRefreshableView();
		ListView selling = ((PullToRefreshListView) mine.findViewById(R.id.futures_state_listview)).getRefreshableView();
		// Rows are compared as their texts joined by "|"; the sale-state pattern accepts anything
		// after the quantity.
		waitFor("both pages", () -> rowTexts(bought, 0).equals("五常大米预售|￥50|X5|")
				&& rowTexts(selling, 0).matches("2016-03-01 09:00:00\\|出售中\\|五常大米预售\\|￥60\\|X2\\|.*"));

		ModifyFutureActivity change = edit(mine, selling);
		assertEquals("60", text(change, R.id.price));
		// button1 submits. The checks run in order, phone number first and then price, so each
		// empty field gives its own toast.
		change.findViewById(R.id.button1).performClick();
		assertEquals("电话号码不能为空", ShadowToast.getTextOfLatestToast());
		type(change, R.id.phonenumber, "13900139000");
		type(change, R.id.price, "");
		change.findViewById(R.id.button1).performClick();
		assertEquals("价格不能为空", ShadowToast.getTextOfLatestToast());
		type(change, R.id.price, "66");
		// a cleared count: minus leaves it, plus makes it 1
		type(change, R.id.count, "");
		change.findViewById(R.id.minus).performClick();
		change.findViewById(R.id.plus).performClick();
		assertEquals("1", text(change, R.id.count));
		// From 1, four taps reach 5, the number held; the fifth tap would make 6, so it is refused
		// with the stock toast and the count stays at 5.
		for (int i = 0; i < 5; i++) {
			change.findViewById(R.id.plus).performClick();
		}
		assertEquals("期货库存不足.........", ShadowToast.getTextOfLatestToast());
		assertEquals("5", text(change, R.id.count));
		change.findViewById(R.id.button1).performClick();
		waitForToast("操作成功");
		// A successful change finishes the screen and updates holding 1's price, quantity and
		// contact number on the server.
		assertTrue(change.isFinishing());
		Map<String, Object> holding = serverRow("myfutures", "id", 1);
		assertEquals(66, ((Number) holding.get("sellPrice")).intValue());
		assertEquals(5, ((Number) holding.get("sellQuantity")).intValue());
		assertEquals("13900139000", holding.get("contactnumber"));
		// Pause and resume make FuturesActivity load its lists again in onResume, so the
		// sale-state row shows what the server now holds.
		controller.pause().resume();
		waitFor("the changed sale", () -> rowTexts(selling, 0).contains("|出售中|五常大米预售|￥66|X5|"));

		// a price the server will not take, then taking the holding off sale
		change = edit(mine, selling);
		// The server refuses a price of 0, and the screen stays open; button2 then takes the
		// holding off sale, which sets isSell to 0.
		type(change, R.id.price, "0");
		change.findViewById(R.id.button1).performClick();
		waitForToast("操作失败");
		assertFalse(change.isFinishing());
		change.findViewById(R.id.button2).performClick();
		waitForToast("操作成功");
		assertEquals(0, ((Number) serverRow("myfutures", "id", 1).get("isSell")).intValue());
		controller.pause().resume();
		waitFor("the holding off sale", () -> rowTexts(selling, 0).contains("|未出售|"));

		// opened without a holding, the screen finds no stock to add
		ModifyFutureActivity none = Robolectric.buildActivity(ModifyFutureActivity.class).setup().get();
		none.findViewById(R.id.plus).performClick();
		assertEquals("期货库存不足.........", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedPullUpOnTheSaleStatesAsksForThatPageAgain() throws Exception {
		// Eleven single-item orders are posted straight to the server, not through the screens,
		// giving the logged-in user enough holdings for two pages.
		login();
		// eleven presales bought by balance: two pages of holdings
		for (int k = 0; k < 11; k++) {
			post("futuresSubmitOrder", "futuresId", "2", "goodsnum", "1", "addressId", "1", "userId", "1",
					"uuid", "8fa0e3f347ee9f52275e6d0479401b3f", "paymentType", "2", "userPayPassworld", PAY_PASSWORD);
		}
		FuturesActivity mine = Robolectric.buildActivity(FuturesActivity.class).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) mine.findViewById(R.id.futures_state_listview);
		ListView selling = pull.getRefreshableView();
		// page 1 is asked for twice (init and onResume): both answered first
		waitFor("the first page", () -> !rowTexts(selling, 9).isEmpty());
		// Both page-1 requests must be answered before the pull; otherwise a late answer could
		// replace the page-2 rows.
		waitForTheRequestsSoFar();
		// The pull made while offline fails and shows the failure toast. The pull made online
		// afterwards must ask for page 2 again, not page 3.
		offline(() -> pull(pull, false));
		waitForToast("获取失败");
		pull(pull, false);
		waitFor("page 2", () -> !pull.isRefreshing());
		waitForTheRequestsSoFar();
		// 10 rows from page 1 plus 1 from the retried page 2 gives 11.
		assertEquals(11, selling.getAdapter().getCount() - selling.getHeaderViewsCount() - selling.getFooterViewsCount());
	}
}
