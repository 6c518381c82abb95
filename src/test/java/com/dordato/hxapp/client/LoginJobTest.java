/*
 * Drives the login, registration, password-recovery and settings screens through Robolectric by
 * clicking views and typing into fields. Each test then checks the toasts shown, the user held by
 * MyApplication, the rows kept by TestServer and the activities each screen starts or finishes.
 * The tests build on the seeded PHONE/PASSWORD user and on helpers from AppTestCase. The private
 * helpers findPasswordSecondStep, myInfos, open and loginScreen bring a test to the screen it
 * needs before it acts.
 */
package com.dordato.hxapp.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.dordato.hxapp.client.activity.login.FindPwdFirstActivity;
import com.dordato.hxapp.client.activity.login.FindPwdSecondActivity;
import com.dordato.hxapp.client.activity.login.LoginActivity;
import com.dordato.hxapp.client.activity.login.RegisterActivity;
import com.dordato.hxapp.client.activity.main.activity.MainActivity;
import com.dordato.hxapp.client.activity.personinfo.ModifiyUserInfoActivity;
import com.dordato.hxapp.client.activity.personinfo.ModifyPayPwd;
import com.dordato.hxapp.client.activity.personinfo.SettingActivity;
import com.dordato.hxapp.client.app.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginJobTest extends AppTestCase {

	@Test
	public void loginChecksItsFieldsAndLogsTheSeededUserIn() {
		// The login button checks the fields in a fixed order: an empty account is reported first,
		// then an empty password, and only then is a wrong password refused. A refused login
		// leaves MyApplication with no user.
		LoginActivity login = loginScreen();
		login.findViewById(R.id.login).performClick();
		waitForToast("请输入用户账号");
		type(login, R.id.phone_number, PHONE);
		login.findViewById(R.id.login).performClick();
		waitForToast("请输入密码");
		type(login, R.id.password, "000000");
		login.findViewById(R.id.login).performClick();
		waitForToast("用户名或密码错误");
		assertNull(MyApplication.getInstance().getUserInfo());

		type(login, R.id.password, PASSWORD);
		login.findViewById(R.id.login).performClick();
		waitForToast("登录成功，请刷新数据");
		assertEquals(PHONE, MyApplication.getInstance().getUserInfo().getUserCellphone());
		assertTrue(login.isFinishing());
		// A successful login finishes the screen with RESULT_OK. It also persists the user as JSON
		// under the key "json" in the "dgclient" preferences, which the test checks only by
		// looking for the phone inside it.
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		String json = RuntimeEnvironment.getApplication()
				.getSharedPreferences("dgclient", Context.MODE_PRIVATE).getString("json", "");
		assertTrue(json, json.contains(PHONE));
	}

	@Test
	public void registerSendsACodeThenRegistersAndLogsIn() {
		RegisterActivity register = open(loginScreen(), R.id.register, RegisterActivity.class);
		TextView getCode = (TextView) register.findViewById(R.id.get_verfy);
		getCode.performClick();
		waitForToast("注册账号不能为空");
		type(register, R.id.phone_number, PHONE);
		getCode.performClick();
		// The seeded phone is already registered, so asking a code for it is refused with a toast
		// instead of starting the countdown.
		waitForToast("已经注册过了！！！");
		// a code refused for a phone of seven digits leaves no session: registering then asks the server as it is
		boolean[] refused = { false };
		// The watcher observes the code button's label and sets the flag once the label is reset
		// to R.string.get_verfy_code. Using |= keeps the flag true even if the label changes again
		// later.
		getCode.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			public void afterTextChanged(Editable s) {
				refused[0] |= s.toString().equals(register.getString(R.string.get_verfy_code));
			}
		});
		type(register, R.id.phone_number, "1370000");
		getCode.performClick();
		waitFor("the refusal", () -> refused[0]);
		// After the refusal, registering with no password stops at the empty-password check.
		register.findViewById(R.id.register).performClick();
		waitForToast("密码不能为空");

		String phone = "13700000001";
		type(register, R.id.phone_number, phone);
		getCode.performClick();
		// The code is read back from TestServer, so the test never has to know it in advance. The
		// label starting with the retry prefix shows the countdown has begun.
		waitFor("the code", () -> TestServer.lastCode(phone) != null);
		waitFor("the countdown", () -> getCode.getText().toString().startsWith("重新获取("));
		type(register, R.id.verfy_code, "wrong");
		type(register, R.id.password, "pass99");
		// A wrong code is rejected, and the phone stays unregistered for the retry that follows.
		register.findViewById(R.id.register).performClick();
		waitForToast("验证码错误");

		// With the sent code, registration stores "pass99" in the user's row, logs the new user in
		// and starts MainActivity.
		type(register, R.id.verfy_code, TestServer.lastCode(phone));
		register.findViewById(R.id.register).performClick();
		waitForToast("注册成功，请刷新数据");
		assertEquals(phone, MyApplication.getInstance().getUserInfo().getUserCellphone());
		assertTrue(TestServer.rows("users").stream().anyMatch(u -> phone.equals(u.get("userCellphone"))
				&& "pass99".equals(u.get("userPassworld"))));
		assertEquals(MainActivity.class.getName(),
				shadowOf(register).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void findPasswordSetsTheNewPasswordWithTheCodeSent() {
		// Passing null makes the helper type the code actually sent to the seeded phone.
		FindPwdSecondActivity second = findPasswordSecondStep(null);
		// shown and hidden again, the passwords are masked again
		second.findViewById(R.id.check_password).performClick();
		second.findViewById(R.id.check_password).performClick();
		for (int field : new int[] { R.id.new_password, R.id.confer_password }) {
			assertTrue(((EditText) second.findViewById(field)).getTransformationMethod() instanceof PasswordTransformationMethod);
		}
		// Saving checks three things in order: an empty new password, an empty confirmation, then
		// two entries that differ.
		second.findViewById(R.id.save).performClick();
		waitForToast("请输入新密码");
		type(second, R.id.new_password, "abc123");
		second.findViewById(R.id.save).performClick();
		waitForToast("请确认新密码");
		type(second, R.id.confer_password, "abc124");
		second.findViewById(R.id.save).performClick();
		waitForToast("两次输入的密码不相同");

		type(second, R.id.confer_password, "abc123");
		second.findViewById(R.id.save).performClick();
		waitForToast("修改成功");
		// On success the screen returns to LoginActivity with FLAG_ACTIVITY_CLEAR_TOP and finishes
		// itself. After that the old password is refused and only "abc123" logs in.
		Intent back = waitForStart(second, LoginActivity.class);
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(second.isFinishing());
		LoginActivity login = open(back, LoginActivity.class);
		type(login, R.id.phone_number, PHONE);
		type(login, R.id.password, PASSWORD);
		login.findViewById(R.id.login).performClick();
		waitForToast("用户名或密码错误");
		login(PHONE, "abc123");
	}

	@Test
	public void findPasswordWithAWrongCodeKeepsThePassword() {
		// A code that was not the one sent is refused. The screen stays open and the seeded user's
		// row keeps its original password.
		FindPwdSecondActivity second = findPasswordSecondStep("000000x");
		type(second, R.id.new_password, "abc123");
		type(second, R.id.confer_password, "abc123");
		second.findViewById(R.id.save).performClick();
		waitForToast("验证码错误");
		assertFalse(second.isFinishing());
		assertTrue(TestServer.rows("users").stream().anyMatch(u -> PHONE.equals(u.get("userCellphone"))
				&& PASSWORD.equals(u.get("userPassworld"))));
	}

	/** Through the first step with a code sent to the seeded phone; types this code, or the one sent. */
	private static FindPwdSecondActivity findPasswordSecondStep(String code) {
		FindPwdFirstActivity first = open(loginScreen(), R.id.forget_password, FindPwdFirstActivity.class);
		// Both empty-field checks are hit first: asking a code with no account, then going on with
		// no phone.
		first.findViewById(R.id.get_verfy).performClick();
		waitForToast("账号不能为空");
		first.findViewById(R.id.next_step).performClick();
		waitForToast("请输入手机号码");
		type(first, R.id.phone_number, PHONE);
		first.findViewById(R.id.get_verfy).performClick();
		waitFor("the code", () -> TestServer.lastCode(PHONE) != null);
		// The test waits for the code request to finish as well as for the code itself, so the
		// next step starts with no request outstanding.
		waitForTheRequestsSoFar();
		first.findViewById(R.id.next_step).performClick();
		waitForToast("请输入验证码");
		// A null code types the one TestServer recorded; any other value is typed as given.
		type(first, R.id.verfy_code, code == null ? TestServer.lastCode(PHONE) : code);
		return open(first, R.id.next_step, FindPwdSecondActivity.class);
	}

	@Test
	public void settingsGoesBackOpensThePayPasswordScreenAndQuits() {
		// From the settings screen, the back button finishes the screen and the pay-password entry
		// opens ModifyPayPwd. Logging out clears the user from MyApplication and finishes the
		// screen.
		login();
		MainActivity main = myInfos();
		SettingActivity settings = open(main, R.id.my_settings, SettingActivity.class);
		settings.findViewById(R.id.setting_back).performClick();
		assertTrue(settings.isFinishing());

		// the pay password is changed there (see UserCentreJobTest)
		settings = open(main, R.id.my_settings, SettingActivity.class);
		open(settings, R.id.modifypwd_pay, ModifyPayPwd.class);

		settings.findViewById(R.id.exit_login_button).performClick();
		assertNull(MyApplication.getInstance().getUserInfo());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void settingsChangesTheLoginPasswordOnlyWhenBothEntriesMatch() {
		login();
		SettingActivity settings = open(myInfos(), R.id.my_settings, SettingActivity.class);
		ModifiyUserInfoActivity modify = open(settings, R.id.modifypwd, ModifiyUserInfoActivity.class);
		// The mismatch between the two new entries is caught first. Only after that does a wrong
		// old password fail, leaving the stored password unchanged.
		type(modify, R.id.oldpwd, PASSWORD);
		type(modify, R.id.newpwd, "newpw1");
		type(modify, R.id.item, "newpw2");
		modify.findViewById(R.id.confirm).performClick();
		waitForToast("两次输入的密码不相同");
		type(modify, R.id.item, "newpw1");
		type(modify, R.id.oldpwd, "000000");
		modify.findViewById(R.id.confirm).performClick();
		waitForToast("修改失败");
		// rows("users").get(0) is taken to be the seeded user, the only row these tests expect to
		// change.
		assertEquals(PASSWORD, TestServer.rows("users").get(0).get("userPassworld"));

		type(modify, R.id.oldpwd, PASSWORD);
		// A successful change stores "newpw1", logs the user out and sends them to LoginActivity
		// to sign in again.
		modify.findViewById(R.id.confirm).performClick();
		waitForToast("修改成功");
		assertEquals("newpw1", TestServer.rows("users").get(0).get("userPassworld"));
		assertNull(MyApplication.getInstance().getUserInfo());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(modify).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aLoggedOutTapShowsTheLoginPrompt() {
		// No login has happened in this test, so tapping settings raises the login prompt instead
		// of opening SettingActivity. Its positive button starts LoginActivity.
		MainActivity main = myInfos();
		main.findViewById(R.id.my_settings).performClick();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		assertEquals("需要登录才能继续，是否登录？", shadowOf(prompt).getMessage().toString());
		prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	/** The main screen on its "my infos" tab. */
	private static MainActivity myInfos() {
		// setup() runs the activity through create, start and resume. The wait then lasts until
		// the tab's fragment has put my_settings into the view tree.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.my_infos).performClick();
		waitFor("my infos", () -> main.findViewById(R.id.my_settings) != null);
		return main;
	}

	/** Clicks the view and builds the activity of the class the click starts. */
	private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
		// The click must start an activity of the given type; next builds it from the started
		// intent.
		from.findViewById(id).performClick();
		return next(from, type);
	}

	private static LoginActivity loginScreen() {
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}
}
