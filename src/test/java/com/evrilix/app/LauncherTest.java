package com.evrilix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.WelcomeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LauncherTest extends AppTestBase {

	@Test
	public void firstRunShowsTheGuideAndItsLastPageOpensTheMainScreen() throws Exception {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		startCacheService();
		ViewPager pages = (ViewPager) welcome.findViewById(R.id.viewpager_activity_welcome_vp);
		assertEquals(4, pages.getAdapter().getCount());
		pages.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		TextView next = (TextView) welcome.findViewById(R.id.textview_activity_welcome_next);
		assertTrue(next.performClick());
		waitUntil("main screen", () -> shadowOf(welcome).peekNextStartedActivity() != null);
		MainActivity main = next(welcome, MainActivity.class);
		assertEquals("1", DataRequest.getValueByKey(app, "welcomeFlag"));
		assertTrue(welcome.isFinishing());
		assertEquals(View.VISIBLE, main.findViewById(R.id.linearlayout_home_menu_homepage).getVisibility());
	}

	@Test
	public void laterRunsGoStraightToTheMainScreen() throws Exception {
		MainActivity main = startApp();
		assertTrue(MainActivity.self == main);
	}
}
