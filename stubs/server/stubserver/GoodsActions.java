package stubserver;

import static stubserver.StubServer.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the app-server stand-in (see StubServer): goods and shops — the home and direct-supply
 * pages with their ads, categories, goods lists and search, goods detail and comments, shops.
 */
class GoodsActions {

	static void register() {
		ACTIONS.put("selfSupportHome", GoodsActions::selfSupportHome);
		ACTIONS.put("directSupplyhomeView", GoodsActions::directSupplyhomeView);
		ACTIONS.put("selfSupporthomePageAdvertisingManagement", GoodsActions::advertising);
		ACTIONS.put("activityShufflingFigure", r -> ok(ads("activity")));
		ACTIONS.put("classfic", GoodsActions::classfic);
		ACTIONS.put("getGoodsByClassid", GoodsActions::getGoodsByClassid);
		ACTIONS.put("classifyAndVillage", GoodsActions::classifyAndVillage);
		ACTIONS.put("searchGoods", GoodsActions::searchGoods);
		ACTIONS.put("hotSearchWords", GoodsActions::hotSearchWords);
		ACTIONS.put("getGooditem", GoodsActions::getGooditem);
		ACTIONS.put("getGoodCommon", GoodsActions::getGoodCommon);
		ACTIONS.put("goodsidAndVillage", GoodsActions::goodsidAndVillage);
		ACTIONS.put("getShopAndCommentItem", GoodsActions::getShopAndCommentItem);
		ACTIONS.put("getShopGoods", GoodsActions::getShopGoods);
	}

	/** A shop's goods as TShopGoods reads it: the goods, its shop and the shop's price and stock. */
	static Map<String, Object> shopGoodsJson(Map<String, Object> sg) {
		Map<String, Object> goods = db.find("goods", "id", sg.get("goodsId"));
		Map<String, Object> shop = db.find("shops", "id", sg.get("shopId"));
		Map<String, Object> out = pick(goods, "goodsName", "goodsPrice", "goodsCoverImg", "goodsGallery", "goodsDimension",
				"goodsDescription", "detailInformation");
		out.putAll(pick(shop, "shopName", "shopHeadImage"));
		out.putAll(pick(sg, "id", "shopId", "goodsId", "soldPrice", "repertory", "soldCount", "isSell", "appendTime"));
		out.put("shopgoodsid", sg.get("id"));
		out.put("goodid", sg.get("goodsId"));
		return out;
	}

	static Map<String, Object> commentJson(Map<String, Object> c) {
		Map<String, Object> out = pick(c, "id", "shopId", "shopGoodsId", "futuresId", "orderId", "commentGrade", "commentScore",
				"qualityScore", "commentContent", "commentTime");
		Map<String, Object> u = db.find("users", "id", c.get("comentUserid"));
		out.put("userName", UserActions.shownName(u));
		out.put("userHeadImg", u.get("userHeadImg"));
		Map<String, Object> sg = db.find("shopGoods", "id", c.get("shopGoodsId"));
		if (sg != null) {
			Map<String, Object> g = shopGoodsJson(sg);
			out.put("goodsName", g.get("goodsName"));
			out.put("goodsCoverImg", g.get("goodsCoverImg"));
			out.put("shopName", g.get("shopName"));
		}
		Map<String, Object> f = db.find("futures", "id", c.get("futuresId"));
		if (f != null) {
			out.put("goodsName", f.get("futruesName"));
			out.put("goodsCoverImg", f.get("futruesCoverImg"));
		}
		return out;
	}

