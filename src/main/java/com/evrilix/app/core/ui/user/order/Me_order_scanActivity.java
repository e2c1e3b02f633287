/*
 * Shows a bottom popup for confirming verification of an order, using order details passed in the
 * intent. The popup appears when the window gains focus. Choosing verification sends order_sn to
 * the scan-validation endpoint, and OnMessageResponse handles the reply. On code "200" all details
 * go on to AccomplishActivity and this screen closes; on a null reply or any other code a toast
 * appears and showScanAgain reopens the popup.
 */
package com.evrilix.app.core.ui.user.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.trolley.AccomplishActivity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.OrderScanPopupWindow;
import com.lidroid.xutils.BusinessResponse;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单验证操作页面
 */
public class Me_order_scanActivity extends BaseActivity implements OnClickListener,BusinessResponse{

	private String payment_amount;
	private String payment_state;
	private String store_name;
	private String goods_name;
	private String store_image;
	private String order_sn;
	private String order_id;
	private String goods_pic;
	private String store_id;
	private String goods_id;
	private String price;
	/**
	 * True while a validation request is pending, so that focus changes do not reopen the popup
	 * during that time.
	 */
	private boolean isShow = false;
	private String pay_type;
	protected PushData pushData;
	OrderScanPopupWindow menuWindow;
	/**
	 * Static, so it is shared by every instance and visible to other classes; each init overwrites
	 * six of its keys with this order's values.
	 */
	public static Map<String, String> scan_map=new HashMap<String, String>();
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_order_scan);
		pushData = PushData.getInstance();

		init();
	}
	private void init(){
		Intent intent=getIntent();
		payment_amount=intent.getStringExtra("payment_amount");
		payment_state=intent.getStringExtra("payment_state");
		store_name=intent.getStringExtra("store_name");
		goods_name=intent.getStringExtra("goods_name");
		store_image=intent.getStringExtra("store_image");
		goods_id=intent.getStringExtra("goods_id");
		goods_pic=intent.getStringExtra("goods_pic");
		order_id=intent.getStringExtra("order_id");
		price=intent.getStringExtra("price");
		order_sn=intent.getStringExtra("order_sn");
		store_id=intent.getStringExtra("store_id");
		pay_type=intent.getStringExtra("pay_type");
		
		scan_map.put("payment_amount", payment_amount);
		scan_map.put("payment_state", payment_state);
		scan_map.put("store_name", store_name);
		scan_map.put("goods_name", goods_name);
		scan_map.put("store_image", store_image);
		scan_map.put("order_sn", order_sn);
		
		// The popup is closed before either action: cancel finishes the screen, and verification
		// starts the request.
		menuWindow = new OrderScanPopupWindow(Me_order_scanActivity.this, new OnClickListener() {

			@Override
			public void onClick(View v) {
				menuWindow.dismiss();
				switch (v.getId()) {
				case R.id.cancel:
					finish();
					break;
				case R.id.verification:
					doback(order_sn);
					break;

				default:
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Focus returns after the popup closes or another window goes away, so isShow keeps the
		// popup from reappearing while validation is pending.
		if(hasFocus && isShow==false)
			menuWindow.showAtLocation((View) findViewById(R.id.full), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			
	}
	private void doback(String order_sn){
		// Set before the request is sent, so that the focus change caused by closing the popup
		// does not show it again.
		isShow = true;
		pushData = PushData.getInstance();
		
		JSONObject params = new JSONObject();
		try {

			params.put("order_sn", order_sn);

		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params, Constant.Server1.SCAN_VALIDATION,this);
	}
	private void showScanAgain(){
		// Clears isShow and shows the popup directly, so the user can retry without waiting for a
		// focus change.
		isShow = false;
		menuWindow.showAtLocation((View) findViewById(R.id.full), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		if(jo==null){
			Toast.makeText(this, "网络错误！", Toast.LENGTH_SHORT).show();
			showScanAgain();
		}else{
			// Success forwards every field read in init, including store_id, pay_type and price,
			// which are not stored in scan_map.
			if(jo.get("code").equals("200")){
				Toast.makeText(this, "验证成功！", Toast.LENGTH_SHORT).show();
				Intent intent=new Intent(this,AccomplishActivity.class);
				intent.putExtra("payment_amount", payment_amount);
				intent.putExtra("payment_state", payment_state);
				intent.putExtra("store_name", store_name);
				intent.putExtra("goods_name", goods_name);
				intent.putExtra("store_image", store_image);
				intent.putExtra("store_id", store_id);
				intent.putExtra("order_sn", order_sn);
				intent.putExtra("pay_type", pay_type);
				intent.putExtra("order_id", order_id);
				intent.putExtra("goods_id", goods_id);
				intent.putExtra("goods_pic", goods_pic);
				intent.putExtra("price", price);
				startActivity(intent);
				// This screen finishes after AccomplishActivity starts, so back will not return to
				// the verification popup.
				finish();
			}else if(jo.get("code").equals("403")){
				Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
				showScanAgain();
			}else{
				Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
				showScanAgain();
			}
		}
	}

}
