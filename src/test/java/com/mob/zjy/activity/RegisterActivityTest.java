/*
 * Covers RegisterActivity. The code-send button checks the phone and asks the server for a code,
 * then disables itself. The next button checks the code and password before registering, and it is
 * gated by the agreement checkbox. A successful registration stores the check state and
 * credentials for CheckActivity and LoginActivity's re-check. Known phones get a dialog that leads
 * to login or password setting.
 */
package com.mob.zjy.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.mob.zjy.AppHarness;
import com.mob.zjy.R;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

import backend.Backend;

/** Job 3: registering with the texted code, the agreement, and the server's answers for known phones. */
public class RegisterActivityTest extends AppHarness {

	@Test
	public void newBrokerRegistersWithTheTextedCode() throws Exception {
		LoginActivity login = open(LoginActivity.class);
		click(login, R.id.register);
		RegisterActivity reg = follow(login);
		type(reg, R.id.register_phone, "13812345678");
		click(reg, R.id.timeButton);
		awaitToast("验证码已发送，请注意查收");
		// The send button stays disabled after a code is sent, so it cannot be pressed again at
		// once.
		assertFalse(reg.findViewById(R.id.timeButton).isEnabled());
		type(reg, R.id.register_phoneCode, Backend.lastSmsCode("13812345678"));
		type(reg, R.id.pass_word, "abc123");
		click(reg, R.id.next_button);
		awaitStarted(RegisterSecondActivity.class);
		// These are the values CheckActivityTest seeds to imitate a registration: the pending
		// flag, phone and password.
		assertTrue(prefs().getBoolean("Is_Check", false));
		assertEquals("13812345678", prefs().getString("Phone", null));
		assertEquals("abc123", prefs().getString("Pass", null));
		assertNotNull(prefs().getString("USER_ID", null));
		assertEquals("https", Backend.scheme("api", "message"));
	}

	@Test
	public void agreementCheckboxGatesNextAndTheTermsPageComesFromTheServer() throws Exception {
		RegisterActivity reg = open(RegisterActivity.class);
		CheckBox agree = (CheckBox) reg.findViewById(R.id.chek_deal);
		// The checkbox starts checked; one click unchecks it and disables next.
		agree.performClick();
		assertFalse(reg.findViewById(R.id.next_button).isEnabled());
		agree.performClick();
		assertTrue(reg.findViewById(R.id.next_button).isEnabled());

		click(reg, R.id.deal);
		DealActivity deal = follow(reg);
		// The terms page is the URL the WebView was last told to load; the test fetches it and
		// looks for the agreement title.
		String url = shadowOf((WebView) deal.findViewById(R.id.webview)).getLastLoadedUrl();
		assertEquals("http://data.estate-portal.example/general_deal.html", url);
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("经纪人注册协议"));
		}
	}

	@Test
	public void badPhoneEmptyCodeAndPasswordLengthAreRefusedOnTheirFields() throws Exception {
		RegisterActivity reg = open(RegisterActivity.class);
		// 178 is refused here as an invalid number, though the forgotten-password screen lets 17x
		// through.
		type(reg, R.id.register_phone, "17812345678");
		click(reg, R.id.timeButton);
		assertEquals("请输入正确的手机号", error(reg, R.id.register_phone));
		type(reg, R.id.register_phone, "13812345678");
		// With a valid phone and no code, the code field is checked before the password.
		click(reg, R.id.next_button);
		assertEquals("验证码不能为空", error(reg, R.id.register_phoneCode));
		type(reg, R.id.register_phoneCode, "123456");
		type(reg, R.id.pass_word, "12345");
		click(reg, R.id.next_button);
		assertEquals("密码长度不能低于6位", error(reg, R.id.pass_word));
		type(reg, R.id.pass_word, "1234567890123");
		click(reg, R.id.next_button);
		assertEquals("密码长度不能超过12位", error(reg, R.id.pass_word));
	}

	@Test
	public void registeredOrKnownPhoneGetsItsDialogAndAWrongCodeTheServersMsg() throws Exception {
		RegisterActivity reg = open(RegisterActivity.class);
		type(reg, R.id.register_phone, "13800000000");
		click(reg, R.id.timeButton);
		// A fully registered phone offers to log in, and accepting opens LoginActivity.
		awaitDialog("该手机号已经注册，是否直接登录？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitStarted(LoginActivity.class);

		// The same RegisterActivity is used again; it did not finish when login opened.
		type(reg, R.id.register_phone, "13800000001");
		click(reg, R.id.timeButton);
		awaitDialog("你已注册，设置密码即可登录").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// A phone known but without a password is sent to SettingPassActivity with that phone as
		// its Phone extra.
		assertEquals("13800000001", awaitStarted(SettingPassActivity.class).getStringExtra("Phone"));

		type(reg, R.id.register_phone, "13812345678");
		type(reg, R.id.register_phoneCode, "000");
		type(reg, R.id.pass_word, "abc123");
		click(reg, R.id.next_button);
		awaitToast("验证码错误或已过期");
	}
}
