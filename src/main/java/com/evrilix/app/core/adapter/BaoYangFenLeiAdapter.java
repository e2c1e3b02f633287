/*
 * Shows maintenance categories as a two-level list: each outer row puts a first-level category's
 * name in a header and fills a DynamicGridView below it with a BaoYangFenLeiTwoAdapter built over
 * that category's second-level items. store_id and xx are not used here; they are only handed to
 * every inner adapter, which sends them on when a cell is tapped. Rows are recycled through a
 * ViewHolder stored as the view's tag.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.Category_1;
import com.evrilix.app.core.widget.DynamicGridView;

import java.util.List;

public class BaoYangFenLeiAdapter extends BaseAdapter {

	private Context context;
	private List<Category_1> data;
	private String store_id;
	private String xx;

	public BaoYangFenLeiAdapter(Context context, List<Category_1> data,
			String store_id, String xx) {

		this.context = context;
		this.data = data;
		this.store_id = store_id;
		this.xx = xx;
	}

	// 返回所要显示的数据的条目数
	@Override
	public int getCount() {

		// data must be non-null, since size() is called on it directly; an empty list gives zero
		// rows.
		return data.size();
	}

	// 返回当前position(从0开始)所对应的item
	@Override
	public Object getItem(int position) {

		return data.get(position);
	}

	// 返回当前位置position所对应的id
	@Override
	public long getItemId(int position) {

		return position;
	}

	// 返回当前位置所显示的view,所要显示的内容已在参数中提供了
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view;
		ViewHolder viewHolder;
		// A layout is inflated only when there is no view to recycle; the ViewHolder attached with
		// setTag lets reused rows skip findViewById.
		if (convertView == null) {
			// 布局子类:baoyang3,是每个分组，每次循环显示一次
			view = LayoutInflater.from(context).inflate(R.layout.baoyang3, null);

			viewHolder = new ViewHolder();
			// 找到每个baoyang3的分类表头（保养类型）
			viewHolder.baoyang = (TextView) view.findViewById(R.id.baoyang);
			// 每个表头下内容（保养子目录）
			viewHolder.changjianwenti = (DynamicGridView) view
					.findViewById(R.id.changjianwenti);
			view.setTag(viewHolder);
		} else {
			view = convertView;
			viewHolder = (ViewHolder) view.getTag();
		}

		// 表头
		viewHolder.baoyang.setText(data.get(position)
				.getcategory_name1());

		// 给表头下的GV设置二级分类适配器
		BaoYangFenLeiTwoAdapter changJianWenTiAdapter1 = new BaoYangFenLeiTwoAdapter(
				context, data.get(position).getArticle(), store_id, xx);
		// A new inner adapter is built on every bind, recycled rows included. A reused grid
		// therefore always shows the current position's items, never those of the row it last
		// held.
		viewHolder.changjianwenti.setAdapter(changJianWenTiAdapter1);
		// 更新数据源适配器
		changJianWenTiAdapter1.notifyDataSetChanged();

		return view;
	}

	// 优化适配器
	class ViewHolder {
		private TextView baoyang;
		private DynamicGridView changjianwenti;
	}
}
