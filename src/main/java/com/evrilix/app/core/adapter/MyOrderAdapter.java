/*
 * Backs the order list of Me_orderformActivity. For each Order, getView picks at most one of five
 * status panels: it checks the refund state first, then the payment state, then the order state.
 * It wires that panel's buttons to the payment, refund, QR-scan or review screens, and fills in
 * the item count, the paid amount and a nested goods list. Deletion goes through delete, which
 * remembers the order in isDelOrder and posts its id through PushData with this adapter as
 * callback. OnMessageResponse then removes that order from the shared list on a "200" code and
 * always ends by dismissing progressDialog.
 */
package com.evrilix.app.core.adapter;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.util.NoDoubleClickListener;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.ConfirmOrder;
import com.evrilix.app.core.bean.Goods;
import com.evrilix.app.core.bean.Order;
import com.evrilix.app.core.ui.CaptureActivity;
import com.evrilix.app.core.ui.home.PingLunActivity;
import com.evrilix.app.core.ui.store.ConfirmPaymentActivity;
import com.evrilix.app.core.ui.user.order.Me_order_refundActivity;
import com.evrilix.app.core.ui.user.order.Me_orderformActivity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.DynamicListView;
import com.lidroid.xutils.BusinessResponse;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.math.BigDecimal;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单管理适配器
 */
public class MyOrderAdapter extends BaseAdapter implements BusinessResponse{
	/**
	 * Typed as Me_orderformActivity rather than a plain Context because rows call
	 * startActivityForResult and finish() on the hosting screen.
	 */
	private Me_orderformActivity context;
	/**
	 * Kept as the caller's list reference; OnMessageResponse removes deleted orders from it
	 * directly, so the caller sees those removals too.
	 */
	private List<Order> data;
	/**
	 * Built once per adapter; only showdialog shows it and only OnMessageResponse dismisses it.
	 */
	private ProgressDialog progressDialog;
    private ImageLoader imageLoader;
    /**
     * A single instance shared by all rows; every pay click overwrites its fields before it is put
     * into the payment intent.
     */
    private ConfirmOrder confirmOrder =new ConfirmOrder();
    
    /**
     * Holds only the most recent order handed to delete, which is the one OnMessageResponse
     * removes when a successful delete reply arrives.
     */
    private Order isDelOrder = null;
	
	public MyOrderAdapter(Me_orderformActivity context, List<Order> data) {
		super();
		this.context = context;
		this.data = data;
		
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("提示");
		progressDialog.setMessage("正在删除...");
		 //初始化ImageLoader
		initImageLoader();
	}
	
	 /**
     * 初始化ImageLoader
     */
    private void initImageLoader(){
    	 // Sets up the shared ImageLoader singleton with disc caching, exact stretched scaling,
    	 // RGB_565 bitmaps (2 bytes per pixel instead of 4) and a weak-reference memory cache.
    	 DisplayImageOptions options = new DisplayImageOptions.Builder()
         .cacheOnDisc()
         .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
         .bitmapConfig(Bitmap.Config.RGB_565)
         .build();

 ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context)
         .defaultDisplayImageOptions(options)
         .memoryCache(new WeakMemoryCache());

 ImageLoaderConfiguration config = builder.build();

