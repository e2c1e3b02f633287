/*
 * Verifies the user's phone before a password change. It shows the stored number masked, requests
 * a code for that number, and checks the four-character code the user types. init reads the number
 * from the "user" preferences once, and both requests reuse it. onClick sends SMS_CODE or
 * CHECK_VERIFY through the PushData singleton with this activity as the callback, and
 * OnMessageResponse tells the replies apart by URL. A 200 reply to the check opens
 * Me_setting6Activity. The footer can toggle the xiaoxixx panel, open Me_setting2Activity or
 * return to MainActivity.
 */
package com.evrilix.app.pages.user.setting;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.application.Constant;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.widget.CustomDialog;
import com.evrilix.app.widget.TimeCountUtil;
import com.lidroid.xutils.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 修改密码页面
 * @File: Me_setting5Activity.java
 * @Package com.evrilix.app.pages.user.setting
 */
public class Me_setting5Activity extends BaseActivity implements View.OnClickListener, BusinessResponse{

	private LinearLayout layout6,Next;
	private TextView getPin;
	private TextView phoneDetail;
	private String phone_number,phone_front,phone_behind;
	private EditText Pin;
	private String pinString;
	protected PushData pushData;
	private int seconds=60;
	private LinearLayout xxxy,xiaoxixx,xiaoxidzf,shouyesx,huiyuanzhongxin;
	/**
	 * Tracks whether the xiaoxixx panel is showing. It starts false to match init hiding the
	 * panel, and each xxxy click flips the flag and the visibility together.
	 */
	boolean flag =false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_setting5);
		//点击空白处软键盘收回
		findViewById(R.id.settings5).setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			     View focus = getCurrentFocus();
			     // With nothing focused there is no window token to hide the keyboard against, so
			     // the touch is left unconsumed.
			     if (focus == null) {
			     	return false;
			     }
			     // Returns true only if the keyboard was actually hidden, which consumes the
			     // touch; otherwise the touch passes on.
			     return imm.hideSoftInputFromWindow(focus
			            .getWindowToken(), 0);
			}    
		});
		init();
	}

	/**
	 * 获取页面控件
	 */
	private void init() {
		layout6 = (LinearLayout) findViewById(R.id.layout6);
		layout6.setOnClickListener(this);
		Next = (LinearLayout) findViewById(R.id.Next);
		Next.setOnClickListener(this);
		phoneDetail = (TextView) findViewById(R.id.phoneDetail);
		Pin = (EditText) findViewById(R.id.Pin);
		getPin = (TextView) findViewById(R.id.getPin);
		getPin.setOnClickListener(this);
		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		xiaoxidzf = (LinearLayout) findViewById(R.id.xiaoxidzf);
		xiaoxidzf.setOnClickListener(this);
		shouyesx = (LinearLayout) findViewById(R.id.shouyesx);
		shouyesx.setOnClickListener(this);
		huiyuanzhongxin = (LinearLayout) findViewById(R.id.huiyuanzhongxin);
		huiyuanzhongxin.setOnClickListener(this);
		// The stored number must have at least 11 characters, because substring(7, 11) throws
		// StringIndexOutOfBoundsException on anything shorter, including the empty default when no
		// number is saved. For 12345678901 the label reads 123****8901.
		SharedPreferences user = getSharedPreferences("user",MODE_PRIVATE);
		phone_number = user.getString("phone_number", "");
		phone_front = phone_number.substring(0, 3).trim();
		phone_behind = phone_number.substring(7, 11).trim();
		phoneDetail.setText(phone_front+ "****" +phone_behind);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.xxxy:
	    	if(!flag){
	    		xiaoxixx.setVisibility(View.VISIBLE);
	    		flag = true;
	    	}else{
	    		xiaoxixx.setVisibility(View.GONE);
	    		flag = false;
	    	}
			break;
		case R.id.getPin:
			// A new countdown object is built on every tap and is given the getPin view along with
			// 60000 and 1000.
			TimeCountUtil timeCountUtil = new TimeCountUtil(Me_setting5Activity.this, 60000, 1000, getPin);
			timeCountUtil.start();
			pushData = PushData.getInstance();
			JSONObject params1 = new JSONObject();
			Log.e("phone_number-------",phone_number);
			try {
				params1.put("phone_number", phone_number);
				params1.put("auth_data", "qdum_evrilix_service_client");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The notice dialog is shown before the request goes out, so it appears whatever the
			// server later replies.
			tankuang();
			// This request goes through httpClientSendWithToken1, not httpClientSendWithToken as
			// the check below does. The reply returns to OnMessageResponse tagged with
			// Constant.SMS_CODE.
			pushData.httpClientSendWithToken1(params1, Constant.SMS_CODE, this);
			break;
		case R.id.layout6:
			finish();
			break;
		case R.id.Next:
			pinString = Pin.getText().toString();
			// Only exactly four characters pass, since the length test already rules out the empty
			// string. Otherwise a toast is shown and no request is sent.
			if(pinString.equals("")||pinString.length()!=4){
				Toast.makeText(getApplicationContext(), "验证码输入不正确", Toast.LENGTH_SHORT).show();
			}else{
				pushData = PushData.getInstance();
				JSONObject params2 = new JSONObject();
				try {
					params2.put("phone_number", phone_number);
					params2.put("verify_code", pinString);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The number read in init is sent with the code. The result arrives in
				// OnMessageResponse under CHECK_VERIFY.
				pushData.httpClientSendWithToken(params2, Constant.CHECK_VERIFY, this);
			}
			break;
		case R.id.xiaoxidzf:
			startActivity(new Intent(this, Me_setting2Activity.class));
			break;
		case R.id.shouyesx:
			huidaoshouye();
			break;
		case R.id.huiyuanzhongxin:
			huiyuanzhongxin();
			break;
		}
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo)throws JSONException {
		// A null jo means no parsed reply came back. getString throws JSONException if code or
		// message is absent, and this method passes that exception on to its caller.
		if(url.equals(Constant.CHECK_VERIFY)){//验证
			if(jo == null){
				Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
			}else if(jo.getString("code").equals("200")){
				startActivity(new Intent(Me_setting5Activity.this, Me_setting6Activity.class));
			}else{
				Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
			}
		}else if(url.equals(Constant.SMS_CODE)){//验证码
			if(jo == null){
				Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();	
			}else if(jo.getString("code").equals("200")){
				Log.e("jo",jo.toString());
			}else if(jo.getString("code").equals("403")){
				Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();	
			}else{
				Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();	
			}
		}	
	}
	
	/**
	 * 回到会员中心界面
	 */
	public void huiyuanzhongxin(){
		// finish() only marks the page for closing, so MainActivity is still started and the
		// broadcast is still sent from this context.
		finish();
    	Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		// The index extra of 3 is the only difference from huidaoshouye, which sends the same
		// broadcast without it.
		intent.putExtra("index", 3);
		sendBroadcast(intent);
	}
	
	 /**
     * 回到首页界面
     */
    public void huidaoshouye(){
    	finish();
    	Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
    }

    /**
     * 
     * 自定义布局的Dialog
     */
    public void tankuang(){
    	// Builds a notice with a single button that only dismisses it; no state on this page
    	// changes.
    	CustomDialog.Builder builder=new CustomDialog.Builder(Me_setting5Activity.this);
		builder.setMessage("您将收到一条电话语音验证，尾号为：6717请接听！");
		builder.setTitle("提示");
		builder.setPositiveButton("确定",new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
    }
}
