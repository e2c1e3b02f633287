/*
 * Drives the profile screen end to end against the test server. Each test logs a seeded user in
 * through openProfile, acts on MyInformationActivity with Robolectric clicks and shadow dialogs,
 * and waits for the app's toast before checking anything. It then checks both the screen and the
 * server, usually by logging in again with serverPost. Server checks read raw response strings,
 * matching either a status prefix such as "2000 " or a JSON fragment of the user record.
 */
package com.evrilix.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.fragment.MineFragment;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.mine.MyInformationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

/** The profile screen opened from the Mine tab's edit icon. */
public class ProfileTest extends AccountTestBase {

	/**
	 * Assigned by openProfile, which uses it as the activity the profile screen is expected to
	 * start from.
	 */
	private MainActivity main;

	/** Logs in, opens the Mine tab and taps its edit icon. */
	private MyInformationActivity openProfile(String mobile) throws Exception {
		main = startApp();
		logIn(main, mobile, "123456");
		tapMine(main).getView().findViewById(R.id.imageview_fragment_mine_edit).performClick();
		// next is given the expected class, so a tap that opens some other screen fails here and
		// the caller gets a typed MyInformationActivity.
		return next(main, MyInformationActivity.class);
	}

	private String mineNickname() {
		// Reads through the static MineFragment.self on each call, so it sees whichever Mine
		// fragment is current rather than a view captured earlier.
		return ((TextView) MineFragment.self.getView().findViewById(R.id.textview_fragment_mine_nickname)).getText().toString();
	}

