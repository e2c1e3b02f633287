package com.evrilix.app.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.beans.Category_2;
import com.evrilix.app.pages.store.keep.XiaoBaoYangActivity;

import java.util.List;

public class BaoYangFenLeiTwoAdapter extends BaseAdapter {

	private Context context;
	private List<Category_2> data;
	/**
	 * Received from BaoYangFenLeiAdapter and only forwarded as intent extras.
	 */
	private String store_id, xx;
	
	public BaoYangFenLeiTwoAdapter(Context context, List<Category_2> data, String store_id,String xx) {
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.baoyang2, null);
			viewHolder = new ViewHolder();
			// Looked up once per inflated view and reused through the tag on later binds.
			viewHolder.category_name_3 = (TextView) convertView.findViewById(R.id.category_name_3);
		
			convertView.setTag(viewHolder);
		} else {

			viewHolder = (ViewHolder) convertView.getTag();

		}
		
		viewHolder.category_name_3.setText(data.get(position).getcategory_name2());
		// The listener is set again on every bind. It captures the final position, so a recycled
		// view always opens the item it currently shows.
		viewHolder.category_name_3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intentx = new Intent(context,XiaoBaoYangActivity.class);
				// The category id is sent under the key "brand_id".
				intentx.putExtra("brand_id", data.get(position).getId());
				intentx.putExtra("store_id", store_id);
				intentx.putExtra("xx", xx);
				context.startActivity(intentx);
				

				
			}
		});


		return convertView;
	}

	class ViewHolder {

		private TextView category_name_3;

	}
}
