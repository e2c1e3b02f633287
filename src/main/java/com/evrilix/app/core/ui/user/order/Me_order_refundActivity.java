/*
 * Lets the user request a refund for an order by choosing a reason from a dropdown popup and
 * optionally typing details; the paid total and card amount come from the intent. The reasons come
 * from a string-array resource and are loaded into SpinerPopRefundWindow. Its selection callback,
 * onItemClick, stores the chosen text in refundReasonStr through setHero. Tapping refund checks
 * that a reason was chosen, and that details were typed when the reason is "其他". It then posts to
 * the refund endpoint with an inline BusinessResponse, which opens Me_order_detailed5Activity when
 * the code is "200".
 */
package com.evrilix.app.core.ui.user.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.AbstractSpinerRefundAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.user.help.Me_help3Activity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.SpinerPopRefundWindow;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Me_order_refundActivity extends BaseActivity implements OnClickListener,AbstractSpinerRefundAdapter.IOnItemSelectListener{

	private LinearLayout back;
	private LinearLayout refund;
	private EditText refund_reason;
	/**
	 * Free-text details read from refund_reason each time refund is tapped.
	 */
	private String reasonStr;
	/**
	 * Reason chosen in the popup; it stays null until an item is picked, which blocks submission.
	 */
	private String refundReasonStr;
	private RelativeLayout ll_lowwarn;
	private SpinerPopRefundWindow mSpinerPopWindow;
	private TextView mTView;
	private TextView price;
	private TextView cardAmount;
	private String order_id;
	private Spinner refundReason;
	private ImageButton mBtnDropDown;
	private List<String> data = new ArrayList<String>();
	private List<String> nameList = new ArrayList<String>();
	private TextView refundExplain;
	protected PushData pushData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_refund);
		init();
	}
	private void init(){
		back=(LinearLayout)findViewById(R.id.back);
		back.setOnClickListener(this);
		refund=(LinearLayout)findViewById(R.id.refund);
		refund.setOnClickListener(this);
		refund_reason=(EditText)findViewById(R.id.refund_reason);
		ll_lowwarn = (RelativeLayout) findViewById(R.id.ll_lowwarn);
		ll_lowwarn.setOnClickListener(this);
		price=(TextView)findViewById(R.id.price);
		cardAmount=(TextView)findViewById(R.id.cardAmount);
		refundExplain=(TextView)findViewById(R.id.refundExplain);
		refundExplain.setOnClickListener(this);

		mTView = (TextView) findViewById(R.id.tv_value);
		mBtnDropDown = (ImageButton) findViewById(R.id.bt_dropdown);
		mBtnDropDown.setOnClickListener(this);
		
		// Each entry of the resource array becomes one line in the popup; the same index is used
		// to read it back in setHero.
		String s[] = getResources().getStringArray(R.array.hero_name);
		for(int i=0;i<s.length;i++){
			nameList.add(s[i]);
		}
		mSpinerPopWindow = new SpinerPopRefundWindow(Me_order_refundActivity.this);
		// The list is passed together with 0 as the selection index to start from.
		mSpinerPopWindow.refreshData(nameList, 0);
		mSpinerPopWindow.setItemListener(this);
		
		Intent intent=getIntent();
		order_id=intent.getStringExtra("order_id");
		// The amounts are shown exactly as passed by the caller, with no formatting.
		String total_paid=intent.getStringExtra("total_paid");
		price.setText(total_paid);
		String cardConAmount=intent.getStringExtra("cardConAmount");
		cardAmount.setText(cardConAmount);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.back:
			finish();
			break;
		case R.id.refund:
			reasonStr = refund_reason.getText().toString();
			pushData = PushData.getInstance();
			JSONObject params = new JSONObject();
			try {
				if (refundReasonStr == null) {
					Toast.makeText(Me_order_refundActivity.this, "请选择退款原因", Toast.LENGTH_SHORT).show();
				}else{
					params.put("refuseReason", refundReasonStr);
					// Only the "其他" reason needs typed details; other reasons may be sent with
					// empty content.
					if (refundReasonStr.equals("其他") && reasonStr.equals("")) {
						Toast.makeText(Me_order_refundActivity.this, "请填写退款理由", Toast.LENGTH_SHORT).show();
					}else{
						params.put("order_id", order_id);
						params.put("refuseReason", refundReasonStr);
						params.put("content", reasonStr);
						
						pushData.httpClientPostSendWithToken(params, Constant.Server3.ORDER_REFUND, new BusinessResponse() {
							
							@Override
							public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
								// A null reply is treated as a network error; the screen stays
								// open so the user can retry.
								if (jo == null) {
									Toast.makeText(Me_order_refundActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
								} else if (jo.getString("code").equals("200")) {
									
										finish();
										startActivity(new Intent(Me_order_refundActivity.this, Me_order_detailed5Activity.class));
										
								}else {
									// Any code other than "200" shows the server's message text.
									Toast.makeText(Me_order_refundActivity.this, jo.getString("message"), Toast.LENGTH_SHORT).show();
								}
							}
						});
					}
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case R.id.ll_lowwarn:
			showSpinWindow();
			break;
		case R.id.refundExplain:
			Intent intentx = new Intent(this,Me_help3Activity.class);
			// Opens the help page with id "17" to show the refund explanation.
			intentx.putExtra("id", "17");
			startActivity(intentx);
			break;
		}
	}

	@Override
	public void onItemClick(int pos) {
		setHero(pos);
	}
	
	private void showSpinWindow(){
		Log.e("", "showSpinWindow");
		
		// The popup width matches the value text view, and the popup appears directly below it.
		mSpinerPopWindow.setWidth(mTView.getWidth());
		mSpinerPopWindow.showAsDropDown(mTView);
	}
	
	private void setHero(int pos){
		// Lower bound check on the position chosen in the popup before the text is stored and
		// shown.
		if(pos >= 0 && pos <= nameList.size()){
			String value = nameList.get(pos);
			refundReasonStr = value;
			mTView.setText(value);
		}
		
	}

}
