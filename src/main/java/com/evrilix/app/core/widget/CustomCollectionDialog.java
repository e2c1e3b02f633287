package com.evrilix.app.core.widget;

import android.content.Context;

import com.evrilix.app.R;

/**
 * The prompt of the favourite goods list (e.g. "clear all favourites?"): a {@link CustomDialog}.
 */
public class CustomCollectionDialog extends CustomDialog {

	public CustomCollectionDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder extends CustomDialog.Builder {

		public Builder(Context context) {
			super(context);
		}

		@Override
		protected CustomDialog newDialog(Context context) {
			return new CustomCollectionDialog(context, R.style.custom_dialog);
		}
	}
}
