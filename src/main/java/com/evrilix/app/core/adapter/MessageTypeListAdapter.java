/*
 * Lists Messages beans as rows with a title, latest detail, date and an unread-count badge. The
 * badge is hidden for a null, empty or "0" count, and because rows are recycled its visibility is
 * set on every bind.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.Messages;

import java.util.List;

/**
 * 类功能描述:消息分类列表
 * One row per message group: its title, the latest message and its date, and the group's
 * message_count as a badge, hidden when it is "0" or empty.
 */
public class MessageTypeListAdapter extends BaseAdapter {

	private Context context;
	/**
	 * The list must not be null, because getCount reads its size without a guard.
	 */
	private List<Messages> data;

	public MessageTypeListAdapter(Context context, List<Messages> data) {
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
			// Inflated with no parent, so the row root uses the list's default layout params.
			convertView = LayoutInflater.from(context).inflate(R.layout.me_setting2_item, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.message_count = (TextView) convertView.findViewById(R.id.message_count);
			viewHolder.message_detail = (TextView) convertView.findViewById(R.id.message_detail);
			viewHolder.create_date = (TextView) convertView.findViewById(R.id.create_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The bean is read once and used for every field of the row.
		Messages messages = data.get(position);
		viewHolder.title.setText(messages.getTitle());
		viewHolder.message_detail.setText(messages.getMessage_detail());
		viewHolder.create_date.setText(messages.getCreate_date());
		String count = messages.getMessage_count();
		// For example "3" shows a badge reading 3, while null, "" or "0" hide it; the check
		// compares text, so "00" would still show.
		if (count == null || count.equals("") || count.equals("0")) {
			viewHolder.message_count.setVisibility(View.GONE);
		} else {
			// VISIBLE is set again because a recycled row may have hidden the badge.
			viewHolder.message_count.setVisibility(View.VISIBLE);
			viewHolder.message_count.setText(count);
		}
		return convertView;
	}

	/**
	 * Caches the four text views of one row.
	 */
	class ViewHolder {
		private TextView title;
		private TextView message_count;
		private TextView message_detail;
		private TextView create_date;
	}
}
