/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.JPushInterface (not served by Maven Central).
 * This is NOT the vendor's code: it holds only the members the app calls, written from those calls.
 * No push server can be reached, so the stand-in delivers notifications itself:
 * deliverNotification(Context, title, content) sends the NOTIFICATION_RECEIVED broadcast that the
 * app's manifest receiver (receiver.JpushReceiver) listens for, unless push is stopped.
 */
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class JPushInterface {

	/** Action of the broadcast sent when a notification arrives (the manifest's receiver filter). */
	public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
	/** Extra: the notification's title. */
	public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_TITLE";
	/** Extra: the notification's text. */
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	private static final String TAG = "JPushInterface";
	/** Own preferences file, so that clearing the app's default preferences keeps the install id. */
	private static final String PREFS = "jpush_stand_in";
	private static final String KEY_STOPPED = "stopped";
	private static final String KEY_REG_ID = "registration_id";

	private static boolean debugMode;

	private static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static void log(String msg) {
		if (debugMode) {
			Log.d(TAG, msg);
		}
	}

	public static void setDebugMode(boolean debug) {
		debugMode = debug;
	}

	/** Starts push for this install: registers (creates the install's id) and marks push as running. */
	public static void init(Context context) {
		String id = getRegistrationID(context);
		prefs(context).edit().putBoolean(KEY_STOPPED, false).commit();
		log("init, registration id " + id);
	}

	public static void stopPush(Context context) {
		prefs(context).edit().putBoolean(KEY_STOPPED, true).commit();
		log("push stopped");
	}

	public static void resumePush(Context context) {
		prefs(context).edit().putBoolean(KEY_STOPPED, false).commit();
		log("push resumed");
	}

	public static boolean isPushStopped(Context context) {
		return prefs(context).getBoolean(KEY_STOPPED, false);
	}

	/** A stable id for this install, created on first use and kept in the stand-in's own preferences. */
	public static String getRegistrationID(Context context) {
		SharedPreferences sp = prefs(context);
		// In this stub the id is made on the device and is never empty, unlike JPush, whose
		// getRegistrationID returns an empty string until the app has registered with the JPush
		// server.
		String id = sp.getString(KEY_REG_ID, null);
		if (id == null) {
			id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
			sp.edit().putString(KEY_REG_ID, id).commit();
		}
		return id;
	}

	/** Page statistics in the real SDK; nothing to count here. */
	public static void onPause(Context context) {
		log("onPause " + context.getClass().getName());
	}

	/**
	 * Stand-in trigger: delivers a notification as the push service would. While push is not
	 * stopped, sends the NOTIFICATION_RECEIVED broadcast (category and package = the app's
	 * package) with EXTRA_NOTIFICATION_TITLE and EXTRA_ALERT. Returns whether it was sent.
	 */
	public static boolean deliverNotification(Context context, String title, String content) {
		if (isPushStopped(context)) {
			log("push stopped, notification dropped: " + title);
			return false;
		}
		String pkg = context.getPackageName();
		Intent intent = new Intent(ACTION_NOTIFICATION_RECEIVED);
		intent.addCategory(pkg);
		intent.setPackage(pkg);
		intent.putExtra(EXTRA_NOTIFICATION_TITLE, title);
		intent.putExtra(EXTRA_ALERT, content);
		context.sendBroadcast(intent);
		log("notification delivered: " + title);
		return true;
	}
}
