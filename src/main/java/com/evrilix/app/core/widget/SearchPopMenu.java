package com.evrilix.app.core.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evrilix.app.R;

/**
 * The search kind menu (goods / stores / activities): the labels in a list dropped under the
 * anchor. The screen's item listener gets the label's position and dismisses the menu.
 */
public class SearchPopMenu extends PopupWindow {

	private ListView listView;

	public SearchPopMenu(Context context, String[] labels) {
		super(context);
		View view = LayoutInflater.from(context).inflate(R.layout.search_popmenu, null);
		listView = (ListView) view.findViewById(R.id.popmenu_listview);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, labels));
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so Back and a tap outside the menu close it.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00));
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
}
