/*
 * Job tests of the cart, the confirm-order screens and the payment paths. Each test logs the
 * seeded user in, drives the screens through AppTestCase's helpers, and checks both what the
 * screens show and the rows the TestServer records. Goods reach the cart through direct posts, and
 * the confirm screens are reached either as a user would (goods detail, cart checkout) or by
 * confirm(), which builds each screen's intent from the server's own reply. Alipay and WeChat
 * leave orders unpaid, while balance payment needs the pay password and enough balance. Every
 * expected total is traced from the seeded prices, coupons and fees.
 */
package com.dordato.hxapp.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.dordato.hxapp.client.activity.main.activity.ConferAddrActivity;
import com.dordato.hxapp.client.activity.main.activity.ConfirmOrdersActivity;
import com.dordato.hxapp.client.activity.main.activity.ConfirmOrdersGouwcActivity;
import com.dordato.hxapp.client.activity.main.activity.ConfirmOrdersQihuoActivity;
import com.dordato.hxapp.client.activity.main.activity.ConfirmOrdersTuangouActivity;
import com.dordato.hxapp.client.activity.main.activity.GoodsActivity;
import com.dordato.hxapp.client.activity.main.activity.HaveNoGoodsShopCardActivity;
import com.dordato.hxapp.client.activity.main.activity.ShoppingCartActivity;
import com.dordato.hxapp.client.activity.personinfo.ModifyPayPwd;
import com.dordato.hxapp.client.activity.personinfo.OrderDetailActivity;
import com.dordato.hxapp.client.app.MyApplication;
import com.dordato.hxapp.client.bean.TOrder;
import com.dordato.hxapp.client.bean.TShopGoods;
import com.dordato.hxapp.client.bean.TUser;
import com.dordato.hxapp.client.json.BuyItNowBean;
import com.dordato.hxapp.client.json.BuyItNowBeanGouwc;
import com.dordato.hxapp.client.json.BuyItNowJson;
import com.dordato.hxapp.client.json.BuyItNowJsonGouwc;
import com.dordato.hxapp.client.json.OrderNumJson;
import com.dordato.hxapp.client.pay.weixin.PayActivity;
import com.dordato.hxapp.client.pay.zhifubao.ApliesActivity;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.views.MyShopCarView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

public class CartOrderJobTest extends AppTestCase {

