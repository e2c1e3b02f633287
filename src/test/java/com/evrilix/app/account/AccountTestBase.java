package com.evrilix.app.account;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evrilix.app.AppTestBase;
import com.evrilix.app.R;
import com.evrilix.app.core.fragment.MineFragment;
import com.evrilix.app.core.ui.MainActivity;

import org.junit.After;

/** The account tests' common steps. */
public abstract class AccountTestBase extends AppTestBase {

	/** Taps the Mine tab of a logged-in user and waits until it shows. */
	protected MineFragment tapMine(MainActivity main) throws Exception {
		main.findViewById(R.id.linearlayout_home_menu_mine).performClick();
		waitUntil("Mine tab", () -> MineFragment.self != null && MineFragment.self.isVisible());
		return MineFragment.self;
	}

	/**
	 * Lets the requests still running (the tabs load on their own) end against this test's server, so that no
	 * late answer reaches the next test. Runs before AppTestBase stops the server.
	 */
	@After
	public void letRequestsEnd() throws Exception {
		do {
			waitUntil("the app's requests to end", () -> !appThreadRunning());
			// an answer handed on last may start the next request
			shadowOf(Looper.getMainLooper()).idle();
		} while (appThreadRunning());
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
}
