/*
 * Subclass of AsyncNetUtil that keeps a session id from its constructor and returns it from
 * getSessionId, which AsyncNetUtil.doInBackground passes to HttpUtil.post as the JSESSIONID
 * cookie.
 */
package com.dordato.hxapp.client.utils;

import com.dordato.hxapp.client.views.MyProgressDialog;

import java.util.LinkedHashMap;

/**
 * AsyncNetUtil that also sends the given session id as the JSESSIONID cookie, so the server can
 * match the verify code it sent under that session.
 */
public abstract class SessionAsyncNetUtil extends AsyncNetUtil {
	private String sessionId;

	public SessionAsyncNetUtil(String action, LinkedHashMap<String, String> params,
			MyProgressDialog progressDialog, String sessionId) {
		super(action, params, progressDialog);
		this.sessionId = sessionId;
	}

	/**
	 * A null id sends no cookie, the same as the base class.
	 */
	@Override
	String getSessionId() {
		return sessionId;
	}
}
