/*
 * Handles a scan payment in which the user's e-coin balance pays part or all of wash_money.
 * onCreate reads the order from the Intent, shows the amount and puts a single goods entry named
 * after the store into ShoppingSubmitActivity.store_static. It then calls shuju, which posts
 * SCAN_PAY_INIT. OnMessageResponse fills e_coin, pay_type, total_sn, we_pay_amount and the due
 * amount in shifujine. onClick depends on those fields to choose between AccomplishActivity and
 * ShoppingZhifuActivity, so taps made before the response arrives are ignored.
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
import com.evrilix.app.core.adapter.SaoMiaoXiCheAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.GoodsModel;
import com.evrilix.app.core.bean.KaHuiYuan;
import com.evrilix.app.core.bean.StoreModel;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.store.ShoppingSubmitActivity;
import com.evrilix.app.core.ui.store.ShoppingZhifuActivity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.DynamicListView;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Payment1Activity extends BaseActivity implements View.OnClickListener, BusinessResponse {
	private TextView store_namecc, wash_moneyzx, wash_moneymm, e_coinxx, jiane_coinxx, duoshaozhang, shifujine, jianshengyu;
	private LinearLayout layout11, layout7, xidda, xxxyxi;
	private DynamicListView listviewxx;
	private String store_id, store_name, wash_money, payAmountText, number_card_id, e_coin, order_id, order_sn, pay_type,
			we_pay_amount, total_sn;
	/**
	 * Holds the cards parsed from saving_list. Each partial-coverage response appends to it, and
	 * the list is not cleared first.
	 */
	private List<KaHuiYuan> listarticle = new ArrayList<KaHuiYuan>();
	private List<GoodsModel> goodsmodel_list = new ArrayList<GoodsModel>();
	private SaoMiaoXiCheAdapter adapter;
	protected PushData pushData;
	private String store_image;
	private String wePayAmount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment1);

		layout11 = (LinearLayout) this.findViewById(R.id.linearlayout_cardmanage_back);
		layout11.setOnClickListener(this);

		layout7 = (LinearLayout) this.findViewById(R.id.linearlayout_aboutus_phone);
		layout7.setOnClickListener(this);

		xidda = (LinearLayout) this.findViewById(R.id.xidda);
		xxxyxi = (LinearLayout) this.findViewById(R.id.xxxyxi);
		Intent intent = getIntent();
		store_name = intent.getStringExtra("store_name");
		wash_money = intent.getStringExtra("wash_money");
		store_id = intent.getStringExtra("store_id");
		order_sn = intent.getStringExtra("order_sn");
		number_card_id = intent.getStringExtra("number_card_id");
		order_id = intent.getStringExtra("order_id");
		store_image = intent.getStringExtra("store_image");

		wash_moneyzx = (TextView) findViewById(R.id.wash_moneyzx);
		store_namecc = (TextView) findViewById(R.id.store_namecc);
		wash_moneymm = (TextView) findViewById(R.id.wash_moneymm);
		e_coinxx = (TextView) findViewById(R.id.e_coinxx);
		jiane_coinxx = (TextView) findViewById(R.id.jiane_coinxx);
		shifujine = (TextView) findViewById(R.id.shifujine);
		jianshengyu = (TextView) findViewById(R.id.jianshengyu);
		duoshaozhang = (TextView) findViewById(R.id.duoshaozhang);

		wash_moneyzx.setText("本次扫描需支付" + wash_money + "元");
		wash_moneymm.setText("￥" + wash_money);
		store_namecc.setText(store_name);

		// Replaces the shared static store each time this screen is created. It then holds exactly
		// one goods item, whose name is the store name.
		ShoppingSubmitActivity.store_static = new StoreModel();
		GoodsModel goodsModel = new GoodsModel();
		goodsModel.setName(store_name);
		goodsmodel_list.add(goodsModel);
		ShoppingSubmitActivity.store_static.setGoods_list(goodsmodel_list);

		listviewxx = (DynamicListView) this.findViewById(R.id.listviewxx);
		// Sends the init request once per creation; the result comes back asynchronously through
		// OnMessageResponse.
		shuju();

	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.linearlayout_cardmanage_back:
			finish();
			break;
		case R.id.linearlayout_aboutus_phone:
			if (e_coin == null) {
				break;
			}
			payAmountText = shifujine.getText().toString();
			// Until the init response has set e_coin the tap does nothing. Double.valueOf throws on
			// non-numeric text, and so does parsing the due amount shown in shifujine.
			if (Double.valueOf(e_coin) >= Double.valueOf(wash_money) || Double.valueOf(payAmountText) == 0) {
				intent = new Intent(this, AccomplishActivity.class);
				intent.putExtra("store_id", store_id);
				intent.putExtra("store_name", store_name);
				intent.putExtra("store_image", store_image);
				intent.putExtra("payment_amount", wash_money);
				intent.putExtra("order_sn", order_sn);
				intent.putExtra("order_id", order_id);
				intent.putExtra("pay_type", pay_type);
				intent.putExtra("number_card_id", number_card_id);
				startActivity(intent);
			}
			else if (Double.valueOf(payAmountText) != Double.valueOf(we_pay_amount)&& Double.valueOf(payAmountText) == 0&&
					Double.valueOf(we_pay_amount) == 0) {
				// 不跳转
			}
			else {
				// Online payment takes total_sn and we_pay_amount exactly as the server returned
				// them, not the remainder computed locally for display.
				intent = new Intent(this, ShoppingZhifuActivity.class);
				intent.putExtra("order_total_sn", total_sn);// 现金支付用
				intent.putExtra("online_amount", we_pay_amount);
				startActivity(intent);
			}
			break;
		}
	}

	public void shuju() {
		pushData = PushData.getInstance();
		// Same request that PaymentActivity.xxx builds, except used_card is 0 here instead of 1.
		JSONObject params = new JSONObject();

		try {
			params.put("store_id", store_id);
			params.put("used_card", 0);

		} catch (Exception e) {
			e.printStackTrace();
		}
		// The token-carrying post reports back to this activity, and the reply is matched on the
		// same SCAN_PAY_INIT url.
		pushData.httpClientPostSendWithToken(params, Constant.Server1.SCAN_PAY_INIT, this);

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null object stands for a network failure. e_coin then stays null, so onClick keeps
		// ignoring the pay tap.
		if (null == jo) {// 当没网络时
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
		} else if (url.equals(Constant.Server1.SCAN_PAY_INIT)) {
			String xx;
			Log.e("jo", jo.toString());
			// getString throws JSONException when a key is absent, and that exception leaves the
			// method through its throws clause.
			e_coin = jo.getString("e_coin");
			pay_type = jo.getString("pay_type");
			total_sn = jo.getString("total_sn");
			Log.e("pay_type", pay_type);
			e_coinxx.setText("(余额 " + e_coin + "e车币)");
			// Full coverage: the card list and its panels are hidden, the whole wash_money shows
			// as deducted and the due amount reads "0.00".
			if (Double.valueOf(e_coin) >= Double.valueOf(wash_money)) {
				listviewxx.setVisibility(View.GONE);
				xidda.setVisibility(View.GONE);
				xxxyxi.setVisibility(View.GONE);
				jiane_coinxx.setText(wash_money);
				shifujine.setText("0.00");
			} else if (Double.valueOf(e_coin) < Double.valueOf(wash_money)) {
				// we_pay_amount is set only in this branch. onClick reads it only after the
				// full-coverage test has failed.
				we_pay_amount = jo.getString("we_pay_amount");
				jiane_coinxx.setText(e_coin);
				// The remainder is a double difference, shown rounded to two decimals.
				Double ss = Double.valueOf(wash_money) - Double.valueOf(e_coin);
				String s = String.format(Locale.US, "%.2f", ss);
				jianshengyu.setText(s);
				shifujine.setText(s);

				Log.e("jo", jo.toString());
				// The count label is overwritten on every pass with i + 1, so it ends showing the
				// number of cards. An empty saving_list leaves the label unchanged.
				for (int i = 0; i < jo.getJSONArray("saving_list").length(); i++) {
					KaHuiYuan kahuiyuan = new KaHuiYuan();
					kahuiyuan.setId(jo.getJSONArray("saving_list").getJSONObject(i).getString("id"));
					kahuiyuan.setCard_name(jo.getJSONArray("saving_list").getJSONObject(i).getString("card_name"));
					kahuiyuan.setAmount(jo.getJSONArray("saving_list").getJSONObject(i).getString("amount"));
					xx = Integer.toString(i + 1);
					duoshaozhang.setText("(" + xx + "张)");
					listarticle.add(kahuiyuan);
				}
				// The adapter receives order_sn and pay_type along with the parsed cards.
				adapter = new SaoMiaoXiCheAdapter(this, listarticle, order_sn, pay_type);
				listviewxx.setAdapter(adapter);
			}
		}
	}
}
