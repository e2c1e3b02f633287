/*
 * Renders the user's orders and routes every action by the order_status code. getView fills one
 * row from a MyOrderListDetailsBean and maps the status to its label with stateName. It wires one
 * detail listener to the whole row and the detail text. The status button either reuses that
 * listener, calls back into the activity through aaa, or starts deleteOrder. openDetail picks the
 * detail activity from the same status code. deleteOrder asks for confirmation, then posts the
 * deletion request with the activity's handler as the receiver.
 */
package com.evrilix.app.core.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.bean.MyOrderListDetailsBean;
import com.evrilix.app.core.bean.ResponseTokenBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.ui.mine.CompleteOrderDetailActivity;
import com.evrilix.app.core.ui.mine.MyOrderActivity;
import com.evrilix.app.core.ui.mine.RefundedOrderDetailActivity;
import com.evrilix.app.core.ui.mine.RefundingOrderDetailActivity;
import com.evrilix.app.core.ui.mine.WaitCommentOrderDetailActivity;
import com.evrilix.app.core.ui.mine.WaitPayOrderDetailActivity;
import com.evrilix.app.core.ui.mine.WaitServiceOrderDetailActivity;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表。点击行或"订单详情"按订单状态打开对应的详情页;状态按钮:待付款去付款、待评论去评论、
 * 已完成且已评论时追加评论(交给页面的showCommentAgain)、已取消或已退款时删除订单(结果回到页面handler的113)。
 */
public class MyorderAdapter extends BaseAdapter {

	/**
	 * 追加评论:显示页面的追评输入框
	 */
	public interface aaa {
		/**
		 * Called with the appraisal id of the clicked row. getView casts the MyOrderActivity
		 * context to this type, so that activity must implement it or the append-comment click
		 * throws ClassCastException.
		 */
		void showCommentAgain(String appraise_id);
	}

	/**
	 * Typed as MyOrderActivity rather than Context because deleteOrder needs its showLoading
	 * method and its handler field, and the append-comment button casts it to aaa.
	 */
	private MyOrderActivity context;
	private List<MyOrderListDetailsBean> data;
	/**
	 * Shared price formatter that always gives two decimals: 12.5 shows as 12.50 and 0 as 0.00.
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.00");

	public MyorderAdapter(MyOrderActivity context, List<MyOrderListDetailsBean> data) {
		this.context = context;
		this.data = data;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows instead of throwing.
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated and its eleven views are looked up once. A recycled row brings its
		// ViewHolder back through the tag.
		if (convertView == null) {
			// Passing parent with attachToRoot false gives the row the parent's layout params
			// without adding it to the parent; the list adds the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_myorder_listview, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.textview_item_myorder_orderNo = (TextView) convertView.findViewById(R.id.textview_item_myorder_orderNo);
			viewHolder.textview_item_myorder_state = (TextView) convertView.findViewById(R.id.textview_item_myorder_state);
			viewHolder.imageview_item_myorder_state_pic = (ImageView) convertView.findViewById(R.id.imageview_item_myorder_state_pic);
			viewHolder.textview_item_myorder_store_address = (TextView) convertView.findViewById(R.id.textview_item_myorder_store_address);
			viewHolder.textview_item_myorder_service = (TextView) convertView.findViewById(R.id.textview_item_myorder_service);
			viewHolder.textview_item_myorder_service_time = (TextView) convertView.findViewById(R.id.textview_item_myorder_service_time);
			viewHolder.textview_item_myorder_order_time = (TextView) convertView.findViewById(R.id.textview_item_myorder_order_time);
			viewHolder.textview_item_myorder_count = (TextView) convertView.findViewById(R.id.textview_item_myorder_count);
			viewHolder.textview_item_myorder_price = (TextView) convertView.findViewById(R.id.textview_item_myorder_price);
			viewHolder.textview_item_myorder_order_detail = (TextView) convertView.findViewById(R.id.textview_item_myorder_order_detail);
			viewHolder.textview_item_myorder_pay = (TextView) convertView.findViewById(R.id.textview_item_myorder_pay);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final MyOrderListDetailsBean bean = data.get(position);
		// A null status becomes the empty string so the equals checks below cannot throw. ""
		// matches no code, so the row shows an empty label, opens the waiting-for-payment page and
		// hides the status button.
		final String status = bean.getOrder_status() != null ? bean.getOrder_status() : "";
		viewHolder.textview_item_myorder_orderNo.setText("订单号：" + bean.getOrder_sn());
		viewHolder.textview_item_myorder_state.setText(stateName(status));
		// 有未读的订单消息时显示提醒
		viewHolder.imageview_item_myorder_state_pic.setVisibility("0".equals(bean.getMessage_state()) ? View.VISIBLE : View.GONE);
		viewHolder.textview_item_myorder_store_address.setText(bean.getStore_name());
		viewHolder.textview_item_myorder_service.setText(bean.getServiceItem_name());
		viewHolder.textview_item_myorder_service_time.setText("预约时间：" + bean.getAppointment_time());
		viewHolder.textview_item_myorder_order_time.setText("下单时间：" + bean.getCreate_date());
		viewHolder.textview_item_myorder_count.setText("共" + bean.getOrder_product_size() + "件商品");
		// With a numeric price such as 12.5 the text is ￥12.50.
		viewHolder.textview_item_myorder_price.setText("￥" + decimalFormat.format(bean.getOrder_price()));

		// One listener serves the row, the detail text and, for unpaid or consumed orders, the
		// status button. It reads the final bean and status captured for this bind, so a recycled
		// row never opens the previous order.
		View.OnClickListener detailListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDetail(bean.getOrder_id(), status);
			}
		};
		convertView.setOnClickListener(detailListener);
		viewHolder.textview_item_myorder_order_detail.setOnClickListener(detailListener);

		TextView pay = viewHolder.textview_item_myorder_pay;
		// Reset to visible on each bind because a recycled row may have been hidden by the last
		// branch for another order. Every visible branch also replaces the click listener for the
		// same reason.
		pay.setVisibility(View.VISIBLE);
		if (status.equals("unpaid")) {
			pay.setText("去付款");
			pay.setOnClickListener(detailListener);
		} else if (status.equals("consumed")) {
			pay.setText("去评价");
			pay.setOnClickListener(detailListener);
		} else if (status.equals("completed") && "1".equals(bean.getIfraisal_id())) {
			pay.setText("追加评价");
			// Hands the appraisal id to the activity through aaa; this adapter does nothing more.
			pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((aaa) context).showCommentAgain(bean.getAppraisal_id());
				}
			});
		} else if (status.equals("cancelled") || status.equals("refunded")) {
			// Cancelled and refunded orders are the only ones that can be deleted from the list.
			pay.setText("删除订单");
			pay.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					deleteOrder(bean.getOrder_id());
				}
			});
		} else {
			// Waiting-for-service, refunding, unmatched completed and unknown statuses get no
			// button. The old listener stays attached, but a GONE view receives no clicks.
			pay.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Maps a status code to its label. Any code not listed is returned unchanged and shown raw; ""
	 * gives an empty label.
	 */
	private static String stateName(String status) {
		if (status.equals("unpaid")) {
			return "待付款";
		} else if (status.equals("unconsumed")) {
			return "待服务";
		} else if (status.equals("consumed")) {
			return "待评价";
		} else if (status.equals("completed")) {
			return "已完成";
		} else if (status.equals("refunding")) {
			return "退款中";
		} else if (status.equals("refunded")) {
			return "已退款";
		} else if (status.equals("cancelled")) {
			return "已取消";
		}
		return status;
	}

