/*
 * Lists member cards for a scanned order and asks the server how much each ticked card deducts.
 * Ticking a card calls shujux and unticking calls shujuy; both post to the scan-calculate endpoint
 * with the order, pay type and card id, and both responses overwrite the adapter-wide cut, paid
 * and process_id. showCut then files the deduction text under the card id in cutTexts and redraws,
 * and getView reads ticks and texts back from the two maps. Unticking sends whatever the latest
 * response left in those fields.
 */
package com.evrilix.app.core.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.KaHuiYuan;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.CheckImageView;
import com.evrilix.app.core.widget.CheckImageViewOnClickListener;
import com.lidroid.xutils.BusinessResponse;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SaoMiaoXiCheAdapter extends BaseAdapter {
	/**
	 * This is one flag for the whole adapter, not one per row. The tapped row's new tick state
	 * chooses between shujux and shujuy.
	 */
	private boolean finle=true;
	private List<KaHuiYuan> data;
	private Context context;
	private String order_sn;
	private String pay_type;
	/**
	 * Id of the card tapped most recently; requests send it and showCut files the response under
	 * whatever it holds when the response arrives.
	 */
	private String selectedId;
	/**
	 * Values from the latest server response, sent back when a card is unticked.
	 */
	private String cut,process_id,paid;
	private PushData pushData;
	// Each card's tick and shown deduction, by card id, so that a recycled row shows its own card's.
	private Map<String, Boolean> checks = new HashMap<String, Boolean>();
	private Map<String, String> cutTexts = new HashMap<String, String>();
	public SaoMiaoXiCheAdapter(Context context, List<KaHuiYuan> data, String order_sn, String pay_type){
		super();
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.saomiaoxiche, null);
			viewHolder = new ViewHolder();
			viewHolder.is_check = (CheckImageView) convertView.findViewById(R.id.is_check);
			viewHolder.card_namexx = (TextView) convertView.findViewById(R.id.card_namexx);
			viewHolder.card_namexxy = (TextView) convertView.findViewById(R.id.card_namexxy);
			viewHolder.leftxx = (TextView) convertView.findViewById(R.id.leftxx);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.card_namexx.setText(data.get(position).getCard_name());
		viewHolder.card_namexxy.setText(data.get(position).getAmount());
		// Boolean.TRUE.equals is false for a missing entry, so a card never tapped shows unticked.
		viewHolder.is_check.setIsCheck(Boolean.TRUE.equals(checks.get(data.get(position).getId())));
		// A card with no deduction yet gets null, which a TextView shows as empty.
		viewHolder.leftxx.setText(cutTexts.get(data.get(position).getId()));

		holder = viewHolder;
		// The listener is replaced on each bind so it captures this row's position and holder.
		holder.is_check.setOnCheckImageClickListener(new CheckImageViewOnClickListener() {
			@Override
			public void onClick(Boolean isCheck) {
				holder.is_check.setIsCheck(isCheck);
				try {
					selectedId = data.get(position).getId();
					// The tick is recorded before the request, so the redraw after the response
					// keeps it.
					checks.put(selectedId, isCheck);
					if(isCheck) {
						shujux();
						Log.e("leftxx",holder.leftxx.toString());
						finle = false;
					}else {
						shujuy();
						finle = true;
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
		});
		return convertView;
	}
	public void shujux() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try{
			params.put("order_sn", order_sn);
			params.put("pay_type", pay_type);
			params.put("vc_id", selectedId);
			// A tick sends state 1, empty amount fields, and process_id as the four-letter text
			// "null".
			params.put("check_state",1);
			params.put("check_money","");
			params.put("ypaid","");
			params.put("process_id","null");
		}catch(Exception e){
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params, Constant.Server1.SCAN_CALCULATE, new BusinessResponse() {
			@Override
			public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
				if (jo == null) {
					return; // 网络失败
				}
				Log.e("jo",jo.toString());
				// getString throws JSONException when a key is missing, so a response without cut,
				// paid or process_id stops here before showCut.
				String state=jo.getString("state");
				cut = jo.getString("cut");
				Log.e("cut",cut);
				paid = jo.getString("paid");
				process_id = jo.getString("process_id");
				showCut();
			}
		});
	}
	public void shujuy() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try{
			params.put("order_sn", order_sn);
			params.put("pay_type", pay_type);
			params.put("vc_id", selectedId);
			// An untick sends state 0 plus the last response's cut, paid and process_id;
			// org.json's put drops a key whose value is null, so before any response those three
			// are left out.
			params.put("check_state",0);
			params.put("check_money",cut);
			params.put("ypaid",paid);
			params.put("process_id",process_id);
		}catch(Exception e){
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params, Constant.Server1.SCAN_CALCULATE, new BusinessResponse() {
			@Override
			public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
				if (jo == null) {
					return; // 网络失败
				}
				Log.e("jo",jo.toString());
				String state=jo.getString("state");
				cut = jo.getString("cut");
				Log.e("cut",cut);
				paid = jo.getString("paid");
				process_id = jo.getString("process_id");
				showCut();
			}
		});
	}

	private void showCut() {
		// The deduction is shown as a negative amount, with ".00" appended to a whole
		// number. For example, cut "20" displays "-20.00" and "5.50" displays "-5.50".
		cutTexts.put(selectedId, "-" + (cut.contains(".") ? cut : cut+".00"));
		// Redrawing makes getView pick up the new text from cutTexts for every visible row.
		notifyDataSetChanged();
	}

	/**
	 * Holds the row's two text fields, tick and deduction view.
	 */
	class ViewHolder {
		private TextView card_namexx;
		private TextView card_namexxy;
		private CheckImageView is_check;
		private TextView leftxx;
	}
}
