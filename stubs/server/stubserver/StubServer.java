/*
 * Serves HTTP on loopback only. handle sends /hxms/userend/<name>.do to the action registered
 * under name without ".do" and runs it under LOCK. It turns the result into JSON through clean,
 * which writes whole doubles as longs and prefixes image keys with BASE, and a null result gives
 * an empty body. Static paths get a fixed rules page, download paths a small zip, and any other
 * path an uploaded image or a PNG coloured from the path's hash. Form bodies are URL-decoded
 * unless they are multipart, and the session is the cookie text after "JSESSIONID=". reset reloads
 * Db from stubs/data.json, and start, lastCode, rows and setVersion all take LOCK.
 */
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stands in for the app's server at http://203.0.113.10:8080/hxms/, which can't be had: the
 * actions the app posts to /hxms/userend/&lt;action&gt;.do (form fields in, JSON out), the images
 * its data names, the update file versionCheck names and the two rule pages. State lives in
 * memory, seeded from stubs/data.json; each action checks its fields and works on that state.
 * The app reaches it through the JVM proxy (http.proxyHost/http.proxyPort), so request lines
 * carry the absolute URI; only loopback is bound. The "SMS" verify codes are not sent anywhere:
 * they are logged and kept for lastCode(phone).
 */
public class StubServer {

	static final String BASE = "http://203.0.113.10:8080/hxms/";
	static final String[] IMAGE_KEYS = { "goodsCoverImg", "goodsGallery", "detailInformation",
			"carouselFigurePath", "shopHeadImage", "shopCarouselFigurePath", "userHeadImg", "titleImg",
			"gallery", "futruesCoverImg", "futruesGallery", "couponsThumbnail", "collectPic" };

	interface Action {
		Object run(Req r) throws Exception;
	}

	/** One request: its form fields, the session from its cookie, its raw body. */
	static class Req {
		final Map<String, String> p = new LinkedHashMap<String, String>();
		String session = "";
		byte[] body;
		String contentType;

		boolean has(String k) {
			return p.containsKey(k);
		}

		String s(String k) {
			String v = p.get(k);
			return v == null ? "" : v.trim();
		}

