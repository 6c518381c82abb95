package com.dordato.hxapp.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dordato.hxapp.client.activity.main.activity.ConfirmOrdersGouwcActivity;
import com.dordato.hxapp.client.activity.main.activity.HaveNoGoodsShopCardActivity;
import com.dordato.hxapp.client.activity.main.activity.ShoppingCartActivity;
import com.dordato.hxapp.client.views.MyShopCarView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

public class CartOrderJobTest extends AppTestCase {

	@Test
	public void cartListsByShopChangesCountsAndBuysTheChosenGoodsOfOneShop() throws Exception {
		login();
		post("addShopcar", "userid", "1", "shopgoodid", "3", "number", "1");
		post("addShopcar", "userid", "1", "shopgoodid", "6", "number", "1");
		ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		waitFor("the cart", () -> shows(cart, "海南香蕉") && shows(cart, "有机小白菜") && shows(cart, "阳光花园直供店"));

		cart.findViewById(R.id.go_pay).performClick();
		waitForToast("请选择商品");
		cart.findViewById(R.id.selected_all).performClick();
		idle();
		cart.findViewById(R.id.go_pay).performClick();
		waitForToast("不同的店铺只能单独结算");
		cart.findViewById(R.id.selected_all).performClick();
		idle();

		// edit the banana's count from 2 to 3, then choose it
		View banana = row(cart, "海南香蕉");
		View shop = shopOf(banana);
		shop.findViewById(R.id.edit_toggle).performClick();
		idle();
		banana.findViewById(R.id.plus_button).performClick();
		shop.findViewById(R.id.edit_toggle).performClick();
		idle();
		banana.findViewById(R.id.shop_goods_item).performClick();
		waitFor("the total", () -> "￥36.00".equals(text(cart, R.id.total_money)));

		cart.findViewById(R.id.go_pay).performClick();
		Intent confirm = waitForStart(cart, ConfirmOrdersGouwcActivity.class);
		ConfirmOrdersGouwcActivity order = Robolectric.buildActivity(ConfirmOrdersGouwcActivity.class, confirm).setup().get();
		idle();
		assertTrue(shows(order, "海南香蕉"));
		assertTrue(shows(order, "张三"));
		assertEquals("￥36.00", text(order, R.id.totalCount));
	}

	@Test
	public void deletingTheLastGoodsLeavesTheEmptyCart() {
		login();
		ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		waitFor("the cart", () -> shows(cart, "海南香蕉"));
		View banana = row(cart, "海南香蕉");
		shopOf(banana).findViewById(R.id.edit_toggle).performClick();
		idle();
		banana.findViewById(R.id.delete).performClick();
		waitForStart(cart, HaveNoGoodsShopCardActivity.class);
		assertTrue(TestServer.rows("carts").isEmpty());
	}

	// ---- helpers ----

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the activity has started one of this class, and returns its intent. */
	private static Intent waitForStart(Activity from, Class<?> cls) {
		Intent[] started = new Intent[1];
		waitFor("start of " + cls.getSimpleName(), () -> {
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null && next.getComponent().getClassName().equals(cls.getName())) {
				started[0] = next;
			}
			return started[0] != null;
		});
		return started[0];
	}

	/** The cart section (MyShopCarView) a row belongs to. */
	private static View shopOf(View row) {
		View v = row;
		while (!(v instanceof MyShopCarView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The list row that shows this text. */
	private static View row(Activity activity, String text) {
		View v = findText(activity.getWindow().getDecorView(), text);
		while (!(v.getParent() instanceof ListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** Posts to the server stand-in directly, to set up state as another screen would. */
	private static String post(String action, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int k = 0; k < kv.length; k += 2) {
			body.append(k == 0 ? "" : "&").append(kv[k]).append('=').append(URLEncoder.encode(kv[k + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestServer.PORT + "/hxms/userend/" + action + ".do").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}
}
