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
 * The last step before a goods order is sent: pay for it, or change the appointment time. Both
 * buttons go to the screen's listener, which dismisses the window first.
 */
public class TimePopupWindow extends PopupWindow {

	private View mMenuView;
	private Button pay;
	private Button alter;

	public TimePopupWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.time_popupwindow, null);
		pay = (Button) mMenuView.findViewById(R.id.pay);
		pay.setOnClickListener(itemsOnClick);
		alter = (Button) mMenuView.findViewById(R.id.alter);
		alter.setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so Back and a tap outside the menu close it.
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
