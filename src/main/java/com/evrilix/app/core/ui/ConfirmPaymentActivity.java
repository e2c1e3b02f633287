/*
 * Runs the payment step for an order whose id, price and content arrive as intent extras. The user
 * picks WeChat Pay (the default) or Alipay, and tapping the confirm text posts the order to the
 * server. The reply comes back on `handler` as message 111. For WeChat it signs a PayReq and sends
 * it through the WeChat API; for Alipay it signs an order string and runs PayTask on a worker
 * thread, whose result returns on mHandler. Either way a WaitThread posts 112 about 2.5 seconds
 * later, which opens a dialog that calls check_result. Its reply (113) opens an order-detail
 * screen or just finishes with result code 1.
 */
package com.evrilix.app.core.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.bean.CheckResultBean;
import com.evrilix.app.core.bean.PayOrderBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.mine.WaitCommentOrderDetailActivity;
import com.evrilix.app.core.ui.mine.WaitServiceOrderDetailActivity;
import com.evrilix.app.core.util.overlayutil.MD5;
import com.evrilix.app.core.util.overlayutil.PayResult;
import com.evrilix.app.core.util.overlayutil.SignUtils;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class ConfirmPaymentActivity extends BaseActivity implements
		View.OnClickListener 
{
	/**
	 * The selected state of these two images is the only record of the chosen pay type; onClick
	 * keeps exactly one selected, and every request reads the WeChat image's state at the moment
	 * it is built.
	 */
	private ImageView imageview_activity_confirmpayment_wx_pay,
			imageview_activity_confirmpayment_ali_pay;
	private LinearLayout linearlayout_activity_confirmpayment_wxpay,
			linearlayout_activity_confirmpayment_alipaypay;
	/**
	 * Hidden when message 112 arrives, just before the confirmation dialog is shown.
	 */
	private LinearLayout linearlayout_hide;

	private TextView confirmPayment_tv;

	/**
	 * Created at field initialization with the activity as context; registerApp runs in
	 * setContentView, before any click can lead to sendReq.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);// 微信支付

	/**
	 * Identifies the Alipay result on mHandler; it is separate from 111, 112 and 113, which are
	 * only handled by `handler`.
	 */
	private static final int SDK_PAY_FLAG = 1;

	/**
	 * Filled only when Alipay reports status 9000; check_result sends it for Alipay orders and it
	 * stays empty otherwise.
	 */
	private String sign_str = "";

	/**
	 * Must be set from the server reply before getOrderInfo runs, since it becomes out_trade_no.
	 */
	private String order_sns = "";

	/**
	 * Posts 112 to `handler` after a fixed 2.5 second delay; an interrupt only cuts the wait short
	 * and the message is still sent.
	 */
	private class WaitThread extends Thread
	{
		@Override
		public void run()
		{

			try
			{
				Thread.sleep(2500);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = 112;
			handler.sendMessage(msg);

		}
	}

	/**
	 * Created on the thread that builds the activity, so the Alipay worker thread's result is
	 * handled on that thread, where Toast and field updates run.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler()
	{
		// 处理支付宝支付结果
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case SDK_PAY_FLAG:
			{
				PayResult payResult = new PayResult((String) msg.obj);
				// The returned value is discarded here; the result text is read again below when
				// status is 9000.
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();

				if (TextUtils.equals(resultStatus, "9000"))
				{

					Toast.makeText(ConfirmPaymentActivity.this, "支付成功",
							Toast.LENGTH_SHORT).show();
					// Takes the text after the first `&sign="` and strips all quotes. For example
					// `...&sign="abc"` gives parts [`...`, `abc"`], and index 1 becomes `abc`. A
					// success result without `&sign="` throws ArrayIndexOutOfBoundsException.
					sign_str = payResult.getResult().split("&sign=\"")[1]
							.replace("\"", "");
				}
				else if (TextUtils.equals(resultStatus, "8000"))
				{
					Toast.makeText(ConfirmPaymentActivity.this, "支付结果确认中",
							Toast.LENGTH_SHORT).show();

				}
				else
				{
					Toast.makeText(ConfirmPaymentActivity.this, "支付失败",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
			default:
				break;
			}
		};
	};

	/* 跳到微信确认支付界面和添加支付宝支付 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			// Runs for every message, including 112, which follows no showLoading call.
			closeLoading();
			if (msg.what == 111)
			{
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null)
				{
					// A null code shows the server message. A non-null code with an empty code or
					// message falls through both branches and does nothing. A non-numeric code
					// makes parseInt throw.
					if (dataBean.getCode() == null)
					{
						Toast.makeText(self, dataBean.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					else if (dataBean.getCode() != null
							&& !dataBean.getCode().equals("")
							&& dataBean.getMessage() != null
							&& !dataBean.getMessage().equals(""))
					{
						// On a token error the stored token is cleared and login opens with
						// isTokenError set; this activity stays on the stack.
						if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError)
						{

							Toast.makeText(self, "用户信息已失效，请重新登录！",
									Toast.LENGTH_SHORT).show();
							DataRequest
									.saveValueByKey(self, "token",
											"");
							Intent intent = new Intent(self, LoginActivity.class);
							intent.putExtra("isTokenError", true);
							self.startActivity(intent);
						}
						else if (Integer.parseInt(dataBean.getCode()) != ServerResponseCode.OK)
						{

							Toast.makeText(self, dataBean.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
						else if (dataBean.getData() != null)
						{
							PayOrderBean bean = (PayOrderBean) dataBean
									.getData();

							// Stored before branching so that getOrderInfo, called below, puts
							// this order number into out_trade_no.
							order_sns = bean.getOrder_sn();

							if (imageview_activity_confirmpayment_wx_pay
									.isSelected())
							{
								PayReq request = new PayReq();
								request.appId = bean.getAppid();
								request.partnerId = bean.getPartnerid();
								request.prepayId = bean.getPrepay_id();
								request.packageValue = "Sign=WXPay";
								// A 32-character nonce from createRandom; the same value goes into
								// both the request and the signed string.
								String nonce_str = createRandom(false, 32);
								request.nonceStr = nonce_str;
								// Seconds since the epoch, e.g. 1700000000123 ms becomes
								// "1700000000".
								String timestr = new StringBuilder(
										String.valueOf(System
												.currentTimeMillis() / 1000))
										.toString();
								request.timeStamp = timestr;
								// Keys appear in alphabetical order as key=value joined by '&',
								// e.g.
								// "appid=A&noncestr=N&package=Sign=WXPay&partnerid=P&prepayid=Q&timestamp=T".
								// Any change must be mirrored in the request fields above.
								String signContent = "appid=" + bean.getAppid()
										+ "&noncestr=" + nonce_str
										+ "&package=Sign=WXPay&partnerid="
										+ bean.getPartnerid() + "&prepayid="
										+ bean.getPrepay_id() + "&timestamp="
										+ timestr;
								// The key suffix is appended to the sorted string, then the MD5
								// digest is uppercased to form request.sign.
								String appSign = MD5
										.getMessageDigest(
												(signContent + "&key=YOUR_WX_API_KEY")
														.getBytes())
										.toUpperCase();
								request.sign = appSign;
								msgApi.sendReq(request);
							}
							else
							{
								// Subject and body both use order_content. The price has '￥'
								// removed, e.g. "￥25.00" becomes "25.00", which needs the
								// order_price extra to be present.
								final String orderInfo = getOrderInfo(
										bean.getPID(),
										bean.getSeller_email(),
										getIntent().getStringExtra(
												"order_content"),
										getIntent().getStringExtra(
												"order_content"),
										getIntent()
												.getStringExtra(
														"order_price")
												.replace("￥", ""));

								// Signed with the private key the server returned, then
								// URL-encoded. If encoding fails, the unencoded signature is used.
								String sign = sign(orderInfo,
										bean.getPrivate_key());
								try
								{
									sign = URLEncoder.encode(sign, "UTF-8");
								}
								catch (UnsupportedEncodingException e)
								{
									e.printStackTrace();
								}

								// The final string is orderInfo, then &sign="…", then
								// &sign_type="RSA", the layout that PayTask.pay receives.
								final String payInfo = orderInfo + "&sign=\""
										+ sign + "\"&" + getSignType();
								// PayTask.pay blocks until the Alipay flow ends, so it runs on its
								// own thread and hands the raw result to mHandler.
								Runnable payRunnable = new Runnable()
								{
									@Override
									public void run()
									{
										PayTask alipay = new PayTask(
												ConfirmPaymentActivity.this);
										String result = alipay.pay(payInfo,
												true);
										Message msg = new Message();
										msg.what = SDK_PAY_FLAG;
										msg.obj = result;
										mHandler.sendMessage(msg);
									}
								};

								Thread payThread = new Thread(payRunnable);
								payThread.start();
							}

							// Started for both pay types without waiting for any payment result,
							// so the dialog can appear while the payment screen is still open.
							WaitThread wThread = new WaitThread();
							wThread.start();

						}
					}
				}
			}
			else if (msg.what == 112)
			{
				linearlayout_hide.setVisibility(View.GONE);
				dialog();
			}
			else if (msg.what == 113)
			{
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null)
				{
					if (dataBean.getCode() == null)
					{
						Toast.makeText(self, dataBean.getMessage(),
								Toast.LENGTH_SHORT).show();
					}
					else if (dataBean.getCode() != null
							&& !dataBean.getCode().equals("")
							&& dataBean.getMessage() != null
							&& !dataBean.getMessage().equals(""))
					{
						if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError)
						{

							Toast.makeText(self, "用户信息已失效，请重新登录！",
									Toast.LENGTH_SHORT).show();
							DataRequest
									.saveValueByKey(self, "token",
											"");
							Intent intent = new Intent(self, LoginActivity.class);
							intent.putExtra("isTokenError", true);
							self.startActivity(intent);
						}
						else if (Integer.parseInt(dataBean.getCode()) != ServerResponseCode.OK)
						{

							Toast.makeText(self, dataBean.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
						else if (dataBean.getData() != null)
						{
							// pay_result is compared as the string "true"; a null value would
							// throw here.
							CheckResultBean bean = (CheckResultBean) dataBean
									.getData();
							if (bean.getPay_result().equals("true"))
							{
								// An is_washcard extra of 1 opens the comment-pending detail with
								// completed=1; any other value, including a missing extra, opens
								// the service-pending detail.
								if (getIntent().getIntExtra(
										"is_washcard", 0) == 1)
								{
									Intent intent = new Intent(
											ConfirmPaymentActivity.this,
											WaitCommentOrderDetailActivity.class);
									intent.putExtra(
											"order_id",
											getIntent().getStringExtra(
													"order_id"));
									intent.putExtra(
											"completed", "1");
									startActivity(intent);
								}
								else
								{
									Intent intent = new Intent(
											ConfirmPaymentActivity.this,
											WaitServiceOrderDetailActivity.class);
									intent.putExtra(
											"order_id",
											getIntent().getStringExtra(
													"order_id"));
									startActivity(intent);
								}
								
								// Both outcomes set result code 1 and finish, so the caller cannot
								// tell success from failure by the code.
								ConfirmPaymentActivity.this.setResult(1);
								finish();

							}
							else
							{
								ConfirmPaymentActivity.this.setResult(1);
								finish();

							}
						}
					}
				}
			}

		};
	};

	@Override
	protected void setContentView()
	{
		// Registration happens in this hook so the API is ready before the layout and click
		// handlers exist.
		msgApi.registerApp("YOUR_WX_APP_ID");

		setContentView(R.layout.activity_confirmpayment);
	}

	@Override
	protected void initElement()
	{
		imageview_activity_confirmpayment_wx_pay = (ImageView) findViewById(R.id.imageview_activity_confirmpayment_wx_pay);
		imageview_activity_confirmpayment_ali_pay = (ImageView) findViewById(R.id.imageview_activity_confirmpayment_ali_pay);
		// WeChat is preselected, so pay_type is "0" unless the user taps the Alipay row.
		imageview_activity_confirmpayment_wx_pay.setSelected(true);
		linearlayout_activity_confirmpayment_wxpay = (LinearLayout) findViewById(R.id.linearlayout_activity_confirmpayment_wxpay);
		linearlayout_activity_confirmpayment_wxpay.setOnClickListener(this);
		linearlayout_activity_confirmpayment_alipaypay = (LinearLayout) findViewById(R.id.linearlayout_activity_confirmpayment_alipaypay);
		linearlayout_activity_confirmpayment_alipaypay.setOnClickListener(this);
		confirmPayment_tv = (TextView) findViewById(R.id.confirmPayment_tv);
		// Shows the price extra followed by fixed padding and the confirm label; a missing extra
		// shows "null".
		confirmPayment_tv.setText(getIntent().getStringExtra(
				"order_price")
				+ "                      "
				+ "确认支付");
		confirmPayment_tv.setOnClickListener(this);

		linearlayout_hide = (LinearLayout) findViewById(R.id.linearlayout_hide);
	}

	@Override
	protected void initData()
	{
	}

	@Override
	protected void setListeners()
	{

	};

	@Override
	protected void setMoreAction()
	{
	};

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.linearlayout_activity_confirmpayment_wxpay: // 选择微信支付
			imageview_activity_confirmpayment_wx_pay.setSelected(true);
			imageview_activity_confirmpayment_ali_pay.setSelected(false);
			break;
		case R.id.linearlayout_activity_confirmpayment_alipaypay: // 选择支付宝支付
			imageview_activity_confirmpayment_wx_pay.setSelected(false);
			imageview_activity_confirmpayment_ali_pay.setSelected(true);
			break;
		case R.id.confirmPayment_tv: // 发起确认支付
			showLoading();
			// Sends order_id, pay_type ("0" WeChat, "1" Alipay) and the stored token. The reply is
			// parsed into PayOrderBean and delivered to `handler` as 111.
			List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
			basicNameValuePair.add(new OBasicNameValuePair(
					"order_id", getIntent().getStringExtra(
							"order_id")));
			basicNameValuePair
					.add(new OBasicNameValuePair(
							"pay_type",
							imageview_activity_confirmpayment_wx_pay
									.isSelected() ? "0"
									: "1"));
			basicNameValuePair.add(new OBasicNameValuePair(
					"token", DataRequest.getValueByKey(self,
							"token")));
			Type type = new TypeToken<List<PayOrderBean>>()
			{
			}.getType();
			DataRequest.dataRequestForPost(
					DataRequest.getValueByKey(self, "serverIp")
							+ HttpRequestURL.Server1.Order.PayOrder,
					basicNameValuePair, handler, 111, type,
					PayOrderBean.class);
			break;
		default:
			break;
		}
	}

	/**
	 * Cannot be cancelled, so the user must pick a button, and both buttons lead to check_result;
	 * the server, not the button, decides the outcome.
	 */
	protected void dialog()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("您好,请确认您是否支付完成");
		builder.setNegativeButton("我未支付成功", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				check_result();// 未支付成功
				dialog.dismiss();
			}
		});
		builder.setPositiveButton("我已支付成功", new DialogInterface.OnClickListener()
		{

			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
				check_result();// 已经支付
			}
		});
		builder.setCancelable(false);

		builder.show();
	}

	private void check_result()
	{
		showLoading();
		List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
		basicNameValuePair.add(new OBasicNameValuePair(
				"order_id", getIntent().getStringExtra(
						"order_id")));
		basicNameValuePair
				.add(new OBasicNameValuePair(
						"pay_type",
						imageview_activity_confirmpayment_wx_pay
								.isSelected() ? "0"
								: "1"));
		// The Alipay sign is sent only for Alipay and is empty unless mHandler saw status 9000
		// first.
		if (!imageview_activity_confirmpayment_wx_pay.isSelected())
		{
			basicNameValuePair
					.add(new OBasicNameValuePair("sign",
							sign_str));
		}
		// online_price is the order_price extra with '￥' removed, the same amount sent to Alipay.
		basicNameValuePair.add(new OBasicNameValuePair(
				"online_price",
				getIntent().getStringExtra("order_price").replace(
						"￥", "")));
		basicNameValuePair.add(new OBasicNameValuePair(
				"token", DataRequest.getValueByKey(self,
						"token")));
		// The reply is parsed into CheckResultBean and returns on `handler` as 113.
		Type type = new TypeToken<List<CheckResultBean>>()
		{
		}.getType();
		DataRequest.dataRequestForPost(
				DataRequest.getValueByKey(self, "serverIp")
						+ HttpRequestURL.Server1.Order.CheckOrderstatus,
				basicNameValuePair, handler, 113, type, CheckResultBean.class);
	}

	/**
	 * Shows the Alipay SDK version string in a toast.
	 */
	public void getSDKVersion()
	{
		PayTask payTask = new PayTask(this);
		String version = payTask.getVersion();
		Toast.makeText(this, version, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds Alipay key="value" pairs joined by '&', each value wrapped in double quotes, with
	 * order_sns as out_trade_no and fixed service, charset and 30-minute timeout values.
	 */
	private String getOrderInfo(String PID, String seller_email,
			String subject, String body, String price)
	{

		// 合作者身份ID
		String orderInfo = "partner=" + "\"" + PID + "\"";

		// 卖家支付宝账号
		orderInfo += "&seller_id=" + "\"" + seller_email + "\"";

		// 商户网站唯一订单号
		orderInfo += "&out_trade_no=" + "\"" + order_sns + "\"";

		// 商品名称
		orderInfo += "&subject=" + "\"" + subject + "\"";

		// 商品详情
		orderInfo += "&body=" + "\"" + body + "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + price + "\"";

		// 服务器异步通知页面路径
		orderInfo += "&notify_url=" + "\"" + "http://notify.msp.hk/notify.htm"
				+ "\"";

		// 服务接口名称， 固定值
		orderInfo += "&service=" + "\"" + "mobile.securitypay.pay" + "\"";

		// 支付类型， 固定值
		orderInfo += "&payment_type=" + "\"" + "1" + "\"";

		// 参数编码， 固定值
		orderInfo += "&_input_charset=" + "\"" + "utf-8" + "\"";
		// 设置未付款交易的超时时间
		orderInfo += "&it_b_pay=" + "\"" + "30m" + "\"";

		// 支付完成后的跳转地址
		orderInfo += "&return_url=\"m.alipay.com\"";

		return orderInfo;
	}

	/**
	 * get the out_trade_no for an order. 生成商户订单号
	 * 
	 */
	private String getOutTradeNo()
	{
		// Ten characters of month-to-second time plus a random int, cut to 15 characters. For
		// example "0315143005" + "-1234567890" gives "0315143005-1234". A random part shorter than
		// five characters, such as 42, makes substring throw.
		SimpleDateFormat format = new SimpleDateFormat("MMddHHmmss",
				Locale.getDefault());
		Date date = new Date();
		String key = format.format(date);

		Random r = new Random();
		key = key + r.nextInt();
		key = key.substring(0, 15);
		return key;
	}

	/**
	 * sign the order info. 对订单信息进行签名
	 * 
	 * @param content
	 *            待签名订单信息
	 */
	private String sign(String content, String private_key)
	{
		return SignUtils.sign(content, private_key);
	}

	private String getSignType()
	{
		// Always RSA, matching the signature produced by SignUtils in sign.
		return "sign_type=" + "\"" + "RSA" + "\"";
	}

	/**
	 * Builds `length` characters drawn uniformly from strTable and repeats while fewer than two
	 * are digits. length must be at least 2, or count never reaches 2 and the loop does not end.
	 */
	public static String createRandom(boolean numberFlag, int length)
	{
		String retStr = "";
		String strTable = numberFlag ? "1234567890" : "1234567890";
		int len = strTable.length();
		boolean bDone = true;
		do
		{
			retStr = "";
			int count = 0;
			for (int i = 0; i < length; i++)
			{
				// Math.random() is below 1, so intR always lies in 0..len-1.
				double dblR = Math.random() * len;
				int intR = (int) Math.floor(dblR);
				char c = strTable.charAt(intR);
				if (('0' <= c) && (c <= '9'))
				{
					count++;
				}
				retStr += strTable.charAt(intR);
			}
			if (count >= 2)
			{
				bDone = false;
			}
		}
		while (bDone);

		return retStr;
	}

	@Override
	public void onBackPressed()
	{
		// Sets result code 1 before finishing so the caller sees the same code as after a payment
		// check.
		setResult(1);
		finish();
		super.onBackPressed();
	}
}
