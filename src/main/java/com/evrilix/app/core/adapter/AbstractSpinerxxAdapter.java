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
import java.util.Map;

/**
 * 类功能描述:下拉选择框 (SpinerPopWindowxx) 的适配器
 * Rows are maps; each shows its "nameString", the chosen one in the accent colour.
 */
public class AbstractSpinerxxAdapter extends BaseAdapter {

	/** Told the position of the row picked in the drop-down. */
	public static interface IOnItemSelectListener {
		public void onItemClick(int pos);
	}

	private Context mContext;
	private List<Map<String, Object>> mObjects = new ArrayList<Map<String, Object>>();
	private int mSelectItem = 0;
	private LayoutInflater mInflater;

	public AbstractSpinerxxAdapter(Context context) {
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
	}

	/** Shows these rows; selIndex is the chosen row. */
	public void refreshData(List<Map<String, Object>> objects, int selIndex) {
		mObjects = objects;
		mSelectItem = selIndex;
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
			convertView = mInflater.inflate(R.layout.spiner_itemxx_layout, null);
			viewHolder = new ViewHolder();
			viewHolder.mTextView = (TextView) convertView.findViewById(R.id.spiner_itemxx_text);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.mTextView.setText(String.valueOf(mObjects.get(pos).get("nameString")));
		viewHolder.mTextView.setTextColor(pos == mSelectItem ? 0xffff4b01 : 0xff333333);
		return convertView;
	}

	public static class ViewHolder {
		public TextView mTextView;
	}
}
