/*
 * Drives LoginActivity with phone and password through logIn. It checks three kinds of result:
 * local field errors before any request, the server's refusal messages as toasts, and where each
 * account kind is sent. A broker's login stores its id, type and phone and goes to MainActivity,
 * and later starts skip the screen. A pending account goes to CheckActivity.
 */
package com.mob.zjy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.mob.zjy.AppHarness;
import com.mob.zjy.R;

import org.junit.Test;

import backend.Backend;
import org.robolectric.shadows.ShadowDialog;

/** Job 2: logging in, and how the login screen answers each kind of account. */
public class LoginActivityTest extends AppHarness {

	/**
	 * Fills both fields and presses login, so each call replaces what the previous attempt typed.
	 */
	private void logIn(LoginActivity login, String phone, String pass) {
		type(login, R.id.login_phone, phone);
		type(login, R.id.login_pass, pass);
		click(login, R.id.login_button);
	}

	@Test
	public void demoBrokerLogsInAndNextStartSkipsTheScreen() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		// The phone is typed with spaces; USER_PHONE is later checked as 13800000000, so the
		// spaces are stripped before use.
		logIn(login, "138 0000 0000", "123456");
		awaitStarted(MainActivity.class);
		assertTrue(login.isFinishing());
		assertTrue(prefs().getBoolean("Is_login", false));
		assertEquals("1001", prefs().getString("USER_ID", null));
		assertEquals("5", prefs().getString("USER_TYPE", null));
		assertEquals("13800000000", prefs().getString("USER_PHONE", null));
		assertEquals("https", Backend.scheme("api", "login"));

		// With Is_login now set, opening LoginActivity finishes it at once and goes on to
		// MainActivity.
		assertTrue(open(LoginActivity.class).isFinishing());
		awaitStarted(MainActivity.class);
	}

	@Test
	public void emptyPhoneBadPhoneAndEmptyPasswordAreRefusedOnTheirFields() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.login_button);
		assertEquals("手机号不能为空", error(login, R.id.login_phone));
		// A number with 128 as its prefix is refused as not a valid mobile number.
		logIn(login, "12800000000", "123456");
		assertEquals("请输入有效手机号码", error(login, R.id.login_phone));
		// A password made only of a space counts as empty.
		logIn(login, "13800000000", " ");
		assertEquals("密码不能为空", error(login, R.id.login_pass));
		// No dialog ever appeared, so none of these errors reached the server.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void refusalsShowTheServersMsgAndAPendingAccountAwaitsReview() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		logIn(login, "13800000000", "654321");
		awaitToast("密码错误，请重新输入");
		logIn(login, "13900000000", "123456");
		awaitToast("没有经纪人角色");
		assertFalse(prefs().getBoolean("Is_login", false));

		// A pending account is not logged in; it is sent to CheckActivity to wait for approval.
		logIn(login, "13800000002", "123456");
		awaitStarted(CheckActivity.class);
		assertFalse(prefs().getBoolean("Is_login", false));
	}
}
