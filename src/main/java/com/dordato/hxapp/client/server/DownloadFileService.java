/*
 * Runs each download on its own thread, started from onStartCommand. The download reports progress
 * through notify, which rebuilds one notification under a fixed id, so every update replaces the
 * previous one. When the thread ends it posts a final notification: on success its tap opens the
 * installer on a content URI for the file, on failure it carries no tap action. The thread then
 * stops the service for that start id.
 */
package com.dordato.hxapp.client.server;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;

import com.dordato.hxapp.client.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载更新: downloads the file at the "url" extra into the app's external files folder as
 * "appName".apk, showing its progress in a notification whose tap, once done, offers the file to
 * the installer; then stops itself.
 */
public class DownloadFileService extends Service {

	/**
	 * Notification channel id, needed on Android 8.0 and later, where builders must name a channel
	 * that has been created.
	 */
	private static final String CHANNEL_ID = "download";
	/**
	 * One id for every notification, so the progress, done and failed states all replace each
	 * other.
	 */
	private static final int NOTIFY_ID = 1001;
	private NotificationManager notificationManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final String appName = intent.getStringExtra("appName");
		final String url = intent.getStringExtra("url");
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notificationManager.createNotificationChannel(new NotificationChannel(
					CHANNEL_ID, "下载", NotificationManager.IMPORTANCE_LOW));
		}
		// Starts as an ongoing notification with the bar at 0; the bar moves only if the server
		// reports a length.
		notify(appName, "正在下载", 0, true, null);
		// Network and file work runs off the main thread; HttpURLConnection on the main thread
		// throws on Android.
		new Thread(new Runnable() {
			@Override
			public void run() {
				File file = download(appName, url);
				PendingIntent install = null;
				if (file != null) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					// The authority must match a FileProvider declared for the app, and the file's
					// folder must be one that provider shares, or getUriForFile throws.
					intent.setDataAndType(FileProvider.getUriForFile(DownloadFileService.this,
							"com.dordato.hxapp.client.fileprovider", file),
							"application/vnd.android.package-archive");
					// Lets the installer read the content URI, which it could not open otherwise.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					install = PendingIntent.getActivity(DownloadFileService.this, 0, intent,
							PendingIntent.FLAG_IMMUTABLE);
				}
				// The final notification is not ongoing, so it has no progress bar and can be
				// swiped away.
				DownloadFileService.this.notify(appName, file != null ? "下载完成" : "下载失败", 0, false,
						install);
				// Stopping by startId stops the service only if no later start has arrived
				// meanwhile.
				stopSelf(startId);
			}
		}).start();
		// If the process is killed, the service is not restarted and the download is not retried.
		return START_NOT_STICKY;
	}

	private File download(String appName, String url) {
		File file = new File(getExternalFilesDir(null), appName + ".apk");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// This is -1 when the server sends no length, and then the progress step below is
			// skipped.
			long total = conn.getContentLength();
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[8192];
				long done = 0;
				int lastPercent = 0;
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
					done += len;
					if (total > 0) {
						// For example, 4096 of 8192 bytes gives 50; the notification updates only
						// when the percentage changes, at most about 100 times.
						int percent = (int) (done * 100 / total);
						if (percent != lastPercent) {
							lastPercent = percent;
							notify(appName, "正在下载 " + percent + "%", percent, true, null);
						}
					}
				}
			} finally {
				out.close();
				in.close();
			}
			return file;
		} catch (Exception e) {
			// Removes a partial or empty file so that a failed download leaves nothing behind.
			file.delete();
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void notify(String title, String text, int progress, boolean ongoing, PendingIntent tap) {
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			builder = new Notification.Builder(this, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(this);
		}
		builder.setSmallIcon(R.drawable.ic_launcher).setContentTitle(title)
				.setContentText(text).setOngoing(ongoing).setContentIntent(tap);
		if (ongoing) {
			// Only ongoing notifications show a determinate bar out of 100.
			builder.setProgress(100, progress, false);
		}
		notificationManager.notify(NOTIFY_ID, builder.build());
	}
}
