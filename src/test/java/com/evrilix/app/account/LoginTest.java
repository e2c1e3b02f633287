/*
 * Each test starts from startApp, sometimes after a server-side logIn, and then drives the real
 * screens with clicks. Outcomes are checked in toasts, in the keys DataRequest keeps and in the
 * Mine tab's views. The WeChat cases post message 113 through weChatAnswers with a unionid that
 * the stub server either already has bound or does not, and then follow the screens LoginActivity
 * opens. A child screen's result is handed back with receiveResult, and SMS codes are read from
 * the stub server by phone number.
 */
package com.evrilix.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.BaseBean;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.bean.WxChatLoginBean;
import com.evrilix.app.core.fragment.MineFragment;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.RegisteredActivity;
import com.evrilix.app.core.ui.mine.BoundPhoneActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/**
 * Log in with phone and password, from the Mine tab and after a 4001 reply; WeChat log-in. WeChat is not
 * installed here and its OAuth server is outside, so the tests past the WeChat button hand the log-in screen the
 * answer that WeChat's access-token request gives (code 2000, message 1111, what 113), as its handler gets it.
 */
public class LoginTest extends AccountTestBase {

	@Test
	public void logInFromTheMineTabThenTheMineTabShowsTheUser() throws Exception {
		MainActivity main = startApp();
		// Taps the Mine tab, which opens log-in while the user is logged out, and waits until that
		// screen closes.
		logIn(main, "13800000000", "123456");
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(DataRequest.getValueByKey(app, "token").equals(""));
		// Every line Robolectric captured from the log is searched for the typed password.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse("the password is logged: " + item.msg, item.msg.contains("123456"));
		}
		// Pausing and resuming the main screen lets the Mine tab show the user who just logged in.
		comeBackTo(main);
		assertTrue(main.findViewById(R.id.linearlayout_home_menu_mine).isSelected());
		TextView nickname = (TextView) MineFragment.self.getView().findViewById(R.id.textview_fragment_mine_nickname);
		assertTrue(nickname.isShown());
		assertEquals("示例车主", nickname.getText().toString());
	}

	@Test
	public void afterAnExpiredSessionTheMineTabShowsTheUserWhoLogsInNext() throws Exception {
		// The first user logs in at the server before the launch, so the Mine tab can show their
		// nickname straight away.
		logIn("13800000000", "123456");
		MainActivity main = startApp();
		View mine = tapMine(main).getView();
		assertEquals("示例车主", ((TextView) mine.findViewById(R.id.textview_fragment_mine_nickname)).getText().toString());
		// Replaces the saved token with one the stub server never issued, so the next request is
		// answered as an expired session.
		DataRequest.saveValueByKey(app, "token", "0123456789abcdef0123456789abcdef");
		// The resume sends a request with that token, and its reply opens the log-in screen that
		// the next line waits for.
		comeBackTo(main);
		waitUntil("log-in screen", () -> shadowOf(main).peekNextStartedActivity() != null);
		// A second account logs in. The Mine view captured earlier is checked again below, so it
		// has to update in place.
		logInAt(main, "13800000001", "123456");
		comeBackTo(main);
		assertEquals("微信车主", ((TextView) mine.findViewById(R.id.textview_fragment_mine_nickname)).getText().toString());
		assertEquals("2016-03-01", ((TextView) mine.findViewById(R.id.textview_fragment_mine_registerdate)).getText().toString());
	}

	@Test
	public void carChosenBeforeLogInIsAddedToTheGarage() throws Exception {
		MainActivity main = startApp();
		// what ChooseCarPerfectInfoActivity keeps while logged out
		DataRequest.saveValueByKey(app, "car_category_id", "1111");
		DataRequest.saveValueByKey(app, "mileage", "12000");
		DataRequest.saveValueByKey(app, "time", "2015-05-01");
		DataRequest.saveValueByKey(app, "isDefault", "1");
		// Logging in with those car keys already saved makes the app add that car for the new
		// user, which the garage list on the server then shows.
		logIn(main, "13800000000", "123456");
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		// serverPost returns the code, a space and the decrypted JSON, so the checks below look
		// for substrings of the raw text.
		String garage = serverPost("/client/v1001/garage/list.jhtml", "token", DataRequest.getValueByKey(app, "token"));
		assertTrue(garage, garage.contains("\"car_category_id\":\"1111\""));
		assertTrue(garage, garage.contains("\"car_mileage\":\"12000\""));
	}

	@Test
	public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.linearlayout_home_menu_mine).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		((EditText) login.findViewById(R.id.edittext_activity_login_phonenumber)).setText("13800000000");
		((EditText) login.findViewById(R.id.edittext_activity_login_password)).setText("654321");
		login.findViewById(R.id.textview_activity_login_login).performClick();
		// The reply is handled off the main thread, so the test waits for the toast instead of
		// checking right after the click.
		waitUntil("error toast", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		// The token stays empty because startApp does not log in and the failed attempt saves
		// nothing.
		assertEquals("", DataRequest.getValueByKey(app, "token"));
	}

	@Test
	public void expiredTokenOnTheMineTabOpensLogIn() throws Exception {
		MainActivity main = startApp();
		// Only the token is set, and it is one the server does not know, so opening the Mine tab
		// leads to the expired-session path.
		DataRequest.saveValueByKey(app, "token", "0123456789abcdef0123456789abcdef");
		main.findViewById(R.id.linearlayout_home_menu_mine).performClick();
		waitUntil("log-in screen", () -> shadowOf(main).peekNextStartedActivity() != null);
		LoginActivity login = next(main, LoginActivity.class);
		assertTrue(login.getIntent().getBooleanExtra("isTokenError", false));
		assertEquals("用户信息已失效，请重新登录！", ShadowToast.getTextOfLatestToast());
		assertEquals("", DataRequest.getValueByKey(app, "token"));
		// After next has taken the log-in screen, nothing else was started, so log-in opened only
		// once.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void weChatButtonGetsThePublicAccountAndStaysWhileWeChatIsMissing() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.linearlayout_home_menu_mine).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		login.findViewById(R.id.imageview_activity_login_wxlogin).performClick();
		// Tapping the WeChat button fetches the public account from the server and saves its
		// secret and app id. The test waits on the secret.
		waitUntil("public account", () -> DataRequest.getValueByKey(app, "publicNum_secret").equals("stub-public-secret"));
		assertEquals("YOUR_WX_APP_ID", DataRequest.getValueByKey(app, "publicNum_appid"));
		// WeChat is not installed, so no sign-in starts: the spinner closes and the log-in screen stays
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(login.isFinishing());
		// No activity was started from the log-in screen.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void boundWeChatLogsIn() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.linearlayout_home_menu_mine).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		// The stub server already has this unionid bound to an account, so the answer alone logs
		// the user in.
		weChatAnswers(login, "wx-union-0001");
		waitUntil("logged in", login::isFinishing);
		assertEquals("登录成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("微信车主", DataRequest.getValueByKey(app, "user_nickname"));
		assertEquals("1", DataRequest.getValueByKey(app, "user_hasWechat"));
	}

	@Test
	public void newWeChatIsBoundToThePhoneAndLogsIn() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.linearlayout_home_menu_mine).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		// The stub server has no account bound to this unionid, so log-in opens the phone-binding
		// screen.
		weChatAnswers(login, "wx-union-new");
		waitUntil("bind screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		BoundPhoneActivity bind = next(login, BoundPhoneActivity.class);
		((EditText) bind.findViewById(R.id.edittext_activity_boundphone_phonenumber)).setText("13800000000");
		bind.findViewById(R.id.textview_activity_boundphone_getverificationcode).performClick();
		// smsCode stays null until the code request reaches the stub server, so the test polls for
		// it.
		waitUntil("SMS code", () -> server.smsCode("13800000000") != null);
		((EditText) bind.findViewById(R.id.edittext_activity_boundphone_verificationcode)).setText(server.smsCode("13800000000"));
		bind.findViewById(R.id.textview_activity_boundphone_submit).performClick();
		waitUntil("bound", bind::isFinishing);
		assertEquals("绑定成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("示例车主", DataRequest.getValueByKey(app, "user_nickname"));
		assertEquals("1", DataRequest.getValueByKey(app, "user_hasWechat"));
		// Passes the bind screen's result to the log-in screen by hand, which then finishes as
		// well.
		shadowOf(login).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), null);
		assertTrue(login.isFinishing());
	}

	@Test
	public void weChatBindOfAnUnregisteredPhoneOpensRegistration() throws Exception {
		MainActivity main = startApp();
		main.findViewById(R.id.linearlayout_home_menu_mine).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		weChatAnswers(login, "wx-union-new");
		waitUntil("bind screen", () -> shadowOf(login).peekNextStartedActivity() != null);
		BoundPhoneActivity bind = next(login, BoundPhoneActivity.class);
		((EditText) bind.findViewById(R.id.edittext_activity_boundphone_phonenumber)).setText("13900000000");
		bind.findViewById(R.id.textview_activity_boundphone_getverificationcode).performClick();
		waitUntil("SMS code", () -> server.smsCode("13900000000") != null);
		((EditText) bind.findViewById(R.id.edittext_activity_boundphone_verificationcode)).setText(server.smsCode("13900000000"));
		bind.findViewById(R.id.textview_activity_boundphone_submit).performClick();
		waitUntil("registration", () -> shadowOf(bind).peekNextStartedActivity() != null);
		RegisteredActivity register = next(bind, RegisteredActivity.class);
		assertTrue(register.getIntent().getBooleanExtra("isWxLogin", false));
		((EditText) register.findViewById(R.id.edittext_activity_registered_phonenumber)).setText("13900000000");
		register.findViewById(R.id.textview_activity_registered_getverificationcode).performClick();
		waitUntil("SMS code", () -> server.smsCode("13900000000") != null);
		((EditText) register.findViewById(R.id.edittext_activity_registered_verificationcode)).setText(server.smsCode("13900000000"));
		((EditText) register.findViewById(R.id.edittext_activity_registered_password)).setText("abcdef");
		((EditText) register.findViewById(R.id.edittext_activity_registered_password_again)).setText("abcdef");
		register.findViewById(R.id.textview_activity_registered_registered).performClick();
		waitUntil("registered", register::isFinishing);
		// Results are handed back in the order registration to bind to log-in, and each receiving
		// screen is expected to finish.
		shadowOf(bind).receiveResult(register.getIntent(), shadowOf(register).getResultCode(), null);
		assertTrue(bind.isFinishing());
		shadowOf(login).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), null);
		assertTrue(login.isFinishing());
		// The nickname comes from the stub server's default for a newly registered account.
		assertEquals("车主0000", DataRequest.getValueByKey(app, "user_nickname"));
	}

	/** What LoginActivity's handler gets from WeChat's access-token request for a WeChat user. */
	private void weChatAnswers(LoginActivity login, String unionid) {
		// Only the unionid changes between tests and decides which path log-in takes. The token
		// and openid values are fixed.
		WxChatLoginBean bean = new WxChatLoginBean();
		bean.setAccess_token("wx-access-token");
		bean.setOpenid("wx-open-new");
		bean.setUnionid(unionid);
		// The message is sent to LoginActivity's own handler with what 113 and a MessageDataBean
		// holding code 2000 and message 1111. sendToTarget only queues it, and it runs when the
		// main looper is next idled in waitUntil.
		Message msg = Message.obtain(login.handler, 113,
				new MessageDataBean("2000", "1111", Collections.<BaseBean> singletonList(bean)));
		msg.sendToTarget();
	}
}
