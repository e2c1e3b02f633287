/*
 * Lets the user request a refund for one order. initData reads the order id, amount and an
 * intentFlag from the launching Intent, a popup offers fixed reasons, and the submit tap validates
 * the choice and posts it. The chosen reason lives in currentItem, which the popup options write
 * and the submit branch reads. initElement must have run before initData and setListeners, since
 * both use its views. The POST reply comes back through handler with code 111, which closes the
 * loading indicator and passes the parsed bean to dataUpdate, where success shows a notice and may
 * close the screen.
 */
package com.evrilix.app.core.ui.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.evrilix.app.core.ui.LoginActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ApplyRefundActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout linearlayout_back;
	private RelativeLayout relativelayout_activity_applyrefund_refundreason;
	private EditText edittext_activity_applyrefund_refundexcuse;
	private TextView textview_activity_applyrefund_refundmoney;
	private TextView textview_activity_applyrefund_refundreason;
	private TextView textview_activity_applyrefund_refund;
	private TextView textview_titleName;
	/**
	 * How to leave after a successful refund: 1 just finishes, 2 finishes with RESULT_OK for the
	 * caller, and the default 0 keeps this screen open.
	 */
	private int intentFlag = 0;
	/**
	 * Trimmed text of the chosen reason option. It is null until the user picks one, which blocks
	 * submission, and it is compared to 其他 to decide whether a written memo is required.
	 */
	private String currentItem;
	/**
	 * Set in setContentView and used as the Context for toasts, stored values and navigation. It
	 * holds the most recently created instance until that instance is destroyed.
	 */
	public static ApplyRefundActivity self;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_applyrefund);
		self = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clear only if self still points to this instance, so destroying an older screen does not
		// wipe the reference held for a newer one.
		if (self == this) {
			self = null;
		}
	}

	@Override
	protected void initElement() {
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		relativelayout_activity_applyrefund_refundreason = (RelativeLayout) findViewById(R.id.relativelayout_activity_applyrefund_refundreason);
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		// 退款原因
		textview_activity_applyrefund_refundreason = (TextView) findViewById(R.id.textview_activity_applyrefund_refundreason);
		// 退款金额
		textview_activity_applyrefund_refundmoney = (TextView) findViewById(R.id.textview_activity_applyrefund_refundmoney);
		// 申请退款
		textview_activity_applyrefund_refund = (TextView) findViewById(R.id.textview_activity_applyrefund_refund);
		// 退款说明
		edittext_activity_applyrefund_refundexcuse = (EditText) findViewById(R.id.edittext_activity_applyrefund_refundexcuse);
	}

	/**
	 * Both come from the Intent extras in initData; money is shown in the label unchanged, and
	 * order_id is sent unchanged as the order_id parameter.
	 */
	private String order_id;
	private String money;
	/**
	 * Memo sent with the request: the trimmed text of the explanation field, or an empty string
	 * when that field is blank.
	 */
	private String reasonContent;

	@Override
	protected void initData() {
		textview_titleName.setText("申请退款");
		order_id = getIntent().getStringExtra("order_id");
		money = getIntent().getStringExtra("money");
		intentFlag = getIntent().getIntExtra("intentFlag", 0);
		textview_activity_applyrefund_refundmoney.setText(money);
	}

	@Override
	protected void setListeners() {
		linearlayout_back.setOnClickListener(this);

		relativelayout_activity_applyrefund_refundreason
				.setOnClickListener(this);

		textview_activity_applyrefund_refund.setOnClickListener(this);
	}

	@Override
	protected void setMoreAction() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_back:
			this.finish();
			break;
		case R.id.relativelayout_activity_applyrefund_refundreason:
			// A new popup is inflated on every tap of the reason row, and its option listeners are
			// attached to that instance only.
			View contentView = LayoutInflater
					.from(ApplyRefundActivity.this)
					.inflate(
							R.layout.popupwindow_activity_applyrefund_refundreason,
							null);
			// The popup is as wide as the reason label and as tall as its content; the last
			// argument makes it focusable so it takes input such as the back key while shown.
			final PopupWindow popupWindow = new PopupWindow(contentView,textview_activity_applyrefund_refundreason.getWidth(), LayoutParams.WRAP_CONTENT,true);

			final TextView textview_popupwindow_activity_applyrefund_2 = (TextView) contentView
					.findViewById(R.id.textview_popupwindow_activity_applyrefund_2);

			final TextView textview_popupwindow_activity_applyrefund_3 = (TextView) contentView
					.findViewById(R.id.textview_popupwindow_activity_applyrefund_3);

			final TextView textview_popupwindow_activity_applyrefund_4 = (TextView) contentView
					.findViewById(R.id.textview_popupwindow_activity_applyrefund_4);

			final TextView textview_popupwindow_activity_applyrefund_5 = (TextView) contentView
					.findViewById(R.id.textview_popupwindow_activity_applyrefund_5);

			final TextView textview_popupwindow_activity_applyrefund_6 = (TextView) contentView
					.findViewById(R.id.textview_popupwindow_activity_applyrefund_6);

			final TextView textview_popupwindow_activity_applyrefund_7 = (TextView) contentView
					.findViewById(R.id.textview_popupwindow_activity_applyrefund_7);

			final TextView textview_popupwindow_activity_applyrefund_8 = (TextView) contentView
					.findViewById(R.id.textview_popupwindow_activity_applyrefund_8);

			// Options 2 through 8 all behave alike: store the option's trimmed text as
			// currentItem, show it in the reason label and close the popup. They share no helper,
			// so changing the behaviour means editing each listener.
			textview_popupwindow_activity_applyrefund_2
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							currentItem = textview_popupwindow_activity_applyrefund_2
									.getText().toString().trim();
							textview_activity_applyrefund_refundreason
									.setText(currentItem);
							popupWindow.dismiss();
						}
					});

			textview_popupwindow_activity_applyrefund_3
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							currentItem = textview_popupwindow_activity_applyrefund_3
									.getText().toString().trim();
							textview_activity_applyrefund_refundreason
									.setText(currentItem);
							popupWindow.dismiss();
						}
					});

			textview_popupwindow_activity_applyrefund_4
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							currentItem = textview_popupwindow_activity_applyrefund_4
									.getText().toString().trim();
							textview_activity_applyrefund_refundreason
									.setText(currentItem);
							popupWindow.dismiss();
						}
					});

			textview_popupwindow_activity_applyrefund_5
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							currentItem = textview_popupwindow_activity_applyrefund_5
									.getText().toString().trim();
							textview_activity_applyrefund_refundreason
									.setText(currentItem);
							popupWindow.dismiss();
						}
					});

			textview_popupwindow_activity_applyrefund_6
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							currentItem = textview_popupwindow_activity_applyrefund_6
									.getText().toString().trim();
							textview_activity_applyrefund_refundreason
									.setText(currentItem);
							popupWindow.dismiss();
						}
					});

			textview_popupwindow_activity_applyrefund_7
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							currentItem = textview_popupwindow_activity_applyrefund_7
									.getText().toString().trim();
							textview_activity_applyrefund_refundreason
									.setText(currentItem);
							popupWindow.dismiss();
						}
					});
			
			textview_popupwindow_activity_applyrefund_8
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							currentItem = textview_popupwindow_activity_applyrefund_8
									.getText().toString().trim();
							textview_activity_applyrefund_refundreason
									.setText(currentItem);
							popupWindow.dismiss();
						}
					});

			// The background drawable is set before showing; the popup drops down directly under
			// the reason row with no offset.
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.area_popupwindow));
			popupWindow.showAsDropDown(relativelayout_activity_applyrefund_refundreason,0,0);
			break;

		// 申请退款
		case R.id.textview_activity_applyrefund_refund:
			// No reason chosen yet, so warn and send nothing.
			if (currentItem == null) {
				Toast.makeText(self, "请先选择退款原因", Toast.LENGTH_SHORT).show();
				break;
			}
			// "其他" requires a written reason
			if (currentItem.equals("其他")) {
				// An empty or whitespace-only memo stops the submission; for example, three spaces
				// trim to an empty string and trigger the warning.
				if (edittext_activity_applyrefund_refundexcuse.getText()
						.toString().trim().equals("")) {
					Toast.makeText(self, "请填写退款理由", Toast.LENGTH_SHORT).show();
					break;
				}
				if (!edittext_activity_applyrefund_refundexcuse.getText()
						.toString().trim().equals("")) {
					reasonContent = edittext_activity_applyrefund_refundexcuse
							.getText().toString().trim();

					// showLoading is paired with closeLoading in handler, which runs once the
					// request reports back.
					showLoading();

					List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
					basicNameValuePair.add(new OBasicNameValuePair("order_id",
							order_id));
					basicNameValuePair.add(new OBasicNameValuePair(
							"refund_reason", currentItem));
					basicNameValuePair
							.add(new OBasicNameValuePair("memo", reasonContent));
					basicNameValuePair.add(new OBasicNameValuePair("token",
							DataRequest.getValueByKey(self, "token")));
					// The Gson type describes a list of ResponseTokenBean; DataRequest receives it
					// along with the bean class to parse the reply.
					Type type = new TypeToken<List<ResponseTokenBean>>() {
					}.getType();

					// The URL is the stored serverIp value followed by the ApplyRefund path; 111
					// is the message code that handler receives with the result.
					DataRequest.dataRequestForPost(
							new StringBuilder().append(
									DataRequest.getValueByKey(self, "serverIp"))
									.append(HttpRequestURL.Server1.Order.ApplyRefund)
									.toString(), basicNameValuePair, handler,
							111, type,
							ResponseTokenBean.class);
				}
				// This break keeps the 其他 case out of the general path below, which would
				// otherwise post a second request.
				break;
			}

			// For any other reason the memo is optional and is sent as an empty string when blank.
			if (!edittext_activity_applyrefund_refundexcuse.getText().toString()
					.trim().equals("")) {
				reasonContent = edittext_activity_applyrefund_refundexcuse
						.getText().toString().trim();
			} else {
				reasonContent = "";
			}

			showLoading();

			List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
			basicNameValuePair.add(new OBasicNameValuePair("order_id", order_id));
			basicNameValuePair.add(new OBasicNameValuePair("refund_reason",
					currentItem));
			basicNameValuePair.add(new OBasicNameValuePair("memo", reasonContent));
			basicNameValuePair.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self, "token")));
			Type type = new TypeToken<List<ResponseTokenBean>>() {
			}.getType();

			// Same request as in the 其他 branch, with the same parameters, URL and message code.
			DataRequest.dataRequestForPost(new StringBuilder().append(
					DataRequest.getValueByKey(self, "serverIp"))
					.append(HttpRequestURL.Server1.Order.ApplyRefund)
					.toString(), basicNameValuePair, handler,
					111, type,
					ResponseTokenBean.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Runs replies on the thread that created this activity. It hides the loading indicator first,
	 * then treats the session as logged in only when the stored token is non-empty.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			closeLoading();
			if (DataRequest.getValueByKey(ApplyRefundActivity.this, "token").equals("")) {
				dataUpdate(msg.obj, msg.what, false);
			} else {
				dataUpdate(msg.obj, msg.what, true);
			}
		};
	};

	@SuppressLint("NewApi")
	private void dataUpdate(Object msgObj, int msgWhat, boolean hasToken) {
		// msgObj is expected to be a MessageDataBean; a null reply does nothing, not even a toast.
		MessageDataBean dataBean = (MessageDataBean) msgObj;
		if (dataBean != null) {
			// A missing code shows the bean's message as it is.
			if (dataBean.getCode() == null) {
				Toast.makeText(this, dataBean.getMessage(), Toast.LENGTH_SHORT)
						.show();
			} else if (dataBean.getCode() != null
					&& !dataBean.getCode().equals("")
					&& dataBean.getMessage() != null
					&& !dataBean.getMessage().equals("")) {
				// Only reached when code and message are both non-empty; a non-empty code with an
				// empty message shows nothing. The code is parsed as an integer, so a non-numeric
				// code throws NumberFormatException here.
				if (hasToken
						&& Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError) {
					Toast.makeText(this, "用户信息已失效，请重新登录！",
							Toast.LENGTH_SHORT).show();
					// The stored token is cleared before LoginActivity opens with isTokenError, so
					// later requests see no token; this screen itself is not finished.
					DataRequest.saveValueByKey(this, "token", "");
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtra("isTokenError", true);
					this.startActivity(intent);
				} else if (Integer.parseInt(dataBean.getCode()) != ServerResponseCode.OK) {
					Toast.makeText(this, dataBean.getMessage(),
							Toast.LENGTH_SHORT).show();
				} else if (dataBean.getData() != null) {
					// Success requires code OK and non-null data; OK with null data ends without
					// any notice.
					Toast.makeText(this, "提交成功,请注意查看消息中心,退款进度将以消息推送的方式提醒您！", Toast.LENGTH_SHORT)
							.show();
					// intentFlag decides the exit, as described on the field.
					if (intentFlag == 1) {
						this.finish();
					}
					if (intentFlag == 2) {
						this.setResult(RESULT_OK);
						this.finish();
					}
				}
			}
		}
	}
}