 // getInstance returns the process-wide loader, so this configuration applies beyond this adapter.
 imageLoader = ImageLoader.getInstance();
 imageLoader.init(config);
    }

	@Override
	public int getCount() {
		// One row per order; data must not be null.
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return this.data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids shift after a deletion.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A new row is inflated only when no recycled view is offered; otherwise the holder saved
		// in the tag is reused.
		if(convertView == null){
			convertView =LayoutInflater.from(context).inflate(R.layout.me_order_item , null);
			viewHolder = new ViewHolder();
			viewHolder.order_store_name = (TextView) convertView.findViewById(R.id.order_store_name);
			viewHolder.order_count_sum 	= (TextView) convertView.findViewById(R.id.order_count_sum);
			viewHolder.order_price_sum 	= (TextView) convertView.findViewById(R.id.order_price_sum);
			viewHolder.datetime   	    	= (TextView) convertView.findViewById(R.id.datetime);
			viewHolder.datetime_comment   	= (TextView) convertView.findViewById(R.id.datetime_comment);             //已消费
			viewHolder.verify_code = (TextView) convertView.findViewById(R.id.verify_code);
			viewHolder.scan_verification	= (TextView) convertView.findViewById(R.id.scan_verification);
			viewHolder.order_goods_list = (DynamicListView) convertView.findViewById(R.id.order_goods_list);
			viewHolder.cancelOrder		= (TextView) convertView.findViewById(R.id.cancelOrder);
			viewHolder.toPay			= (TextView) convertView.findViewById(R.id.toPay);
			viewHolder.delete           = (ImageView) convertView.findViewById(R.id.delete);
			viewHolder.comment          = (TextView) convertView.findViewById(R.id.comment);
			viewHolder.time				= (TextView) convertView.findViewById(R.id.time);
			viewHolder.appointtime_tv   = (TextView) convertView.findViewById(R.id.appointtime_tv);
			viewHolder.tvTime			= (TextView) convertView.findViewById(R.id.tvServiceTime);
			viewHolder.refund           = (TextView)convertView.findViewById(R.id.refund);
			viewHolder.delete_refund    = (ImageView)convertView.findViewById(R.id.delete_refund);
			viewHolder.telphone	= (TextView) convertView.findViewById(R.id.telphone);
			viewHolder.change_button	= (TextView) convertView.findViewById(R.id.change_button);
			viewHolder.order_status_pay = (LinearLayout) convertView.findViewById(R.id.order_status_pay);
			viewHolder.order_status_serve = (LinearLayout) convertView.findViewById(R.id.order_status_serve);
			viewHolder.order_status_comment = (LinearLayout) convertView.findViewById(R.id.order_status_comment);
			viewHolder.order_status_havedown = (LinearLayout) convertView.findViewById(R.id.order_status_havedown);
			viewHolder.order_status_refund = (LinearLayout) convertView.findViewById(R.id.order_status_refund);
			// Saves the looked-up child views so later binds skip the findViewById calls.
			convertView.setTag(viewHolder);
		}else{
			viewHolder= (ViewHolder)convertView.getTag();
		}
		
		// A recycled row may still show the panel of the order it showed before, so all five
		// panels are hidden first and at most one is made visible below.
		viewHolder.order_status_pay.setVisibility(View.GONE);
		viewHolder.order_status_serve.setVisibility(View.GONE);
		viewHolder.order_status_comment.setVisibility(View.GONE);
		viewHolder.order_status_havedown.setVisibility(View.GONE);
		viewHolder.order_status_refund.setVisibility(View.GONE);
		
		// The refund state takes priority over payment and order state. It must not be null,
		// because equals is called on it.
		String refundState = data.get(position).getRefund_state();
		// Refunding: only the call action is offered, and the refund-row delete icon is hidden.
		if(refundState.equals("refunding")){

			
			viewHolder.change_button.setText("退款中");
			viewHolder.order_status_refund.setVisibility(View.VISIBLE);
			viewHolder.change_button.setTextColor(convertView.getResources().getColor(R.color.gray));
			
			viewHolder.delete_refund.setVisibility(View.GONE);
			viewHolder.telphone.setOnClickListener(new OnClickListener() {   
				
		           @Override
		            public void onClick(View v) {
		            	 // ACTION_CALL places the call directly instead of opening the dialer,
		            	 // which on Android needs the CALL_PHONE permission.
		            	 Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + "4000000000"));
		    			 context.startActivity(intent);
		            }
		        });
		}else if(refundState.equals("refundfail")){

			
			// Refund failed: same panel as refunding, but the delete icon is shown.
			viewHolder.change_button.setText("退款失败");
			viewHolder.delete_refund.setVisibility(View.VISIBLE);
			viewHolder.order_status_refund.setVisibility(View.VISIBLE);
			viewHolder.change_button.setTextColor(convertView.getResources().getColor(R.color.gray));

			viewHolder.delete_refund.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The position is captured when the row is bound; this delete skips the
					// confirmation dialog and the progress dialog.
					delete(data.get(position));
				}

			});
			viewHolder.telphone.setOnClickListener(new OnClickListener() {   
				
		           @Override
		            public void onClick(View v) {
		            	 Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + "4000000000"));
		    			 context.startActivity(intent);
		            }
		        });
		
		}else if(refundState.equals("refunded")){
			
			// Refund finished: same handling as a failed refund, only the label differs.
			viewHolder.change_button.setText("退款完成");
			viewHolder.delete_refund.setVisibility(View.VISIBLE);
			viewHolder.order_status_refund.setVisibility(View.VISIBLE);
			viewHolder.change_button.setTextColor(convertView.getResources().getColor(R.color.gray));

			viewHolder.delete_refund.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					delete(data.get(position));
				}

			});
			viewHolder.telphone.setOnClickListener(new OnClickListener() {   
				
		           @Override
		            public void onClick(View v) {
		            	 Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + "4000000000"));
		    			 context.startActivity(intent);
		            }
		        });
		
		}else{		
			// Without any recognized refund state, an unpaid order shows the pay/cancel panel
			// whatever its order state is.
			if(data.get(position).getPayment_state().equals("unpaid")){      		//待付款
				
				viewHolder.change_button.setText("待付款");
				viewHolder.order_status_pay.setVisibility(View.VISIBLE);
				viewHolder.change_button.setTextColor(convertView.getResources().getColor(R.color.orange));
				
				viewHolder.toPay.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent =new Intent(context,ConfirmPaymentActivity.class);
						// When the order type is null the click does nothing, because no intent is
						// started.
						if(data.get(position).getType()!=null){
							confirmOrder.setStore_id(data.get(position).getStore_id());
							confirmOrder.setStore_name(data.get(position).getStore_name());
							confirmOrder.setStore_address(data.get(position).getStore_address());
							confirmOrder.setStore_tel(data.get(position).getStore_tel());
							confirmOrder.setStore_lat(data.get(position).getStore_lat());
							confirmOrder.setStore_lng(data.get(position).getStore_lng());
							confirmOrder.setAppointment_time(data.get(position).getAppointment_datetime());
							// Each pass overwrites the same product fields, so with several goods
							// only the last one ends up in confirmOrder. The product price is the
							// unit price plus the service price, e.g. "20" and "5" give "25.0".
							for(int i = 0;i<data.get(position).getGoods_list().size();i++){
								confirmOrder.setProduct_id(data.get(position).getGoods_list().get(i).getGoods_id());
								confirmOrder.setProduct_category_id(data.get(position).getGoods_list().get(i).getCategory_id());
								confirmOrder.setProduct_logo(data.get(position).getGoods_list().get(i).getGoods_pic());
								confirmOrder.setProduct_name(data.get(position).getGoods_list().get(i).getGoods_name());
								confirmOrder.setProduct_count(data.get(position).getGoods_list().get(i).getCount());
								confirmOrder.setProduct_price(String.valueOf(Double.valueOf(data.get(position).getGoods_list().get(i).getPrice())+ Double.valueOf(data.get(position).getGoods_list().get(i).getService_price())));
							}
							intent.putExtra("total_sn", data.get(position).getTotal_sn());
							intent.putExtra("order_sn", data.get(position).getOrder_id());
							
							intent.putExtra("online_amount", data.get(position).getOnline_amount());
							intent.putExtra("confirmOrder", confirmOrder);
							// Maps order type "0"–"4" to product_type "1"–"5". Only type "1"
							// carries a real batch value; any other type adds neither extra.
							if(data.get(position).getType().equals("0")){
								intent.putExtra("product_type", "1");
								intent.putExtra("batch", "");
							}else if(data.get(position).getType().equals("1")){
								intent.putExtra("product_type", "2");
								intent.putExtra("batch", data.get(position).getBatch());
							}else if(data.get(position).getType().equals("2")){
								intent.putExtra("product_type", "3");
								intent.putExtra("batch", "");
							}else if(data.get(position).getType().equals("3")){
								intent.putExtra("product_type", "4");
								intent.putExtra("batch", "");
							}else if(data.get(position).getType().equals("4")){
								intent.putExtra("product_type", "5");
								intent.putExtra("batch", "");
							}
							// Request code 0; the result is handled by the hosting activity.
							context.startActivityForResult(intent, 0);
						}
					}
				});
				// The cancel button goes through showdialog, which confirms and then deletes the
				// order.
				viewHolder.cancelOrder.setOnClickListener(new NoDoubleClickListener() {
					
					@Override
					public void onNoDoubleClick(View v) {
						showdialog(position);
					}
				});
				
			}else if(data.get(position).getOrder_state().equals("unconsumed")){ 
				
				// Paid, unconsumed orders read their first goods entry, so an empty goods list
				// would throw IndexOutOfBoundsException here.
				final String goods_id = data.get(position).getGoods_list().get(0).getGoods_id();
				final String goods_pic = data.get(position).getGoods_list().get(0).getGoods_pic();
				final String goods_name = data.get(position).getGoods_list().get(0).getGoods_name();
				
				viewHolder.appointtime_tv.setText("预约服务时间:");
				// Type "2" orders hide the appointment-time label. getType must not be null on
				// this path.
				if(data.get(position).getType().equals("2")){
					viewHolder.appointtime_tv.setVisibility(View.GONE);
				}else{
					viewHolder.appointtime_tv.setVisibility(View.VISIBLE);
				}
				
				// Scan price is unit price times count, without service price, rounded half-up to
				// two places: price "12.5" with count "3" gives 37.5 and then "37.50".
				final double doubleValue = Double.valueOf(data.get(position).getGoods_list().get(0).getCount());
				Double price = Double.valueOf(data.get(position).getGoods_list().get(0).getPrice())*doubleValue;
				BigDecimal bd = new BigDecimal(price);
				bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);// 保留2位小数
				final String priceString = ""+bd;
				
				viewHolder.change_button.setText("待服务");
				viewHolder.change_button.setTextColor(convertView.getResources().getColor(R.color.green));
				viewHolder.datetime.setText(data.get(position).getDatetime());
				viewHolder.order_status_serve.setVisibility(View.VISIBLE);
				
				// The refund screen gets the order id plus the card and total paid amounts to work
				// out what can be refunded.
				viewHolder.refund.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context,Me_order_refundActivity.class);
						intent.putExtra("order_id", data.get(position).getOrder_id());
						intent.putExtra("cardConAmount",data.get(position).getCardConAmount());
						intent.putExtra("total_paid", data.get(position).getTotal_paid());
						context.startActivity(intent);
					}
				});
				// Passes the first good's details and the rounded price to the scanning screen.
				viewHolder.scan_verification.setOnClickListener(new OnClickListener() {
		            @Override
		            public void onClick(View v) {
		            	Intent intent =new Intent(context, CaptureActivity.class);
		            	intent.putExtra("order_id", data.get(position).getOrder_id());
		                intent.putExtra("store_id", data.get(position).getStore_id());
		                intent.putExtra("goods_id", goods_id);
		                intent.putExtra("store_name", data.get(position).getStore_name());
		                intent.putExtra("goods_name", goods_name);
		                intent.putExtra("goods_pic", goods_pic);
		                intent.putExtra("price", priceString);
						context.startActivity(intent);
		            }
		        });
			
				}else if (data.get(position).getOrder_state().equals("consumed")){     //已消费  待评论
										
					// Consumed orders show the review panel.
					viewHolder.change_button.setText("待评论");
					viewHolder.change_button.setTextColor(convertView.getResources().getColor(R.color.blue));
					viewHolder.datetime_comment.setText(data.get(position).getDatetime());
					viewHolder.order_status_comment.setVisibility(View.VISIBLE);
					
					// Only type "2" touches the appointment label here; other types keep whatever
					// visibility the recycled row had.
					if(data.get(position).getType().equals("2")){
						viewHolder.appointtime_tv.setVisibility(View.GONE);
					}
					final String goods_id = data.get(position).getGoods_list().get(0).getGoods_id();
					final String goods_pic = data.get(position).getGoods_list().get(0).getGoods_pic();
					final String goods_name = data.get(position).getGoods_list().get(0).getGoods_name();
					final double doubleValue = Double.valueOf(data.get(position).getGoods_list().get(0).getCount());
					Double price = Double.valueOf(data.get(position).getGoods_list().get(0).getPrice())*doubleValue;
					Double Service_price = Double.valueOf(data.get(position).getGoods_list().get(0).getService_price());

					// The review price adds the service price once on top of unit price times
					// count: price 10, count 2, service 3 gives 23, shown as "23.00".
					Double Service_priceString = (price+Service_price);
					BigDecimal bd = new BigDecimal(Service_priceString);
					bd = bd.setScale(2, BigDecimal.ROUND_HALF_UP);// 保留2位小数
					final String priceString = ""+bd;
					
					viewHolder.comment.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// After opening the review screen, the order list activity is
							// finished, so returning does not land on this list.
							Intent intent =new Intent(context,PingLunActivity.class);
						    intent.putExtra("store_id", data.get(position).getStore_id());
						    intent.putExtra("goods_id", goods_id);
						    intent.putExtra("store_name", data.get(position).getStore_name());
						    Log.e("store_name", data.get(position).getStore_name());
						    intent.putExtra("goods_name", goods_name);
						    intent.putExtra("goods_pic", goods_pic);
						    intent.putExtra("order_id", data.get(position).getOrder_id());
						    intent.putExtra("price", priceString);
						    context.startActivity(intent);
						    context.finish();
						}
					});
			}else if(data.get(position).getOrder_state().equals("completed")){
				viewHolder.change_button.setText("已完成");
				viewHolder.change_button.setTextColor(convertView.getResources().getColor(R.color.gray));
				viewHolder.order_status_havedown.setVisibility(View.VISIBLE);
				// A null or empty datetime makes the time and its label INVISIBLE rather than
				// GONE, so the row layout keeps their space.
				if(data.get(position).getDatetime()==null||data.get(position).getDatetime().isEmpty()){
					viewHolder.time.setVisibility(View.INVISIBLE);
					viewHolder.tvTime.setVisibility(View.INVISIBLE);
				}else{
					viewHolder.time.setText(data.get(position).getDatetime());
					viewHolder.time.setVisibility(View.VISIBLE);
					viewHolder.tvTime.setVisibility(View.VISIBLE);
				}
				viewHolder.delete.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Deletes right away, with no confirmation and no progress dialog.
						delete(data.get(position));
					}
				});
			}
		}

		// Runs for every row whatever its state. Each count goes through Integer.parseInt, so a
		// non-integer count throws NumberFormatException.
		double priceDouble = 0.0;
		int counts = 0;
		for(int i = 0;i<data.get(position).getGoods_list().size();i++){																		//共件数
			int count =  Integer.parseInt(data.get(position).getGoods_list().get(i).getCount());
			// E.g. two goods with counts "2" and "1" give counts 3 and the label "共3件，实付：".
			counts += count;
			Double price =  Double.valueOf(data.get(position).getGoods_list().get(i).getPrice());               
			Double Service_price =  Double.valueOf(data.get(position).getGoods_list().get(i).getService_price());    
			priceDouble += ((price+ Service_price)*count);
		}
		// Type "4" only changes the comma in the label from full-width to ASCII.
		if(data.get(position).getType().equals("4")){
			viewHolder.order_count_sum.setText("共"+counts+"件,实付：");
		}else{
			viewHolder.order_count_sum.setText("共"+counts+"件，实付：");
		}
		
		// The paid amount shown is online_amount as received, not a sum worked out from the goods.
		viewHolder.order_price_sum.setText("￥"+data.get(position).getOnline_amount());
		// A fresh goods adapter is built on every bind. online_amount is parsed as a double, so a
		// non-numeric value throws NumberFormatException here.
		MyOrderGoodsAdapter myOrderGoodsAdapter = new MyOrderGoodsAdapter(context,data.get(position),Double.valueOf(data.get(position).getOnline_amount()),counts);
		viewHolder.order_goods_list.setAdapter(myOrderGoodsAdapter);
		myOrderGoodsAdapter.notifyDataSetChanged();
		
		viewHolder.order_store_name.setText(data.get(position).getStore_name());
		viewHolder.verify_code.setText(data.get(position).getVerify_code());
		
		return convertView;
	}

	protected PushData pushData;
	/**
	 * Remembers the order before sending so the asynchronous reply can find it again. The request
	 * body is {"order_id": id}, posted with the user token to ORDER_DELETE.
	 */
	private void delete(Order item) {
		isDelOrder = item;
		String order_id = item.getOrder_id();
 		Log.e("data.get(position).getOrder_id()", order_id);
 		pushData = PushData.getInstance();
 		JSONObject params_delete = new JSONObject();
 		// put can only fail on a bad key or value; the exception is printed and the request is
 		// still sent.
 		try{
 			params_delete.put("order_id", order_id);
 		}catch(JSONException e){
 			e.printStackTrace();
 		}
 		// Passing this routes the server reply to OnMessageResponse.
 		pushData.httpClientPostSendWithToken(params_delete,Constant.Server2.ORDER_DELETE, this);
	}

	
	/**
	 * @param position
	 * 确认后删除该订单
	 */
	private void showdialog(final int position) {
		// Despite the label, this confirms a cancel request for an unpaid order, which the server
		// handles as a delete.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("确认删除？");
		// "确认" sits on the negative button and "取消" on the positive one; the confirm handler sends
		// the delete first, then closes the dialog and shows the progress dialog.
		builder.setNegativeButton("确认", new android.content.DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				delete(data.get(position));
				dialog.dismiss();
				progressDialog.show();
			}
		});
		builder.setPositiveButton("取消", new android.content.DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

    
    /**
     * Caches one row's views. The status panels and their buttons are shared across whichever
     * order the row is bound to next.
     */
    class ViewHolder{
		
		public TextView order_store_name;           //商家名称
		public TextView order_count_sum;            //共x件
		public TextView order_price_sum;            //实付金额
		public TextView verify_code;                //验证码
		
		public TextView datetime;
		public TextView scan_verification;       //扫描验证码
		public TextView cancelOrder;
		private TextView appointtime_tv;
		
		public TextView datetime_comment;
		public TextView time;
		public TextView toPay;
		private ListView order_goods_list;
		public ImageView delete;
        public TextView  comment;
        public ImageView delete_refund;
		public TextView refund;
		public TextView tvTime;
		public TextView change_button;
		private TextView telphone;
		
		public LinearLayout order_status_pay;
		public LinearLayout order_status_serve;
		public LinearLayout order_status_comment;
		public LinearLayout order_status_havedown;
		public LinearLayout order_status_refund;
	
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null reply is treated as a network failure.
		if(jo == null){
			Toast.makeText(context, "网络错误", Toast.LENGTH_SHORT).show();
		}else{
			Log.e("jo", jo.toString());
			// jo.get throws JSONException if "code" is missing. equals matches only when the
			// server sends the code as the string "200"; a numeric 200 would not match.
			if(jo.get("code").equals("200")){
				// Only delete replies change the list; other URLs with code 200 are ignored.
				if(url.equals(Constant.Server2.ORDER_DELETE)){
					Toast.makeText(context, "删除订单成功！", Toast.LENGTH_SHORT).show();
					if(isDelOrder!=null){
						// Removes the first list element equal to the remembered order, then
						// refreshes the rows.
						data.remove(isDelOrder);
						notifyDataSetChanged();
					}
				}
			} else if(jo.get("code").equals("403")){
				// A 403 reply shows the server's message; other codes show nothing.
				Toast.makeText(context, jo.getString("message"), Toast.LENGTH_SHORT).show();
			}
		}
		// Reached after every handled reply, including the null and non-200 cases, so the progress
		// dialog shown by showdialog is closed.
		progressDialog.dismiss();
	}

}
