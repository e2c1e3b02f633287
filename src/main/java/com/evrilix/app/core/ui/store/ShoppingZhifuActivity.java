/*
 * Pays an order with WeChat Pay. onCreate reads the order fields from the launching intent and
 * shows the amount. The WeChat button first checks that WeChat is installed, then weixinPay sends
 * the order fields to ORDER_PAYMENT, with batch added only when non-empty. A successful reply is
 * turned into a PayReq, signed by genAppSign and handed to the WeChat API.
 */
package com.evrilix.app.core.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.util.overlayutil.MD5;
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

/**
 * 支付订单: pays the online_amount of an order that was created unpaid (cart goods, type "1"; a
 * card, type "2") with WeChat Pay. The order's trade number is order_total_sn. Without WeChat on
 * the phone nothing is sent and the order stays unpaid; the WeChat answer, when there is one,
 * goes to wxapi/WXPayEntryActivity.
 */
public class ShoppingZhifuActivity extends BaseActivity implements View.OnClickListener {

	private ImageView goback;
	private TextView online_amountTv;
	private TextView goods_descriptionTv;
	private TextView weixinPay;
	private IWXAPI api;
	private String online_amount;
	private String order_total_sn;
	private String order_sn;
	private String batch;
	private String type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopping_zhifu);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		// Registered in each onCreate, before weixinPay can call sendReq.
		api.registerApp("YOUR_WECHAT_APP_ID");
		Intent intent = getIntent();
		online_amount = intent.getStringExtra("online_amount");
		order_total_sn = intent.getStringExtra("order_total_sn");
		order_sn = intent.getStringExtra("order_sn");
		batch = intent.getStringExtra("batch");
		type = intent.getStringExtra("type");
		goback = (ImageView) findViewById(R.id.goback);
		goback.setOnClickListener(this);
		online_amountTv = (TextView) findViewById(R.id.online_amount);
		// A missing extra shows as ￥null, since string concatenation turns null into "null".
		online_amountTv.setText("￥" + online_amount);// 支付金额
		// 卡订单才带商品描述(卡名)
		goods_descriptionTv = (TextView) findViewById(R.id.goods_description);
		goods_descriptionTv.setText(intent.getStringExtra("goods_description"));
		weixinPay = (TextView) findViewById(R.id.weixinPay);
		weixinPay.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback:
			finish();
			break;
		case R.id.weixinPay:
			if (!api.isWXAppInstalled()) {
				Toast.makeText(this, "您还没有安装微信，请先安装微信客户端", Toast.LENGTH_SHORT).show();
				break;
			}
			weixinPay();
			break;
		default:
			break;
		}
	}

	/**
	 * 向服务器要微信预支付单, 签名后交给微信.
	 */
	private void weixinPay() {
		// Dismissed in the reply callback before the result is checked, so it closes on success,
		// error and null replies alike.
		showProgressDialog("请稍后", "正在努力加载......");
		JSONObject params = new JSONObject();
		try {
			params.put("product_type", type);
			params.put("online_amount", online_amount);
			params.put("order_sn", order_sn);
			params.put("trade_no", order_total_sn);
			// batch is sent only when the extra is neither null nor empty.
			if (!TextUtils.isEmpty(batch)) {
				params.put("batch", batch);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		PushData.getInstance().httpClientPostSendWithToken(params, Constant.Server3.ORDER_PAYMENT,
				new BusinessResponse() {

					@Override
					public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
						hideProgressDialog();
						if (jo == null) {
							Toast.makeText(ShoppingZhifuActivity.this, "网络错误！", Toast.LENGTH_SHORT).show();
						} else if (jo.getString("code").equals("200")) {
							PayReq req = new PayReq();
							req.appId = jo.getString("appid");
							req.partnerId = jo.getString("partnerid");
							req.prepayId = jo.getString("prepay_id");
							// The fixed package value WeChat Pay expects for app payments.
							req.packageValue = "Sign=WXPay";
							req.nonceStr = jo.getString("nonce_str");
							// Seconds since the epoch, taken from the phone's clock rather than
							// from the server reply.
							req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);

							// The keys are added in ascending ASCII order and use WeChat's
							// lower-case names (noncestr, prepayid, timestamp), not the PayReq
							// field names; the signature depends on both.
							List<NameValuePair> signParams = new LinkedList<NameValuePair>();
							signParams.add(new BasicNameValuePair("appid", req.appId));
							signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
							signParams.add(new BasicNameValuePair("package", req.packageValue));
							signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
							signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
							signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
							req.sign = genAppSign(signParams);

							api.sendReq(req);
						} else {
							Toast.makeText(ShoppingZhifuActivity.this, jo.getString("message"), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}

	/**
	 * Joins each pair as name=value&, appends key= and the API key, takes the MD5 hex digest and
	 * upper-cases it. For pairs a=1 and b=2 the hashed text is a=1&b=2&key= followed by the key.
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
		// getBytes uses the platform default charset, which is UTF-8 on Android.
		return MD5.getMessageDigest(sb.toString().getBytes()).toUpperCase();
	}
}
