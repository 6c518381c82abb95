package stubserver;

import static stubserver.StubServer.*;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

/**
 * Part of the app-server stand-in (see StubServer): users and their account — register with a
 * verify code, log in, passwords, personal data and head image, version check, balance records and
 * recharge, coupons, messages, feedback, addresses and the area/community lists, collections.
 */
class UserActions {

	static final Random RANDOM = new Random();

	static void register() {
		ACTIONS.put("detectionPhoneRegister", UserActions::detectionPhoneRegister);
		ACTIONS.put("msgCode", UserActions::msgCode);
		ACTIONS.put("registered", UserActions::registered);
		ACTIONS.put("loginIn", UserActions::loginIn);
		ACTIONS.put("updateUserLoginPwd", UserActions::updateUserLoginPwd);
		ACTIONS.put("updateUserPayPwd", UserActions::updateUserPayPwd);
		ACTIONS.put("updateUserForgetPwd", UserActions::updateUserForgetPwd);
		ACTIONS.put("modifyUserItem", UserActions::modifyUserItem);
		ACTIONS.put("upload", UserActions::upload);
		ACTIONS.put("versionCheck", UserActions::versionCheck);
		ACTIONS.put("myAccount", UserActions::myAccount);
		ACTIONS.put("rechargeamount", UserActions::rechargeamount);
		ACTIONS.put("rechargeMoney", UserActions::rechargeMoney);
		ACTIONS.put("myCoupons", UserActions::myCoupons);
		ACTIONS.put("myMessagecenter", UserActions::myMessagecenter);
		ACTIONS.put("feedback", UserActions::feedback);
		ACTIONS.put("getUserAddress", UserActions::getUserAddress);
		ACTIONS.put("addUserAddress", UserActions::addUserAddress);
		ACTIONS.put("modityAddress", UserActions::modityAddress);
		ACTIONS.put("villageItem", UserActions::villageItem);
		ACTIONS.put("getCityChilden", UserActions::getCityChilden);
		ACTIONS.put("myCollect", UserActions::myCollect);
		ACTIONS.put("collectionGoods", UserActions::collectionGoods);
		ACTIONS.put("collectionShop", UserActions::collectionShop);
		ACTIONS.put("cancelCollect", UserActions::cancelCollect);
	}

	/** The user as the app's TUser reads it; the passwords stay on the server. */
	static Map<String, Object> userJson(Map<String, Object> u) {
		Map<String, Object> out = pick(u, "id", "userName", "userNickname", "userGender", "userDirthday", "userHeadImg",
				"userCellphone", "userOfficeAddress", "userSignature", "uuid");
		out.put("userid", u.get("id"));
		// the app keeps balance and points as Integer
		out.put("userBalance", (long) Math.floor(d(u.get("userBalance"))));
		out.put("userIntegral", i(u.get("userIntegral")));
		out.put("ispwd", !s(u.get("userPayPassworld")).isEmpty());
		return out;
	}

	/** The name shown for a user: the nickname, or the user name when there is none. */
	static Object shownName(Map<String, Object> u) {
		return s(u.get("userNickname")).isEmpty() ? u.get("userName") : u.get("userNickname");
	}

	static Map<String, Object> byPhone(String phone) {
		return db.find("users", "userCellphone", phone);
	}

	/** success means the phone is still free to register. */
	static Object detectionPhoneRegister(Req r) {
		return byPhone(r.s("username")) == null ? ok("该手机号可以注册", null) : fail("该手机号已经注册");
	}

	static Object msgCode(Req r) {
		String phone = r.s("username");
		if (!phone.matches("1\\d{10}")) {
			return fail("手机号码格式不正确");
		}
		String code = String.format("%06d", RANDOM.nextInt(1000000));
		String session = UUID.randomUUID().toString().replace("-", "").toUpperCase();
		db.sessions.put(session, new String[] { phone, code });
		db.codes.put(phone, code);
		// The verify code is only printed to the server console, not texted to the phone, so
		// whoever tests registration, the pay password or a forgotten password reads the code from
		// this output.
		System.out.println("[stub] SMS to " + phone + ": 验证码 " + code);
		return ok("验证码已发送", m("sessionId", session));
	}

