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
 * The menu of a favourite goods row, shown from the bottom: delete the favourite, see the goods, or
 * cancel. Every button goes to the row's listener, which dismisses the menu first.
 */
public class GoodsCollectionPopupWindow extends PopupWindow {

	private View mMenuView;
	private Button delete_collection;
	private Button check_detail;
	private Button goods_collection_cancel;

	public GoodsCollectionPopupWindow(Activity context, OnClickListener itemsOnClick) {
		super(context);
		mMenuView = LayoutInflater.from(context).inflate(R.layout.goods_collection_popupwindow, null);
		delete_collection = (Button) mMenuView.findViewById(R.id.delete_collection);
		delete_collection.setOnClickListener(itemsOnClick);
		check_detail = (Button) mMenuView.findViewById(R.id.check_detail);
		check_detail.setOnClickListener(itemsOnClick);
		goods_collection_cancel = (Button) mMenuView.findViewById(R.id.goods_collection_cancel);
		goods_collection_cancel.setOnClickListener(itemsOnClick);
		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so Back and a tap outside the menu close it.
		this.setFocusable(true);
		this.setBackgroundDrawable(new ColorDrawable(0xb0000000));
	}
}
