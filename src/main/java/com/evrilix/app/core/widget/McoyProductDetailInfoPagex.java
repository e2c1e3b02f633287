package com.evrilix.app.core.widget;

import android.content.Context;
import android.view.View;

/**
 * The top page of a {@link ScrollViewContainerx}: a {@link McoyProductDetailInfoPage}.
 */
public class McoyProductDetailInfoPagex extends McoyProductDetailInfoPage {

	public McoyProductDetailInfoPagex(Context context, View rootView) {
		super(context, rootView);
	}
}
