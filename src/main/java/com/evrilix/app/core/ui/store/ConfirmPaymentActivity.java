/*
 * Shows the amount due for an order and, on confirm, posts the order details to the ORDER_PAYMENT
 * endpoint. For a positive amount, the reply's prepay data is signed here and handed to the WeChat
 * API to open payment. A WaitThread then posts message 3 to the handler after 2.5 seconds, and the
 * handler opens a dialog asking whether payment succeeded. Each dialog answer calls isPay, which
 * queries the payment status and opens a completion screen chosen by product_type. Every path that
 * calls finish, and the back key, sets result code 321 first.
 */
package com.evrilix.app.core.ui.store;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.util.NoDoubleClickListener;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.ConfirmOrder;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.user.CardManageActivity;
import com.evrilix.app.core.ui.user.order.ScanOrderCompletedActivity;
import com.evrilix.app.core.ui.user.order.ScanWasherOrderCompletedActivity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.util.overlayutil.MD5;
import com.evrilix.app.core.widget.CustomisPayDialog;
import com.lidroid.xutils.BusinessResponse;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmPaymentActivity extends BaseActivity {
	private TextView price_tv;
	private TextView confirmPayment_tv;
	private ImageView closePay_img;
	private LinearLayout line_ll;
	private LinearLayout pay_type_ll;
	/**
	 * Created during field initialisation with a null app id and registered in onCreate; the
	 * separate api field is the instance that sends the pay request.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(ConfirmPaymentActivity.this, null);
	private String product_type;
	private String online_amount;
	private String order_sn;
	private String total_sn;
	private ConfirmOrder confirmOrder;
	private IWXAPI api;
	private String batch = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_confirmpayment);
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		api=WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		Intent intent = getIntent();
		product_type = intent.getStringExtra("product_type");
		Log.e("product_type",product_type);
		online_amount = intent.getStringExtra("online_amount");
		order_sn = intent.getStringExtra("order_sn");
		total_sn = intent.getStringExtra("total_sn");
		confirmOrder = (ConfirmOrder) intent.getSerializableExtra("confirmOrder");
		// Leaves batch null when the extra is absent, which is why the click handler tests for
		// both null and empty before sending it.
		batch = intent.getStringExtra("batch");
		initView();

	}

	@Override
	protected void onResume() {

		super.onResume();
		// Dismisses any progress dialog still left from a request whenever the screen returns to
		// the foreground.
		hideProgressDialog();
	}

	private void initView() {
		price_tv = (TextView) findViewById(R.id.price_tv);
		price_tv.setText(online_amount);// 支付金额
		line_ll = (LinearLayout) findViewById(R.id.line_ll);
		pay_type_ll = (LinearLayout) findViewById(R.id.pay_type_ll);
		// An amount such as "0.00" parses to 0.0 and hides the payment-type section, since no
		// WeChat payment follows; a non-numeric amount throws NumberFormatException here.
		if (Double.valueOf(online_amount) == 0){
			line_ll.setVisibility(View.GONE);
			pay_type_ll.setVisibility(View.GONE);
		}

		confirmPayment_tv = (TextView) findViewById(R.id.confirmPayment_tv);
		confirmPayment_tv.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				showProgressDialog("请稍后", "正在努力加载......");
				confirmPayment_tv.setEnabled(false);
				JSONObject strparams1 = new JSONObject();
				try {
					strparams1.put("product_type", product_type);
					strparams1.put("online_amount", online_amount);
					strparams1.put("order_sn", order_sn);
					// The server field trade_no carries the total_sn extra.
					strparams1.put("trade_no", total_sn);
					if (batch != null && !batch.equals("")){
						strparams1.put("batch", batch);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				PushData.getInstance().httpClientPostSendWithToken(strparams1,
						Constant.Server3.ORDER_PAYMENT, new BusinessResponse() {

							@Override
							public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
								if (jo != null) {
									if(jo.getString("code").equals("200")){
										Log.e("jojojojo", jo.toString());
										// The branch is chosen by the locally held amount, not by
										// the reply: any positive amount goes through WeChat
										// payment, otherwise the successful reply alone completes
										// the order.
										if (Double.valueOf(online_amount) > 0) {
											Log.e("TAG", "走上面了");
											String appid = jo.getString("appid");
											String partnerid = jo.getString("partnerid");
											// getString throws JSONException when a key is absent,
											// so a reply lacking trade_type, package or sign ends
											// the handler before any request is built.
											jo.getString("trade_type");
											String prepay_id = jo.getString("prepay_id");
											String nonce_str = jo.getString("nonce_str");
											jo.getString("package");
											jo.getString("sign");
											PayReq req = new PayReq();
											req.appId = appid;
											req.partnerId = partnerid;
											req.prepayId = prepay_id;
											// packageValue is the fixed string Sign=WXPay, and
											// this same value is what gets signed below.
											req.packageValue = "Sign=WXPay";
											req.nonceStr = nonce_str;
											req.timeStamp = String.valueOf(genTimeStamp());

											// genAppSign joins the pairs in list order without
											// sorting, so this insertion order, already
											// alphabetical by name, is exactly the order that gets
											// signed.
											List<NameValuePair> signParams = new LinkedList<NameValuePair>();
											signParams.add(new BasicNameValuePair("appid", req.appId));
											signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
											signParams.add(new BasicNameValuePair("package", req.packageValue));
											signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
											signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
											signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

											req.sign = genAppSign(signParams);

											// The outcome is not read here; confirmation comes
											// from the dialog that WaitThread triggers.
											api.sendReq(req);
										}else{
											// With nothing to pay, product_type picks the next
											// screen: "2" opens card management, "4" the scan
											// order result, "5" the washer order result, and any
											// other value opens ConfirmCompletedActivity with the
											// order and type.
											if(product_type.equals("2")){
												Log.e("111","111");
												Intent intent = new Intent(ConfirmPaymentActivity.this,CardManageActivity.class);
												startActivity(intent);
												setResult(321);
												finish();
											}else if (product_type.equals("4")){
												Log.e("222","222");
												Intent intent = new Intent(ConfirmPaymentActivity.this,ScanOrderCompletedActivity.class);
												startActivity(intent);
												hideProgressDialog();
												setResult(321);
												finish();
											}else if(product_type.equals("5")){
												Log.e("333","333");
												Intent intent = new Intent(ConfirmPaymentActivity.this,ScanWasherOrderCompletedActivity.class);
												startActivity(intent);
												hideProgressDialog();
												setResult(321);
												finish();
												Log.e("TAG","难倒没走吗");
											}else{
												Log.e("444","444");
												Intent intent = new Intent(ConfirmPaymentActivity.this,ConfirmCompletedActivity.class);
												intent.putExtra("confirmOrder", confirmOrder);
												intent.putExtra("product_type", product_type);
												startActivity(intent);
												setResult(321);
												finish();
												Log.e("???","???");
											}

										}

										hideProgressDialog();
									}else{
										Toast.makeText(ConfirmPaymentActivity.this,jo.getString("message"),Toast.LENGTH_SHORT).show();
										hideProgressDialog();
									}


								} else {
									hideProgressDialog();
								}

							}
						});

				confirmPayment_tv.setEnabled(true);
				// Only a non-zero amount starts WaitThread, so the confirmation dialog opens 2.5
				// seconds after each such tap, whatever the server replies.
				if (Double.valueOf(online_amount) != 0){
					new WaitThread().start();
				}

			}
		});

		closePay_img = (ImageView) findViewById(R.id.closePay_img);
		closePay_img.setOnClickListener(new NoDoubleClickListener() {
			@Override
			public void onNoDoubleClick(View v) {
				setResult(321);
				finish();
			}
		});

	}

	/**
	 * Unix time in whole seconds; integer division drops the milliseconds, so 12345 ms gives 12.
	 */
	private long genTimeStamp() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * Appends name=value& for each pair in list order, then key= and the API key, and returns the
	 * upper-cased result of MD5.getMessageDigest. For pairs a=1 and b=2, the hashed text is
	 * "a=1&b=2&key=" followed by the key.
	 */
	private String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WECHAT_API_KEY");

		// getBytes uses the platform default charset.
		String appSign = MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
		Log.e("orion", appSign);
		return appSign;
	}

	/**
	 * Stores the builder in a field because the handler and isPay reach its positiveButton and
	 * negativeButton later, so this must run before messages 1 or 2 or any isPay reply.
	 */
	protected void dialog() {
		builder = new CustomisPayDialog.Builder(ConfirmPaymentActivity.this);
		builder.setMessage("您好,请确认您是否支付完成");
		builder.setTitle("提示");
		builder.setPositiveButton("我已支付成功", new android.content.DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Reports the answer, then posts message 1 so the handler disables this button
				// while the status query runs; a failed or empty reply re-enables both buttons.
				isPay("1");
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);

			}
		});

		builder.setNegativeButton("我未支付成功", new android.content.DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// Same flow for "not paid": flag "0" is sent and message 2 disables the negative
				// button.
				isPay("0");
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);

			}
		});

		builder.create().show();
		builder.setIsCancel(false);

	}

	private CustomisPayDialog.Builder builder;
	/**
	 * Created during construction on the main thread, so it runs there. It handles messages from
	 * the dialog buttons (1, 2) and from WaitThread (3).
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {

			if (msg.what == 1) {
				//若用户已完成支付
				builder.positiveButton.setEnabled(false);
				builder.positiveButton.setFocusable(false);
				builder.positiveButton.setFocusableInTouchMode(false);

			} else if (msg.what == 2) {
				//若用户未完成支付
				builder.negativeButton.setEnabled(false);
				builder.negativeButton.setFocusable(false);
				builder.negativeButton.setFocusableInTouchMode(false);

			} else if (msg.what == 3) {
				//等待结束后弹出支付确认对话框
				dialog();

			}

		}

	};

	/**
	 * Sends the user's answer as paid_flag with the order number and acts on the server's isPaid
	 * value rather than on the answer itself.
	 */
	private void isPay(String paid_flag) {
		showProgressDialog("请稍后", "正在努力加载......");
		JSONObject strparams1 = new JSONObject();
		try {
			strparams1.put("order_sn", order_sn);
			strparams1.put("paid_flag", paid_flag);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		PushData.getInstance().httpClientPostSendWithToken(strparams1, Constant.Server3.SCAN_WASHER_GETPAYMENTSTATUS,
				new BusinessResponse() {

					@Override
					@SuppressLint("NewApi")
					public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
						if (jo != null) {
							Log.e("jo是否完成支付",jo.toString());
							if(jo.getString("code").equals("200")){
								hideProgressDialog();
								String isPaid = jo.getString("isPaid");
								// isPaid "0" closes with result 321; "1" opens a screen for the
								// product type and then closes; any other value only hides the
								// progress dialog.
								if (isPaid.equals("0")){
									setResult(321);
									finish();
								}else if(isPaid.equals("1")){
									// Types "1" and "3" share ConfirmCompletedActivity with the
									// order; an unmatched type opens nothing but still finishes
									// below.
									if (product_type.equals("1")){
										Intent intent = new Intent(ConfirmPaymentActivity.this,ConfirmCompletedActivity.class);
										intent.putExtra("confirmOrder", confirmOrder);
										intent.putExtra("product_type", product_type);
										startActivity(intent);
									}else if(product_type.equals("2")){
										Intent intent = new Intent(ConfirmPaymentActivity.this,CardManageActivity.class);
										startActivity(intent);
									}else if(product_type.equals("3")){
										Intent intent = new Intent(ConfirmPaymentActivity.this,ConfirmCompletedActivity.class);
										intent.putExtra("confirmOrder", confirmOrder);
										intent.putExtra("product_type", product_type);
										startActivity(intent);
									}else if(product_type.equals("4")){
										Intent intent = new Intent(ConfirmPaymentActivity.this,ScanOrderCompletedActivity.class);
										startActivity(intent);
									}else if(product_type.equals("5")){
										Intent intent = new Intent(ConfirmPaymentActivity.this,ScanWasherOrderCompletedActivity.class);
										startActivity(intent);
									}
									setResult(321);
									finish();
								}


							}else{
								// On a failed reply, both dialog buttons become usable again so
								// the user can retry.
								builder.positiveButton.setEnabled(true);
								builder.positiveButton.setFocusable(true);
								builder.positiveButton.setFocusableInTouchMode(true);
								builder.negativeButton.setEnabled(true);
								builder.negativeButton.setFocusable(true);
								builder.negativeButton.setFocusableInTouchMode(true);
								hideProgressDialog();
								Toast.makeText(ConfirmPaymentActivity.this, jo.getString("message"), Toast.LENGTH_SHORT).show();
							}

						}else{
							builder.positiveButton.setEnabled(true);
							builder.positiveButton.setFocusable(true);
							builder.positiveButton.setFocusableInTouchMode(true);
							builder.negativeButton.setEnabled(true);
							builder.negativeButton.setFocusable(true);
							builder.negativeButton.setFocusableInTouchMode(true);
							hideProgressDialog();
						}
					}

				});
	}

	/**
	 * 发起支付后等待2.5秒，再通知弹出支付确认对话框
	 */
	private class WaitThread extends Thread {
		@Override
		public void run() {
			try {
				// An interrupted sleep is only logged, so message 3 is still sent, possibly early.
				Thread.sleep(2500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = 3;
			// Posts from this background thread to the handler, so dialog() runs on the main
			// thread.
			handler.sendMessage(msg);

		}

	}

	@Override
	public void onBackPressed() {
		// Leaving by the back key reports the same result code as the other exits.
		setResult(321);
		super.onBackPressed();
	}

}
