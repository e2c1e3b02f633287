/*
 * Verifies the current phone number before it can be changed. The stored number is shown masked;
 * getPin starts a 60-second countdown, shows a voice-call notice and requests a code; Next sends
 * the entered 4-character code for checking. Both requests use this activity as the callback, so
 * OnMessageResponse tells them apart by url, and a 200 from the check opens Me_setting6Activity. A
 * root touch listener hides the keyboard, and the other header controls match the other settings
 * screens.
 */
package com.evrilix.app.core.ui.user.setting;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.CustomDialog;
import com.evrilix.app.core.widget.TimeCountUtil;
import com.lidroid.xutils.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 更换绑定手机号
 */
public class Me_setting5Activity extends BaseActivity implements View.OnClickListener, BusinessResponse {

	private LinearLayout layout6, xxxy;// 返回,消息按钮
	// 未读,全部,首页
	private LinearLayout xiaoxixx, xiaoxidzf, shouyesx, huiyuanzhongxin;
	boolean flag = false;
	private LinearLayout Next, layout55;// 继续按钮,
	private EditText Pin;
	private TextView getPin, phoneDetail;
	protected PushData pushData;
	private String phone_front;// 切割手机号前三位
	private String phone_behind;// 切割手机号后四位
	private String phone_number;// 存储手机号
	private String pinString;
	private int seconds = 60;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_setting5);
		// 手动隐藏键盘
		findViewById(R.id.settings5).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) Me_setting5Activity.this
						.getSystemService("input_method");
				View focus = Me_setting5Activity.this.getCurrentFocus();
				if (focus == null) {
					return false;
				}
				return imm.hideSoftInputFromWindow(focus
						.getWindowToken(), 0);
			}
		});
		init();
	}

	/**
	 * @desc 界面初始化
	 */
	private void init() {

		// 返回
		layout6 = (LinearLayout) findViewById(R.id.linearlayout_aboutus_back);
		layout6.setOnClickListener(this);
		// 继续按钮
		Next = (LinearLayout) findViewById(R.id.Next);
		Next.setOnClickListener(this);
		phoneDetail = (TextView) findViewById(R.id.phoneDetail);
		Pin = (EditText) findViewById(R.id.Pin);
		getPin = (TextView) findViewById(R.id.getPin);
		getPin.setOnClickListener(this);
		// xxxy
		// 小箭头
		xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		xxxy.setOnClickListener(this);
		// 消息列表xiaoxixx xiaoxidzf
		// 未读
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		// 全部
		xiaoxidzf = (LinearLayout) findViewById(R.id.xiaoxidzf);
		xiaoxidzf.setOnClickListener(this);

		// 首页 shouyesx\\回到会员中心
		shouyesx = (LinearLayout) findViewById(R.id.shouyesx);
		shouyesx.setOnClickListener(this);
		huiyuanzhongxin = (LinearLayout) findViewById(R.id.huiyuanzhongxin);
		huiyuanzhongxin.setOnClickListener(this);
		// 从全局中获取手机号
		phone_number = getSharedPreferences("user", Activity.MODE_PRIVATE).getString("phone_number",
				"");
		// Requires at least 11 stored characters and masks the middle four: "12345678901" gives
		// "123" + "****" + "8901". substring(7, 11) throws StringIndexOutOfBoundsException for
		// shorter values, including the "" default, and characters past index 10 are dropped.
		phone_front = phone_number.substring(0, 3).trim();
		phone_behind = phone_number.substring(7, 11).trim();
		phoneDetail.setText(phone_front + "****" + phone_behind);
	}

	/**
	 * @desc 更换绑定手机号的点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回键
		case R.id.linearlayout_aboutus_back:
			finish();
			break;
		// 展开消息按钮
		case R.id.linearlayout_cardmanage_more:

			if (!flag) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		// 获取手机号获取验证码的接口
		case R.id.getPin:
			// 获取验证码的接口
			// 创建定时
			TimeCountUtil timeCountUtil = new TimeCountUtil(this, 60000, 1000, getPin);// 参数依次为总时长,以及倒计时的间隔
			timeCountUtil.start();// 开始计时

			pushData = PushData.getInstance();
			JSONObject params = new JSONObject();
			Log.e("phone_number-------", phone_number);// 判断抓取到的电话号码是否一致
			try {
				params.put("phone_number", phone_number);
				params.put("auth_data", "YOUR_AUTH_DATA");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// The notice dialog opens before the request is posted, so it shows even if the
			// request fails; a failure is reported separately as a toast in OnMessageResponse.
			tankuang();
			pushData.httpClientPostSendWithToken(params, Constant.Server2.SMS_CODE, this);
			break;
		case R.id.Next:
			// 查看验证码是否正确

			pinString = Pin.getText().toString();
			// Only exactly four characters pass, and the length check alone already rejects the
			// empty string; the characters themselves are not checked here and are left to the
			// server.
			if (pinString.equals("") || pinString.length() != 4) {
				Toast.makeText(getApplicationContext(), "验证码输入不正确", Toast.LENGTH_SHORT).show();
			} else {
				pushData = PushData.getInstance();
				JSONObject params_ = new JSONObject();
				try {
					params_.put("phone_number", phone_number);
					params_.put("verify_code", pinString);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The answer arrives in OnMessageResponse under the CHECK_VERIFY url.
				pushData.httpClientPostSendWithToken(params_, Constant.Server2.CHECK_VERIFY, this);
			}
			break;
		case R.id.xiaoxidzf:
			Intent intent_xiaoxitongzhi = new Intent(Me_setting5Activity.this,
					Me_setting2Activity.class);
			startActivity(intent_xiaoxitongzhi);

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

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// Both requests share this callback, so the url picks the branch; a url matching neither
		// branch is ignored.
		if (url.equals(Constant.Server2.CHECK_VERIFY)) {
			if (jo == null) {
				Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
			} else if (jo.getString("code").equals("200")) {
				// Only a 200 from the code check moves on to Me_setting6Activity; this screen is
				// not finished and stays underneath.
				Intent intent_next = new Intent(Me_setting5Activity.this, Me_setting6Activity.class);
				startActivity(intent_next);
			} else {
				Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
			}
		} else if (url.equals(Constant.Server2.SMS_CODE)) {
			if (jo == null) {
				Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
			} else {
				// A 200 for SMS_CODE is only logged; 403 and every other code show the server's
				// message the same way.
				if (jo.getString("code").equals("200")) {
					Log.e("jo", jo.toString());
				} else if (jo.getString("code").equals("403")) {
					Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	public void huiyuanzhongxin() {
		// 忽略本页
		finish();
		// 回传参数
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		intent.putExtra("index", 3);

		sendBroadcast(intent);
	}

	/**
	 * Same as huiyuanzhongxin without the index extra; the code after finish() still runs.
	 */
	public void huidaoshouye() {
		finish();
		// 回传参数
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}

	/**
	 * @desc 弹出语音验证提示
	 */
	public void tankuang() {
		// The dialog text is fixed and does not use phone_number; the positive button only
		// dismisses it.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);// 设置窗口
		builder.setMessage("您将收到一条电话语音验证，尾号为：6717请接听！");
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();// 关闭窗口
			}
		});
		builder.create().show();

	}

}
