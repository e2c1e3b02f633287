package com.evrilix.app.core.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same list as core.view.listview.XListView, with its pull-to-refresh header added at once
 * (its users never call initHeadLoading).
 */
public class XListView extends com.evrilix.app.core.view.listview.XListView {

	public XListView(Context context) {
		super(context);
		initHeadLoading(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeadLoading(context);
	}
}
