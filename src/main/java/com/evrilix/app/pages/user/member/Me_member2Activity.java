/*
 * Shows one card's details and its usage history for the card id passed in the launching Intent's
 * "id" extra. onCreate binds the views, reads the id and calls shuju, which sends two token
 * requests: one for card info and one for card usage. Both replies come back to OnMessageResponse
 * on this activity, which tells them apart by URL. The info reply fills the name, scope, dates and
 * remaining-count text, and the usage reply appends rows to data and rebinds the list. The footer
 * bar toggles a message panel, opens a settings screen, or finishes and returns to MainActivity
 * with a broadcast.
 */
package com.evrilix.app.pages.user.member;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.adapters.KaXiaoFeiAdapter;
import com.evrilix.app.application.Constant;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.tools.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Me_member2Activity extends BaseActivity implements View.OnClickListener, BusinessResponse {
	private TextView kaming;
	private TextView traded_datetime;
	private TextView available_times;
	private TextView used_times;
	private TextView end_datetime;
	private TextView start_datetime;
	private LinearLayout layout11;
	private LinearLayout huiyuanzhongxin;
	private LinearLayout xxxy;
	private LinearLayout xiaoxixx;
	private LinearLayout xiaoxidzf;
	private LinearLayout shouyesx;
	private ListView kalistView;
	/**
	 * Usage rows, one map per used_list entry; nothing on this screen clears it, so it only grows.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	protected PushData pushData;
	protected PushData pushData1;
	private TextView zhi;
	private String id;
	private TextView scope;
	/**
	 * Mirrors the xiaoxixx panel's visibility; it starts false to match the panel being hidden in
	 * onCreate, and each xxxy click flips both.
	 */
	boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_member3);
		// 标题栏返回键
		layout11 = (LinearLayout) findViewById(R.id.layout11);
		layout11.setOnClickListener(this);

		kaming = (TextView) findViewById(R.id.kaming);
		scope = (TextView) findViewById(R.id.scope);
		traded_datetime = (TextView) findViewById(R.id.traded_datetime);
		available_times = (TextView) findViewById(R.id.available_times);
		used_times = (TextView) findViewById(R.id.used_times);
		start_datetime = (TextView) findViewById(R.id.start_datetime);
		zhi = (TextView) findViewById(R.id.zhi);
		end_datetime = (TextView) findViewById(R.id.end_datetime);
		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		xiaoxidzf = (LinearLayout) findViewById(R.id.xiaoxidzf);
		xiaoxidzf.setOnClickListener(this);
		shouyesx = (LinearLayout) findViewById(R.id.shouyesx);
		shouyesx.setOnClickListener(this);
		huiyuanzhongxin = (LinearLayout) findViewById(R.id.huiyuanzhongxin);
		huiyuanzhongxin.setOnClickListener(this);
		kalistView = (ListView) findViewById(R.id.kalist);
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		// shuju must run after id is read, because both request bodies carry it.
		shuju();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout11:
			this.finish();
			break;
		case R.id.xxxy:
			if (flag == false) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.xiaoxidzf:
			Intent intent = new Intent(this, Me_setting2Activity.class);
			startActivity(intent);
			break;
		case R.id.shouyesx:
			huidaoshouye();
			break;
		case R.id.huiyuanzhongxin:
			huiyuanzhongxin();
			break;
		}
	}

	/**
	 * The two requests go out back to back, and each reply is handled on its own URL branch, which
	 * touches different views, so neither depends on the other arriving first.
	 */
	public void shuju() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("id", id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 卡详情
		pushData.httpClientSendWithToken(params, Constant.CARD_INFO, this);
		pushData1 = PushData.getInstance();
		JSONObject params1 = new JSONObject();
		try {
			params1.put("id", id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 卡消费记录
		pushData1.httpClientSendWithToken(params1, Constant.CARD_USED, this);

	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null reply is treated as a network failure; only a toast is shown and no view changes.
		if (jo == null) {
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			// 卡详情
			if (url.equals(Constant.CARD_INFO)) {
				Log.e("卡消费记录", jo.toString());
				String name = jo.getString("name");
				String scope = jo.getString("scope");
				String traded_datetime = jo.getString("traded_datetime");
				String available_times = jo.getString("available_times");
				String used_times = jo.getString("used_times");
				// The isNull checks turn a missing or JSON-null date into Java null, which the
				// test below treats the same as an empty string.
				String start_datetime = jo.isNull("start_datetime") ? null : jo.getString("start_datetime");
				String end_datetime = jo.isNull("end_datetime") ? null : jo.getString("end_datetime");
				jo.getString("id");
				// If either date is absent or empty, the card is shown as unlimited ("无期限") and
				// both date views are hidden; the dates are shown only when both are present.
				if (start_datetime == null || end_datetime == null || start_datetime.equals("")
						|| end_datetime.equals("")) {
					zhi.setText("无期限");
					this.used_times.setText("无期限");
					this.start_datetime.setVisibility(View.GONE);
					this.end_datetime.setVisibility(View.GONE);
				} else {
					this.start_datetime.setText(start_datetime);
					this.end_datetime.setText(end_datetime);
					this.used_times.setText(end_datetime);
				}
				// Remaining uses are available minus used, rounded half up to a whole number. For
				// example, "10" and "3.5" give 6.5, shown as "剩余7次". Double.valueOf throws
				// NumberFormatException if either field is not numeric.
				Double s = Double.valueOf(available_times) - Double.valueOf(used_times);
				String sc = s.toString();
				BigDecimal bd = new BigDecimal(sc);
				String xv = bd.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
				kaming.setText(name);
				this.scope.setText(scope);
				this.traded_datetime.setText(traded_datetime);
				this.available_times.setText("剩余" + xv + "次");
			} else
			// 卡消费记录
			if (url.equals(Constant.CARD_USED)) {
				// Rows are appended to the existing data, so another reply for this URL would add
				// to the rows already shown.
				JSONArray jsonArray = jo.getJSONArray("used_list");
				Log.e("jox", jsonArray.toString());
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String store_name = jsonObject.getString("store_name");
					String traded_datetime = jsonObject.getString("traded_datetime");
					Map<String, Object> map = new HashMap<String, Object>();
					// The store name goes under the key "amount" and the trade time under
					// "datetime"; these are the keys this screen hands to KaXiaoFeiAdapter.
					map.put("amount", store_name);
					map.put("datetime", traded_datetime);
					data.add(map);
					// A new adapter over the whole data list is set on each pass, so the one set
					// last shows every row.
					KaXiaoFeiAdapter adapter = new KaXiaoFeiAdapter(this, data);
					kalistView.setAdapter(adapter);
				}
			}
		}
	}

	/**
	 * 状态：
	 * 会员中心
	 */
	public void huiyuanzhongxin() {
		// Closes this screen, opens MainActivity and sends the custom broadcast with "index" 3.
		this.finish();
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		intent.putExtra("index", 3);
		this.sendBroadcast(intent);
	}

	/**
	 * 状态：
	 * 返回首页
	 */
	public void huidaoshouye() {
		// Same steps as huiyuanzhongxin, but the broadcast has no "index" extra, so a receiver
		// gets only "msg".
		this.finish();
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		this.sendBroadcast(intent);
	}
}
