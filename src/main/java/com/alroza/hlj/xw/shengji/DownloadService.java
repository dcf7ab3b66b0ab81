/*
 * Downloads an APK from the "url" extra to a fixed external-storage path on a background thread.
 * It then posts back to the main looper to open the package installer or show a failure toast.
 * Each start command gets its own thread and is stopped with its own startId once its result is
 * handled. The service is only started, never bound.
 */
package com.alroza.hlj.xw.shengji;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包并打开安装界面。Extras: "url" (apk address), "lv" (new version name).
 */
public class DownloadService extends Service {

	/**
	 * Same file as Set_GX.PATH1.
	 */
	public static final String PATH1 = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.hljxx/client/hljxw.apk";

	/**
	 * Bound to the main looper so that install() and the toasts run on the UI thread, not on the
	 * download thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// Without an intent there is no address to fetch, so this start is ended at once.
		if (intent == null) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		final String url = intent.getStringExtra("url");
		final String lv = intent.getStringExtra("lv");
		toast("正在下载新版本 " + lv);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean ok = down_file(url);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (ok) {
							install();
						} else {
							toast("下载失败");
						}
						// stopSelf(startId) ends the service only if this was the latest start, so
						// an earlier download finishing does not stop a later one still running.
						stopSelf(startId);
					}
				});
			}
		}).start();
		return START_NOT_STICKY;
	}

	private boolean down_file(String url) {
		HttpURLConnection conn = null;
		try {
			File file = new File(PATH1);
			file.getParentFile().mkdirs();
			conn = (HttpURLConnection) new URL(url).openConnection();
			// getInputStream throws for error statuses such as 404, so those land in the catch and
			// return false; FileOutputStream then overwrites any earlier copy at PATH1.
			InputStream input = conn.getInputStream();
			FileOutputStream fos = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			while ((len = input.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}
			fos.close();
			input.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private void install() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(PATH1)), "application/vnd.android.package-archive");
		// A Service has no task of its own, so the installer activity must be started in a new
		// task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (RuntimeException e) {
			// Android 7+ refuses file:// addresses (FileUriExposedException).
			toast("安装包已下载到 " + PATH1);
		}
	}

	private void toast(String s) {
		Toast.makeText(this, s, Toast.LENGTH_LONG).show();
	}
}
