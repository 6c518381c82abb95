/*
 * Lazily created singleton whose only job is to show short toasts.
 */
package com.dordato.hxapp.client.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
	private static ToastUtil instance;

	private ToastUtil() {
	}

	public static synchronized ToastUtil getInstance() {
		if (instance == null) {
			instance = new ToastUtil();
		}
		return instance;
	}

	public void showToast(Context context, String text) {
		// Must be called on a thread with a Looper, normally the main thread.
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
