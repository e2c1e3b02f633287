package com.evrilix.app.core.widget;

import android.content.Context;
import android.view.View;

/**
 * The bottom page of a {@link ScrollViewContainerxx}: a {@link McoyProductContentPage}.
 */
public class McoyProductContentPagexx extends McoyProductContentPage {

	public McoyProductContentPagexx(Context context, View rootView) {
		super(context, rootView);
	}
}
