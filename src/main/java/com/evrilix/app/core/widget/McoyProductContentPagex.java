package com.evrilix.app.core.widget;

import android.content.Context;
import android.view.View;

/**
 * The bottom page of a {@link ScrollViewContainerx}: a {@link McoyProductContentPage}.
 */
public class McoyProductContentPagex extends McoyProductContentPage {

	public McoyProductContentPagex(Context context, View rootView) {
		super(context, rootView);
	}
}
