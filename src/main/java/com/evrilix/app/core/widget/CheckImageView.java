package com.evrilix.app.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.evrilix.app.R;

/**
 * A tick box drawn as an image. A tap does not change it by itself: it tells the listener the
 * state asked for, and the listener calls setIsCheck().
 */
public class CheckImageView extends ImageView {

	private boolean isCheck = false;
	private CheckImageViewOnClickListener listener;

	public CheckImageView(Context context) {
		super(context);
		init();
	}

	public CheckImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setIsCheck(false);
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(!isCheck);
				}
			}
		});
	}

	public void setOnCheckImageClickListener(CheckImageViewOnClickListener listener) {
		this.listener = listener;
	}

	public void setIsCheck(Boolean isCheck) {
		this.isCheck = isCheck;
		setImageResource(isCheck ? R.drawable.check_image_on : R.drawable.check_image_off);
	}
}
