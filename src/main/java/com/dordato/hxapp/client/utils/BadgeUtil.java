/*
 * Groups two static helpers: one sends the badge-count broadcast with a count of 0 for the app's
 * launcher activity, and the other looks through the running tasks for a package name.
 */
package com.dordato.hxapp.client.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Launcher icon badge and app state helpers.
 */
public class BadgeUtil {

	/**
	 * Clears the number on the launcher icon, through the badge broadcast that launchers
	 * listen for.
	 */
	public static void resetBadgeCount(Context context) {
		// The package must have a launcher activity, or launch is null and the getComponent call
		// throws.
		Intent launch = context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName());
		Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		intent.putExtra("badge_count", 0);
		intent.putExtra("badge_count_package_name", context.getPackageName());
		intent.putExtra("badge_count_class_name", launch.getComponent().getClassName());
		// Launchers that do not handle this broadcast ignore it, so the badge may stay.
		context.sendBroadcast(intent);
	}

	/** True when a task of the package is open (its base or top activity is of the package). */
	@SuppressWarnings("deprecation")
	public static boolean isRunningApp(Context context, String packageName) {
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// Looks at no more than 100 tasks; from Android 5.0 the system returns only the caller's
		// own tasks and a few others.
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(100);
		for (ActivityManager.RunningTaskInfo task : tasks) {
			// Matches either end of a task, so an app started from another app's task also counts.
			if ((task.topActivity != null && packageName.equals(task.topActivity.getPackageName()))
					|| (task.baseActivity != null
							&& packageName.equals(task.baseActivity.getPackageName()))) {
				return true;
			}
		}
		return false;
	}
}
