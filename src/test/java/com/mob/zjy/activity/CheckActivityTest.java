/*
 * Covers CheckActivity and the re-check that LoginActivity runs from the phone and password kept
 * in preferences. Each test first seeds the preferences the way registration leaves them. It then
 * drives the screens and follows the activities they start. The outcome is read from preferences
 * and the Backend recorder, and approval is granted through Backend.approve between steps.
 */
package com.mob.zjy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.mob.zjy.AppHarness;
import com.mob.zjy.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** Job 5: awaiting review, and the re-check LoginActivity runs with the registered phone and password. */
public class CheckActivityTest extends AppHarness {

	/** What RegisterActivity stores when an account is registered. */
	private void registered(String phone, String pass) {
		// commit() writes synchronously, so the activity opened next already reads Is_Check, Phone
		// and Pass.
		prefs().edit().putBoolean("Is_Check", true).putString("Phone", phone).putString("Pass", pass).commit();
	}

	@Test
	public void recheckWaitsForReviewThenLogsInOnceApproved() throws Exception {
		registered("13800000002", "123456");
		CheckActivity check = open(CheckActivity.class);
		click(check, R.id.login_text);
		LoginActivity login = follow(check);
		// Before approval the re-check lands back on CheckActivity and stays logged out.
		awaitStarted(CheckActivity.class);
		assertTrue(login.isFinishing());
		assertFalse(prefs().getBoolean("Is_login", false));

		// Approving the pending phone flips the same credentials from waiting to a full login on
		// the next LoginActivity start.
		assertTrue(Backend.approve("13800000002"));
		LoginActivity again = open(LoginActivity.class);
		awaitStarted(MainActivity.class);
		assertTrue(again.isFinishing());
		assertTrue(prefs().getBoolean("Is_login", false));
		assertFalse(prefs().getBoolean("Is_Check", true));
		assertEquals("13800000002", prefs().getString("USER_PHONE", null));
		assertEquals("https", Backend.scheme("api", "login"));
	}

	@Test
	public void recheckOpensTheProfileOfAnIncompleteAccountAndAFailedOneLeavesTheScreenUsable() throws Exception {
		registered("13800000003", "123456");
		open(LoginActivity.class);
		awaitStarted(RegisterSecondActivity.class);
		awaitToast("该帐号没有完善信息");

		// The second account reuses a pending phone with a password it does not have. The server
		// refuses it, so the progress dialog must close and LoginActivity must stay open.
		registered("13800000002", "999999");
		LoginActivity login = open(LoginActivity.class);
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertFalse(login.isFinishing());
	}
}
