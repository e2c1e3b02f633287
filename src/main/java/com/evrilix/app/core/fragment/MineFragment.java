/*
 * Shows the user's "mine" page: a profile header, badge counts for unread messages and orders in
 * each state, a card or coupon activation box, and links to other screens. The fields are bound by
 * initElement, filled from stored values by initData, and wired by setListeners, all to one
 * onClick switch. Each onResume posts an unread-count request, and activation posts another. Both
 * requests name the shared handler, which routes replies to dataUpdate by the numbers 112 and 113.
 * The static self, set in onCreateView, supplies the Activity to nearly every method, so
 * onCreateView must run before the handler or initData use it.
 */
package com.evrilix.app.core.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseFragment;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.bean.ResponseTokenBean;
import com.evrilix.app.core.bean.UnreadNumBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.ui.mine.CardManagementActivity;
import com.evrilix.app.core.ui.mine.MessageActivity;
import com.evrilix.app.core.ui.mine.MyCollectActivity;
import com.evrilix.app.core.ui.mine.MyCommentActivity;
import com.evrilix.app.core.ui.mine.MyGarageActivity;
import com.evrilix.app.core.ui.mine.MyInformationActivity;
import com.evrilix.app.core.ui.mine.MyOrderActivity;
import com.evrilix.app.core.ui.mine.SettingActivity;
import com.evrilix.app.core.ui.mine.TicketManagerActivity;
import com.evrilix.app.core.view.CircleImageView;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MineFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Set to the newest instance in onCreateView and used for getActivity and startActivity calls,
	 * including inside the handler.
	 */
	public static MineFragment self;

	/**
	 * The four "num" text views act as badges: dataUpdate shows them with a count, or sets them to
	 * GONE when the count is zero.
	 */
	private TextView textview_fragment_mine_message,//消息未读数
					textview_fragment_mine_waitpaynum,//待付款数
					textview_fragment_mine_waitservicenum,//待服务数
					textview_fragment_mine_waitcommentnum,//待评论数
					textview_fragment_mine_mygarage,//我的车库
					textview_fragment_mine_mycomment,//我评论的
					textview_fragment_mine_mycollection,//我的收藏
					textview_fragment_mine_cardmanagement,//卡会员管理
					textview_fragment_mine_setup,//设置
					textview_fragment_mine_customerservice,//客服
					textview_fragment_mine_nickname,//昵称
					textview_fragment_mine_registerdate,//注册日期
					textview_fragment_mine_waitpay,//订单-待付款
					textview_fragment_mine_waitservice,//订单-待服务
					textview_fragment_mine_waitcomment,//订单-待评论
					textview_fragment_mine_ticketmanager;//券管理
	
	private CircleImageView imageview_fragment_mine_user_pic;
	
	private ImageView imageview_fragment_mine_edit,//编辑用户
					imageview_fragment_mine_activate,//激活会员
					imageview_fragment_mine_allorder;//所有订单
	
	/**
	 * The activate case reads and trims this field, and it is cleared only after a successful
	 * activation reply.
	 */
	private EditText edittext_fragment_mine_cardnum;//会员卡号
	
	private RelativeLayout relativelayout_fragment_mine_waitpay,//订单-待付款
							relativelayout_fragment_mine_waitservice,//订单-待服务
							relativelayout_fragment_mine_waitcomment,//订单-待评论
							relativelayout_fragment_mine_allorder,//所有订单
							relativelayout_fragment_mine_message;//消息盒子
	
	/**
	 * Shown only when the stored is_parallel_imports value is "1"; onResume rechecks it every time
	 * the page resumes.
	 */
	private ImageView imageview_fragment_mine;
	
	/**
	 * Inflates the page without a parent and publishes this instance in self. Touching the root
	 * view hides the soft keyboard.
	 */
	public View onCreateView(LayoutInflater inflater) {
		// 加载布局
		View view = inflater.inflate(R.layout.fragment_mine, null);
		self = this;
		view.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stays false if hiding fails, so a failed attempt does not consume the touch.
				boolean flag = false;
				try {
					// getCurrentFocus can return null when nothing has focus. The catch below
					// turns that into a printed stack trace and a false return.
					InputMethodManager imm = (InputMethodManager)self.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					flag = imm.hideSoftInputFromWindow(self.getActivity().getCurrentFocus().getWindowToken(), 0); // 强制隐藏键盘
				} catch (Exception e) {
					e.printStackTrace();
				}
				return flag;
			}
		});
		return view;
	}

	/**
	 * Binds every view field from the inflated layout. It must run before setListeners, initData
	 * or dataUpdate, which call methods on these fields without null checks.
	 */
	@Override
	public void initElement(View view) {
		textview_fragment_mine_message = (TextView) view.findViewById(R.id.textview_fragment_mine_message);
		textview_fragment_mine_waitpaynum = (TextView) view.findViewById(R.id.textview_fragment_mine_waitpaynum);
		textview_fragment_mine_waitservicenum = (TextView) view.findViewById(R.id.textview_fragment_mine_waitservicenum);
		textview_fragment_mine_waitcommentnum = (TextView) view.findViewById(R.id.textview_fragment_mine_waitcommentnum);
		edittext_fragment_mine_cardnum = (EditText) view.findViewById(R.id.edittext_fragment_mine_cardnum);
		textview_fragment_mine_mygarage = (TextView) view.findViewById(R.id.textview_fragment_mine_mygarage);
		textview_fragment_mine_mycomment = (TextView) view.findViewById(R.id.textview_fragment_mine_mycomment);
		textview_fragment_mine_mycollection = (TextView) view.findViewById(R.id.textview_fragment_mine_mycollection);
		textview_fragment_mine_cardmanagement = (TextView) view.findViewById(R.id.textview_fragment_mine_cardmanagement);
		textview_fragment_mine_setup = (TextView) view.findViewById(R.id.textview_fragment_mine_setup);
		textview_fragment_mine_customerservice = (TextView) view.findViewById(R.id.textview_fragment_mine_customerservice);
		textview_fragment_mine_nickname = (TextView) view.findViewById(R.id.textview_fragment_mine_nickname);
		textview_fragment_mine_registerdate = (TextView) view.findViewById(R.id.textview_fragment_mine_registerdate);
		imageview_fragment_mine_user_pic = (CircleImageView) view.findViewById(R.id.imageview_fragment_mine_user_pic);
		imageview_fragment_mine_edit = (ImageView) view.findViewById(R.id.imageview_fragment_mine_edit);
		imageview_fragment_mine_activate = (ImageView) view.findViewById(R.id.imageview_fragment_mine_activate);
		textview_fragment_mine_waitpay = (TextView) view.findViewById(R.id.textview_fragment_mine_waitpay);
		textview_fragment_mine_waitservice = (TextView) view.findViewById(R.id.textview_fragment_mine_waitservice);
		textview_fragment_mine_waitcomment = (TextView) view.findViewById(R.id.textview_fragment_mine_waitcomment);
		textview_fragment_mine_ticketmanager = (TextView) view.findViewById(R.id.textview_fragment_mine_ticketmanager);
		relativelayout_fragment_mine_waitpay = (RelativeLayout) view.findViewById(R.id.relativelayout_fragment_mine_waitpay);
		relativelayout_fragment_mine_waitservice = (RelativeLayout) view.findViewById(R.id.relativelayout_fragment_mine_waitservice);
		relativelayout_fragment_mine_waitcomment = (RelativeLayout) view.findViewById(R.id.relativelayout_fragment_mine_waitcomment);
		relativelayout_fragment_mine_allorder = (RelativeLayout) view.findViewById(R.id.relativelayout_fragment_mine_allorder);
		imageview_fragment_mine_allorder = (ImageView) view.findViewById(R.id.imageview_fragment_mine_allorder);
		relativelayout_fragment_mine_message = (RelativeLayout) view.findViewById(R.id.relativelayout_fragment_mine_message);
		imageview_fragment_mine = (ImageView) view.findViewById(R.id.imageview_fragment_mine);
	}

	/**
	 * Fills the header from locally stored key values, so it shows the last saved profile and does
	 * no network fetch. The handler calls it again for message 111.
	 */
	@Override
	public void initData() {
		//用户昵称
		textview_fragment_mine_nickname.setText(DataRequest.getValueByKey(self.getActivity(), "user_nickname"));
		
		//注册日期
		textview_fragment_mine_registerdate.setText(DataRequest.getValueByKey(self.getActivity(), "user_register_date"));
		
		//用户头像
		final AsyncImageLoader imageLoader = new AsyncImageLoader(self.getActivity());
		// The location type is set before loadBitmap so the loader uses it for the stored
		// user_image value.
		imageLoader.setImageLocationType(2);
		imageLoader.loadBitmap(
				self.getActivity(), 
				false, 
				DataRequest.getValueByKey(self.getActivity(), "user_image"), 
				imageview_fragment_mine_user_pic);
	}

	/**
	 * Runs on every return to the page, so the badges and the import marker are refreshed each
	 * time rather than once.
	 */
	@Override
	public void onResume() {
		//是否显示平行进口标识
		if (DataRequest.getValueByKey(getActivity(), "is_parallel_imports").equals("1")) {
			imageview_fragment_mine.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE, not GONE, keeps the marker's space in the layout, so the header does not
			// shift when the flag changes.
			imageview_fragment_mine.setVisibility(View.INVISIBLE);
		}
		// The handler closes this loading state when the unread-count reply arrives.
		showLoading();
		
		//消息未读数
		List<OBasicNameValuePair> OBasicNameValuePairs = new ArrayList<OBasicNameValuePair>();
		OBasicNameValuePairs.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self.getActivity(), "token")));
		Type type = new TypeToken<List<UnreadNumBean>>(){}.getType();
		// The request's 112 is the value dataUpdate checks to parse the reply as UnreadNumBean
		// counts. The stored serverIp is joined in front of the endpoint path.
		DataRequest.dataRequestForPost(
				DataRequest.getValueByKey(self.getActivity(), "serverIp") + HttpRequestURL.Server1.Message.MessageUnreadNum, 
				OBasicNameValuePairs,
				handler,
				112,
				type,
				UnreadNumBean.class);
		
		super.onResume();
	}
	
	/**
	 * Registers one listener for all clickable views. For each order state, both the row layout
	 * and its label are registered, so tapping either opens the same screen.
	 */
	@Override
	public void setListeners() {
		textview_fragment_mine_mycomment.setOnClickListener(this);
		textview_fragment_mine_mygarage.setOnClickListener(this);
		textview_fragment_mine_mycollection.setOnClickListener(this);
		textview_fragment_mine_cardmanagement.setOnClickListener(this);
		textview_fragment_mine_setup.setOnClickListener(this);
		textview_fragment_mine_customerservice.setOnClickListener(this);
		imageview_fragment_mine_edit.setOnClickListener(this);
		imageview_fragment_mine_activate.setOnClickListener(this);
		textview_fragment_mine_waitpay.setOnClickListener(this);
		textview_fragment_mine_waitservice.setOnClickListener(this);
		textview_fragment_mine_waitcomment.setOnClickListener(this);
		textview_fragment_mine_ticketmanager.setOnClickListener(this);
		relativelayout_fragment_mine_waitpay.setOnClickListener(this);
		relativelayout_fragment_mine_waitservice.setOnClickListener(this);
		relativelayout_fragment_mine_waitcomment.setOnClickListener(this);
		relativelayout_fragment_mine_allorder.setOnClickListener(this);
		imageview_fragment_mine_allorder.setOnClickListener(this);
		relativelayout_fragment_mine_message.setOnClickListener(this);
	}

	/**
	 * Dispatches on view id. Paired case labels share one branch. Each order branch passes "item"
	 * to MyOrderActivity: "0" all orders, "1" awaiting payment, "2" awaiting service, "3" awaiting
	 * comment.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		case R.id.imageview_fragment_mine_edit://编辑用户图片
			//启动个人信息页面
			Intent intent_myinformation = new Intent(getActivity(), MyInformationActivity.class);
			startActivity(intent_myinformation);
			break;
		case R.id.imageview_fragment_mine_activate://激活会员卡或券
			// A blank or whitespace-only entry does nothing: no loading state and no request.
			if (!edittext_fragment_mine_cardnum.getText().toString().trim().equals("")) {
				showLoading();
				List<OBasicNameValuePair> OBasicNameValuePairs = new ArrayList<OBasicNameValuePair>();
				String cardnum = edittext_fragment_mine_cardnum.getText().toString().trim();
				//判断是券还是卡
				if (cardnum.startsWith("Q")) {
					OBasicNameValuePairs.add(new OBasicNameValuePair("activate_flag", "2"));//券
				} else if (cardnum.matches(".*[^a-zA-Z0-9]+.*")) {
					OBasicNameValuePairs.add(new OBasicNameValuePair("activate_flag", "0"));//错误码
				} else {
					OBasicNameValuePairs.add(new OBasicNameValuePair("activate_flag", "1"));//卡
				}
				// The trimmed code is sent unchanged, including a leading "Q".
				OBasicNameValuePairs.add(new OBasicNameValuePair("activate_codes", cardnum));
				OBasicNameValuePairs.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self.getActivity(), "token")));
				Type type = new TypeToken<List<ResponseTokenBean>>(){}.getType();
				// 113 makes dataUpdate treat a successful reply as an activation. The loading
				// state shown above stays until the handler receives the reply.
				DataRequest.dataRequestForPost(
						DataRequest.getValueByKey(self.getActivity(), "serverIp") + HttpRequestURL.Server1.Mine.CardCouponActive, 
						OBasicNameValuePairs, 
						handler, 
						113, 
						type, 
						ResponseTokenBean.class);
			}
			break;
		case R.id.relativelayout_fragment_mine_waitpay://订单-待付款
		case R.id.textview_fragment_mine_waitpay://订单-待付款
			Intent intent_waitpay = new Intent(getActivity(), MyOrderActivity.class);
			intent_waitpay.putExtra("item", "1");
			startActivity(intent_waitpay);
			break;
		case R.id.relativelayout_fragment_mine_waitservice://订单-待服务
		case R.id.textview_fragment_mine_waitservice://订单-待服务
			Intent intent_waitservice = new Intent(getActivity(), MyOrderActivity.class);
			intent_waitservice.putExtra("item", "2");
			startActivity(intent_waitservice);
			break;
		case R.id.relativelayout_fragment_mine_waitcomment://订单-待评论
		case R.id.textview_fragment_mine_waitcomment://订单-待评论
			Intent intent_waitcomment = new Intent(getActivity(), MyOrderActivity.class);
			intent_waitcomment.putExtra("item", "3");
			startActivity(intent_waitcomment);
			break;
		case R.id.relativelayout_fragment_mine_allorder://所有订单
		case R.id.imageview_fragment_mine_allorder://所有订单
			Intent intent_allorder = new Intent(getActivity(), MyOrderActivity.class);
			intent_allorder.putExtra("item", "0");
			startActivity(intent_allorder);
			break;
		case R.id.textview_fragment_mine_mygarage://我的车库
			Intent intent_mygarage = new Intent(getActivity(), MyGarageActivity.class);
			startActivity(intent_mygarage);
			break;
		case R.id.textview_fragment_mine_mycomment://我评论的
			Intent intent_registered = new Intent(getActivity(), MyCommentActivity.class);
			startActivity(intent_registered);
			break;
		case R.id.textview_fragment_mine_mycollection://我的收藏
			Intent intent_mycollect = new Intent(getActivity(), MyCollectActivity.class);
			startActivity(intent_mycollect);
			break;
		case R.id.textview_fragment_mine_cardmanagement://卡会员管理
			Intent intent_cardmanagement = new Intent(getActivity(), CardManagementActivity.class);
			startActivity(intent_cardmanagement);
			break;
		case R.id.textview_fragment_mine_ticketmanager://我的券管理
			Intent intent_ticketmanager = new Intent(getActivity(), TicketManagerActivity.class);
			startActivity(intent_ticketmanager);
			break;
		case R.id.textview_fragment_mine_setup://设置
			Intent intent_setup = new Intent(getActivity(), SettingActivity.class);
			startActivity(intent_setup);
			break;
		case R.id.textview_fragment_mine_customerservice://客服
			// ACTION_DIAL only opens the dialer with the fixed number filled in and does not place
			// the call. The new-task flag starts the dialer in its own task.
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		case R.id.relativelayout_fragment_mine_message://消息盒子
			Intent intent_message = new Intent(getActivity(), MessageActivity.class);
			startActivity(intent_message);
			break;
		default:
			break;
		}
	}

	/**
	 * Created as a field with the default constructor, so it runs on the thread that built the
	 * fragment. Every reply, including errors, goes through closeLoading first.
	 */
	public Handler handler = new Handler() {
		
		/**
		 * 事件处理函数
		 * 
		 * @param msg 消息
		 */
		public void handleMessage(Message msg) {
			// A reply arriving after the fragment is detached is dropped before any UI or
			// self.getActivity() call. The loading state is also left open in that case.
			if (getActivity() == null) {
				return;
			}
			closeLoading();
			// Message 111 carries no payload here and just redraws the header from stored values.
			if (msg.what == 111) {
				initData();
			} else {
				// The stored token is read again when the reply arrives. The token-expiry path
				// applies only if a token is still saved, so a logged-out user is never sent to
				// login by this handler.
				if (DataRequest.getValueByKey(self.getActivity(), "token").equals("")) {
					dataUpdate(msg.obj, msg.what, false);
				} else {
					dataUpdate(msg.obj, msg.what, true);
				}
			}
		}
	};
	
	/**
	 * 更新数据函数
	 * 
	 * @param msgObj 数据
	 * @param msgWhat 请求标识
	 * @param isHasToken 是否用了token
	 */
	private void dataUpdate(Object msgObj, int msgWhat, boolean isHasToken) {
		// Handles the common reply envelope. A null envelope is ignored. A null code shows the
		// server message. An empty code or empty message does nothing. A valid code is then parsed
		// as an integer and compared with the token-error and OK codes.
		@SuppressWarnings("unchecked")
		MessageDataBean dataBean = (MessageDataBean) msgObj;
		if (dataBean != null) {
			//判断返回结果
			if (dataBean.getCode() == null) {
				//显示错误信息
				Toast.makeText(self.getActivity(), dataBean.getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				if (dataBean.getCode() != null 
						&& !dataBean.getCode().equals("") 
						&& dataBean.getMessage() != null
						&& !dataBean.getMessage().equals("")) {
					// On token error, the saved token is cleared before LoginActivity opens, so
					// later replies take the no-token path. The isTokenError extra tells the login
					// screen why it was opened.
					if (isHasToken && Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError) {
						//显示错误信息
						Toast.makeText(self.getActivity(), "用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
						DataRequest.saveValueByKey(self.getActivity(), "token", "");
						Intent intent = new Intent(self.getActivity(), LoginActivity.class);
						intent.putExtra("isTokenError", true);
						self.startActivity(intent);
					} else if (Integer.parseInt(dataBean.getCode()) != ServerResponseCode.OK) {
						//显示错误信息
						Toast.makeText(self.getActivity(), dataBean.getMessage(), Toast.LENGTH_SHORT).show();
					} else {
						// On an OK reply, a null data field is ignored silently, so an activation
						// without data shows no success message.
						if (dataBean.getData() != null) {
							if (msgWhat == 112) {
								UnreadNumBean obj = (UnreadNumBean) dataBean.getData();
								// Each count is handled on its own. For example, sum 3 and payment
								// 0 show a "3" message badge and hide the payment badge.
								if (obj.getSum() == 0) {
									textview_fragment_mine_message.setVisibility(View.GONE);
								} else {
									textview_fragment_mine_message.setVisibility(View.VISIBLE);
									textview_fragment_mine_message.setText(obj.getSum() + "");
								}
								if (obj.getPayment() == 0) {
									textview_fragment_mine_waitpaynum.setVisibility(View.GONE);
								} else {
									textview_fragment_mine_waitpaynum.setVisibility(View.VISIBLE);
									textview_fragment_mine_waitpaynum.setText(obj.getPayment() + "");
								}
								if (obj.getService() == 0) {
									textview_fragment_mine_waitservicenum.setVisibility(View.GONE);
								} else {
									textview_fragment_mine_waitservicenum.setVisibility(View.VISIBLE);
									textview_fragment_mine_waitservicenum.setText(obj.getService() + "");
								}
								if (obj.getEvaluate() == 0) {
									textview_fragment_mine_waitcommentnum.setVisibility(View.GONE);
								} else {
									textview_fragment_mine_waitcommentnum.setVisibility(View.VISIBLE);
									textview_fragment_mine_waitcommentnum.setText(obj.getEvaluate() + "");
								}
							} else if (msgWhat == 113) {
								//激活成功
								Toast.makeText(self.getActivity(), "激活成功！", Toast.LENGTH_SHORT).show();
								// Clearing the input prevents resending the same code. After a
								// failed activation the code stays in the box for editing.
								edittext_fragment_mine_cardnum.setText("");
							}
						}
					}
				}
			}
		}
	}
}
