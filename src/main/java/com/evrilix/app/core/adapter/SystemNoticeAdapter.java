package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.SystemNoticeBean;

import java.util.List;

/**
 * Binds SystemNoticeBean entries to message rows, each showing a title, content, creation date and
 * an unread marker. Rows are recycled through a ViewHolder kept in the view's tag. The marker's
 * visibility comes from the notice's msg_state, which must be non-null because equals is called on
 * it.
 */
public class SystemNoticeAdapter extends BaseAdapter {

	/**
	 * A null list counts as empty in getCount, but getItem and getView index it directly.
	 */
	private List<SystemNoticeBean> mList = null;
	private Context mContext;

	public SystemNoticeAdapter(List<SystemNoticeBean> list, Context context) {
		this.mList = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return (mList != null ? mList.size() : 0);
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null root, so the layout root's own LayoutParams are not resolved
			// against the list.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_activity_message_listview_systemnotice_body, null);
			holder.textview_item_activity_message_listview_systemnotice_receiverRead=(TextView) convertView
					.findViewById(R.id.textview_item_activity_message_listview_systemnotice_receiverRead);
			holder.textview_item_activity_message_listview_systemnotice_title = (TextView) convertView
					.findViewById(R.id.textview_item_activity_message_listview_systemnotice_title);
			holder.textview_item_activity_message_listview_systemnotice_content = (TextView) convertView
					.findViewById(R.id.textview_item_activity_message_listview_systemnotice_content);
			holder.textview_item_activity_message_listview_systemnotice_createdate = (TextView) convertView
					.findViewById(R.id.textview_item_activity_message_listview_systemnotice_createdate);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		SystemNoticeBean systemNoticeBean = mList.get(position);
		String msg_state = systemNoticeBean.getMsg_state();
		String msg_title = systemNoticeBean.getMsg_title();
		String msg_content = systemNoticeBean.getMsg_content();
		String create_date = systemNoticeBean.getCreate_date();
		systemNoticeBean.getMsg_id();
		// "0" shows the marker, and "1" hides it but keeps its space (INVISIBLE, not GONE). Any
		// other value changes nothing, so a recycled row keeps whatever marker state its earlier
		// notice left.
		if(msg_state.equals("0")){
			holder.textview_item_activity_message_listview_systemnotice_receiverRead.setVisibility(View.VISIBLE);
		}else if(msg_state.equals("1")){
			holder.textview_item_activity_message_listview_systemnotice_receiverRead.setVisibility(View.INVISIBLE);
		}
		holder.textview_item_activity_message_listview_systemnotice_title.setText(msg_title);
		holder.textview_item_activity_message_listview_systemnotice_content.setText(msg_content);
		holder.textview_item_activity_message_listview_systemnotice_createdate.setText(create_date);
		return convertView;
	}

	/**
	 * Fields are package-private and are filled once, when the row is first inflated.
	 */
	class ViewHolder {
		TextView textview_item_activity_message_listview_systemnotice_title;
		TextView textview_item_activity_message_listview_systemnotice_content;
		TextView textview_item_activity_message_listview_systemnotice_createdate;
		TextView textview_item_activity_message_listview_systemnotice_receiverRead;
	}
}
