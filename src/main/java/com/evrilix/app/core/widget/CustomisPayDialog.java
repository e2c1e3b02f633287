package com.evrilix.app.core.widget;

import android.content.Context;
import android.widget.Button;

import com.evrilix.app.R;

/**
 * The prompt that asks whether a payment went through: a {@link CustomDialog} whose builder keeps
 * its two buttons (positiveButton, negativeButton) so the screen can switch them off while it
 * checks the answer with the server, and whose dialog can be made impossible to cancel
 * (setIsCancel).
 */
public class CustomisPayDialog extends CustomDialog {

	public CustomisPayDialog(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder extends CustomDialog.Builder {
		/** The buttons of the dialog last created. */
		public Button positiveButton;
		public Button negativeButton;
		private CustomDialog dialog;

		public Builder(Context context) {
			super(context);
		}

		@Override
		protected CustomDialog newDialog(Context context) {
			return new CustomisPayDialog(context, R.style.custom_dialog);
		}

		@Override
		public CustomDialog create() {
			dialog = super.create();
			positiveButton = (Button) dialog.findViewById(R.id.positiveButton);
			negativeButton = (Button) dialog.findViewById(R.id.negativeButton);
			return dialog;
		}

		/** Whether Back or a tap outside may close the dialog last created. */
		public void setIsCancel(boolean isCancel) {
			if (dialog != null) {
				dialog.setCancelable(isCancel);
				dialog.setCanceledOnTouchOutside(isCancel);
			}
		}
	}
}
