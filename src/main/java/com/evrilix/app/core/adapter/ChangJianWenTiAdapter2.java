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
 * 类功能描述:常见问题列表适配器
 * A plain list of FAQ articles. Each row map holds the article's "title" and "id" as Strings; only
 * the title is shown, the screens read the id themselves when a row is tapped.
 */
public class ChangJianWenTiAdapter2 extends BaseAdapter {

	private Context context;
	private List<Map<String, Object>> data;

	public ChangJianWenTiAdapter2(Context context, List<Map<String, Object>> data) {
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.me_help_item, null);
			viewHolder = new ViewHolder();
			viewHolder.wenti_title = (TextView) convertView.findViewById(R.id.wenti_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.wenti_title.setText((String) data.get(position).get("title"));
		return convertView;
	}

	class ViewHolder {
		private TextView wenti_title;
	}
}
