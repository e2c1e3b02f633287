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
 * 下拉选择框的列表: each row is a map and shows its "nameString". The list given to refreshData is
 * kept, not copied, so the caller's later changes show at the next refresh.
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

	/** Told the position of the row tapped. */
	public static interface IOnItemSelectListener {
		void onItemClick(int pos);
	}

	private Context mContext;
	private List<Map<String, Object>> mObjects = new ArrayList<Map<String, Object>>();

	public AbstractSpinerAdapter(Context context) {
		mContext = context;
	}

	/** Shows these rows; selIndex is the caller's chosen row. */
	public void refreshData(List<Map<String, Object>> objects, int selIndex) {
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
		viewHolder.mTextView.setText(mObjects.get(pos).get("nameString").toString());
		return convertView;
	}

	class ViewHolder {
		private TextView mTextView;
	}
}
