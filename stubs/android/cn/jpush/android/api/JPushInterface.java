// Stand-in for the push service's client API (JPushInterface), which can't be had here.
// Only the members the app calls. There is no push server: a push message reaches the app as
// the broadcast MainActivity.MessageReceiver listens for, which a test can send itself.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {

	/**
	 * Does nothing here; the real init starts the push service.
	 */
	public static void init(Context context) {
	}

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}
}
