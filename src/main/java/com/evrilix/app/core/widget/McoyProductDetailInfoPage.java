package com.evrilix.app.core.widget;

import android.content.Context;
import android.view.View;

/**
 * The top page of a {@link ScrollViewContainer}: the product summary. It is always at its start;
 * it is at its end when its view cannot scroll further down.
 */
public class McoyProductDetailInfoPage implements ScrollViewContainer.McoySnapPage {

	private View rootView;

	public McoyProductDetailInfoPage(Context context, View rootView) {
		this.rootView = rootView;
	}

	@Override
	public View getRootView() {
		return rootView;
	}

	@Override
	public boolean isAtTop() {
		return true;
	}

	@Override
	public boolean isAtBottom() {
		return !rootView.canScrollVertically(1);
	}
}
