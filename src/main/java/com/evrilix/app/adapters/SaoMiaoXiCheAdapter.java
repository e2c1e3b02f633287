/*
 * Lists cards with name and amount, lets the user tick them, and asks the server through PushData
 * at SCAN_CALCULATE for the deduction that each tick change causes. Ticking a card sends
 * check_state 1. Unticking sends check_state 0 together with the cut, paid and process_id from the
 * latest response. Each response stores those three values, writes the cut as the deduction text
 * of selectedId, and then redraws the list. selectedId, cut, paid and process_id are shared by all
 * rows, so a response applies to whichever card was tapped last when it arrives.
 */
package com.evrilix.app.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.application.Constant;
import com.evrilix.app.beans.KaHuiYuan;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.widget.CheckImageView;
import com.evrilix.app.widget.CheckImageViewOnClickListener;
import com.lidroid.xutils.BusinessResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SaoMiaoXiCheAdapter extends BaseAdapter {

	private Context context;

	private List<KaHuiYuan> data;

	/**
	 * order_sn and pay_type are sent unchanged with every request.
	 */
	public SaoMiaoXiCheAdapter(Context context, List<KaHuiYuan> data,
			String order_sn, String pay_type) {
		this.context = context;
		this.data = data;
		this.order_sn = order_sn;
		this.pay_type = pay_type;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private String order_sn;
	private String pay_type;
	private String selectedId;// 选择的会员卡
	private String cut;
	private String paid;
	private String process_id;
	// Each card's tick and shown deduction, by card id, so that a recycled row shows its own card's.
	private Map<String, Boolean> checks = new HashMap<String, Boolean>();
	private Map<String, String> cutTexts = new HashMap<String, String>();
	/**
	 * This is one flag for the whole adapter, not one per row. The tapped row's new tick state
	 * chooses between shujux and shujuy.
	 */
	private boolean finle=true;
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.saomiaoxiche, null);
			viewHolder = new ViewHolder();
			// 加载组件

			viewHolder.is_check = (CheckImageView) convertView
					.findViewById(R.id.is_check);
			viewHolder.card_namexx = (TextView) convertView
					.findViewById(R.id.card_namexx);
			viewHolder.card_namexxy = (TextView) convertView
					.findViewById(R.id.card_namexxy);
			viewHolder.leftxx = (TextView) convertView.findViewById(R.id.leftxx);
			convertView.setTag(viewHolder);
		} else {
			// convertView has been created, viewholder has also been bnound
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// 填充数据
		viewHolder.card_namexx.setText(data.get(position).getCard_name());
		viewHolder.card_namexxy.setText(data.get(position).getAmount());
		// A card with no entry in checks shows unticked, since Boolean.TRUE.equals(null) is false.
		viewHolder.is_check.setIsCheck(Boolean.TRUE.equals(checks.get(data.get(position).getId())));
		viewHolder.leftxx.setText(cutTexts.get(data.get(position).getId()));
		final ViewHolder holder = viewHolder;

		holder.is_check.setOnCheckImageClickListener(new CheckImageViewOnClickListener() {
			@Override
			public void onClick(Boolean isCheck) {
				holder.is_check.setIsCheck(isCheck);
				try {
					// selectedId is set before the request, so the request's vc_id and the later
					// showCut both refer to this card.
					selectedId = data.get(position).getId();
					checks.put(selectedId, isCheck);
					if (isCheck) {
					shujux();
					// cut is only updated in the response callback, which also redraws the rows.
					Log.e("leftxx", ""+holder.leftxx.toString());
					finle=false;
					}
					else {
						shujuy();
						finle=true;
						
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return convertView;
	}

	private PushData pushData;

	private void showCut() {
		// A cut without a decimal point gets ".00" added: "5" shows "-5.00", while "5.5" shows
		// "-5.5". notifyDataSetChanged then rebinds the rows, which read cutTexts by card id.
		cutTexts.put(selectedId, "-" + (cut.contains(".") ? cut : cut + ".00"));
		notifyDataSetChanged();
	}

	// 选中会员卡时请求抵扣金额（check_state 为 1）
	public void shujux() {
		pushData = PushData.getInstance();
		JSONObject paramsx = new JSONObject();
		try {
			paramsx.put("order_sn", order_sn);
			paramsx.put("pay_type", pay_type);
			paramsx.put("vc_id", selectedId);
			paramsx.put("check_state", 1);
			paramsx.put("check_money","");
			paramsx.put("ypaid","");
			// process_id is sent as the four-letter string "null", not as a JSON null.
			paramsx.put("process_id","null");
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(paramsx, Constant.SCAN_CALCULATE,
				new BusinessResponse() {
					@Override
					public void OnMessageResponse(String url, JSONObject jo)
							throws JSONException {
						// A null body means the request failed, so nothing is stored and the row
						// text stays as it was.
						if (jo == null) {
							return; // 网络失败
						}
						Log.e("jo", "" + jo.toString());
						// getString throws JSONException when a key is missing, which ends the
						// callback before showCut.
						jo.getString("state");
						
						cut=jo.getString("cut");
						Log.e("cut", ""+cut);
						paid = jo.getString("paid");
						process_id = jo.getString("process_id");
						showCut();

					}
				});

	}
	// 带上次的抵扣结果再次请求（check_state 为 0）
	public void shujuy() {
		pushData = PushData.getInstance();
		JSONObject paramsx = new JSONObject();
		try {
			paramsx.put("order_sn", order_sn);
			paramsx.put("pay_type", pay_type);
			paramsx.put("vc_id", selectedId);
			paramsx.put("check_state", 0);
			// Before any response these fields are null. org.json's put with a null value removes
			// the key, so such a request carries no check_money, ypaid or process_id.
			paramsx.put("check_money",cut);
			paramsx.put("ypaid",paid);
			paramsx.put("process_id",process_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(paramsx, Constant.SCAN_CALCULATE,
				new BusinessResponse() {
					@Override
					public void OnMessageResponse(String url, JSONObject jo)
							throws JSONException {
						if (jo == null) {
							return; // 网络失败
						}
						Log.e("jo", "" + jo.toString());
						jo.getString("state");
						
						// The values replace those from any earlier response and are what the next
						// untick request sends.
						cut=jo.getString("cut");
						Log.e("cut", ""+cut);
						paid = jo.getString("paid");
						process_id = jo.getString("process_id");
						showCut();

					}
				});

	}

	/**
	 * Holds a row's views so that a recycled row skips the findViewById lookups.
	 */
	class ViewHolder {
		private CheckImageView is_check;
		private TextView card_namexx;
		private TextView card_namexxy;
		private TextView leftxx;
	}

}
