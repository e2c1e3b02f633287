/*
 * Checks both ways the app can start. The first run goes through the four-page guide to the main
 * screen and stores welcomeFlag. A later run as a logged-in user goes straight to MainActivity,
 * selects each of the five tabs in turn and waits for the home feed from the stub server. next and
 * startCacheService each take the next started activity or service, so they are called in the
 * order the app starts them.
 */
package com.evrilix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

public class LauncherTest extends AppTestBase {

	@Test
	public void firstRunShowsTheGuideAndItsLastPageOpensTheMainScreen() throws Exception {
		// This test does not go through startApp, so welcomeFlag is not set beforehand and the
		// guide shows.
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		startCacheService();
		ViewPager pages = (ViewPager) welcome.findViewById(R.id.viewpager_activity_welcome_vp);
		assertEquals(4, pages.getAdapter().getCount());
		// Index 3 is the last of the 4 pages, the page where the next button leads on.
		pages.setCurrentItem(3);
		// Runs the page-change work posted to the main looper before the button is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		TextView next = (TextView) welcome.findViewById(R.id.textview_activity_welcome_next);
		assertTrue(next.performClick());
		// The main screen is not started at the moment of the tap, so the test polls for it rather
		// than reading it at once.
		waitUntil("main screen", () -> shadowOf(welcome).peekNextStartedActivity() != null);
		MainActivity main = next(welcome, MainActivity.class);
		assertEquals("1", DataRequest.getValueByKey(app, "welcomeFlag"));
		assertTrue(welcome.isFinishing());
		assertEquals(View.VISIBLE, main.findViewById(R.id.linearlayout_home_menu_homepage).getVisibility());
	}

	/**
	 * The start as a returning user: the main screen, each tab showing its fragment; it leaves a picture of the
	 * home tab and its visible texts in target/ (main-screen.png, main-screen.txt).
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void laterRunsGoStraightToTheMainScreenWithItsFiveTabs() throws Exception {
		// Logs in at the server before the launch, so the app starts logged in and the Mine tab
		// shows the nickname view checked below.
		logIn("13800000000", "123456");
		MainActivity main = startApp();
		// MainActivity.self must refer to the instance that next just created.
		assertTrue(MainActivity.self == main);
		int[][] tabs = {
				{ R.id.linearlayout_home_menu_store, R.id.textview_fragment_store_title_name },
				{ R.id.linearlayout_home_menu_active, R.id.xlistview_fragment_active_list },
				{ R.id.linearlayout_home_menu_find, R.id.linearlayout_fragment_find_dispost },
				{ R.id.linearlayout_home_menu_mine, R.id.textview_fragment_mine_nickname },
				{ R.id.linearlayout_home_menu_homepage, R.id.textview_fragment_home_location } };
		// Each pair is a tab button and a view that only its fragment shows. The list ends with
		// the home tab, so that tab is the one drawn and read below.
		for (int[] tab : tabs) {
			assertTrue(main.findViewById(tab[0]).performClick());
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(main.findViewById(tab[0]).isSelected());
			assertTrue(main.findViewById(tab[1]).isShown());
		}
		TextView city = (TextView) main.findViewById(R.id.textview_fragment_home_location);
		// The feed is requested on other threads, and waitUntil keeps the main looper running
		// until its text appears.
		waitUntil("home feed", () -> visibleTexts(main.getWindow().getDecorView()).contains("春节期间门店营业时间调整公告"));
		assertEquals("青岛市", city.getText().toString());

		View screen = main.getWindow().getDecorView();
		// The bitmap matches the decor view's size. Drawing real pixels depends on the NATIVE
		// graphics mode set on this test.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		new File("target").mkdirs();
		try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		String texts = visibleTexts(screen);
		Files.write(Paths.get("target/main-screen.txt"), texts.getBytes("UTF-8"));
		System.out.println("main screen (target/main-screen.png), visible texts:\n" + texts);
	}

	/**
	 * Walks the tree depth-first and collects one line per shown, non-empty TextView, which
	 * includes buttons and edit boxes. Children of a ViewGroup are always visited, and each one is
	 * tested with isShown on its own.
	 */
	private static String visibleTexts(View view) {
		StringBuilder texts = new StringBuilder();
		if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(((TextView) view).getText()).append('\n');
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.append(visibleTexts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts.toString();
	}
}