		int i(String k, int def) {
			try {
				return (int) Double.parseDouble(s(k));
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	static final Map<String, Action> ACTIONS = new HashMap<String, Action>();
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final Object LOCK = new Object();
	static HttpServer server;
	static Db db;

	static {
		UserActions.register();
		GoodsActions.register();
		OrderActions.register();
		ActivityActions.register();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 18931;
		start(port);
		System.out.println("stub server on 127.0.0.1:" + port + " (" + ACTIONS.size() + " actions)");
	}

	public static void start(int port) throws IOException {
		synchronized (LOCK) {
			if (server != null) {
				return;
			}
			reset();
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			server.createContext("/", StubServer::handle);
			server.start();
		}
	}

	/** Throws away every change and reloads the seed data. */
	public static void reset() throws IOException {
		synchronized (LOCK) {
			db = new Db(Paths.get("stubs/data.json"));
		}
	}

	/** The last verify code "sent" to this phone, or null. */
	public static String lastCode(String phone) {
		synchronized (LOCK) {
			return db.codes.get(phone);
		}
	}

	/** A copy of one table of the state (e.g. "users", "orders", "carts"), for tests to read. */
	public static List<Map<String, Object>> rows(String table) {
		synchronized (LOCK) {
			return GSON.fromJson(GSON.toJson(db.t(table)), new TypeToken<List<Map<String, Object>>>() {
			}.getType());
		}
	}

	/** Names the version versionCheck reports as the newest. */
	public static void setVersion(String versionnum) {
		synchronized (LOCK) {
			db.version.put("versionnum", versionnum);
		}
	}

	static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			if (path.startsWith("/hxms/userend/")) {
				Req r = read(ex);
				String action = name.substring(0, name.length() - 3);
				Object out;
				synchronized (LOCK) {
					out = ACTIONS.get(action).run(r);
				}
				// null answers with an empty body, which the app reads as a failure (e.g. a wrong pay password)
				String json = out == null ? "" : GSON.toJson(clean(out));
				System.out.println("[stub] " + action + " " + r.p + " -> " + (json.length() > 300 ? json.substring(0, 300) + "..." : json));
				send(ex, 200, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/hxms/static/")) {
				String page = "<html><head><meta charset=\"UTF-8\"></head><body><h3>"
						+ (name.startsWith("integral") ? "积分规则" : "期货交易规则")
						+ "</h3><p>规则以平台公告为准。</p></body></html>";
				send(ex, 200, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/hxms/download/")) {
				send(ex, 200, "application/vnd.android.package-archive", updateFile());
			} else {
				// any other path is one of the pictures the data names, or an uploaded one
				byte[] img;
				synchronized (LOCK) {
					img = db.uploads.get(path);
				}
				send(ex, 200, "image/png", img != null ? img : png(path));
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	static Req read(HttpExchange ex) throws IOException {
		Req r = new Req();
		r.body = ex.getRequestBody().readAllBytes();
		r.contentType = ex.getRequestHeaders().getFirst("Content-Type");
		if (!r.contentType.startsWith("multipart/")) {
			for (String pair : new String(r.body, StandardCharsets.UTF_8).split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					r.p.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		String cookie = ex.getRequestHeaders().getFirst("Cookie");
		if (cookie != null) {
			r.session = cookie.substring("JSESSIONID=".length());
		}
		return r;
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		OutputStream os = ex.getResponseBody();
		os.write(body);
		os.close();
	}

	/** Whole numbers go out without ".0"; image paths go out as full URLs. */
	@SuppressWarnings("unchecked")
	static Object clean(Object o) {
		if (o instanceof Map) {
			Map<String, Object> out = new LinkedHashMap<String, Object>();
			for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
				Object v = clean(e.getValue());
				for (String k : IMAGE_KEYS) {
					if (k.equals(e.getKey()) && v instanceof String) {
						v = url((String) v);
					}
				}
				out.put(e.getKey(), v);
			}
			return out;
		}
		if (o instanceof List) {
			List<Object> out = new ArrayList<Object>();
			for (Object v : (List<Object>) o) {
				out.add(clean(v));
			}
			return out;
		}
		if (o instanceof Double && (Double) o == Math.rint((Double) o)) {
			return ((Double) o).longValue();
		}
		return o;
	}

	/** "a.png%pic%b.png" relative to the server's root becomes full URLs, piece by piece. */
	static String url(String paths) {
		return paths.isEmpty() ? paths : BASE + paths.replace("%pic%", "%pic%" + BASE);
	}

	/** A plain placeholder picture, its colour taken from the path. */
	static byte[] png(String path) throws IOException {
		BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(new Color(0x808080 | (path.hashCode() & 0x7f7f7f)));
		g.fillRect(0, 0, 120, 120);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}

	/** The update package versionCheck names: a small zip standing in for the new apk. */
	static byte[] updateFile() throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ZipOutputStream zip = new ZipOutputStream(out);
		zip.putNextEntry(new ZipEntry("README.txt"));
		zip.write("stand-in update package".getBytes(StandardCharsets.UTF_8));
		zip.closeEntry();
		zip.close();
		return out.toByteArray();
	}

	// ---- small helpers the actions share ----

	static Map<String, Object> m(Object... kv) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (int k = 0; k < kv.length; k += 2) {
			map.put((String) kv[k], kv[k + 1]);
		}
		return map;
	}

	static Map<String, Object> ok(Object data) {
		return ok("操作成功", data);
	}

	static Map<String, Object> ok(String msg, Object data) {
		Map<String, Object> map = m("success", true, "msg", msg);
		if (data != null) {
			map.put("data", data);
		}
		return map;
	}

	static Map<String, Object> fail(String msg) {
		return m("success", false, "msg", msg);
	}

	static int i(Object o) {
		if (o instanceof Number) {
			return ((Number) o).intValue();
		}
		try {
			return o == null ? 0 : (int) Double.parseDouble(o.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static double d(Object o) {
		if (o instanceof Number) {
			return ((Number) o).doubleValue();
		}
		try {
			return o == null ? 0 : Double.parseDouble(o.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String s(Object o) {
		return o == null ? "" : o.toString();
	}

	/** Copies the named keys that are present. */
	static Map<String, Object> pick(Map<String, Object> from, String... keys) {
		Map<String, Object> out = new LinkedHashMap<String, Object>();
		for (String k : keys) {
			if (from.get(k) != null) {
				out.put(k, from.get(k));
			}
		}
		return out;
	}

	/** One page (1-based) of a list. */
	static <T> List<T> page(List<T> all, int pageNow, int pageSize) {
		int from = Math.max(0, (Math.max(pageNow, 1) - 1) * Math.max(pageSize, 1));
		return new ArrayList<T>(all.subList(Math.min(from, all.size()), Math.min(from + Math.max(pageSize, 1), all.size())));
	}

	static String now() {
		return time(System.currentTimeMillis());
	}

	static String time(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
	}

	/** For the fields the app's beans keep as java.util.Date: Gson falls back to ISO 8601. */
	static String iso(String time) {
		return time.replace(' ', 'T') + "+08:00";
	}

	/** The user named by "userid"/"userId"; when the request carries "uuid" it must match. */
	static Map<String, Object> user(Req r) {
		String id = r.has("userid") ? r.s("userid") : r.s("userId");
		Map<String, Object> u = db.find("users", "id", id);
		if (u == null || (r.has("uuid") && !r.s("uuid").equals(s(u.get("uuid"))))) {
			return null;
		}
		return u;
	}

	static final Map<String, Object> RELOGIN = fail("登录信息已失效，请重新登录");
}
