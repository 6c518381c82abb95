/*
 * Runs one form POST through HttpUtil.post in doInBackground and passes the body, or "" if
 * anything throws, to onResult on the main thread. getSessionId is the hook that subclasses
 * override to add a session cookie.
 */
package com.dordato.hxapp.client.utils;

import android.os.AsyncTask;

import com.dordato.hxapp.client.views.MyProgressDialog;

import java.util.LinkedHashMap;

/**
 * POSTs the params to the server's action and hands the answer to onResult on the main thread,
 * or "" on any failure. The dialog, if one is given, is already showing; it is dismissed when the
 * answer comes.
 */
public abstract class AsyncNetUtil extends AsyncTask<Void, Void, String> {
	/**
	 * Shared base for every action; AsyncImagUtil also builds its upload URL from it, always
	 * appending the action and ".do".
	 */
	public static final String BASE_URL = "http://203.0.113.10:8080/hxms/userend/";

	private String action;
	private LinkedHashMap<String, String> params;
	private MyProgressDialog progressDialog;

	public AsyncNetUtil(String action, LinkedHashMap<String, String> params,
			MyProgressDialog progressDialog) {
		this.action = action;
		this.params = params;
		this.progressDialog = progressDialog;
	}

	@Override
	protected String doInBackground(Void... voids) {
		try {
			// A null session id leaves out the Cookie header.
			return HttpUtil.post(BASE_URL + action + ".do", params, getSessionId());
		} catch (Exception e) {
			e.printStackTrace();
			// Failures and empty replies both reach onResult as "", so onResult cannot tell them
			// apart.
			return "";
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// The null check allows calls that run without any dialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		onResult(result);
	}

	/** No session cookie here; SessionAsyncNetUtil sends one. */
	String getSessionId() {
		return null;
	}

	public abstract void onResult(String result);
}
