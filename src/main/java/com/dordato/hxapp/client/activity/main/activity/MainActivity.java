/*
 * Hosts five tab fragments behind a RadioGroup and swaps them with showFragment, which tracks the
 * shown fragment and the one to hide next. At creation it shows the personal-product tab, asks the
 * server whether the version differs, initialises JPush, clears the "cs" preferences and resets
 * the launcher badge. The direct-supply tab needs a community "viid" saved in the "community"
 * preferences and opens CommunityActivity when none is stored. onResume can also switch to that
 * tab once, through a flag on MyApplication. MessageReceiver turns plain push messages into
 * notifications whose tap sends the same action back with an "ntf" extra. The receiver then opens
 * MainActivity or launches the app. Pressing back asks for confirmation, then finishes every
 * tracked activity and ends the process.
 */
package com.dordato.hxapp.client.activity.main.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.dordato.hxapp.client.R;
import com.dordato.hxapp.client.activity.main.fragment.ActivityFragment;
import com.dordato.hxapp.client.activity.main.fragment.DirectSupplyFragment;
import com.dordato.hxapp.client.activity.main.fragment.IntegralMallFragment;
import com.dordato.hxapp.client.activity.main.fragment.MyInfosFragment;
import com.dordato.hxapp.client.activity.main.fragment.PersonalSailFragment;
import com.dordato.hxapp.client.activitysurport.BaseActivity;
import com.dordato.hxapp.client.app.MyApplication;
import com.dordato.hxapp.client.bean.UpdateBean;
import com.dordato.hxapp.client.server.DownloadFileService;
import com.dordato.hxapp.client.utils.AsyncNetUtil;
import com.dordato.hxapp.client.utils.BadgeUtil;
import com.dordato.hxapp.client.utils.JsonUtils;
import com.dordato.hxapp.client.utils.StringUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class MainActivity extends BaseActivity {

	private RadioGroup radioGroup;
	private RadioButton personal_product;
	private RadioButton direct_supply;

	/**
	 * currentFragment is the fragment now on screen; lastFragment is the one showFragment hides on
	 * the next switch.
	 */
	private Fragment currentFragment;
	private Fragment lastFragment;
	private FragmentManager fragmentManager;

	private AlertDialog.Builder alert;

	@Override
	@SuppressLint("InlinedApi")
	@TargetApi(Build.VERSION_CODES.KITKAT)
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		radioGroup = (RadioGroup) findViewById(R.id.radio_group);
		personal_product = (RadioButton) findViewById(R.id.personal_product);
		direct_supply = (RadioButton) findViewById(R.id.direct_supply);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.personal_product:
					showFragment(PersonalSailFragment.getInstance());
					break;
				case R.id.direct_supply:
					// -1 is the default when no community has been stored, so any negative value
					// means none has been chosen yet.
					int viid = getSharedPreferences("community", MODE_PRIVATE).getInt(
							"viid", -1);
					if (viid < 0) {
						Intent intent = new Intent(MainActivity.this,
								CommunityActivity.class);
						startActivity(intent);
					} else {
						showFragment(DirectSupplyFragment.getInstance());
					}
					break;
				case R.id.activity:
					showFragment(ActivityFragment.getInstance());
					break;
				case R.id.integral_mall:
					showFragment(IntegralMallFragment.getInstance());
					break;
				case R.id.my_infos:
					showFragment(MyInfosFragment.getInstance());
					break;
				default:
					break;
				}

			}
		});
		// The first call finds currentFragment null and takes the replace branch of showFragment.
		showFragment(PersonalSailFragment.getInstance());

		showStatusBar();
		doUpdate();
		JPushInterface.init(getApplicationContext());
		// The "cs" preferences and the badge count are wiped on every creation, and onResume
		// repeats this on every resume.
		SharedPreferences prefrence = getSharedPreferences(
				"cs", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefrence.edit();
		editor.clear();
		editor.commit();
		BadgeUtil.resetBadgeCount(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		Log.d("result", "onNewIntent");
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			// getBoolean defaults to false, so any extras bundle without community=true checks the
			// personal-product tab. A "havenogoodscard" value of 1 also clicks that button.
			boolean community = bundle.getBoolean("community");
			int count = bundle.getInt("havenogoodscard");
			if (1 == count && personal_product != null) {
				personal_product.performClick();
			}
			if (!community) {
				personal_product.setChecked(true);
			}
		}

	}

	/**
	 * Removes FLAG_FULLSCREEN from the window attributes so the status bar is visible.
	 */
	private void showStatusBar() {
		WindowManager.LayoutParams attr = getWindow().getAttributes();
		attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attr);
	}

	/**
	 * The first call replaces the container content and adds to the back stack. Later calls hide
	 * lastFragment and either add the new fragment or show it if it is already added, so each tab
	 * keeps its state. Passing the current fragment again does nothing. Example: tab A, then B,
	 * then A gives replace A, then hide A and add B, then hide B and show A.
	 * commitAllowingStateLoss lets a switch commit even after state has been saved.
	 */
	public void showFragment(Fragment fragment) {
		if (fragmentManager == null) {
			fragmentManager = getFragmentManager();
		}
		if (lastFragment != null) {
			fragmentManager.beginTransaction().remove(lastFragment);
		}
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		if (currentFragment == null) {
			currentFragment = fragment;
			FragmentTransaction trans = fragmentManager.beginTransaction();
			trans.replace(R.id.frameLayout, fragment);
			trans.addToBackStack(null);
			trans.commitAllowingStateLoss();
			lastFragment = fragment;
		} else if (currentFragment != fragment) {
			currentFragment = fragment;
			if (!fragment.isAdded()) {
				transaction.hide(lastFragment)
						.add(R.id.frameLayout, fragment)
						.commitAllowingStateLoss();
			} else {
				transaction.hide(lastFragment).show(fragment)
						.commitAllowingStateLoss();
			}
			lastFragment = fragment;
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("确定要退出田园优选吗?");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int i) {
				dialog.dismiss();
				// Every activity in the application's list that is not already finishing is
				// finished before killProcess ends the app.
				for (Activity activity : appliction.getActivityList()) {
					if (activity != null) {
						if (!activity.isFinishing()) {
							activity.finish();
						}
					}
				}
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setCancelable(false);
		builder.create().show();
	}

	@Override
	public void finish() {
		super.finish();
		try {
			DirectSupplyFragment.getInstance().release();
			PersonalSailFragment.getInstance().release();
			ActivityFragment.getInstance().release();
			IntegralMallFragment.getInstance().release();
			MyInfosFragment.getInstance().release();
		} catch (Exception e) {
		}
	}

	/**
	 * 获取版本号
	 * 
	 * @return 当前应用的版本号
	 */
	public int getVerCode(Context context) {
		// Returns -1 when the package lookup fails.
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo(
					"com.dordato.hxapp.client", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("msg", e.getMessage());
		}
		return verCode;
	}

	/**
	 * 获取版本名称
	 * 
	 * @return 当前应用的版本名称
	 */
	public String getVerName(Context context) {
		// Returns an empty string when the package lookup fails.
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					"com.dordato.hxapp.client", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("msg", e.getMessage());
		}
		return verName;
	}

	/**
	 * Sends the local versionName as "versionnum" to "versionCheck". The upgrade dialog appears
	 * only when the response reports success and its versionnum is not equal to the local one.
	 * This is a plain string comparison, so local "1.2" against server "1.1" also triggers the
	 * dialog.
	 */
	private void doUpdate(){
		final LinkedHashMap<String, String> json = new LinkedHashMap<String, String>();
		// 获取软件版本名称，与服务器上的版本比较
		PackageManager packageManager = getPackageManager();
		// An empty PackageInfo stands in if the lookup throws; its versionName is then null, and
		// the + "" below turns it into the text "null".
		PackageInfo packInfo = new PackageInfo();
		try {
			packInfo = packageManager.getPackageInfo(
					"com.dordato.hxapp.client", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final String versionName = packInfo.versionName + "";
		json.put("type", "1");
		json.put("apktype", "1");
		json.put("versionnum", versionName);
		new AsyncNetUtil("versionCheck", json, null) {

			@Override
			public void onResult(String result) {
				if (!StringUtil.isBlank(result)) {
					final UpdateBean updateBean = JsonUtils.fromJson(result,
							UpdateBean.class);
					if (updateBean != null && updateBean.getData() != null
							&& updateBean.getSuccess()
							&& !versionName.equals(updateBean.getData().getVersionnum())) {
						alert = new AlertDialog.Builder(MainActivity.this);
						alert.setCancelable(false);
						alert.setTitle("软件升级")
								.setMessage("发现新版本,建议立即更新使用.")
								.setPositiveButton("更新",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// 启动更新服务
												Intent updateIntent = new Intent(
														MainActivity.this,
														DownloadFileService.class);
												// DownloadFileService receives the app name and the
												// server's download URL as the "appName" and "url"
												// extras.
												updateIntent
														.putExtra(
																"appName",
																getResources()
																		.getString(
																				R.string.app_name));
												updateIntent
														.putExtra(
																"url",
																updateBean
																		.getData()
																		.getVersionurl());
												startService(updateIntent);
												dialog.dismiss();
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												dialog.dismiss();
											}
										});
						alert.create().show();
					}

				} else{
					// A blank response counts as a failed check and shows a toast; a response that
					// parses but is unsuccessful shows nothing.
					showToast("版本更新检测失败，请检查网络或者联系开发商");
				}
			}
		}.execute();
	}

	// 极光推送
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";
	/**
	 * Extra keys read from incoming push broadcasts; KEY_MESSAGE holds the JSON text that
	 * pushNotify parses.
	 */
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	public static final String KEY_TITLE = "title";

	public static class MessageReceiver extends BroadcastReceiver {
		/**
		 * Cached on the first broadcast and shared by every later receiver instance.
		 */
		private static NotificationManager nm;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (nm == null) {
				nm = (NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE);
			}
			// "ntf" marks a broadcast that pushNotify's own notification sent back on tap, as
			// opposed to a new push message.
			boolean notify = "ntf".equals(intent.getExtras().get("ntf"));
			if (notify) {
				if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
					// If the app is running, MainActivity is started with FLAG_ACTIVITY_NEW_TASK,
					// which a receiver context requires. Otherwise the package launch intent is
					// started, carrying the broadcast's extras.
					if (BadgeUtil.isRunningApp(context,
							"com.dordato.hxapp.client")) {
						// app已经运行则直接弹出该消息
						Intent i = new Intent(context, MainActivity.class);
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
						context.startActivity(i);
					} else {
						// app未启动
						Intent startMain = context
								.getPackageManager()
								.getLaunchIntentForPackage(
										"com.dordato.hxapp.client");
						startMain.putExtras(intent.getExtras());
						context.startActivity(startMain);
					}
				}
			} else {
				if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
					String messge = intent.getStringExtra(KEY_MESSAGE);
					String extras = intent.getStringExtra(KEY_EXTRAS);

					StringBuilder showMsg = new StringBuilder();
					showMsg.append(KEY_MESSAGE + " : " + messge + "\n");

					HashMap<String, String> hm = new HashMap<String, String>();
					hm.put("msg", messge);
					if (!StringUtil.isBlank(extras)) {
						showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
						hm.put("ex", extras);
					}
					// Only the "msg" entry is used further; the notification is built from it.
					setCostomMsg(hm, context);
				}
			}
		}

		private void setCostomMsg(HashMap<String, String> hashMap,
				Context context) {
			String msg = hashMap.get("msg");
			pushNotify(msg, context);
		}

		@SuppressLint("NewApi")
		private static void pushNotify(String text, Context context) {
			Notification notification;
			// A random id keeps each notification separate. On the newer branch it is also the
			// PendingIntent request code, so FLAG_UPDATE_CURRENT does not overwrite earlier taps.
			int notifId = UUID.randomUUID().hashCode();
			
			@SuppressWarnings("unchecked")
			LinkedHashMap<String, Object> map = null;
			// The message is parsed as a JSON object. A parse exception leaves an empty map and
			// therefore empty text. A null result shows the parse-error text, and a missing
			// "msgcontent" leaves the text empty.
			try {
				map = (LinkedHashMap<String, Object>) JsonUtils.fromJson(
						text, Map.class);
			} catch (Exception e) {
				e.printStackTrace();
				map = new LinkedHashMap<String, Object>();
			}

			String content = "";

			if (map == null) {
				content = "推送消息解析错了";
			} else if (map.get("msgcontent") == null) {
				// 没有消息内容时显示空文本
			} else {
				content = map.get("msgcontent").toString();
			}

			// On tap, the notification sends MESSAGE_RECEIVED_ACTION back with "ntf" set, which
			// onReceive routes to the launch branch.
			Intent notificationIntent = new Intent();
			notificationIntent.putExtra("ntf", "ntf");
			notificationIntent.setAction(MESSAGE_RECEIVED_ACTION);
			Bundle b = new Bundle();
			b.putSerializable("data", "");
			notificationIntent.putExtras(b);

			// Jelly Bean and later use Notification.Builder. Older versions fill the Notification
			// fields directly and share request code 0 for every PendingIntent.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				PendingIntent contentItent = PendingIntent.getBroadcast(context,
						notifId, notificationIntent,
						PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
				Notification.Builder builder = new Notification.Builder(context)
						.setContentTitle(context.getString(R.string.app_name))
						.setTicker(context.getString(R.string.app_name))
						.setContentText(content)
						.setSmallIcon(R.drawable.ic_launcher)
						.setWhen(System.currentTimeMillis())
						.setContentIntent(contentItent);
				notification = builder.build();
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.flags |= Notification.FLAG_SHOW_LIGHTS;
				notification.defaults = Notification.DEFAULT_VIBRATE
						| Notification.DEFAULT_LIGHTS;
				// The sound comes from the app's raw "hint" resource, addressed through an
				// android.resource URI built from the package name.
				notification.sound = Uri.parse("android.resource://com.dordato.hxapp.client/" + R.raw.hint);
				notification.ledOnMS = 5000;
			} else {
				notification = new Notification(R.drawable.ic_launcher,
						context.getString(R.string.app_name),
						System.currentTimeMillis());
				notification.flags |= Notification.FLAG_AUTO_CANCEL;
				notification.flags |= Notification.FLAG_SHOW_LIGHTS;
				notification.defaults = Notification.DEFAULT_VIBRATE
						| Notification.DEFAULT_LIGHTS;
				notification.sound = Uri.parse("android.resource://com.dordato.hxapp.client/" + R.raw.hint);
				notification.ledARGB = Color.BLUE;
				notification.ledOnMS = 5000;
				CharSequence contentTitle = context
						.getString(R.string.app_name);
				PendingIntent contentItent = PendingIntent.getBroadcast(context,
						0, notificationIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);
				notification.contentIntent = contentItent;
				notification.extras.putCharSequence(Notification.EXTRA_TITLE, contentTitle);
				notification.extras.putCharSequence(Notification.EXTRA_TEXT, content);
			}
			nm.notify(notifId, notification);
		}
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {
		JPushInterface.onResume(this);
		MyApplication application = (MyApplication) getApplication();
		// A "direct_supply" flag on MyApplication switches to that tab once. Clearing the flag
		// first keeps later resumes from repeating it, and the same community check as the tab
		// listener decides between CommunityActivity and the fragment.
		if ("direct_supply".equals(application.getDirect_supply()) && direct_supply != null) {
			application.setDirect_supply("");
			direct_supply.setChecked(true);
			int viid = getSharedPreferences("community",
					MODE_PRIVATE).getInt("viid", -1);
			if (viid < 0) {
				Intent intent = new Intent(this,
						CommunityActivity.class);
				startActivity(intent);
			} else {
				showFragment(DirectSupplyFragment.getInstance());
			}
		}
		SharedPreferences prefrence = getSharedPreferences(
				"cs", MODE_PRIVATE);
		SharedPreferences.Editor editor = prefrence.edit();
		editor.clear();
		editor.commit();
		BadgeUtil.resetBadgeCount(this);
		super.onPostResume();
	}
}
