/*
 * Drives the user-centre screens under Robolectric against the shared test server. Each test logs
 * in, opens a screen, acts on its views, waits for the asynchronous requests, then checks both the
 * UI and the server's tables. The table checks assume a fresh copy of the seed data; for example,
 * feedbacks holds exactly one row after one submission, and row 0 of users is the logged-in user.
 * The nested content provider answers the gallery lookups of the head-image test. The helpers find
 * list rows either by position or by the text they show.
 */
package com.dordato.hxapp.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.dordato.hxapp.client.activity.personinfo.CollectionsActivity;
import com.dordato.hxapp.client.activity.personinfo.FeedbackActivity;
import com.dordato.hxapp.client.activity.personinfo.FeedbackItemActivity;
import com.dordato.hxapp.client.activity.personinfo.HaveNoMsgActivity;
import com.dordato.hxapp.client.activity.personinfo.MessageActivity;
import com.dordato.hxapp.client.activity.personinfo.ModifiyUserInfoActivity;
import com.dordato.hxapp.client.activity.personinfo.ModifyPayPwd;
import com.dordato.hxapp.client.activity.personinfo.PersonalInfo;
import com.dordato.hxapp.client.app.MyApplication;
import com.dordato.hxapp.client.bean.TUser;
import com.dordato.hxapp.client.photo.CropHeadImageActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

/** Issue: messages, feedback, collections, personal info and head image, pay password. */
public class UserCentreJobTest extends AppTestCase {

