/*
 * Lets the user type a card number and activate it by posting it with PushData to
 * Constant.Server1.ACTIVE, with this activity as the response callback. onClick sends the request
 * and OnMessageResponse handles the reply: it finishes the screen on success and otherwise shows a
 * toast. The same onClick also toggles a message panel, hides the soft keyboard, and navigates to
 * the settings screen or back to MainActivity.
 */
package com.evrilix.app.core.ui.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class ShoppingjihuohuiyuankaActivity extends BaseActivity implements View.OnClickListener,BusinessResponse {
	private RelativeLayout full;
	private ImageView goback;
	private EditText cardno;
	private TextView jihuoTextView;
	/**
	 * Tracks whether the xiaoxixx panel is visible. It starts false to match the GONE that
	 * initview sets, and every tap on linearlayout_cardmanage_more flips both together.
	 */
	boolean flag=false;
	private LinearLayout xxxy;
	protected PushData pushData;
	private LinearLayout xiaoxixx;
	private LinearLayout xiaoxitiaozhuan;
	private LinearLayout shouyetiaozhuan;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_jihuo);
		// 点击空白收起软键
		View mView = findViewById(R.id.full);
		// Returns true only when some view has focus and the keyboard was actually hidden. A true
		// result consumes the touch, so the click listener on the same view does not run.
		// Otherwise the touch falls through to the R.id.full case in onClick.
		mView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 隐藏软键盘
				InputMethodManager imm = (InputMethodManager) ShoppingjihuohuiyuankaActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);  
				View focus = ShoppingjihuohuiyuankaActivity.this.getCurrentFocus();
				return focus != null && imm.hideSoftInputFromWindow(focus
				.getWindowToken(),0);  
			}
		});
		initview();
	}
	private void initview() {
		//点击空白处收起软键盘
		full=(RelativeLayout) findViewById(R.id.full);
		full.setOnClickListener(this);
		goback=(ImageView) findViewById(R.id.goback);
		goback.setOnClickListener(this);
		cardno=(EditText) findViewById(R.id.cardNumber);
		jihuoTextView=(TextView) findViewById(R.id.jihuo);
		jihuoTextView.setOnClickListener(this);
		xxxy=(LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		xxxy.setOnClickListener(this);
		xiaoxixx=(LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		//消息跳转
		xiaoxitiaozhuan=(LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan=(LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_cardmanage_more:
			if(flag==false)
			{
				xiaoxixx.setVisibility(View.VISIBLE);
				flag=true;
			}
			else if(flag==true){
				xiaoxixx.setVisibility(View.GONE);
				flag=false;
			}

			break;
		case R.id.full:
			//隐藏软键盘
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
		    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			break;
		case R.id.goback:
			ShoppingjihuohuiyuankaActivity.this.finish();
			break;
		case R.id.jihuo:
			// The text is sent exactly as typed, with no length or format check, so an empty field
			// still sends a request with an empty card_no and the server's reply decides the
			// outcome.
			String cardnum=cardno.getText().toString();
			pushData=PushData.getInstance();
			JSONObject params = new JSONObject();
			try {
				params.put("card_no",cardnum);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The reply comes back through OnMessageResponse with this same URL, which is how it
			// is told apart from other requests.
			pushData.httpClientPostSendWithToken(params, Constant.Server1.ACTIVE, this);
			break;
		case R.id.xiaoxitiaozhuan:
			startActivity(new Intent(ShoppingjihuohuiyuankaActivity.this, Me_setting2Activity.class));
			break;
		case R.id.shouyetiaozhuan:
			//首页跳转
			huidaoshouye();
			break;
		default:
			break;
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null object means no usable reply arrived, so no code or message can be read.
		if (jo == null) {
			Toast.makeText(ShoppingjihuohuiyuankaActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
		} else {

			if (url.equals(Constant.Server1.ACTIVE)) {
				// The code is compared as the string "200". Any other value shows the server's own
				// message text and leaves the screen open so the user can edit the number and try
				// again.
				if (jo.getString("code").equals("200")) {
					finish();
					Toast.makeText(ShoppingjihuohuiyuankaActivity.this, "激活成功！", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ShoppingjihuohuiyuankaActivity.this, jo.getString("message"), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	//返回首页
	public void huidaoshouye(){
		// Closes this screen, then starts MainActivity and sends a broadcast with a custom action
		// and a fixed msg extra. The broadcast only reaches receivers registered for that action.
		finish();
		Intent intent_toHomepage = new Intent(ShoppingjihuohuiyuankaActivity.this,MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent();
		intent.setAction("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}
}
