package com.evrilix.app.core.widget;

import android.content.Context;
import android.view.View;

/**
 * The bottom page of a {@link ScrollViewContainer}: the product details. It is at its start when
 * its view cannot scroll further up, and never at its end.
 */
public class McoyProductContentPage implements ScrollViewContainer.McoySnapPage {

	private View rootView;

	public McoyProductContentPage(Context context, View rootView) {
		this.rootView = rootView;
	}

	@Override
	public View getRootView() {
		return rootView;
	}

	@Override
	public boolean isAtTop() {
		return !rootView.canScrollVertically(-1);
	}

	@Override
	public boolean isAtBottom() {
		return false;
	}
}
