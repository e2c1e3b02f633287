package com.evrilix.app.core.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The picture carousel of a goods page: a {@link SlideShowView}.
 */
public class SlideShowView_lunbo extends SlideShowView {

	public SlideShowView_lunbo(Context context) {
		super(context);
	}

	public SlideShowView_lunbo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