	/**
	 * A new folder for each test holds the generated picture, and JUnit deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	@Test
	public void messagesListTheUsersOnesAndNoneLeadsToTheEmptyPage() {
		login();
		MessageActivity messages = open(fromMyInfos(R.id.my_message), MessageActivity.class);
		waitFor("the messages", () -> shows(messages, "欢迎来到田园优选") && shows(messages, "您的订单已送达"));
		// pulling up adds the two older ones of page 2 below, in their order
		PullToRefreshListView pulled = (PullToRefreshListView) messages.findViewById(R.id.msglistview);
		ListView list = pulled.getRefreshableView();
		pull(pulled, false);
		waitFor("page 2", () -> !pulled.isRefreshing());
		// 12 is the ten rows of page 1 plus the two of page 2. The list's adapter is a
		// header/footer wrapper, so the count comes from the inner adapter.
		assertEquals(12, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
		assertTrue(rowTexts(list, 10).contains("促销通知第2期|"));
		// Positions 10 and 11 are the first two rows below page 1, so page 2 must keep the
		// server's order, 第2期 before 第1期.
		assertTrue(rowTexts(list, 11).contains("促销通知第1期|"));

		// the second seeded user has no messages
		login("13900139000", "abcdef");
		// Built directly rather than through the profile, because the screen finishes itself once
		// the list comes back empty.
		MessageActivity none = Robolectric.buildActivity(MessageActivity.class).setup().get();
		waitFor("the empty page", () -> none.isFinishing());
		// The finished screen must have started the empty-messages page.
		next(none, HaveNoMsgActivity.class);
	}

	@Test
	public void feedbackIsSentWithItsTypeAndEmptyFeedbackIsRefused() {
		login();
		FeedbackActivity kinds = open(fromMyInfos(R.id.user_fadeback), FeedbackActivity.class);
		ListView list = (ListView) kinds.findViewById(R.id.feedbacl_listview);
		// Position and id 2 pick the third feedback kind, which the server later records as
		// feedbackType "2".
		list.performItemClick(null, 2, 2);
		FeedbackItemActivity item = next(kinds, FeedbackItemActivity.class);
		assertTrue(shows(item, "缺货反馈"));

		// Submitting with an empty content box must fail and leave the screen open.
		item.findViewById(R.id.sub_feedback).performClick();
		waitForToast("反馈失败");
		assertFalse(item.isFinishing());

		type(item, R.id.content, "苹果没货了");
		item.findViewById(R.id.sub_feedback).performClick();
		waitForToast("反馈成功");
		assertTrue(item.isFinishing());
		List<Map<String, Object>> feedbacks = TestServer.rows("feedbacks");
		assertEquals(1, feedbacks.size());
		assertEquals("2", feedbacks.get(0).get("feedbackType"));
		assertEquals("苹果没货了", feedbacks.get(0).get("feedbackContent"));
		// The user that login() signs in has id 1 in the seed data.
		assertEquals(1, ((Number) feedbacks.get(0).get("userId")).intValue());
	}

	@Test
	public void collectedGoodsAndShopsAreListedAndACancelledOneLeaves() {
		login();
		CollectionsActivity collections = open(fromMyInfos(R.id.my_collections), CollectionsActivity.class);
		waitFor("the collected goods and shop", () -> shows(collections, "红富士苹果") && shows(collections, "田园自营店"));

		// cancel climbs from the shown name to the row that holds the qxtv button, so the name
		// must be on screen when it is called.
		cancel(collections, "红富士苹果");
		waitFor("the goods to leave", () -> !shows(collections, "红富士苹果"));
		((RadioButton) collections.findViewById(R.id.shop_type1)).setChecked(true);
		cancel(collections, "田园自营店");
		waitFor("the shop to leave", () -> !shows(collections, "田园自营店"));
		// Both cancels reached the server, so none of the seeded collect rows remain.
		assertTrue(TestServer.rows("collects").isEmpty());
	}

	@Test
	public void aPullDownAfterAFailedLoadListsTheCollections() {
		login();
		CollectionsActivity[] collections = new CollectionsActivity[1];
		// The activity is created while requests fail, so both tabs start from a failed load. The
		// one-element array lets the lambda assign it.
		offline(() -> collections[0] = Robolectric.buildActivity(CollectionsActivity.class).setup().get());
		String[] names = { "红富士苹果", "田园自营店" };
		for (int tab = 0; tab < 2; tab++) {
			((RadioButton) collections[0].findViewById(tab == 0 ? R.id.goods_type1 : R.id.shop_type1)).setChecked(true);
			// Runs the tab switch before the page is looked up.
			idle();
			// The view-pager page for this tab; its list is the one the pulls act on.
			PullToRefreshListView pull = (PullToRefreshListView) page(collections[0], R.id.collection_viewpage, tab)
					.findViewById(R.id.collections_listview);
			// the pull on the list the failed load left fails too, and ends
			offline(() -> pull(pull, true));
			// Checked before the online pull, so a refresh that never ends after a failure is
			// caught here.
			assertFalse(pull.isRefreshing());
			// Pulled down again with the network back, the same list must now load its item.
			pull(pull, true);
			String name = names[tab];
			waitFor(name, () -> shows(collections[0], name));
		}
	}

	@Test
	public void nicknameSignatureAndOfficeAddressAreChanged() {
		login();
		ActivityController<PersonalInfo> info = Robolectric.buildActivity(PersonalInfo.class, fromMyInfos(R.id.my_detail_info)).setup();
		// Each entry gives the PersonalInfo list position, the users column the server stores, and
		// the new value.
		String[][] rows = { { "2", "userNickname", "新昵称" }, { "5", "userSignature", "今天也要好好吃饭" },
				{ "6", "userOfficeAddress", "福田区中心路8号" } };
		for (String[] row : rows) {
			ModifiyUserInfoActivity edit = clickRow(info.get(), Integer.parseInt(row[0]), ModifiyUserInfoActivity.class);
			type(edit, R.id.item, row[2]);
			edit.findViewById(R.id.confirm).performClick();
			waitFor(row[1] + " to be saved", () -> edit.isFinishing());
			// Row 0 is the logged-in user, so each save must reach the server before the next row
			// is edited.
			assertEquals(row[2], TestServer.rows("users").get(0).get(row[1]));
			// The test relies on pausing and resuming to refresh the shown values.
			info.pause().resume();
			waitFor(row[1] + " on the screen", () -> shows(info.get(), row[2]));
		}
		// The app's cached user must hold all three new values, not only the server.
		TUser user = MyApplication.getInstance().getUserInfo();
		assertEquals("新昵称", user.getUserNickname());
		assertEquals("今天也要好好吃饭", user.getUserSignature());
		assertEquals("福田区中心路8号", user.getUserOfficeAddress());
	}

	@Test
	public void genderAndBirthdayAreChosenAndChanged() {
		login();
		ActivityController<PersonalInfo> info = Robolectric.buildActivity(PersonalInfo.class).setup();
		ModifiyUserInfoActivity gender = clickRow(info.get(), 3, ModifiyUserInfoActivity.class);
		((Spinner) gender.findViewById(R.id.userGender)).setSelection(1);
		gender.findViewById(R.id.confirm).performClick();
		waitFor("the gender to be saved", () -> gender.isFinishing());
		// Spinner position 1 is stored as gender 1, which the screen later shows as 女.
		assertEquals(1, ((Number) TestServer.rows("users").get(0).get("userGender")).intValue());
		assertEquals(1, MyApplication.getInstance().getUserInfo().getUserGender().intValue());

		ModifiyUserInfoActivity birthday = clickRow(info.get(), 4, ModifiyUserInfoActivity.class);
		birthday.findViewById(R.id.userBir).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 4 is May, giving 1995-05-20 below.
		picker.updateDate(1995, 4, 20);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Lets the dialog's date callback run so the field is filled before confirm.
		idle();
		birthday.findViewById(R.id.confirm).performClick();
		waitFor("the birthday to be saved", () -> birthday.isFinishing());
		assertEquals("1995-05-20", TestServer.rows("users").get(0).get("userDirthday"));
		assertEquals("1995-05-20", MyApplication.getInstance().getUserInfo().getUserDirthday());
		info.pause().resume();
		waitFor("the new gender and birthday on the screen", () -> shows(info.get(), "女") && shows(info.get(), "1995-05-20"));
	}

	@Test
	public void aPickedPictureIsCroppedAndUploadedAsTheHeadImage() throws Exception {
		login();
		// The saved head image goes to external storage (ty/photos, checked below), so storage is
		// marked mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File picture = temp.newFile("beach.png");
		// A 300x200 PNG differs in size from the 150x150 crop, so the width of the served image
		// proves the cropped one was uploaded.
		ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", picture);
		MediaStoreStandIn.path = picture.getAbsolutePath();
		Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);

		PersonalInfo info = Robolectric.buildActivity(PersonalInfo.class).setup().get();
		CropHeadImageActivity crop = clickRow(info, 1, CropHeadImageActivity.class);
		crop.findViewById(R.id.photo).performClick();
		Intent pick = shadowOf(crop).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Answers the pick as a gallery would, with the provider's item 7.
		shadowOf(crop).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));

		Intent cut = shadowOf(crop).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", cut.getAction());
		assertEquals("content://media/external/images/media/7", cut.getData().toString());
		// The crop result carries its bitmap in the "data" extra; here it is the picture scaled to
		// 150x150.
		Bitmap square = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(picture.getAbsolutePath()), 150, 150, true);
		shadowOf(crop).receiveResult(cut, Activity.RESULT_OK, new Intent().putExtra("data", square));

		waitFor("the head image to be saved", () -> crop.isFinishing());
		String path = (String) TestServer.rows("users").get(0).get("userHeadImg");
		// The app keeps a full URL: the server's base address plus the relative path the server
		// stored.
		assertEquals("http://203.0.113.10:8080/hxms/" + path, MyApplication.getInstance().getUserInfo().getUserHeadImg());
		File[] saved = new File(Environment.getExternalStorageDirectory(), "ty/photos").listFiles();
		assertEquals(1, saved.length);
		try (InputStream served = new URL(MyApplication.getInstance().getUserInfo().getUserHeadImg()).openStream()) {
			byte[] bytes = served.readAllBytes();
			// The server returns exactly the bytes the app saved locally, and decoding them gives
			// width 150.
			assertArrayEquals(Files.readAllBytes(saved[0].toPath()), bytes);
			assertEquals("the cropped square", 150, ImageIO.read(new ByteArrayInputStream(bytes)).getWidth());
		}
	}

	@Test
	public void aNewPayPasswordNeedsTheCode() {
		login();
		PersonalInfo info = Robolectric.buildActivity(PersonalInfo.class).setup().get();
		ModifyPayPwd pay = clickRow(info, 10, ModifyPayPwd.class);
		pay.findViewById(R.id.securityCode).performClick();
		// The code request must finish before lastCode can return the sent code.
		waitForTheRequestsSoFar();
		assertNotNull("a code sent", TestServer.lastCode(PHONE));

		type(pay, R.id.pwd, "112233");
		pay.findViewById(R.id.confirm).performClick();
		// With the code box still empty, confirm is refused before any request.
		waitForToast("验证码或者密码不能为空");
		// Picks a code that surely differs from the sent one: 000000, unless that was the real
		// code, then 111111.
		type(pay, R.id.code, "000000".equals(TestServer.lastCode(PHONE)) ? "111111" : "000000");
		pay.findViewById(R.id.confirm).performClick();
		waitForTheRequestsSoFar();
		assertFalse("a wrong code closes the screen", pay.isFinishing());
		// A wrong code leaves the seeded pay password unchanged.
		assertEquals(PAY_PASSWORD, TestServer.rows("users").get(0).get("userPayPassworld"));

		type(pay, R.id.code, TestServer.lastCode(PHONE));
		pay.findViewById(R.id.confirm).performClick();
		waitFor("the pay password to be set", () -> pay.isFinishing());
		assertEquals("112233", TestServer.rows("users").get(0).get("userPayPassworld"));
		// The cached user's getIspwd turns true once a pay password is set.
		assertTrue(MyApplication.getInstance().getUserInfo().getIspwd());
	}

	// ---- helpers ----

	/** Taps the personal info row at this list position and opens the screen it starts. */
	private static <T extends Activity> T clickRow(PersonalInfo info, int position, Class<T> type) {
		// The rows sit in the inner list of the PullToRefreshListView; callers pass positions in
		// that list.
		ListView list = ((PullToRefreshListView) info.findViewById(R.id.personinfo_detail_listview)).getRefreshableView();
		list.performItemClick(null, position, position);
		return next(info, type);
	}

