/*
 * Edits the user's nickname: the delete icon clears the field, and Save posts the entered text
 * through PushData's token post. The reply arrives in OnMessageResponse, which on code 200 stores
 * the nickname in the user preferences and the App's cached user, then closes the screen. The
 * nickname field carries the value from the click to the reply. Touching the root layout hides the
 * soft keyboard, and the bottom bar toggles a hidden panel or leaves for Me_setting2Activity or
 * MainActivity.
 */
package com.evrilix.app.core.ui.user.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.application.App;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class Me_setting10Activity extends BaseActivity implements View.OnClickListener, BusinessResponse {

	private ImageView Delete;
	private EditText nickName;
	private LinearLayout Save;
	private LinearLayout layout6;
	/**
	 * Set on each Save click and read again in OnMessageResponse, so the value saved is the text
	 * from the latest Save click, not the current field contents.
	 */
	private String nickname;
	private App app;
	private LinearLayout huiyuanzhongxin;
	private LinearLayout shouyesx;
	private LinearLayout xiaoxidzf;
	private LinearLayout xiaoxixx;
	private LinearLayout xxxy;
	/**
	 * True while xiaoxixx is visible; it starts false to match the GONE set in onCreate.
	 */
	boolean flag = false;

	protected PushData pushData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_setting10);
		findViewById(R.id.setting10).setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				//隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
				View focus = getCurrentFocus();
				// Returns true, consuming the touch, only when a view has focus and the keyboard
				// was actually hidden; otherwise the touch passes on.
				return focus != null && imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}
		});
		app = (App) getApplication();
		layout6 = (LinearLayout) findViewById(R.id.linearlayout_aboutus_back);
		layout6.setOnClickListener(this);
		nickName = (EditText) findViewById(R.id.nickName);
		Delete = (ImageView) findViewById(R.id.Delete);
		Delete.setOnClickListener(this);
		Save = (LinearLayout) findViewById(R.id.Save);
		Save.setOnClickListener(this);
		xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout)findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		xiaoxidzf = (LinearLayout)findViewById(R.id.xiaoxidzf);
		xiaoxidzf.setOnClickListener(this);
		shouyesx = (LinearLayout)findViewById(R.id.shouyesx);
		shouyesx.setOnClickListener(this);
		huiyuanzhongxin = (LinearLayout)findViewById(R.id.huiyuanzhongxin);
		huiyuanzhongxin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_aboutus_back:
			finish();
			break;
		case R.id.linearlayout_cardmanage_more:
			
			if (flag == false) {

				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {

				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.Delete:
			nickName.setText("");
			break;
		case R.id.Save:
			nickname = nickName.getText().toString();
			// Empty text never reaches the server. Whitespace alone is not empty here and is sent
			// as is.
			if(!nickname.equals("")){
				pushData = PushData.getInstance();
				JSONObject params = new JSONObject();
				try {
					params.put("nickname", nickname);
				} catch (JSONException e) {
					
					// If put fails, the request still goes out with whatever params holds.
					e.printStackTrace();
				}
				// Passing this makes the activity the response handler, so the reply comes back
				// through OnMessageResponse below.
				pushData.httpClientPostSendWithToken(params,Constant.Server1.PROFILENICKNAME,this);
			}else{
				Toast.makeText(getApplicationContext(), "昵称不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.xiaoxidzf://交易记录
			startActivity(new Intent(this, Me_setting2Activity.class));
			break;
		case R.id.shouyesx://首页
			
			huidaoshouye();
			break;
		case R.id.huiyuanzhongxin://会员中心
					
			huiyuanzhongxin();
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null reply only shows a network error, and the screen stays open for another try.
		if(jo==null){
			Toast.makeText(this, "网络错误", Toast.LENGTH_SHORT).show();
		}else{
			// getString throws JSONException if code is missing, and that exception leaves this
			// method as declared.
			if(jo.getString("code").equals("200")){
				SharedPreferences mySharedPreferences = getSharedPreferences("user",
						MODE_PRIVATE);
				   SharedPreferences.Editor editor = mySharedPreferences.edit();
				   editor.putString("nick_name",nickname);// 昵称
				   // commit writes synchronously, so the stored nickname is on disk before the App
				   // cache is updated and the screen closes.
				   editor.commit();
				   app.getUser_2().setNick_name(nickname);//更新App缓存
				   finish();
			}else{
				Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	//回会员中心
		public void huiyuanzhongxin() {
			
			// Closes this screen before starting MainActivity. The broadcast below adds index 3,
			// which huidaoshouye leaves out.
			finish();
			//如果首页记录本次点击的首页item选项，现在是点击“首页”选项
			Intent intent_toHomepage = new Intent(Me_setting10Activity.this, MainActivity.class);
			startActivity(intent_toHomepage);
			
			//一个覆写的intent,专门用来发送广播到首页，首页接收到广播之后，执行图标高亮
			//以及文字状态改变
			Intent intent = new Intent("android.intent.action.MY_BROADCAST");
			intent.putExtra("msg", "hello receiver.");
			//一条广播，，目标~会员中心
			intent.putExtra("index", 3);
			this.sendBroadcast(intent);
		}

		//回首页
		public void huidaoshouye() {
			
			// Same steps as huiyuanzhongxin, without the index extra.
			finish();
			//如果首页记录本次点击的首页item选项，现在是点击“首页”选项
			Intent intent_toHomepage = new Intent(Me_setting10Activity.this, MainActivity.class);
			startActivity(intent_toHomepage);
			
			//一个覆写的intent,专门用来发送广播到首页，首页接收到广播之后，执行图标高亮
			//以及文字状态改变
			Intent intent = new Intent("android.intent.action.MY_BROADCAST");
			intent.putExtra("msg", "hello receiver.");
			this.sendBroadcast(intent);
		}
}
