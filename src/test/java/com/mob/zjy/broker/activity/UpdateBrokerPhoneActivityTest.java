/*
 * Walks the phone-change screen's checks in the order the code applies them. The code button first
 * refuses a number equal to the old one, then a badly formed one. Save checks the number, then the
 * code, then the password. A number already bound to an account gets a refusal toast, and Backend
 * records no SMS code for it. Asking for a code for a free number disables the button with a
 * countdown label; after 61 seconds of main-looper time the button reads as a resend and is
 * enabled again.
 */
package com.mob.zjy.broker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.mob.zjy.AppHarness;
import com.mob.zjy.R;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Job 10, changing the phone: the checks before a code is asked for or the change is sent, and the resend timer. */
public class UpdateBrokerPhoneActivityTest extends AppHarness {

	@Test
	public void phoneIsCheckedBeforeTheCodeAndTheSaveAndTheCodeCanBeResentAfterAMinute() throws Exception {
		loginDemoBroker();
		UpdateBrokerPhoneActivity a = start(new Intent(context(), UpdateBrokerPhoneActivity.class)
				.putExtra("UpdateType", 2).putExtra("Updatedata", "13800000000"));
		click(a, R.id.timeButton);
		assertEquals("修改后的手机号与原手机号相同", error(a, R.id.forget_phone));
		// Ten digits starting with 2, so it fails the format check rather than the same-number
		// check.
		type(a, R.id.forget_phone, "2380000009");
		click(a, R.id.timeButton);
		assertEquals("请输入正确手机号", error(a, R.id.forget_phone));
		click(a, R.id.right_view);
		assertEquals("请输入正确手机号", error(a, R.id.forget_phone));
		type(a, R.id.forget_phone, "13800000001");
		click(a, R.id.timeButton);
		awaitToast("该手机号已绑定帐号");
		assertNull(Backend.lastSmsCode("13800000001"));

		EditText phone = (EditText) a.findViewById(R.id.forget_phone);
		phone.setText(null);
		// Appended one character at a time as typing would; the field then shows the number
		// grouped 3-4-4 with spaces.
		for (char c : "13800000099".toCharArray()) {
			phone.append(String.valueOf(c));
		}
		assertEquals("138 0000 0099", phone.getText().toString());
		click(a, R.id.right_view);
		assertEquals("验证码不能为空", error(a, R.id.forget_phoneCode));
		type(a, R.id.forget_phoneCode, "123456");
		click(a, R.id.right_view);
		assertEquals("密码不能为空", error(a, R.id.forget_pass));

		// Cleared so the awaited toast can only come from this request.
		ShadowToast.reset();
		click(a, R.id.timeButton);
		awaitToast("验证码已发送，请注意查收");
		assertTrue(Backend.lastSmsCode("13800000099") != null);
		assertFalse(a.findViewById(R.id.timeButton).isEnabled());
		assertTrue(text(a, R.id.timeButton).endsWith("s后重新发送"));
		// One second past the minute, so the countdown has surely run out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("重新获取验证码", text(a, R.id.timeButton));
		assertTrue(a.findViewById(R.id.timeButton).isEnabled());
	}
}
