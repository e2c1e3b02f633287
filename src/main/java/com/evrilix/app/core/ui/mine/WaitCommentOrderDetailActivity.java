/*
 * Loads the details of one order by its order_id, shows them, and lets the user go write a comment
 * or delete the order. initData and the delete dialog each post the order id and the stored token
 * to an endpoint, passing handler together with flag 111 for details or 112 for deletion. Replies
 * arrive in handleMessage, which closes the loading indicator and hands msg.obj and msg.what to
 * dataUpdate. dataUpdate checks the reply's code and message, sends the user to login on a token
 * error, and otherwise fills the views (111) or finishes the screen (112). The field bean is set
 * only by a 111 reply, and the comment click reads it, so that click depends on the details having
 * loaded.
 */
package com.evrilix.app.core.ui.mine;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.evrilix.app.core.bean.ResponseTokenBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class WaitCommentOrderDetailActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * A Handler built without a Looper is bound to the thread that creates the activity, so
	 * dataUpdate touches views on that thread. isToken is false when the stored token equals "",
	 * so token-error handling in dataUpdate only happens when a token was stored.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Loading is closed before any branching, so every reply, including error replies,
			// hides the indicator that initData or the delete confirmation showed.
			closeLoading();
			if (DataRequest.getValueByKey(self, "token").equals("")) {
				dataUpdate(msg.obj, msg.what, false);
			} else {
				dataUpdate(msg.obj, msg.what, true);
			}
		}
	};
	/** 返回 */
	private LinearLayout linearlayout_back;
	private LinearLayout linearlayout_activity_waitcommentorderdetail_usedcard;
	private LinearLayout linearlayout_activity_waitcommentorderdetail_ticket;
	private LinearLayout linearlayout_activity_waitcommentorderdetails_comment;
	private LinearLayout linearlayout_activity_waitcommentorderdetails_remark;
	private ListView listview_activity_waitcommentorderdetails;

	private TextView textview_activity_waitcommentorderdetail_cardname;
	private TextView textview_activity_waitcommentorderdetail_cardtime;
	private TextView textview_activity_waitcommentorderdetail_ticketname;
	private TextView textview_activity_waitcommentorderdetail_ticketprice;
	private TextView textview_activity_waitcommentorderdetail_ticketcontent;

	private TextView textview_titleName;
	private TextView textview_activity_waitcommentorderdetails_ordernumber;
	private TextView textview_activity_waitcommentorderdetails_orderstatus;
	private TextView textview_activity_waitcommentorderdetails_ordercodes;
	private TextView textview_activity_waitcommentorderdetails_order_time;
	private TextView textview_activity_waitcommentorderdetails_commenttime;
	private TextView textview_activity_waitcommentorderdetails_storename;
	private TextView textview_activity_waitcommentorderdetails_productnumber;
	private TextView textview_activity_waitcommentorderdetails_price;
	private TextView textview_activity_waitcommentorderdetails_remark;
	private TextView textview_activity_waitcommentorderdetails_comment;
	private ImageView imageview_activity_waitpayorderdetails_delete;

	/**
	 * Backs the adapter. A 111 reply refills this same instance rather than replacing it, so the
	 * adapter keeps seeing the new rows.
	 */
	private List<MyOrderDetailsProductBean> data;
	private MyOrderDetailAdapter adapter;
	private AsyncImageLoader imageLoader;
	/**
	 * Read from the launching intent; sent with both requests and passed on to
	 * PublishCommentActivity.
	 */
	private String order_id;
	/**
	 * Intent extra that picks the screen's behaviour. When it is null, the comment button opens
	 * PublishCommentActivity. For orders whose status is not "consumed", dataUpdate calls equals
	 * on it, so it must be non-null there.
	 */
	private String completed;
	private String order_wechat_url;
	/**
	 * Holds the parsed details from the last 111 reply. It stays null until that reply succeeds.
	 */
	private MyOrderDetailsBean bean;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_waitcommentorderdetail);
	}

	@Override
	protected void initElement() {
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		linearlayout_activity_waitcommentorderdetail_usedcard = (LinearLayout) findViewById(R.id.linearlayout_activity_waitcommentorderdetail_usedcard);
		linearlayout_activity_waitcommentorderdetail_ticket = (LinearLayout) findViewById(R.id.linearlayout_activity_waitcommentorderdetail_ticket);
		linearlayout_activity_waitcommentorderdetails_comment = (LinearLayout) findViewById(R.id.linearlayout_activity_waitcommentorderdetails_comment);
		linearlayout_activity_waitcommentorderdetails_remark = (LinearLayout) findViewById(R.id.linearlayout_activity_waitcommentorderdetails_remark);
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		textview_activity_waitcommentorderdetails_ordernumber = (TextView) findViewById(R.id.textview_activity_waitcommentorderdetails_ordernumber);
		textview_activity_waitcommentorderdetails_orderstatus = (TextView) findViewById(R.id.textview_activity_waitcommentorderdetails_orderstatus);
		textview_activity_waitcommentorderdetails_ordercodes  = (TextView) findViewById(R.id.textview_activity_waitcommentorderdetails_ordercodes);
		textview_activity_waitcommentorderdetails_order_time = (TextView) findViewById(R.id.textview_activity_waitcommentorderdetails_order_time);
		textview_activity_waitcommentorderdetails_commenttime = (TextView) findViewById(R.id.textview_activity_waitcommentorderdetails_commenttime);
		textview_activity_waitcommentorderdetails_storename = (TextView) findViewById(R.id.textview_activity_waitcommentorderdetails_storename);
		textview_activity_waitcommentorderdetails_productnumber = (TextView) findViewById(R.id.textview_activity_waitcommentorderdetails_productnumber);
		textview_activity_waitcommentorderdetails_price = (TextView) findViewById(R.id.textview_activity_waitcommentorderdetails_price);

		textview_activity_waitcommentorderdetail_cardname = (TextView) findViewById(R.id.textview_activity_waitcommentorderdetail_cardname);
		textview_activity_waitcommentorderdetail_cardtime = (TextView) findViewById(R.id.textview_activity_waitcommentorderdetail_cardtime);
		textview_activity_waitcommentorderdetail_ticketname = (TextView) findViewById(R.id.textview_activity_waitcommentorderdetail_ticketname);
		textview_activity_waitcommentorderdetail_ticketprice = (TextView) findViewById(R.id.textview_activity_waitcommentorderdetail_ticketprice);
		textview_activity_waitcommentorderdetail_ticketcontent = (TextView) findViewById(R.id.textview_activity_waitcommentorderdetail_ticketcontent);
		textview_activity_waitcommentorderdetails_remark = (TextView) findViewById(R.id.textview_activity_waitcommentorderdetails_remark);
		textview_activity_waitcommentorderdetails_comment = (TextView) findViewById(R.id.textview_activity_waitcommentorderdetails_comment);
		imageview_activity_waitpayorderdetails_delete = (ImageView) findViewById(R.id.imageview_activity_waitpayorderdetails_delete);
		listview_activity_waitcommentorderdetails = (ListView) findViewById(R.id.listview_activity_waitcommentorderdetails);
	}

	@Override
	protected void initData() {
		imageLoader = new AsyncImageLoader(self);
		imageLoader.setImageLocationType(2);

		// Both extras may be absent from the intent, in which case they are null.
		order_id = getIntent().getStringExtra("order_id");
		completed = getIntent().getStringExtra("completed");
		textview_titleName.setText("订单详情");

		data = new ArrayList<MyOrderDetailsProductBean>();
		adapter = new MyOrderDetailAdapter(this, data);
		listview_activity_waitcommentorderdetails.setAdapter(adapter);

		// Shown before the request is sent; the handler closes it when the reply comes back.
		showLoading();
		List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
		basicNameValuePair.add(new OBasicNameValuePair("order_id", order_id));
		basicNameValuePair.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self, "token")));

		// The list type and the class MyOrderDetailsBean are both passed to the request.
		// dataUpdate casts getData() to MyOrderDetailsBean for flag 111, so these must agree with
		// that cast.
		Type type1 = new TypeToken<List<MyOrderDetailsBean>>() {
		}.getType();
		// The URL is the stored serverIp value followed by the path constant. Flag 111 is what
		// dataUpdate switches on to treat the reply as order details.
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp") + HttpRequestURL.Server1.Order.OrderDetails,
				basicNameValuePair, handler, 111, type1, MyOrderDetailsBean.class);
	}

	@Override
	protected void setListeners() {
		linearlayout_back.setOnClickListener(this);
		// The click target is the text view inside the comment container. dataUpdate hides or
		// shows the container around it.
		textview_activity_waitcommentorderdetails_comment.setOnClickListener(this);
		imageview_activity_waitpayorderdetails_delete.setOnClickListener(this);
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
		case R.id.textview_activity_waitcommentorderdetails_comment:
			// The comment screen is opened only when no "completed" extra was given. This reads
			// bean, so it needs a successful details reply first.
			if (completed == null) {
				Intent createOrderIntent = new Intent(self, PublishCommentActivity.class);
				createOrderIntent.putExtra("store_id", bean.getOrder_store_id());
				createOrderIntent.putExtra("order_id", order_id);
				createOrderIntent.putExtra("store_name", bean.getOrder_store_name());
				// The prefix is picked from order_type. For example, "maintainance" with service
				// name X becomes "【保养服务】X". Any other type leaves the prefix empty and sends the
				// bare service name.
				String fristServiceName = "";
				if (bean.getOrder_type().equals("carWashing")) {
					fristServiceName = "【洗车服务】";
				} else if (bean.getOrder_type().equals("wash_card")) {
					fristServiceName = "【洗车卡服务】";
				} else if (bean.getOrder_type().equals("maintainance")) {
					fristServiceName = "【保养服务】";
				} else if (bean.getOrder_type().equals("carBeauty")) {
					fristServiceName = "【美容服务】";
				} else if (bean.getOrder_type().equals("changeTire")) {
					fristServiceName = "【轮胎服务】";
				}
				createOrderIntent.putExtra("service_name", fristServiceName + bean.getOrder_service_name());
				self.startActivity(createOrderIntent);
			} else if (completed.equals("0")) {
				
			}
			break;
		case R.id.imageview_activity_waitpayorderdetails_delete:
			// Deletion only starts from the positive button. Cancel just dismisses the dialog.
			AlertDialog.Builder dialog = new AlertDialog.Builder(self);
			dialog.setTitle("提示");
			dialog.setMessage("确认删除？");
			dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					self.showLoading();

					List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
					basicNameValuePair.add(new OBasicNameValuePair("order_id", order_id));
					basicNameValuePair.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self, "token")));
					// The reply is parsed as ResponseTokenBean. dataUpdate only checks that
					// getData() is non-null before it reports success, so the fields of that
					// object are not read.
					Type type1 = new TypeToken<List<ResponseTokenBean>>() {
					}.getType();
					// Flag 112 routes the reply to the delete-success branch of dataUpdate. The
					// same handler is used, so loading is closed there.
					DataRequest.dataRequestForPost(
							DataRequest.getValueByKey(self, "serverIp") + HttpRequestURL.Server1.Mine.DeleteOrder,
							basicNameValuePair, handler, 112, type1, ResponseTokenBean.class);
					dialog.dismiss();
				}
			});
			dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			dialog.show();
			break;
		}
	}

	/**
	 * 获取网络数据后更新UI
	 * 
	 * @param obj
	 *            ：更新的数据
	 * @param isToken
	 *            ：该请求是否需要验证Token
	 */
	@SuppressLint("NewApi")
	private void dataUpdate(Object obj, int flag, boolean isToken) {
		// A null obj ends the method with no message and no UI change.
		MessageDataBean dataBean = (MessageDataBean) obj;
		if (dataBean != null) {
			// A reply with no code still shows its message, even though the request outcome is
			// unknown.
			if (dataBean.getCode() == null) {
				Toast.makeText(self, dataBean.getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				// Both code and message must be non-empty. A reply that has a code but an empty
				// message is dropped with no toast and no update.
				if (dataBean.getCode() != null && !dataBean.getCode().equals("") && dataBean.getMessage() != null && !dataBean.getMessage().equals("")) {
					// The code is parsed with Integer.parseInt, so it must be a decimal integer
					// string. A token error is handled this way only when isToken is true;
					// otherwise it falls to the non-OK toast below.
					if (isToken && Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError) {
						Toast.makeText(self, "用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
						// Clearing the stored token makes later replies arrive with isToken false.
						// LoginActivity is started with isTokenError true, and this screen is left
						// open underneath.
						DataRequest.saveValueByKey(self, "token", "");
						Intent intent = new Intent(self, LoginActivity.class);
						intent.putExtra("isTokenError", true);
						self.startActivity(intent);
					} else {
						if (Integer.parseInt(dataBean.getCode()) != ServerResponseCode.OK) {
							Toast.makeText(self, dataBean.getMessage(), Toast.LENGTH_SHORT).show();
						} else {
							// An OK reply with null data changes nothing, for either flag.
							if (dataBean.getData() != null) {
								switch (flag) {
								case 111:
									bean = (MyOrderDetailsBean) dataBean.getData();
									// The card section is shown only when a card name is present.
									// The coupon section below follows the same rule with the
									// coupon name.
									if (bean.getOrder_card_name() == null) {
										linearlayout_activity_waitcommentorderdetail_usedcard.setVisibility(View.GONE);
									} else {
										linearlayout_activity_waitcommentorderdetail_usedcard.setVisibility(View.VISIBLE);
										textview_activity_waitcommentorderdetail_cardname.setText(bean.getOrder_card_name());
										textview_activity_waitcommentorderdetail_cardtime.setText("有效期至："+ bean.getOrder_card_validity());
									}
									if (bean.getOrder_coupon_name() == null) {
										linearlayout_activity_waitcommentorderdetail_ticket.setVisibility(View.GONE);
									} else {
										linearlayout_activity_waitcommentorderdetail_ticket.setVisibility(View.VISIBLE);
										textview_activity_waitcommentorderdetail_ticketname.setText(bean.getOrder_coupon_name());
										textview_activity_waitcommentorderdetail_ticketprice.setText(bean.getOrder_coupon_price());
										textview_activity_waitcommentorderdetail_ticketcontent.setText(bean.getOrder_coupon_des());
									}
									
									textview_activity_waitcommentorderdetails_ordernumber.setText("订单号：" + bean.getOrder_sn());
									order_wechat_url = bean.getOrder_wechat_url();
									textview_activity_waitcommentorderdetails_ordercodes.setText(bean.getOrder_codes());
									textview_activity_waitcommentorderdetails_order_time.setText("下单时间："+ bean.getOrder_create_time());
									// An empty consumption time hides the service-time line. The
									// value must be non-null, because equals is called on it.
									if (!bean.getOrder_consumption_time().equals("")) {
										textview_activity_waitcommentorderdetails_commenttime.setText("服务时间：" + bean.getOrder_consumption_time());
									} else {
										textview_activity_waitcommentorderdetails_commenttime.setVisibility(View.GONE);
									}
									// The product count is the size of the same list that refills
									// data below, so the number and the list rows agree.
									textview_activity_waitcommentorderdetails_productnumber.setText(bean.getOrder_product_list().size() + "");
									textview_activity_waitcommentorderdetails_price.setText("￥"+ bean.getOrder_total_price());
									// A null memo hides the whole remark container, label
									// included.
									if (bean.getOrder_memo()!=null) {
										textview_activity_waitcommentorderdetails_remark.setText(bean.getOrder_memo());
									}else {
										linearlayout_activity_waitcommentorderdetails_remark.setVisibility(View.GONE);
									}
									//已完成状态
									if (bean.getOrder_status().equals("consumed")) {
										imageview_activity_waitpayorderdetails_delete.setVisibility(View.GONE);
										linearlayout_activity_waitcommentorderdetails_comment.setVisibility(View.VISIBLE);
										textview_activity_waitcommentorderdetails_comment.setText("去评价");
										textview_activity_waitcommentorderdetails_storename.setText("服务门店：" + bean.getOrder_store_name());
									}else {
										if (completed.equals("0")) {
											textview_activity_waitcommentorderdetails_orderstatus.setText("已完成");
											imageview_activity_waitpayorderdetails_delete.setVisibility(View.GONE);
											linearlayout_activity_waitcommentorderdetails_comment.setVisibility(View.VISIBLE);
											textview_activity_waitcommentorderdetails_comment.setText("去追评");
											textview_activity_waitcommentorderdetails_storename.setText("服务门店：" + bean.getOrder_store_name());
										}else {
											textview_activity_waitcommentorderdetails_orderstatus.setText("已完成");
											imageview_activity_waitpayorderdetails_delete.setVisibility(View.VISIBLE);
											linearlayout_activity_waitcommentorderdetails_comment.setVisibility(View.GONE);
											if (bean.getOrder_type().equals("wash_card")) {
												textview_activity_waitcommentorderdetails_storename.setText("服务门店：示例车服中心");
											}else {
												textview_activity_waitcommentorderdetails_storename.setText("服务门店：" + bean.getOrder_store_name());
											}
										}
									}
									// Clearing and refilling the existing list, rather than
									// assigning a new one, keeps the adapter's reference valid
									// before notifyDataSetChanged redraws it.
									data.removeAll(data);
									data.addAll(bean.getOrder_product_list());
									adapter.notifyDataSetChanged();
									break;
								case 112:
									// The screen closes only after the server returns OK with
									// non-null data. A failed delete leaves it open with the
									// server's message shown.
									Toast.makeText(self, "删除成功！", Toast.LENGTH_SHORT).show();
									finish();
									break;
								}
							}
						}
					}
				}
			}
		}
	}
}