	/** Comments whose key matches, newest first, of one grade unless grade is "" or "0". */
	static List<Map<String, Object>> comments(String key, Object value, String grade) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : UserActions.newest(db.where("comments", key, value))) {
			if (grade.isEmpty() || "0".equals(grade) || Db.eq(c.get("commentGrade"), grade)) {
				out.add(commentJson(c));
			}
		}
		return out;
	}

	interface Filter {
		boolean keep(Map<String, Object> sg, Map<String, Object> shop, Map<String, Object> goods);
	}

	/** The goods on sale that pass the filter. */
	static List<Map<String, Object>> goods(Filter f) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> sg : db.t("shopGoods")) {
			if (i(sg.get("isSell")) == 1 && f.keep(sg, db.find("shops", "id", sg.get("shopId")), db.find("goods", "id", sg.get("goodsId")))) {
				out.add(shopGoodsJson(sg));
			}
		}
		return out;
	}

	/** Whether a goods' class is the given one or lies under it ("" matches all). */
	static boolean inClass(Map<String, Object> goods, String classid) {
		if (classid.isEmpty()) {
			return true;
		}
		for (Map<String, Object> c = db.find("classes", "id", goods.get("goodsThirdTypeId")); c != null; c = db.find("classes", "id", c.get("parentId"))) {
			if (Db.eq(c.get("id"), classid)) {
				return true;
			}
		}
		return false;
	}

	/** One page of the goods that pass the filter and carry the flag. */
	static List<Map<String, Object>> flagged(Filter f, String flag, Req r) {
		return page(goods((sg, shop, g) -> i(sg.get(flag)) == 1 && f.keep(sg, shop, g)), r.i("pageNow", 1), r.i("pageSize", 10));
	}

	/** Hot, new and discounted goods of one page, with the top classes. */
	static Object home(Filter f, Req r) {
		List<Object> classes = new ArrayList<Object>();
		for (Map<String, Object> c : db.where("classes", "parentId", 0)) {
			classes.add(pick(c, "id", "name"));
		}
		return ok(m("classify", classes, "hotsell", flagged(f, "isHotSell", r), "newgoods", flagged(f, "isNewGoods", r),
				"privile", flagged(f, "isPrivilege", r)));
	}

	/** The self-run shops' goods. */
	static Object selfSupportHome(Req r) {
		return home((sg, shop, g) -> i(shop.get("shopType")) == 1, r);
	}

	/** The goods of the shops in community viid. */
	static Object directSupplyhomeView(Req r) {
		return home((sg, shop, g) -> Db.eq(shop.get("shopCoummunityId"), r.s("viid")), r);
	}

	static List<Object> ads(String place) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> a : db.where("ads", "place", place)) {
			out.add(pick(a, "id", "carouselFigurePath", "carouselFigureParameter"));
		}
		return out;
	}

	static Object advertising(Req r) {
		return ok(m("carousel", ads("carousel"), "two", ads("two"), "threerightdown", ads("threerightdown"),
				"threerightup", ads("threerightup").get(0), "threeleft", ads("threeleft").get(0)));
	}

	static Object classfic(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> c : db.where("classes", "parentId", r.s("parentid"))) {
			out.add(pick(c, "id", "name"));
		}
		return ok(out);
	}

	/** The self-run shops' goods of a class, optionally by name. */
	static Object getGoodsByClassid(Req r) {
		return ok(page(goods((sg, shop, g) -> i(shop.get("shopType")) == 1 && inClass(g, r.s("classid"))
				&& s(g.get("goodsName")).contains(r.s("goodsname"))), r.i("pageNow", 1), r.i("pageSize", 10)));
	}

	/** The goods of a class sold in community villageid. */
	static Object classifyAndVillage(Req r) {
		return ok(page(goods((sg, shop, g) -> Db.eq(shop.get("shopCoummunityId"), r.s("villageid")) && inClass(g, r.s("classid"))),
				r.i("pageNow", 1), r.i("pageSize", 10)));
	}

	/** goodsType 1: the self-run shops, 2: the shops of community coummunityId, none: all. */
	static Object searchGoods(Req r) {
		String type = r.s("goodsType");
		return ok(page(goods((sg, shop, g) -> s(g.get("goodsName")).contains(r.s("goodsName"))
				&& ("1".equals(type) ? i(shop.get("shopType")) == 1
						: !"2".equals(type) || Db.eq(shop.get("shopCoummunityId"), r.s("coummunityId")))),
				r.i("pageNow", 1), r.i("pageSize", 10)));
	}

	static Object hotSearchWords(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Object w : db.hotWords) {
			out.add(m("searchKey", w));
		}
		return ok(out);
	}

	static Object getGooditem(Req r) {
		Map<String, Object> sg = db.find("shopGoods", "id", r.s("shopgoodid"));
		Map<String, Object> out = shopGoodsJson(sg);
		out.put("comments", comments("shopGoodsId", sg.get("id"), ""));
		return ok(out);
	}

	/** The goods screens ask by commentScore, 3 good, 2 middling, 1 bad (0 all): commentGrade 1, 2, 3. */
	static Object getGoodCommon(Req r) {
		return ok(page(comments("shopGoodsId", r.s("shopgoodid"), "" + (4 - r.i("commentScore", 4)) % 4), r.i("pageNow", 1), r.i("pageSize", 10)));
	}

	/** A goods and the shops of community villageid that sell it. */
	static Object goodsidAndVillage(Req r) {
		Map<String, Object> goods = db.find("goods", "id", r.s("goodsid"));
		Map<String, Object> g = pick(goods, "id", "goodsName", "goodsPrice", "goodsCoverImg", "goodsGallery", "goodsDimension",
				"goodsDescription", "detailInformation");
		g.put("goodsId", goods.get("id"));
		return ok(m("goods", g, "shopGoods", goods((sg, shop, x) -> Db.eq(sg.get("goodsId"), goods.get("id"))
				&& Db.eq(shop.get("shopCoummunityId"), r.s("villageid")))));
	}

	/** The shop as both TShop and AppShop read it. */
	static Map<String, Object> shopJson(Map<String, Object> shop) {
		return pick(shop, "id", "shopName", "shopIntroduce", "shopHeadImage");
	}

	/** The whole-number averages of a shop's comment scores; 5 when it has none. */
	static Map<String, Object> score(Map<String, Object> shop) {
		List<Map<String, Object>> cs = db.where("comments", "shopId", shop.get("id"));
		int[] sum = new int[3];
		for (Map<String, Object> c : cs) {
			sum[0] += i(c.get("qualityScore"));
			sum[1] += i(c.get("weightScore"));
			sum[2] += i(c.get("commentScore"));
		}
		int n = cs.size();
		return m("avgqualityScore", n == 0 ? 5 : Math.round(sum[0] / (float) n), "avgweightScore", n == 0 ? 5 : Math.round(sum[1] / (float) n),
				"avgcommentScore", n == 0 ? 5 : Math.round(sum[2] / (float) n));
	}

	static Object getShopAndCommentItem(Req r) {
		Map<String, Object> shop = db.find("shops", "id", r.s("shopid"));
		return ok(m("shop", shopJson(shop), "commentScore", score(shop), "commentList",
				page(comments("shopId", shop.get("id"), r.s("commentGrade")), r.i("page", 1), r.i("pagesize", 10))));
	}

	static Object getShopGoods(Req r) {
		Map<String, Object> shop = db.find("shops", "id", r.s("shopid"));
		return ok(m("pics", url(s(shop.get("shopCarouselFigurePath"))), "shopgoods",
				page(goods((sg, x, g) -> Db.eq(sg.get("shopId"), shop.get("id"))), r.i("pageNow", 1), r.i("pageSize", 10))));
	}
}