	/**
	 * 按订单状态打开详情页
	 */
	private void openDetail(String order_id, String status) {
		// Chooses the detail activity from the status. Only the activity class differs; every
		// target receives the same order_id extra.
		Class<?> target;
		if (status.equals("unconsumed")) {
			target = WaitServiceOrderDetailActivity.class;
		} else if (status.equals("consumed")) {
			target = WaitCommentOrderDetailActivity.class;
		} else if (status.equals("completed")) {
			target = CompleteOrderDetailActivity.class;
		} else if (status.equals("refunding")) {
			target = RefundingOrderDetailActivity.class;
		} else if (status.equals("refunded")) {
			target = RefundedOrderDetailActivity.class;
		} else {// 待付款、已取消
			// Unpaid, cancelled, empty and any unknown status all land on the waiting-for-payment
			// page.
			target = WaitPayOrderDetailActivity.class;
		}
		Intent intent = new Intent(context, target);
		intent.putExtra("order_id", order_id);
		context.startActivity(intent);
	}

	/**
	 * 删除订单,结果回到MyOrderActivity.handler(113)
	 */
	private void deleteOrder(final String order_id) {
		// Nothing is sent until the user confirms; cancelling only closes the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("提示");
		builder.setMessage("确认删除？");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The loading indicator is shown before the request starts. The request carries
				// the order id and the token read from stored values.
				context.showLoading();
				List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
				basicNameValuePair.add(new OBasicNameValuePair("order_id", order_id));
				basicNameValuePair.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(context, "token")));
				Type type = new TypeToken<List<ResponseTokenBean>>() {
				}.getType();
				// The URL is the stored serverIp followed by the DeleteOrder path. The activity's
				// handler, the code 113 and the ResponseTokenBean list type are passed to
				// DataRequest so the reply reaches the activity.
				DataRequest.dataRequestForPost(DataRequest.getValueByKey(context, "serverIp") + HttpRequestURL.Server1.Mine.DeleteOrder,
						basicNameValuePair, context.handler, 113, type, ResponseTokenBean.class);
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
	}

	/**
	 * Holds the looked-up views of one row so getView does not search the layout again on each
	 * bind.
	 */
	class ViewHolder {
		private TextView textview_item_myorder_orderNo, textview_item_myorder_state, textview_item_myorder_store_address,
				textview_item_myorder_service, textview_item_myorder_service_time, textview_item_myorder_order_time,
				textview_item_myorder_count, textview_item_myorder_price, textview_item_myorder_order_detail,
				textview_item_myorder_pay;
		private ImageView imageview_item_myorder_state_pic;
	}
}
