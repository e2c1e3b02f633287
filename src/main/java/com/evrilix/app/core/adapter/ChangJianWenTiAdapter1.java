package com.evrilix.app.core.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.Question;
import com.evrilix.app.core.ui.user.help.Me_help3Activity;

import java.util.List;

/**
 * 类功能描述:常见问题分类下的问题适配器
 * The questions of one FAQ category, in the grid of a ChangJianWenTiAdapter row. A tapped
 * question opens its article in Me_help3Activity, the question id going under the "id" extra.
 */
public class ChangJianWenTiAdapter1 extends BaseAdapter {

	private Context context;
	private List<Question> data;

	public ChangJianWenTiAdapter1(Context context, List<Question> data) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.me_help_item, null);
			viewHolder = new ViewHolder();
			viewHolder.wenti_title = (TextView) convertView.findViewById(R.id.wenti_title);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.wenti_title.setText(data.get(position).getTitle());
		// Set on every bind so the captured position matches the question now shown.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, Me_help3Activity.class);
				intent.putExtra("id", data.get(position).getId());
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		private TextView wenti_title;
	}
}
