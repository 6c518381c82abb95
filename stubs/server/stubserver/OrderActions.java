/*
 * Registers the order actions in the shared ACTIONS map, and each one resolves the user with
 * user(r), works on the in-memory tables in db and answers with ok, fail or null (an empty body).
 * StubServer.handle runs every action inside LOCK, so they share state without further locking. An
 * order is built from Line records: createOrder checks stock, sums the goods money and lets fill
 * add the urgent fee, a coupon and a delivery charge (for example 80 of goods from shop 1 with
 * orderType 0 and no coupon gives 80 + 10 = 90). It then inserts the order, moves stock into sold
 * counts and marks the coupon used. Paying by balance goes through pay, which debits the balance,
 * logs the change, adds the integer part of the total as points and records futures holdings.
 * submitCarOrder removes cart rows only after the order is made.
 */
package stubserver;

import static stubserver.StubServer.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

/**
 * Part of the app-server stand-in (see StubServer): cart, buy now, making and paying orders (by
 * balance with the pay password; other ways leave them unpaid), my orders, reviews.
 */
class OrderActions {

	static void register() {
		ACTIONS.put("addShopcar", OrderActions::addShopcar);
		ACTIONS.put("myShopcart", OrderActions::myShopcart);
		ACTIONS.put("modityShopcart", OrderActions::modityShopcart);
		ACTIONS.put("buyItNow", OrderActions::buyItNow);
		ACTIONS.put("buyCarItNow", OrderActions::buyCarItNow);
		ACTIONS.put("submitOrder", OrderActions::submitOrder);
		ACTIONS.put("submitCarOrder", OrderActions::submitCarOrder);
		ACTIONS.put("confirmAnPayment", OrderActions::confirmAnPayment);
		ACTIONS.put("orderInquiringAboutPermissibilityAlipay", OrderActions::orderInquiringAboutPermissibilityAlipay);
		ACTIONS.put("myOrder", OrderActions::myOrder);
		ACTIONS.put("orderDetil", OrderActions::orderDetil);
		ACTIONS.put("deleteOrder", OrderActions::deleteOrder);
		ACTIONS.put("remindOrder", OrderActions::remindOrder);
		ACTIONS.put("myComment", OrderActions::myComment);
		ACTIONS.put("commentOrder", OrderActions::commentOrder);
	}

