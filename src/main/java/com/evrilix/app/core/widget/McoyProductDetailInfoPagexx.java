package com.evrilix.app.core.widget;

import android.content.Context;
import android.view.View;

/**
 * The top page of a {@link ScrollViewContainerxx}: a {@link McoyProductDetailInfoPage}.
 */
public class McoyProductDetailInfoPagexx extends McoyProductDetailInfoPage {

	public McoyProductDetailInfoPagexx(Context context, View rootView) {
		super(context, rootView);
	}
}
