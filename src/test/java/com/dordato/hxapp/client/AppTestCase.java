package com.dordato.hxapp.client;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dordato.hxapp.client.activity.login.LoginActivity;
import com.dordato.hxapp.client.activity.main.fragment.ActivityFragment;
import com.dordato.hxapp.client.activity.main.fragment.DirectSupplyFragment;
import com.dordato.hxapp.client.activity.main.fragment.IntegralMallFragment;
import com.dordato.hxapp.client.activity.main.fragment.MyInfosFragment;
import com.dordato.hxapp.client.activity.main.fragment.PersonalSailFragment;
import com.dordato.hxapp.client.app.MyApplication;

import org.junit.Before;
import org.junit.Rule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: the server stand-in runs in-process (fresh seed data for each test), and
 * the app's requests run on real background threads, so a test waits for what it expects while
 * the main looper is idled.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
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
		MyApplication.getInstance().setUserInfo(null);
		PersonalSailFragment.getInstance().release();
		DirectSupplyFragment.getInstance().release();
		ActivityFragment.getInstance().release();
		IntegralMallFragment.getInstance().release();
		MyInfosFragment.getInstance().release();
	}

	/** Idles the main looper until the condition holds; fails after 15 seconds. */
	protected static void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Waits until a toast with this text has been shown. */
	protected static void waitForToast(String text) {
		waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Logs the seeded user in through the login screen, as a user would. */
	protected static void login() {
		login(PHONE, PASSWORD);
	}

	/** Logs this user in through the login screen, in place of any user held before. */
	protected static void login(String phone, String password) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.phone_number, phone);
		type(login, R.id.password, password);
		login.findViewById(R.id.login).performClick();
		waitFor("login of " + phone, () -> MyApplication.getInstance().getUserInfo() != null
				&& phone.equals(MyApplication.getInstance().getUserInfo().getUserCellphone()));
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The first shown TextView under root whose text contains this text, or null. */
	protected static TextView findText(View root, String text) {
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
}
