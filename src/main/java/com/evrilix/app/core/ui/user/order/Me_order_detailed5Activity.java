/*
 * Completion screen shown after a return or refund request succeeds, with three choices: back, the
 * order list, or the home page. Each button finishes this screen before any new one opens.
 */
package com.evrilix.app.core.ui.user.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.evrilix.app.R;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;

/**
 * 待评价的退货的退货完成页面
 */
public class Me_order_detailed5Activity extends BaseActivity implements OnClickListener{

	private LinearLayout layout14;//返回键
	private LinearLayout myOrder,homepage;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.me_order_waitpay_detailed5);
	
	init();
	}
	private void init(){
		layout14=(LinearLayout)findViewById(R.id.layout14);
		layout14.setOnClickListener(this);//返回
		
		myOrder=(LinearLayout)findViewById(R.id.myOrder);//我的订单
		myOrder.setOnClickListener(this);
		
		homepage=(LinearLayout)findViewById(R.id.homepage);//首页
		homepage.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout14:
			finish();
			break;
		case R.id.myOrder://我的订单
			finish();
			Intent intent_toOrder = new Intent(this,Me_orderformActivity.class);
			// SINGLE_TOP reuses the order list if it is already on top of the stack, and staus "0"
			// is passed to that screen as its starting filter value.
			intent_toOrder.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent_toOrder.putExtra("staus", "0");
			startActivity(intent_toOrder);
			break;
		case R.id.homepage://首页
			finish();
			Intent intent_toHomepage = new Intent(this,MainActivity.class);
			startActivity(intent_toHomepage);
			//发送广播
			Intent intent = new Intent("android.intent.action.MY_BROADCAST");  
			intent.putExtra("msg", "hello receiver.");  
			sendBroadcast(intent);			
			break;
		default:
			break;
		}
	}
	
	
}
