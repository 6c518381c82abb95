package stubserver;

import static stubserver.StubServer.*;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the app-server stand-in (see StubServer): seckill and group buying, presales
 * ("futures") with their price history and the users' holdings, the points mall.
 */
class ActivityActions {

	static void register() {
		ACTIONS.put("getSeckillGrouponByType", ActivityActions::getSeckillGrouponByType);
		ACTIONS.put("getSeckillGrouponGoodsDetil", ActivityActions::getSeckillGrouponGoodsDetil);
		ACTIONS.put("seckillGroupon", ActivityActions::seckillGroupon);
		ACTIONS.put("seckillGrouponSubmitOrder", ActivityActions::seckillGrouponSubmitOrder);
		ACTIONS.put("getFutures", ActivityActions::getFutures);
		ACTIONS.put("getFuturesDetail", ActivityActions::getFuturesDetail);
		ACTIONS.put("getFuturesComment", ActivityActions::getFuturesComment);
		ACTIONS.put("getFuturesUser", ActivityActions::getFuturesUser);
		ACTIONS.put("futuresOrder", ActivityActions::futuresOrder);
		ACTIONS.put("futuresSubmitOrder", ActivityActions::futuresSubmitOrder);
		ACTIONS.put("myFutures", ActivityActions::myFutures);
		ACTIONS.put("updateMyFutures", ActivityActions::updateMyFutures);
		ACTIONS.put("getIntegralGoods", ActivityActions::getIntegralGoods);
		ACTIONS.put("redemption", ActivityActions::redemption);
		ACTIONS.put("myIntegral", ActivityActions::myIntegral);
	}

	/** A seckill or group-buy item as TSeckillGroupon / AppSeckillGrouponGoodsDetil read it. */
	static Map<String, Object> seckillJson(Map<String, Object> sk) {
		Map<String, Object> sg = db.find("shopGoods", "id", sk.get("shopGoodsId"));
		Map<String, Object> out = pick(GoodsActions.shopGoodsJson(sg), "goodsId", "shopId", "goodsName", "goodsCoverImg",
				"goodsGallery", "goodsDimension", "goodsDescription", "detailInformation", "goodsPrice", "shopName");
		out.putAll(pick(sk, "seckillGrouponId", "shopGoodsId", "activityType", "groupontimeId", "currentPrice", "deliquty",
				"surplusAmount", "salesQuantity", "beginTime", "endTime"));
		out.put("nowTime", now());
		return out;
	}

	/** null while it runs, else why it can't be joined. */
	static String closed(Map<String, Object> sk) {
		String now = now();
		if (now.compareTo(s(sk.get("beginTime"))) < 0) {
			return "活动尚未开始";
		}
		return now.compareTo(s(sk.get("endTime"))) > 0 ? "活动已结束" : null;
	}

