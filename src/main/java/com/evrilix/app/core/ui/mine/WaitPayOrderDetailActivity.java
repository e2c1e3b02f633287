/*
 * Shows one order's details and lets the user pay for it, delete it or dial a support line.
 * initData reads the order id from the launching intent and posts a detail request, and the delete
 * dialog posts a delete request. Both requests hand their replies to the shared handler under
 * request codes 111 and 112. dataUpdate uses that code to choose between filling the views from
 * the returned bean and closing the screen. The submit button forwards the order id and the total
 * shown on screen to the payment screen, so paying relies on the detail reply having filled that
 * total first.
 */
package com.evrilix.app.core.ui.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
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
import com.evrilix.app.core.bean.ResponseTokenBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.ConfirmPaymentActivity;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.view.conflictlistview.ShowAllListView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Its lifecycle hooks are called by BaseActivity in turn: the layout is set first, then views are
 * looked up, then data is loaded, then listeners are attached.
 */
public class WaitPayOrderDetailActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout linearlayout_back,bottom,linearlayout_activity_waitpayorderdetail_usedcard,linearlayout_activity_waitpayorderdetail_ticket,
		linearlayout_activity_waitpayorderdetail_remark;
	private TextView textview_titleName,textview_activity_waitpayorderdetail_orderstatus,textview_activity_waitpayorderdetails_ordernumber,
		textview_activity_waitpayorderdetails_order_time,textview_activity_waitpayorderdetails_appointment_time,
		textview_activity_waitpayorderdetails_storename,textview_activity_waitpayorderdetails_productnumber,
		textview_activity_waitpayorderdetails_price,textview_activity_waitpayorderdetails_remark,textview_activity_waitpayorderdetails_allprice,
		textview_activity_waitpayorderdetail_cardname,textview_activity_waitpayorderdetail_cardtime,textview_activity_waitpayorderdetail_ticketname,
		textview_activity_waitpayorderdetail_ticketprice,textview_activity_waitpayorderdetail_ticketcontent,
		textview_activity_waitpayorderdetails_submit;
	private ImageView imageview_activity_waitpayorderdetails_delete,imageview_activity_waitpayorderdetails_contact;
	private ShowAllListView listview;
	/**
	 * Backing list held by the adapter; it is refilled in place rather than replaced, so the
	 * adapter keeps seeing the same list object.
	 */
	private List<MyOrderDetailsProductBean> data;
	private MyOrderDetailAdapter adapter;
	/**
	 * Taken from the "order_id" intent extra and sent with both the detail and the delete
	 * requests, as well as to the payment screen.
	 */
	private String order_id;
	/**
	 * Holds the last parsed detail reply; it stays null until a 111 reply succeeds.
	 */
	private MyOrderDetailsBean bean;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_waitpayorderdetail);
	}

	@Override
	protected void initElement() {
		linearlayout_back=(LinearLayout) findViewById(R.id.linearlayout_back);
		bottom=(LinearLayout) findViewById(R.id.bottom);
		linearlayout_activity_waitpayorderdetail_usedcard=(LinearLayout) findViewById(R.id.linearlayout_activity_waitpayorderdetail_usedcard);
		linearlayout_activity_waitpayorderdetail_ticket=(LinearLayout) findViewById(R.id.linearlayout_activity_waitpayorderdetail_ticket);
		linearlayout_activity_waitpayorderdetail_remark=(LinearLayout) findViewById(R.id.linearlayout_activity_waitpayorderdetail_remark);

		textview_titleName=(TextView) findViewById(R.id.textview_titleName);
		textview_activity_waitpayorderdetail_orderstatus=(TextView) findViewById(R.id.textview_activity_waitpayorderdetail_orderstatus);
		textview_activity_waitpayorderdetails_ordernumber=(TextView) findViewById(R.id.textview_activity_waitpayorderdetails_ordernumber);
		textview_activity_waitpayorderdetails_order_time=(TextView) findViewById(R.id.textview_activity_waitpayorderdetails_order_time);
		textview_activity_waitpayorderdetails_appointment_time=(TextView) findViewById(R.id.textview_activity_waitpayorderdetails_appointment_time);
		textview_activity_waitpayorderdetails_storename=(TextView) findViewById(R.id.textview_activity_waitpayorderdetails_storename);
		textview_activity_waitpayorderdetails_productnumber=(TextView) findViewById(R.id.textview_activity_waitpayorderdetails_productnumber);
		textview_activity_waitpayorderdetails_price=(TextView) findViewById(R.id.textview_activity_waitpayorderdetails_price);
		textview_activity_waitpayorderdetails_remark=(TextView) findViewById(R.id.textview_activity_waitpayorderdetails_remark);
		textview_activity_waitpayorderdetails_allprice=(TextView) findViewById(R.id.textview_activity_waitpayorderdetails_allprice);
		textview_activity_waitpayorderdetail_cardname=(TextView) findViewById(R.id.textview_activity_waitpayorderdetail_cardname);
		textview_activity_waitpayorderdetail_cardtime=(TextView) findViewById(R.id.textview_activity_waitpayorderdetail_cardtime);
		textview_activity_waitpayorderdetail_ticketname=(TextView) findViewById(R.id.textview_activity_waitpayorderdetail_ticketname);
		textview_activity_waitpayorderdetail_ticketprice=(TextView) findViewById(R.id.textview_activity_waitpayorderdetail_ticketprice);
		textview_activity_waitpayorderdetail_ticketcontent=(TextView) findViewById(R.id.textview_activity_waitpayorderdetail_ticketcontent);
		textview_activity_waitpayorderdetails_submit=(TextView) findViewById(R.id.textview_activity_waitpayorderdetails_submit);
		
		imageview_activity_waitpayorderdetails_delete=(ImageView) findViewById(R.id.imageview_activity_waitpayorderdetails_delete);
		imageview_activity_waitpayorderdetails_contact=(ImageView) findViewById(R.id.imageview_activity_waitpayorderdetails_contact);
		
		listview=(ShowAllListView) findViewById(R.id.listview_activity_waitpayorderdetails);
	}

	@Override
	protected void initData() {
		// If the caller passed no "order_id" extra this is null, and that null is sent as the
		// request parameter.
		order_id=getIntent().getStringExtra("order_id");
		textview_titleName.setText("订单详情");
		
		//listview适配器
		data=new ArrayList<MyOrderDetailsProductBean>();
		// The adapter is built on the empty list now, so the list view can be drawn before the
		// reply arrives.
		adapter=new MyOrderDetailAdapter(WaitPayOrderDetailActivity.this, data);
		listview.setAdapter(adapter);
				
		//我的订单详情列表请求
		showLoading();
		// The stored token goes with the order id; the server uses it to identify the user.
		List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
		basicNameValuePair.add(new OBasicNameValuePair("order_id", order_id));
		basicNameValuePair.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self, "token")));
		// The reply shape is given as both a list type and a single bean class, and DataRequest is
		// handed both to parse the response.
		Type type = new TypeToken<List<MyOrderDetailsBean>>() {}.getType();
		// The number 111 comes back as msg.what, and dataUpdate uses it to route the reply to the
		// detail-filling branch.
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp")+HttpRequestURL.Server1.Order.OrderDetails, basicNameValuePair, handler, 111, type, MyOrderDetailsBean.class);
	
	}

	@Override
	protected void setListeners() {
		linearlayout_back.setOnClickListener(this);
		//提交订单按钮
		textview_activity_waitpayorderdetails_submit.setOnClickListener(this);
		imageview_activity_waitpayorderdetails_delete.setOnClickListener(this);
		imageview_activity_waitpayorderdetails_contact.setOnClickListener(this);
	}

	@Override
	protected void setMoreAction() {

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.linearlayout_back:
			finish();
			break;
		case R.id.imageview_activity_waitpayorderdetails_delete:
			//删除订单
			 AlertDialog.Builder builder = new AlertDialog.Builder(self);
	            // The confirm dialog stops a single tap from deleting the order; the request is
	            // sent only from the positive button.
	            builder.setTitle("提示");
	            builder.setMessage("确认删除？");
	            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                		self.showLoading();
	                		List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
	                		basicNameValuePair.add(new OBasicNameValuePair("order_id", order_id));
	                		basicNameValuePair.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self, "token")));
	                		Type type = new TypeToken<List<ResponseTokenBean>>() {}.getType();
	                		// Request code 112 sends the reply to the branch that shows a toast
	                		// and closes the screen.
	                		DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp")+HttpRequestURL.Server1.Mine.DeleteOrder, basicNameValuePair, handler, 112 , type, ResponseTokenBean.class);
	                    // The dialog closes at once, and the loading indicator shown above stays
	                    // up until the handler gets a reply.
	                    dialog.dismiss();
	                }
	            });
	            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                }
	            });
	            builder.show();
			break;
		case R.id.imageview_activity_waitpayorderdetails_contact:
			//联系客服
			intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));  
            // ACTION_DIAL only opens the dialer with the number filled in, so no call is placed
            // until the user confirms it there.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
            startActivity(intent);
			break;
		case R.id.textview_activity_waitpayorderdetails_submit:
			//提交订单
			String order_price =textview_activity_waitpayorderdetails_allprice.getText().toString().trim();
			// The total is read back from the view, so it keeps the "￥" prefix added in
			// dataUpdate, for example "￥12.50".
			Intent intent_pay = new Intent(this ,ConfirmPaymentActivity.class);
			intent_pay.putExtra("order_id" ,order_id );
			intent_pay.putExtra("order_price" ,order_price );
			startActivity(intent_pay);
			break;
		default:
			break;
		}
	}
	
	//获取返回的数据
		public Handler handler = new Handler() {
			// Runs on the main thread for both request codes, so it closes the loading indicator
			// before any outcome is handled.
			public void handleMessage(Message msg) {
				closeLoading();
				// An empty stored token means the user is not signed in, and passing false keeps a
				// token-error code from sending them to login.
				if (DataRequest.getValueByKey(self, "token").equals("")) {
					dataUpdate(msg.obj, msg.what, false);
				} else {
					dataUpdate(msg.obj, msg.what, true);
				}
			};
		};
		
		// 返回数据处理
		@SuppressLint("NewApi")
		private void dataUpdate(Object object, int what, boolean hasToken) {
			// The cast assumes every message sent to this handler carries a MessageDataBean; a
			// null object skips all handling.
			MessageDataBean messageDataBean = (MessageDataBean) object;
			Intent intent;
			if (messageDataBean != null) {
				// A null code is shown to the user as a plain message. A code or message that is
				// empty but not null falls through every branch, so nothing happens.
				if (messageDataBean.getCode() == null) {
					Toast.makeText(self, messageDataBean.getMessage(), Toast.LENGTH_SHORT).show();
				} else if (messageDataBean.getCode() != null && !messageDataBean.getCode().equals("") && messageDataBean.getMessage() != null && !messageDataBean.getMessage().equals("")) {
					// 用户身份失效
					if (hasToken && Integer.parseInt(messageDataBean.getCode()) == ServerResponseCode.TokenError) {
						// Clearing the saved token and opening login with "isTokenError" makes the
						// user sign in again; this screen is not finished here.
						Toast.makeText(self, "用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
						DataRequest.saveValueByKey(self, "token", "");
						intent = new Intent(self, LoginActivity.class);
						intent.putExtra("isTokenError", true);
						self.startActivity(intent);
					} else if (Integer.parseInt(messageDataBean.getCode()) != ServerResponseCode.OK) {
						// Any code other than OK is shown as the server's message, and a reply
						// whose data is null gets no handling at all.
						Toast.makeText(self, messageDataBean.getMessage(), Toast.LENGTH_SHORT).show();
					} else if (messageDataBean.getData() != null) {
						// The what value matches the request code passed to DataRequest, which is
						// 111 for details and 112 for delete.
						switch (what) {
						case 111:
							//我的订单详情列表回调
							bean=(MyOrderDetailsBean) messageDataBean.getData();
							//订单状态
							if (bean.getOrder_status().equals("cancelled")) {
								// A cancelled order is greyed out and its bottom bar is hidden;
								// any other status is shown as awaiting payment.
								textview_activity_waitpayorderdetail_orderstatus.setText("已取消");
								textview_activity_waitpayorderdetail_orderstatus.setTextColor(Color.parseColor("#999999"));
								//底部布局隐藏
								bottom.setVisibility(View.GONE);
							}else {
								textview_activity_waitpayorderdetail_orderstatus.setText("待支付");
							}
							
							//使用电子卡
							if (bean.getOrder_card_name()==null) {
								//如果为待付款中没有使用电子卡
								linearlayout_activity_waitpayorderdetail_usedcard.setVisibility(View.GONE);
								}else {
									// The card and coupon rows are shown only when the reply names
									// them, and a null name hides the whole row.
									linearlayout_activity_waitpayorderdetail_usedcard.setVisibility(View.VISIBLE);
									//电子卡
									textview_activity_waitpayorderdetail_cardname.setText(bean.getOrder_card_name());
									textview_activity_waitpayorderdetail_cardtime.setText("有效期至："+bean.getOrder_card_validity());
									
								}
							//卡券
							if (bean.getOrder_coupon_name()==null) {
								//如果为待付款中没有使用卡券
								linearlayout_activity_waitpayorderdetail_ticket.setVisibility(View.GONE);
								}else {
									linearlayout_activity_waitpayorderdetail_ticket.setVisibility(View.VISIBLE);
									//卡券
									textview_activity_waitpayorderdetail_ticketname.setText(bean.getOrder_coupon_name());
									textview_activity_waitpayorderdetail_ticketprice.setText(bean.getOrder_coupon_price());
									textview_activity_waitpayorderdetail_ticketcontent.setText(	bean.getOrder_coupon_des());
								}
							
							//订单号，下单时间，服务门店，商品数量，总计
							textview_activity_waitpayorderdetails_ordernumber.setText("订单号："+bean.getOrder_sn());
							textview_activity_waitpayorderdetails_order_time.setText("下单时间："+bean.getOrder_create_time());
							// An empty appointment time hides the line for "wash_card" orders and
							// shows a placeholder text for all other types.
							if (!bean.getOrder_appointment_time().equals("")) {
								textview_activity_waitpayorderdetails_appointment_time.setText("预约时间："+bean.getOrder_appointment_time());
							}else {
								if (bean.getOrder_type().equals("wash_card")) {
									textview_activity_waitpayorderdetails_appointment_time.setVisibility(View.GONE);
								}else {
									textview_activity_waitpayorderdetails_appointment_time.setText("预约时间：用户未设置预约时间");
								}
							}
							// "wash_card" orders show a fixed store label instead of the store
							// name from the reply.
							if (bean.getOrder_type().equals("wash_card")) {
								textview_activity_waitpayorderdetails_storename.setText("服务门店：示例平台");
							}else {
								textview_activity_waitpayorderdetails_storename.setText("服务门店："+bean.getOrder_store_name());
							}
							//商品数量
							if (bean.getOrder_product_list()!=null) {
								// This item count is written first and then replaced below with
								// the summed quantities whenever the list is present.
								textview_activity_waitpayorderdetails_productnumber.setText(bean.getOrder_product_list().size()+"");
							}
							//总计
							textview_activity_waitpayorderdetails_price.setText("￥"+bean.getOrder_total_price());
							
							// A null memo hides the whole remark row, while an empty memo keeps
							// the row visible with empty text.
							if (bean.getOrder_memo()!=null) {
								//商品备注
								textview_activity_waitpayorderdetails_remark.setText(bean.getOrder_memo());
							}else{
								linearlayout_activity_waitpayorderdetail_remark.setVisibility(View.GONE);
							}
							
							//商品列表
							List<MyOrderDetailsProductBean> order_product_list=bean.getOrder_product_list();
							// The quantities are summed rather than the rows counted. For example,
							// two rows with quantities "2" and "3" give productNum 5, shown as " 5
							// ".
							if (order_product_list!=null) {
								//计算商品件数
								int productNum=0;
								for (int i = 0; i < order_product_list.size(); i++) {
									String product_quantity=order_product_list.get(i).getProduct_quantity();
									// Quantities arrive as strings and are parsed here; a
									// non-numeric value throws NumberFormatException.
									int num=Integer.parseInt(product_quantity);
									productNum+=num;
								}
								//显示商品的件数
								textview_activity_waitpayorderdetails_productnumber.setText(" "+productNum+" ");
							}
							//实付款
							textview_activity_waitpayorderdetails_allprice.setText("￥"+bean.getOrder_price());
							// Passing the list to its own removeAll empties it, so a repeated
							// reply does not add the rows a second time.
							data.removeAll(data);
							if (order_product_list!=null) {
								data.addAll(order_product_list);
							}
							// The notify call is needed because the list was changed in place, and
							// without it the list view would keep showing the old rows.
							adapter.notifyDataSetChanged();
							
							break;
							
						case 112:
							//确认删除成功
							Toast.makeText(self, "删除成功！", Toast.LENGTH_SHORT).show();
							// After a successful delete the screen closes, since the order it
							// shows no longer exists.
							finish();
							break;
						default:
							break;
						}
					}
				}
			}
		}
}
