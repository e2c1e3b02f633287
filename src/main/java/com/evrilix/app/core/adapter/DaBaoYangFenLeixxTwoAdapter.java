/*
 * Binds Category_2 entries to baoyang2 rows showing getcategory_name2(), recycling rows through a
 * ViewHolder stored as the view's tag. Tapping a row's text starts CheXingActivity with the
 * entry's id as "type_id" and its name as "type_name".
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.Category_2;
import com.evrilix.app.core.ui.store.keep.CheXingActivity;

import java.util.List;

//汽车保养
public class DaBaoYangFenLeixxTwoAdapter extends BaseAdapter {

	private Context context;
	private List<Category_2> data;
	
	public DaBaoYangFenLeixxTwoAdapter(Context context, List<Category_2> data) {
		this.context = context;
		this.data = data;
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
		// convertView is null only when the list has no row to reuse; then the layout is inflated
		// and its TextView is cached in a ViewHolder, so later binds skip findViewById.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.baoyang2, null);
			viewHolder = new ViewHolder();
			viewHolder.category_name_3 = (TextView)convertView.findViewById(R.id.category_name_3);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.category_name_3.setText(data.get(position).getcategory_name2());
		// Re-registered on each bind so the listener captures the position now shown; the entry's
		// id and name are read from data when the tap happens, not when the row is bound.
		viewHolder.category_name_3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, CheXingActivity.class);
				intent.putExtra("type_id", data.get(position).getId());
				intent.putExtra("type_name", data.get(position).getcategory_name2());
				context.startActivity(intent);
				
			}
		});
		
		return convertView;
	}
	class ViewHolder{
		private TextView category_name_3;
	}
}
