/*
 * A password-reset screen: the user enters a phone number, asks for an SMS code, then submits the
 * code with a new password typed twice. onClick checks the input locally and posts form pairs
 * through DataRequest.dataRequestForPost, passing this activity's handler and a message code (111
 * to request the code, 112 to reset). The handler hides the loading indicator, reports the server
 * result in a toast, and closes the screen after a successful reset. The static self is set when
 * the layout is attached and cleared in onDestroy.
 */
package com.evrilix.app.core.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.bean.ResponseTokenBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 忘记密码
 */
public class ForgetActivity extends  BaseActivity implements View.OnClickListener{
	/**
	 * Used by the touch listener and as the context for reading "serverIp". It is null once this
	 * instance is destroyed.
	 */
	public static ForgetActivity self;
	private TextView textview_titleName;
	private TextView textview_activity_forget_getverificationcode;
	private TextView textview_activity_forget_submit;
	private LinearLayout linearlayout_back;
	private EditText edittext_activity_forget_phonenumber;
	private EditText edittext_activity_forget_verificationcode;
	private EditText edittext_activity_forget_password;
	private EditText edittext_activity_registered_password_again;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_forget);
		// The static self lets the listeners reach this screen while it is open.
		self=this;
		// A touch on the root view hides the soft keyboard. It returns true, consuming the touch,
		// only when a keyboard was actually hidden. With no focused view, getCurrentFocus gives
		// null, the exception is caught, and false is returned.
		findViewById(R.id.view_activity_forget).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean ishint=false;
				try {
					InputMethodManager imm = (InputMethodManager) self.getSystemService(Context.INPUT_METHOD_SERVICE);
					ishint=  imm.hideSoftInputFromWindow(self.getCurrentFocus().getWindowToken(), 0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return ishint;
			}
		});
	}

	@Override
	protected void initElement() {
		textview_titleName=(TextView)findViewById(R.id.textview_titleName);
		linearlayout_back=(LinearLayout)findViewById(R.id.linearlayout_back);
		textview_activity_forget_submit=(TextView)findViewById(R.id.textview_activity_forget_submit);
		textview_activity_forget_getverificationcode=(TextView)findViewById(R.id.textview_activity_forget_getverificationcode);
		edittext_activity_forget_phonenumber=(EditText)findViewById(R.id.edittext_activity_forget_phonenumber);
		edittext_activity_forget_verificationcode=(EditText)findViewById(R.id.edittext_activity_forget_verificationcode);
		edittext_activity_forget_password=(EditText)findViewById(R.id.edittext_activity_forget_password);
		edittext_activity_registered_password_again=(EditText)findViewById(R.id.edittext_activity_registered_password_again);
	}

	@Override
	protected void initData() {
		textview_titleName.setText(getResources().getString(R.string.str_activity_forget_title));
				

	}
	@Override
	protected void setListeners() {
		// All three clickable views share the onClick dispatcher below, which branches on view id.
		linearlayout_back.setOnClickListener(this);
		textview_activity_forget_getverificationcode.setOnClickListener(this);
		textview_activity_forget_submit.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears self only if it still points to this instance, so destroying an older screen does
		// not wipe a newer one's reference.
		if(self==this){
			self=null;
		}
	}

	@Override
	protected void setMoreAction() {

	}

	/**
	 * Runs on the thread that created the activity. Each message first closes the loading
	 * indicator shown in onClick, so failed validation never leaves it open. The what values must
	 * match the codes passed to dataRequestForPost.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			closeLoading();
			Object object = msg.obj;
			if(msg.what==111){
				MessageDataBean dataBean = (MessageDataBean)object;
				// If the code or message is null or empty, nothing is shown beyond closing the
				// loader.
				if(dataBean!=null&&dataBean.getCode()!=null&&!dataBean.getCode().equals("")&&dataBean.getMessage()!=null&&!dataBean.getMessage().equals("")){
					// The server code string is compared numerically with ServerResponseCode.OK.
					// On failure the server's own message is shown; on success a fixed
					// confirmation is shown.
					if(Integer.parseInt(dataBean.getCode())!=ServerResponseCode.OK){
						Toast.makeText(ForgetActivity.this, dataBean.getMessage(), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(ForgetActivity.this, "短信验证码已发送！", Toast.LENGTH_SHORT).show();
					}
				}
			}else if(msg.what==1111){
				// What 1111 carries a String in obj, which is placed straight into the
				// verification-code field.
				edittext_activity_forget_verificationcode.setText((String)(msg.obj));
			}else if(msg.what==112){
				MessageDataBean dataBean = (MessageDataBean)object;
				if(dataBean!=null&&dataBean.getCode()!=null&&!dataBean.getCode().equals("")&&dataBean.getMessage()!=null&&!dataBean.getMessage().equals("")){
					if(Integer.parseInt(dataBean.getCode())!=ServerResponseCode.OK){
						Toast.makeText(ForgetActivity.this, dataBean.getMessage(), Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(ForgetActivity.this, "修改密码成功！", Toast.LENGTH_SHORT).show();
						// The screen closes only after a successful reset; on failure the user
						// stays and can retry.
						ForgetActivity.this.finish();
					}
				}
			}
		}
		
	};
	
	@Override
    public void onClick(View view) {
		switch (view.getId()) {
		case R.id.linearlayout_back:
			finish();
			break;
		case R.id.textview_activity_forget_getverificationcode:
			// Only leading and trailing spaces are trimmed. For example, "138 0000 0000" keeps its
			// inner spaces, has length 13 and is rejected by the 11-character check.
			if(edittext_activity_forget_phonenumber.getText().toString().trim().equals("")){
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			}else if(edittext_activity_forget_phonenumber.getText().toString().trim().length()!=11){
				Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
			}else{
				showLoading();
				List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
				basicNameValuePair.add(new OBasicNameValuePair("user_mobile",edittext_activity_forget_phonenumber.getText().toString().trim()));
				Type type = new TypeToken<List<ResponseTokenBean>>() {
				}.getType();
				// The URL is the stored "serverIp" value followed by the GetCodes path. The reply
				// is parsed as a list of ResponseTokenBean and delivered to the handler as what
				// 111.
				DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp") +HttpRequestURL.Server1.Auth.GetCodes,
						basicNameValuePair, handler, 111, type,ResponseTokenBean.class);
			}
			break;
		case R.id.textview_activity_forget_submit:
			String phone_number=edittext_activity_forget_phonenumber.getText().toString().trim();
			// Unlike the phone number, the code and both passwords are not trimmed, so spaces
			// count toward length and must match exactly.
			String verificationcode=edittext_activity_forget_verificationcode.getText().toString();
			String password=edittext_activity_forget_password.getText().toString();
			String password_repeat=edittext_activity_registered_password_again.getText().toString();
			// The checks run in order and stop at the first failure. For example, "abc" and "abcd"
			// report a mismatch, while "abc" and "abc" pass that check and then fail the
			// six-character minimum.
			if(phone_number.equals("")){
				Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			}else if(phone_number.length()!=11){
				Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
			} else if(verificationcode.equals("")){
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			} else if(password.equals("")){
				Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			} else if(password_repeat.equals("")){
				Toast.makeText(this, "重复密码不能为空", Toast.LENGTH_SHORT).show();
			} else if(!password_repeat.equals(password)){
				Toast.makeText(this, "密码输入不一致", Toast.LENGTH_SHORT).show();
			} else if(password.length()<6||password_repeat.length()<6){
				Toast.makeText(this, "密码最少6位", Toast.LENGTH_SHORT).show();
			} else {
				showLoading();
				List<OBasicNameValuePair> basicNameValuePairs_forget = new ArrayList<OBasicNameValuePair>();
				basicNameValuePairs_forget.add(new OBasicNameValuePair("user_mobile", phone_number));
				basicNameValuePairs_forget.add(new OBasicNameValuePair("user_codes", verificationcode));
				basicNameValuePairs_forget.add(new OBasicNameValuePair("user_new_password", password));
				Type type = new TypeToken<List<ResponseTokenBean>>() {
				}.getType();
				// The reply arrives at the handler as what 112, which finishes the activity on
				// success.
				DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp") +HttpRequestURL.Server1.Auth.ForgetPassword,
						basicNameValuePairs_forget, handler, 112, type,ResponseTokenBean.class);
					
				}
		break;
	
		default:
			break;
		}
    }
}
