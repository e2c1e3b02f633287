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
 * The kind filter of the card shop, shown from the bottom. Each button goes to the screen's
 * listener, which dismisses the menu, then records the chosen type with setSort() and
 * showMenus() marks its button: "0" 全部 (btnall), "1" 储值卡 (btn_tag1), "2" 次卡 (btn_man1).
 */
public class VehiclePopupWindow extends PopupWindow {

	private static final int COLOR_CHOSEN = 0xffff4b01;
	private static final int COLOR_NORMAL = 0xff333333;

	private View mMenuView;
	private Button btnall, btn_tag1, btn_man1;
	private String sort = "0";

	public VehiclePopupWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.vehicle_popupwindow, null);
		btnall = (Button) mMenuView.findViewById(R.id.btnall);
		btn_tag1 = (Button) mMenuView.findViewById(R.id.btn_tag1);
		btn_man1 = (Button) mMenuView.findViewById(R.id.btn_man1);
		btnall.setOnClickListener(itemsOnClick);
		btn_tag1.setOnClickListener(itemsOnClick);
		btn_man1.setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so Back and a tap outside the menu close it.
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		showMenus();
	}

	/** 当前类型 */
	public void setSort(String sort) {
		this.sort = sort;
	}

	/** Marks the button of the current type. */
	public void showMenus() {
		btnall.setTextColor("0".equals(sort) ? COLOR_CHOSEN : COLOR_NORMAL);
		btn_tag1.setTextColor("1".equals(sort) ? COLOR_CHOSEN : COLOR_NORMAL);
		btn_man1.setTextColor("2".equals(sort) ? COLOR_CHOSEN : COLOR_NORMAL);
	}
}
