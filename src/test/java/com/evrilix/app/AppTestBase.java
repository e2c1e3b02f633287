package com.evrilix.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.evrilix.app.cache.service.CacheService;
import com.evrilix.app.cache.util.CodeUtils;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.WelcomeActivity;
import com.evrilix.stubserver.StubServer;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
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

	/**
	 * Lets the requests still running (the tabs load on their own) end against this test's server, so that no
	 * late answer reaches the next test, then stops the server.
	 */
	@After
	public void stopServer() throws Exception {
		do {
			waitUntil("the app's requests to end", () -> !appThreadRunning());
			// an answer handed on last may start the next request
			shadowOf(Looper.getMainLooper()).idle();
		} while (appThreadRunning());
		server.stop();
	}

	private static boolean appThreadRunning() {
		for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			if (t.getKey() == Thread.currentThread()) {
				continue;
			}
			if (t.getKey().getClass().getName().startsWith("com.evrilix.app.")) {
				return true;
			}
			for (StackTraceElement frame : t.getValue()) {
				if (frame.getClassName().startsWith("com.evrilix.app.")) {
					return true;
				}
			}
		}
		return false;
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
		logInAt(main, mobile, password);
	}

	/** Logs in on the log-in screen that {@code from} started, and waits until that screen has closed. */
	protected void logInAt(Activity from, String mobile, String password) throws Exception {
		LoginActivity login = next(from, LoginActivity.class);
		((EditText) login.findViewById(R.id.edittext_activity_login_phonenumber)).setText(mobile);
		((EditText) login.findViewById(R.id.edittext_activity_login_password)).setText(password);
		assertTrue(login.findViewById(R.id.textview_activity_login_login).performClick());
		waitUntil("log-in screen closed", login::isFinishing);
	}

	/** The text of a TextView of the activity. */
	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Posts to the server stand-in as the app does (the parameters as encrypted JSON in the form field data) and
	 * returns the reply's code, a space and its decrypted data.
	 */
	protected String serverPost(String path, String... keysAndValues) throws Exception {
		JsonObject params = new JsonObject();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			params.addProperty(keysAndValues[i], keysAndValues[i + 1]);
		}
		HttpURLConnection c = (HttpURLConnection) new URL(server.getServerIp() + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(("data=" + URLEncoder.encode(CodeUtils.encryptInfo(params.toString()), "UTF-8")).getBytes("UTF-8"));
		}
		String body;
		try (InputStream in = c.getInputStream()) {
			body = new String(in.readAllBytes(), "UTF-8");
		}
		JsonObject reply = JsonParser.parseString(body).getAsJsonObject();
		return reply.get("code").getAsString() + " " + CodeUtils.decryptInfo(reply.get("data").getAsString());
	}

	/** serverPost's decrypted data; fails unless the reply code is 2000. For arranging server state in tests. */
	protected JsonObject serverCall(String path, String... keysAndValues) throws Exception {
		String reply = serverPost(path, keysAndValues);
		assertTrue(reply, reply.startsWith("2000 "));
		return JsonParser.parseString(reply.substring(5)).getAsJsonObject();
	}

	/** Logs the user in at the server and keeps what LoginActivity keeps after a login (the app is then logged in). */
	protected String logIn(String mobile, String password) throws Exception {
		JsonObject user = serverCall("/client/v1001/auth/login.jhtml", "user_mobile", mobile, "user_password", password,
				"platform_type", "1");
		for (String key : new String[] { "user_unionid", "user_nickname", "user_image", "user_mobile", "user_hasWechat",
				"user_register_date", "user_group", "token", "is_parallel_imports" }) {
			DataRequest.saveValueByKey(app, key, user.has(key) && !user.get(key).isJsonNull() ? user.get(key).getAsString() : "");
		}
		return user.get("token").getAsString();
	}

	/** The user comes back to the activity when the screens it started have closed: it pauses and resumes again. */
	protected void comeBackTo(Activity activity) {
		Instrumentation instrumentation = ShadowInstrumentation.getInstrumentation();
		instrumentation.callActivityOnPause(activity);
		instrumentation.callActivityOnResume(activity);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