	@Test
	public void newNicknameIsSavedAndTheMineTabShowsIt() throws Exception {
		MyInformationActivity info = openProfile("13800000000");
		info.findViewById(R.id.imageview_activity_myinformation_edit_account).performClick();
		// The nickname editor is a dialog, so its field and submit button are looked up on the
		// latest shown dialog, not on the activity.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edittext_activity_myinformation_popupwindow_nickname)).setText("老王");
		dialog.findViewById(R.id.textview_activity_myinformation_popupwindow_submit).performClick();
		// Waiting on the success toast lets the network round trip finish; the nickname label is
		// only checked after the app reports success.
		waitUntil("renamed", () -> "修改昵称成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("老王", ((TextView) info.findViewById(R.id.textview_activity_myinformation_nickname)).getText().toString());
		// Going back must make the Mine tab reload the nickname, so the wait polls mineNickname
		// until it shows the new value.
		info.findViewById(R.id.linearlayout_back).performClick();
		waitUntil("Mine tab refreshed", () -> "老王".equals(mineNickname()));
		// A fresh login response must carry the new nickname, which shows the change reached the
		// server and was not only shown locally.
		assertTrue(serverPost("/client/v1001/auth/login.jhtml", "user_mobile", "13800000000", "user_password", "123456")
				.contains("\"user_nickname\":\"老王\""));
	}

	@Test
	public void phoneIsChangedWithTheCodeSentToTheNewNumber() throws Exception {
		MyInformationActivity info = openProfile("13800000000");
		info.findViewById(R.id.imageview_activity_myinformation_editphone).performClick();
		((EditText) info.findViewById(R.id.edittext_acitivity_myinformation_newphone)).setText("13911112222");
		info.findViewById(R.id.textview_activity_myinformation_get_verification_code).performClick();
		// The code is read from the test server's record for the new number, so no real SMS is
		// needed; the wait covers the request still being in flight.
		waitUntil("code sent", () -> server.smsCode("13911112222") != null);
		((EditText) info.findViewById(R.id.edittext_acitivity_myinformation_message_verification_code)).setText(server.smsCode("13911112222"));
		info.findViewById(R.id.textview_activity_myinformation_verify).performClick();
		waitUntil("changed", () -> "修改手机号成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("13911112222", ((TextView) info.findViewById(R.id.textview_activity_myinformation_phone)).getText().toString());
		// Logging in with the new number and the unchanged password must succeed, which the "2000
		// " status prefix of the response marks.
		assertTrue(serverPost("/client/v1001/auth/login.jhtml", "user_mobile", "13911112222", "user_password", "123456").startsWith("2000 "));
	}

	@Test
	public void passwordChangeNeedsTheOldPassword() throws Exception {
		MyInformationActivity info = openProfile("13800000000");
		info.findViewById(R.id.imageview_activity_myinformation_editpassword).performClick();
		((EditText) info.findViewById(R.id.edittext_acitivity_myinformation_old_password)).setText("000000");
		((EditText) info.findViewById(R.id.edittext_acitivity_myinformation_new_password)).setText("abcdef");
		((EditText) info.findViewById(R.id.edittext_acitivity_myinformation_new_password_again)).setText("abcdef");
		// The first attempt uses a wrong old password on purpose; the app must refuse it with a
		// toast and leave the password as it was.
		info.findViewById(R.id.textview_activity_myinformation_pwd_verify).performClick();
		waitUntil("refused", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) info.findViewById(R.id.edittext_acitivity_myinformation_old_password)).setText("123456");
		// Only the old-password field was corrected; both new-password fields still hold the
		// earlier input.
		info.findViewById(R.id.textview_activity_myinformation_pwd_verify).performClick();
		waitUntil("changed", () -> "修改密码成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The new password now logs in, so the change was stored on the server.
		assertTrue(serverPost("/client/v1001/auth/login.jhtml", "user_mobile", "13800000000", "user_password", "abcdef").startsWith("2000 "));
	}

	@Test
	public void avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
		MyInformationActivity info = openProfile("13800000000");
		info.findViewById(R.id.roundedimageview_activity_myinformation_user_image).performClick();
		AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the chooser is the entry that starts a gallery pick, as the ACTION_GET_CONTENT
		// check below confirms.
		shadowOf(chooser).clickOnItem(1);
		IntentForResult gallery = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		// Returning a content URI as the gallery result makes the activity start the crop step
		// next.
		shadowOf(info).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// the crop screen writes the picture where it was told to
		Uri out = crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// Ten fixed bytes are written as the picture; only their count is compared after the
		// upload, so their content is never checked.
		byte[] picture = { (byte) 0xff, (byte) 0xd8, (byte) 0xff, (byte) 0xe0, 1, 2, 3, 4, (byte) 0xff, (byte) 0xd9 };
		// The path comes from the URI the activity put in EXTRA_OUTPUT, so the bytes land where
		// the activity will look for the cropped picture.
		try (FileOutputStream file = new FileOutputStream(out.getPath())) {
			file.write(picture);
		}
		// An OK crop result with an empty intent is what starts the upload.
		shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
		waitUntil("uploaded", () -> "上传成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The uploaded image's URL is read back from the app's local store under user_image.
		String image = DataRequest.getValueByKey(app, "user_image");
		try (InputStream in = new URL(image).openStream()) {
			// Fetching that URL must return as many bytes as were written, ten here.
			assertEquals(picture.length, in.readAllBytes().length);
		}
		// The server's login response must carry the same image URL, so the profile record was
		// updated as well.
		assertTrue(serverPost("/client/v1001/auth/login.jhtml", "user_mobile", "13800000000", "user_password", "123456")
				.contains("\"user_image\":\"" + image + "\""));
	}

	@Test
	public void weChatIsUnbound() throws Exception {
		// A different seeded account is used because this one starts with WeChat bound, as the
		// label assertion checks.
		MyInformationActivity info = openProfile("13800000001");
		TextView weChat = (TextView) info.findViewById(R.id.textview_activity_myinformation_userhaswechat);
		assertEquals("微信已绑定", weChat.getText().toString());
		weChat.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.textview_submit).performClick();
		waitUntil("unbound", () -> "微信解绑成功！".equals(ShadowToast.getTextOfLatestToast()));
		// After the success toast, the locally stored user_hasWechat flag must read "0".
		assertEquals("0", DataRequest.getValueByKey(app, "user_hasWechat"));
		// A WeChat login with the old union id must now get a response starting "3001 ", the
		// status this test expects once the binding is gone.
		assertTrue(serverPost("/client/v1001/wechat/wechat_login.jhtml", "wechat_unionid", "wx-union-0001").startsWith("3001 "));
	}

	@Test
	public void expiredTokenOpensLogIn() throws Exception {
		MyInformationActivity info = openProfile("13800000000");
		// Overwrites the token saved at login, so the next request carries this value instead; the
		// test expects that request to be refused.
		DataRequest.saveValueByKey(app, "token", "0123456789abcdef0123456789abcdef");
		info.findViewById(R.id.imageview_activity_myinformation_edit_account).performClick();
		// Submitting the nickname dialog unchanged is enough to send a request with that token.
		ShadowDialog.getLatestDialog().findViewById(R.id.textview_activity_myinformation_popupwindow_submit).performClick();
		// Polls until the profile screen has started another activity, then requires it to be
		// LoginActivity.
		waitUntil("log-in screen", () -> shadowOf(info).peekNextStartedActivity() != null);
		next(info, LoginActivity.class);
		// The app must also clear the stored token, leaving an empty string.
		assertEquals("", DataRequest.getValueByKey(app, "token"));
	}
}
