/*
 * Lists order notifications, showing each one's content, creation date and a read-state marker. A
 * null list gives zero rows. Each row's views are cached in a ViewHolder kept in the view's tag,
 * and each bind rebinds them from the bean at that position.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.OrderNotificationBean;

import java.util.List;

/**
 * 订单类消息
 */
public class OderNotificationAdapter extends BaseAdapter {

	private List<OrderNotificationBean> mList;
	private Context mContext;
	
	public OderNotificationAdapter(List<OrderNotificationBean> oderNotificationlist,
			Context context) {
		this.mList = oderNotificationlist;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// Null-safe count. getItem and getView still index mList directly.
		return mList!=null? mList.size() : 0;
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
		ViewHolder viewholder;
		if (convertView==null) {
			viewholder = new ViewHolder();
			
			// Inflation and view lookup happen once per new row. Recycled rows take the cached
			// holder from the tag.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activity_message_listview_odernotification_body, null);
			viewholder.textview_item_activity_message_listview_message_receiverRead=(TextView)convertView.findViewById(R.id.textview_item_activity_message_listview_message_receiverRead);
			viewholder.textview_item_activity_message_listview_message_content=(TextView)convertView.findViewById(R.id.textview_item_activity_message_listview_message_content);
			viewholder.textview_item_activity_message_listview_message_createdate=(TextView)convertView.findViewById(R.id.textview_item_activity_message_listview_message_createdate);
			
			convertView.setTag(viewholder);
		}else {
			viewholder=(ViewHolder)convertView.getTag();
		}
		
		OrderNotificationBean oderNotificationBean = mList.get(position);
		
		String content = oderNotificationBean.getContent();
		String createDate = oderNotificationBean.getCreateDate();
		String messageState = oderNotificationBean.getMessageState();
		oderNotificationBean.getOrderStatus();
		oderNotificationBean.getId();
		
		// messageState must be non-null, since equals is called on it. A value of "0" shows the
		// marker. A value of "1" makes it INVISIBLE, which keeps its layout space rather than
		// collapsing it as GONE would.
		if (messageState.equals("0")) {
			viewholder.textview_item_activity_message_listview_message_receiverRead.setVisibility(View.VISIBLE);
		}else if (messageState.equals("1")) {
			viewholder.textview_item_activity_message_listview_message_receiverRead.setVisibility(View.INVISIBLE);
		}
		viewholder.textview_item_activity_message_listview_message_content.setText(content);
		viewholder.textview_item_activity_message_listview_message_createdate.setText(createDate);
		
		return convertView;
	}
	
	/**
	 * Cached views for one notification row: marker, content and date.
	 */
	class ViewHolder{
		TextView textview_item_activity_message_listview_message_receiverRead;
		TextView textview_item_activity_message_listview_message_content;
		TextView textview_item_activity_message_listview_message_createdate;
	}
	
}
