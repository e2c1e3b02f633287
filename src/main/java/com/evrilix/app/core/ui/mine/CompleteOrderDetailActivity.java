package com.evrilix.app.core.ui.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.adapter.OrderDetailAdapter;
import com.evrilix.app.core.bean.MyOrderDetailsBean;
import com.evrilix.app.core.bean.OrderDetailBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.ui.LoginActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 已完成订单界面-订单详情
 */
public class CompleteOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {

	// 标题名称
	private TextView textview_titleName;
	// 返回按钮
	private LinearLayout linearlayout_back;

	// 删除当前订单按钮
	private ImageView imageview_activity_orderdetails_delete;

	// 订单号码
	private TextView textview_activity_orderdetails_ordernumber;
	// 订单状态
	private TextView textview_activity_orderdetails_orderstatus;
	// 订单验证码
	private TextView textview_activity_orderdetails_ordercodes;
	// 订单二维码
	private TextView textview_activity_orderdetails_orderwechaturl;
	// 产品总量
	private TextView textview_activity_orderdetail_productnumber;
	// 总价格
	private TextView textview_activity_orderdetail_price;
	// 联系商家
	private TextView imageview_activity_orderdetail_contact;

	// 订单下的产品
	private ListView listview_activity_orderdetail;

	// 订单详情订单时间
	private TextView textview_activity_orderdetail_order_time;
	// 订单详情预约时间
	private TextView textview_activity_orderdetail_appointment_time;
	// 订单详情到店时间
	private TextView textview_activity_orderdetail_service_time;
	// 订单详情门店名称
	private TextView textview_activity_orderdetail_storename;
	// 订单详情门店地址
	private TextView textview_activity_orderdetail_gps;
	// 订单详情备注
	private TextView textview_activity_orderdetail_remark;
	
	

	// 适配器
	private OrderDetailAdapter adapter;
	private List<OrderDetailBean> data;
	
	private ListView listview;
	
	
	// 订单id
	private String order_id;
	
	
	protected void setContentView() {
		// Reuses the layout of the waiting-for-payment order detail screen.
		setContentView(R.layout.activity_waitpayorderdetail);

	}

	@Override
	protected void initElement() {
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		
		
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		listview = (ListView) findViewById(R.id.listview_activity_waitpayorderdetails);
	
	}

	@Override
	protected void initData() {
		// order_id is null when the extra is missing, and it is still sent in the request.
		order_id = getIntent().getStringExtra("order_id");
		textview_titleName.setText(getResources().getString(
				R.string.str_activity_orderdetail_title));
		data = new ArrayList<OrderDetailBean>();

		
		listview.setAdapter(adapter);

		// closeLoading runs in handler for every message it receives.
		showLoading();
		List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
		basicNameValuePair.add(new OBasicNameValuePair("order_id", order_id));
		basicNameValuePair.add(new OBasicNameValuePair("token",
				DataRequest.getValueByKey(self, "token")));
		Type type1 = new TypeToken<List<MyOrderDetailsBean>>() {
		}.getType();
		// The reply is posted to handler with what 111. dataUpdate does not check msgWhat, so any
		// message is handled the same way.
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(self,
				"serverIp")
				+ HttpRequestURL.Server1.Order.OrderDetails,
				basicNameValuePair, handler, 111, type1,
				MyOrderDetailsBean.class);

	}

	@Override
	protected void setListeners() {
		linearlayout_back.setOnClickListener(this);
	

	}

	@Override
	protected void setMoreAction() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_back:
			finish();
			break;
		default:
			break;
		}

	}

	@SuppressLint("NewApi")
	private void dataUpdate(Object msgObj, int msgWhat, boolean hasToken) {
		MessageDataBean dataBean = (MessageDataBean) msgObj;
		if (dataBean != null) {
			if (dataBean.getCode() == null) {
				Toast.makeText(self, dataBean.getMessage(), Toast.LENGTH_SHORT)
						.show();
			} else {
				if (dataBean.getCode() != null
						&& !dataBean.getCode().equals("")
						&& dataBean.getMessage() != null
						&& !dataBean.getMessage().equals("")) {
					// 4001 is treated as an expired login only while a token was stored. Without
					// one, 4001 falls through to the plain message toast.
					if (hasToken
							&& Integer.parseInt(dataBean.getCode()) == 4001) {
						Toast.makeText(self, "用户信息已失效，请重新登录！",
								Toast.LENGTH_SHORT).show();
						// The token is cleared before opening login, so later replies see no token
						// and pass hasToken false.
						DataRequest.saveValueByKey(self, "token", "");
						Intent intent = new Intent(self,
								LoginActivity.class);
						intent.putExtra("isTokenError", true);
						self.startActivity(intent);
					} else if (Integer.parseInt(dataBean.getCode()) == 2000) {
						if (dataBean.getData() != null) {
							MyOrderDetailsBean data = (MyOrderDetailsBean) dataBean
									.getData();
						}
					} else {
						Toast.makeText(self, dataBean.getMessage(),
								Toast.LENGTH_SHORT).show();
					}

				}
			}
		}
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			closeLoading();
			// hasToken reflects the stored token when the reply arrives, not when the request was
			// sent.
			if (DataRequest.getValueByKey(self, "token").equals("")) {
				dataUpdate(msg.obj, msg.what, false);
			} else {
				dataUpdate(msg.obj, msg.what, true);
			}
		}
	};

}
