package com.evrilix.app.core.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The two-page container of the goods pages: a {@link ScrollViewContainer}.
 */
public class ScrollViewContainerx extends ScrollViewContainer {

	public ScrollViewContainerx(Context context) {
		super(context);
	}

	public ScrollViewContainerx(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