	@Test
	public void cartListsByShopChangesCountsAndBuysTheChosenGoodsOfOneShop() throws Exception {
		login();
		post("addShopcar", "userid", "1", "shopgoodid", "3", "number", "1");
		post("addShopcar", "userid", "1", "shopgoodid", "6", "number", "1");
		ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		waitFor("the cart", () -> shows(cart, "海南香蕉") && shows(cart, "有机小白菜") && shows(cart, "阳光花园直供店"));

		// With nothing chosen, checkout only toasts and starts nothing.
		cart.findViewById(R.id.go_pay).performClick();
		waitForToast("请选择商品");
		// Choosing everything spans two shops, which checkout refuses.
		cart.findViewById(R.id.selected_all).performClick();
		idle();
		cart.findViewById(R.id.go_pay).performClick();
		waitForToast("不同的店铺只能单独结算");
		// The second tap clears the choice again, so only the banana is chosen next.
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
		// The banana costs 12, so three of them make 36.00.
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
	public void chosenGoodsStayChosenWhenTheCartIsDrawnAgainAndADeletedOneLeavesTheTotal() throws Exception {
		login();
		post("addShopcar", "userid", "1", "shopgoodid", "3", "number", "1");
		ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		waitFor("the cart", () -> shows(cart, "海南香蕉") && shows(cart, "有机小白菜"));
		row(cart, "海南香蕉").findViewById(R.id.shop_goods_item).performClick();
		row(cart, "有机小白菜").findViewById(R.id.shop_goods_item).performClick();
		// Two bananas at 12 plus the 6 of 小白菜 make 30.00.
		waitFor("the total", () -> "￥30.00".equals(text(cart, R.id.total_money)));

		// editing draws the rows again; the deleted 小白菜 leaves the total
		View greens = row(cart, "有机小白菜");
		View shop = shopOf(greens);
		shop.findViewById(R.id.edit_toggle).performClick();
		idle();
		greens.findViewById(R.id.delete).performClick();
		waitFor("the total", () -> "￥24.00".equals(text(cart, R.id.total_money)));
		shop.findViewById(R.id.edit_toggle).performClick();
		idle();
		// Checkout still works after the redraw because the banana stayed chosen.
		cart.findViewById(R.id.go_pay).performClick();
		waitForStart(cart, ConfirmOrdersGouwcActivity.class);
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
		// The delete reaches the server, and the seeded cart held only the banana, so no cart row
		// is left.
		assertTrue(TestServer.rows("carts").isEmpty());
	}

	@Test
	public void aCartOrderToPayByAlipayIsMadeAndStaysUnpaid() throws Exception {
		login();
		ConfirmOrdersGouwcActivity order = confirmFromCart("海南香蕉");
		order.findViewById(R.id.commit).performClick();
		// below 99 the screen warns of the delivery fee first
		confirmDialog();
		Intent pay = waitForStart(order, ApliesActivity.class);
		Map<String, Object> made = lastRow("orders");
		// 24 for two bananas plus the 10 delivery fee charged below 99.
		assertEquals(34.0, made.get("orderTotal"));
		// Submitting an order empties the cart on the server.
		assertTrue(TestServer.rows("carts").isEmpty());
		assertEquals(made.get("alipayOrderId"), ((OrderNumJson) pay.getSerializableExtra("OrderNumJson")).getData().getAlipayOrderId());
		// paymentState 0 means the order waits for an outside payment.
		assertEquals(0.0, made.get("paymentState"));
	}

	@Test
	public void aCartOrderPaidByBalanceNeedsThePayPasswordAndEnoughBalance() throws Exception {
		login();
		ConfirmOrdersGouwcActivity order = confirmFromCart("海南香蕉");
		// The count before paying, so refused attempts can be shown to add no order.
		int orders = TestServer.rows("orders").size();
		order.findViewById(R.id.yinlian).performClick();
		order.findViewById(R.id.commit).performClick();
		confirmDialog();
		payPassword("");
		waitForToast("请输入支付密码");
		payPassword("111111");
		waitForToast("支付失败,支付密码错误");
		// A wrong or empty pay password makes no order row.
		assertEquals(orders, TestServer.rows("orders").size());

		payPassword(PAY_PASSWORD);
		waitForToast("支付成功");
		assertTrue(order.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(order).getResultCode());
		assertEquals(2.0, lastRow("orders").get("paymentState"));
		// 500 less the 34 of this order.
		assertEquals(466.0, TestServer.rows("users").get(0).get("userBalance"));

		// the app still holds the balance of the login (500): the server refuses 480 - 10 (coupon) > 466
		post("addShopcar", "userid", "1", "shopgoodid", "4", "number", "4");
		ConfirmOrdersGouwcActivity second = confirmFromCart("东北大米");
		second.findViewById(R.id.yinlian).performClick();
		second.findViewById(R.id.commit).performClick();
		// No dialog this time: the total is above 99, so no delivery-fee warning comes first.
		payPassword(PAY_PASSWORD);
		waitForToast("支付失败，请重试");
		assertFalse(second.isFinishing());
		// The +1 is the first, paid order; the refused one added no row.
		assertEquals(orders + 1, TestServer.rows("orders").size());
		assertEquals(466.0, TestServer.rows("users").get(0).get("userBalance"));

		// more than the balance the app knows of is refused before anything is sent
		post("addShopcar", "userid", "1", "shopgoodid", "4", "number", "1");
		ConfirmOrdersGouwcActivity third = confirmFromCart("东北大米");
		third.findViewById(R.id.yinlian).performClick();
		third.findViewById(R.id.commit).performClick();
		payPassword(PAY_PASSWORD);
		// The message quotes the 500 held since login, not the server's 466.
		waitForToast("支付失败，余额不足，当前余额为:500");
		assertEquals(orders + 1, TestServer.rows("orders").size());
	}

	@Test
	public void buyNowSendsTheChosenDeliveryUrgencyCouponAndRemarkAndWeChatLeavesItUnpaid() throws Exception {
		login();
		// Shop goods 4 is the rice at 120.
		ConfirmOrdersActivity order = buyNow(4);
		// 120 less the first coupon (10 off from 50), which is chosen and sent
		assertEquals("￥110.00", text(order, R.id.totalCount));

		order.findViewById(R.id.sendWay).performClick();
		pickInPopup(R.id.listview, 1);
		assertEquals("上门自取", text(order, R.id.sendWay));
		order.findViewById(R.id.immedetly).performClick();
		pickInPopup(R.id.listview, 1);
		assertEquals("1小时内送达", text(order, R.id.immedetly));
		// The 1-hour urgency adds 5: 110 becomes 115.
		assertEquals("￥115.00", text(order, R.id.totalCount));
		order.findViewById(R.id.discount).performClick();
		pickInPopup(R.id.listview, 1);
		assertEquals("满100减20", text(order, R.id.discount));
		// The second coupon takes 20 off instead of 10: 115 + 10 - 20 = 105.
		assertEquals("￥105.00", text(order, R.id.totalCount));
		type(order, R.id.remark, "放门口");
		order.findViewById(R.id.weixin).performClick();
		order.findViewById(R.id.commit).performClick();

		waitForStart(order, PayActivity.class);
		Map<String, Object> made = lastRow("orders");
		// Each recorded field matches the row picked in its popup, and the typed remark is sent as
		// it is.
		assertEquals(1.0, made.get("deliveryType"));
		assertEquals(1.0, made.get("urgentId"));
		assertEquals(2.0, made.get("couponId"));
		assertEquals("放门口", made.get("orderTips"));
		assertEquals(105.0, made.get("orderTotal"));
		assertEquals(0.0, made.get("paymentState"));
	}

	@Test
	public void buyNowPaidByBalanceOpensThePaidOrder() throws Exception {
		login();
		ConfirmOrdersActivity order = buyNow(4);
		int orders = TestServer.rows("orders").size();
		order.findViewById(R.id.yinlian).performClick();
		order.findViewById(R.id.commit).performClick();
		payPassword("111111");
		waitForToast("支付失败,支付密码错误");
		assertEquals(orders, TestServer.rows("orders").size());

		payPassword(PAY_PASSWORD);
		Intent detail = waitForStart(order, OrderDetailActivity.class);
		waitForToast("支付成功！");
		Map<String, Object> made = lastRow("orders");
		// The detail screen opens on the id of the order just made.
		assertEquals(String.valueOf(((Double) made.get("id")).intValue()), detail.getStringExtra("orderId"));
		assertEquals(2.0, made.get("paymentState"));
		// 120 less the first coupon (10 off from 50)
		assertEquals(390.0, TestServer.rows("users").get(0).get("userBalance"));
	}

	@Test
	public void withoutAnAddressOrAPayPasswordTheBuyerIsSentToChooseOrSetOne() throws Exception {
		// This seeded user has neither an address nor a pay password.
		login("13900139000", "abcdef");
		ConfirmOrdersActivity order = buyNow(3);
		order.findViewById(R.id.commit).performClick();
		// 小白菜 costs less than 99, so the delivery-fee warning comes before the address check.
		confirmDialog();
		waitForToast("你还没有选择地址");

		// an address added meanwhile (see AddressJobTest) is chosen in the address list
		post("addUserAddress", "userid", "2", "consigneeName", "李四", "consigneePhone", "13900139000", "consigneeProvince", "1",
				"consigneeCityId", "2", "consigneeTownId", "3", "consigneeStreetID", "5", "consigneeDetailedAddress", "海景小区2栋",
				"isDefaultAddress", "1");
		order.findViewById(R.id.add_select).performClick();
		Intent pick = waitForStart(order, ConferAddrActivity.class);
		ConferAddrActivity addresses = Robolectric.buildActivity(ConferAddrActivity.class, pick).setup().get();
		waitFor("the addresses", () -> shows(addresses, "海景小区2栋"));
		row(addresses, "海景小区2栋").findViewById(R.id.address_eara).performClick();
		assertTrue(addresses.isFinishing());
		// Hands the address screen's result back to the confirm screen, as the platform would
		// after startActivityForResult.
		shadowOf(order).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
		assertEquals("海景小区2栋", text(order, R.id.address));

		order.findViewById(R.id.yinlian).performClick();
		order.findViewById(R.id.commit).performClick();
		// Balance payment without a pay password sends the buyer to set one.
		confirmDialog();
		waitForStart(order, ModifyPayPwd.class);
	}

	@Test
	public void theOtherConfirmScreensCountTheChosenCouponBesideTheUrgencyFee() throws Exception {
		login();
		// the cart's, a group buy's (110) and a presale's (2 × 58) confirm screens, with both coupons
		double[] goods = { 120, 110, 116 };
		for (int kind = 1; kind <= 3; kind++) {
			Activity order = confirm(kind, false);
			// The first coupon takes 10 off; for the group buy, 110 gives "￥100.00".
			String first = "￥" + (int) (goods[kind - 1] - 10) + ".00";
			waitFor("the total less the first coupon", () -> first.equals(text(order, R.id.totalCount)));
			order.findViewById(R.id.immedetly).performClick();
			pickInPopup(R.id.listview, 1);
			// Urgency adds 5 to the total after the first coupon, leaving it 5 below the goods.
			assertEquals("￥" + (int) (goods[kind - 1] - 5) + ".00", text(order, R.id.totalCount));
			order.findViewById(R.id.discount).performClick();
			pickInPopup(R.id.listview, 1);
			// Switching to the 20-off coupon leaves the total 15 below the goods; for the presale,
			// 116 gives 101.
			assertEquals("￥" + (int) (goods[kind - 1] - 15) + ".00", text(order, R.id.totalCount));
		}
	}

	@Test
	public void withoutUrgentOptionsDeliveryWaysOrCouponsEachConfirmScreenKeepsTheAddressAndOrders() throws Exception {
		login();
		for (int kind = 0; kind <= 3; kind++) {
			// All four kinds of confirm screen, each opened with a stripped bean.
			Activity order = confirm(kind, true);
			waitFor("the goods", () -> ((ViewGroup) order.findViewById(R.id.orders_layout)).getChildCount() > 0);
			assertEquals("阳光花园1栋101", text(order, R.id.address));
			order.findViewById(R.id.weixin).performClick();
			order.findViewById(R.id.commit).performClick();
			waitForStart(order, PayActivity.class);
			Map<String, Object> made = lastRow("orders");
			assertEquals(0.0, made.get("deliveryType"));
			// Without options or coupons, the order carries no urgency or coupon id.
			assertEquals(null, made.get("urgentId"));
			assertEquals(null, made.get("couponId"));
		}
	}

	@Test
	public void anUnpaidOrderIsPaidByBalanceOnEachConfirmScreen() throws Exception {
		login();
		TUser me = MyApplication.getInstance().getUserInfo();
		Class<?>[] screens = { ConfirmOrdersActivity.class, ConfirmOrdersGouwcActivity.class, ConfirmOrdersTuangouActivity.class,
				ConfirmOrdersQihuoActivity.class };
		for (Class<?> screen : screens) {
			// an order of 小白菜 (6, and 10 for the delivery) left to be paid by Alipay, as the order list hands it on
			post("submitOrder", "orderType", "0", "shopGoodsId", "3", "goodsnum", "1", "addressId", "1", "userId", "1",
					"paymentType", "0", "uuid", me.getUuid());
			TOrder unpaid = JsonUtils.fromJson(post("orderInquiringAboutPermissibilityAlipay", "userId", "1", "uuid", me.getUuid(),
					"alipayOrderId", (String) lastRow("orders").get("alipayOrderId"), "paytype", "0"), OrderNumJson.class).getData();
			// The "child" extra opens the screen on an existing order instead of new goods.
			Intent child = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("child", unpaid);
			Activity order = (Activity) Robolectric.buildActivity(screen.asSubclass(Activity.class), child).setup().get();
			assertEquals("张三", text(order, R.id.userName));
			order.findViewById(R.id.yinlian).performClick();
			order.findViewById(R.id.commit).performClick();
			idle();
			// Only some of the screens warn of the delivery fee, so the dialog is confirmed only
			// when one is showing.
			if (ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()) {
				confirmDialog();
			}
			waitFor("the pay password", () -> popup() != null && popup().isShowing());
			payPassword("111111");
			waitForToast("支付失败,支付密码错误");
			payPassword(PAY_PASSWORD);
			waitForToast("支付成功");
			assertTrue(order.isFinishing());
			assertEquals(2.0, lastRow("orders").get("paymentState"));
		}
		// Four orders at 16 (6 plus the 10 delivery fee) leave 500 - 64 = 436.
		assertEquals(500 - 4 * 16.0, TestServer.rows("users").get(0).get("userBalance"));
	}

	// ---- helpers ----

	/**
	 * Opens a confirm screen as the screen before opens it, with the bean the server gives it: 0 buy
	 * now of 东北大米 (120), 1 the cart's (东北大米), 2 a group buy of it (110), 3 two of a presale (58 each).
	 * strip leaves the bean without urgent options, delivery ways and coupons.
	 */
	private static Activity confirm(int kind, boolean strip) throws Exception {
		// Needs a logged-in user, whose uuid the server's buy replies are asked with.
		String uuid = MyApplication.getInstance().getUserInfo().getUuid();
		Intent intent = new Intent();
		if (kind == 1) {
			// The cart screen takes a different bean, built from a jsondate list of shop goods and
			// counts.
			BuyItNowBeanGouwc bean = JsonUtils.fromJson(strip(post("buyCarItNow", "userid", "1", "uuid", uuid, "jsondate",
					"[{\"shopgoodid\":4,\"goodnum\":1}]"), strip), BuyItNowJsonGouwc.class).getData();
			intent.setClass(RuntimeEnvironment.getApplication(), ConfirmOrdersGouwcActivity.class).putExtra("shopGoods", bean);
			return Robolectric.buildActivity(ConfirmOrdersGouwcActivity.class, intent).setup().get();
		}
		String reply = kind == 0 ? post("buyItNow", "userId", "1", "uuid", uuid, "shopGoodsId", "4", "goodsnum", "1")
				: kind == 2 ? post("seckillGroupon", "userId", "1", "uuid", uuid, "seckillGrouponId", "5", "goodsnum", "1")
				: post("futuresOrder", "userId", "1", "uuid", uuid, "futuresId", "1", "goodsnum", "2");
		// Buy now, group buy and presale replies all parse to the same BuyItNowBean.
		BuyItNowBean bean = JsonUtils.fromJson(strip(reply, strip), BuyItNowJson.class).getData();
		Class<? extends Activity> screen = kind == 0 ? ConfirmOrdersActivity.class
				: kind == 2 ? ConfirmOrdersTuangouActivity.class : ConfirmOrdersQihuoActivity.class;
		// The same extras go to all three screens; count comes from the bean, so a presale of two
		// reads "2".
		intent.setClass(RuntimeEnvironment.getApplication(), screen).putExtra("shopGoods", bean)
				.putExtra("count", "" + bean.getByCount()).putExtra("seckillGrouponId", "5").putExtra("type", "")
				.putExtra("futuresId", "1");
		return Robolectric.buildActivity(screen, intent).setup().get();
	}


	/** Opens the cart, chooses the goods of this name and goes on to the cart's confirm screen. */
	private static ConfirmOrdersGouwcActivity confirmFromCart(String goods) {
		ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class).setup().get();
		waitFor("the cart", () -> shows(cart, goods));
		row(cart, goods).findViewById(R.id.shop_goods_item).performClick();
		cart.findViewById(R.id.go_pay).performClick();
		Intent confirm = waitForStart(cart, ConfirmOrdersGouwcActivity.class);
		ConfirmOrdersGouwcActivity order = Robolectric.buildActivity(ConfirmOrdersGouwcActivity.class, confirm).setup().get();
		// Idling lets the confirm screen show what it was handed before the test taps it.
		idle();
		return order;
	}

