/*
 * Binds a list of HistoryOrderBean to rows of a single layout that holds both a completed-order
 * block and a refund block. getView shows one of the two blocks by the bean's status flag, then
 * fills the product, store, date, card and voucher fields that both kinds share. Views are looked
 * up once per inflated row and cached in a ViewHolder kept as the row's tag, so recycled rows skip
 * findViewById. Because rows are recycled, each bind sets the visibility of both blocks and of the
 * online-pay line explicitly, so nothing from the previous item stays on screen.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.bean.HistoryOrderBean;

import java.util.List;

/**
 * 历史订单列表(只读)。order_status_flag为"1"的是退款订单,显示退款原因和金额;其他显示完成订单的消费信息。
 */
public class HistoryOrderListAdapter extends BaseAdapter {
	private List<HistoryOrderBean> data;
	private Context context;

	public HistoryOrderListAdapter(List<HistoryOrderBean> data, Context context) {
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so the list shows empty instead of throwing; getItem and
		// getView only run for positions below this count.
		return data != null ? data.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the bean itself, so callers cast the result to HistoryOrderBean.
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is simply the position, so it changes whenever the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			// The parent is passed with attachToRoot false, so the root's XML layout params are
			// resolved against the list while the list attaches the row itself.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_activity_historyorder_list_itemlayout, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.linerlayout_activity_historyorder_complete = (LinearLayout) convertView.findViewById(R.id.linerlayout_activity_historyorder_complete);
			viewHolder.linerlayout_activity_historyorder_refund = (LinearLayout) convertView.findViewById(R.id.linerlayout_activity_historyorder_refund);
			viewHolder.textview_activity_historyorder_order_sn_complete = (TextView) convertView.findViewById(R.id.textview_activity_historyorder_order_sn_complete);
			viewHolder.textview_activity_historyorder_order_status_complete = (TextView) convertView.findViewById(R.id.textview_activity_historyorder_order_status_complete);
			viewHolder.textview_activity_historyorder_order_sn_refund = (TextView) convertView.findViewById(R.id.textview_activity_historyorder_order_sn_refund);
			viewHolder.textview_activity_historyorder_order_status_refund = (TextView) convertView.findViewById(R.id.textview_activity_historyorder_order_status_refund);
			viewHolder.textview_activity_historyorder_refund_reason = (TextView) convertView.findViewById(R.id.textview_activity_historyorder_refund_reason);
			viewHolder.textview_activity_historyorder_refund_amount = (TextView) convertView.findViewById(R.id.textview_activity_historyorder_refund_amount);
			viewHolder.textview_activity_historyorder_product_name = (TextView) convertView.findViewById(R.id.textview_activity_historyorder_product_name);
			viewHolder.textview_activity_historyorder_product_count = (TextView) convertView.findViewById(R.id.textview_activity_historyorder_product_count);
			viewHolder.textview_activity_historyorder_store_name = (TextView) convertView.findViewById(R.id.textview_activity_historyorder_store_name);
			viewHolder.textview_activity_historyorder_consumed_date = (TextView) convertView.findViewById(R.id.textview_activity_historyorder_consumed_date);
			viewHolder.textview_activity_historyorder_process_card = (TextView) convertView.findViewById(R.id.textview_activity_historyorder_process_card);
			viewHolder.textview_activity_historyorder_combo_card = (TextView) convertView.findViewById(R.id.textview_activity_historyorder_combo_card);
			viewHolder.textview_activity_historyorder_voucher = (TextView) convertView.findViewById(R.id.textview_activity_historyorder_voucher);
			viewHolder.linerlayout_activity_historyorder_online_pay_amount = (LinearLayout) convertView.findViewById(R.id.linerlayout_activity_historyorder_online_pay_amount);
			viewHolder.textview_activity_historyorder_online_pay_amount = (TextView) convertView.findViewById(R.id.textview_activity_historyorder_online_pay_amount);
			// The else branch depends on every convertView having been created here with this tag.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The bean is read after the holder is ready so the same binding code serves new and
		// recycled rows.
		HistoryOrderBean bean = data.get(position);
		// The constant comes first so a null flag falls into the completed branch instead of
		// throwing; for example "1" shows the refund block, while "0" or null shows the completed
		// block.
		if ("1".equals(bean.getOrder_status_flag())) {
			viewHolder.linerlayout_activity_historyorder_complete.setVisibility(View.GONE);
			viewHolder.linerlayout_activity_historyorder_refund.setVisibility(View.VISIBLE);
			viewHolder.textview_activity_historyorder_order_sn_refund.setText(bean.getOrder_sn());
			viewHolder.textview_activity_historyorder_order_status_refund.setText(bean.getOrder_status());
			viewHolder.textview_activity_historyorder_refund_reason.setText(bean.getRefund_reason());
			// The amount is concatenated as it comes, for example "35.00" is shown as "￥35.00".
			viewHolder.textview_activity_historyorder_refund_amount.setText("￥" + bean.getRefund_amount());
		} else {
			// Both blocks are set on every bind, because a recycled row may still show the other
			// block from its last item.
			viewHolder.linerlayout_activity_historyorder_complete.setVisibility(View.VISIBLE);
			viewHolder.linerlayout_activity_historyorder_refund.setVisibility(View.GONE);
			viewHolder.textview_activity_historyorder_order_sn_complete.setText(bean.getOrder_sn());
			viewHolder.textview_activity_historyorder_order_status_complete.setText(bean.getOrder_status());
		}
		viewHolder.textview_activity_historyorder_product_name.setText(bean.getProduct_name());
		// For example a count of 2 shows as "x2".
		viewHolder.textview_activity_historyorder_product_count.setText("x" + bean.getProduct_count());
		viewHolder.textview_activity_historyorder_store_name.setText(bean.getStore_name());
		viewHolder.textview_activity_historyorder_consumed_date.setText(bean.getConsumed_date());
		viewHolder.textview_activity_historyorder_process_card.setText(bean.getProcess_card());
		viewHolder.textview_activity_historyorder_combo_card.setText(bean.getCombo_card());
		viewHolder.textview_activity_historyorder_voucher.setText(bean.getVoucher());
		// 没有线上支付金额时不显示这一行
		if (bean.getOnline_pay_amount() == null || bean.getOnline_pay_amount().equals("")) {
			// GONE takes the line out of the layout, so no blank gap is left where the amount
			// would be.
			viewHolder.linerlayout_activity_historyorder_online_pay_amount.setVisibility(View.GONE);
		} else {
			// VISIBLE has to be set again here because a recycled row may have hidden this line
			// for an earlier item.
			viewHolder.linerlayout_activity_historyorder_online_pay_amount.setVisibility(View.VISIBLE);
			viewHolder.textview_activity_historyorder_online_pay_amount.setText("￥" + bean.getOnline_pay_amount());
		}
		return convertView;
	}

	/**
	 * Holds only view references, created once per inflated row.
	 */
	class ViewHolder {
		private LinearLayout linerlayout_activity_historyorder_complete, linerlayout_activity_historyorder_refund,
				linerlayout_activity_historyorder_online_pay_amount;
		private TextView textview_activity_historyorder_order_sn_complete, textview_activity_historyorder_order_status_complete,
				textview_activity_historyorder_order_sn_refund, textview_activity_historyorder_order_status_refund,
				textview_activity_historyorder_refund_reason, textview_activity_historyorder_refund_amount,
				textview_activity_historyorder_product_name, textview_activity_historyorder_product_count,
				textview_activity_historyorder_store_name, textview_activity_historyorder_consumed_date,
				textview_activity_historyorder_process_card, textview_activity_historyorder_combo_card,
				textview_activity_historyorder_voucher, textview_activity_historyorder_online_pay_amount;
	}
}
