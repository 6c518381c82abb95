package com.dordato.hxapp.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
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
import com.dordato.hxapp.client.activity.personinfo.OrderDetailActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class FuturesJobTest extends AppTestCase {

	private ActivityController<MainActivity> main;

	@After
	public void closeMain() {
		// the tabs' fragments are kept in statics until MainActivity.finish releases them
		if (main != null) {
			main.get().finish();
		}
	}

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
}
