// Stand-in for the share SDK's one-key share panel (OnekeyShare), which can't be had here.
// Only the members the app calls. show() hands the title, text and url to the system's
// ACTION_SEND chooser.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.Intent;

public class OnekeyShare {
	private String title;
	private String text;
	private String url;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	/** Not part of the plain text share. */
	public void setTitleUrl(String titleUrl) {
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/** Not part of the plain text share. */
	public void setImageUrl(String imageUrl) {
	}

	/** Not part of the plain text share. */
	public void setSiteUrl(String siteUrl) {
	}

	/**
	 * Opens the system share chooser instead of the SDK's platform panel; the title url, image url
	 * and site url are dropped.
	 */
	public void show(Context context) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text + " " + url);
		Intent chooser = Intent.createChooser(send, title);
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
