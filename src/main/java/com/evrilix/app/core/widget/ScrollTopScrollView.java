package com.evrilix.app.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that tells its listener, on every scroll, whether it is back at its top
 * (scrollTop) or somewhere below it (scrollMid).
 */
public class ScrollTopScrollView extends ScrollView {

	public interface ScrollTopListener {
		void scrollTop();

		void scrollMid();
	}

	private ScrollTopListener scrollTopListener;

	public ScrollTopScrollView(Context context) {
		super(context);
	}

	public ScrollTopScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScrollTopListener(ScrollTopListener scrollTopListener) {
		this.scrollTopListener = scrollTopListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollTopListener != null) {
			if (t <= 0) {
				scrollTopListener.scrollTop();
			} else {
				scrollTopListener.scrollMid();
			}
		}
	}
}
