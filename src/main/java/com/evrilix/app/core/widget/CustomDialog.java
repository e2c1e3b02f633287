/*
 * Builder keeps the texts and listeners. create() inflates dialog_custom, fills it in and sets it
 * as the content of the dialog returned by newDialog, which subclasses override to supply their
 * own dialog class.
 */
package com.evrilix.app.core.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evrilix.app.R;

/**
 * 自定义提示框: a title, a message and up to two buttons, built with {@link Builder}. A button is
 * shown only when the builder was given its text; a tap calls its listener with the dialog, and
 * the listener decides whether to dismiss it.
 */
public class CustomDialog extends android.app.Dialog {

	public CustomDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		/** The dialog to fill; subclasses give their own kind. */
		protected CustomDialog newDialog(Context context) {
			return new CustomDialog(context, R.style.custom_dialog);
		}

		public CustomDialog create() {
			// Created first and made final so the button handlers can pass this same dialog to
			// their listeners.
			final CustomDialog dialog = newDialog(context);
			View layout = LayoutInflater.from(context).inflate(R.layout.dialog_custom, null);
			((TextView) layout.findViewById(R.id.title)).setText(title);
			((TextView) layout.findViewById(R.id.message)).setText(message);
			Button positiveButton = (Button) layout.findViewById(R.id.positiveButton);
			// Only a null text hides the button; an empty string still shows it.
			if (positiveButtonText != null) {
				positiveButton.setText(positiveButtonText);
				positiveButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// With no listener, a tap does nothing and the dialog stays open.
						if (positiveButtonClickListener != null) {
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					}
				});
			} else {
				positiveButton.setVisibility(View.GONE);
			}
			Button negativeButton = (Button) layout.findViewById(R.id.negativeButton);
			// The negative button follows the same rules as the positive one.
			if (negativeButtonText != null) {
				negativeButton.setText(negativeButtonText);
				negativeButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						if (negativeButtonClickListener != null) {
							negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					}
				});
			} else {
				negativeButton.setVisibility(View.GONE);
			}
			// Each create call builds a new dialog from the builder's current values.
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
