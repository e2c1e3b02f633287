package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evrilix.app.R;
import com.evrilix.app.core.widget.uploadimage.ImageItem;

import java.util.List;

/**
 * 类功能描述:评价/退货上传图片
 * The picked pictures, each shown by its reduced bitmap, followed by one "add" cell. The add cell
 * sits at position list.size(), which is how the screens tell it from a picture.
 */
public class OrderEvaluationGVAdapter extends BaseAdapter {

	private Context context;
	private List<ImageItem> data;

	public OrderEvaluationGVAdapter(Context context, List<ImageItem> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		return data.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position < data.size() ? data.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.order_evaluation_gv_item, null);
			viewHolder = new ViewHolder();
			viewHolder.item_grida_image = (ImageView) convertView.findViewById(R.id.item_grida_image);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		if (position == data.size()) {
			// 添加图片
			viewHolder.item_grida_image.setImageResource(R.drawable.icon_addpic_unfocused);
		} else {
			viewHolder.item_grida_image.setImageBitmap(data.get(position).getBitmap());
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView item_grida_image;
	}
}
