/*
 * Shows the user's message categories: every onResume posts an empty JSON body with the stored
 * token to the message-list endpoint, and the callback rebuilds listmessages, the same list the
 * adapter built in onCreate wraps. Tapping a row opens Me_setting3Activity with that row's message
 * type. A header arrow toggles a dropdown panel. Two other buttons each close this screen, start
 * MainActivity and send an "android.intent.action.MY_BROADCAST" broadcast, and only one of them
 * adds index 3.
 */
package com.evrilix.app.core.ui.user.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.MessageTypeListAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.Messages;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.LoginActivity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description 显示消息列表
 */
public class Me_setting2Activity extends BaseActivity implements View.OnClickListener {

	private LinearLayout layout6, huiyuanzhongxin, xxxy;//回退,会员中心
	private LinearLayout xiaoxixx, xiaoxidzf, shouyesx;// 未读,全部,首页
	/**
	 * Tracks whether the xiaoxixx panel is showing; onClick flips it together with the panel's
	 * visibility, and both start out hidden and false.
	 */
	boolean flag = false;
	MessageTypeListAdapter adapter;
	private ListView message_type_list;// 消息列表
	protected PushData pushData;
	private SharedPreferences mySharedPreferences;
	private String token;
	/**
	 * Handed to the adapter in onCreate and only ever cleared and refilled in place, never
	 * replaced, so the adapter always sees the current rows.
	 */
	private List<Messages> listmessages = new ArrayList<Messages>();// 消息列表

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_setting2);

		// 初始化
		pushData = PushData.getInstance();
		mySharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
		adapter = new MessageTypeListAdapter(this, listmessages);

		// 返回
		layout6 = (LinearLayout) findViewById(R.id.linearlayout_aboutus_back);
		layout6.setOnClickListener(this);
		// 消息列表
		message_type_list = (ListView) findViewById(R.id.message_type_list);
		message_type_list.setAdapter(adapter);

		// xxxy
		// 小箭头
		xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		xxxy.setOnClickListener(this);
		// 下拉后消息显示按钮 xiaoxixx
		// 未读
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		// Both dropdown entries start hidden; the arrow toggles only xiaoxixx, and xiaoxidzf gets
		// no click listener on this screen.
		xiaoxixx.setVisibility(View.GONE);
		// all
		xiaoxidzf = (LinearLayout) findViewById(R.id.xiaoxidzf);
		xiaoxidzf.setVisibility(View.GONE);

		// 首页 shouyesx\\回到会员中心
		shouyesx = (LinearLayout) findViewById(R.id.shouyesx);
		shouyesx.setOnClickListener(this);
		huiyuanzhongxin = (LinearLayout) findViewById(R.id.huiyuanzhongxin);
		huiyuanzhongxin.setOnClickListener(this);

		message_type_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				Intent intent = new Intent(Me_setting2Activity.this, Me_setting3Activity.class);
				// position indexes listmessages directly, which lines up with the rows because the
				// adapter wraps this same list; the type string becomes the "messageType" extra
				// that Me_setting3Activity reads.
				intent.putExtra("messageType", listmessages.get(position).getMessage_type());

				startActivity(intent);
			}
		});
	}

	/**
	 * @desc 返回时更新页面
	 */
	@Override
	protected void onResume() {
		// 获取消息列表接口
		doback();
		// doback is called just before this, so the list is fetched again each time the screen
		// comes back to the front, for example after backing out of Me_setting3Activity.
		super.onResume();
	}

	/**
	 * @desc 获取消息列表
	 */
	public void doback() {
		// 获取消息的token
		mySharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
		// The preference defaults to "", so a user with no stored token sends an empty one.
		token = mySharedPreferences.getString("token", "");
		if (token == null) {
			pushData.setToken("");
		} else {
			pushData.setToken(token);
		}
		// 获取消息列表接口
		JSONObject params = new JSONObject();
		pushData.httpClientPostSendWithToken(params, Constant.Server2.MESSAGE_MESSAGELIST,
				new BusinessResponse() {

					@Override
					public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
						if (jo != null) {
							// The rows are emptied and the view refreshed before the code is
							// checked, so any non-200 answer leaves the screen with no rows.
							listmessages.clear();
							adapter.notifyDataSetChanged();
							if (jo.getString("code").equals("200")) {
								JSONArray jsonArray = jo.getJSONArray("messageList");
								for (int i = 0; i < jsonArray.length(); i++) {
									JSONObject jsonObject = jsonArray.getJSONObject(i);
									String message_id = jsonObject.getString("message_id");
									String title = jsonObject.getString("title");
									String message_count = jsonObject.getString("message_count");
									String create_date = jsonObject.getString("create_date");
									String message_type = jsonObject.getString("message_type");
									String message_detail = jsonObject.getString("message_detail");
									Messages messages = new Messages();
									messages.setMessage_id(message_id);
									messages.setTitle(title);
									messages.setMessage_count(message_count);
									messages.setCreate_date(create_date);
									messages.setMessage_type(message_type);
									messages.setMessage_detail(message_detail);
									listmessages.add(messages);
								}
								adapter.notifyDataSetChanged();
							} else if (jo.getString("code").equals("10001")) {
								// Code 10001 carries a replacement token, which is saved to the
								// "user" preferences and set on PushData before LoginActivity
								// opens; this screen is not finished and stays underneath.
								SharedPreferences.Editor editor = mySharedPreferences.edit();
								token = jo.getString("token");
								editor.putString("token", token);// 更新token
								editor.commit();
								pushData.setToken(token);
								Intent intent = new Intent(Me_setting2Activity.this,
										LoginActivity.class);
								startActivity(intent);
							} else {
								// Any other code shows the server's "message" text, and the list
								// stays empty.
								Toast.makeText(Me_setting2Activity.this, jo.getString("message"),
										Toast.LENGTH_SHORT).show();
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
		// 回退键
		case R.id.linearlayout_aboutus_back:
			finish();
			break;

		case R.id.linearlayout_cardmanage_more:
			if (!flag) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.shouyesx:
			huidaoshouye();
			break;
		case R.id.huiyuanzhongxin:
			huiyuanzhongxin();
			break;
		default:
			break;
		}
	}

	/**
	 * @desc 回到会员中心
	 */
	public void huiyuanzhongxin() {
		// 忽略本页
		finish();
		// 回传参数
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		// The receiver of this action is outside this class; the "index" extra of 3 is the only
		// difference from huidaoshouye, which sends the same action without it.
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		intent.putExtra("index", 3);

		sendBroadcast(intent);
	}

	/**
	 * @desc 回到首页
	 */
	public void huidaoshouye() {
		// 忽略本页
		finish();
		// 回传参数
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		// finish() does not stop this method, so the start of MainActivity and the broadcast still
		// run after it.
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}
}
