/*
 * Lets the user pay for an order with a wash card they already hold or switch to another payment
 * path. initData reads the card and goods beans from the launching Intent and shows the card's
 * name, remaining uses and validity. Tapping immediate use posts product, card and token to the
 * wash-card pay endpoint. The Handler receives the reply, closes the loading view and passes it to
 * dataUpdate, which sends the user to login on a token error, or on success finishes and opens the
 * order detail. Choosing another payment starts ConfirmOrderActivity for a result and forwards
 * result code 2 to this screen's caller.
 */
package com.evrilix.app.core.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.bean.CreateOrderBean;
import com.evrilix.app.core.bean.OrderGoodsListBean;
import com.evrilix.app.core.bean.UseableWashCardBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.ConfirmOrderActivity;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.ui.mine.WaitServiceOrderDetailActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class UseableCardActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout linearlayout_back;
	private TextView textview_activity_washcarcard_hint;
	private TextView textview_titleName;
	private TextView textview_card_name;
	private TextView textview_surplus_time;
	private TextView textview_period_of_validity;
	private TextView textview_immediately_use;
	private TextView textview_other_pay;
	
	/**
	 * The card chosen by the caller, deserialized from the "bean" extra; its id is sent when
	 * paying.
	 */
	private UseableWashCardBean bean;
	private OrderGoodsListBean goods;
	/**
	 * Id of the first goods entry, sent both to the pay request and to the other-payment screen.
	 */
	private String product_id;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_useablecard);
	}

	@Override
	protected void initElement() {
		linearlayout_back = (LinearLayout)findViewById(R.id.linearlayout_back);
		textview_titleName = (TextView)findViewById(R.id.textview_titleName);
		textview_activity_washcarcard_hint = (TextView)findViewById(R.id.textview_activity_washcarcard_hint);
		textview_card_name = (TextView)findViewById(R.id.textview_card_name);
		textview_surplus_time = (TextView)findViewById(R.id.textview_surplus_time);
		textview_period_of_validity = (TextView)findViewById(R.id.textview_period_of_validity);
		textview_immediately_use = (TextView)findViewById(R.id.textview_immediately_use);
		textview_other_pay = (TextView)findViewById(R.id.textview_other_pay);
	}

	@Override
	protected void initData() {
		textview_titleName.setText("订单支付");
		bean = (UseableWashCardBean) getIntent().getSerializableExtra("bean");
		goods = (OrderGoodsListBean) getIntent().getSerializableExtra("goods");
		// Takes only the first goods entry, so the goods extra must be present with at least one
		// item or this line throws.
		product_id = goods.getGoods().get(0).getGoodsId();
		textview_card_name.setText(bean.getCard_name());
		// A remaining count of 3 is shown as "3次".
		textview_surplus_time.setText(bean.getCard_surplus_count()+"次");
		// A null start date is read as an unlimited card; otherwise start and end dates are joined
		// with a dash, and the end date is not checked for null.
		if (bean.getCard_start_date() == null) {
			textview_period_of_validity.setText("有效期：无期限限制");
		}else{
			textview_period_of_validity.setText("有效期："+bean.getCard_start_date()+"-"+bean.getCard_end_date());
		}
		textview_activity_washcarcard_hint.setText("您的"+bean.getCard_name()+" 可用于支付本次服务");
	}

	@Override
	protected void setListeners() {
		linearlayout_back.setOnClickListener(this);
		textview_immediately_use.setOnClickListener(this);
		textview_other_pay.setOnClickListener(this);
	}

	@Override
	protected void setMoreAction() {
		
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.textview_immediately_use:
			// The loading view opened here is closed in the Handler when the reply arrives.
			showLoading();
			List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
			basicNameValuePair.add(new OBasicNameValuePair("product_id", product_id));
			basicNameValuePair.add(new OBasicNameValuePair("card_id", bean.getCard_id()));
			basicNameValuePair.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self,"token")));
			
			// The TypeToken tells DataRequest to parse the reply data as a list of
			// CreateOrderBean.
			Type type = new TypeToken<List<CreateOrderBean>>(){}.getType();
			// The reply comes back through handler with what set to 111, which dataUpdate receives
			// but does not branch on.
			DataRequest.dataRequestForPost(DataRequest.getValueByKey(self,"serverIp")+HttpRequestURL.Server1.Order.WashCarCardPayOrder, 
					basicNameValuePair, handler, 111, type,CreateOrderBean.class);
			break;
		case R.id.textview_other_pay:
			//用其他方式支付
			Intent intent = new Intent(UseableCardActivity.this, ConfirmOrderActivity.class);
			intent.putExtra("goods", goods);
			intent.putExtra("product_id", product_id);
			// Request code 2 is matched in onActivityResult to tell this launch's reply apart.
			startActivityForResult(intent, 2);
			break;
		case R.id.linearlayout_back:
			finish();
			break;

		default:
			break;
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Only a code-2 reply to the code-2 request counts as completed payment; it is passed on
		// with setResult(2) and this screen closes too.
		if (requestCode == 2 && resultCode == 2) {
			setResult(2);
			finish();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@SuppressLint("NewApi")
	private void dataUpdate(Object msgObj,int what,boolean isToken) {
		MessageDataBean pageBean = (MessageDataBean)msgObj;
		if (pageBean != null) {
			// With no code, the message is toasted as is; a reply with a code but an empty or null
			// message shows nothing.
			if (pageBean.getCode() == null) {
				Toast.makeText(self, pageBean.getMessage(), Toast.LENGTH_SHORT).show();
			}else if (pageBean.getCode() != null && !pageBean.getCode().equals("") &&
					pageBean.getMessage() != null && !pageBean.getMessage().equals("")) {
				// The code is parsed as an integer here and below, so a non-numeric code throws
				// NumberFormatException.
				if(isToken && Integer.parseInt(pageBean.getCode()) == ServerResponseCode.TokenError) 
				{
					Toast.makeText(self, "用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
					// Clearing the stored token makes later Handler calls pass isToken false, so a
					// token error is not re-detected.
					DataRequest.saveValueByKey(self, "token", "");
					Intent intent = new Intent(self, LoginActivity.class);
					intent.putExtra("isTokenError", true);
					self.startActivity(intent);
				}else{
					if (Integer.parseInt(pageBean.getCode())!= ServerResponseCode.OK) {
						Toast.makeText(self, pageBean.getMessage(), Toast.LENGTH_SHORT).show();
					}else{
						// A success code with null data shows nothing and leaves the screen open.
						if (pageBean.getData() != null) {
							CreateOrderBean bean = (CreateOrderBean) pageBean.getData();
							Toast.makeText(self, "支付成功！", Toast.LENGTH_SHORT).show();
							// finish is called before the detail screen starts, so back from the
							// detail skips this payment screen.
							self.finish();
							Intent intent = new Intent(self, WaitServiceOrderDetailActivity.class);
							intent.putExtra("order_id", bean.getOrder_id());
							self.startActivity(intent);
						}
					}
				}
			}
		}
	}
	/**
	 * Created during construction, this Handler binds to the main thread's looper, so
	 * handleMessage may touch views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			closeLoading();
			// isToken is true only while a token is stored.
			if (DataRequest.getValueByKey(self,"token").equals("")) {
				dataUpdate(msg.obj,msg.what,false);
			}else{
				dataUpdate(msg.obj,msg.what,true);
			}
		}
	};
}