	/** The code sent to this phone under the request's session; used up once it matches. */
	static boolean codeMatches(Req r, String phone) {
		String[] sent = db.sessions.get(r.session);
		if (sent == null || !sent[0].equals(phone) || !sent[1].equals(r.s("code"))) {
			return false;
		}
		db.sessions.remove(r.session);
		return true;
	}

	static Object registered(Req r) {
		String phone = r.s("username");
		if (r.s("pwd").isEmpty()) {
			return fail("密码不能为空");
		}
		if (byPhone(phone) != null) {
			return fail("该手机号已经注册");
		}
		if (!codeMatches(r, phone)) {
			return fail("验证码错误");
		}
		db.insert("users", "id", m("userName", phone, "userCellphone", phone, "userPassworld", r.s("pwd"),
				"userPayPassworld", "", "userNickname", phone, "userIntegral", 0, "userBalance", 0,
				"uuid", UUID.randomUUID().toString().replace("-", "")));
		return ok("注册成功", null);
	}

	static Object loginIn(Req r) {
		Map<String, Object> u = byPhone(r.s("username"));
		if (u == null || !s(u.get("userPassworld")).equals(r.s("pwd"))) {
			return fail("用户名或密码错误");
		}
		return ok("登录成功", userJson(u));
	}

	/** The app reads any answer as success, so a refusal answers with an empty body. */
	static Object updateUserLoginPwd(Req r) {
		Map<String, Object> u = user(r);
		if (u == null || !s(u.get("userPassworld")).equals(r.s("oldpwd"))) {
			return null;
		}
		u.put("userPassworld", r.s("newpwd"));
		return ok("修改成功", null);
	}

	static Object updateUserPayPwd(Req r) {
		Map<String, Object> u = user(r);
		if (u == null || !s(u.get("userCellphone")).equals(r.s("username"))) {
			return fail("用户信息有误");
		}
		if (!codeMatches(r, r.s("username"))) {
			return fail("验证码错误");
		}
		u.put("userPayPassworld", r.s("paypwd"));
		return ok("支付密码设置成功", null);
	}

	/** A lost login password: the code last sent to the phone proves it. */
	static Object updateUserForgetPwd(Req r) {
		Map<String, Object> u = byPhone(r.s("username"));
		if (u == null || !codeMatches(r, r.s("username"))) {
			return fail("验证码错误");
		}
		u.put("userPassworld", r.s("newpwd"));
		return ok("修改成功", null);
	}

	static final String[] USER_ITEMS = { "userNickname", "userGender", "userDirthday", "userOfficeAddress",
			"userSignature", "userHeadImg" };

	/** Changes the personal fields sent; the app reads any answer as success, so a refusal is empty. */
	static Object modifyUserItem(Req r) {
		Map<String, Object> u = user(r);
		boolean changed = false;
		for (String k : USER_ITEMS) {
			if (u != null && r.has(k)) {
				u.put(k, "userGender".equals(k) ? (Object) r.i(k, 0) : r.s(k));
				changed = true;
			}
		}
		return changed ? ok("修改成功", null) : null;
	}

	/** The picture sent as the part of a multipart form is kept and served back. */
	static Object upload(Req r) {
		String boundary = "--" + r.contentType.substring(r.contentType.indexOf("boundary=") + 9);
		String text = new String(r.body, StandardCharsets.ISO_8859_1);
		int start = text.indexOf("\r\n\r\n") + 4;
		String path = "upload/head/u" + (db.uploads.size() + 1) + ".png";
		db.uploads.put("/hxms/" + path, text.substring(start, text.indexOf("\r\n" + boundary, start)).getBytes(StandardCharsets.ISO_8859_1));
		return ok("上传成功", m("path", path, "url", BASE + path));
	}

	static Object versionCheck(Req r) {
		return ok(m("versionnum", db.version.get("versionnum"), "versionurl", url(s(db.version.get("versionurl")))));
	}

