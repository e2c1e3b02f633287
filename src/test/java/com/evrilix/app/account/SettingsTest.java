/*
 * Checks the settings screen reached from the Mine tab, and the Mine tab's hotline, after a
 * logged-in start. openMine stores the started MainActivity in main and openSettings builds on it,
 * so one of them must run before main is read.
 */
package com.evrilix.app.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.fragment.MineFragment;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.mine.AboutUsActivity;
import com.evrilix.app.core.ui.mine.SettingActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The settings screen opened from the Mine tab, and the Mine tab's hotline. */
public class SettingsTest extends AccountTestBase {

	private MainActivity main;

	private void openMine() throws Exception {
		main = startApp();
		logIn(main, "13800000000", "123456");
		tapMine(main);
	}

	private SettingActivity openSettings() throws Exception {
		openMine();
		// Reached through MineFragment.self, the fragment that tapMine has just shown.
		MineFragment.self.getView().findViewById(R.id.textview_fragment_mine_setup).performClick();
		return next(main, SettingActivity.class);
	}

	@Test
	public void logOutReturnsToTheHomeTabAndTheMineTabAsksToLogInAgain() throws Exception {
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.textview_activity_setup_exit).performClick();
		// Logging out must select the home tab; after that the settings screen is finishing and
		// the stored token is empty.
		waitUntil("home tab", () -> main.findViewById(R.id.linearlayout_home_menu_homepage).isSelected());
		assertTrue(settings.isFinishing());
		assertEquals("", DataRequest.getValueByKey(app, "token"));
		main.findViewById(R.id.linearlayout_home_menu_mine).performClick();
		// With the token gone, tapping the Mine tab again must open the log-in screen.
		next(main, LoginActivity.class);
	}

	@Test
	public void clearCacheFeedbackUpdateAndAbout() throws Exception {
		SettingActivity settings = openSettings();
		settings.findViewById(R.id.linearlayout_activity_setup_clear).performClick();
		assertEquals("清除缓存成功！", ShadowToast.getTextOfLatestToast());
		settings.findViewById(R.id.linearlayout_activity_setup_opinion).performClick();
		assertEquals("此版本不提供意见反馈", ShadowToast.getTextOfLatestToast());
		// MainActivity has asked the server for its version (1), which is the installed one
		waitUntil("version", () -> !DataRequest.getValueByKey(app, "version_code").equals(""));
		// The update check compares against the stored version_code, so the wait above has to come
		// first.
		settings.findViewById(R.id.linearlayout_activity_setup_update).performClick();
		assertEquals("已经是最新版本了哦", ShadowToast.getTextOfLatestToast());
		settings.findViewById(R.id.linearlayout_activity_setup_about).performClick();
		AboutUsActivity about = next(settings, AboutUsActivity.class);
		assertEquals("当前版本：1.0", ((TextView) about.findViewById(R.id.textview_actvity_aboutus_versions)).getText().toString());
	}

	@Test
	public void hotlineOpensTheDialler() throws Exception {
		openMine();
		MineFragment.self.getView().findViewById(R.id.textview_fragment_mine_customerservice).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL only opens the dialler with the number filled in; the test checks the number
		// in the intent's data.
		assertEquals("tel:4000000000", dial.getDataString());
	}
}
