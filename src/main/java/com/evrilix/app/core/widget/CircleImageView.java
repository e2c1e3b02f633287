package com.evrilix.app.core.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The round avatar of the member centre: the app's {@link com.evrilix.app.core.view.CircleImageView}.
 */
public class CircleImageView extends com.evrilix.app.core.view.CircleImageView {

	public CircleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