	/** Newest first. */
	static List<Map<String, Object>> newest(List<Map<String, Object>> rows) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>(rows);
		Collections.reverse(out);
		return out;
	}

	/** changesType 0: recharges, 1: payments. */
	static Object myAccount(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return RELOGIN;
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : newest(db.where("balanceChanges", "userId", u.get("id")))) {
			if (Db.eq(c.get("changesType"), r.s("changesType"))) {
				rows.add(c);
			}
		}
		return ok(m("balanceChanges", page(rows, r.i("page", 1), r.i("pagesize", 10))));
	}

	static Object rechargeamount(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Object a : db.rechargeAmounts) {
			out.add(m("amount", a));
		}
		return ok(out);
	}

	/** Opens a recharge waiting for payment; the balance changes only once it is paid. */
	static Object rechargeMoney(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return RELOGIN;
		}
		Map<String, Object> row = db.insert("recharges", "id", m("userId", u.get("id"), "changeAmount", d(r.s("changeAmount"))));
		row.put("alipayCzId", "CZ" + now().replaceAll("\\D", "") + row.get("id"));
		return ok(row);
	}

	static Object myCoupons(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return RELOGIN;
		}
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> c : db.where("coupons", "userId", u.get("id"))) {
			Map<String, Object> o = pick(c, "couponsName", "couponsThumbnail");
			o.put("endUseTime", iso(s(c.get("endUseTime")) + " 23:59:59"));
			out.add(o);
		}
		return ok(out);
	}

	static Object myMessagecenter(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return RELOGIN;
		}
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> msg : page(newest(db.where("messages", "userId", u.get("id"))), r.i("pageNow", 1), r.i("pageSize", 10))) {
			out.add(pick(msg, "id", "messageid", "messageType", "messageContent", "sendTime"));
		}
		return ok(out);
	}

	static Object feedback(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return RELOGIN;
		}
		if (r.s("feedbaceContent").isEmpty()) {
			return fail("反馈内容不能为空");
		}
		db.insert("feedbacks", "id", m("userId", u.get("id"), "feedbackType", r.s("feedbackType"),
				"feedbackContent", r.s("feedbaceContent"), "feedbackTime", now()));
		return ok("反馈成功", null);
	}

	static Map<String, Object> addressJson(Map<String, Object> a) {
		Map<String, Object> out = pick(a, "id", "consigneeName", "consigneePhone", "consigneeDetailedAddress", "isDefaultAddress");
		out.put("addressId", a.get("id"));
		return out;
	}

	/** The user's addresses, the default one first. */
	static List<Object> addresses(Map<String, Object> u) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> a : db.where("addresses", "userId", u.get("id"))) {
			out.add(i(a.get("isDefaultAddress")) == 1 ? 0 : out.size(), addressJson(a));
		}
		return out;
	}

	static Object getUserAddress(Req r) {
		Map<String, Object> u = user(r);
		return u == null ? RELOGIN : ok(addresses(u));
	}

	static Object addUserAddress(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return RELOGIN;
		}
		boolean first = db.where("addresses", "userId", u.get("id")).isEmpty();
		if (r.i("isDefaultAddress", 0) == 1) {
			for (Map<String, Object> a : db.where("addresses", "userId", u.get("id"))) {
				a.put("isDefaultAddress", 0);
			}
		}
		db.insert("addresses", "id", m("userId", u.get("id"), "consigneeName", r.s("consigneeName"),
				"consigneePhone", r.s("consigneePhone"), "consigneeProvince", r.i("consigneeProvince", 0),
				"consigneeCityId", r.i("consigneeCityId", 0), "consigneeTownId", r.i("consigneeTownId", 0),
				"consigneeStreetID", r.i("consigneeStreetID", 0), "consigneeDetailedAddress", r.s("consigneeDetailedAddress"),
				"isDefaultAddress", first ? 1 : r.i("isDefaultAddress", 0)));
		return ok("地址添加成功", null);
	}

	/** type "modity" makes the address the default, "delete" removes it. */
	static Object modityAddress(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return RELOGIN;
		}
		Map<String, Object> a = db.find("addresses", "id", r.s("addressId"));
		if (!Db.eq(a.get("userId"), u.get("id"))) {
			return fail("收货地址不存在");
		}
		List<Map<String, Object>> mine = db.where("addresses", "userId", u.get("id"));
		if ("modity".equals(r.s("type"))) {
			for (Map<String, Object> other : mine) {
				other.put("isDefaultAddress", other == a ? 1 : 0);
			}
			return ok("设置成功", null);
		}
		db.t("addresses").remove(a);
		mine.remove(a);
		if (i(a.get("isDefaultAddress")) == 1 && !mine.isEmpty()) {
			mine.get(0).put("isDefaultAddress", 1);
		}
		return ok("删除成功", null);
	}

	static String areaName(Object id) {
		return s(db.find("areas", "id", id).get("areaName"));
	}

	/** No grade: the cities that have communities; grade 2: their districts; grade 3: a district's communities. */
	static Object villageItem(Req r) {
		List<Object> out = new ArrayList<Object>();
		if (r.s("grade").isEmpty()) {
			Set<String> cities = new LinkedHashSet<String>();
			for (Map<String, Object> c : db.t("communities")) {
				if (cities.add(s(i(c.get("communityCityId"))))) {
					out.add(m("arId", i(c.get("communityCityId")), "areaName", areaName(c.get("communityCityId"))));
				}
			}
		} else if ("2".equals(r.s("grade"))) {
			Set<String> districts = new LinkedHashSet<String>();
			for (Map<String, Object> c : db.where("communities", "communityCityId", r.s("parentid"))) {
				if (districts.add(s(i(c.get("areaId"))))) {
					out.add(m("areaId", i(c.get("areaId")), "areaName", areaName(c.get("areaId"))));
				}
			}
		} else {
			for (Map<String, Object> c : db.where("communities", "areaId", r.s("parentid"))) {
				out.add(pick(c, "viId", "communityName"));
			}
		}
		return ok(out);
	}

	static Object getCityChilden(Req r) {
		List<Object> out = new ArrayList<Object>();
		for (Map<String, Object> a : db.where("areas", "parentId", r.s("parentid"))) {
			out.add(pick(a, "id", "areaName"));
		}
		return ok(out);
	}

	/** type 1: collected goods, 0: collected shops. */
	static Object myCollect(Req r) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return RELOGIN;
		}
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> c : db.where("collects", "userId", u.get("id"))) {
			if (!Db.eq(c.get("collectType"), r.s("type"))) {
				continue;
			}
			Map<String, Object> o = m("id", c.get("collectId"), "collectId", c.get("collectId"), "collectItemId", c.get("collectItemId"));
			if (i(c.get("collectType")) == 1) {
				Map<String, Object> g = GoodsActions.shopGoodsJson(db.find("shopGoods", "id", c.get("collectItemId")));
				o.put("collectName", g.get("goodsName"));
				o.put("collectPic", g.get("goodsCoverImg"));
				o.put("collectPrice", g.get("soldPrice"));
			} else {
				Map<String, Object> shop = db.find("shops", "id", c.get("collectItemId"));
				o.put("collectName", shop.get("shopName"));
				o.put("collectPic", shop.get("shopHeadImage"));
			}
			out.add(o);
		}
		return ok(page(out, r.i("pageNow", 1), r.i("pageSize", 10)));
	}

	static Object collectionGoods(Req r) {
		return collect(r, 1, r.i("shopgoodsid", 0), "您已经收藏过该商品");
	}

	static Object collectionShop(Req r) {
		return collect(r, 0, r.i("shopid", 0), "您已经收藏过该店铺");
	}

	/** Collects a goods (type 1) or a shop (type 0) for the user, once. */
	static Object collect(Req r, int type, int itemId, String already) {
		Map<String, Object> u = user(r);
		if (u == null) {
			return RELOGIN;
		}
		for (Map<String, Object> c : db.where("collects", "userId", u.get("id"))) {
			if (i(c.get("collectType")) == type && i(c.get("collectItemId")) == itemId) {
				return fail(already);
			}
		}
		db.insert("collects", "collectId", m("userId", u.get("id"), "collectType", type, "collectItemId", itemId));
		return ok("收藏成功", null);
	}

	static Object cancelCollect(Req r) {
		db.t("collects").remove(db.find("collects", "collectId", r.s("collectid")));
		return ok("取消收藏成功", null);
	}
}
