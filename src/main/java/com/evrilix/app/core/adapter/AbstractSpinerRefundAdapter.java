package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框 of the refund form: the rows of SpinerPopRefundWindow, each showing its item's text
 * (in the row layout of the other drop-downs, spiner_item_layout).
 */
public abstract class AbstractSpinerRefundAdapter<T> extends BaseAdapter {

	/**
	 * Told the position of the row picked in the drop-down.
	 */
	public static interface IOnItemSelectListener {
		public void onItemClick(int pos);
	}

	private Context mContext;
	private List<T> mObjects = new ArrayList<T>();

	public AbstractSpinerRefundAdapter(Context context) {
		mContext = context;
	}

	/** Shows these rows; selIndex is the caller's chosen row. */
	public void refreshData(List<T> objects, int selIndex) {
		mObjects = objects;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mObjects.size();
	}

	@Override
	public Object getItem(int pos) {
		return mObjects.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.spiner_item_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.mTextView = (TextView) convertView.findViewById(R.id.textView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mTextView.setText(getItem(pos).toString());
		return convertView;
	}

	class ViewHolder {
		private TextView mTextView;
	}
}
