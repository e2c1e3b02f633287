/*
 * Account-security screen: it shows the stored phone number, links to the change-phone and
 * change-password screens, and starts WeChat authorization while the account is unbound. The bound
 * state comes only from the "wechat_" value in the "user" preferences. doback reads it in onCreate
 * and again in every onResume, so a value stored while another screen was in front shows on
 * return. The dropdown, home and member-center navigation repeats that of the other settings
 * screens.
 */
package com.evrilix.app.core.ui.user.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.application.App;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 账户安全主界面
 */
public class Me_setting4Activity extends BaseActivity implements View.OnClickListener, BusinessResponse {

	private LinearLayout layout6, layout77, layout53, huiyuanzhongxin, xxxy, weixin;// 返回,修改手机号,修改密码
	// 未读,全部,首页
	private LinearLayout xiaoxixx, xiaoxidzf, shouyesx;
	boolean flag = false;
	private TextView phoneNumber, memberNumber, weixin_tv;
	private String phonenumber;
	private SharedPreferences mySharedPreferences;
	private IWXAPI api;
	private App app;
	private ImageView tu;
	private PushData pushData;
	/**
	 * Cached by doback and read by the weixin click branch; it is "" when the key is absent.
	 */
	private String wechat_;// 微信绑定参数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_setting4);
		app = (App) getApplication();
		init();
		// init must run first, because doback reads mySharedPreferences and the tu and weixin_tv
		// views that init assigns; onResume calls doback again, so on first start it runs twice.
		doback();
	}

	/**
	 * @desc 界面响应初始化
	 */
	private void init() {
		mySharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
		String phonenumber_ = mySharedPreferences.getString("phone_number", "");
		Log.e("手机号", phonenumber_);

		// 返回
		layout6 = (LinearLayout) findViewById(R.id.linearlayout_aboutus_back);
		layout6.setOnClickListener(this);
		// 更换手机号
		layout77 = (LinearLayout) findViewById(R.id.layout77);
		layout77.setOnClickListener(this);
		// 修改密码
		layout53 = (LinearLayout) findViewById(R.id.layout53);
		layout53.setOnClickListener(this);

		phoneNumber = (TextView) findViewById(R.id.phoneNumber);
		phoneNumber.setText(phonenumber_);
		memberNumber = (TextView) findViewById(R.id.memberNumber);
		// Both fields show the same phone number from preferences, or an empty string if none is
		// stored.
		memberNumber.setText(phonenumber_);
		weixin_tv = (TextView) findViewById(R.id.weixin_tv);
		// xxxy
		// 小箭头
		xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		xxxy.setOnClickListener(this);
		// 弹出的消息界面
		// 未读 xiaoxixx
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		// Only xiaoxixx starts hidden and is toggled by the arrow; xiaoxidzf stays visible and
		// opens the full message list.
		xiaoxixx.setVisibility(View.GONE);
		// 全部 xiaoxidzf
		xiaoxidzf = (LinearLayout) findViewById(R.id.xiaoxidzf);
		xiaoxidzf.setOnClickListener(this);

		// 首页 shouyesx\\回到会员中心
		shouyesx = (LinearLayout) findViewById(R.id.shouyesx);
		shouyesx.setOnClickListener(this);
		huiyuanzhongxin = (LinearLayout) findViewById(R.id.huiyuanzhongxin);
		huiyuanzhongxin.setOnClickListener(this);
		// 微信绑定
		weixin = (LinearLayout) findViewById(R.id.weixin);
		weixin.setOnClickListener(this);
		tu = (ImageView) findViewById(R.id.tu);

		// 微信的初始化
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 刷新微信绑定状态
		doback();
	}

	/**
	 * @desc 返回微信绑定状态
	 */
	private void doback() {
		wechat_ = mySharedPreferences.getString("wechat_", "");
		Log.e("微信绑定参数", wechat_);
		// Only the value "1" changes the views: the arrow image is hidden and the label reads
		// bound. Any other value leaves the inflated layout as it is.
		if (wechat_.equals("1")) {
			tu.setVisibility(View.INVISIBLE);
			weixin_tv.setText("已绑定");
		}
	}

	/**
	 * @desc 账号安全界面点击事件
	 */
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		// 返回
		case R.id.linearlayout_aboutus_back:
			finish();
			break;
		// 消息按钮
		case R.id.linearlayout_cardmanage_more:
			if (!flag) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		// 修改手机号
		case R.id.layout77:
			Intent intent_2 = new Intent(Me_setting4Activity.this, Me_setting5Activity.class);
			startActivity(intent_2);
			break;
		// 修改密码
		case R.id.layout53:
			Intent intent_3 = new Intent(Me_setting4Activity.this, Me_setting7Activity.class);
			startActivity(intent_3);
			break;
		// 消息全部
		case R.id.xiaoxidzf:
			Intent intent_xiaoxitongzhi = new Intent(Me_setting4Activity.this,
					Me_setting2Activity.class);
			startActivity(intent_xiaoxitongzhi);
			break;
		case R.id.shouyesx:
			huidaoshouye();
			break;
		case R.id.huiyuanzhongxin:
			huiyuanzhongxin();
			break;
		// 微信绑定
		case R.id.weixin:
			// Authorization is requested only while wechat_ is "0" or empty; with "1" or any other
			// stored value the tap does nothing.
			if (wechat_.equals("0") || wechat_.equals("")) {
				// 绑定微信
				api.registerApp("YOUR_WECHAT_APP_ID");
				SendAuth.Req req = new SendAuth.Req();
				// WeChat returns the state value unchanged with the authorization result, so the
				// handler of that result can recognise this binding request.
				req.scope = "snsapi_userinfo";
				req.state = "yichepei_bund";
				// sendReq only hands the request to the WeChat app; its result is delivered
				// outside this class, and this screen sees a new binding only through the
				// "wechat_" preference on its next doback.
				api.sendReq(req);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * @desc 网络发送消息回调
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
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
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		// Same helpers as in Me_setting2Activity: both finish, open MainActivity and broadcast,
		// and index 3 is the only difference.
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
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}
}
