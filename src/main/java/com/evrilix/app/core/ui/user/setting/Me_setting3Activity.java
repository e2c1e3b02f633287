/*
 * Lists the messages of one type. onCreate takes the "messageType" extra set by
 * Me_setting2Activity, and every onResume posts that type to the by-type endpoint. On a 200
 * response the callback refills listmessages, the list the MessagesDetailAdapter wraps, and
 * refreshes the view; other codes or a null response leave the current rows as they are.
 */
package com.evrilix.app.core.ui.user.setting;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.jpush.android.api.JPushInterface;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.MessagesDetailAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.Messages;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 消息详情页面
 */
public class Me_setting3Activity extends BaseActivity implements View.OnClickListener {

	private LinearLayout layout6;// 回退
	private MessagesDetailAdapter adapter;
	protected PushData pushData;
	private String messageType;
	private ListView message_detail;
	/**
	 * Shared by reference with the adapter and refilled in place by doback.
	 */
	private List<Messages> listmessages = new ArrayList<Messages>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_setting3);
		// 初始化
		JPushInterface.getRegistrationID(getApplicationContext());
		pushData = PushData.getInstance();
		// This is null if the activity was started without the extra, and JSONObject.put with a
		// null value stores no key, so the request then goes out without messageType.
		messageType = getIntent().getStringExtra("messageType");
		// 回退
		layout6 = (LinearLayout) findViewById(R.id.linearlayout_aboutus_back);
		layout6.setOnClickListener(this);
		// 绑定消息列表
		adapter = new MessagesDetailAdapter(this, listmessages);
		message_detail = (ListView) findViewById(R.id.message_detail);
		message_detail.setAdapter(adapter);

		message_detail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});

	}

	/**
	 * @desc 刚开始时更新页面
	 */
	@Override
	protected void onResume() {
		// 重新加载消息
		doback();
		// doback runs before this, so the rows are fetched again whenever the screen returns to
		// the front.
		super.onResume();
	}

	/**
	 * @desc 获取消息
	 */
	private void doback() {
		JSONObject params_message = new JSONObject();
		try {
			params_message.put("messageType", messageType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params_message,
				Constant.Server2.MESSAGE_MESSAGELISTBYTYPE, new BusinessResponse() {
					@Override
					public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
						if (jo != null) {

							if (jo.getString("code").equals("200")) {
								// The list is cleared only inside the 200 branch, so a failed
								// request keeps the previous rows instead of blanking the list.
								listmessages.clear();
								Log.e("jo消息第二个接口", jo.toString());
								JSONArray jsonArray = jo.getJSONArray("messageList");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									// This endpoint uses the keys "messageId" and "readFlag",
									// unlike the category list's "message_id" and "message_count";
									// getString throws JSONException for any key that is absent.
									String message_id = jsonObject.getString("messageId");
									String title = jsonObject.getString("title");
									String readFlag = jsonObject.getString("readFlag");
									String create_date = jsonObject.getString("create_date");
									String message_type = jsonObject.getString("message_type");
									String message_detail = jsonObject.getString("message_detail");

									Messages messages = new Messages();
									messages.setMessage_id(message_id);
									messages.setTitle(title);
									messages.setReadFlag(readFlag);
									messages.setCreate_date(create_date);
									messages.setMessage_type(message_type);
									messages.setMessage_detail(message_detail);

									listmessages.add(messages);
								}
								adapter.notifyDataSetChanged();
							}
						}
					}
				});
	}

	/**
	 * @desc 消息点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 回退标志
		case R.id.linearlayout_aboutus_back:
			finish();
			break;
		default:
			break;
		}
	}
}
