/*
 * Runs the set-password flow end to end through the harness. Logging in with a phone the backend
 * knows but that has no password raises a dialog. That dialog's positive button opens the
 * set-password screen for that phone, and the new password then logs in. The second test starts
 * that screen directly with the "Phone" extra and checks the order of refusals: empty code first,
 * then empty password, then the server's answer to a wrong code.
 */
package com.mob.zjy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import com.mob.zjy.AppHarness;
import com.mob.zjy.R;

import org.junit.Test;

import backend.Backend;

/** Job 7: a phone the server knows without a password (code 199) sets one, then logs in with it. */
public class SettingPassActivityTest extends AppHarness {

	@Test
	public void knownPhoneSetsAPasswordThenLogsIn() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.login_phone, "13800000001");
		type(login, R.id.login_pass, "123456");
		click(login, R.id.login_button);
		// The positive button is what starts the set-password screen. awaitStarted yields the
		// intent it fired, and start brings the screen up from that intent so its phone field can
		// be read.
		awaitDialog("你已注册，设置密码即可登录").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		SettingPassActivity setting = start(awaitStarted(SettingPassActivity.class));
		assertEquals("13800000001", text(setting, R.id.setting_phone));
		click(setting, R.id.timeButton);
		awaitToast("验证码已发送，请注意查收");
		// The code is read back from the backend only after the send button's toast, so the typed
		// code is the one the backend issued to this phone.
		type(setting, R.id.register_phoneCode, Backend.lastSmsCode("13800000001"));
		type(setting, R.id.pass_word, "abc123");
		click(setting, R.id.next_button);
		LoginActivity back = start(awaitStarted(LoginActivity.class));
		// Saving finishes the set-password screen and reopens the login screen with the phone
		// already filled in, as checked below.
		assertTrue(setting.isFinishing());
		// The password update must have gone to the server over https, not plain http.
		assertEquals("https", Backend.scheme("api", "updateWechatPassByCode"));
		assertEquals("13800000001", text(back, R.id.login_phone));
		type(back, R.id.login_pass, "abc123");
		click(back, R.id.login_button);
		awaitStarted(MainActivity.class);
	}

	@Test
	public void emptyCodeOrPasswordIsRefusedAndAWrongCodeGetsTheServersMsg() throws Exception {
		SettingPassActivity setting = start(
				new Intent(context(), SettingPassActivity.class).putExtra("Phone", "13800000001"));
		click(setting, R.id.next_button);
		// Each click stops at the first empty field, so the password error only shows once some
		// code has been typed.
		assertEquals("验证码不能为空", error(setting, R.id.register_phoneCode));
		// Any non-empty code passes the local check, so this value reaches the server, which
		// refuses it with the toast awaited below.
		type(setting, R.id.register_phoneCode, "000");
		click(setting, R.id.next_button);
		assertEquals("密码不能为空", error(setting, R.id.pass_word));
		type(setting, R.id.pass_word, "abc123");
		click(setting, R.id.next_button);
		awaitToast("验证码错误或已过期");
	}
}
