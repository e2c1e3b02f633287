/*
 * Shows a paged list of past orders with pull-to-refresh and load-more. A refresh posts page 1 and
 * tags the reply 111; a load-more posts the next page and tags the reply 112. The handler passes
 * each reply to dataUpdate, which stops the matching list indicator and deals with token errors
 * and non-OK codes. On success, a 111 reply replaces the list and a 112 reply is appended. A
 * generation counter ties each load-more to the refresh it started from.
 */
package com.evrilix.app.core.ui.mine;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.adapter.HistoryOrderListAdapter;
import com.evrilix.app.core.bean.HistoryOrderBean;
import com.evrilix.app.core.bean.HistoryOrderFristBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.view.listview.XListView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 历史订单列表
 *
 */
public class HistoryOrderActivity extends BaseActivity implements View.OnClickListener, XListView.XListViewListener{

	private TextView textview_titleName;
	private LinearLayout linearlayout_back;
	private XListView xlistview_activity_historyorder_list;
	private List<HistoryOrderBean> historyOrderBeans;
	private HistoryOrderListAdapter historyOrderAdapter;
	/**
	 * Last page shown in the list. It starts at 1, is reset to 1 by every refresh, and goes up
	 * only after a load-more reply that has rows.
	 */
	private int page_number = 1;
	// Raised whenever the list restarts from page 1; a load-more reply from an older generation is dropped.
	private int listGeneration = 0;
	/**
	 * Copy of listGeneration taken when a load-more is sent. For example, a load-more is sent at
	 * generation 3 and the user then pulls to refresh, making it 4; the later 112 reply fails the
	 * match in dataUpdate and is not appended.
	 */
	private int loadMoreGeneration = 0;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_historyorder);
	}

	@Override
	protected void initElement() {
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		xlistview_activity_historyorder_list = (XListView) findViewById(R.id.xlistview_activity_historyorder_list);
	}

	@Override
	protected void initData() {
		textview_titleName.setText("历史订单");
		historyOrderBeans = new ArrayList<HistoryOrderBean>();
		// The adapter is given this same list instance, and dataUpdate later clears and fills it
		// in place. If the field were reassigned, the adapter would keep showing the old list.
		historyOrderAdapter = new HistoryOrderListAdapter(historyOrderBeans, self);
		xlistview_activity_historyorder_list.setAdapter(historyOrderAdapter);
		xlistview_activity_historyorder_list.initHeadLoading(self);
		xlistview_activity_historyorder_list.setPullRefreshEnable(true);
		xlistview_activity_historyorder_list.setPullLoadEnable(true);
		// Loads the first page as soon as the adapter and list flags are set up.
		requestFristPageStoreListData();
	}

	@Override
	protected void setListeners() {
		linearlayout_back.setOnClickListener(this);
		xlistview_activity_historyorder_list.setXListViewListener(this);
	}

	@Override
	protected void setMoreAction() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_back:
			finish();
			break;
		}
	}

	@Override
	public void onRefresh() {
		requestFristPageStoreListData();
	}

	@Override
	public void onLoadMore() {
		requestOtherPageStoreListData();
	}
	
	private void requestFristPageStoreListData() {
		page_number = 1;
		listGeneration++;
		// Shows the header indicator; dataUpdate stops it when the 111 reply comes in.
		xlistview_activity_historyorder_list.startRefresh();
		List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
		String token = DataRequest.getValueByKey(self, "token");
		basicNameValuePairs.add(new OBasicNameValuePair("page_number", page_number+""));
		basicNameValuePairs.add(new OBasicNameValuePair("page_size", ""));
		if (!token.equals("")) {
			basicNameValuePairs.add(new OBasicNameValuePair("token", token));
		}
		Type type = new TypeToken<List<HistoryOrderFristBean>>() {
		}.getType();
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp") + HttpRequestURL.Server1.Mine.HistoryOrderList, basicNameValuePairs, handler, 111, type,
				HistoryOrderFristBean.class);
	}
	
	private void requestOtherPageStoreListData() {
		// Taken before the request goes out, so the reply is checked against the generation that
		// was current when it was sent.
		loadMoreGeneration = listGeneration;
		List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
		String token = DataRequest.getValueByKey(self, "token");
		// Asks for page_number + 1 but leaves page_number as it is until a reply with rows
		// arrives. After a failed or empty reply, the same page is asked for again.
		basicNameValuePairs.add(new OBasicNameValuePair("page_number", (page_number+1)+""));
		basicNameValuePairs.add(new OBasicNameValuePair("page_size", ""));
		if (!token.equals("")) {
			basicNameValuePairs.add(new OBasicNameValuePair("token", token));
		}
		Type type = new TypeToken<List<HistoryOrderFristBean>>() {
		}.getType();
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp") + HttpRequestURL.Server1.Mine.HistoryOrderList, basicNameValuePairs, handler, 112, type,
				HistoryOrderFristBean.class);
	}

	
	/**
	 * 请求网络操作返回
	 */
	public Handler handler = new Handler() {

		// isToken reflects whether a token is stored when the reply is handled, not when the
		// request was sent.
		public void handleMessage(Message msg) {
			if (DataRequest.getValueByKey(self, "token").equals("")) {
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
		// The indicator is stopped before any checks, so it also stops on null, error and
		// token-failure replies.
		if (what == 111) {
			xlistview_activity_historyorder_list.stopRefresh();
		} else if (what == 112) {
			xlistview_activity_historyorder_list.stopLoadMore();
		}
		if (msgDataBean != null) {
			if (msgDataBean.getCode() == null) {
				Toast.makeText(self, msgDataBean.getMessage(), Toast.LENGTH_SHORT).show();
			} else if (msgDataBean.getCode() != null && !msgDataBean.getCode().equals("") && msgDataBean.getMessage() != null
					&& !msgDataBean.getMessage().equals("")) {
				// The code is read with Integer.parseInt, so it must be numeric text. A token
				// error is handled only when a token is stored; without one, it falls through to
				// the non-OK toast.
				if (isToken && Integer.parseInt(msgDataBean.getCode()) == ServerResponseCode.TokenError) {
					Toast.makeText(self, "用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
					// Clears the stored token, so later requests leave out the token pair and
					// later replies are handled with isToken false.
					DataRequest.saveValueByKey(self, "token", "");
					Intent tokenintent = new Intent(self, LoginActivity.class);
					tokenintent.putExtra("isTokenError", true);
					self.startActivity(tokenintent);
				} else {
					if (Integer.parseInt(msgDataBean.getCode()) != ServerResponseCode.OK) {
						Toast.makeText(self, msgDataBean.getMessage(), Toast.LENGTH_SHORT).show();
					} else {
						if (msgDataBean.getData() != null) {
							if (what == 111) {
								xlistview_activity_historyorder_list.stopRefresh();
								HistoryOrderFristBean historyOrderFristBean = (HistoryOrderFristBean) msgDataBean.getData();
								List<HistoryOrderBean> list = historyOrderFristBean.getOrder_list();
								// A refresh replaces the whole list, which drops any pages loaded
								// before.
								historyOrderBeans.clear();
								historyOrderBeans.addAll(list);
								historyOrderAdapter.notifyDataSetChanged();
							} else if (what == 112 && loadMoreGeneration == listGeneration) {
								xlistview_activity_historyorder_list.stopLoadMore();
								HistoryOrderFristBean historyOrderFristBean = (HistoryOrderFristBean) msgDataBean.getData();
								List<HistoryOrderBean> list = historyOrderFristBean.getOrder_list();
								// An empty page leaves page_number unchanged. For example, with
								// page_number 2, page 3 is asked for; if it comes back with 0
								// rows, the next load-more asks for page 3 again.
								if(list.size()>0){
									page_number++;
									historyOrderBeans.addAll(list);
									historyOrderAdapter.notifyDataSetChanged();
								}
							}
						}
					}
				}
			}
		}

	}
}
