/*
 * Base for Robolectric job tests that drive the app's real screens against the in-process
 * TestServer rule. Before each test, the static user and tab fragments are cleared. The helpers
 * then build activities, tap and type into views, and read back shown text. Meanwhile waitFor
 * idles the main looper and polls until background requests have answered. post sets up server
 * state directly, and serverRow and lastRow read the server's tables so a test can check what the
 * app sent. After each test, pending requests are drained and then every window root is removed.
 */
package com.dordato.hxapp.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dordato.hxapp.client.activity.login.LoginActivity;
import com.dordato.hxapp.client.activity.main.activity.MainActivity;
import com.dordato.hxapp.client.activity.main.fragment.ActivityFragment;
import com.dordato.hxapp.client.activity.main.fragment.DirectSupplyFragment;
import com.dordato.hxapp.client.activity.main.fragment.IntegralMallFragment;
import com.dordato.hxapp.client.activity.main.fragment.MyInfosFragment;
import com.dordato.hxapp.client.activity.main.fragment.PersonalSailFragment;
import com.dordato.hxapp.client.app.MyApplication;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Base of the job tests: the server stand-in runs in-process (fresh seed data for each test), and
 * the app's requests run on real background threads, so a test waits for what it expects while
 * the main looper is idled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	/**
	 * Credentials of the seeded user; the tests pass PAY_PASSWORD wherever a balance payment
	 * should succeed.
	 */
	protected static final String PHONE = "13800138000";
	protected static final String PASSWORD = "123456";
	protected static final String PAY_PASSWORD = "654321";

	@Rule
	public TestServer server = new TestServer();

	/**
	 * The held user and the main tabs' fragments are static and outlive a test in the same
	 * sandbox: each test starts logged out, with new tab fragments.
	 */
	@Before
	public void resetStaticState() {
		// Without this, login() could find a previous test's user with the same phone and return
		// before the new login has happened.
		MyApplication.getInstance().setUserInfo(null);
		PersonalSailFragment.getInstance().release();
		DirectSupplyFragment.getInstance().release();
		ActivityFragment.getInstance().release();
		IntegralMallFragment.getInstance().release();
		MyInfosFragment.getInstance().release();
	}

	/**
	 * Screens' countdown threads and timers go on posting to the main looper after a test: once
	 * the test's requests have answered, its windows are closed, so what those change lays nothing
	 * out while the next test starts.
	 */
	@After
	public void closeWindows() {
		// Draining first lets outstanding replies be handled while their windows still exist;
		// removeView with true removes each root at once rather than deferring it.
		waitForTheRequestsSoFar();
		WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
		for (String name : windows.getViewRootNames()) {
			windows.removeView(windows.getRootView(name), true);
		}
	}

	/** Idles the main looper until the condition holds; fails after 15 seconds. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		// The deadline is taken once. Each pass idles, checks and only then tests the deadline, so
		// one last check always runs after 15 seconds before the failure.
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				// The 20 ms sleep gives the background request threads time to progress between
				// looper idles.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Rethrown as an AssertionError so callers need not declare InterruptedException
				// and the test still fails.
				throw new AssertionError(e);
			}
		}
	}

	/** AsyncTasks run one after another: once one started now has answered, the earlier ones have too. */
	protected static void waitForTheRequestsSoFar() {
		// A one-element array, because neither the anonymous class nor the lambda can assign a
		// captured local.
		boolean[] done = { false };
		// The empty task queues behind the earlier requests, and its onPostExecute is posted to
		// the main looper, so done only turns true when waitFor's idle() runs it.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... nothing) {
				return null;
			}

			@Override
			protected void onPostExecute(Void nothing) {
				done[0] = true;
			}
		}.execute();
		waitFor("the requests so far", () -> done[0]);
	}

	/** Does this with the server out of reach (the proxy refuses), as with no network, and waits for what it asks to fail. */
	protected static <T> T offline(Supplier<T> action) {
		// HttpURLConnection reads http.proxyPort when it connects, so requests made during the
		// action fail. The property must already be set: the finally block passes the saved value
		// back to setProperty, which rejects null.
		String port = System.getProperty("http.proxyPort");
		System.setProperty("http.proxyPort", "1");
		try {
			T result = action.get();
			// Waiting happens inside the try so the queued requests still see port 1; restoring
			// first would let them reach the server.
			waitForTheRequestsSoFar();
			return result;
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	protected static void offline(Runnable action) {
		offline(() -> {
			action.run();
			return null;
		});
	}

	/** Waits until a toast with this text has been shown. */
	protected static void waitForToast(String text) {
		// Only the latest toast is compared, so a matching toast followed by a different one is
		// never seen.
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Logs the seeded user in through the login screen, as a user would. */
	protected static void login() {
		login(PHONE, PASSWORD);
	}

	/** Logs this user in through the login screen, in place of any user held before. */
	protected static void login(String phone, String password) {
		// setup() runs create, start and resume, so the login screen's views are laid out before
		// typing.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.phone_number, phone);
		type(login, R.id.password, password);
		login.findViewById(R.id.login).performClick();
		// Requiring the phone as well as a non-null user lets this replace a user who was already
		// logged in.
		waitFor("login of " + phone, () -> MyApplication.getInstance().getUserInfo() != null
				&& phone.equals(MyApplication.getInstance().getUserInfo().getUserCellphone()));
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The first shown TextView under root whose text contains this text, or null. */
	protected static TextView findText(View root, String text) {
		// isShown() needs the view and all its ancestors visible, so hidden tabs and rows are
		// skipped. The search is depth-first in child order, so the earliest match wins.
		if (root instanceof TextView && root.isShown()
				&& ((TextView) root).getText().toString().contains(text)) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	protected static boolean shows(Activity activity, String text) {
		return findText(activity.getWindow().getDecorView(), text) != null;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Builds the activity the intent starts; it must be of this class. */
	protected static <T extends Activity> T open(Intent intent, Class<T> type) {
		assertNotNull("no screen started", intent);
		// The started class must match exactly; a subclass would fail this assertion.
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Builds the activity the given one started last; it must be of this class. */
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the intent, so calling this again opens the one started
		// after it, or fails on null.
		return open(shadowOf(from).getNextStartedActivity(), type);
	}

	/** Waits until the activity has started one of this class, and returns its intent. */
	protected static Intent waitForStart(Activity from, Class<?> cls) {
		Intent[] started = new Intent[1];
		// Every poll consumes one started intent; intents of other classes are dropped for good.
		waitFor("start of " + cls.getSimpleName(), () -> {
			Intent next = shadowOf(from).getNextStartedActivity();
			if (next != null && next.getComponent().getClassName().equals(cls.getName())) {
				started[0] = next;
			}
			return started[0] != null;
		});
		return started[0];
	}

	/** Taps this entry of the main screen's "my infos" tab; returns the intent it starts. */
	protected static Intent fromMyInfos(int entry) {
		// A new main screen each call. The idle after the tab click lets the "my infos" fragment
		// show before its entry is tapped.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.my_infos).performClick();
		idle();
		main.findViewById(entry).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		// leaving the main screen lets go of its tab fragments, which are kept in static fields
		main.finish();
		return intent;
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** The list row that shows this text. */
	protected static View row(Activity activity, String text) {
		View v = findText(activity.getWindow().getDecorView(), text);
		// The text must be shown inside a ListView. Otherwise findText's null or the climb past
		// the window root throws.
		while (!(v.getParent() instanceof ListView)) {
			v = (View) v.getParent();
		}
		return v;
	}

	/** The texts of the row a list shows at this place (its header not counted), or "". */
	protected static String rowTexts(ListView list, int position) {
		ListAdapter adapter = list.getAdapter();
		// A ListView with headers hands back an adapter that counts them, so position 0 with one
		// header reads adapter index 1.
		int at = position + list.getHeaderViewsCount();
		// getView is given no view to reuse, so it builds a fresh row from the adapter's data
		// rather than reading the one on screen.
		return adapter == null || adapter.getCount() <= at ? "" : texts(adapter.getView(at, null, list));
	}

	private static String texts(View view) {
		if (view instanceof TextView) {
			// Every TextView adds its text and a "|", depth-first; texts "a" and "b" give "a|b|".
			// Views with no TextView under them add nothing.
			return ((TextView) view).getText() + "|";
		}
		StringBuilder sb = new StringBuilder();
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	/** The view of the page at this position of the ViewPager (of this id) the activity holds. */
	protected static View page(Activity activity, int pager, int position) {
		// FragmentPagerAdapter tags its fragments "android:switcher:" plus the pager's id and the
		// item id. This lookup matches only while the item id equals the position; otherwise it
		// returns null.
		Fragment f = activity.getFragmentManager().findFragmentByTag("android:switcher:" + pager + ":" + position);
		return f == null ? null : f.getView();
	}

	protected static boolean pageShows(Activity activity, int pager, int position, String text) {
		View v = page(activity, pager, position);
		return v != null && findText(v, text) != null;
	}

	protected static PopupWindow popup() {
		// The latest popup window shown anywhere in the app, or null if none has been shown.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** Presses the latest dialog's positive button and lets its click run. */
	protected static void confirmDialog() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Types into the pay password popup and confirms. */
	protected static void payPassword(String password) {
		// Idling first lets the popup that the commit click posts appear before its content view
		// is read.
		idle();
		View popup = popup().getContentView();
		((EditText) popup.findViewById(R.id.pas)).setText(password);
		popup.findViewById(R.id.sure).performClick();
	}

	/**
	 * Drags the pull-to-refresh view down from its top (or up from its end, scrolled there first)
	 * by far more than its header, as a finger would.
	 */
	protected static void pull(PullToRefreshBase<?> view, boolean down) {
		View inner = view.getRefreshableView();
		if (!down && inner instanceof ListView) {
			ListView list = (ListView) inner;
			// Selects the last item that is not a footer. A count of 12 with one footer selects
			// index 10.
			list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());
		} else if (!down) {
			// Non-list content is scrolled down by its first child's height to reach its end.
			inner.scrollTo(0, ((ViewGroup) inner).getChildAt(0).getHeight());
		}
		idle();
		long t = SystemClock.uptimeMillis();
		// The drag starts at mid-width, 10 px inside the top or bottom edge. Thirty moves of 40
		// px, 10 ms apart, cover 1200 px, and the UP comes at 400 ms.
		float x = view.getWidth() / 2f, from = down ? 10 : view.getHeight() - 10;
		float step = down ? 40 : -40;
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
		for (int k = 1; k <= 30; k++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, MotionEvent.ACTION_MOVE, x, from + k * step, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, from + 30 * step, 0));
	}

	/** The first row of the server's table whose field holds this number, or null. */
	protected static Map<String, Object> serverRow(String table, String key, int value) {
		for (Map<String, Object> r : TestServer.rows(table)) {
			// Every row must hold the key as a number; the tests read these numbers back as
			// doubles, such as 34.0.
			if (((Number) r.get(key)).intValue() == value) {
				return r;
			}
		}
		return null;
	}

	/** The last row of the server's table. */
	protected static Map<String, Object> lastRow(String table) {
		List<Map<String, Object>> rows = TestServer.rows(table);
		// An empty table throws here rather than returning null.
		return rows.get(rows.size() - 1);
	}

	/** Orders goods 7 (￥5) this many times for the seeded user, each paid by balance, as the buy-now screen would. */
	protected static void payOrdersByBalance(int count) throws Exception {
		for (int k = 0; k < count; k++) {
			// Each post is a separate order on the server, and each takes its price from the
			// user's balance there.
			post("submitOrder", "orderType", "0", "shopGoodsId", "7", "goodsnum", "1", "addressId", "1", "userId", "1",
					"uuid", "8fa0e3f347ee9f52275e6d0479401b3f", "paymentType", "2", "userPayPassworld", PAY_PASSWORD);
		}
	}

	/** Posts to the server stand-in directly, to set up state as another screen would. */
	protected static String post(String action, String... kv) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int k = 0; k < kv.length; k += 2) {
			// kv alternates keys and values, and only values are URL-encoded. For ("a", "1", "b",
			// "x y") the body is "a=1&b=x+y". An odd count throws.
			body.append(k == 0 ? "" : "&").append(kv[k]).append('=').append(URLEncoder.encode(kv[k + 1], "UTF-8"));
		}
		// Every action maps to /hxms/userend/<action>.do on the server's port.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + TestServer.PORT + "/hxms/userend/" + action + ".do").openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes("UTF-8"));
		}
		// getInputStream throws for an HTTP error status, so a refused request fails the test
		// rather than returning text.
		return new String(c.getInputStream().readAllBytes(), "UTF-8");
	}
}
