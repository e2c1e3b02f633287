package com.evrilix.app.core.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import com.evrilix.app.R;

/**
 * The question shown over a scanned order: verify it at the store, or cancel. Both buttons go to
 * the screen's listener, which dismisses the window first.
 */
public class OrderScanPopupWindow extends PopupWindow {

	private View mMenuView;
	private Button verification;
	private Button cancel;

	public OrderScanPopupWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.order_scan_popupwindow, null);
		verification = (Button) mMenuView.findViewById(R.id.verification);
		verification.setOnClickListener(itemsOnClick);
		cancel = (Button) mMenuView.findViewById(R.id.cancel);
		cancel.setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so Back and a tap outside the menu close it.
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
