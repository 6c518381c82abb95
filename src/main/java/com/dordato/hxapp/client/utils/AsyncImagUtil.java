/*
 * Builds one multipart/form-data POST by hand to BASE_URL plus the action plus ".do". It writes
 * the part header, copies the file in 4 KB chunks, then writes the closing boundary. HttpUtil.read
 * then reads the reply body as UTF-8. Subclasses implement onResult, which runs after the dialog
 * is dismissed.
 */
package com.dordato.hxapp.client.utils;

import android.os.AsyncTask;

import com.dordato.hxapp.client.views.MyProgressDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads one image file to the server's action as a multipart/form-data part named "file", and
 * hands the answer to onResult on the main thread, or "" on any failure. The dialog is already
 * showing; it is dismissed when the answer comes.
 */
public abstract class AsyncImagUtil extends AsyncTask<Void, Void, String> {
	/**
	 * The same string goes in the Content-Type header and before and after the part, which is how
	 * the server finds the part's bounds.
	 */
	private static final String BOUNDARY = "----hxappBoundary7d4a6d158c9";

	private String action;
	private String imagePath;
	private MyProgressDialog progressDialog;

	public AsyncImagUtil(String action, String imagePath, MyProgressDialog progressDialog) {
		this.action = action;
		this.imagePath = imagePath;
		this.progressDialog = progressDialog;
	}

	@Override
	protected String doInBackground(Void... voids) {
		HttpURLConnection conn = null;
		try {
			File file = new File(imagePath);
			conn = (HttpURLConnection) new URL(AsyncNetUtil.BASE_URL + action + ".do")
					.openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
			// Opening the output stream starts the request; the method and headers must all be set
			// before this line.
			OutputStream out = conn.getOutputStream();
			// The part header ends with a blank line (\r\n\r\n), after which the raw file bytes
			// follow.
			out.write(("--" + BOUNDARY + "\r\n"
					+ "Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n"
					+ "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(file);
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			in.close();
			// The trailing "--" after the boundary marks the end of the whole body.
			out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
			out.close();
			// Any HTTP error status makes getInputStream throw, so the caller receives "" rather
			// than the error body.
			return HttpUtil.read(conn.getInputStream());
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onPostExecute(String result) {
		// Unlike in AsyncNetUtil, the dialog is not null-checked here, so a dialog must always be
		// passed.
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		onResult(result);
	}

	public abstract void onResult(String result);
}
