/*
 * Shows the e-coin payment step for a scanned car wash. onCreate reads the store, amount and order
 * details from the Intent, shows the amount due, and calls shuju to post a SCAN_PAY_INIT request
 * whose reply arrives in OnMessageResponse. That handler stores e_coin, pay_type and total_sn. It
 * then either treats the amount as fully covered by e-coins, showing 0.00 to pay and hiding the
 * card list, or shows the remainder and fills the list of stored-value cards. The layout7 tap
 * depends on that reply: it does nothing until e_coin is set, then uses the amount shown in
 * shifujine to choose between the completion screen and the online payment screen.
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
import com.evrilix.app.adapters.SaoMiaoXiCheAdapter;
import com.evrilix.app.application.Constant;
import com.evrilix.app.beans.GoodsModel;
import com.evrilix.app.beans.KaHuiYuan;
import com.evrilix.app.beans.StoreModel;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.store.ShoppingSubmitActivity;
import com.evrilix.app.pages.store.ShoppingZhifuActivity;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.widget.DynamicListView;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Payment1Activity extends BaseActivity implements View.OnClickListener,BusinessResponse{
	private LinearLayout layout7,layout11, xxxyxi, xidda;
	private TextView store_namecc,duoshaozhang, shifujine, wash_moneyzx,wash_moneymm,e_coinxx,jiane_coinxx, jianshengyu;
	private String store_name,wash_money,store_id,order_sn,pay_type
		,number_card_id,order_id,store_image,we_pay_amount,e_coin,total_sn, xxy;
	protected PushData pushData;
	/**
	 * Stored-value cards taken from saving_list in the init reply. It is filled only when e-coins
	 * do not cover the amount, and is then handed to SaoMiaoXiCheAdapter.
	 */
	private List<KaHuiYuan> listarticle=new ArrayList<KaHuiYuan>();
	private DynamicListView listviewxx;
	private SaoMiaoXiCheAdapter adapter;
    private List<GoodsModel> goodsmodel_list = new ArrayList<GoodsModel>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment1);
		layout11 = (LinearLayout) findViewById(R.id.layout11);
		layout11.setOnClickListener(this);
		layout7 = (LinearLayout) findViewById(R.id.layout7);
		layout7.setOnClickListener(this);
		xidda = (LinearLayout)findViewById(R.id.xidda);
		xxxyxi = (LinearLayout)findViewById(R.id.xxxyxi);
		
		Intent intent = getIntent();
		store_name = intent.getStringExtra("store_name");
		wash_money = intent.getStringExtra("wash_money");
		store_id = intent.getStringExtra("store_id");
		order_sn = intent.getStringExtra("order_sn");
		number_card_id =intent.getStringExtra("number_card_id");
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
		
		wash_moneyzx.setText("本次扫描需支付"+wash_money+"元");
		wash_moneymm.setText("￥"+wash_money);
		store_namecc.setText(store_name);
		
		// Replaces the static store model on ShoppingSubmitActivity with a new one holding a
		// single goods entry named after the store, so other screens see it through that static
		// field.
		ShoppingSubmitActivity.store_static = new StoreModel();
		GoodsModel goodsModel = new GoodsModel();
		goodsModel.setName(store_name);
		goodsmodel_list.add(goodsModel);
		ShoppingSubmitActivity.store_static.setGoods_list(goodsmodel_list);
		
		listviewxx = (DynamicListView) findViewById(R.id.listviewxx); 
		
		// Runs after store_id has been read from the Intent, because store_id is a request
		// parameter.
		shuju();
		
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout11:
			finish();
			break;
		case R.id.layout7:
			// e_coin stays null until the SCAN_PAY_INIT reply is processed, so taps before then
			// are ignored.
			if (e_coin == null) {
				break;
			}
			// The amount to pay is read back from the text set in OnMessageResponse.
			// Double.valueOf throws NumberFormatException if this text, e_coin or wash_money is
			// not a number.
			xxy = shifujine.getText().toString();
			// Example: e_coin "30" against wash_money "25" takes this branch, as does any amount
			// shown as 0.00, and goes straight to the completion screen with the order details.
			if ((Double.valueOf(e_coin) >= Double.valueOf(wash_money)) || (Double.valueOf(xxy) == 0.00)) {
				Intent intent = new Intent(this, AccomplishActivity.class);
				intent.putExtra("store_id", store_id);
				intent.putExtra("store_name", store_name);
				intent.putExtra("store_image", store_image);
				intent.putExtra("payment_amount", wash_money);
				intent.putExtra("order_sn", order_sn);
				intent.putExtra("order_id", order_id);
				intent.putExtra("pay_type", pay_type);
				intent.putExtra("number_card_id", number_card_id);
				startActivity(intent);

			} else if(Double.valueOf(xxy) == Double.valueOf(we_pay_amount)) {
				
			} else if ((Double.valueOf(xxy)) != 0.00 || (Double.valueOf(we_pay_amount) != 0.00)) {
				// Reached when neither branch above applies. It sends the order total serial and
				// the online amount from the reply to the online payment screen.
				Intent rr = new Intent(this, ShoppingZhifuActivity.class);
				rr.putExtra("order_total_sn", total_sn);
				rr.putExtra("online_amount", we_pay_amount);
				startActivity(rr);
			}
			break;

		}
	}
	
	/**
	 * Posts the store id with used_card set to 0 through the shared PushData client with the user
	 * token. The reply comes back to OnMessageResponse under the same URL constant.
	 */
	public void shuju() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("store_id", store_id);
			params.put("used_card", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params, Constant.SCAN_PAY_INIT, this);
	}
	
	public void OnMessageResponse(String url,JSONObject jo) throws JSONException {
		// A null object counts as a network failure, so only a toast is shown. e_coin stays null,
		// and the layout7 tap keeps doing nothing.
		if(jo==null){
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
		}else{
			if(url.equals(Constant.SCAN_PAY_INIT)){
				Log.e("jo", jo.toString());
				// getString throws JSONException when a key is absent, and this method passes it
				// on to its caller.
				e_coin = jo.getString("e_coin");
				pay_type = jo.getString("pay_type");
				total_sn = jo.getString("total_sn");
				Log.e("pay_type", pay_type);
				e_coinxx.setText("(余额 "+e_coin+"e车币" + ")");
				
				// Full coverage: the card list and its header rows are hidden, the deduction
				// equals the whole amount, and the amount to pay is fixed at "0.00", which the
				// layout7 tap recognises. we_pay_amount is read only in the other branch.
				if (Double.valueOf(e_coin) >= Double.valueOf(wash_money)) {
					listviewxx.setVisibility(View.GONE);
					xidda.setVisibility(View.GONE);
					xxxyxi.setVisibility(View.GONE);
					jiane_coinxx.setText(wash_money);
					shifujine.setText("0.00");
				} else if(Double.valueOf(e_coin) < Double.valueOf(wash_money)){
					we_pay_amount = jo.getString("we_pay_amount");
					jiane_coinxx.setText(e_coin);
					// Example: wash_money "25" and e_coin "10" give 15.0, shown as "15.00".
					Double ss = Double.valueOf(wash_money) - Double.valueOf(e_coin);
					// Locale.US keeps a dot as the decimal separator, so the layout7 tap can parse
					// the shifujine text back with Double.valueOf on any device locale.
					String s = String.format(Locale.US, "%.2f", ss);
					jianshengyu.setText(s);
					shifujine.setText(s);
					Log.e("jo", jo.toString());
					// duoshaozhang is rewritten on each pass, so after the loop it shows the card
					// count; for example, three cards give "(3张)". An empty saving_list leaves it
					// untouched.
					for (int j = 0; j < jo.getJSONArray("saving_list").length(); j++) {
						KaHuiYuan kahuiyuan = new KaHuiYuan();
						kahuiyuan.setId(jo.getJSONArray("saving_list").getJSONObject(j).getString("id"));
						kahuiyuan.setCard_name(jo.getJSONArray("saving_list").getJSONObject(j).getString("card_name"));
						kahuiyuan.setAmount(jo.getJSONArray("saving_list").getJSONObject(j).getString("amount"));
						String xx = Integer.toString(j+1);
						duoshaozhang.setText("("+xx+"张)");
						listarticle.add(kahuiyuan);
					}
					// The adapter also receives order_sn from the Intent and the pay_type taken
					// from this reply above.
					adapter=new SaoMiaoXiCheAdapter(this, listarticle, order_sn, pay_type);
					listviewxx.setAdapter(adapter);
					
				} 
			}
			}
	
	}
	
}
