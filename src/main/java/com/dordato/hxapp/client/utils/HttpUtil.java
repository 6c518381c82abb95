/*
 * post builds a UTF-8 url-encoded body, sends it with optional JSESSIONID, and returns the body
 * that read produces. sendHttpPostRequest runs post on a new thread and posts onFinish or onError
 * to the main looper. AsyncNetUtil and AsyncImagUtil call post and read directly.
 */
package com.dordato.hxapp.client.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts form fields to a full url on a background thread. The answer, or the failure, is handed
 * to the listener on the main thread.
 */
public class HttpUtil {

	public interface HttpCallbackListener {
		void onFinish(String response);

		void onError(Exception e);
	}

	/**
	 * Values may be any object; each is sent as its toString text.
	 */
	public static void sendHttpPostRequest(final String address,
			final LinkedHashMap<String, Object> params, final HttpCallbackListener listener) {
		// Tied to the main looper, so both callbacks run on the main thread, whatever thread calls
		// this.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// This path never sends a session cookie.
					final String response = post(address, params, null);
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onFinish(response);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							listener.onError(e);
						}
					});
				}
			}
		}).start();
	}

	/**
	 * POSTs the params, in their order, as a UTF-8 url-encoded form and returns the UTF-8 body.
	 * A session id, when given, goes as the JSESSIONID cookie.
	 */
	static String post(String address, Map<String, ?> params, String sessionId)
			throws IOException {
		StringBuilder body = new StringBuilder();
		if (params != null) {
			for (Map.Entry<String, ?> entry : params.entrySet()) {
				// For example, {name=a b, n=1} gives "name=a+b&n=1"; URLEncoder encodes a space as
				// "+", and a null value is sent as an empty one.
				if (body.length() > 0) {
					body.append('&');
				}
				Object value = entry.getValue();
				body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(value == null ? "" : value.toString(), "UTF-8"));
			}
		}
		// The body is encoded to bytes before connecting.
		byte[] data = body.toString().getBytes("UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type",
					"application/x-www-form-urlencoded; charset=UTF-8");
			if (sessionId != null) {
				conn.setRequestProperty("Cookie", "JSESSIONID=" + sessionId);
			}
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// HttpURLConnection's getInputStream throws for status 400 and above, so error bodies
			// are never returned.
			return read(conn.getInputStream());
		} finally {
			// Runs after the body has been read, including when an exception is thrown.
			conn.disconnect();
		}
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		try {
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		// The bytes are decoded once at the end, so a multi-byte character split across two 4 KB
		// reads still comes out whole.
		return bytes.toString("UTF-8");
	}
}
