package com.evrilix.app.core.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.AbstractSpinerRefundAdapter;
import com.evrilix.app.core.adapter.NormalSpinerRefundAdapter;

import java.util.List;

/**
 * 下拉选择框 of the refund form (the reasons): a list dropped under its anchor. A tap closes it
 * and tells the listener the row's position.
 */
public class SpinerPopRefundWindow extends PopupWindow implements OnItemClickListener {

	private Context mContext;
	private ListView mListView;
	private NormalSpinerRefundAdapter mAdapter;
	private AbstractSpinerRefundAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinerPopRefundWindow(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public void setItemListener(AbstractSpinerRefundAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	private void init() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.spiner_window_layout, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable, so Back and a tap outside the list close it.
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(0x00));
		mListView = (ListView) view.findViewById(R.id.spiner_listview);
		mAdapter = new NormalSpinerRefundAdapter(mContext);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
	}

	/** Shows these rows, selIndex marking the chosen one. */
	public void refreshData(List<String> list, int selIndex) {
		if (list != null && selIndex != -1) {
			mAdapter.refreshData(list, selIndex);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		dismiss();
		if (mItemSelectListener != null) {
			mItemSelectListener.onItemClick(pos);
		}
	}
}
