/*
 * Walks the forgotten-password flow. The phone gets a texted code, the code is taken from
 * Backend.lastSmsCode, ForgetPassSecondActivity sets the new password, and login then takes it.
 * The field checks on both screens run in a fixed order, each one reported as the error of a
 * single field. The server's answers for unknown phones and wrong codes are also checked.
 */
package com.mob.zjy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;

import com.mob.zjy.AppHarness;
import com.mob.zjy.R;

import org.junit.Test;

import backend.Backend;

/** Job 6: a forgotten password is reset with a texted code, then the new one logs in. */
public class ForgetPassActivityTest extends AppHarness {

	@Test
	public void resetPasswordReturnsToLoginWithThePhoneAndTheNewOneLogsIn() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.forget_pass);
		ForgetPassActivity forget = follow(login);
		type(forget, R.id.forget_phone, "13800000000");
		click(forget, R.id.timeButton);
		awaitToast("验证码已发送，请注意查收");
		// The code typed is whatever Backend recorded as last texted to this phone, so the test
		// never hard-codes it.
		type(forget, R.id.forget_phoneCode, Backend.lastSmsCode("13800000000"));
		click(forget, R.id.right_view);
		// The activity found by awaitStarted is passed to start, which yields the live
		// ForgetPassSecondActivity to type into.
		ForgetPassSecondActivity second = start(awaitStarted(ForgetPassSecondActivity.class));
		type(second, R.id.new_pass, "654321");
		type(second, R.id.again_pass, "654321");
		click(second, R.id.save_updatePass);
		LoginActivity back = start(awaitStarted(LoginActivity.class));
		assertTrue(second.isFinishing());
		// Both the code check and the password update must have gone over https.
		assertEquals("https", Backend.scheme("api", "valiMobileCode"));
		assertEquals("https", Backend.scheme("api", "updateWechatMember"));
		// LoginActivity comes back with the phone prefilled, so only the new password is typed.
		assertEquals("13800000000", text(back, R.id.login_phone));
		type(back, R.id.login_pass, "654321");
		click(back, R.id.login_button);
		awaitStarted(MainActivity.class);
	}

	@Test
	public void newPasswordMustBeGivenTwiceAlikeAnd6To12Long() throws Exception {
		// The screen is started directly with a Phone extra, which skips the code step.
		ForgetPassSecondActivity second = start(
				new Intent(context(), ForgetPassSecondActivity.class).putExtra("Phone", "13800000000"));
		click(second, R.id.save_updatePass);
		assertEquals("新密码不能为空", error(second, R.id.new_pass));
		type(second, R.id.new_pass, "654321");
		click(second, R.id.save_updatePass);
		assertEquals("确认密码不能为空", error(second, R.id.again_pass));
		type(second, R.id.again_pass, "654322");
		click(second, R.id.save_updatePass);
		// A mismatch is reported on the first field and both fields are emptied, as the next
		// assertion checks.
		assertEquals("两次密码输入不一致", error(second, R.id.new_pass));
		assertEquals("", text(second, R.id.new_pass) + text(second, R.id.again_pass));
		// The pairs sit one either side of the allowed range: 5 characters is too short and 13 is
		// too long, so 6 to 12 passes.
		String[][] cases = { { "12345", "密码长度不能低于6位" }, { "1234567890123", "密码长度不能超过12位" } };
		for (String[] c : cases) {
			type(second, R.id.new_pass, c[0]);
			type(second, R.id.again_pass, c[0]);
			click(second, R.id.save_updatePass);
			assertEquals(c[1], error(second, R.id.new_pass));
		}
	}

	@Test
	public void unknownPhoneIsOfferedRegistrationAndAWrongCodeGetsTheServersMsg() throws Exception {
		ForgetPassActivity forget = open(ForgetPassActivity.class);
		type(forget, R.id.forget_phone, "13812345678");
		click(forget, R.id.timeButton);
		// Accepting the unknown-phone dialog opens RegisterActivity. The same forget screen then
		// stays usable for the next step.
		awaitDialog("该号码没有注册用户！").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitStarted(RegisterActivity.class);

		type(forget, R.id.forget_phone, "13800000000");
		// The code 000 is one the server turns down, so its own message is shown as a toast.
		type(forget, R.id.forget_phoneCode, "000");
		click(forget, R.id.right_view);
		awaitToast("验证码错误或已过期");
	}

	@Test
	public void phoneOf17xIsTakenForTheCodeAndTheNextStep() throws Exception {
		ForgetPassActivity forget = open(ForgetPassActivity.class);
		type(forget, R.id.forget_phone, "17712345678");
		click(forget, R.id.timeButton);
		awaitDialog("该号码没有注册用户！");
		type(forget, R.id.forget_phoneCode, "000");
		click(forget, R.id.right_view);
		// A 17x number gets no phone error here, unlike RegisterActivity, which refuses 178.
		assertNull(error(forget, R.id.forget_phone));
	}
}
