/*
 * Stand-in for the Umeng update SDK (not served by Maven Central). NOT the vendor's code: only what
 * the app calls, written from those calls.
 * There is no update server: the latest published version is given by setLatestVersion(code, name)
 * (a test calls it). update(Context) compares it with the installed
 * versionCode and reports, on the main thread, status 0 (update, with an UpdateResponse) or
 * 1 (no update) to the listener; with auto popup on it shows the update dialog itself.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {

	static final int STATUS_UPDATE = 0;
	static final int STATUS_NO_UPDATE = 1;

	private static boolean autoPopup = true;
	private static UmengUpdateListener listener;
	private static int latestCode;
	private static String latestName;

	/** Stand-in trigger: the latest version the "server" offers (code 0: none known). */
	public static synchronized void setLatestVersion(int code, String name) {
		latestCode = code;
		latestName = name;
	}

	public static void setUpdateAutoPopup(boolean popup) {
		autoPopup = popup;
	}

	public static void setUpdateListener(UmengUpdateListener l) {
		listener = l;
	}

	/**
	 * Unlike the SDK, which asks Umeng's server and can report 2 or 3, this only compares
	 * setLatestVersion's code and reports 0 or 1.
	 */
	public static void update(final Context context) {
		int installed;
		try {
			installed = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			installed = 0;
		}
		final UpdateResponse response;
		synchronized (UmengUpdateAgent.class) {
			response = new UpdateResponse(latestCode > installed, latestName, latestCode);
		}
		final UmengUpdateListener l = listener;
		final boolean popup = autoPopup;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onUpdateReturned(response.hasUpdate ? STATUS_UPDATE : STATUS_NO_UPDATE, response);
				}
				if (popup && response.hasUpdate) {
					showUpdateDialog(context, response);
				}
			}
		});
	}

	public static void showUpdateDialog(Context context, UpdateResponse response) {
		// Only an OK button; the SDK's dialog also offers to download.
		new AlertDialog.Builder(context)
				.setTitle("发现新版本")
				.setMessage("最新版本：" + response.version)
				.setPositiveButton("确定", null)
				.show();
	}
}
