/*
 * Offers a choice for a scanned car wash when the user holds a count-based wash card. onCreate
 * reads the store, amount, card and order details from the Intent and shows the amount along with
 * the card's total and remaining uses. onClick forwards the same details either to
 * AccomplishActivity, when the card is used, or to Payment1Activity for e-coin payment. The amount
 * travels as payment_amount to the first and as wash_money to the second. xxx posts a
 * SCAN_PAY_INIT request with used_card set to 1, and OnMessageResponse acts only on a null reply,
 * showing a network-error toast.
 */
package com.evrilix.app.pages.trolley;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.application.Constant;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.tools.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends BaseActivity implements View.OnClickListener,BusinessResponse{
	private LinearLayout layout11,layout8,layout5;
	private TextView store_namex,jizhang,shengyu,wash_moneyxx,wash_moneyxy;
	private String store_name,wash_money,store_id,order_sn,pay_type
		,number_card_id,order_id,store_image,number_card_totalcount,number_card_leftconut;
	protected PushData pushData;
	private List<Map<String, Object>> data=new ArrayList<Map<String,Object>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment);
		layout11 = (LinearLayout) findViewById(R.id.layout11);
		layout11.setOnClickListener(this);
		layout5 = (LinearLayout) findViewById(R.id.layout5);
		layout5.setOnClickListener(this);
		layout8 = (LinearLayout) findViewById(R.id.layout8);
		layout8.setOnClickListener(this);
		jizhang = (TextView) findViewById(R.id.jizhang);
		shengyu = (TextView) findViewById(R.id.shengyu);
		wash_moneyxx = (TextView) findViewById(R.id.wash_moneyxx);
		store_namex = (TextView) findViewById(R.id.store_namex);
		wash_moneyxy = (TextView) findViewById(R.id.wash_moneyxy);
		
		Intent intent = getIntent();
		store_id = intent.getStringExtra("store_id");
		store_name = intent.getStringExtra("store_name");
		wash_money = intent.getStringExtra("wash_money");
		store_id = intent.getStringExtra("store_id");
		store_image = intent.getStringExtra("store_image");
		number_card_totalcount =intent.getStringExtra("number_card_totalcount");
		// Both counts are only shown as text and never parsed here, so whatever string arrives,
		// including null, is displayed as given.
		number_card_leftconut =intent.getStringExtra("number_card_leftconut"); 
		pay_type = intent.getStringExtra("pay_type");
		number_card_id = intent.getStringExtra("number_card_id");
		order_sn = intent.getStringExtra("order_sn"); 
		order_id = intent.getStringExtra("order_id");
		Log.e("order_sn", order_sn);
		store_namex.setText(store_name);
		wash_moneyxx.setText("本次扫描需要支付"+wash_money+"元");
		wash_moneyxy.setText("￥"+wash_money);
		// Example: a total count of "10" and a remaining count of "4" describe a 10-wash card with
		// 4 uses left.
		jizhang.setText("发现您有一张"+number_card_totalcount+"次洗车卡");
		shengyu.setText("（剩余"+number_card_leftconut+"次)");
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout11:
			finish();
			break;
		// Using the card goes straight to the completion screen. wash_money is sent as
		// payment_amount, the key AccomplishActivity reads.
		case R.id.layout5:
			Intent intent = new Intent(this, AccomplishActivity.class);
			intent.putExtra("store_id", store_id);
			intent.putExtra("store_name", store_name);
			intent.putExtra("store_image", store_image);
			intent.putExtra("payment_amount", wash_money);
			intent.putExtra("order_sn", order_sn);
			intent.putExtra("pay_type", pay_type);
			intent.putExtra("number_card_id", number_card_id);
			intent.putExtra("order_id", order_id);
			startActivity(intent);
			break;
		case R.id.layout8:
			// Paying with e-coins opens Payment1Activity, which reads wash_money under that name
			// and makes its own init request with used_card 0. This screen stays on the back
			// stack.
			Intent intentx = new Intent(this, Payment1Activity.class);
			intentx.putExtra("store_id", store_id);
			intentx.putExtra("store_name", store_name);
			intentx.putExtra("wash_money", wash_money);
			intentx.putExtra("order_sn", order_sn);
			intentx.putExtra("pay_type", pay_type);
			intentx.putExtra("number_card_id", number_card_id);
			intentx.putExtra("order_id", order_id); 
			intentx.putExtra("store_image", store_image);
			startActivity(intentx);
			break;
		}
	}
	//获取扫描支付初始化信息
	public void xxx() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("store_id", store_id);
			// used_card 1 is the only parameter that differs from the request in Payment1Activity,
			// which sends 0.
			params.put("used_card", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params, Constant.SCAN_PAY_INIT, this);
	}
	
	public void OnMessageResponse(String url,JSONObject jo) throws JSONException {
		// A null reply means the request failed, so only the toast is shown. A SCAN_PAY_INIT reply
		// is matched but its content is not used.
		if(jo==null){
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
		}else{
			if(url.equals(Constant.SCAN_PAY_INIT)){
				
			}
		}
	}
	
}
