package com.evrilix.app.storeactive;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evrilix.app.AppTestBase;
import com.evrilix.app.R;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.store.StoreDetailsActivity;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/** What the store, activity, message, coupon and card tests share: lists, rows, pages and their bridges. */
public abstract class StoreActiveTestBase extends AppTestBase {

	static final String SHINAN = "示例车服中心（市南店）";

	/** Taps the first row of the list that shows the text, as a user taps it, and returns its position. */
	protected static int clickRow(AbsListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			if (shows(row, text)) {
				list.performItemClick(row, i, adapter.getItemId(i));
				return i;
			}
		}
		fail("no row shows " + text);
		return -1;
	}

	/** Whether the view or one of its visible children shows the text. */
	protected static boolean shows(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof ViewGroup && !(view instanceof AbsListView)) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The texts that the list's rows show in the view with the id. */
	protected static List<String> column(ListView list, int id) {
		List<String> out = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			TextView text = (TextView) adapter.getView(i, null, list).findViewById(id);
			if (text != null) {
				out.add(text.getText().toString());
			}
		}
		return out;
	}

	/** The page at the address, as a WebView that loaded it gets it from the server stand-in. */
	protected static String fetch(String url) throws Exception {
		try (InputStream in = new URL(new URI(url.replace(" ", "%20")).toASCIIString()).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}

	/** The address the WebView with the id loaded last. */
	protected static String loadedUrl(android.app.Activity activity, int id) {
		return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
	}

	/** Calls a method of a JavaScript bridge that the screen added to its WebView, as the page's script does. */
	protected static void callBridge(android.app.Activity activity, int webId, String name, String method, Object... args) throws Exception {
		Object bridge = shadowOf((WebView) activity.findViewById(webId)).getJavascriptInterface(name);
		assertNotNull("no bridge " + name, bridge);
		for (Method m : bridge.getClass().getMethods()) {
			if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
				m.setAccessible(true);
				m.invoke(bridge, args);
				return;
			}
		}
		fail("bridge " + name + " has no " + method);
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static ListView storeTab(MainActivity main) {
		main.findViewById(R.id.linearlayout_home_menu_store).performClick();
		idle();
		return (ListView) main.findViewById(R.id.xlistview_fragment_store_storelist);
	}

	/** Opens the store from the Store tab and waits for its page. */
	protected StoreDetailsActivity openStore(MainActivity main, final String name) throws Exception {
		final ListView list = storeTab(main);
		waitUntil("store list", () -> column(list, R.id.textview_item_fragment_home_storecollect_store_name).contains(name));
		clickRow(list, name);
		StoreDetailsActivity details = next(main, StoreDetailsActivity.class);
		final TextView title = (TextView) details.findViewById(R.id.textview_activivty_storedetails_store_name);
		waitUntil("store page", () -> title.getText().toString().equals(name));
		return details;
	}
}