	/** Taps the cancel button in the collection row that shows this name. */
	private static void cancel(Activity activity, String name) {
		View row = findText(activity.getWindow().getDecorView(), name);
		// The loop has no other stop, so the name must lie inside a row that holds a qxtv button.
		while (row.findViewById(R.id.qxtv) == null) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.qxtv).performClick();
	}

	/**
	 * Stands in for the phone's media store: the one picture the gallery returns, as
	 * content://media/external/images/media/7, kept at path.
	 */
	public static class MediaStoreStandIn extends ContentProvider {
		/**
		 * Set by the test before the provider is registered. query compares it with the selection
		 * argument, so it must be set first.
		 */
		static String path;

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			// The cursor's columns follow the caller's projection.
			MatrixCursor cursor = new MatrixCursor(projection);
			// Answers both a lookup by id (a uri ending in /7) and one by file path (first
			// selection argument); any other query gets an empty cursor.
			if (uri.toString().endsWith("/7") || (args != null && path.equals(args[0]))) {
				// Fills one value per row: the path when the first requested column is DATA,
				// otherwise the id 7.
				cursor.addRow(new Object[] { MediaStore.Images.Media.DATA.equals(projection[0]) ? path : (Object) 7 });
			}
			return cursor;
		}

		@Override
		public String getType(Uri uri) {
			// Every uri is reported as PNG, matching the test picture.
			return "image/png";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
