/*
 * Covers the settings screen reached from the me tab: the update check, the password-change form
 * and logging out. openSettings clicks the settings entry on the me tab and follows the started
 * screen. save fills the old, new and repeat password fields and taps save. The password test goes
 * on to the login screen to show that the old password is refused and only the new one works.
 */
package com.mob.zjy.broker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Process;

import com.mob.zjy.AppHarness;
import com.mob.zjy.R;
import com.mob.zjy.activity.LoginActivity;
import com.mob.zjy.activity.MainActivity;
import com.umeng.update.UmengUpdateAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import backend.Backend;

/** Job 11: settings from the 我 tab: check for an update, change the password, log out. */
public class BrokerSettingActivityTest extends AppHarness {

	private BrokerSettingActivity openSettings() throws Exception {
		ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class);
		openMeTab(mc).findViewById(R.id.broker_setting).performClick();
		return follow(mc.get());
	}

	private void save(UpdatePassActivity a, String old, String pass, String again) {
		type(a, R.id.old_pass, old);
		type(a, R.id.new_pass, pass);
		type(a, R.id.again_pass, again);
		click(a, R.id.right_view);
	}

	@Test
	public void checkForUpdateThenChangePasswordAndOnlyTheNewOneLogsIn() throws Exception {
		BrokerSettingActivity settings = openSettings();
		// The update agent is fed the latest version before each click. The first setting yields
		// the up-to-date toast, and the second yields a dialog naming version 1.1.
		UmengUpdateAgent.setLatestVersion(1, "1.0");
		click(settings, R.id.check_update);
		awaitToast("当前已是最新版本");
		UmengUpdateAgent.setLatestVersion(2, "1.1");
		click(settings, R.id.check_update);
		awaitDialog("最新版本：1.1");

		click(settings, R.id.update_pass);
		UpdatePassActivity pass = follow(settings);
		// The local checks run before any request. A five-character password fails the length
		// rule, and a mismatched repeat is also reported on the new-password field.
		save(pass, "123456", "abc12", "abc12");
		assertEquals("密码长度不能低于6位", error(pass, R.id.new_pass));
		save(pass, "123456", "abc123", "abc124");
		assertEquals("两次密码输入不一致", error(pass, R.id.new_pass));
		// A wrong old password reaches the server, and on its refusal all three fields are
		// cleared, as the empty concatenation shows.
		save(pass, "654321", "abc123", "abc123");
		awaitToast("原密码错误");
		assertEquals("", text(pass, R.id.old_pass) + text(pass, R.id.new_pass) + text(pass, R.id.again_pass));
		save(pass, "123456", "abc123", "abc123");
		awaitToast(" 修改成功,请重新登录");
		// A successful change finishes both the form and the settings screen, clears USER_ID from
		// preferences, and must go over https.
		assertTrue(pass.isFinishing() && settings.isFinishing());
		assertEquals("https", Backend.scheme("broker", "updateBrokerPass"));
		assertNull(prefs().getString("USER_ID", null));

		LoginActivity login = start(awaitStarted(LoginActivity.class));
		// The phone field comes prefilled and may contain spaces, which are stripped before
		// comparing.
		assertEquals("13800000000", text(login, R.id.login_phone).replace(" ", ""));
		type(login, R.id.login_pass, "123456");
		click(login, R.id.login_button);
		awaitToast("密码错误，请重新输入");
		type(login, R.id.login_pass, "abc123");
		click(login, R.id.login_button);
		awaitStarted(MainActivity.class);
		assertTrue(prefs().getBoolean("Is_login", false));
	}

	@Test
	public void logOutClearsTheLoginAndOpensTheLoginScreen() throws Exception {
		BrokerSettingActivity settings = openSettings();
		click(settings, R.id.user_exit);
		AlertDialog ask = awaitDialog("确定退出么？");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(prefs().getBoolean("Is_login", true));
		assertTrue(settings.isFinishing());
		// Confirming logout clears Is_login, finishes settings and kills the process, as recorded
		// by ShadowProcess, yet the login screen is still started.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		LoginActivity login = start(awaitStarted(LoginActivity.class));
		assertFalse(login.isFinishing());
		assertEquals("用户登录", text(login, R.id.titleName));
	}
}