	static Object addShopcar(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return RELOGIN;
		}
		Map<String, Object> sg = db.find("shopGoods", "id", r.s("shopgoodid"));
		int number = r.i("number", 0);
		Map<String, Object> cart = cartRow(u, sg.get("id"));
		int total = number + (cart == null ? 0 : i(cart.get("quantity")));
		if (total > i(sg.get("repertory"))) {
			return fail("库存不足");
		}
		if (cart == null) {
			db.insert("carts", "carid", m("userId", u.get("id"), "shopGoodsId", sg.get("id"), "quantity", total));
		} else {
			cart.put("quantity", total);
		}
		return ok("添加购物车成功", null);
	}

	static Map<String, Object> cartRow(Map<String, Object> u, Object shopGoodsId) {
		for (Map<String, Object> c : db.where("carts", "userId", u.get("id"))) {
			if (Db.eq(c.get("shopGoodsId"), shopGoodsId)) {
				return c;
			}
		}
		return null;
	}

	/** The cart grouped by shop, a page of shops. */
	@SuppressWarnings("unchecked")
	static Object myShopcart(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return RELOGIN;
		}
		List<Map<String, Object>> shops = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : db.where("carts", "userId", u.get("id"))) {
			Map<String, Object> g = GoodsActions.shopGoodsJson(db.find("shopGoods", "id", c.get("shopGoodsId")));
			Map<String, Object> item = pick(g, "shopId", "shopName", "goodsId", "goodsName", "goodsCoverImg", "goodsPrice", "soldPrice");
			item.put("carid", c.get("carid"));
			item.put("shopGoodsId", c.get("shopGoodsId"));
			item.put("quantity", c.get("quantity"));
			Map<String, Object> shop = null;
			for (Map<String, Object> s : shops) {
				shop = Db.eq(s.get("shopId"), g.get("shopId")) ? s : shop;
			}
			if (shop == null) {
				shop = m("shopId", g.get("shopId"), "shopName", g.get("shopName"), "shopcarts", new ArrayList<Object>());
				shops.add(shop);
			}
			((List<Object>) shop.get("shopcarts")).add(item);
		}
		return ok(page(shops, r.i("pageNow", 1), r.i("pageSize", 10)));
	}

	/** type -1 takes the goods out of the cart; otherwise the count becomes number. */
	static Object modityShopcart(Req r) {
		Map<String, Object> c = db.find("carts", "carid", r.s("shopcartid"));
		if ("-1".equals(r.s("type"))) {
			db.t("carts").remove(c);
			return ok("删除成功", null);
		}
		int number = r.i("number", 0);
		if (number < 1 || number > i(db.find("shopGoods", "id", c.get("shopGoodsId")).get("repertory"))) {
			return fail("库存不足");
		}
		c.put("quantity", number);
		return ok("修改成功", null);
	}

	/**
	 * What the confirm screens offer besides the goods: addresses, delivery ways, urgent options,
	 * the coupons that apply to goods of this money (the screens take off the worth of the one chosen).
	 */
	static Map<String, Object> confirmBean(Map<String, Object> u, Object shopGoods, double goodsMoney) {
		List<Object> coupons = new ArrayList<Object>();
		for (Map<String, Object> c : db.where("coupons", "userId", u.get("id"))) {
			if (i(c.get("isUse")) == 0 && d(c.get("usePrice")) <= goodsMoney) {
				coupons.add(pick(c, "id", "couponsName", "worthyPrice"));
			}
		}
		return m("shopGoods", shopGoods, "addresses", UserActions.addresses(u), "deliverymethod", db.t("deliveryMethods"),
				"information", db.t("urgents"), "mycoupons", coupons);
	}

	static Object buyItNow(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return RELOGIN;
		}
		Map<String, Object> sg = db.find("shopGoods", "id", r.s("shopGoodsId"));
		int n = r.i("goodsnum", 0);
		if (n < 1 || n > i(sg.get("repertory"))) {
			return fail("库存不足");
		}
		Map<String, Object> bean = confirmBean(u, GoodsActions.shopGoodsJson(sg), n * d(sg.get("soldPrice")));
		bean.put("byCount", n);
		return ok(bean);
	}

	/** jsondate: [{"shopgoodid":..,"goodnum":..}], the cart's goods of one shop. */
	static List<Line> cartLines(Req r) {
		List<Map<String, Object>> all = GSON.fromJson(r.s("jsondate"), new TypeToken<List<Map<String, Object>>>() {
		}.getType());
		List<Line> lines = new ArrayList<Line>();
		for (Map<String, Object> line : all) {
			lines.add(goodsLine(db.find("shopGoods", "id", line.get("shopgoodid")), i(line.get("goodnum"))));
		}
		return lines;
	}

	static Object buyCarItNow(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return RELOGIN;
		}
		List<Object> goods = new ArrayList<Object>();
		double money = 0;
		for (Line l : cartLines(r)) {
			if (l.qty < 1 || l.qty > i(l.src.get("repertory"))) {
				return fail("库存不足");
			}
			money += l.qty * l.price;
			Map<String, Object> g = GoodsActions.shopGoodsJson(l.src);
			// the cart's confirm screen takes the count from soldCount
			g.put("soldCount", l.qty);
			goods.add(g);
		}
		return ok(confirmBean(u, goods, money));
	}

	/** One goods of an order to be made: where its stock is kept, how many, at what price. */
	static class Line {
		Map<String, Object> src;
		String stockKey, soldKey;
		int qty;
		double price;
		Map<String, Object> goods;

		Line(Map<String, Object> src, String stockKey, String soldKey, int qty, double price, Map<String, Object> goods) {
			this.src = src;
			this.stockKey = stockKey;
			this.soldKey = soldKey;
			this.qty = qty;
			this.price = price;
			this.goods = goods;
		}
	}

	static Line goodsLine(Map<String, Object> sg, int qty) {
		return new Line(sg, "repertory", "soldCount", qty, d(sg.get("soldPrice")), m("shopGoodsId", sg.get("id")));
	}

	/** Sets the order's address, delivery way, urgent option, coupon and remark and works out its money. */
	static void fill(Map<String, Object> o, Map<String, Object> u, Req r) {
		Map<String, Object> urgent = r.s("urgentId").isEmpty() ? null : db.find("urgents", "id", r.s("urgentId"));
		Map<String, Object> coupon = r.s("mycouponsId").isEmpty() ? null : db.find("coupons", "id", r.s("mycouponsId"));
		double goodsMoney = d(o.get("orderGoodsMoney"));
		// the confirm screens send their first coupon by default, so one that doesn't apply is left out
		if (coupon != null && (!Db.eq(coupon.get("userId"), u.get("id")) || i(coupon.get("isUse")) == 1
				|| goodsMoney < d(coupon.get("usePrice")))) {
			coupon = null;
		}
		o.put("addressId", r.i("addressId", 0));
		o.put("deliveryType", r.i("deliveryType", 0));
		o.put("urgentId", urgent == null ? null : urgent.get("id"));
		o.put("urgentTypeIntroduce", urgent == null ? "不加急" : urgent.get("urgentTypeIntroduce"));
		o.put("urgentDeliveryMoney", urgent == null ? 0.0 : d(urgent.get("urgentPrice")));
		o.put("couponId", coupon == null ? null : coupon.get("id"));
		o.put("couponsMoney", coupon == null ? 0.0 : d(coupon.get("worthyPrice")));
		o.put("orderTips", r.s("orderTips"));
		// the self-run shop delivers for 10 below 99, as the confirm screen warns
		double delivery = i(o.get("orderType")) == 0 && i(o.get("shopId")) == 1 && goodsMoney < 99 ? 10.0 : 0.0;
		o.put("orderTotal", Math.max(0, goodsMoney + d(o.get("urgentDeliveryMoney")) + delivery - d(o.get("couponsMoney"))));
	}

	/**
	 * Makes an order of the lines. Paying by balance (paymentType 2) needs the pay password (a wrong
	 * one answers with an empty body, which the app reads as such) and enough balance; other ways
	 * leave the order unpaid.
	 */
	static Object createOrder(Req r, int orderType, Object shopId, List<Line> lines) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return RELOGIN;
		}
		boolean byBalance = r.i("paymentType", 0) == 2;
		if (byBalance && !s(u.get("userPayPassworld")).equals(r.s("userPayPassworld"))) {
			return null;
		}
		double goodsMoney = 0;
		for (Line l : lines) {
			if (l.qty < 1 || l.qty > i(l.src.get(l.stockKey))) {
				return fail("库存不足");
			}
			goodsMoney += l.qty * l.price;
		}
		Map<String, Object> o = m("userId", u.get("id"), "shopId", shopId, "orderType", orderType, "orderGoodsMoney", goodsMoney);
		fill(o, u, r);
		if (byBalance && d(u.get("userBalance")) < d(o.get("orderTotal"))) {
			return fail("余额不足");
		}
		db.insert("orders", "id", o);
		String serial = now().replaceAll("\\D", "").substring(0, 8) + String.format("%04d", i(o.get("id")));
		o.put("orderSerialNumber", serial);
		o.put("alipayOrderId", "AP" + serial);
		o.put("paymentState", 0);
		o.put("orderState", 0);
		o.put("deliveryState", 0);
		o.put("orderCreateTime", now());
		List<Object> goods = new ArrayList<Object>();
		for (Line l : lines) {
			l.src.put(l.stockKey, i(l.src.get(l.stockKey)) - l.qty);
			l.src.put(l.soldKey, i(l.src.get(l.soldKey)) + l.qty);
			l.goods.put("purchaseQuantity", l.qty);
			l.goods.put("strikePrice", l.price);
			goods.add(l.goods);
		}
		o.put("goods", goods);
		if (o.get("couponId") != null) {
			db.find("coupons", "id", o.get("couponId")).put("isUse", 1);
		}
		if (byBalance) {
			pay(o, u);
		}
		return ok("下单成功", orderJson(o));
	}

	/** Pays the order from the balance: the balance and its records, the points it earns, a presale holding. */
	static void pay(Map<String, Object> o, Map<String, Object> u) {
		double total = d(o.get("orderTotal"));
		u.put("userBalance", d(u.get("userBalance")) - total);
		db.insert("balanceChanges", "id", m("userId", u.get("id"), "changesType", 1, "changeAmount", total,
				"orderSerialNumber", o.get("orderSerialNumber"), "changeTime", now()));
		o.put("paymentState", 2);
		int points = (int) total;
		u.put("userIntegral", i(u.get("userIntegral")) + points);
		db.insert("integralRecords", "id", m("userId", u.get("id"), "integralType", 0, "integralGetOrExpense", points,
				"integralGetOrExpensePath", "购物赠送", "integralGetOrExpenseTime", now()));
		for (Object g : (List<?>) o.get("goods")) {
			Map<?, ?> line = (Map<?, ?>) g;
			if (line.get("futruesId") != null) {
				db.insert("myfutures", "id", m("userId", u.get("id"), "futuresId", line.get("futruesId"), "purchasePrice",
						line.get("strikePrice"), "purchaseQuantity", line.get("purchaseQuantity"), "purchaseTime", now(), "isSell", 0));
			}
		}
	}

	static Object submitOrder(Req r) {
		Map<String, Object> sg = db.find("shopGoods", "id", r.s("shopGoodsId"));
		List<Line> lines = new ArrayList<Line>();
		lines.add(goodsLine(sg, r.i("goodsnum", 0)));
		return createOrder(r, r.i("orderType", 0), sg.get("shopId"), lines);
	}

	/** Like submitOrder for the cart's goods (of one shop), which then leave the cart. */
	static Object submitCarOrder(Req r) {
		List<Line> lines = cartLines(r);
		Object answer = createOrder(r, r.i("orderType", 0), lines.get(0).src.get("shopId"), lines);
		boolean made = answer != null && Boolean.TRUE.equals(((Map<?, ?>) answer).get("success"));
		if (made) {
			Map<String, Object> u = user(r);
			for (Line l : lines) {
				db.t("carts").remove(cartRow(u, l.src.get("id")));
			}
		}
		return answer;
	}

	/** An unpaid order of the user, not cancelled. */
	static Map<String, Object> payable(Map<String, Object> o, Map<String, Object> u) {
		return o != null && Db.eq(o.get("userId"), u.get("id")) && i(o.get("paymentState")) != 2 && i(o.get("orderState")) != -1
				&& i(o.get("deleted")) == 0 ? o : null;
	}

	/** Changes an unpaid order's choices and, by balance, pays it. */
	static Object confirmAnPayment(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return RELOGIN;
		}
		Map<String, Object> o = payable(db.find("orders", "id", r.s("orderId")), u);
		if (o == null) {
			return fail("订单不存在或不能支付");
		}
		boolean byBalance = r.i("paymentType", 0) == 2;
		if (byBalance && !s(u.get("userPayPassworld")).equals(r.s("userPayPassworld"))) {
			return null;
		}
		Object oldCoupon = o.get("couponId");
		if (oldCoupon != null) {
			db.find("coupons", "id", oldCoupon).put("isUse", 0);
		}
		fill(o, u, r);
		if (o.get("couponId") != null) {
			db.find("coupons", "id", o.get("couponId")).put("isUse", 1);
		}
		if (byBalance) {
			if (d(u.get("userBalance")) < d(o.get("orderTotal"))) {
				return fail("余额不足");
			}
			pay(o, u);
		}
		return ok(orderJson(o));
	}

	/**
	 * Whether the order (by its pay id) can still be paid; paytype 2 with a paypwd pays it from the
	 * balance. Other ways pay outside and leave it unpaid. The order detail screen reads any answer
	 * to a balance payment but an empty body as paid, so a refusal of one (wrong password, too
	 * little balance, an order that can't be paid) answers with an empty body.
	 */
	static Object orderInquiringAboutPermissibilityAlipay(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return RELOGIN;
		}
		boolean byBalance = "2".equals(r.s("paytype")) && r.has("paypwd");
		Map<String, Object> o = payable(db.find("orders", "alipayOrderId", r.s("alipayOrderId")), u);
		if (o == null) {
			return byBalance ? null : fail("订单不存在或不能支付");
		}
		if (byBalance) {
			if (!s(u.get("userPayPassworld")).equals(r.s("paypwd")) || d(u.get("userBalance")) < d(o.get("orderTotal"))) {
				return null;
			}
			pay(o, u);
		}
		return ok(orderJson(o));
	}

	static Map<String, Object> orderGoodsJson(Map<String, Object> o, Map<?, ?> line) {
		@SuppressWarnings("unchecked")
		Map<String, Object> out = pick((Map<String, Object>) line, "shopGoodsId", "purchaseQuantity", "strikePrice");
		Map<String, Object> sg = db.find("shopGoods", "id", line.get("shopGoodsId"));
		if (sg != null) {
			Map<String, Object> g = GoodsActions.shopGoodsJson(sg);
			out.putAll(pick(g, "goodsName", "goodsCoverImg", "goodsGallery", "goodsDimension"));
			out.put("marketPrice", g.get("goodsPrice"));
			// the order screens open the goods by this id
			out.put("id", sg.get("id"));
		} else {
			Map<String, Object> f = db.find("futures", "id", line.get("futruesId"));
			out.put("goodsName", f.get("futruesName"));
			out.put("goodsCoverImg", f.get("futruesCoverImg"));
			out.put("marketPrice", f.get("futruesInitialPrice"));
		}
		out.putAll(pick(o, "shopId", "orderSerialNumber", "orderState", "paymentState", "deliveryState"));
		out.put("orderId", o.get("id"));
		return out;
	}

	/** The order's own fields, as TOrder and AppOrderDetail read them. */
	static Map<String, Object> orderJson(Map<String, Object> o) {
		Map<String, Object> out = pick(o, "id", "shopId", "orderSerialNumber", "alipayOrderId", "deliveryType",
				"urgentDeliveryMoney", "couponsMoney", "orderTotal", "paymentState", "orderState", "deliveryState",
				"urgentTypeIntroduce", "orderTips");
		out.put("orderId", o.get("id"));
		Map<String, Object> a = db.find("addresses", "id", o.get("addressId"));
		if (a != null) {
			out.putAll(pick(a, "consigneeName", "consigneePhone", "consigneeDetailedAddress"));
		}
		out.put("shopName", db.find("shops", "id", o.get("shopId")).get("shopName"));
		List<Object> goods = new ArrayList<Object>();
		for (Object line : (List<?>) o.get("goods")) {
			goods.add(orderGoodsJson(o, (Map<?, ?>) line));
		}
		out.put("orderGoods", goods);
		return out;
	}

	/**
	 * orderState "" all; "0" unpaid; "2" paid, to be shipped; "3" on its way; other values the paid
	 * orders in that state ("4" to review, "5" done, "6" refunded).
	 */
	static boolean inTab(Map<String, Object> o, String tab) {
		boolean paid = i(o.get("paymentState")) == 2;
		int state = i(o.get("orderState"));
		switch (tab) {
		case "":
			return true;
		case "0":
			return !paid;
		case "2":
			return paid && state == 0;
		case "3":
			return paid && (state == 1 || state == 3);
		default:
			return paid && Db.eq(state, tab);
		}
	}

	static Object myOrder(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return RELOGIN;
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> o : UserActions.newest(db.where("orders", "userId", u.get("id")))) {
			if (i(o.get("deleted")) == 0 && inTab(o, r.s("orderState"))) {
				out.add(orderJson(o));
			}
		}
		return ok(page(out, r.i("pageNow", 1), r.i("pageSize", 10)));
	}

	static Object orderDetil(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return RELOGIN;
		}
		Map<String, Object> o = db.find("orders", "id", r.s("orderid"));
		if (o == null || !Db.eq(o.get("userId"), u.get("id")) || i(o.get("deleted")) == 1) {
			return fail("订单不存在");
		}
		Map<String, Object> out = orderJson(o);
		out.put("orderCreateTime", o.get("orderCreateTime"));
		out.put("shop", GoodsActions.shopJson(db.find("shops", "id", o.get("shopId"))));
		return ok(out);
	}

	/** An unknown order answers with an empty body. */
	static Object deleteOrder(Req r) {
		Map<String, Object> o = db.find("orders", "id", r.s("orderid"));
		if (o == null || i(o.get("deleted")) == 1) {
			return null;
		}
		o.put("deleted", 1);
		return ok("删除成功", null);
	}

	/** Only a paid order still to be shipped can be reminded; anything else answers with an empty body. */
	static Object remindOrder(Req r) {
		Map<String, Object> o = db.find("orders", "id", r.s("orderid"));
		if (o == null || !Db.eq(o.get("userId"), r.s("userid")) || !inTab(o, "2")) {
			return null;
		}
		o.put("remindCount", i(o.get("remindCount")) + 1);
		return ok("已提醒商家尽快发货", null);
	}

	static Object myComment(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return RELOGIN;
		}
		return ok(page(GoodsActions.comments("comentUserid", u.get("id"), ""), r.i("page", 1), r.i("pagesize", 10)));
	}

	/**
	 * Reviews an order waiting for its review: jsondate is [{"goodsComment":[..],
	 * "deliverymanComment":{..}}]; each goods comment is kept, the delivery scores go on the order
	 * and the order is done. A refusal answers with an empty body.
	 */
	@SuppressWarnings("unchecked")
	static Object commentOrder(Req r) {
		Map<String, Object> u = user(r);
		Map<String, Object> o = db.find("orders", "id", r.s("orderId"));
		if (u == null || o == null || !Db.eq(o.get("userId"), u.get("id")) || !inTab(o, "4")) {
			return null;
		}
		List<Map<String, Object>> all = GSON.fromJson(r.s("jsondate"), new TypeToken<List<Map<String, Object>>>() {
		}.getType());
		for (Map<String, Object> one : all) {
			for (Map<String, Object> c : (List<Map<String, Object>>) one.get("goodsComment")) {
				// the delivery comment comes in this list too, without a goods
				if (s(c.get("shopGoodsId")).isEmpty()) {
					continue;
				}
				db.insert("comments", "id", m("comentUserid", u.get("id"), "shopId", i(c.get("shopId")), "shopGoodsId",
						i(c.get("shopGoodsId")), "orderId", o.get("id"), "commentGrade", i(c.get("commentGrade")),
						"commentScore", i(c.get("commentScore")), "qualityScore", i(c.get("qualityScore")),
						"weightScore", i(c.get("weightScore")), "commentContent", s(c.get("commentContent")), "commentTime", now()));
			}
		}
		Map<String, Object> delivery = (Map<String, Object>) all.get(0).get("deliverymanComment");
		o.put("speedScore", i(delivery.get("speedScore")));
		o.put("mannerScore", i(delivery.get("mannerScore")));
		o.put("orderState", 5);
		return ok("评论成功", null);
	}
}
