/*
 * Measures the grid with an AT_MOST height of Integer.MAX_VALUE >> 2, so it is as tall as all its
 * rows and never scrolls by itself; the width spec passes through unchanged.
 */
package com.evrilix.app.core.view.conflictlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 显示全部行的GridView,用在ScrollView里不再自己滚动
 */
public class ShowAllGridView extends GridView {

	public ShowAllGridView(Context context) {
		super(context);
	}

	public ShowAllGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ShowAllGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// MeasureSpec uses the top two bits for the mode, so the size is shifted down to fit the
		// remaining bits.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
