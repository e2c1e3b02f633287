/*
 * Shows a store's reviews in a list that supports pull-to-refresh and load-more, filtered by
 * rating. Every fetch goes through requestData, which posts the filter and the next page number.
 * The handler receives the reply as what 111 (restart from page 1) or 112 (append the next page).
 * The handler advances page_num and is the one place that fills the shared data list and sets the
 * title. The adapter reads that same list, so each change ends with notifyDataSetChanged. Rating
 * taps and pull-down reset page_num to 0 before asking again, and the generation counters drop a
 * load-more reply that returns after such a restart.
 */
package com.evrilix.app.core.ui.store;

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
import com.evrilix.app.core.adapter.StoreCommentListAdapter;
import com.evrilix.app.core.bean.AppraisalListBean;
import com.evrilix.app.core.bean.MyCommentBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.view.listview.XListView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 门店评价列表页面
 */
public class StoreCommentListActivity extends BaseActivity implements
		View.OnClickListener {

	/** 当前评价类别 0：好评 1：中评 2：差评 3：全部评价 */
	private String tags_ratings = "3";

	private LinearLayout linearlayout_back;

	private TextView textview_titleName;

	/** 门店评价列表 */
	private XListView listview;
	/**
	 * Backing list shared with the adapter: a 111 reply empties and refills it, and a 112 reply
	 * appends to it.
	 */
	private List<AppraisalListBean> data;
	private StoreCommentListAdapter adapter;

	/** 分页 */
	private int page_num = 0;
	// Raised whenever the list restarts from page 1; a load-more reply from an older generation is dropped.
	private int listGeneration = 0;
	/**
	 * Holds the value of listGeneration at the moment a load-more was sent, and its reply is
	 * applied only if the two still match. E.g. a load-more is sent at generation 2, then a rating
	 * tap raises listGeneration to 3, so the reply is dropped because 2 != 3.
	 */
	private int loadMoreGeneration = 0;
	
	/** 全部评价 */
	private TextView textview_activity_storecommentlist_allcomment;

	
	/** 好评 */
	private TextView textview_activity_storecommentlist_goodcomment;

	
	/** 中评 */
	private TextView textview_activity_storecommentlist_middlecomment;

	
	/** 差评 */
	private TextView textview_activity_storecommentlist_negativecomment;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_storecommentlist);

	}

	@Override
	protected void initElement() {
		
		textview_activity_storecommentlist_allcomment = (TextView) findViewById(R.id.textview_activity_storecommentlist_allcomment);
		
		textview_activity_storecommentlist_goodcomment = (TextView) findViewById(R.id.textview_activity_storecommentlist_goodcomment);

		textview_activity_storecommentlist_middlecomment = (TextView) findViewById(R.id.textview_activity_storecommentlist_middlecomment);

		textview_activity_storecommentlist_negativecomment = (TextView) findViewById(R.id.textview_activity_storecommentlist_negativecomment);

		
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);

		textview_titleName = (TextView) findViewById(R.id.textview_titleName);

		listview = (XListView) findViewById(R.id.listview_activity_storecommentlist);
		data = new ArrayList<AppraisalListBean>();
		// The adapter is bound to the very list object the handler mutates, so that object is
		// cleared and refilled, never replaced.
		adapter = new StoreCommentListAdapter(self, data);
		listview.setAdapter(adapter);
		listview.initHeadLoading(self);
		// Both gestures are enabled; their callbacks, wired in setListeners, feed requestData.
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);

	}

	@Override
	protected void initData() {

		// The first load uses the default filter "3" (all reviews) and what 111, so it counts as a
		// restart; page_num is still 0, so page 1 is requested.
		requestData(tags_ratings, 111);

	}

	@Override
	protected void setListeners() {
		linearlayout_back.setOnClickListener(this);
		textview_activity_storecommentlist_allcomment.setOnClickListener(this);		
		textview_activity_storecommentlist_goodcomment.setOnClickListener(this);
		textview_activity_storecommentlist_middlecomment
				.setOnClickListener(this);
		textview_activity_storecommentlist_negativecomment
				.setOnClickListener(this);

		listview.setXListViewListener(new XListView.XListViewListener() {

			@Override
			public void onRefresh() {
				// Reset before requesting so requestData sends page_num + 1 = 1.
				page_num = 0;
				listview.startRefresh();
				requestData(tags_ratings, 111);
			}

			@Override
			public void onLoadMore() {

				// page_num is left as is, so this asks for the page after the last one received;
				// e.g. after two filled pages page_num is 2 and page 3 is requested.
				requestData(tags_ratings, 112);

			}
		});

	}

	@Override
	protected void setMoreAction() {

	}

	/** 门店评价列表请求 */
	private void requestData(String tags_ratings, int num) {
		// Each request shows the loading indicator, and handleMessage closes it when the reply
		// arrives.
		showLoading();
		// what 111 starts a new generation; a load-more instead records the current one so its
		// reply can be compared with later restarts.
		if (num == 111) {
			listGeneration++;
		} else {
			loadMoreGeneration = listGeneration;
		}

		List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
		basicNameValuePair.add(new OBasicNameValuePair("orders", "1"));
		// The server's pages count from 1, while page_num counts pages already received, hence the
		// + 1.
		basicNameValuePair.add(new OBasicNameValuePair("page_num", ""
				+ (page_num + 1)));
		// The handler's rule that fewer than 10 items means the last page depends on this size of
		// 10.
		basicNameValuePair.add(new OBasicNameValuePair("page_size", 10 + ""));
		// store_id is read from the launching Intent on every call.
		basicNameValuePair.add(new OBasicNameValuePair("store_id", getIntent()
				.getStringExtra("store_id")));
		basicNameValuePair
				.add(new OBasicNameValuePair("tags_ratings", tags_ratings));

		// The TypeToken and MyCommentBean.class tell DataRequest how to parse the reply, which the
		// handler expects back with msg.what equal to num.
		Type type = new TypeToken<List<MyCommentBean>>() {
		}.getType();
		DataRequest.dataRequestForPost(
				DataRequest.getValueByKey(self, "serverIp")
						+ HttpRequestURL.Server1.Store.StoreAppraises,
				basicNameValuePair, handler, num, type, MyCommentBean.class);

	}

	/** 处理信息 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs first for either reply, so the indicator closes even when the reply is dropped
			// or carries no data.
			closeLoading();
			// Restart reply: it replaces the list rather than appending, and it is not compared
			// with the generation counters.
			if (msg.what == 111) {
				listview.stopRefresh();
				MessageDataBean messageDataBean = (MessageDataBean) msg.obj;
				if (messageDataBean != null) {
					// With no code only the message is toasted; an empty code or an empty message
					// shows nothing at all.
					if (messageDataBean.getCode() == null) {
						Toast.makeText(self, messageDataBean.getMessage(),
								Toast.LENGTH_SHORT).show();
					} else {
						if (messageDataBean.getCode() != null
								&& !messageDataBean.getCode().equals("")
								&& messageDataBean.getMessage() != null
								&& !messageDataBean.getMessage().equals("")) {
							// The code must be numeric text here, because Integer.parseInt throws
							// NumberFormatException otherwise.
							if (Integer.parseInt(messageDataBean.getCode()) == ServerResponseCode.TokenError) {
								Toast.makeText(self, "用户信息已失效，请重新登录！",
										Toast.LENGTH_SHORT).show();
								// The stored token is cleared and LoginActivity opens with
								// isTokenError set; this activity is not finished.
								DataRequest.saveValueByKey(self, "token", "");
								Intent intent = new Intent(self,
										LoginActivity.class);
								intent.putExtra("isTokenError", true);
								self.startActivity(intent);

							} else if (Integer.parseInt(messageDataBean
									.getCode()) == ServerResponseCode.OK) {
								if (messageDataBean.getData() != null) {

									MyCommentBean data_mCommentBean = (MyCommentBean) messageDataBean
											.getData();
									if (data_mCommentBean.getAppraisal_list() != null
											&& data_mCommentBean
													.getAppraisal_list().size() > 0) {
										listview.stopRefresh();
										// page_num counts received pages, so after a restart it
										// becomes 1.
										page_num++;
										// A short page marks the end of the list: e.g. 7 items
										// shows 没有更多数据了, while exactly 10 shows 加载更多.
										if (data_mCommentBean
												.getAppraisal_list().size() > 0
												&& data_mCommentBean
														.getAppraisal_list()
														.size() < 10) {
											listview.setFooterNoMessage("没有更多数据了");
										} else {
											listview.setFooterNoMessage("加载更多");
										}
										// Empties the shared list in place, so the adapter keeps
										// the same object.
										data.removeAll(data);
										// On a restart the title shows the size of this first
										// page, e.g. 评价(10).
										textview_titleName.setText("评价("
												+ data_mCommentBean
														.getAppraisal_list()
														.size() + ")");
										data.addAll(data_mCommentBean
												.getAppraisal_list());
										adapter.notifyDataSetChanged();
									} else {
										// An empty or missing list clears the rows and shows 0 in
										// the title; page_num is not advanced.
										listview.stopRefresh();
										listview.setFooterNoMessage("没有更多数据了");
										data.removeAll(data);
										textview_titleName.setText("评价(" + 0
												+ ")");
										adapter.notifyDataSetChanged();
									}

								}
							} else {
								Toast.makeText(self,
										messageDataBean.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			} else if (msg.what == 112) {
				// The footer spinner stops before the generation check, so a dropped reply still
				// ends the load-more gesture.
				listview.stopLoadMore();
				MessageDataBean messageDataBean = (MessageDataBean) msg.obj;
				// A stale reply is ignored entirely: no toast, no login redirect, and no change to
				// page_num or the list.
				if (messageDataBean != null && loadMoreGeneration == listGeneration) {
					if (messageDataBean.getCode() == null) {
						Toast.makeText(self, messageDataBean.getMessage(),
								Toast.LENGTH_SHORT).show();
					} else {
						if (messageDataBean.getCode() != null
								&& !messageDataBean.getCode().equals("")
								&& messageDataBean.getMessage() != null
								&& !messageDataBean.getMessage().equals("")) {
							if (Integer.parseInt(messageDataBean.getCode()) == ServerResponseCode.TokenError) {
								Toast.makeText(self, "用户信息已失效，请重新登录！",
										Toast.LENGTH_SHORT).show();
								DataRequest.saveValueByKey(self, "token", "");
								Intent intent = new Intent(self,
										LoginActivity.class);
								intent.putExtra("isTokenError", true);
								self.startActivity(intent);

							} else if (Integer.parseInt(messageDataBean
									.getCode()) == ServerResponseCode.OK) {
								if (messageDataBean.getData() != null) {

									MyCommentBean data_mCommentBean = (MyCommentBean) messageDataBean
											.getData();
									if (data_mCommentBean.getAppraisal_list() != null
											&& data_mCommentBean
													.getAppraisal_list().size() > 0) {
										listview.stopLoadMore();
										page_num++;
										if (data_mCommentBean
												.getAppraisal_list().size() > 0
												&& data_mCommentBean
														.getAppraisal_list()
														.size() < 10) {
											listview.setFooterNoMessage("没有更多数据了");
										} else {
											listview.setFooterNoMessage("加载更多");
										}
										// Appends after the existing rows, and the title then
										// shows the running total, e.g. 10 + 7 gives 评价(17).
										data.addAll(data_mCommentBean
												.getAppraisal_list());
										textview_titleName.setText("评价("
												+ data.size() + ")");
										adapter.notifyDataSetChanged();
									} else {
										// An empty next page leaves the list and page_num
										// unchanged and only marks the end.
										listview.stopLoadMore();
										listview.setFooterNoMessage("没有更多数据了");
										textview_titleName.setText("评价("
												+ data.size() + ")");
										adapter.notifyDataSetChanged();
									}

								}
							} else {
								Toast.makeText(self,
										messageDataBean.getMessage(),
										Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			}

		}
	};

	@Override
	public void onClick(View v) {
		// Each rating tab resets paging and stores its filter in tags_ratings before a restart
		// request, so later pull-downs and load-mores keep using that filter.
		switch (v.getId()) {
		case R.id.textview_activity_storecommentlist_allcomment:
			page_num = 0;
			tags_ratings = "3";
			requestData(tags_ratings, 111);
			break;
		case R.id.textview_activity_storecommentlist_goodcomment:
			page_num = 0;
			tags_ratings = "0";
			requestData(tags_ratings, 111);
			break;
		case R.id.textview_activity_storecommentlist_middlecomment:
			page_num = 0;
			tags_ratings = "1";
			requestData(tags_ratings, 111);
			break;
		case R.id.textview_activity_storecommentlist_negativecomment:
			page_num = 0;
			tags_ratings = "2";
			requestData(tags_ratings, 111);
			break;
		case R.id.linearlayout_back:
			finish();
			break;
		}
	}

}