	/** Opens the goods (by its shop goods id) and taps buy now, and returns the confirm screen. */
	private static ConfirmOrdersActivity buyNow(int shopGoodsId) {
		// Only the id is set; the detail screen loads the rest from the server, and the "库存:" wait
		// covers that.
		TShopGoods goods = new TShopGoods();
		goods.setShopgoodsid(shopGoodsId);
		Intent open = new Intent(RuntimeEnvironment.getApplication(), GoodsActivity.class).putExtra("TShopGoods", goods);
		GoodsActivity detail = Robolectric.buildActivity(GoodsActivity.class, open).setup().get();
		waitFor("the goods detail", () -> shows(detail, "库存:"));
		detail.findViewById(R.id.buy).performClick();
		Intent confirm = waitForStart(detail, ConfirmOrdersActivity.class);
		ConfirmOrdersActivity order = Robolectric.buildActivity(ConfirmOrdersActivity.class, confirm).setup().get();
		waitFor("the goods", () -> ((ViewGroup) order.findViewById(R.id.orders_layout)).getChildCount() > 0);
		return order;
	}

	/** The reply, if strip is set without the bean's urgent options, delivery ways and coupons. */
	private static String strip(String reply, boolean strip) {
		JsonObject json = JsonParser.parseString(reply).getAsJsonObject();
		// With strip false the loop runs over nothing, and the reply only comes back
		// re-serialized.
		for (String key : strip ? new String[] { "information", "deliverymethod", "mycoupons" } : new String[0]) {
			json.getAsJsonObject("data").remove(key);
		}
		return json.toString();
	}

	/** Taps the row at this position in the list (of this id) of the popup last shown, once it is filled. */
	private static void pickInPopup(int listId, int position) {
		ListView list = (ListView) popup().getContentView().findViewById(listId);
		// Popups fill their lists after a reply, so the list must first hold a row at this
		// position.
		waitFor("the popup's list", () -> list.getAdapter() != null && list.getAdapter().getCount() > position);
		// The position doubles as the row id. getChildAt assumes the list is unscrolled, so child
		// index equals position.
		list.performItemClick(list.getChildAt(position), position, position);
		idle();
	}

	/** The cart section (MyShopCarView) a row belongs to. */
	private static View shopOf(View row) {
		View v = row;
		// Climbs to the enclosing MyShopCarView; a row outside any section throws once the climb
		// leaves the views.
		while (!(v instanceof MyShopCarView)) {
			v = (View) v.getParent();
		}
		return v;
	}
}
