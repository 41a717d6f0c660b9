/*
 * Delivers JPush notifications into the app and checks the receiver's response to each. Only a
 * title matching ELSEWHERE while Is_login is true opens DialogActivity. That path has already
 * cleared Is_login and stopped push. The dialog ignores Back, and only its positive button leads
 * on to LoginActivity.
 */
package com.mob.zjy.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import cn.jpush.android.api.JPushInterface;

import com.mob.zjy.AppHarness;
import com.mob.zjy.R;
import com.mob.zjy.activity.dialog.DialogActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Job 8: the "logged in elsewhere" push opens the dialog that logs the broker out to the login screen. */
public class JpushReceiverTest extends AppHarness {

	/**
	 * The notification title the receiver acts on; any other title is left alone.
	 */
	private static final String ELSEWHERE = "您已在其他地方登录";

	@Test
	public void loggedInElsewhereNoticeLogsOutToTheLoginScreen() throws Exception {
		prefs().edit().putBoolean("Is_login", true).commit();
		assertTrue(JPushInterface.deliverNotification(context(), ELSEWHERE, "您的帐号已在另一台设备登录"));
		DialogActivity dialog = start(awaitStarted(DialogActivity.class));
		assertFalse(prefs().getBoolean("Is_login", true));
		assertTrue(JPushInterface.isPushStopped(context()));
		// Back is swallowed, so the broker cannot dismiss the logout dialog without going to
		// login.
		dialog.onBackPressed();
		assertFalse(dialog.isFinishing());

		click(dialog, R.id.positiveButton);
		LoginActivity login = start(awaitStarted(LoginActivity.class));
		assertTrue(dialog.isFinishing());
		assertFalse(login.isFinishing());
	}

	@Test
	public void otherNoticesAndALoggedOutBrokerGetNoDialog() throws Exception {
		prefs().edit().putBoolean("Is_login", true).commit();
		// A different title neither logs out nor starts anything, as the Is_login check shows.
		JPushInterface.deliverNotification(context(), "新的报备进展", "客户已到访");
		idle();
		assertTrue(prefs().getBoolean("Is_login", false));
		prefs().edit().putBoolean("Is_login", false).commit();
		JPushInterface.deliverNotification(context(), ELSEWHERE, "您的帐号已在另一台设备登录");
		idle();
		// Once logged out, even the matching title starts no activity.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
	}
}
