/*
 * Shows the user's reviews in a list. initElement binds an adapter to the empty data list, and
 * initData posts a single request for page 1 of 10 with the stored token, tagged 111. The handler
 * closes the loading indicator and appends the reply's appraisal_list to data; a token error
 * clears the token and opens LoginActivity. Touching the list hides the soft keyboard.
 */
package com.evrilix.app.core.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.adapter.MyCommentAdapter;
import com.evrilix.app.core.bean.AppraisalListBean;
import com.evrilix.app.core.bean.MyCommentBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.LoginActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的评价
 */
public class MyCommentActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout linearlayout_back;// 返回
	private TextView textview_titleName;// 标题

	private ListView listview;
	private List<AppraisalListBean> data;
	private MyCommentAdapter adapter;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_mycomment);
	}

	@Override
	protected void initElement() {
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		textview_titleName.setText("评价");

		listview = (ListView) findViewById(R.id.listview_activity_comment);
		// Shared with the adapter; replies are appended to it rather than replacing it.
		data = new ArrayList<AppraisalListBean>();
		adapter = new MyCommentAdapter(this,data);
		listview.setAdapter(adapter);
	}

	@Override
	protected void initData() {
		showLoading();
		List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
		basicNameValuePair.add(new OBasicNameValuePair("orders", "1"));
		basicNameValuePair.add(new OBasicNameValuePair("page_num", "1"));
		basicNameValuePair.add(new OBasicNameValuePair("page_size", "10"));
		basicNameValuePair.add(new OBasicNameValuePair("time", "0"));
		// The token is sent even when the stored value is empty.
		basicNameValuePair.add(new OBasicNameValuePair("token", DataRequest
				.getValueByKey(self, "token")));
		Type type = new TypeToken<List<MyCommentBean>>() {
		}.getType();
		String mAstr = DataRequest.getValueByKey(self, "serverIp")
				+ HttpRequestURL.Server1.MyComment.MyCommentList;
		DataRequest.dataRequestForPost(mAstr, basicNameValuePair,
				handler, 111, type, MyCommentBean.class);

	}

	@Override
	protected void setListeners() {
		linearlayout_back.setOnClickListener(this);
		listview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returns what hideSoftInputFromWindow returns, so the touch is consumed only when
				// a keyboard was actually hidden. With no focused view, getCurrentFocus yields
				// null, the exception is caught, and false lets the list handle the touch.
				boolean flag = false;
				try {
					// 隐藏虚拟键盘
					InputMethodManager imm = (InputMethodManager) self
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					flag = imm.hideSoftInputFromWindow(self.getCurrentFocus()
							.getWindowToken(), 0);
				} catch (Exception e) {
				}
				return flag;
			}
		});
	}

	/**
	 * 评价列表请求回调
	 */
	
	public Handler handler = new Handler() {
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			closeLoading();
			// Only replies tagged 111 are handled; closeLoading runs for every message.
			if (msg.what == 111) {
				MessageDataBean messageDataBean = (MessageDataBean) msg.obj;
				if (messageDataBean != null) {
					if (messageDataBean.getCode() == null) {
						Toast.makeText(self, messageDataBean.getMessage(),
								Toast.LENGTH_SHORT).show();
					} else {
						if (messageDataBean.getCode() != null
								&& !messageDataBean.getCode().equals("")
								&& messageDataBean.getMessage() != null
								&& !messageDataBean.getMessage().equals("")) {
							// The token error is handled whether or not a token was stored.
							if (Integer.parseInt(messageDataBean.getCode()) == ServerResponseCode.TokenError) {
								Toast.makeText(
										self,
										"用户信息已失效，请重新登录！",
										Toast.LENGTH_SHORT).show();
								// 清用户信息token
								DataRequest.saveValueByKey(self, "token", "");
								Intent intent = new Intent(self,
										LoginActivity.class);
								intent.putExtra("isTokenError", true);
								self.startActivity(intent);
							} else {
								if (Integer.parseInt(messageDataBean.getCode()) == ServerResponseCode.OK) {
									if (messageDataBean.getData() != null) {

										MyCommentBean myCommentBean = (MyCommentBean) messageDataBean.getData();
										if(myCommentBean.getAppraisal_list() != null){
											// Appends, and initData requests only once, so the
											// list holds the first page of up to 10 reviews.
											data.addAll(myCommentBean.getAppraisal_list());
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
		}
	};

	@Override
	protected void setMoreAction() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back area closes this screen.
		case R.id.linearlayout_back:
			finish();
			break;

		default:
			break;
		}
	}
}
