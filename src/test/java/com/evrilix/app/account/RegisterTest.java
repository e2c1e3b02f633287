/*
 * Exercises registration and forgotten-password reset against the test server. Codes come from
 * server.smsCode, either typed into a field or delivered through receiveSms. receiveSms builds an
 * SMS broadcast, so the app's own SMS handling has to fill the code field. Success is judged by
 * the screen closing and the toast, then by what the login screen or stored token shows
 * afterwards. Failure cases check that the screen stays open and nothing changed.
 */
package com.evrilix.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.ui.ForgetActivity;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.RegisterAgreementActivity;
import com.evrilix.app.core.ui.RegisteredActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Register with an SMS code (filled in from the SMS) and reset a forgotten password. */
public class RegisterTest extends AccountTestBase {

	@Test
	public void registerWithTheCodeFromTheSmsThenTheMineTabShowsTheNewUser() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.linearlayout_home_menu_mine).performClick();
		// With nobody logged in, tapping the Mine tab leads to LoginActivity, where the register
		// link is.
		LoginActivity login = next(main, LoginActivity.class);
		login.findViewById(R.id.textview_activity_login_registered).performClick();
		RegisteredActivity register = next(login, RegisteredActivity.class);
		((EditText) register.findViewById(R.id.edittext_activity_registered_phonenumber)).setText("13912345678");
		register.findViewById(R.id.textview_activity_registered_getverificationcode).performClick();
		waitUntil("code sent", () -> "短信验证码已发送！".equals(ShadowToast.getTextOfLatestToast()));
		String code = server.smsCode("13912345678");
		// The message wraps the code in the app's expected wording; the next assertion shows the
		// code field was filled from this text alone.
		receiveSms("【示例汽服】亲爱的会员，您的验证码是" + code + "。如非本人操作，请忽略本短信");
		EditText codeField = (EditText) register.findViewById(R.id.edittext_activity_registered_verificationcode);
		assertEquals(code, codeField.getText().toString());
		((EditText) register.findViewById(R.id.edittext_activity_registered_password)).setText("abcdef");
		((EditText) register.findViewById(R.id.edittext_activity_registered_password_again)).setText("abcdef");
		register.findViewById(R.id.textview_activity_registered_registered).performClick();
		// Registration finishes the activity on success, so isFinishing is the signal that ends
		// the wait.
		waitUntil("registered", register::isFinishing);
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		// Robolectric does not pass an activity result back by itself, so the register result is
		// handed to the login screen by hand; with it, LoginActivity must finish too.
		shadowOf(login).receiveResult(register.getIntent(), shadowOf(register).getResultCode(), null);
		assertTrue(login.isFinishing());
		TextView nickname = (TextView) tapMine(main).getView().findViewById(R.id.textview_fragment_mine_nickname);
		// A new user's nickname is built from the last four digits of the phone, so 13912345678
		// gives 车主5678.
		assertEquals("车主5678", nickname.getText().toString());
	}

	@Test
	public void anSmsInOtherWordsFillsNothingIn() throws Exception {
		RegisteredActivity register = openRegistration();
		// A message holding a six-digit number in other wording must leave the code field empty.
		receiveSms("您的快递已到，取件码是123456");
		assertEquals("", ((EditText) register.findViewById(R.id.edittext_activity_registered_verificationcode)).getText().toString());
	}

	@Test
	public void anAlreadyRegisteredPhoneIsRefused() throws Exception {
		RegisteredActivity register = openRegistration();
		((EditText) register.findViewById(R.id.edittext_activity_registered_phonenumber)).setText("13800000000");
		register.findViewById(R.id.textview_activity_registered_getverificationcode).performClick();
		// This number is already seeded, yet a code is still sent, so the refusal has to come at
		// the register step.
		waitUntil("code sent", () -> server.smsCode("13800000000") != null);
		((EditText) register.findViewById(R.id.edittext_activity_registered_verificationcode)).setText(server.smsCode("13800000000"));
		((EditText) register.findViewById(R.id.edittext_activity_registered_password)).setText("abcdef");
		((EditText) register.findViewById(R.id.edittext_activity_registered_password_again)).setText("abcdef");
		register.findViewById(R.id.textview_activity_registered_registered).performClick();
		waitUntil("refused", () -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
		// The screen stays open and no token is stored, so the failed attempt logged nobody in.
		assertFalse(register.isFinishing());
		assertEquals("", DataRequest.getValueByKey(app, "token"));
	}

	@Test
	public void theAgreementShowsItsPage() throws Exception {
		RegisteredActivity register = openRegistration();
		register.findViewById(R.id.textview_activity_registered_html5).performClick();
		RegisterAgreementActivity agreement = next(register, RegisterAgreementActivity.class);
		WebView page = (WebView) agreement.findViewById(R.id.webview_activity_registeragreement_content);
		// The agreement screen loads a bundled asset; the asset is then read to check it holds the
		// agreement title.
		assertEquals("file:///android_asset/aaa.html", shadowOf(page).getLastLoadedUrl());
		try (InputStream in = app.getAssets().open("aaa.html")) {
			ByteArrayOutputStream html = new ByteArrayOutputStream();
			in.transferTo(html);
			assertTrue(html.toString("UTF-8").contains("用户注册协议"));
		}
	}

	@Test
	public void forgottenPasswordIsResetAndOnlyTheNewOneLogsIn() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.linearlayout_home_menu_mine).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		login.findViewById(R.id.textview_activity_login_forget_password).performClick();
		ForgetActivity forget = next(login, ForgetActivity.class);
		((EditText) forget.findViewById(R.id.edittext_activity_forget_phonenumber)).setText("13800000000");
		forget.findViewById(R.id.textview_activity_forget_getverificationcode).performClick();
		waitUntil("code sent", () -> "短信验证码已发送！".equals(ShadowToast.getTextOfLatestToast()));
		// The SMS fills the reset screen's code field the same way as on registration; that field
		// is never typed by hand here.
		receiveSms("【示例汽服】亲爱的会员，您的验证码是" + server.smsCode("13800000000") + "。如非本人操作，请忽略本短信");
		((EditText) forget.findViewById(R.id.edittext_activity_forget_password)).setText("654321");
		((EditText) forget.findViewById(R.id.edittext_activity_registered_password_again)).setText("654321");
		forget.findViewById(R.id.textview_activity_forget_submit).performClick();
		// The reset screen closes on success, and the password-changed toast must be the latest
		// one.
		waitUntil("reset", forget::isFinishing);
		assertEquals("修改密码成功！", ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.edittext_activity_login_phonenumber)).setText("13800000000");
		((EditText) login.findViewById(R.id.edittext_activity_login_password)).setText("123456");
		// The login screen is still open behind the reset screen, so both passwords are tried on
		// it: the old one must fail and the new one must log in.
		login.findViewById(R.id.textview_activity_login_login).performClick();
		waitUntil("old password refused", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) login.findViewById(R.id.edittext_activity_login_password)).setText("654321");
		login.findViewById(R.id.textview_activity_login_login).performClick();
		waitUntil("logged in", login::isFinishing);
	}

	@Test
	public void aWrongCodeLeavesThePasswordAsItWas() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.linearlayout_home_menu_mine).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		login.findViewById(R.id.textview_activity_login_forget_password).performClick();
		ForgetActivity forget = next(login, ForgetActivity.class);
		((EditText) forget.findViewById(R.id.edittext_activity_forget_phonenumber)).setText("13800000000");
		forget.findViewById(R.id.textview_activity_forget_getverificationcode).performClick();
		waitUntil("code sent", () -> server.smsCode("13800000000") != null);
		// Picks a code that cannot match: if the server's code is "000000" the test sends
		// "111111", otherwise "000000".
		String wrong = server.smsCode("13800000000").equals("000000") ? "111111" : "000000";
		((EditText) forget.findViewById(R.id.edittext_activity_forget_verificationcode)).setText(wrong);
		((EditText) forget.findViewById(R.id.edittext_activity_forget_password)).setText("654321");
		((EditText) forget.findViewById(R.id.edittext_activity_registered_password_again)).setText("654321");
		forget.findViewById(R.id.textview_activity_forget_submit).performClick();
		waitUntil("refused", () -> "验证码错误或已失效".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(forget.isFinishing());
		// The reset screen is closed by hand, then a normal login with the old password shows it
		// was left unchanged.
		forget.finish();
		logIn(main, "13800000000", "123456");
	}

	/**
	 * Shared path to the registration screen for tests that need nothing before it.
	 */
	private RegisteredActivity openRegistration() {
		MainActivity main = startApp();
		main.findViewById(R.id.linearlayout_home_menu_mine).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		login.findViewById(R.id.textview_activity_login_registered).performClick();
		return next(login, RegisteredActivity.class);
	}

	/** An SMS arriving on the phone (a GSM SMS-DELIVER in UCS-2), as the system broadcasts it. */
	private void receiveSms(String text) throws Exception {
		// The text becomes UTF-16BE, two bytes per character, and body.length is cast into the
		// last header byte, so a 35-character message gives 70 there.
		byte[] body = text.getBytes("UTF-16BE");
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		pdu.write(new byte[] { 0x00, 0x04, 0x08, (byte) 0x81, 0x01, (byte) 0x96, 0x00, 0x00, 0x00, 0x08,
				0x61, 0x10, 0x10, 0x21, 0x43, 0x00, 0x23, (byte) body.length });
		pdu.write(body);
		Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// The pdus extra holds an array with one PDU, so the message arrives as a single part.
		sms.putExtra("pdus", new Object[] { pdu.toByteArray() });
		sms.putExtra("format", "3gpp");
		app.sendBroadcast(sms);
		// Idling the main looper runs the broadcast receiver and any UI updates before the caller
		// checks the code field.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
