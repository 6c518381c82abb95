/*
 * Exercises MainActivity under Robolectric across several areas. These are tab switching between
 * fragments, loading home goods after a held-back network, ignoring answers that arrive after the
 * activity is destroyed, and the quit dialog. They also include the version check with its APK
 * download service, the "my infos" entries and share intent, and push-message notifications.
 * slowNetwork holds the app's background requests behind a latch, so a test can act before any
 * answer arrives. nextStarted reads the class of the next activity a click started.
 */
package com.dordato.hxapp.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Process;
import android.widget.ImageView;
import android.widget.TextView;

import com.dordato.hxapp.client.activity.login.LoginActivity;
import com.dordato.hxapp.client.activity.main.activity.ConferAddrActivity;
import com.dordato.hxapp.client.activity.main.activity.MainActivity;
import com.dordato.hxapp.client.activity.main.activity.ShoppingCartActivity;
import com.dordato.hxapp.client.activity.main.fragment.ActivityFragment;
import com.dordato.hxapp.client.activity.main.fragment.DirectSupplyFragment;
import com.dordato.hxapp.client.activity.main.fragment.IntegralMallFragment;
import com.dordato.hxapp.client.activity.main.fragment.MyInfosFragment;
import com.dordato.hxapp.client.activity.main.fragment.PersonalSailFragment;
import com.dordato.hxapp.client.activity.personinfo.AccountActivity;
import com.dordato.hxapp.client.activity.personinfo.CollectionsActivity;
import com.dordato.hxapp.client.activity.personinfo.CouponActivity;
import com.dordato.hxapp.client.activity.personinfo.FeedbackActivity;
import com.dordato.hxapp.client.activity.personinfo.FuturesActivity;
import com.dordato.hxapp.client.activity.personinfo.MessageActivity;
import com.dordato.hxapp.client.activity.personinfo.OrderActivity;
import com.dordato.hxapp.client.activity.personinfo.PersonalInfo;
import com.dordato.hxapp.client.activity.personinfo.PointsActivity;
import com.dordato.hxapp.client.activity.personinfo.ReviewActivity;
import com.dordato.hxapp.client.activity.personinfo.SettingActivity;
import com.dordato.hxapp.client.server.DownloadFileService;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

public class MainScreenJobTest extends AppTestCase {

	@Test
	public void theFiveTabsSwitchTheirFragments() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		// The personal-sale fragment is the one shown when the screen first opens.
		assertTrue(PersonalSailFragment.getInstance().isVisible());
		main.findViewById(R.id.activity).performClick();
		idle();
		assertTrue(ActivityFragment.getInstance().isVisible());
		assertFalse(PersonalSailFragment.getInstance().isVisible());
		main.findViewById(R.id.integral_mall).performClick();
		idle();
		assertTrue(IntegralMallFragment.getInstance().isVisible());
		main.findViewById(R.id.my_infos).performClick();
		idle();
		assertTrue(MyInfosFragment.getInstance().isVisible());
		// once a community is chosen, direct supply shows its tab
		main.getSharedPreferences("community", 0).edit().putInt("viid", 1).commit();
		main.findViewById(R.id.personal_product).performClick();
		idle();
		assertTrue(PersonalSailFragment.getInstance().isVisible());
		main.findViewById(R.id.direct_supply).performClick();
		idle();
		assertTrue(DirectSupplyFragment.getInstance().isVisible());
		assertFalse(PersonalSailFragment.getInstance().isVisible());

