/*
 * Supplies the cells of the inner grid: each cell shows one second-level category name. Tapping a
 * cell opens XiaoBaoYangActivity with that item's getId() value plus the store_id and xx passed
 * down from BaoYangFenLeiAdapter. Cells are recycled through a ViewHolder stored as the view's
 * tag.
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
import com.evrilix.app.core.ui.store.keep.XiaoBaoYangActivity;

import java.util.List;

public class BaoYangFenLeiTwoAdapter extends BaseAdapter {

	private Context context;

	// 每个二级分类
	private List<Category_2> data;
	private String store_id;
	private String xx;

	/**
	 * 构造函数： context-上下文参数，data-二级分类数据，于构造函数中赋值
	 * 
	 * @param context
	 * @param data
	 * @param store_id
	 * @param xx
	 */
	public BaoYangFenLeiTwoAdapter(Context context, List<Category_2> data,String store_id,String xx) {
		this.context = context;
		this.data = data;
		this.store_id = store_id;
		this.xx = xx;

	}

	@Override
	public int getCount() {

		// The grid has exactly one cell per Category_2; a null list fails here rather than showing
		// an empty grid.
		return data.size();
	}

	@Override
	public Object getItem(int position) {

		return data.get(position);
	}

	// 返回当前position位置所对应的id
	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * 通过ViewHolder（内部类）对控件的查找只会进行一次
	 */
	// 返回当前位置所显示的view,所要显示的内容已在参数中提供了
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View view;
		ViewHolder viewHolder;
		// The layout is inflated only when no recycled view is given; otherwise the cached
		// TextView is taken from the tag.
		if (convertView == null) {
			view = LayoutInflater.from(context)
					.inflate(R.layout.baoyang2, null);

			viewHolder = new ViewHolder();
			viewHolder.category_name_3 = (TextView) view
					.findViewById(R.id.category_name_3);

			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}
		viewHolder.category_name_3.setText(data.get(position)
				.getcategory_name2());

		// The listener is set again on every bind, so a recycled cell never keeps the click target
		// of its earlier position. It captures the final position and reads data only when
		// clicked.
		viewHolder.category_name_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// 跳转至该二级分类对应的保养页面
				Intent intent = new Intent(context,XiaoBaoYangActivity.class);
				// The value from getId() travels under the key "brand_id", and store_id and xx are
				// forwarded unchanged.
				intent.putExtra("brand_id", data.get(position).getId());
				intent.putExtra("store_id", store_id);
				intent.putExtra("xx", xx);
				context.startActivity(intent);
			}
		});

		return view;
	}

	// 优化适配器
	class ViewHolder {
		private TextView category_name_3;

	}
}