	/**
	 * activityType 1: a page of the group buys not yet over. 0: the seckills by time slot, "current"
	 * (the earliest slot not over, a page of its items) and "aboutBegin" (the later slots).
	 */
	static Object getSeckillGrouponByType(Req r) {
		Map<String, List<Map<String, Object>>> slots = new LinkedHashMap<String, List<Map<String, Object>>>();
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> sk : db.t("seckills")) {
			if (Db.eq(sk.get("activityType"), r.s("activityType")) && now().compareTo(s(sk.get("endTime"))) <= 0) {
				items.add(seckillJson(sk));
			}
		}
		items.sort((a, b) -> s(a.get("beginTime")).compareTo(s(b.get("beginTime"))));
		if (!"0".equals(r.s("activityType"))) {
			return ok(page(items, r.i("pageNow", 1), r.i("pageSize", 15)));
		}
		for (Map<String, Object> it : items) {
			slots.computeIfAbsent(s(it.get("groupontimeId")), k -> new ArrayList<Map<String, Object>>()).add(it);
		}
		List<Object> about = new ArrayList<Object>();
		Map<String, Object> current = null;
		for (List<Map<String, Object>> slot : slots.values()) {
			Map<String, Object> bean = m("beginTime", slot.get(0).get("beginTime"), "endTime", slot.get(0).get("endTime"),
					"nowDate", now(), "tSeckillGroupon", slot);
			if (current == null) {
				bean.put("tSeckillGroupon", page(slot, r.i("pageNow", 1), r.i("pageSize", 15)));
				current = bean;
			} else {
				about.add(bean);
			}
		}
		return ok(m("current", current, "aboutBegin", about));
	}

	static Object getSeckillGrouponGoodsDetil(Req r) {
		Map<String, Object> sk = db.find("seckills", "seckillGrouponId", r.s("seckillGrouponId"));
		Map<String, Object> out = seckillJson(sk);
		out.put("comments", GoodsActions.comments("shopGoodsId", sk.get("shopGoodsId"), ""));
		return ok(out);
	}

	/** Taking part: what the confirm screen needs, the goods at the activity's price. */
	static Object seckillGroupon(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return RELOGIN;
		}
		Map<String, Object> sk = db.find("seckills", "seckillGrouponId", r.s("seckillGrouponId"));
		String closed = closed(sk);
		if (closed != null) {
			return fail(closed);
		}
		int n = r.i("goodsnum", 0);
		if (n < 1 || n > i(sk.get("surplusAmount"))) {
			return fail("库存不足");
		}
		Map<String, Object> g = GoodsActions.shopGoodsJson(db.find("shopGoods", "id", sk.get("shopGoodsId")));
		g.put("soldPrice", sk.get("currentPrice"));
		g.put("repertory", sk.get("surplusAmount"));
		Map<String, Object> bean = OrderActions.confirmBean(u, g, n * d(sk.get("currentPrice")));
		bean.put("byCount", n);
		return ok(bean);
	}

	/** orderType 2: seckill, 3: group buy; the activity's stock goes down. */
	static Object seckillGrouponSubmitOrder(Req r) {
		Map<String, Object> sk = db.find("seckills", "seckillGrouponId", r.s("seckillGrouponId"));
		String closed = closed(sk);
		if (closed != null) {
			return fail(closed);
		}
		List<OrderActions.Line> lines = new ArrayList<OrderActions.Line>();
		lines.add(new OrderActions.Line(sk, "surplusAmount", "salesQuantity", r.i("goodsnum", 0), d(sk.get("currentPrice")),
				m("shopGoodsId", sk.get("shopGoodsId"))));
		return OrderActions.createOrder(r, r.i("orderType", 2), db.find("shopGoods", "id", sk.get("shopGoodsId")).get("shopId"), lines);
	}

	/** The presale's price history, the last seven days at most. */
	static List<Map<String, Object>> charts(Object futuresId) {
		List<Map<String, Object>> all = db.where("charts", "futuresId", futuresId);
		return all.subList(Math.max(0, all.size() - 7), all.size());
	}

	/** A presale as TFutures reads it; price is its latest price. */
	static Map<String, Object> futuresJson(Map<String, Object> f) {
		Map<String, Object> out = pick(f, "id", "shopId", "futruesName", "futruesCoverImg", "futruesGallery", "futruesInitialPrice",
				"futruesDeliquty", "futruesSoldQuantity", "futruesDimension");
		out.put("futuresId", f.get("id"));
		List<Map<String, Object>> charts = charts(f.get("id"));
		out.put("price", charts.get(charts.size() - 1).get("spotPrice"));
		return out;
	}

	static Object getFutures(Req r) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> f : db.t("futures")) {
			out.add(futuresJson(f));
		}
		return ok(page(out, r.i("pageNow", 1), r.i("pageSize", 15)));
	}

	/** A user's holding of a presale, as TMyfutures (and the my-presales lists, as TFutures) read it. */
	static Map<String, Object> holdingJson(Map<String, Object> h) {
		Map<String, Object> f = db.find("futures", "id", h.get("futuresId"));
		Map<String, Object> out = pick(f, "futruesName", "futruesCoverImg", "futruesGallery", "futruesInitialPrice", "futruesDimension");
		out.putAll(pick(h, "id", "futuresId", "purchasePrice", "purchaseQuantity", "purchaseTime", "isSell", "sellPrice",
				"sellQuantity", "contactnumber"));
		out.put("price", futuresJson(f).get("price"));
		out.put("userName", UserActions.shownName(db.find("users", "id", h.get("userId"))));
		return out;
	}

	/** Holdings of the presale that are on sale. */
	static List<Map<String, Object>> onSale(Object futuresId) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> h : db.where("myfutures", "futuresId", futuresId)) {
			if (i(h.get("isSell")) == 1) {
				out.add(holdingJson(h));
			}
		}
		return out;
	}

	static Object getFuturesDetail(Req r) {
		Map<String, Object> f = db.find("futures", "id", r.s("futuresId"));
		Map<String, Object> detail = futuresJson(f);
		detail.put("comments", GoodsActions.comments("futuresId", f.get("id"), ""));
		List<Object> charts = new ArrayList<Object>();
		for (Map<String, Object> c : charts(f.get("id"))) {
			Map<String, Object> o = pick(c, "id", "futuresId", "spotPrice");
			o.put("appendTime", iso(s(c.get("appendTime"))));
			charts.add(o);
		}
		List<Map<String, Object>> sellers = onSale(f.get("id"));
		return ok(m("futuresDetil", detail, "userfutures", sellers.isEmpty() ? m() : sellers.get(0), "charts", charts));
	}

	static Object getFuturesComment(Req r) {
		return ok(page(GoodsActions.comments("futuresId", r.s("futuresId"), r.s("commentgrade")), r.i("pageNow", 1), r.i("pageSize", 10)));
	}

	static Object getFuturesUser(Req r) {
		return ok(page(onSale(r.s("futuresId")), r.i("pageNow", 1), r.i("pageSize", 10)));
	}

	/** Ordering a presale: what the confirm screen needs, the presale standing as the goods. */
	static Object futuresOrder(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return RELOGIN;
		}
		Map<String, Object> f = db.find("futures", "id", r.s("futuresId"));
		int n = r.i("goodsnum", 0);
		if (n < 1 || n > i(f.get("futruesDeliquty"))) {
			return fail("库存不足");
		}
		Map<String, Object> fj = futuresJson(f);
		Map<String, Object> g = m("id", f.get("id"), "shopId", f.get("shopId"), "goodsName", f.get("futruesName"), "goodsCoverImg",
				f.get("futruesCoverImg"), "goodsPrice", f.get("futruesInitialPrice"), "soldPrice", fj.get("price"), "repertory",
				f.get("futruesDeliquty"));
		Map<String, Object> bean = OrderActions.confirmBean(u, g, n * d(fj.get("price")));
		bean.put("byCount", n);
		return ok(bean);
	}

	/** orderType 1; paying it gives the user a holding of the presale. */
	static Object futuresSubmitOrder(Req r) {
		Map<String, Object> f = db.find("futures", "id", r.s("futuresId"));
		List<OrderActions.Line> lines = new ArrayList<OrderActions.Line>();
		lines.add(new OrderActions.Line(f, "futruesDeliquty", "futruesSoldQuantity", r.i("goodsnum", 0), d(futuresJson(f).get("price")),
				m("futruesId", f.get("id"))));
		return OrderActions.createOrder(r, 1, f.get("shopId"), lines);
	}

	/** The user's holdings: isSell 0 asks for them as purchases, 1 for their sale state; both list all. */
	static Object myFutures(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return RELOGIN;
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> h : UserActions.newest(db.where("myfutures", "userId", u.get("id")))) {
			out.add(holdingJson(h));
		}
		return ok(page(out, r.i("pageNow", 1), r.i("pageSize", 10)));
	}

	/** Puts a holding on sale (isSell 1) or takes it off (0); a sale of a count or price it can't take is refused. */
	static Object updateMyFutures(Req r) {
		Map<String, Object> u = user(r);
		Map<String, Object> h = db.find("myfutures", "id", r.s("myfuturesId"));
		if (u == null || !Db.eq(h.get("userId"), u.get("id"))) {
			return null;
		}
		int isSell = r.i("isSell", 0);
		int qty = r.i("sellQuantity", 0);
		if (isSell == 1 && (qty < 1 || qty > i(h.get("purchaseQuantity")) || d(r.s("sellPrice")) <= 0)) {
			return fail("出售数量或价格有误");
		}
		h.put("isSell", isSell);
		h.put("sellPrice", d(r.s("sellPrice")));
		h.put("sellQuantity", qty);
		h.put("contactnumber", r.s("contactnumber"));
		return ok("操作成功", null);
	}

	static Object getIntegralGoods(Req r) {
		List<Object> goods = new ArrayList<Object>();
		for (Map<String, Object> g : db.t("integralGoods")) {
			Map<String, Object> o = new LinkedHashMap<String, Object>(g);
			o.put("integralGoodsid", s(i(g.get("id"))));
			o.put("integralGoodsbalance", i(g.get("integralGoodsDeliquty")) - i(g.get("integralGoodsSales")));
			goods.add(o);
		}
		return ok(m("integralgoods", goods, "carousel", GoodsActions.ads("integral")));
	}

	/** Exchanges points for a points goods, sent to one of the user's addresses. */
	static Object redemption(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return RELOGIN;
		}
		Map<String, Object> g = db.find("integralGoods", "id", r.s("integralGoodsid"));
		int n = r.i("integralGoodsnum", 0);
		int need = i(g.get("needIntegeral")) * n;
		if (need > i(u.get("userIntegral"))) {
			return fail("积分不足");
		}
		if (n > i(g.get("integralGoodsDeliquty")) - i(g.get("integralGoodsSales"))) {
			return fail("库存不足");
		}
		u.put("userIntegral", i(u.get("userIntegral")) - need);
		g.put("integralGoodsSales", i(g.get("integralGoodsSales")) + n);
		db.insert("integralOrders", "id", m("userId", u.get("id"), "integralGoodsId", g.get("id"),
				"integralGoodsName", g.get("goodsName"), "amount", n, "expensedIntergral", need, "addressId", r.i("addressId", 0),
				"orderCreateTime", now()));
		db.insert("integralRecords", "id", m("userId", u.get("id"), "integralType", 1, "integralGetOrExpense", need,
				"integralGetOrExpensePath", "兑换商品", "integralGoodsName", g.get("goodsName"), "titleImg", g.get("titleImg"),
				"integralGetOrExpenseTime", now()));
		return ok("兑换成功", UserActions.userJson(u));
	}

	/** integralType 0: points earned by shopping, 1: points spent on exchanges. */
	static Object myIntegral(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return RELOGIN;
		}
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> rec : UserActions.newest(db.where("integralRecords", "userId", u.get("id")))) {
			if (Db.eq(rec.get("integralType"), r.s("integralType"))) {
				out.add(rec);
			}
		}
		return ok(page(out, r.i("page", 1), r.i("pagesize", 10)));
	}
}
