/*
 * Gives tests access to an in-process server through reflection: every helper goes through call,
 * which looks up a public static method on the server class by name and parameter types and
 * invokes it. As a rule, before runs ahead of each test, so the server is listening on PORT before
 * the static helpers read or change its state.
 */
package com.dordato.hxapp.client;

import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import org.junit.rules.ExternalResource;

/**
 * Runs the app-server stand-in (stubs/server, stubserver.StubServer) in this JVM for the tests, on
 * the port in system property server.port (18931 unless set), where surefire's http.proxyPort
 * points. The server is loaded through the system class loader, so every Robolectric sandbox talks
 * to the one instance. As a JUnit rule it starts the server once and puts the seed data back before
 * each test: {@code @Rule public TestServer server = new TestServer();}
 */
public class TestServer extends ExternalResource {

	/**
	 * Integer.getInteger falls back to 18931 when the property is unset or not a number, so this
	 * must match the port the proxy setting names.
	 */
	public static final int PORT = Integer.getInteger("server.port", 18931);

	/** Starts the server unless it runs already, and throws away what earlier tests changed. */
	@Override
	protected void before() {
		call("start", new Class<?>[] { int.class }, PORT);
		call("reset", new Class<?>[0]);
	}

	/** The verify code last "sent" by msgCode to this phone (the stand-in sends no SMS). */
	public static String lastCode(String phone) {
		return (String) call("lastCode", new Class<?>[] { String.class }, phone);
	}

	/** A copy of one table of the server's state, e.g. "users", "orders", "carts", "shopGoods". */
	@SuppressWarnings("unchecked")
	public static List<Map<String, Object>> rows(String table) {
		return (List<Map<String, Object>>) call("rows", new Class<?>[] { String.class }, table);
	}

	/** Makes versionCheck name this version as the newest. */
	public static void setVersion(String versionnum) {
		call("setVersion", new Class<?>[] { String.class }, versionnum);
	}

	private static Object call(String name, Class<?>[] types, Object... args) {
		try {
			// Loading and initializing through the system class loader gives every sandbox the
			// same Class, and so the same static server state.
			Class<?> server = Class.forName("stubserver.StubServer", true, ClassLoader.getSystemClassLoader());
			Method method = server.getMethod(name, types);
			return method.invoke(null, args);
		} catch (Exception e) {
			// Any failure, including an exception thrown inside the server method (which invoke
			// wraps), becomes one unchecked error naming the method.
			throw new IllegalStateException("server stand-in: " + name + " failed", e);
		}
	}
}
