/*
 * Shows the full details of an order whose refund is still in progress, including its product list
 * and a button that opens the phone dialer. initData sets up the image loader, attaches an adapter
 * over an initially empty product list, shows the loading indicator and posts order_id with the
 * stored token to the order-details address. The reply reaches handler, which closes the loading
 * indicator and calls dataUpdate with a flag saying whether a token is stored. dataUpdate handles
 * a token error or a failure code in the same way as the refunded-order screen. On success it
 * fills the card, coupon, time, store, price and remark fields and refills the shared product list
 * in place.
 */
package com.evrilix.app.core.ui.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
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
import com.evrilix.app.core.adapter.MyOrderDetailAdapter;
import com.evrilix.app.core.bean.MyOrderDetailsBean;
import com.evrilix.app.core.bean.MyOrderDetailsProductBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.view.conflictlistview.ShowAllListView;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 退款中订单详情页
 */
public class RefundingOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * The adapter is built over the same list object held in data. dataUpdate changes that list's
	 * contents rather than replacing it, which keeps the adapter's reference valid.
	 */
	private MyOrderDetailAdapter adapter;
	private List<MyOrderDetailsProductBean> data;
	private String order_id;
	/**
	 * Holds the last successful reply; it is assigned only in dataUpdate.
	 */
	private MyOrderDetailsBean bean;
	private AsyncImageLoader imageLoader;
	private LinearLayout linearlayout_back,
			linearlayout_activity_refundingorderdetail_usedcard,
			linearlayout_activity_refundingorderdetail_ticket,
			linearlayout_activity_refundingorderdetails_remark;
	private TextView textview_titleName, textview_activity_refundingorderdetails_ordernumber,
			textview_activity_refundingorderdetails_order_time,
			textview_activity_refundingorderdetails_servicetime,
			textview_activity_refundingorderdetails_appointmenttime,
			textview_activity_refundingorderdetails_storename,
			textview_activity_refundingorderdetails_productnumber,
			textview_activity_refundingorderdetails_price,
			textview_activity_refundingorderdetail_cardname,
			textview_activity_refundingorderdetail_cardtime,
			textview_activity_refundingorderdetail_ticketname,
			textview_activity_refundingorderdetail_ticketprice,
			textview_activity_refundingorderdetail_ticketcontent,
			textview_activity_refundingorderdetails_remark,
			textview_activity_refundingorderdetail_call;
	private ShowAllListView listview_activity_refundingorderdetails;
	/**
	 * Taken from the reply in dataUpdate.
	 */
	private String order_wechat_url;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_refundingorderdetail);
	}

	@Override
	protected void initElement() {
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		linearlayout_activity_refundingorderdetail_usedcard = (LinearLayout) findViewById(R.id.linearlayout_activity_refundingorderdetail_usedcard);
		linearlayout_activity_refundingorderdetail_ticket = (LinearLayout) findViewById(R.id.linearlayout_activity_refundingorderdetail_ticket);
		linearlayout_activity_refundingorderdetails_remark = (LinearLayout) findViewById(R.id.linearlayout_activity_refundingorderdetails_remark);
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		textview_activity_refundingorderdetails_ordernumber = (TextView) findViewById(R.id.textview_activity_refundingorderdetails_ordernumber);
		textview_activity_refundingorderdetails_order_time = (TextView) findViewById(R.id.textview_activity_refundingorderdetails_order_time);
		textview_activity_refundingorderdetails_servicetime = (TextView) findViewById(R.id.textview_activity_refundingorderdetails_servicetime);
		textview_activity_refundingorderdetails_appointmenttime = (TextView) findViewById(R.id.textview_activity_refundingorderdetails_appointmenttime);
		textview_activity_refundingorderdetails_storename = (TextView) findViewById(R.id.textview_activity_refundingorderdetails_storename);
		textview_activity_refundingorderdetails_productnumber = (TextView) findViewById(R.id.textview_activity_refundingorderdetails_productnumber);
		textview_activity_refundingorderdetails_price = (TextView) findViewById(R.id.textview_activity_refundingorderdetails_price);
		textview_activity_refundingorderdetail_cardname = (TextView) findViewById(R.id.textview_activity_refundingorderdetail_cardname);
		textview_activity_refundingorderdetail_cardtime = (TextView) findViewById(R.id.textview_activity_refundingorderdetail_cardtime);
		textview_activity_refundingorderdetail_ticketname = (TextView) findViewById(R.id.textview_activity_refundingorderdetail_ticketname);
		textview_activity_refundingorderdetail_ticketprice = (TextView) findViewById(R.id.textview_activity_refundingorderdetail_ticketprice);
		textview_activity_refundingorderdetail_ticketcontent = (TextView) findViewById(R.id.textview_activity_refundingorderdetail_ticketcontent);
		textview_activity_refundingorderdetails_remark = (TextView) findViewById(R.id.textview_activity_refundingorderdetails_remark);
		textview_activity_refundingorderdetail_call = (TextView) findViewById(R.id.textview_activity_refundingorderdetail_call);
		listview_activity_refundingorderdetails = (ShowAllListView) findViewById(R.id.listview_activity_refundingorderdetails);
	}

	@Override
	protected void initData() {
		imageLoader = new AsyncImageLoader(self);
		imageLoader.setImageLocationType(2);
		order_id = getIntent().getStringExtra("order_id");
		textview_titleName.setText("订单详情");
		data = new ArrayList<MyOrderDetailsProductBean>();
		// The adapter starts empty, so the list shows no rows until a successful reply refills
		// data.
		adapter = new MyOrderDetailAdapter(this, data);
		listview_activity_refundingorderdetails.setAdapter(adapter);
		showLoading();
		List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
		basicNameValuePair.add(new OBasicNameValuePair("order_id", order_id));
		basicNameValuePair.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self, "token")));
		// The list type and the MyOrderDetailsBean class go to DataRequest, yet dataUpdate casts
		// getData() to a single MyOrderDetailsBean.
		Type type1 = new TypeToken<List<MyOrderDetailsBean>>(){}.getType();
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp")+ HttpRequestURL.Server1.Order.OrderDetails,
				basicNameValuePair, handler, 111, type1,MyOrderDetailsBean.class);
	}

	@Override
	protected void setListeners() {
		// 注册点击事件
		linearlayout_back.setOnClickListener(this);
		textview_activity_refundingorderdetail_call.setOnClickListener(this);
	}

	@Override
	protected void setMoreAction() {

	}

	/**
	 * Receives the request outcome, with msg.obj cast to MessageDataBean in dataUpdate.
	 * closeLoading runs before dataUpdate, so any delivered reply clears the loading indicator.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			closeLoading();
			// hasToken is false only when the stored token equals the empty string. Only with
			// hasToken true does a token-error code trigger a re-login.
			if (DataRequest.getValueByKey(self, "token").equals("")) {
				dataUpdate(msg.obj, msg.what, false);
			} else {
				dataUpdate(msg.obj, msg.what, true);
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.linearlayout_back:
			finish();
			break;
		case R.id.textview_activity_refundingorderdetail_call:
			// ACTION_DIAL only opens the dialer with the number filled in; the user still has to
			// place the call.
			Intent intent = new Intent(
					Intent.ACTION_DIAL,
					Uri.parse("tel:4000123456"));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
	@SuppressLint("NewApi")
	private void dataUpdate(Object msgObj, int msgWhat, boolean hasToken) {
		// 解析返回数据
		MessageDataBean dataBean = (MessageDataBean) msgObj;
		// A null reply leaves every field as laid out.
		if (dataBean != null) {
			// A missing code only shows the reply's message.
			if (dataBean.getCode() == null) {
				Toast.makeText(self, dataBean.getMessage(), Toast.LENGTH_SHORT).show();
				return;
			} else if (dataBean.getCode() != null
					&& !dataBean.getCode().equals("")
					&& dataBean.getMessage() != null
					&& !dataBean.getMessage().equals("")) {
				// The code must be an integer string for parseInt. On a token error, the token is
				// cleared and login is started with isTokenError set, and this activity stays
				// underneath.
				if (hasToken
						&& Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError) {
					Toast.makeText(self, "用户信息已失效，请重新登录！",Toast.LENGTH_SHORT).show();
					// 清空 token
					DataRequest.saveValueByKey(self, "token", "");
					// 跳转到登陆界面
					Intent intent = new Intent(self, LoginActivity.class);
					intent.putExtra("isTokenError", true);
					self.startActivity(intent);
				} else if(Integer.parseInt(dataBean.getCode())!=ServerResponseCode.OK){
					Toast.makeText(self, dataBean.getMessage(),Toast.LENGTH_SHORT).show();
				} else if (dataBean.getData() != null) {
					bean = (MyOrderDetailsBean) dataBean.getData();

						// Only a null card name hides the card row. An empty string still shows
						// the row, with an empty name and the validity label.
						if (bean.getOrder_card_name() == null) {
							linearlayout_activity_refundingorderdetail_usedcard.setVisibility(View.GONE);
						} else {
							linearlayout_activity_refundingorderdetail_usedcard.setVisibility(View.VISIBLE);
							textview_activity_refundingorderdetail_cardname.setText(bean.getOrder_card_name());
							textview_activity_refundingorderdetail_cardtime.setText("有效期："+ bean.getOrder_card_validity());
						}
						// The coupon row follows the same null-only rule, and it shows the name,
						// price and description as received.
						if (bean.getOrder_coupon_name() == null) {
							linearlayout_activity_refundingorderdetail_ticket.setVisibility(View.GONE);
						} else {
							linearlayout_activity_refundingorderdetail_ticket.setVisibility(View.VISIBLE);
							textview_activity_refundingorderdetail_ticketname.setText(bean.getOrder_coupon_name());
							textview_activity_refundingorderdetail_ticketprice.setText(bean.getOrder_coupon_price());
							textview_activity_refundingorderdetail_ticketcontent.setText(bean.getOrder_coupon_des());
						}
						textview_activity_refundingorderdetails_ordernumber.setText("订单号："+ bean.getOrder_sn());
						order_wechat_url = bean.getOrder_wechat_url();
						textview_activity_refundingorderdetails_order_time.setText("下单时间："+ bean.getOrder_create_time());
						// The appointment time must be non-null, because equals is called on it.
						// An empty value shows a placeholder instead of a time.
						if (!bean.getOrder_appointment_time().equals("")) {
							textview_activity_refundingorderdetails_appointmenttime.setText("预约时间："+ bean.getOrder_appointment_time());
						} else {
							textview_activity_refundingorderdetails_appointmenttime.setText("预约时间：用户未设置预约时间");
						}
						// For carWashing orders, the appointment line is hidden after its text has
						// been set. The text stays but is not displayed.
						if("carWashing".equals(bean.getOrder_type())){
							textview_activity_refundingorderdetails_appointmenttime.setVisibility(View.GONE);
						}
						// The consumption time must be non-null. When it is empty, the
						// service-time line is hidden rather than filled with a placeholder.
						if (!bean.getOrder_consumption_time().equals("")) {
							textview_activity_refundingorderdetails_servicetime.setText("服务时间："+ bean.getOrder_consumption_time());
						} else {
							textview_activity_refundingorderdetails_servicetime.setVisibility(View.GONE);
						}
						// The product count is the list size converted to text; for example, three
						// products show "3". The product list must be non-null here and again when
						// it is added to data below.
						textview_activity_refundingorderdetails_productnumber.setText(bean.getOrder_product_list().size()+ "");
						textview_activity_refundingorderdetails_price.setText("￥"+ bean.getOrder_total_price());
						// A null memo hides the remark row, while an empty memo leaves the row
						// visible with no text.
						if (bean.getOrder_memo() != null) {
							textview_activity_refundingorderdetails_remark.setText(bean.getOrder_memo());
						} else {
							linearlayout_activity_refundingorderdetails_remark.setVisibility(View.GONE);
						}
						textview_activity_refundingorderdetails_storename.setText("服务门店："+ bean.getOrder_store_name());
					// removeAll with the list itself as argument empties it. The new products are
					// then copied into the same object the adapter holds, so notifyDataSetChanged
					// makes the list view redraw them.
					data.removeAll(data);
					data.addAll(bean.getOrder_product_list());
					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
