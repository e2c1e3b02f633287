package com.evrilix.app.core.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The two-page container of the store goods page: a {@link ScrollViewContainer}.
 */
public class ScrollViewContainerxx extends ScrollViewContainer {

	public ScrollViewContainerxx(Context context) {
		super(context);
	}

	public ScrollViewContainerxx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
