/*
 * Shows the details of one completed order, identified by the "order_id" intent extra. initData,
 * which needs the views found in initElement, posts an order-details request with the saved token.
 * The handler passes the reply to dataUpdate, telling it whether a token was saved. dataUpdate
 * fills the header fields and optional rows, sums the product quantities, and refreshes the
 * product list. The layout is shared with the unpaid-order screen, with its payment bar hidden.
 */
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
import com.evrilix.app.core.adapter.MyOrderDetailAdapter;
import com.evrilix.app.core.bean.MyOrderDetailsBean;
import com.evrilix.app.core.bean.MyOrderDetailsProductBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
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
	private MyOrderDetailAdapter adapter;
	private List<MyOrderDetailsProductBean> data;
	
	private ListView listview;
	
	
	// 订单id
	private String order_id;
	
	
	/**
	 * Reuses the unpaid-order layout, so every view id below belongs to that layout.
	 */
	protected void setContentView() {
		setContentView(R.layout.activity_waitpayorderdetail);

	}

	@Override
	protected void initElement() {
		// The back button's listener is set in setListeners, and the title text in initData.
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		
		
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		listview = (ListView) findViewById(R.id.listview_activity_waitpayorderdetails);
		textview_activity_orderdetails_orderstatus = (TextView) findViewById(R.id.textview_activity_waitpayorderdetail_orderstatus);
		textview_activity_orderdetails_ordernumber = (TextView) findViewById(R.id.textview_activity_waitpayorderdetails_ordernumber);
		textview_activity_orderdetail_order_time = (TextView) findViewById(R.id.textview_activity_waitpayorderdetails_order_time);
		textview_activity_orderdetail_appointment_time = (TextView) findViewById(R.id.textview_activity_waitpayorderdetails_appointment_time);
		textview_activity_orderdetail_storename = (TextView) findViewById(R.id.textview_activity_waitpayorderdetails_storename);
		textview_activity_orderdetail_productnumber = (TextView) findViewById(R.id.textview_activity_waitpayorderdetails_productnumber);
		textview_activity_orderdetail_price = (TextView) findViewById(R.id.textview_activity_waitpayorderdetails_price);
		textview_activity_orderdetail_remark = (TextView) findViewById(R.id.textview_activity_waitpayorderdetails_remark);
		// 已完成的订单不能支付,隐藏底部支付栏
		findViewById(R.id.bottom).setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		// getStringExtra returns null if the caller put no "order_id" extra.
		order_id = getIntent().getStringExtra("order_id");
		textview_titleName.setText(getResources().getString(
				R.string.str_activity_orderdetail_title));
		// The adapter keeps this list; dataUpdate refills it in place and notifies the adapter.
		data = new ArrayList<MyOrderDetailsProductBean>();
		adapter = new MyOrderDetailAdapter(this, data);
		listview.setAdapter(adapter);

		// Closed at the start of every handler message, whatever the reply.
		showLoading();
		List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
		basicNameValuePair.add(new OBasicNameValuePair("order_id", order_id));
		basicNameValuePair.add(new OBasicNameValuePair("token",
				DataRequest.getValueByKey(self, "token")));
		Type type1 = new TypeToken<List<MyOrderDetailsBean>>() {
		}.getType();
		// The reply arrives at handler as message 111 and is expected to carry a
		// MyOrderDetailsBean.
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
			// A null code still shows the server message; an empty code or empty message shows
			// nothing at all.
			if (dataBean.getCode() == null) {
				Toast.makeText(self, dataBean.getMessage(), Toast.LENGTH_SHORT)
						.show();
			} else {
				if (dataBean.getCode() != null
						&& !dataBean.getCode().equals("")
						&& dataBean.getMessage() != null
						&& !dataBean.getMessage().equals("")) {
					// Only with a saved token is TokenError treated as an expired session. The
					// token is then cleared and the login screen opened with isTokenError, while
					// this screen stays underneath. Without a saved token, that same code falls
					// through to the toast below.
					if (hasToken
							&& Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError) {
						Toast.makeText(self, "用户信息已失效，请重新登录！",
								Toast.LENGTH_SHORT).show();
						DataRequest.saveValueByKey(self, "token", "");
						Intent intent = new Intent(self,
								LoginActivity.class);
						intent.putExtra("isTokenError", true);
						self.startActivity(intent);
					} else if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK) {
						if (dataBean.getData() != null) {
							MyOrderDetailsBean bean = (MyOrderDetailsBean) dataBean
									.getData();
							textview_activity_orderdetails_orderstatus.setText("已完成");
							textview_activity_orderdetails_ordernumber.setText("订单号：" + bean.getOrder_sn());
							textview_activity_orderdetail_order_time.setText("下单时间：" + bean.getOrder_create_time());
							// 洗车卡订单没有门店和预约时间
							boolean washCard = bean.getOrder_type().equals("wash_card");
							String appointment = bean.getOrder_appointment_time();
							textview_activity_orderdetail_appointment_time.setText("预约时间："
									+ (appointment.equals("") ? "用户未设置预约时间" : appointment));
							// The appointment row is hidden only for a wash-card order with an
							// empty appointment time. Any other order with an empty time shows
							// "用户未设置预约时间".
							textview_activity_orderdetail_appointment_time.setVisibility(
									washCard && appointment.equals("") ? View.GONE : View.VISIBLE);
							textview_activity_orderdetail_storename.setText("服务门店：" + (washCard ? "示例平台" : bean.getOrder_store_name()));
							// 电子卡、卡券、备注:没有时隐藏该行
							findViewById(R.id.linearlayout_activity_waitpayorderdetail_usedcard).setVisibility(
									bean.getOrder_card_name() == null ? View.GONE : View.VISIBLE);
							((TextView) findViewById(R.id.textview_activity_waitpayorderdetail_cardname)).setText(bean.getOrder_card_name());
							((TextView) findViewById(R.id.textview_activity_waitpayorderdetail_cardtime)).setText("有效期至：" + bean.getOrder_card_validity());
							// A row is hidden only when its value is null; an empty string keeps
							// the row visible with blank text. The card row above follows the same
							// rule.
							findViewById(R.id.linearlayout_activity_waitpayorderdetail_ticket).setVisibility(
									bean.getOrder_coupon_name() == null ? View.GONE : View.VISIBLE);
							((TextView) findViewById(R.id.textview_activity_waitpayorderdetail_ticketname)).setText(bean.getOrder_coupon_name());
							((TextView) findViewById(R.id.textview_activity_waitpayorderdetail_ticketprice)).setText(bean.getOrder_coupon_price());
							((TextView) findViewById(R.id.textview_activity_waitpayorderdetail_ticketcontent)).setText(bean.getOrder_coupon_des());
							findViewById(R.id.linearlayout_activity_waitpayorderdetail_remark).setVisibility(
									bean.getOrder_memo() == null ? View.GONE : View.VISIBLE);
							textview_activity_orderdetail_remark.setText(bean.getOrder_memo());
							// 商品件数为各商品数量之和
							int productNum = 0;
							// Counts items, not lines: quantities "2" and "3" give 5, shown as " 5
							// ".
							for (MyOrderDetailsProductBean product : bean.getOrder_product_list()) {
								productNum += Integer.parseInt(product.getProduct_quantity());
							}
							textview_activity_orderdetail_productnumber.setText(" " + productNum + " ");
							textview_activity_orderdetail_price.setText("￥" + bean.getOrder_total_price());
							// Replacing the list contents in place keeps the adapter's reference
							// valid for notifyDataSetChanged.
							data.clear();
							data.addAll(bean.getOrder_product_list());
							adapter.notifyDataSetChanged();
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
			// hasToken is true whenever any non-empty token is saved at the moment the reply
			// arrives.
			if (DataRequest.getValueByKey(self, "token").equals("")) {
				dataUpdate(msg.obj, msg.what, false);
			} else {
				dataUpdate(msg.obj, msg.what, true);
			}
		}
	};

}
