package com.evrilix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.evrilix.app.cache.service.CacheService;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.WelcomeActivity;
import com.evrilix.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * The app under Robolectric against the server stand-in on this machine's loopback address: the serverIp
 * setting points at it before the launcher runs.
 */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {
	protected StubServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = new StubServer(0);
		server.start();
		DataRequest.saveValueByKey(app, "serverIp", server.getServerIp());
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Starts the app from its launcher as a returning user (guide pages seen) and returns the main screen. */
	protected MainActivity startApp() {
		DataRequest.saveValueByKey(app, "welcomeFlag", "1");
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		startCacheService();
		return next(welcome, MainActivity.class);
	}

	/** Creates the CacheService that an activity asked for, as the system would. */
	protected void startCacheService() {
		Intent service = shadowOf(app).getNextStartedService();
		assertNotNull("CacheService was not started", service);
		assertEquals(CacheService.class.getName(), service.getComponent().getClassName());
		Robolectric.buildService(CacheService.class, service).create().startCommand(0, 1);
	}

	/** The activity that {@code from} started last, which must be a {@code cls}, created and resumed. */
	protected <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull(cls.getSimpleName() + " was not started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Runs the main looper, its clock moving with real time, until the condition holds (requests run on other threads), for up to 15 s. */
	protected void waitUntil(String what, Callable<Boolean> condition) throws Exception {
		long end = System.nanoTime() + 15000000000L;
		while (System.nanoTime() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out waiting: " + what);
	}

	/** Logs in through the log-in screen that the Mine tab opens while logged out, and waits until that screen has closed. */
	protected void logIn(MainActivity main, String mobile, String password) throws Exception {
		main.findViewById(R.id.linearlayout_home_menu_mine).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		((EditText) login.findViewById(R.id.edittext_activity_login_phonenumber)).setText(mobile);
		((EditText) login.findViewById(R.id.edittext_activity_login_password)).setText(password);
		login.findViewById(R.id.textview_activity_login_login).performClick();
		waitUntil("log-in screen closed", login::isFinishing);
	}
}
