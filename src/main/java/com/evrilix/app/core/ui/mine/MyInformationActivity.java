/*
 * Shows the user's stored profile (nickname, register date, mobile number, WeChat binding, avatar)
 * and lets the user change each item through server calls. Values are read from and written back
 * to DataRequest's key-value store. Every request goes through DataRequest.dataRequestForPost to
 * the stored serverIp plus an HttpRequestURL path, tagged with a message code. Replies reach the
 * handler, which closes the loading indicator and branches on that code: 111 SMS code, 112 mobile,
 * 113 nickname, 114 password, 115 avatar, 116 WeChat unbind. The avatar flow runs camera or
 * gallery, then crop, then upload, and finishing the screen notifies MineFragment's handler.
 */
package com.evrilix.app.core.ui.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.cache.util.MLog;
import com.evrilix.app.cache.util.StringUtil;
import com.evrilix.app.core.bean.ResponseTokenBean;
import com.evrilix.app.core.bean.UserImageBean;
import com.evrilix.app.core.fragment.MineFragment;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.view.CircleImageView;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;
import com.evrilix.app.core.view.imageloader.SDDataUtil;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MyInformationActivity extends BaseActivity implements OnClickListener
{
	/**
	 * Static reference to the latest instance, assigned in setContentView. Handlers, listeners and
	 * DataRequest calls use it as their Context, so it must be set before any of them run.
	 */
	public static MyInformationActivity self;
	private LinearLayout linearlayout_back;
	private TextView textview_titleName, textview_activity_myinformation_phone, textview_activity_myinformation_nickname, textview_activity_myinformation_registerdate,textview_activity_myinformation_userhaswechat;
	private ImageView imageview_activity_myinformation_edit_account, imageview_activity_myinformation_editphone,
			imageview_activity_myinformation_editpassword;
	private CircleImageView roundedimageview_activity_myinformation_user_image;
	private TextView textview_activity_myinformation_verify;
	private LinearLayout linearlayout_activity_myinformation_editphonenumber,
			linearlayout_activity_myinformation_editpassword;
	private TextView textview_activity_myinformation_cancel_phone;
	private TextView textview_activity_myinformation_cancel_password;
	private EditText edittext_acitivity_myinformation_newphone;
	private EditText edittext_acitivity_myinformation_message_verification_code;
	private EditText edittext_acitivity_myinformation_old_password;
	private EditText edittext_acitivity_myinformation_new_password;
	private EditText edittext_acitivity_myinformation_new_password_again;
	private TextView textview_activity_myinformation_get_verification_code;
	private TextView textview_activity_myinformation_pwd_verify;
	private EditText edittext_activity_myinformation_popupwindow_nickname;
	/**
	 * Holds the nickname dialog from the most recent tap on the edit-account icon. The 113 success
	 * branch dismisses whichever dialog is stored here.
	 */
	private Dialog dialog;
	/**
	 * Raw user_hasWechat value read in initData; only "1" and "0" change the binding label.
	 */
	private String user_hasWechat;
	/**
	 * 拍照获取图片
	 */
	protected static final int INTENT_TAKE_PHOTO = 100;

	/**
	 * 相册选择图片
	 */
	protected static final int INTENT_GET_PHOTO = 101;
	/**
	 * Target file for the camera shot, the crop output and the upload. It is null until initData
	 * runs and is reset by startSystemIntent before each pick; an empty value stops the chooser
	 * from starting a picker.
	 */
	protected String savePath = null;

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.activity_myinformation);
		self = this;
		// Tapping the root view hides the soft keyboard. If anything throws, for example when no
		// view has focus and getCurrentFocus returns null, the exception is caught and s stays
		// false, so the touch is not consumed. When the keyboard was hidden, true is returned and
		// the touch is consumed.
		findViewById(R.id.view_activity_myinformation).setOnTouchListener(
				new OnTouchListener()
				{

					@Override
					public boolean onTouch(View v, MotionEvent event)
					{
						boolean s = false;
						try
						{
							InputMethodManager imm = (InputMethodManager) self
									.getSystemService(self.INPUT_METHOD_SERVICE);
							s = imm.hideSoftInputFromWindow(
									MyInformationActivity.self
											.getCurrentFocus()
											.getWindowToken(), 0);
						} catch (Exception e)
						{
							e.printStackTrace();
						}
						return s;
					}
				});
	}

	@Override
	protected void initElement()
	{
		// Binds the views and routes the edit icons, cancel labels, verify button and code button
		// to onClick. The WeChat label is routed later, in initData, and only when the account is
		// bound.
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		textview_titleName.setText("我的信息");
		textview_activity_myinformation_userhaswechat = (TextView) findViewById(R.id.textview_activity_myinformation_userhaswechat);
		linearlayout_activity_myinformation_editphonenumber = (LinearLayout) findViewById(R.id.linearlayout_activity_myinformation_editphonenumber);
		linearlayout_activity_myinformation_editpassword = (LinearLayout) findViewById(R.id.linearlayout_activity_myinformation_editpassword);
		imageview_activity_myinformation_editphone = (ImageView) findViewById(R.id.imageview_activity_myinformation_editphone);
		imageview_activity_myinformation_editphone.setOnClickListener(this);
		imageview_activity_myinformation_editpassword = (ImageView) findViewById(R.id.imageview_activity_myinformation_editpassword);
		imageview_activity_myinformation_editpassword.setOnClickListener(this);
		textview_activity_myinformation_cancel_phone = (TextView) findViewById(R.id.textview_activity_myinformation_cancel_phone);
		textview_activity_myinformation_cancel_phone.setOnClickListener(this);
		textview_activity_myinformation_cancel_password = (TextView) findViewById(R.id.textview_activity_myinformation_cancel_password);
		textview_activity_myinformation_cancel_password.setOnClickListener(this);
		textview_activity_myinformation_verify = (TextView) findViewById(R.id.textview_activity_myinformation_verify);
		textview_activity_myinformation_verify.setOnClickListener(this);
		textview_activity_myinformation_get_verification_code = (TextView) findViewById(R.id.textview_activity_myinformation_get_verification_code);
		textview_activity_myinformation_get_verification_code
				.setOnClickListener(this);
		edittext_acitivity_myinformation_newphone = (EditText) findViewById(R.id.edittext_acitivity_myinformation_newphone);
		edittext_acitivity_myinformation_message_verification_code = (EditText) findViewById(R.id.edittext_acitivity_myinformation_message_verification_code);
		imageview_activity_myinformation_edit_account = (ImageView) findViewById(R.id.imageview_activity_myinformation_edit_account);
		imageview_activity_myinformation_edit_account.setOnClickListener(this);
		textview_activity_myinformation_phone = (TextView) findViewById(R.id.textview_activity_myinformation_phone);
		textview_activity_myinformation_nickname = (TextView) findViewById(R.id.textview_activity_myinformation_nickname);
		textview_activity_myinformation_registerdate = (TextView) findViewById(R.id.textview_activity_myinformation_registerdate);
		roundedimageview_activity_myinformation_user_image = (CircleImageView) findViewById(R.id.roundedimageview_activity_myinformation_user_image);
		// onClick has no case for the avatar id; the chooser dialog is opened by the listener set
		// on this view in setListeners.
		roundedimageview_activity_myinformation_user_image.setOnClickListener(this);
		textview_activity_myinformation_pwd_verify = (TextView) findViewById(R.id.textview_activity_myinformation_pwd_verify);
		textview_activity_myinformation_pwd_verify.setOnClickListener(this);
		edittext_acitivity_myinformation_old_password = (EditText) findViewById(R.id.edittext_acitivity_myinformation_old_password);
		edittext_acitivity_myinformation_new_password = (EditText) findViewById(R.id.edittext_acitivity_myinformation_new_password);
		edittext_acitivity_myinformation_new_password_again = (EditText) findViewById(R.id.edittext_acitivity_myinformation_new_password_again);
	}

	@Override
	protected void initData()
	{
		// Fills the labels from values stored under these keys; nothing is fetched from the server
		// here.
		textview_activity_myinformation_nickname.setText(DataRequest
				.getValueByKey(self, "user_nickname"));
		textview_activity_myinformation_registerdate.setText(DataRequest
				.getValueByKey(self, "user_register_date"));
		user_hasWechat = DataRequest.getValueByKey(self, "user_hasWechat");
		// Only a bound account gets a click listener on this label, because tapping it opens the
		// unbind dialog. "0" changes only the text, and any other value leaves the text from the
		// layout.
		if(user_hasWechat.equals("1"))
		{
			textview_activity_myinformation_userhaswechat.setText("微信已绑定");
			textview_activity_myinformation_userhaswechat.setOnClickListener(this);
		}
		else if(user_hasWechat.equals("0"))
		{
			textview_activity_myinformation_userhaswechat.setText("微信未绑定");
		}
		textview_activity_myinformation_phone.setText(DataRequest
				.getValueByKey(self, "user_mobile"));
		// This loader instance is reused by the 115 handler branch to show a newly uploaded
		// avatar.
		imageLoader = new AsyncImageLoader(self);
		imageLoader
				.setImageLocationType(2);
		imageLoader.loadBitmap(self, false,
				DataRequest.getValueByKey(self, "user_image"),
				roundedimageview_activity_myinformation_user_image);
		// Prepares a picture path so that the chooser's empty-path check can pass on the first
		// pick.
		savePath = SDDataUtil.getPicturePath(self);
	}

	@Override
	protected void setListeners()
	{
		linearlayout_back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Leaving through the back row goes through the overridden finish, which notifies
				// MineFragment.
				finish();
			}
		});
		/**
		 * 对话框编辑头像
		 */
		roundedimageview_activity_myinformation_user_image
				.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Calls onCreateDialog directly rather than through showDialog, so each
						// tap builds and shows a fresh chooser.
						MyInformationActivity.this.onCreateDialog(DIALOG_CHOOSE);
					}
				});
	}

	@Override
	protected void setMoreAction()
	{
	}

	/**
	 * Handles every server reply, matched by the message code given to dataRequestForPost, on the
	 * main thread where the field is created. Each reply branch first needs a non-empty code and a
	 * non-empty message; otherwise only the loading indicator closes. On a token error the stored
	 * token is cleared and LoginActivity is started, while this screen stays in the back stack.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Runs for every message, including 1111, so each request's spinner ends whatever the
			// outcome.
			closeLoading();
			if (msg.what == 112)
			{
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null && dataBean.getCode() != null
						&& !dataBean.getCode().equals("")
						&& dataBean.getMessage() != null
						&& !dataBean.getMessage().equals(""))
				{
					// The code string is parsed to an int and compared with the ServerResponseCode
					// constants, token error first and OK second.
					if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError)
					{
						Toast.makeText(MyInformationActivity.self,
								"用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
						DataRequest.saveValueByKey(MyInformationActivity.self,
								"token", "");
						Intent intent = new Intent(MyInformationActivity.self,
								LoginActivity.class);
						MyInformationActivity.self.startActivity(intent);
					} else if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK)
					{
						// A success reply without data does nothing beyond closing the loader.
						// With data, the refreshed token replaces the stored one, because later
						// requests send the stored token.
						if(dataBean.getData() != null)
						{
							ResponseTokenBean responseTokenBean = (ResponseTokenBean) dataBean.getData();
							DataRequest.saveValueByKey(MyInformationActivity.self,
									"token", responseTokenBean.getToken());
							Toast.makeText(MyInformationActivity.self,
									"修改手机号成功！", Toast.LENGTH_SHORT).show();
							// The new number is saved from the input before the fields are cleared
							// below; doing these steps the other way round would store an empty
							// mobile number.
							DataRequest.saveValueByKey(MyInformationActivity.self,
									"user_mobile", edittext_acitivity_myinformation_newphone.getText().toString());
							// Reuses the cancel-phone case of onClick to collapse the panel and
							// bring back the edit icon.
							MyInformationActivity.this.onClick(textview_activity_myinformation_cancel_phone);
							textview_activity_myinformation_phone.setText(DataRequest.getValueByKey(MyInformationActivity.self,
									"user_mobile"));
							edittext_acitivity_myinformation_newphone.setText("");
							edittext_acitivity_myinformation_message_verification_code.setText("");
						}
					} else
					{
						Toast.makeText(MyInformationActivity.self,
								dataBean.getMessage(), Toast.LENGTH_SHORT)
								.show();
						// For any code other than 2000 or 4001, the server's message is shown and
						// the token in that reply, if any, is stored.
						if (dataBean.getData() != null)
						{
							ResponseTokenBean responseTokenBean = (ResponseTokenBean) dataBean
									.getData();
							DataRequest.saveValueByKey(MyInformationActivity.self,
									"token", responseTokenBean.getToken());
						}
					}
				}
				// ==============================================获取验证码===================================
			} else if (msg.what == 111)
			{
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null && dataBean.getCode() != null
						&& !dataBean.getCode().equals("")
						&& dataBean.getMessage() != null
						&& !dataBean.getMessage().equals(""))
				{
					// This reply only reports whether the SMS code was sent; it carries no token
					// handling.
					if (Integer.parseInt(dataBean.getCode()) != ServerResponseCode.OK)
					{
						Toast.makeText(MyInformationActivity.self,
								dataBean.getMessage(), Toast.LENGTH_SHORT)
								.show();
					} else
					{
						Toast.makeText(MyInformationActivity.self,
								"短信验证码已发送！", Toast.LENGTH_SHORT).show();
					}
				}
			} else if (msg.what == 1111)
			{
				// Puts the String carried in obj into the verification code field; this branch has
				// no reply bean and no checks.
				edittext_acitivity_myinformation_message_verification_code.setText((String) msg.obj);
			}else if (msg.what == 113)
			{
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null && dataBean.getCode() != null
						&& !dataBean.getCode().equals("")
						&& dataBean.getMessage() != null
						&& !dataBean.getMessage().equals(""))
				{
					if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError)
					{
						Toast.makeText(MyInformationActivity.self,
								"用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
						DataRequest.saveValueByKey(MyInformationActivity.self,
								"token", "");
						Intent intent = new Intent(MyInformationActivity.self,
								LoginActivity.class);
						MyInformationActivity.self.startActivity(intent);
					} else if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK)
					{
						if(dataBean.getData() != null)
						{
							ResponseTokenBean responseTokenBean = (ResponseTokenBean) dataBean.getData();
							DataRequest.saveValueByKey(MyInformationActivity.self,
									"token", responseTokenBean.getToken());
							Toast.makeText(MyInformationActivity.self,
									"修改昵称成功！", Toast.LENGTH_SHORT).show();
							// Dismisses the dialog held in the field, the one from the latest edit
							// tap. The nickname is then saved from that dialog's input and the
							// label refreshed from the store.
							dialog.dismiss();
							DataRequest.saveValueByKey(MyInformationActivity.self,
									"user_nickname", edittext_activity_myinformation_popupwindow_nickname.getText().toString());
							textview_activity_myinformation_nickname.setText(
									DataRequest.getValueByKey(self, "user_nickname"));
						}
					} else
					{
						Toast.makeText(MyInformationActivity.self,
								dataBean.getMessage(), Toast.LENGTH_SHORT)
								.show();
						if (dataBean.getData() != null)
						{
							ResponseTokenBean responseTokenBean = (ResponseTokenBean) dataBean
									.getData();
							DataRequest.saveValueByKey(MyInformationActivity.self,
									"token", responseTokenBean.getToken());
						}
					}
				}
				// ===========================密码修改=======================
			}else if (msg.what == 114)
			{
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null && dataBean.getCode() != null
						&& !dataBean.getCode().equals("")
						&& dataBean.getMessage() != null
						&& !dataBean.getMessage().equals(""))
				{
					if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError)
					{
						Toast.makeText(MyInformationActivity.self,
								"用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
						DataRequest.saveValueByKey(MyInformationActivity.self,
								"token", "");
						Intent intent = new Intent(MyInformationActivity.self,
								LoginActivity.class);
						MyInformationActivity.self.startActivity(intent);
					} else if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK)
					{
						if(dataBean.getData() != null)
						{
							ResponseTokenBean responseTokenBean = (ResponseTokenBean) dataBean.getData();
							DataRequest.saveValueByKey(MyInformationActivity.self,
									"token", responseTokenBean.getToken());
							Toast.makeText(MyInformationActivity.self,
									"修改密码成功！", Toast.LENGTH_SHORT).show();
							// Clears all three password inputs, then collapses the panel through
							// the cancel-password case of onClick.
							edittext_acitivity_myinformation_old_password.setText("");
							edittext_acitivity_myinformation_new_password.setText("");
							edittext_acitivity_myinformation_new_password_again.setText("");
							
							MyInformationActivity.this.onClick(textview_activity_myinformation_cancel_password);
						}
					} else
					{
						Toast.makeText(MyInformationActivity.self,
								dataBean.getMessage(), Toast.LENGTH_SHORT)
								.show();
						if (dataBean.getData() != null)
						{
							ResponseTokenBean responseTokenBean = (ResponseTokenBean) dataBean
									.getData();
							DataRequest.saveValueByKey(MyInformationActivity.self,
									"token", responseTokenBean.getToken());
						}
					}
				}
				// ===========================更换头像=======================
			}else if (msg.what == 115)
			{
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null && dataBean.getCode() != null
						&& !dataBean.getCode().equals("")
						&& dataBean.getMessage() != null
						&& !dataBean.getMessage().equals(""))
				{
					if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError)
					{
						Toast.makeText(MyInformationActivity.self,
								"用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
						DataRequest.saveValueByKey(MyInformationActivity.self,
								"token", "");
						Intent intent = new Intent(MyInformationActivity.self,
								LoginActivity.class);
						MyInformationActivity.self.startActivity(intent);
					} else if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK)
					{
						if(dataBean.getData() != null)
						{
							// This reply carries a UserImageBean, the type requested by
							// returnPicture. The stored image URL is what initData loads the next
							// time the screen opens.
							UserImageBean bean = (UserImageBean) dataBean.getData();
							DataRequest.saveValueByKey(MyInformationActivity.self,
									"user_image", bean.getImage_url());
							imageLoader
							.loadBitmap(MyInformationActivity.self, false,
									bean.getImage_url(),
									roundedimageview_activity_myinformation_user_image);
							Toast.makeText(MyInformationActivity.self,
									"上传成功！", Toast.LENGTH_SHORT).show();
						}
					} else
					{
						// Unlike the 112 to 114 branches, a failed upload stores no token from the
						// reply; the 116 branch below does the same.
						Toast.makeText(MyInformationActivity.self,
								dataBean.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}else if (msg.what == 116)
			{
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null && dataBean.getCode() != null
						&& !dataBean.getCode().equals("")
						&& dataBean.getMessage() != null
						&& !dataBean.getMessage().equals(""))
				{
					if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError)
					{
						Toast.makeText(MyInformationActivity.self,
								"用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
						DataRequest.saveValueByKey(MyInformationActivity.self,
								"token", "");
						Intent intent = new Intent(MyInformationActivity.self,
								LoginActivity.class);
						MyInformationActivity.self.startActivity(intent);
					} else if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK)
					{
						if(dataBean.getData() != null)
						{
							ResponseTokenBean data = (ResponseTokenBean) dataBean.getData();
							// With data present in the reply, the label changes and the flag is
							// stored as "0", so initData shows the account as unbound next time.
							// The listener is removed so the unbind dialog cannot open again.
							textview_activity_myinformation_userhaswechat.setText("未绑定");
							DataRequest.saveValueByKey(MyInformationActivity.self,
									"user_hasWechat", "0");
							textview_activity_myinformation_userhaswechat.setOnClickListener(null);
							Toast.makeText(MyInformationActivity.self,
									"微信解绑成功！", Toast.LENGTH_SHORT).show();
						}
					} else
					{
						Toast.makeText(MyInformationActivity.self,
								dataBean.getMessage(), Toast.LENGTH_SHORT)
								.show();
					}
				}
			}
		}
	};

	/**
	 * Shared click handler for the views wired in initElement and for the bound WeChat label; it
	 * branches on the view id.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.imageview_activity_myinformation_edit_account:
			// Builds a new title-less dialog on each tap and keeps it in the dialog field, so the
			// 113 reply can dismiss it.
			LayoutInflater inflater = LayoutInflater.from(this);
			View view = inflater.inflate(
					R.layout.activity_myinformation_popupwindow, null);
			dialog = new Dialog(self, R.style.loading_dialog);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(view);
			// 设置布局里的控件
			edittext_activity_myinformation_popupwindow_nickname = (EditText) view
					.findViewById(R.id.edittext_activity_myinformation_popupwindow_nickname);
			ImageView imageview_activity_myinformation_popupwindow_cancel = (ImageView) view
					.findViewById(R.id.imageview_activity_myinformation_popupwindow_cancel);
			TextView textview_activity_myinformation_popupwindow_cancel = (TextView) view
					.findViewById(R.id.textview_activity_myinformation_popupwindow_cancel);
			TextView textview_activity_myinformation_popupwindow_submit = (TextView) view
					.findViewById(R.id.textview_activity_myinformation_popupwindow_submit);
			// Pre-fills the input with the nickname currently in the store.
			edittext_activity_myinformation_popupwindow_nickname
					.setText(DataRequest.getValueByKey(self, "user_nickname"));
			// ===========================================================页面Popupwindow按钮监听==========================================
			imageview_activity_myinformation_popupwindow_cancel
					.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// The clear icon only empties the input; the dialog stays open.
							edittext_activity_myinformation_popupwindow_nickname.setText("");
						}
					});

			textview_activity_myinformation_popupwindow_cancel
					.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							dialog.dismiss();
						}
					});

			textview_activity_myinformation_popupwindow_submit
					.setOnClickListener(new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							// The typed text is sent as it is, together with the stored token; the
							// reply comes back as message 113.
							showLoading();
							List<OBasicNameValuePair> params = new ArrayList<OBasicNameValuePair>();
							params.add(new OBasicNameValuePair("user_new_nickname", edittext_activity_myinformation_popupwindow_nickname.getText().toString()));
							params.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self, "token")));
							// An anonymous TypeToken subclass keeps the generic
							// List<ResponseTokenBean> type past erasure; that type and the bean
							// class are both passed to dataRequestForPost.
							Type listType = new TypeToken<List<ResponseTokenBean>>()
									{
									}.getType();
							DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp") + HttpRequestURL.Server1.Auth.ModifyNickname,
									params, handler, 113, listType, ResponseTokenBean.class);
						}
					});
			dialog.show();
			break;
		case R.id.imageview_activity_myinformation_editphone:
			// Opens the phone panel and closes the password panel, swapping each panel's edit icon
			// and cancel label, so at most one panel is open at a time.
			linearlayout_activity_myinformation_editphonenumber
					.setVisibility(View.VISIBLE);
			linearlayout_activity_myinformation_editpassword
					.setVisibility(View.GONE);
			imageview_activity_myinformation_editphone.setVisibility(View.GONE);
			textview_activity_myinformation_cancel_phone
					.setVisibility(View.VISIBLE);
			imageview_activity_myinformation_editpassword
					.setVisibility(View.VISIBLE);
			textview_activity_myinformation_cancel_password
					.setVisibility(View.GONE);
			break;
		case R.id.textview_activity_myinformation_cancel_phone:
			// Collapses only the phone panel; the typed values stay in their fields.
			linearlayout_activity_myinformation_editphonenumber
					.setVisibility(View.GONE);
			imageview_activity_myinformation_editphone
					.setVisibility(View.VISIBLE);
			textview_activity_myinformation_cancel_phone.setVisibility(View.GONE);
			break;
		case R.id.textview_activity_myinformation_get_verification_code:
			// The empty test uses the raw text, but the length test trims it. So "   " passes the
			// first test and fails the second with the format message, and "12345" fails with
			// length 5. The text that gets sent is untrimmed.
			if (edittext_acitivity_myinformation_newphone.getText().toString()
					.equals(""))
			{
				Toast.makeText(self, "手机号不能为空！", Toast.LENGTH_SHORT).show();
			}
			else if (edittext_acitivity_myinformation_newphone.getText().toString().trim().length() != 11) {
                Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
            } else
			{
				showLoading();
				List<OBasicNameValuePair> params = new ArrayList<OBasicNameValuePair>();
				params.add(new OBasicNameValuePair("user_mobile",
						edittext_acitivity_myinformation_newphone.getText().toString()));
				Type listType = new TypeToken<List<ResponseTokenBean>>()
				{
				}.getType();
				// Requests an SMS code for the new number without sending a token; the reply
				// arrives as message 111.
				DataRequest
						.dataRequestForPost(
								DataRequest.getValueByKey(self, "serverIp")
										+ HttpRequestURL.Server1.Auth.GetCodes,
								params, handler, 111, listType,
								ResponseTokenBean.class);
			}
			break;
		case R.id.textview_activity_myinformation_verify:
			// Repeats the phone checks from the code request, then requires a code. It sends the
			// new number, the code and the token, and the reply arrives as message 112.
			if (edittext_acitivity_myinformation_newphone.getText().toString()
					.equals(""))
			{
				Toast.makeText(self, "手机号不能为空！", Toast.LENGTH_SHORT).show();
			}else if (edittext_acitivity_myinformation_newphone.getText().toString().trim().length() != 11) {
                Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
            } else if (edittext_acitivity_myinformation_message_verification_code
					.getText().toString().equals(""))
			{
				Toast.makeText(self, "验证码不能为空！", Toast.LENGTH_SHORT).show();
			} else
			{
				showLoading();
				List<OBasicNameValuePair> params = new ArrayList<OBasicNameValuePair>();
				params.add(new OBasicNameValuePair("user_new_mobile",
						edittext_acitivity_myinformation_newphone.getText().toString()));
				params.add(new OBasicNameValuePair("user_codes",
						edittext_acitivity_myinformation_message_verification_code.getText().toString()));
				params.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self, "token")));
				Type listType = new TypeToken<List<ResponseTokenBean>>()
						{
						}.getType();
				DataRequest
						.dataRequestForPost(
								DataRequest.getValueByKey(self, "serverIp")
										+ HttpRequestURL.Server1.Auth.ModifyMobile,
								params, handler, 112, listType,
								ResponseTokenBean.class);
			}
			break;
		case R.id.imageview_activity_myinformation_editpassword:
			// Mirror of the phone case: opens the password panel and collapses the phone panel,
			// along with its icon and cancel label.
			linearlayout_activity_myinformation_editphonenumber
					.setVisibility(View.GONE);
			linearlayout_activity_myinformation_editpassword
					.setVisibility(View.VISIBLE);
			imageview_activity_myinformation_editpassword.setVisibility(View.GONE);
			textview_activity_myinformation_cancel_password
					.setVisibility(View.VISIBLE);
			imageview_activity_myinformation_editphone.setVisibility(View.VISIBLE);
			textview_activity_myinformation_cancel_phone.setVisibility(View.GONE);
			break;
		case R.id.textview_activity_myinformation_cancel_password:
			// Collapses only the password panel; typed passwords stay until a successful change
			// clears them.
			linearlayout_activity_myinformation_editpassword
					.setVisibility(View.GONE);
			imageview_activity_myinformation_editpassword
					.setVisibility(View.VISIBLE);
			textview_activity_myinformation_cancel_password.setVisibility(View.GONE);
			break;
		case R.id.textview_activity_myinformation_pwd_verify:
			// The first four checks compare trimmed text and report only the first failure, so an
			// old password of "abc" and a new one of " abc " count as the same. The confirmation
			// check compares the text exactly as typed.
			if (edittext_acitivity_myinformation_old_password.getText().toString().trim().equals(""))
			{
				Toast.makeText(self, "原密码不能为空！", Toast.LENGTH_SHORT).show();
			} else if (edittext_acitivity_myinformation_new_password.getText().toString().trim().equals(""))
			{
				Toast.makeText(self, "新密码不能为空！", Toast.LENGTH_SHORT).show();
			} else if (edittext_acitivity_myinformation_new_password_again.getText().toString().trim().equals(""))
			{
				Toast.makeText(self, "确认密码不能为空！", Toast.LENGTH_SHORT).show();
			} else if ((edittext_acitivity_myinformation_old_password.getText().toString().trim()).equals((edittext_acitivity_myinformation_new_password.getText().toString().trim())))
			{
				Toast.makeText(self, "新旧密码不能一样！", Toast.LENGTH_SHORT).show();
			} else if (!(edittext_acitivity_myinformation_new_password.getText().toString()).equals((edittext_acitivity_myinformation_new_password_again.getText().toString())))
			{
				Toast.makeText(self, "两次输入的新密码不一致！", Toast.LENGTH_SHORT).show();
			} else
			{
				showLoading();
				List<OBasicNameValuePair> params = new ArrayList<OBasicNameValuePair>();
				// The untrimmed old and new passwords are sent; trimming is used only by the
				// checks above.
				params.add(new OBasicNameValuePair("user_old_password", edittext_acitivity_myinformation_old_password.getText().toString()));
				params.add(new OBasicNameValuePair("user_new_password",
						edittext_acitivity_myinformation_new_password.getText().toString()));
				params.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self, "token")));
				Type listType = new TypeToken<List<ResponseTokenBean>>()
						{
						}.getType();
				DataRequest
						.dataRequestForPost(
								DataRequest.getValueByKey(self, "serverIp")
										+ HttpRequestURL.Server1.Auth.ModifyPassword,
								params, handler, 114, listType,
								ResponseTokenBean.class);
			}
			break;
		case R.id.textview_activity_myinformation_userhaswechat:
			// This case is reachable only through the listener that initData attaches when the
			// stored flag is "1"; the 116 success branch removes that listener.
			showWindow();
			break;
		}
	}
	private void showWindow()
	{
		// Builds the unbind confirmation dialog with no title and no decor padding, sized to wrap
		// its content. The button listeners are attached after the dialog is shown.
		final Dialog dialog_car = new Dialog(this, R.style.loading_dialog);
		View view_dialog = LayoutInflater.from(this).inflate(R.layout.dialog_unwrap_wx, null);
		dialog_car.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog_car.setContentView(view_dialog);
		Window win_car = dialog_car.getWindow();
		win_car.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams lp_car = win_car.getAttributes();
		lp_car.width = WindowManager.LayoutParams.WRAP_CONTENT;
		lp_car.height = WindowManager.LayoutParams.WRAP_CONTENT;
		win_car.setAttributes(lp_car);
		win_car.setBackgroundDrawableResource(R.drawable.corner_bg_gray);
		dialog_car.show();
		TextView textview_cancel= (TextView) view_dialog.findViewById(R.id.textview_cancel);
		TextView textview_submit = (TextView) view_dialog.findViewById(R.id.textview_submit);
		textview_cancel.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v)
			{
				dialog_car.dismiss();
			}
		});
		textview_submit.setOnClickListener(new OnClickListener() { 
			@Override
			public void onClick(View v)
			{
				// Confirming closes the dialog first, then sends only the stored token; the reply
				// arrives as message 116.
				dialog_car.dismiss();
				showLoading();
				List<OBasicNameValuePair> params = new ArrayList<OBasicNameValuePair>();
				params.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self, "token")));
				Type listType = new TypeToken<List<ResponseTokenBean>>()
						{
						}.getType();
				DataRequest
						.dataRequestForPost(
								DataRequest.getValueByKey(self, "serverIp")
										+ HttpRequestURL.Server1.Wechat.Wechatnbind,
								params, handler, 116, listType,
								ResponseTokenBean.class);
			}
		});
	}

	/**
	 * Null until initData runs; both initData and the 115 reply branch load images through it.
	 */
	private AsyncImageLoader imageLoader;

	/**
	 * Id passed from the avatar click to onCreateDialog.
	 */
	protected static final int DIALOG_CHOOSE = 0;

	/**
	 * For DIALOG_CHOOSE, builds a two-item chooser, shows it right away through Builder.show() and
	 * returns it; any other id returns null.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog dialog = null;
		switch (id)
		{
		case DIALOG_CHOOSE:
			dialog = new AlertDialog.Builder(self)
					.setIcon(android.R.drawable.ic_dialog_info)
					.setItems(new String[]
					{ "拍照", "本地上传" }, new DialogInterface.OnClickListener()
					{

						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							// With no picture path, the choice is only logged and no picker is
							// started.
							if (StringUtil.isNullOrEmpty(savePath))
							{
								MLog.i(getClass(), "=========savePath为空========");
							} else
							{
								// Item 0 is the camera and item 1 the gallery, matching the order
								// of the string array.
								switch (which)
								{
								case 0:
									// 拍照
									startSystemIntent(INTENT_TAKE_PHOTO);
									break;
								case 1:
									// 本地上传
									startSystemIntent(INTENT_GET_PHOTO);
									break;
								default:
									break;
								}
								dialog.dismiss();
							}
						}
					})
					.setNegativeButton(android.R.string.cancel, null).show();
			break;
		}
		return dialog;
	}
	/**
	 * 启动拍照获取图片或从相册获取图片
	 * 
	 * @param type
	 */
	private void startSystemIntent(int type)
	{
		// Takes a fresh path for each pick. onActivityResult, the crop and the upload all read
		// this field, so it must not change until the upload has been sent.
		savePath = SDDataUtil.getPicturePath(self);
		if (type == INTENT_TAKE_PHOTO)
		{
			Intent takePhotoIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes its image to savePath, so the INTENT_TAKE_PHOTO result branch
			// reads that file instead of the returned intent.
			takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(savePath)));
			startActivityForResult(takePhotoIntent, INTENT_TAKE_PHOTO);
		} else
		{
			// The gallery pick returns the chosen image's Uri in the result intent.
			Intent getPhotoIntent = new Intent();
			getPhotoIntent.setType("image/*");
			getPhotoIntent.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(getPhotoIntent, INTENT_GET_PHOTO);
		}
	}
	/**
	 * Request code for the crop result, separate from the camera (100) and gallery (101) codes.
	 */
	protected static final int INTENT_CUT_PHOTO = 102;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Results other than RESULT_OK, such as a cancelled pick, fall through and do nothing.
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
			case INTENT_TAKE_PHOTO:
				// Crops the file the camera just wrote at savePath.
				startPhotoZoom(Uri.fromFile(new File(savePath)));
				break;
			case INTENT_GET_PHOTO:
				// Crops the Uri that the gallery picker returned.
				Uri uri = data.getData();
				startPhotoZoom(uri);
				break;
			case INTENT_CUT_PHOTO:// 裁剪结束
				// Uploads only when the crop returned an intent.
				if (data != null)
				{
					returnPicture(data);
				}
				break;
			}
		}
	}

	/**
	 * 开始裁剪图片
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri)
	{
		// Sends the image to an activity that handles the camera crop action, asking for a 10:17
		// box and a 160 by 284 output. The result is requested both inline and written to
		// savePath.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 10);
		intent.putExtra("aspectY", 17);
		intent.putExtra("outputX", 160);
		intent.putExtra("outputY", 284);
		intent.putExtra("return-data", true);
		// For a camera shot, the requested output file is the same savePath file that was used as
		// input.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(savePath)));
		startActivityForResult(intent, INTENT_CUT_PHOTO);
	}

	private void returnPicture(Intent pichdata)
	{
		// Posts savePath under "image" along with the token. The reply is parsed as UserImageBean
		// and arrives as message 115.
		showLoading();
		List<OBasicNameValuePair> params = new ArrayList<OBasicNameValuePair>();
		params.add(new OBasicNameValuePair("image",savePath));
		params.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self, "token")));
		Type listType = new TypeToken<List<UserImageBean>>()
		{
		}.getType();
		DataRequest.dataRequestForPost(
				DataRequest.getValueByKey(self, "serverIp")
						+ HttpRequestURL.Server1.Auth.UpdateImage,
				params, handler, 115, listType,
				UserImageBean.class);
	}
	@Override
	public void finish() {
		// Every exit through finish, the back row included, posts what 111 to MineFragment's
		// handler before closing. That code belongs to MineFragment's handler, not to this
		// activity's. MineFragment.self must be set when this runs.
		Message msg = new Message();
		msg.what = 111;
		MineFragment.self.handler.sendMessage(msg);
		super.finish();
	}
}
