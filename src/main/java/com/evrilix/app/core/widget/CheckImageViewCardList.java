package com.evrilix.app.core.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tick box of a card list row: a {@link CheckImageView}.
 */
public class CheckImageViewCardList extends CheckImageView {

	public CheckImageViewCardList(Context context) {
		super(context);
	}

	public CheckImageViewCardList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
