/*
 * A plain ProgressDialog subclass that only passes the context on and adds no behaviour of its
 * own.
 */
package com.dordato.hxapp.client.views;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The progress dialog shown while a request runs; the message is set by setMessage.
 */
public class MyProgressDialog extends ProgressDialog {

	public MyProgressDialog(Context context) {
		super(context);
	}
}
