/*
 * Shows a list of first-level categories. Each row holds a title and a nested DynamicGridView that
 * lists that category's second-level entries through BaoYangFenLeiTwoAdapter. store_id and xx are
 * not used here and are passed unchanged into every child adapter.
 */
package com.evrilix.app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.beans.Category_1;
import com.evrilix.app.widget.DynamicGridView;

import java.util.List;

public class BaoYangFenLeiAdapter extends BaseAdapter {

	private Context context;
	private List<Category_1> data;
	/**
	 * Kept only so that each child adapter can pass them to the screen a tapped entry opens.
	 */
	private String store_id,xx;

	public BaoYangFenLeiAdapter(Context context, List<Category_1> data,String store_id,String xx) {
		this.context = context;
		this.data = data;
		this.store_id =  store_id;
		this.xx = xx;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids change if the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		// The holder is built only when a view is first inflated. Recycled views reuse the holder
		// stored in their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.baoyang3, null);
			viewHolder = new ViewHolder();
			viewHolder.baoyang = (TextView) convertView
					.findViewById(R.id.baoyang);
			viewHolder.changjianwenti = (DynamicGridView) convertView
					.findViewById(R.id.changjianwenti);

			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();

		}
		
		viewHolder.baoyang.setText(data.get(position).getcategory_name1());
		// A new child adapter is made on every bind, because a recycled row may now show a
		// different category's articles.
		BaoYangFenLeiTwoAdapter changJianWenTiAdapter = new BaoYangFenLeiTwoAdapter(context, data.get(position).getArticle(), store_id,xx);
		viewHolder.changjianwenti.setAdapter(changJianWenTiAdapter);
		changJianWenTiAdapter.notifyDataSetChanged();

		return convertView;
	}

	class ViewHolder {

		private TextView baoyang;
		private DynamicGridView changjianwenti;
	}
}
