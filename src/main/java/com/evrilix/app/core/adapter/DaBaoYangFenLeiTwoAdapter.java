/*
 * Binds a list of Category_2 entries to rows of the baoyang2 layout, showing each entry's
 * getcategory_name2() text. Rows are recycled through a ViewHolder kept in the view's tag, and
 * every bind puts a fresh click listener on the text. A tap starts another TeHueiActivity for that
 * entry's id, then calls ss() on the activity that owns this adapter.
 */
package com.evrilix.app.core.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.Category_2;
import com.evrilix.app.core.ui.home.TeHueiActivity;

import java.util.List;

//全城特惠
public class DaBaoYangFenLeiTwoAdapter extends BaseAdapter {

	private TeHueiActivity activity;
	private List<Category_2> data;
	/**
	 * Only read and never reassigned in this class, so the "xx" extra built from it by
	 * Integer.toBinaryString is always the string "1".
	 */
	private int flag = 1;
	
	public DaBaoYangFenLeiTwoAdapter(TeHueiActivity activity, List<Category_2> data) {
		this.activity = activity;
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
		if(convertView==null){
			convertView = LayoutInflater.from(activity).inflate(R.layout.baoyang2, null);
			viewHolder = new ViewHolder();
			viewHolder.category_name_3 = (TextView)convertView.findViewById(R.id.category_name_3);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.category_name_3.setText(data.get(position).getcategory_name2());
		// Set on every bind, not only on inflate, so a recycled row's listener uses this row's
		// position instead of the one the view was first built for.
		viewHolder.category_name_3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String xx = Integer.toBinaryString(flag);
				Intent intent = new Intent(activity, TeHueiActivity.class);
				intent.putExtra("category_id", data.get(position).getId());
				intent.putExtra("xx", xx);
				activity.startActivity(intent);
				activity.ss();
			}
		});
		return convertView;
	}
	class ViewHolder{
		private TextView category_name_3;
	}
}
