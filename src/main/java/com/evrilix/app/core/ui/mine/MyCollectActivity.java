/*
 * Lists the stores the user has collected and switches the list between a normal mode and an edit
 * mode. initData wires the adapter to this activity's handler and edit label, then
 * requestStoreCollect posts the list request tagged 111. The handler passes each reply to
 * dataUpdate, which copies favorite_store_list into data_listview and marks every item "0" or "1"
 * according to flag. Tapping the edit label changes flag and re-marks the items the same way. A
 * 121 reply reloads the list, and a token error clears the saved token and opens LoginActivity.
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
import com.evrilix.app.core.adapter.StoreCollectionAdapter;
import com.evrilix.app.core.bean.StoreCollectionBean;
import com.evrilix.app.core.bean.StoreCollectionCancelAttentionBean;
import com.evrilix.app.core.bean.StoreCollectionListBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.ui.store.StoreDetailsActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyCollectActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout linearlayout_back;// 返回
	private TextView textview_titleName, // 标题
			textview_explain;
	private ListView listview_activity_mycollect_store_info_list;
	private StoreCollectionAdapter storeCollectionAdapter;
	/**
	 * The list the adapter displays; it is always cleared and refilled in place, never reassigned,
	 * so the adapter keeps reading the same instance.
	 */
	private List<StoreCollectionBean> data_listview;

	/**
	 * Edit state: 0 while items are marked "0" and the label reads 编辑, 1 while they are marked "1"
	 * and it reads 取消. onClick never leaves it at any other value, and dataUpdate reads it so a
	 * reload keeps the current marking.
	 */
	private int flag = 0;

	/**
	 * The last list received from the server and the source for every rebuild of data_listview; it
	 * starts empty, so tapping edit before the first reply loops over nothing.
	 */
	private List<StoreCollectionBean> favorite_store_list = new ArrayList<StoreCollectionBean>();

	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Closed before anything else so the indicator opened by requestStoreCollect goes away
			// even when handling fails.
			closeLoading();
			try {
				// hasToken is true only when a non-empty token is stored; any exception thrown
				// while handling, such as a non-numeric code in Integer.parseInt, is caught and
				// the reply is dropped.
				if (DataRequest.getValueByKey(self, "token").equals("")) {
					dataUpdate(msg.obj, msg.what, false);
				} else {
					dataUpdate(msg.obj, msg.what, true);
				}
			} catch (Exception e) {
			}
		};
	};

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_mycollect);
	}

	@Override
	protected void initElement() {
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		textview_titleName.setText(R.string.str_fragment_mine_mycollection);// 设置标题
		textview_explain = (TextView) findViewById(R.id.textview_explain);
		textview_explain.setVisibility(View.VISIBLE);
		textview_explain.setText("编辑");
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		listview_activity_mycollect_store_info_list = (ListView) findViewById(R.id.listview_activity_mycollect_store_info_list);// 收藏库列表

	}

	@Override
	protected void initData() {
		data_listview = new ArrayList<StoreCollectionBean>();
		storeCollectionAdapter = new StoreCollectionAdapter(this, data_listview);
		listview_activity_mycollect_store_info_list
				.setAdapter(storeCollectionAdapter);
		// The adapter receives the edit label, itself and this handler, so messages it posts (such
		// as 121) arrive in dataUpdate.
		storeCollectionAdapter.setBgFlag("a");
		storeCollectionAdapter.setTextview_explain(textview_explain);
		storeCollectionAdapter.setStoreCollectionAdapter(storeCollectionAdapter);
		storeCollectionAdapter.setHandler(handler);
		storeCollectionAdapter.notifyDataSetChanged();
		listview_activity_mycollect_store_info_list.setDividerHeight(20);
		requestStoreCollect();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void setListeners() {
		linearlayout_back.setOnClickListener(this);
		textview_explain.setOnClickListener(this);
		listview_activity_mycollect_store_info_list
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// The click position indexes data_listview, the same list the adapter
						// draws from.
						String store_id = data_listview.get(arg2).getStore_id();
						String image_url = data_listview.get(arg2).getImage_url();
						String store_distance = data_listview.get(arg2)
								.getStore_distance();
						Intent intent = new Intent(MyCollectActivity.this,
								StoreDetailsActivity.class);
						intent.putExtra("store_id", store_id);
						intent.putExtra("store_image_url", image_url);
						startActivity(intent);

					}
				});
	}

	@Override
	protected void setMoreAction() {

	}

	/**
	 * 收藏库列表请求
	 */
	private void requestStoreCollect() {
		// Location comes from stored values and only the first page is asked for; the token is
		// added only when one is stored, and the reply comes back on handler tagged 111.
		showLoading();
		List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
		String token = DataRequest.getValueByKey(this, "token");
		basicNameValuePairs.add(new OBasicNameValuePair("longitude",
				DataRequest.getValueByKey(this, "longitude")));
		basicNameValuePairs.add(new OBasicNameValuePair("latitude",
				DataRequest.getValueByKey(this, "latitude")));
		basicNameValuePairs.add(new OBasicNameValuePair("page_num", "1"));
		basicNameValuePairs.add(new OBasicNameValuePair("page_size", ""));
		if (!token.equals("")) {
			basicNameValuePairs.add(new OBasicNameValuePair("token", token));
		}
		Type type = new TypeToken<List<StoreCollectionListBean>>() {
		}.getType();
		String mAstr = DataRequest.getValueByKey(this, "serverIp")
				+ HttpRequestURL.Server1.Home.StoreCollection;
		DataRequest.dataRequestForPost(mAstr, basicNameValuePairs, handler,
				111, type,
				StoreCollectionListBean.class);

	}

	/**
	 * 收藏库加载
	 * 
	 * @param msgObj
	 * @param msgWhat
	 * @param hasToken
	 */
	@SuppressWarnings("deprecation")
	private void dataUpdate(Object msgObj, int msgWhat, boolean hasToken) {
		MessageDataBean messageDataBean = (MessageDataBean) msgObj;

		if (messageDataBean != null) {
			// A null code means there is no server result, so only the message is shown.
			if (messageDataBean.getCode() == null) {
				Toast.makeText(this, messageDataBean.getMessage(),
						Toast.LENGTH_SHORT).show();
			} else {
				// A reply with an empty code or an empty message is ignored entirely.
				if (messageDataBean.getCode() != null
						&& !messageDataBean.getCode().equals("")
						&& messageDataBean.getMessage() != null
						&& !messageDataBean.getMessage().equals("")) {
					// The token error is acted on only when a token was stored; without one, that
					// code falls through to the OK check and its message is shown as a toast.
					if (hasToken
							&& Integer.parseInt(messageDataBean.getCode()) == ServerResponseCode.TokenError) {
						Toast.makeText(this,
								"用户信息已失效，请重新登录！",
								Toast.LENGTH_SHORT).show();
						// 清用户信息token
						DataRequest.saveValueByKey(this, "token", "");
						Intent intent = new Intent(this, LoginActivity.class);
						intent.putExtra("isTokenError", true);
						self.startActivity(intent);
					} else {
						if (Integer.parseInt(messageDataBean.getCode()) == ServerResponseCode.OK) {
							if (messageDataBean.getData() != null) {
								if (msgWhat == 111) {// 收藏库列表请求回调
									StoreCollectionListBean storeCollectionListBean = (StoreCollectionListBean) messageDataBean
											.getData();
									favorite_store_list = storeCollectionListBean
											.getFavorite_store_list();
									// An empty list hides the edit label and still clears
									// data_listview, so stale rows disappear.
									if (favorite_store_list.size() == 0) {
										// 无数据隐藏右上角编辑按钮
										textview_explain
												.setVisibility(View.INVISIBLE);
										data_listview.clear();
										data_listview.addAll(favorite_store_list);
										storeCollectionAdapter
												.notifyDataSetChanged();
									} else {
										// 有数据显示右上角编辑按钮
										textview_explain
												.setVisibility(View.VISIBLE);
										// If the user is in edit mode (flag 1) when a reload
										// arrives, for example after a cancel, the new items are
										// marked "1" and the edit marking stays on screen.
										if (flag == 0) {
											for (int i = 0; i < favorite_store_list
													.size(); i++) {
												favorite_store_list.get(i)
														.setItemFlag("0");
											}
											data_listview.clear();
											data_listview
													.addAll(favorite_store_list);
											storeCollectionAdapter
													.notifyDataSetChanged();
										} else if (flag == 1) {
											for (int i = 0; i < favorite_store_list
													.size(); i++) {
												favorite_store_list.get(i)
														.setItemFlag("1");
											}
											data_listview.clear();
											data_listview
													.addAll(favorite_store_list);
											storeCollectionAdapter
													.notifyDataSetChanged();
										}
									}
								} else if (msgWhat == 121) {// 取消收藏
									StoreCollectionCancelAttentionBean storeCollectionCancelAttentionBean = (StoreCollectionCancelAttentionBean) messageDataBean
											.getData();
									// After a cancel reply the whole list is requested again
									// rather than removing the row locally.
									requestStoreCollect();
								}
							}
						} else {// 异常返回
							Toast.makeText(self,
									messageDataBean.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
			}

		}
	}

	public static void setAttention() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_back:
			finish();
			break;
		case R.id.textview_explain:// 编辑
			// The label 编辑 resets flag to 0 so the increment gives 1. Trace: label 编辑 gives flag
			// 1, items "1" and label 取消; a second tap gives flag 2, items "0", label 编辑 and flag
			// back to 0.
			if (textview_explain.getText().equals("编辑")) {
				flag = 0;
			}
			flag += 1;
			if (flag == 1) {
				for (int i = 0; i < favorite_store_list.size(); i++) {
					favorite_store_list.get(i).setItemFlag("1");
				}
				data_listview.clear();
				data_listview.addAll(favorite_store_list);
				storeCollectionAdapter.notifyDataSetChanged();
				textview_explain.setText("取消");
			}

			if (flag == 2) {
				for (int i = 0; i < favorite_store_list.size(); i++) {
					favorite_store_list.get(i).setItemFlag("0");
				}
				data_listview.clear();
				data_listview.addAll(favorite_store_list);
				storeCollectionAdapter.notifyDataSetChanged();
				textview_explain.setText("编辑");
				flag = 0;
			}

			break;

		default:
			break;
		}

	}
}
