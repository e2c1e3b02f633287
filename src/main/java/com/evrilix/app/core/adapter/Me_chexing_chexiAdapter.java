/*
 * Shows one name per row from maps of brand data. getItem returns the whole map, so the brand_id
 * that is not on screen can still be reached through the selected item.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;

import java.util.List;
import java.util.Map;

/**
 * 类功能描述:车型选择列表 (品牌、车系、车型)
 * Each row is a map with "brand_id" and "brand_name"; the row shows the name.
 */
public class Me_chexing_chexiAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> data;

	public Me_chexing_chexiAdapter(Context context, List<Map<String, Object>> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// The list must not be null; there is no guard here.
		return data.size();
	}

	@Override
	public Object getItem(int i) {
		return data.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			// Inflated with no parent, so the row root uses the list's default layout params.
			view = LayoutInflater.from(context).inflate(R.layout.me_chexing_chexi_item, null);
			viewHolder = new ViewHolder();
			viewHolder.brand_name = (TextView) view.findViewById(R.id.brand_name);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// The value is cast to String, so a non-String brand_name throws ClassCastException.
		viewHolder.brand_name.setText((String) data.get(position).get("brand_name"));
		return view;
	}

	/**
	 * Caches the single name view of one row.
	 */
	class ViewHolder {
		private TextView brand_name;
	}
}