		// the launcher badge is cleared as the screen starts
		Intent badge = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.filter(i -> "android.intent.action.BADGE_COUNT_UPDATE".equals(i.getAction())).findFirst().get();
		assertEquals(0, badge.getIntExtra("badge_count", -1));
		assertEquals(MainActivity.class.getName(), badge.getStringExtra("badge_count_class_name"));
	}

	@Test
	public void aPullUpBeforeTheHomeGoodsCameLoadsThem() {
		CountDownLatch network = slowNetwork();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The pull happens while the first load is still held by the latch. Releasing the latch
		// afterwards must still bring the home goods in.
		pull((PullToRefreshBase<?>) main.findViewById(R.id.scrollView), false);
		idle();
		network.countDown();
		waitFor("the home goods", () -> shows(main, "红富士苹果"));
	}

	@Test
	public void answersThatComeAfterTheMainScreenClosedAreLeftUnshown() {
		CountDownLatch network = slowNetwork();
		// The tab clicks queue requests that are still blocked when the activity is destroyed. The
		// test passes if delivering their answers afterwards raises nothing.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.getSharedPreferences("community", 0).edit().putInt("viid", 1).commit();
		main.findViewById(R.id.direct_supply).performClick();
		main.findViewById(R.id.integral_mall).performClick();
		idle();
		controller.pause().stop().destroy();
		network.countDown();
		waitForTheRequestsSoFar();
	}

	@Test
	public void backAsksFirstAndQuitClosesEveryActivity() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// A second activity is built so the quit can be seen finishing every open activity, not
		// just the main screen.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		main.onBackPressed();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出田园优选吗?", shadowOf(ask).getMessage().toString());
		// The negative button dismisses the dialog and leaves the main screen running.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(main.isFinishing());

		main.onBackPressed();
		confirmDialog();
		assertTrue(main.isFinishing());
		assertTrue(login.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void onlyANewerVersionIsOfferedAndItsUpdateIsDownloaded() throws Exception {
		// At the app's own version the check offers nothing, so no dialog exists. Setting "2.0" on
		// TestServer makes the next launch offer the update.
		Robolectric.buildActivity(MainActivity.class).setup();
		waitForTheRequestsSoFar();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		TestServer.setVersion("2.0");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor("the update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本,建议立即更新使用.", shadowOf(update).getMessage().toString());
		update.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		// Confirming the update starts DownloadFileService rather than downloading in the
		// activity.
		Intent start = shadowOf(main).getNextStartedService();
		assertEquals(DownloadFileService.class.getName(), start.getComponent().getClassName());

		// as on a device, the app's external files lie under the external storage root
		ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
		DownloadFileService service = Robolectric.buildService(DownloadFileService.class, start)
				.create().startCommand(0, 1).get();
		NotificationManager nm = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor("the download", () -> shadowOf(service).isStoppedBySelf());
		Notification done = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("下载完成", done.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// This mirrors the fallback to internal storage when no external files directory is
		// available. The saved file is named after app_name with ".apk" appended and must open as
		// a zip holding README.txt.
		File dir = service.getExternalFilesDir(null) != null ? service.getExternalFilesDir(null) : service.getFilesDir();
		File file = new File(dir, main.getString(R.string.app_name) + ".apk");
		try (ZipFile apk = new ZipFile(file)) {
			assertNotNull(apk.getEntry("README.txt"));
		}

		// tapping it offers the saved file to the installer, shared by a content URI it may read
		done.contentIntent.send();
		idle();
		Intent install = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		// left open: closing it under Robolectric needs java.io opened to it (JDK 17)
		InputStream shared = main.getContentResolver().openInputStream(install.getData());
		// Reading through the content URI must yield exactly the bytes of the saved file.
		assertArrayEquals(Files.readAllBytes(file.toPath()), shared.readAllBytes());
	}

	@Test
	public void myInfosShowsTheUserAfterLoginAndItsEntriesOpenTheirScreens() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		main.findViewById(R.id.my_infos).performClick();
		idle();
		// Logged out, the header shows the login hint and a tap on it starts LoginActivity. The
		// test then logs in through that same intent.
		assertEquals("点此登录", ((TextView) main.findViewById(R.id.user_phone)).getText().toString());
		main.findViewById(R.id.info_linearLayout).performClick();
		Intent toLogin = shadowOf(main).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), toLogin.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
		type(login, R.id.phone_number, PHONE);
		type(login, R.id.password, PASSWORD);
		login.findViewById(R.id.login).performClick();
		waitFor("login", login::isFinishing);
		// Pausing and resuming makes the screen refill its header from the user who just logged
		// in.
		controller.pause().resume();
		assertEquals("小张", ((TextView) main.findViewById(R.id.user_nick)).getText().toString());
		assertEquals(PHONE, ((TextView) main.findViewById(R.id.user_phone)).getText().toString());

		// Each pair maps an entry's view id to the activity its click must start. After login the
		// header row opens PersonalInfo rather than LoginActivity.
		Object[][] entries = { { R.id.my_order, OrderActivity.class }, { R.id.my_account, AccountActivity.class },
				{ R.id.my_message, MessageActivity.class }, { R.id.my_evaluation, ReviewActivity.class },
				{ R.id.my_collections, CollectionsActivity.class }, { R.id.user_fadeback, FeedbackActivity.class },
				{ R.id.my_points, PointsActivity.class }, { R.id.my_discount_coupons, CouponActivity.class },
				{ R.id.my_futures, FuturesActivity.class }, { R.id.my_shopping_cart, ShoppingCartActivity.class },
				{ R.id.my_settings, SettingActivity.class }, { R.id.my_detail_info, PersonalInfo.class },
				{ R.id.my_address, ConferAddrActivity.class }, { R.id.info_linearLayout, PersonalInfo.class } };
		for (Object[] entry : entries) {
			main.findViewById((Integer) entry[0]).performClick();
			assertEquals(((Class<?>) entry[1]).getName(), nextStarted(main));
		}

		main.findViewById(R.id.share).performClick();
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share button starts a chooser wrapping an ACTION_SEND intent, and that inner intent
		// carries the shared text.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("我分享了田园APP http://www.baidu.com", send.getStringExtra(Intent.EXTRA_TEXT));

		// after logging out, the fallback icon shows in place of the user's head image
		ImageView head = (ImageView) main.findViewById(R.id.user_headImage);
		// The head image must have loaded before logging out, so that its later absence shows the
		// logout cleared it.
		waitFor("the head image", () -> head.getDrawable() != null);
		main.findViewById(R.id.my_settings).performClick();
		next(main, SettingActivity.class).findViewById(R.id.exit_login_button).performClick();
		controller.pause().resume();
		assertEquals("点此登录", ((TextView) main.findViewById(R.id.user_phone)).getText().toString());
		assertNull(head.getDrawable());
	}

	@Test
	public void aPushMessageIsShownAsANotificationThatOpensTheApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The message arrives as JSON, and its "msgcontent" field becomes the notification text.
		Intent push = new Intent(MainActivity.MESSAGE_RECEIVED_ACTION);
		push.putExtra(MainActivity.KEY_MESSAGE, "{\"msgcontent\":\"新鲜草莓上架了\"}");
		new MainActivity.MessageReceiver().onReceive(app, push);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Notification shown = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("新鲜草莓上架了", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The notification's sound is the raw resource R.raw.hint, addressed by the app's package.
		assertEquals(Uri.parse("android.resource://com.dordato.hxapp.client/" + R.raw.hint), shown.sound);

		// immutable, as Android requires of a PendingIntent at target SDK 31 and above
		assertTrue(shown.contentIntent.isImmutable());
		// a tap while the app is not running launches it
		shown.contentIntent.send();
		idle();
		assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// while it runs, the tap brings up the main screen
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(app, MainActivity.class);
		// Putting MainActivity on top of a running task makes the second tap take the path for a
		// running app. That path's intent carries FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		shown.contentIntent.send();
		idle();
		Intent open = shadowOf(app).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
		assertTrue((open.getFlags() & Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS) != 0);
	}

	/**
	 * A slow network: the app's requests wait behind one that ends when the latch is counted down
	 * (or after ten seconds, so that a failed test holds up no other).
	 */
	private static CountDownLatch slowNetwork() {
		CountDownLatch network = new CountDownLatch(1);
		// execute() runs on AsyncTask's serial executor, so any AsyncTask the app starts later
		// waits until this one returns.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... nothing) {
				try {
					// The wait ends at the countdown or after ten seconds, and its boolean result
					// is ignored.
					network.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					// The interrupt flag is restored so the interruption is not lost for the
					// thread's owner.
					Thread.currentThread().interrupt();
				}
				return null;
			}
		}.execute();
		return network;
	}

	private static String nextStarted(MainActivity main) {
		// getNextStartedActivity removes the intent it returns, so each click in the entries loop
		// is matched with the one intent it started.
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}
}
