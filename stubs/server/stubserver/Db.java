package stubserver;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

/**
 * The stand-in server's state (part of the app-server stand-in, see StubServer): the tables of
 * stubs/data.json as lists of rows, plus the verify-code sessions and uploaded pictures.
 */
class Db {

	final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<String, List<Map<String, Object>>>();
	final Map<String, Object> version;
	final List<Object> rechargeAmounts, hotWords;
	/** session id → {phone, code} */
	final Map<String, String[]> sessions = new HashMap<String, String[]>();
	/** phone → last code "sent" */
	final Map<String, String> codes = new HashMap<String, String>();
	/** path → bytes of an uploaded picture */
	final Map<String, byte[]> uploads = new HashMap<String, byte[]>();

	@SuppressWarnings("unchecked")
	Db(Path file) throws IOException {
		Map<String, Object> all;
		try (Reader in = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
			all = StubServer.GSON.fromJson(in, new TypeToken<Map<String, Object>>() {
			}.getType());
		}
		version = (Map<String, Object>) all.remove("version");
		rechargeAmounts = (List<Object>) all.remove("rechargeAmounts");
		hotWords = (List<Object>) all.remove("hotWords");
		for (Map.Entry<String, Object> e : all.entrySet()) {
			tables.put(e.getKey(), (List<Map<String, Object>>) e.getValue());
		}
		long now = System.currentTimeMillis();
		// activity times are kept in data.json as minutes from the moment the state is loaded
		for (Map<String, Object> sk : t("seckills")) {
			sk.put("beginTime", StubServer.time(now + (long) StubServer.d(sk.remove("beginMinutes")) * 60000));
			sk.put("endTime", StubServer.time(now + (long) StubServer.d(sk.remove("endMinutes")) * 60000));
		}
		// a presale's price history: one price a day, the last one today
		for (Map<String, Object> f : t("futures")) {
			List<Object> prices = (List<Object>) f.remove("prices");
			for (int k = 0; k < prices.size(); k++) {
				String day = StubServer.time(now - (prices.size() - 1 - k) * 86400000L).substring(0, 10) + " 12:00:00";
				insert("charts", "id", StubServer.m("futuresId", f.get("id"), "spotPrice", prices.get(k), "appendTime", day));
			}
		}
	}

	List<Map<String, Object>> t(String name) {
		List<Map<String, Object>> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<Map<String, Object>>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** Numbers compare by value ("1" equals 1.0), anything else as text. */
	static boolean eq(Object a, Object b) {
		if (a == null || b == null) {
			return a == b;
		}
		String sa = a.toString().trim(), sb = b.toString().trim();
		try {
			return Double.parseDouble(sa) == Double.parseDouble(sb);
		} catch (NumberFormatException e) {
			return sa.equals(sb);
		}
	}

	Map<String, Object> find(String table, String key, Object value) {
		for (Map<String, Object> row : t(table)) {
			if (eq(row.get(key), value)) {
				return row;
			}
		}
		return null;
	}

	List<Map<String, Object>> where(String table, String key, Object value) {
		List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : t(table)) {
			if (eq(row.get(key), value)) {
				out.add(row);
			}
		}
		return out;
	}

	/** Adds the row under the next free number in its id column. */
	Map<String, Object> insert(String table, String idKey, Map<String, Object> row) {
		int max = 0;
		for (Map<String, Object> r : t(table)) {
			max = Math.max(max, StubServer.i(r.get(idKey)));
		}
		row.put(idKey, max + 1);
		t(table).add(row);
		return row;
	}
}
