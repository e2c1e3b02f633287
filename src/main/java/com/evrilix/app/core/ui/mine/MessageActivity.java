/*
 * Runs a message center with two tabs, order notifications and system notices, that share one
 * ListView and swap adapters. Both tabs post the same message-list request, tagged 111; its reply
 * carries both lists, and flag decides which one refills the shown adapter. Tapping a row stores
 * the tab, row index and message id, then posts a mark-read request tagged 121. The 121 reply
 * marks the row read locally, opens a detail screen chosen from the row's fields, and reloads the
 * list. onResume resets to the order tab and reloads every time the screen comes back to the
 * foreground.
 */
package com.evrilix.app.core.ui.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.adapter.OderNotificationAdapter;
import com.evrilix.app.core.adapter.SystemNoticeAdapter;
import com.evrilix.app.core.bean.MessageBean;
import com.evrilix.app.core.bean.MessageCheckedBean;
import com.evrilix.app.core.bean.OrderNotificationBean;
import com.evrilix.app.core.bean.SystemNoticeBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.ui.active.ActiveDetailsActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView textview_titleName;
	private LinearLayout linearlayout_back;
	private TextView textview_activity_message_instantmessaging;
	private TextView textview_activity_message_instantmessaging_line;
	private TextView textview_activity_message_announcement;
	private TextView textview_activity_message_announcement_line;
	private ListView listview_activity_message_listview;
	private OderNotificationAdapter oderNotificationAdapter;
	private SystemNoticeAdapter systemNoticeAdapter;
	private int flag = 0;// flag=0订单消息，flag=1系统通知
	private List<OrderNotificationBean> orderNotificationBeans;
	private List<SystemNoticeBean> systemNoticeBeans;
	/**
	 * Index of the tapped row, kept for the 121 reply. It indexes the list of the tab that was
	 * selected when the row was tapped.
	 */
	private int position;
	/**
	 * Copy of flag taken at tap time. The 121 reply reads this rather than flag, so switching tabs
	 * while the mark-read request is pending still indexes the list of the tab that was tapped.
	 */
	private int clickedFlag;
	/**
	 * Id sent by initMessageRead. It is set in onItemClick just before that request.
	 */
	private String message_id;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_message);
	}

	@Override
	protected void initElement() {
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		textview_activity_message_instantmessaging = (TextView) findViewById(R.id.textview_activity_message_instantmessaging);
		textview_activity_message_instantmessaging_line = (TextView) findViewById(R.id.textview_activity_message_instantmessaging_line);
		textview_activity_message_announcement = (TextView) findViewById(R.id.textview_activity_message_announcement);
		textview_activity_message_announcement_line = (TextView) findViewById(R.id.textview_activity_message_announcement_line);
		listview_activity_message_listview = (ListView) findViewById(R.id.listview_activity_message_listview);
	}

	@Override
	protected void initData() {
		textview_titleName.setText("消息中心");
		orderNotificationBeans = new ArrayList<OrderNotificationBean>();
		// Each adapter is given its list instance, and dataUpdate refills these lists in place.
		// Keeping these references is what lets the adapter swaps in onClick show current data.
		oderNotificationAdapter = new OderNotificationAdapter(orderNotificationBeans, this);
		systemNoticeBeans = new ArrayList<SystemNoticeBean>();
		systemNoticeAdapter = new SystemNoticeAdapter(systemNoticeBeans, this);
		// Sets the starting underline state only; onResume applies the full tab state again right
		// after.
		textview_activity_message_announcement_line.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void setListeners() {
		linearlayout_back.setOnClickListener(this);
		listview_activity_message_listview.setOnItemClickListener(this);
		textview_activity_message_instantmessaging.setOnClickListener(this);
		textview_activity_message_announcement.setOnClickListener(this);
	}

	@Override
	protected void setMoreAction() {

	}
	
	@Override
	protected void onResume() {
		// Runs after initData on first start and again on each return, for example from a detail
		// screen opened by a 121 reply. Each time, the order tab is selected again and its data
		// reloaded.
		textview_activity_message_instantmessaging.setSelected(true);
		textview_activity_message_announcement.setSelected(false);
		textview_activity_message_instantmessaging_line.setVisibility(View.VISIBLE);
		textview_activity_message_announcement_line.setVisibility(View.INVISIBLE);
		flag = 0;
		listview_activity_message_listview.setAdapter(oderNotificationAdapter);
		oderNotificationAdapter.notifyDataSetChanged();
		requestOderNotificationData();
		super.onResume();
	}

	private void requestOderNotificationData() {
		List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
		String token = DataRequest.getValueByKey(MessageActivity.this, "token");
		if (!token.equals("")) {
			basicNameValuePairs.add(new OBasicNameValuePair("token", token));
		}
		Type type = new TypeToken<List<MessageBean>>() {
		}.getType();
		// The reply is tagged 111; it holds both the order list and the notice list.
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(this, "serverIp") + HttpRequestURL.Server1.Message.MessageList, basicNameValuePairs, handler, 111,
				type, MessageBean.class);
	}
	
	private void initMessageRead() {
		List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
		String token = DataRequest.getValueByKey(MessageActivity.this, "token");
		// message_id must already have been set by onItemClick.
		basicNameValuePairs.add(new OBasicNameValuePair("message_id", message_id));
		if (!token.equals("")) {
			basicNameValuePairs.add(new OBasicNameValuePair("token", token));
		}
		Type type = new TypeToken<List<MessageCheckedBean>>() {}.getType();
		// The reply is tagged 121 and handled with the position and clickedFlag stored at tap
		// time.
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(this, "serverIp") + HttpRequestURL.Server1.Message.MessageIsRead, basicNameValuePairs,
				handler, 121, type, MessageCheckedBean.class);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_activity_message_instantmessaging:
			textview_activity_message_instantmessaging.setSelected(true);
			textview_activity_message_announcement.setSelected(false);
			textview_activity_message_instantmessaging_line.setVisibility(View.VISIBLE);
			textview_activity_message_announcement_line.setVisibility(View.INVISIBLE);
			flag = 0;
			listview_activity_message_listview.setAdapter(oderNotificationAdapter);
			oderNotificationAdapter.notifyDataSetChanged();
			requestOderNotificationData();
			break;
		case R.id.textview_activity_message_announcement:
			textview_activity_message_announcement.setSelected(true);
			textview_activity_message_instantmessaging.setSelected(false);
			textview_activity_message_instantmessaging_line.setVisibility(View.INVISIBLE);
			textview_activity_message_announcement_line.setVisibility(View.VISIBLE);
			flag = 1;
			listview_activity_message_listview.setAdapter(systemNoticeAdapter);
			systemNoticeAdapter.notifyDataSetChanged();
			// Sends the same request as the order tab. Because flag is 1 when the reply arrives,
			// its public_list fills the notice adapter.
			requestOderNotificationData();
			break;
		case R.id.linearlayout_back:
			finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Takes the row id (arg3), not arg2, as the index into the list. This names the tapped row
		// only when the adapter's getItemId returns the position.
		position = (int) arg3;
		clickedFlag = flag;
		// Each list gives its id from a different field: getId for orders and getMsg_id for
		// notices. Any flag value other than 0 or 1 leaves message_id as it was.
		if(flag == 0){
			message_id = orderNotificationBeans.get(position).getId();
		}else if(flag == 1){
			message_id = systemNoticeBeans.get(position).getMsg_id();
		}
		initMessageRead();
	}

	/**
	 * 请求网络操作返回
	 */
	public Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			closeLoading();
			if (DataRequest.getValueByKey(MessageActivity.this, "token").equals("")) {
				dataUpdate(msg.obj, msg.what, false);
			} else {
				dataUpdate(msg.obj, msg.what, true);
			}
		}
	};

	/**
	 * 数据更新UI
	 * 
	 * @param obj
	 */
	private void dataUpdate(Object obj, int what, boolean isToken) {
		MessageDataBean msgDataBean = (MessageDataBean) obj;
		if (msgDataBean != null) {
			if (msgDataBean.getCode() == null) {
				Toast.makeText(MessageActivity.this, msgDataBean.getMessage(), Toast.LENGTH_SHORT).show();
			} else if (msgDataBean.getCode() != null && !msgDataBean.getCode().equals("") && msgDataBean.getMessage() != null
					&& !msgDataBean.getMessage().equals("")) {
				if (isToken && Integer.parseInt(msgDataBean.getCode()) == ServerResponseCode.TokenError) {
					Toast.makeText(MessageActivity.this, "用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
					DataRequest.saveValueByKey(MessageActivity.this, "token", "");
					Intent tokenintent = new Intent(MessageActivity.this, LoginActivity.class);
					tokenintent.putExtra("isTokenError", true);
					self.startActivity(tokenintent);
				} else {
					if (Integer.parseInt(msgDataBean.getCode()) != ServerResponseCode.OK) {
						Toast.makeText(MessageActivity.this, msgDataBean.getMessage(), Toast.LENGTH_SHORT).show();
					} else {
						if (msgDataBean.getData() != null) {
							// Which list is refilled depends on flag when the reply arrives. For
							// example, the order tab sends a 111 request, then the user switches
							// to notices (flag 1); that reply then fills systemNoticeBeans from
							// public_list.
							if (what == 111) {
								MessageBean messageBean = (MessageBean) msgDataBean.getData();
								List<OrderNotificationBean> order_list = messageBean.getOrder_list();
								List<SystemNoticeBean> public_list = messageBean.getPublic_list();
								if(flag == 0){
									orderNotificationBeans.clear();
									orderNotificationBeans.addAll(order_list);
									oderNotificationAdapter.notifyDataSetChanged();
								}else if(flag == 1){
									systemNoticeBeans.clear();
									systemNoticeBeans.addAll(public_list);
									systemNoticeAdapter.notifyDataSetChanged();
								}
							}else if(what == 121){
								//当flag = 0 为消息类别选择订单消息
								if(clickedFlag == 0){
									// position and the tab are the ones kept when the row was
									// tapped.
									String orderStatus = orderNotificationBeans.get(position).getOrderStatus();
									String order_id = orderNotificationBeans.get(position).getOrder_id();
									// Marks the row read in the local list right away; the reload
									// that follows replaces it with server data.
									orderNotificationBeans.get(position).setMessageState("1");
									//当orderStatus为unconsumed代表订单状态是待服务
									if (orderStatus.equals("unconsumed")) {
										Intent intentWaitService = new Intent(MessageActivity.this, WaitServiceOrderDetailActivity.class);
										intentWaitService.putExtra("order_id", order_id);
										startActivity(intentWaitService);
									}
			                        //orderStatus为consumed代表订单状态是待评论
									if (orderStatus.equals("consumed")) {
										Intent intentWaitComment = new Intent(MessageActivity.this, WaitCommentOrderDetailActivity.class);
										intentWaitComment.putExtra("order_id", order_id);
										startActivity(intentWaitComment);
									}
			                        //orderStatus为refunded代表订单状态是已退款
									if (orderStatus.equals("refunded")) {
										Intent intentRefunded = new Intent(MessageActivity.this, RefundedOrderDetailActivity.class);
										intentRefunded.putExtra("order_id", order_id);
										startActivity(intentRefunded);
									}
									// Reloads with the current flag, which may differ from
									// clickedFlag if the tab changed while the request was
									// pending.
									requestOderNotificationData();
								}else{
									String actfig = systemNoticeBeans.get(position).getActfig();
									systemNoticeBeans.get(position).setMsg_state("1");
									// An actfig of "1" opens the activity details with a fixed
									// title; "2" opens the notice article titled with msg_title;
									// any other value opens nothing.
									if(actfig.equals("1")){
										//跳转活动详情，ActiveDetailsActivity
										String activity = systemNoticeBeans.get(position).getActivity();
										Intent intent = new Intent(MessageActivity.this, ActiveDetailsActivity.class);
										intent.putExtra("activity_id", activity);
										intent.putExtra("title_name","活动详情");
										startActivity(intent);
									}
									if(actfig.equals("2")){
										//跳转公告详情，SystemNoticeArticleActivity
										String activity = systemNoticeBeans.get(position).getActivity();
										String msg_title = systemNoticeBeans.get(position).getMsg_title();
										Intent intent = new Intent(MessageActivity.this, SystemNoticeArticleActivity.class);
										intent.putExtra("activity_id", activity);
										intent.putExtra("title_name", msg_title);
										startActivity(intent);
									}
									// Reloads after the notice is marked read, so the list
									// reflects the server's read state.
									requestOderNotificationData();
								}
							}
						}
					}
				}
			}
		}

	}

}
