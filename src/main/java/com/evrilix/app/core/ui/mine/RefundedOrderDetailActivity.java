/*
 * Shows the refund details of one order and offers a way to call customer service. initData reads
 * the order_id extra, shows the loading indicator and posts order_id with the stored token to the
 * order-details address, passing handler so the reply can come back. handler closes the loading
 * indicator and passes msg.obj to dataUpdate, with a flag saying whether a token is stored.
 * dataUpdate does one of three things: it sends the user to login on a token error, shows the
 * server message for any other failure code, or fills the order number, the formatted refund price
 * and the optional coupon, card and reason rows. initData writes to views looked up in
 * initElement, so initElement must run first.
 */
package com.evrilix.app.core.ui.mine;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.bean.MyOrderDetailsBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.LoginActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 已退款订单详情
 */
public class RefundedOrderDetailActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Read from the launching Intent's order_id extra and sent as the order_id request parameter.
	 * It is null if the extra is absent.
	 */
	private String order_id;
	private TextView textview_titleName,textview_activity_refudedorderdetail_order_sn;
	private TextView textview_activity_refudedorderdetail_order_refund_price,textview_activity_refudedorderdetail_order_coupon_name;
	private TextView textview_activity_refudedorderdetail_order_refund_card;
	private TextView textview_activity_refudedorderdetail_order_refund_reason;
	private TextView textview_activity_refudedorderdetail_contact_service;
	private LinearLayout linerlayout_activity_refudedorderdetail_order_coupon_name,linerlayout_activity_refudedorderdetail_order_refund_card,linearlayout_activity_refudedorderdetail_customerreply;
	/**
	 * Buttons of the contact-service dialog. They are looked up again from the freshly inflated
	 * dialog view each time the dialog is opened.
	 */
	private TextView textview_activity_refundedorder_next,textview_activity_refundedorder_cancel;
	private LinearLayout linearlayout_back;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_refudedorderdetail);
	}

	@Override
	protected void initElement() {
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		textview_activity_refudedorderdetail_order_sn = (TextView) findViewById(R.id.textview_activity_refudedorderdetail_order_sn);
		textview_activity_refudedorderdetail_order_refund_price = (TextView) findViewById(R.id.textview_activity_refudedorderdetail_order_refund_price);
		textview_activity_refudedorderdetail_order_coupon_name = (TextView) findViewById(R.id.textview_activity_refudedorderdetail_order_coupon_name);
		textview_activity_refudedorderdetail_order_refund_card = (TextView) findViewById(R.id.textview_activity_refudedorderdetail_order_refund_card);
		textview_activity_refudedorderdetail_order_refund_reason = (TextView) findViewById(R.id.textview_activity_refudedorderdetail_order_refund_reason);
		textview_activity_refudedorderdetail_contact_service = (TextView) findViewById(R.id.textview_activity_refudedorderdetail_contact_service);
		linerlayout_activity_refudedorderdetail_order_coupon_name = (LinearLayout) findViewById(R.id.linerlayout_activity_refudedorderdetail_order_coupon_name);
		linerlayout_activity_refudedorderdetail_order_refund_card = (LinearLayout) findViewById(R.id.linerlayout_activity_refudedorderdetail_order_refund_card);
		linearlayout_activity_refudedorderdetail_customerreply = (LinearLayout) findViewById(R.id.linearlayout_activity_refudedorderdetail_customerreply);
	}

	@Override
	protected void initData() {
		order_id = getIntent().getStringExtra("order_id");
		textview_titleName.setText("退款明细");
		// The loading indicator stays up until handler runs, and handler calls closeLoading before
		// it looks at the reply, so any delivered reply clears it.
		showLoading();
		List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
		basicNameValuePair.add(new OBasicNameValuePair("order_id", order_id));
		basicNameValuePair.add(new OBasicNameValuePair("token", DataRequest
				.getValueByKey(self, "token")));
		// The list type and the MyOrderDetailsBean class are both handed to DataRequest, yet
		// dataUpdate casts getData() to a single MyOrderDetailsBean, so the data object that
		// arrives must be that bean.
		Type type1 = new TypeToken<List<MyOrderDetailsBean>>() {
		}.getType();
		// The target URL is the stored serverIp value followed by the order-details path. handler
		// is passed so that the outcome can be delivered back on it.
		DataRequest.dataRequestForPost(DataRequest
				.getValueByKey(self, "serverIp")
				+ HttpRequestURL.Server1.Order.OrderDetails,basicNameValuePair, handler, 111, type1,MyOrderDetailsBean.class);
	}

	@Override
	protected void setListeners() {
		linearlayout_back.setOnClickListener(this);
		textview_activity_refudedorderdetail_contact_service.setOnClickListener(this);
	}

	@Override
	protected void setMoreAction() {

	}
	/**
	 * Receives the request outcome. msg.obj is expected to be a MessageDataBean or null, since
	 * dataUpdate casts it without checking the type.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			closeLoading();
			// hasToken is false only when the stored token equals the empty string. dataUpdate
			// uses it so that a token-error code forces a re-login only for a user who had a
			// token.
			if (DataRequest.getValueByKey(self, "token").equals("")) {
				dataUpdate(msg.obj, msg.what, false);
			} else {
				dataUpdate(msg.obj, msg.what, true);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.textview_activity_refudedorderdetail_contact_service:
			//----------------------弹出提示框-------------------------
			final Dialog solar_film_dialog = new Dialog(self,R.style.loading_dialog);
			View view_dialog = LayoutInflater.from(self).inflate(R.layout.dialog_activity_refundedorder_contactservice, null);
			textview_activity_refundedorder_next = (TextView) view_dialog.findViewById(R.id.textview_activity_refundedorder_next);
			textview_activity_refundedorder_cancel = (TextView) view_dialog.findViewById(R.id.textview_activity_refundedorder_cancel);
			textview_activity_refundedorder_next.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 打开拨号界面
					Intent intentTel = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000-123-456"));
					// NEW_TASK is set on the dial intent before it is started from this activity.
					intentTel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intentTel);
					solar_film_dialog.dismiss();
				}
			});
			textview_activity_refundedorder_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					solar_film_dialog.dismiss();
				}
			});
			solar_film_dialog.setContentView(view_dialog);
			Window win_car = solar_film_dialog.getWindow();
			// Removing the decor padding lets the content fill the width set below instead of
			// being inset.
			win_car.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp_car = win_car.getAttributes();
			WindowManager wm = (WindowManager) self.getSystemService(Context.WINDOW_SERVICE);
			int width = wm.getDefaultDisplay().getWidth();
			// Dialog width is five sixths of the screen width in integer pixels; for example, a
			// 1080-pixel-wide screen gives 1080 * 5 / 6 = 900. Height wraps the content.
			lp_car.width = width * 5 / 6;
			lp_car.height = WindowManager.LayoutParams.WRAP_CONTENT;
			win_car.setAttributes(lp_car);
			win_car.setGravity(Gravity.CENTER);
			win_car.setBackgroundDrawableResource(R.drawable.corner_bg_gray);
			solar_film_dialog.show();
			break;
		case R.id.linearlayout_back:
			finish();
			break;
		default:
			break;
		}
	}
	@SuppressLint("NewApi")
	private void dataUpdate(Object msgObj, int msgWhat, boolean hasToken) {
		//解析返回数据
		MessageDataBean dataBean = (MessageDataBean) msgObj;
		if (dataBean != null) {
			// A reply with no code only shows its message and stops.
			if (dataBean.getCode() == null) {
				Toast.makeText(self, dataBean.getMessage(),Toast.LENGTH_SHORT).show();
				return;
			} else if (dataBean.getCode() != null && !dataBean.getCode().equals("") && dataBean.getMessage() != null && !dataBean.getMessage().equals("")) {
				// The code must be an integer string, because Integer.parseInt is applied to it
				// here and in the next branch. The token-error branch runs only when a token was
				// stored.
				if (hasToken && Integer.parseInt(dataBean.getCode())==ServerResponseCode.TokenError) {
					Toast.makeText(self, "用户信息已失效，请重新登录！",
							Toast.LENGTH_SHORT).show();
					//清空 token
					DataRequest.saveValueByKey(self, "token", "");
					//跳转到登陆界面
					Intent intent = new Intent(self, LoginActivity.class);
					intent.putExtra("isTokenError", true);
					// This activity is not finished, so it remains beneath the login screen.
					self.startActivity(intent);
					
				} else if(Integer.parseInt(dataBean.getCode())!=ServerResponseCode.OK){
					Toast.makeText(self, dataBean.getMessage(), Toast.LENGTH_SHORT).show();
				} else if (dataBean.getData() != null) {
					MyOrderDetailsBean bean = (MyOrderDetailsBean) dataBean.getData();
					String order_sn = bean.getOrder_sn();//订单号
					String order_refund_price = bean.getOrder_refund_price();//订单退款价格
					String order_coupon_name = bean.getOrder_coupon_name();//订单优惠券
					String order_refund_card = bean.getOrder_refund_card();//订单退卡
					String order_refund_reason = bean.getOrder_refund_reason();//退款原因
					DecimalFormat df=new DecimalFormat("0.00");
					// Formats to exactly two decimals: "12.5" becomes "12.50" and "30" becomes
					// "30.00". order_refund_price must be a parseable number, because
					// Double.parseDouble is applied to it directly.
					String refund_price = df.format(Double.parseDouble(order_refund_price));
					//赋值
					textview_activity_refudedorderdetail_order_sn.setText("订单号："+order_sn);
					textview_activity_refudedorderdetail_order_refund_price.setText("￥"+refund_price);
					// The literal-first equals cannot throw on null. An empty or null coupon name
					// hides the whole coupon row, and any other value shows the row with the name.
					// The card and reason rows below follow the same rule.
					if (("").equals(order_coupon_name)||order_coupon_name==null) {
						linerlayout_activity_refudedorderdetail_order_coupon_name.setVisibility(View.GONE);
					} else {
						linerlayout_activity_refudedorderdetail_order_coupon_name.setVisibility(View.VISIBLE);
						textview_activity_refudedorderdetail_order_coupon_name.setText(order_coupon_name);
					}
					if (("").equals(order_refund_card)||order_refund_card == null) {
						linerlayout_activity_refudedorderdetail_order_refund_card.setVisibility(View.GONE);
					} else {
						linerlayout_activity_refudedorderdetail_order_refund_card.setVisibility(View.VISIBLE);
						textview_activity_refudedorderdetail_order_refund_card.setText(order_refund_card);
					}
					if (("").equals(order_refund_reason)||order_refund_reason == null) {
						linearlayout_activity_refudedorderdetail_customerreply.setVisibility(View.GONE);
					} else {
						linearlayout_activity_refudedorderdetail_customerreply.setVisibility(View.VISIBLE);
						textview_activity_refudedorderdetail_order_refund_reason.setText(order_refund_reason);
					}
				}
			}
		}
	}
}
