/*
 * Shows the details of one order that is waiting for service, loaded from the server by the order
 * id passed in the starting intent. initData sends a POST request with the order id and the stored
 * token, and the reply comes back through handler, which closes the loading spinner and passes it
 * to dataUpdate. dataUpdate fills the views and stores the parsed bean and the image url in
 * fields; onClick reads those fields for store navigation, the refund screen and the enlarged
 * image. The refund screen is started for a result, and onActivityResult passes a successful
 * result back to this screen's caller and closes the screen.
 */
package com.evrilix.app.core.ui.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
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
import com.evrilix.app.core.ui.baidunavigation.NavigationActivity;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 待服务订单详情
 */
public class WaitServiceOrderDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Section containers that dataUpdate hides or shows depending on which optional parts (card,
	 * coupon, remark) the order has.
	 */
	private LinearLayout linearlayout_back,linearlayout_activity_waitserviceorderdetails_twodimensioncode,linearlayout_activity_waitserviceorderdetail_usedcard,
		linearlayout_activity_waitserviceorderdetail_ticket,linearlayout_activity_waitserviceorderdetails_remark;
	private TextView textview_titleName,textview_activity_waitserviceorderdetails_ordernumber,textview_activity_waitserviceorderdetails_twodimensioncode,
		textview_activity_waitserviceorderdetails_ordercodes,textview_activity_waitserviceorderdetails_order_time,textview_activity_waitserviceorderdetails_appointmenttime,
		textview_activity_waitserviceorderdetails_storename,textview_activity_waitserviceorderdetails_gps,textview_activity_waitserviceorderdetails_productnumber,
		textview_activity_waitserviceorderdetails_price,textview_activity_waitserviceorderdetail_cardname,textview_activity_waitserviceorderdetail_cardtime,
		textview_activity_waitserviceorderdetail_ticketname,textview_activity_waitserviceorderdetail_ticketprice,textview_activity_waitserviceorderdetail_ticketcontent,
		textview_activity_waitserviceorderdetails_remark,textview_activity_waitserviceorderdetail_call,textview_activity_waitserviceorderdetail_refund;
	private ListView listview_activity_waitserviceorderdetails;
	private ImageView imageview_activity_waitserviceorderdetails_twodimensioncode;

	/**
	 * The adapter and data share the same list instance; dataUpdate refills that list in place and
	 * then notifies the adapter, so data must never be reassigned after initData.
	 */
	private MyOrderDetailAdapter adapter;
	private List<MyOrderDetailsProductBean> data;
	private AsyncImageLoader imageLoader;

	/**
	 * Stays null until a successful response arrives; the navigation and refund clicks do nothing
	 * while it is null.
	 */
	private MyOrderDetailsBean bean;
	/**
	 * order_id comes from the intent extra and is sent to the server unchanged, even when null.
	 * order_wechat_url is null until dataUpdate sets it from the response.
	 */
	private String order_id,order_wechat_url;
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_waitserviceorderdetail);
	}

	@Override
	protected void initElement() {
		// Every view lookup must happen before initData and setListeners, because both use these
		// fields directly.
		linearlayout_back=(LinearLayout)findViewById(R.id.linearlayout_back);
		linearlayout_activity_waitserviceorderdetails_twodimensioncode=(LinearLayout)findViewById(R.id.linearlayout_activity_waitserviceorderdetails_twodimensioncode);
		linearlayout_activity_waitserviceorderdetail_usedcard=(LinearLayout)findViewById(R.id.linearlayout_activity_waitserviceorderdetail_usedcard);
		linearlayout_activity_waitserviceorderdetail_ticket=(LinearLayout)findViewById(R.id.linearlayout_activity_waitserviceorderdetail_ticket);
		linearlayout_activity_waitserviceorderdetails_remark=(LinearLayout)findViewById(R.id.linearlayout_activity_waitserviceorderdetails_remark);

		textview_titleName=(TextView)findViewById(R.id.textview_titleName);
		textview_activity_waitserviceorderdetails_ordernumber=(TextView)findViewById(R.id.textview_activity_waitserviceorderdetails_ordernumber);
		textview_activity_waitserviceorderdetails_twodimensioncode=(TextView)findViewById(R.id.textview_activity_waitserviceorderdetails_twodimensioncode);
		textview_activity_waitserviceorderdetails_ordercodes=(TextView)findViewById(R.id.textview_activity_waitserviceorderdetails_ordercodes);
		textview_activity_waitserviceorderdetails_order_time=(TextView)findViewById(R.id.textview_activity_waitserviceorderdetails_order_time);
		textview_activity_waitserviceorderdetails_appointmenttime=(TextView)findViewById(R.id.textview_activity_waitserviceorderdetails_appointmenttime);
		textview_activity_waitserviceorderdetails_storename=(TextView)findViewById(R.id.textview_activity_waitserviceorderdetails_storename);
		textview_activity_waitserviceorderdetails_gps=(TextView)findViewById(R.id.textview_activity_waitserviceorderdetails_gps);
		textview_activity_waitserviceorderdetails_productnumber=(TextView)findViewById(R.id.textview_activity_waitserviceorderdetails_productnumber);
		textview_activity_waitserviceorderdetails_price=(TextView)findViewById(R.id.textview_activity_waitserviceorderdetails_price);
		textview_activity_waitserviceorderdetail_cardname=(TextView)findViewById(R.id.textview_activity_waitserviceorderdetail_cardname);
		textview_activity_waitserviceorderdetail_cardtime=(TextView)findViewById(R.id.textview_activity_waitserviceorderdetail_cardtime);
		textview_activity_waitserviceorderdetail_ticketname=(TextView)findViewById(R.id.textview_activity_waitserviceorderdetail_ticketname);
		textview_activity_waitserviceorderdetail_ticketprice=(TextView)findViewById(R.id.textview_activity_waitserviceorderdetail_ticketprice);
		textview_activity_waitserviceorderdetail_ticketcontent=(TextView)findViewById(R.id.textview_activity_waitserviceorderdetail_ticketcontent);
		textview_activity_waitserviceorderdetails_remark=(TextView)findViewById(R.id.textview_activity_waitserviceorderdetails_remark);
		textview_activity_waitserviceorderdetail_call=(TextView)findViewById(R.id.textview_activity_waitserviceorderdetail_call);
		textview_activity_waitserviceorderdetail_refund=(TextView)findViewById(R.id.textview_activity_waitserviceorderdetail_refund);
		listview_activity_waitserviceorderdetails=(ListView)findViewById(R.id.listview_activity_waitserviceorderdetails);
		imageview_activity_waitserviceorderdetails_twodimensioncode=(ImageView)findViewById(R.id.imageview_activity_waitserviceorderdetails_twodimensioncode);
	}

	@Override
	protected void initData() {
		imageLoader = new AsyncImageLoader(self);
		imageLoader.setImageLocationType(2);
		
		// If the caller omitted the "order_id" extra this is null, and the request still goes out
		// with it.
		order_id=getIntent().getStringExtra("order_id");

		textview_titleName.setText("订单明细");

		// The adapter starts with an empty list, so the list view stays blank until the response
		// has been handled.
		data=new ArrayList<MyOrderDetailsProductBean>();
		adapter=new MyOrderDetailAdapter(this, data);
		listview_activity_waitserviceorderdetails.setAdapter(adapter);
		
		// 加载等待圈
		this.showLoading();
		// Request parameters: the order id and the token saved by DataRequest under "token".
		List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
		basicNameValuePair.add(new OBasicNameValuePair("order_id", order_id));
		basicNameValuePair.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self,"token")));
		
		// dataUpdate never checks msg.what, so any message posted to handler is treated as the
		// reply to this order-detail request, whose what is 111.
		Type type1 = new TypeToken<List<MyOrderDetailsBean>>() {}.getType();
		// The full URL is the stored "serverIp" value followed by the order-details path.
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(self,"serverIp")+ HttpRequestURL.Server1.Order.OrderDetails,
				basicNameValuePair, handler, 111, type1, MyOrderDetailsBean.class);
	}

	@Override
	protected void setListeners() {
		linearlayout_back.setOnClickListener(this);
		linearlayout_activity_waitserviceorderdetails_twodimensioncode.setOnClickListener(this);
		textview_activity_waitserviceorderdetails_gps.setOnClickListener(this);
		textview_activity_waitserviceorderdetail_call.setOnClickListener(this);
		textview_activity_waitserviceorderdetail_refund.setOnClickListener(this);
		imageview_activity_waitserviceorderdetails_twodimensioncode.setOnClickListener(this);
	}

	@Override
	protected void setMoreAction() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
		// Both the QR row and the image itself open the enlarged view; before a response arrives,
		// the activity is started without the url extra.
		case R.id.linearlayout_activity_waitserviceorderdetails_twodimensioncode:
		case R.id.imageview_activity_waitserviceorderdetails_twodimensioncode:
			Intent intent=new Intent(self, BlowUpPicActivity.class);
			if(order_wechat_url!=null){
				intent.putExtra("order_wechat_url", order_wechat_url);
			}
			startActivity(intent);
			break;
		case R.id.linearlayout_back:
			finish();
			break;
		case R.id.textview_activity_waitserviceorderdetails_gps:
			//跳转到门店导航
			if(bean==null){
				break;
			}
			String order_store_lat=bean.getOrder_store_lat();
			String order_store_lng=bean.getOrder_store_lng();
			
			Intent intent4=new Intent(self,NavigationActivity.class);
			intent4.putExtra("order_store_lat", order_store_lat);
			intent4.putExtra("order_store_lng", order_store_lng);
			startActivity(intent4);
			
			break;
		case R.id.textview_activity_waitserviceorderdetail_call:
			//拨打电话
			Intent intentPhone=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
			intentPhone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentPhone);
			
			break;
		case R.id.textview_activity_waitserviceorderdetail_refund:
			//退款
			if(bean==null){
				break;
			}
			// Opens the refund screen with the order id, the order price as "money" and intentFlag
			// 2, using request code 1; its result is handled in onActivityResult.
			Intent intent2=new Intent(self, ApplyRefundActivity.class);
			intent2.putExtra("order_id", order_id);
			intent2.putExtra("money", bean.getOrder_price());
			intent2.putExtra("intentFlag", 2);
			startActivityForResult(intent2,1);
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * The no-argument Handler binds to the looper of the thread that creates the activity, so
	 * handleMessage runs on the UI thread and may touch views.
	 */
	public Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// The spinner is closed first so that it disappears on every outcome, including a null
			// or ignored response.
			closeLoading();
			
			// An empty stored token means the user is not logged in, so hasToken is false and a
			// token-error code is not treated as an expired session.
			if (DataRequest.getValueByKey(self, "token").equals("")) {
				dataUpdate(msg.obj, msg.what, false);
			} else {
				dataUpdate(msg.obj, msg.what, true);
			}
		};
	};
	
	/**
	 * 刷新数据
	 * @param msgObj
	 */
	@SuppressLint("NewApi")
	private void dataUpdate(Object msgObj, int msgWhat, boolean hasToken) {
		// A null message object is ignored without any feedback to the user.
		MessageDataBean messageDataBean = (MessageDataBean) msgObj;
		if (messageDataBean != null) {
			// A missing code is shown to the user as a toast of the server message.
			if (messageDataBean.getCode() == null) {
				Toast.makeText(self, messageDataBean.getMessage(), Toast.LENGTH_SHORT).show();
			} else if (messageDataBean.getCode() != null && !messageDataBean.getCode().equals("") && messageDataBean.getMessage() != null
					&& !messageDataBean.getMessage().equals("")) {
				// A response is only acted on when both code and message are non-empty; the code
				// must then be a decimal integer for parseInt. On a token error the stored token
				// is cleared and the login screen opens with isTokenError, while this screen stays
				// open underneath.
				if (hasToken && Integer.parseInt(messageDataBean.getCode()) == ServerResponseCode.TokenError) {// token异常
					Toast.makeText(self, "用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
					DataRequest.saveValueByKey(self, "token", "");
					Intent intent = null;
					intent = new Intent(self, LoginActivity.class);
					intent.putExtra("isTokenError", true);
					self.startActivity(intent);
				}else if (Integer.parseInt(messageDataBean.getCode()) == ServerResponseCode.OK) {
					if (messageDataBean.getData() != null) {
						// Kept in the field so that the later navigation and refund clicks can
						// read the store coordinates and the price.
						bean=(MyOrderDetailsBean)messageDataBean.getData();
						
						// 刷卡信息
						if(bean.getOrder_card_name()==null){
							linearlayout_activity_waitserviceorderdetail_usedcard.setVisibility(View.GONE);
						}else{
							linearlayout_activity_waitserviceorderdetail_usedcard.setVisibility(View.VISIBLE);
							textview_activity_waitserviceorderdetail_cardname.setText(bean.getOrder_card_name());
							textview_activity_waitserviceorderdetail_cardtime.setText("有效期："+bean.getOrder_card_validity());
						}
						
						// 优惠劵信息
						if(bean.getOrder_coupon_name()==null){
							linearlayout_activity_waitserviceorderdetail_ticket.setVisibility(View.GONE);
						}else{
							linearlayout_activity_waitserviceorderdetail_ticket.setVisibility(View.VISIBLE);
							textview_activity_waitserviceorderdetail_ticketname.setText(bean.getOrder_coupon_name());
							textview_activity_waitserviceorderdetail_ticketprice.setText(bean.getOrder_coupon_price());
							textview_activity_waitserviceorderdetail_ticketcontent.setText(bean.getOrder_coupon_des());
						}
						
						// 订单信息
						textview_activity_waitserviceorderdetails_ordernumber.setText("订单号："+bean.getOrder_sn());
						// The url is also stored so that the enlarged-image screen can show the
						// same QR picture.
						imageLoader.loadBitmap(self, true, bean.getOrder_wechat_url(), imageview_activity_waitserviceorderdetails_twodimensioncode);
						order_wechat_url=bean.getOrder_wechat_url();
						textview_activity_waitserviceorderdetails_ordercodes.setText(bean.getOrder_codes());
						textview_activity_waitserviceorderdetails_order_time.setText("下单时间："+bean.getOrder_create_time());
						// An empty appointment time is shown as a fixed "not set by user" text
						// instead of a blank value.
						if(!bean.getOrder_appointment_time().equals("")){
							textview_activity_waitserviceorderdetails_appointmenttime.setText("预约时间："+bean.getOrder_appointment_time());
						}else{
							textview_activity_waitserviceorderdetails_appointmenttime.setText("预约时间：用户未设置预约时间");
						}
						
						// For car-washing orders the appointment line is hidden after its text has
						// been set; this code never makes it visible again.
						if ("carWashing".equals(bean.getOrder_type())) {
							textview_activity_waitserviceorderdetails_appointmenttime.setVisibility(View.GONE);
						}
						
						textview_activity_waitserviceorderdetails_storename.setText("服务门店："+bean.getOrder_store_name());
						if(bean.getOrder_product_list()!=null){
							// This number of list entries is always replaced further down by the
							// summed quantities, because both steps depend on the same non-null
							// list.
							textview_activity_waitserviceorderdetails_productnumber.setText(bean.getOrder_product_list().size()+"");
						}
						textview_activity_waitserviceorderdetails_price.setText("￥"+bean.getOrder_total_price());
						// A null memo hides the whole remark section; a non-null but empty memo
						// leaves the section visible with no text.
						if(bean.getOrder_memo()!=null){
							textview_activity_waitserviceorderdetails_remark.setText(bean.getOrder_memo());
						}else{
							linearlayout_activity_waitserviceorderdetails_remark.setVisibility(View.GONE);
						}
						
						// 列表数据
						List<MyOrderDetailsProductBean> order_product_list=bean.getOrder_product_list();
						if(order_product_list!=null){
							int productNum=0;
							for(int i=0;i<order_product_list.size();i++){
								String product_quantity=order_product_list.get(i).getProduct_quantity();
								// Each quantity must be a decimal integer string. For example,
								// items with quantities "2" and "3" give productNum 5, displayed
								// as " 5 ".
								int num=Integer.parseInt(product_quantity);
								productNum+=num;
							}
							textview_activity_waitserviceorderdetails_productnumber.setText(" "+productNum+" ");
						}
						// The shared list is cleared in place rather than replaced, so the adapter
						// sees the new rows after notifyDataSetChanged.
						data.removeAll(data);
						if(order_product_list!=null){
							data.addAll(order_product_list);
						}
						adapter.notifyDataSetChanged();
					}
				}else{
					Toast.makeText(self, messageDataBean.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// requestCode is not checked, but the refund screen is the only one started for a result
		// here; a successful refund returns RESULT_OK to this screen's caller and closes the
		// screen.
		if(resultCode==RESULT_OK){
			setResult(RESULT_OK);
			finish();
		}
	}

}
