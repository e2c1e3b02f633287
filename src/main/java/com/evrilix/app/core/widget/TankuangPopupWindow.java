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
 * 综合、销量、价格排序弹窗: the sort menu of a goods list, shown from the bottom. Each button goes
 * to the screen's listener, which dismisses the menu, then records the chosen sort type with
 * setSort() and showMenus() marks its button: "0" 综合排序 (btn_tag1), "2" 销量 (btn_man1), "3"
 * 价格 (btn_women1). The cancel button (btn_cancel1) reloads with sort type "1", which marks none.
 */
public class TankuangPopupWindow extends PopupWindow {

	private static final int COLOR_CHOSEN = 0xffff4b01;
	private static final int COLOR_NORMAL = 0xff333333;

	private View mMenuView;
	private Button btn_tag1, btn_man1, btn_women1, btn_cancel1;
	private String sort = "0";

	public TankuangPopupWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.tankuang_popupwindow, null);
		btn_tag1 = (Button) mMenuView.findViewById(R.id.btn_tag1);
		btn_man1 = (Button) mMenuView.findViewById(R.id.btn_man1);
		btn_women1 = (Button) mMenuView.findViewById(R.id.btn_women1);
		btn_cancel1 = (Button) mMenuView.findViewById(R.id.btn_cancel1);
		btn_tag1.setOnClickListener(itemsOnClick);
		btn_man1.setOnClickListener(itemsOnClick);
		btn_women1.setOnClickListener(itemsOnClick);
		btn_cancel1.setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so Back and a tap outside the menu close it.
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
		showMenus();
	}

	/** 当前排序方式 */
	public void setSort(String sort) {
		this.sort = sort;
	}

	/** Marks the button of the current sort type. */
	public void showMenus() {
		btn_tag1.setTextColor("0".equals(sort) ? COLOR_CHOSEN : COLOR_NORMAL);
		btn_man1.setTextColor("2".equals(sort) ? COLOR_CHOSEN : COLOR_NORMAL);
		btn_women1.setTextColor("3".equals(sort) ? COLOR_CHOSEN : COLOR_NORMAL);
	}
}
