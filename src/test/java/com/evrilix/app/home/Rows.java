package com.evrilix.app.home;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

/** What the rows of a list show, and tapping the row that shows a text. */
final class Rows {
	private Rows() {
	}

	/** The text of the view textId in each row. */
	static List<String> texts(AdapterView<?> list, int textId) {
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
		}
		return texts;
	}

	/** Taps the first row that shows the text. */
	static void tap(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (shows(list.getAdapter().getView(i, null, list), text)) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		assertTrue("no row shows " + text, false);
	}

	static boolean has(AdapterView<?> list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (shows(list.getAdapter().getView(i, null, list), text)) {
				return true;
			}
		}
		return false;
	}

	private static boolean shows(View v, String text) {
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return true;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (shows(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
