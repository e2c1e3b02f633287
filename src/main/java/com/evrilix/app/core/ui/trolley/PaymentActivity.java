/*
 * Presents the choice for a scan payment when the user holds a count-based wash card. onCreate
 * reads the store, amount, card counts and order identifiers from the Intent and shows them.
 * onClick forwards the same values either straight to AccomplishActivity or to Payment1Activity,
 * which settles the payment against the e-coin balance and makes its own SCAN_PAY_INIT request
 * with used_card 0. xxx builds the same request with used_card 1, and OnMessageResponse acts only
 * on a null response, by showing a toast.
 */
package com.evrilix.app.core.ui.trolley;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {
	private TextView store_namex, wash_moneyxx, wash_moneyxy, shengyu, jizhang;
	private LinearLayout layout11, layout5, layout8;
	private String store_id, store_name, wash_money, pay_type, number_card_id, number_card_leftconut, number_card_totalcount, order_sn,
			store_image, order_id;
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	protected PushData pushData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment);
		layout11 = (LinearLayout) this.findViewById(R.id.linearlayout_cardmanage_back);
		layout11.setOnClickListener(this);
		layout5 = (LinearLayout) this.findViewById(R.id.linearlayout_cardmanage_cardbuy);
		layout5.setOnClickListener(this);
		layout8 = (LinearLayout) this.findViewById(R.id.linearlayout_cardmanage_cardactive);
		layout8.setOnClickListener(this);
		jizhang = (TextView) this.findViewById(R.id.jizhang);
		shengyu = (TextView) this.findViewById(R.id.shengyu);
		wash_moneyxx = (TextView) this.findViewById(R.id.wash_moneyxx);
		store_namex = (TextView) this.findViewById(R.id.store_namex);
		wash_moneyxy = (TextView) this.findViewById(R.id.wash_moneyxy);

		Intent intent = getIntent();
		store_id = intent.getStringExtra("store_id");
		store_name = intent.getStringExtra("store_name");
		wash_money = intent.getStringExtra("wash_money");
		store_id = intent.getStringExtra("store_id");
		store_image = intent.getStringExtra("store_image");
		number_card_totalcount = intent.getStringExtra("number_card_totalcount");
		number_card_leftconut = intent.getStringExtra("number_card_leftconut");
		pay_type = intent.getStringExtra("pay_type");
		number_card_id = intent.getStringExtra("number_card_id");
		order_sn = intent.getStringExtra("order_sn");
		order_id = intent.getStringExtra("order_id");
		Log.e("order_sn", order_sn);
		store_namex.setText(store_name);
		wash_moneyxx.setText("本次扫描需要支付" + wash_money + "元");
		wash_moneyxy.setText("￥" + wash_money);
		// The card labels show the total and remaining counts exactly as the Intent passed them; a
		// missing extra appears as the text "null".
		jizhang.setText("发现您有一张" + number_card_totalcount + "次洗车卡");
		shengyu.setText("（剩余" + number_card_leftconut + "次)");
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.linearlayout_cardmanage_back:
			finish();
			break;
		case R.id.linearlayout_cardmanage_cardbuy:
			// This path makes no request of its own. It forwards the order identifiers, the card id
			// and the store and amount that AccomplishActivity shows.
			intent = new Intent(this, AccomplishActivity.class);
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
		case R.id.linearlayout_cardmanage_cardactive:
			// Payment1Activity reads the amount under "wash_money", whereas AccomplishActivity
			// expects it as "payment_amount". That is why the two branches put the same value
			// under different keys.
			intent = new Intent(this, Payment1Activity.class);
			intent.putExtra("store_id", store_id);
			intent.putExtra("store_name", store_name);
			intent.putExtra("wash_money", wash_money);
			intent.putExtra("order_sn", order_sn);
			intent.putExtra("pay_type", pay_type);
			intent.putExtra("number_card_id", number_card_id);
			intent.putExtra("order_id", order_id);
			intent.putExtra("store_image", store_image);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Differs from Payment1Activity.shuju only in used_card being 1. The reply comes back through
	 * OnMessageResponse under the same url.
	 */
	public void xxx() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();

		try {
			params.put("store_id", store_id);
			params.put("used_card", 1);

		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params, Constant.Server1.SCAN_PAY_INIT, this);

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null response object stands for a failed connection and produces only a short toast.
		if (null == jo) {// 当没网络时
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();

		} else if (url.equals(Constant.Server1.SCAN_PAY_INIT)) {
		}
	}
}
