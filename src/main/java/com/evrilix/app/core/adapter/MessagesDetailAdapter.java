/*
 * Binds a list of Messages to rows inflated from me_setting3_item. getView reuses a recycled row
 * through the ViewHolder stored as its tag, then fills the title, detail text and date, and shows
 * or hides the unread mark.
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
 * 类功能描述:消息详情列表
 * The messages of one group: title, text and date. An unread message (readFlag "0") carries the
 * "未读" mark.
 */
public class MessagesDetailAdapter extends BaseAdapter {

	private Context context;
	private List<Messages> data;

	public MessagesDetailAdapter(Context context, List<Messages> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// data must not be null. The list is kept as given, so changes to it show once
		// notifyDataSetChanged is called.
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
		// A new row is inflated and its four text views are looked up once. Later binds of a
		// recycled row read them back from the tag instead of searching the layout again.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.me_setting3_item, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.weidu = (TextView) convertView.findViewById(R.id.weidu);
			viewHolder.message_detail = (TextView) convertView.findViewById(R.id.message_detail);
			viewHolder.create_date = (TextView) convertView.findViewById(R.id.create_date);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Messages messages = data.get(position);
		viewHolder.title.setText(messages.getTitle());
		viewHolder.message_detail.setText(messages.getMessage_detail());
		viewHolder.create_date.setText(messages.getCreate_date());
		// Both branches set visibility because the row may be recycled from a message with the
		// other flag. Any readFlag other than "0", including null, hides the mark.
		if ("0".equals(messages.getReadFlag())) {
			viewHolder.weidu.setVisibility(View.VISIBLE);
		} else {
			viewHolder.weidu.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		private TextView title;
		private TextView weidu;
		private TextView message_detail;
		private TextView create_date;
	}
}
