// Stand-in for the share SDK's entry point (ShareSDK), which can't be had here.
// Only the members the app calls; sharing itself goes through OnekeyShare.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * Empty here; the real call sets up the SDK.
	 */
	public static void initSDK(Context context) {
	}
}
