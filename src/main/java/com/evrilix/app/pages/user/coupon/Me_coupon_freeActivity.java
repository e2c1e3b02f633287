/*
 * Shows two coupon lists, one of free coupons to claim and one of coupons bought with points, and
 * the user switches between them with two tabs. Picking a tab restyles both tabs and sends a list
 * request through PushData with this activity as the callback. OnMessageResponse tells replies
 * apart by url, appends parsed rows to data or data1 and redraws the adapter. Tapping a row copies
 * its id and batch into fields and then sends a claim or exchange request. The fields id, batch,
 * batch1, points and map are shared by the tap handlers and the reply parser.
 */
package com.evrilix.app.pages.user.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.adapters.DuiHuanAdapter;
import com.evrilix.app.adapters.MianFaiAdapter;
import com.evrilix.app.application.Constant;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.tools.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Me_coupon_freeActivity extends BaseActivity implements BusinessResponse, View.OnClickListener {
	protected PushData pushData;
	/**
	 * Replies are only ever appended to data and data1, and the adapters are then notified, so
	 * each reload path clears its list first.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> data1 = new ArrayList<Map<String, Object>>();
	private TextView dueihuan;
	private ListView mianfei;
	private ListView dueihuanlist;
	private MianFaiAdapter adapter;
	private DuiHuanAdapter adapter1;
	private LinearLayout mianfeilingqu;
	private LinearLayout jifendueihuan;
	private LinearLayout layout5;// 返回
	private Map<String, Object> map;
	private Map<String, Object> maps;
	private LinearLayout mianfeixain;
	private LinearLayout jifeixian;
	private TextView lingqu;
	/**
	 * Only read once in init, where it becomes the string "1" that is compared with the intent
	 * extra.
	 */
	private int i = 1;
	private LinearLayout xxxy;
	private LinearLayout xiaoxixx;
	private LinearLayout xiaoxidzf;
	private LinearLayout shouyesx;
	private LinearLayout huiyuanzhongxin;
	/**
	 * Both the parsing loops and the row taps write this field. Each tap sets it just before its
	 * request is built, so a value left by parsing never reaches a claim.
	 */
	private String id;
	private String batch;// 免费领取
	private String batch1;// 积分兑换
	private String points;// 积分
	private int positionS=0;// 免费领取列表中点击的位置
	/**
	 * map is reused by the parser, so the tapped row is held here separately for the FREE reply to
	 * mark as received.
	 */
	private Map<String, Object> claimedMap;// 免费领取列表中点击的那一行
	private View viewShop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_coupon_free);
		init();
	}

	public void init() {
		mianfeilingqu = (LinearLayout) findViewById(R.id.mianfeilingqu);
		mianfeilingqu.setOnClickListener(this);
		jifendueihuan = (LinearLayout) findViewById(R.id.jifendueihuan);
		jifendueihuan.setOnClickListener(this);
		mianfeixain = (LinearLayout) findViewById(R.id.mianfeixain);
		jifeixian = (LinearLayout) findViewById(R.id.jifeixian);
		lingqu = (TextView) findViewById(R.id.lingqu);
		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		xiaoxidzf = (LinearLayout) findViewById(R.id.xiaoxidzf);
		xiaoxidzf.setOnClickListener(this);
		shouyesx = (LinearLayout) findViewById(R.id.shouyesx);
		shouyesx.setOnClickListener(this);
		huiyuanzhongxin=(LinearLayout) findViewById(R.id.huiyuanzhongxin);
		huiyuanzhongxin.setOnClickListener(this);
		layout5 = (LinearLayout) findViewById(R.id.layout5);
		layout5.setOnClickListener(this);
		dueihuan = (TextView) findViewById(R.id.dueihuan);
		mianfei = (ListView) findViewById(R.id.mianfei);
		adapter = new MianFaiAdapter(this, data);
		mianfei.setAdapter(adapter);
		mianfei.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				positionS=position;
				data.get(position);
				map = data.get(position);
				claimedMap = map;
				// lingqu takes no arguments and reads id and batch from these fields, so they must
				// be assigned before it is called.
				id = (String) map.get("id");
				batch = (String) map.get("batch");
				lingqu();
			}
		});
		dueihuanlist = (ListView) findViewById(R.id.dueihuanlist);
		adapter1 = new DuiHuanAdapter(this, data1);
		dueihuanlist.setAdapter(adapter1);
		dueihuanlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				maps = data1.get(position);
				id = (String) maps.get("id");
				batch1 = (String) maps.get("batch");
				// The value read here already carries the display suffix added during parsing.
				// duihuan sends only id and batch1.
				points = (String) maps.get("points");
				duihuan();
			}
		});
		// The launching intent must carry an "xx" extra, because equals is called on it. "1" opens
		// the free-claim tab and any other value opens the points-exchange tab.
		String xx = getIntent().getStringExtra("xx");
		String ss = Integer.toString(i);
		if (xx.equals(ss)) {// 免费领取
			// Active tab gets orange text (ARGB 0xffff4a00) on white, and the other tab gets dark
			// grey text on light grey. mianfei and dueihuan repeat the same styling.
			lingqu.setTextColor(0xffff4a00);
			mianfeilingqu.setBackgroundColor(0xffffffff);
			dueihuan.setTextColor(0xff434343);
			jifendueihuan.setBackgroundColor(0xffeeeeee);
			mianfeixain.setVisibility(View.VISIBLE);
			mianfei.setVisibility(View.VISIBLE);
			jifeixian.setVisibility(View.GONE);
			dueihuanlist.setVisibility(View.GONE);
			shuju();
		} else {// 积分兑换
			dueihuan.setTextColor(0xffff4a00);
			jifendueihuan.setBackgroundColor(0xffffffff);
			lingqu.setTextColor(0xff434343);
			mianfeilingqu.setBackgroundColor(0xffeeeeee);
			jifeixian.setVisibility(View.VISIBLE);
			dueihuanlist.setVisibility(View.VISIBLE);
			mianfeixain.setVisibility(View.GONE);
			mianfei.setVisibility(View.GONE);
			shujux();
		}
	}

	/**
	 * Tracks whether xiaoxixx is shown. It starts false to match the GONE set in init, so the
	 * first tap on xxxy opens the panel and the next closes it.
	 */
	boolean flag = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xxxy:
			if (!flag) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.layout5:// 返回
			finish();
			break;
		case R.id.mianfeilingqu:// 免费领取
			// Without this clear, tapping the tab again would append a second copy of every row.
			data.clear();
			mianfei();
			break;
		case R.id.jifendueihuan:// 积分兑换
			data1.clear();
			dueihuan();
			break;
		case R.id.xiaoxidzf:
			startActivity(new Intent(this, Me_setting2Activity.class));
			break;
		case R.id.shouyesx:
			huidaoshouye();
			break;
		case R.id.huiyuanzhongxin:
			huiyuanzhongxin();
			break;
		}
	}

	public void mianfei() {// 免费领取
		lingqu.setTextColor(0xffff4a00);
		mianfeilingqu.setBackgroundColor(0xffffffff);
		dueihuan.setTextColor(0xff434343);
		jifendueihuan.setBackgroundColor(0xffeeeeee);
		mianfeixain.setVisibility(View.VISIBLE);
		mianfei.setVisibility(View.VISIBLE);
		jifeixian.setVisibility(View.GONE);
		dueihuanlist.setVisibility(View.GONE);
		shuju();
	}

	public void dueihuan() {// 积分兑换
		dueihuan.setTextColor(0xffff4a00);
		jifendueihuan.setBackgroundColor(0xffffffff);
		lingqu.setTextColor(0xff434343);
		mianfeilingqu.setBackgroundColor(0xffeeeeee);
		jifeixian.setVisibility(View.VISIBLE);
		dueihuanlist.setVisibility(View.VISIBLE);
		mianfeixain.setVisibility(View.GONE);
		mianfei.setVisibility(View.GONE);
		shujux();
	}

	public void shuju() {
		// Only the free-list request opens this dialog. Both list replies and a null reply hide
		// it.
		showProgressDialog("请稍后", "正在努力加载......");
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			// Only the one page given here is requested, and nothing in this activity asks for
			// another.
			params.put("pageNo", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The reply comes back to OnMessageResponse with Constant.FREE_LIST as its url.
		pushData.httpClientSendWithToken(params, Constant.FREE_LIST, this);
	}

	public void shujux() {
		pushData = PushData.getInstance();
		JSONObject params1 = new JSONObject();
		try {
			params1.put("pageNo", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params1, Constant.EXCHANGE_LIST, this);
	}

	public void lingqu() {
		pushData = PushData.getInstance();
		JSONObject params1 = new JSONObject();
		try {
			params1.put("id", id);
			params1.put("batch", batch);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The reply is handled in the Constant.FREE branch, which marks claimedMap on success.
		pushData.httpClientSendWithToken(params1, Constant.FREE, this);
	}

	public void duihuan() {
		pushData = PushData.getInstance();
		JSONObject params1 = new JSONObject();
		try {
			params1.put("id", id);
			params1.put("batch", batch1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The reply is handled in the Constant.EXCHANGE branch.
		pushData.httpClientSendWithToken(params1, Constant.EXCHANGE, this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null object is treated as a network failure, whichever of the four requests it
		// answers.
		if (jo == null) {
			hideProgressDialog();
			Toast.makeText(this, "网络连接失败，请检查网络设置", Toast.LENGTH_SHORT).show();
		} else {
			if (url.equals(Constant.FREE_LIST)) {
				// getJSONArray and getString throw JSONException when a key is absent. That
				// exception leaves this method before notifyDataSetChanged and hideProgressDialog
				// run.
				JSONArray jsonArray = jo.getJSONArray("coupon_list");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					// These loops overwrite the shared id and batch fields with the last row's
					// values, which is harmless because taps reassign them before sending.
					id = jsonObject.getString("id");
					String amount = jsonObject.getString("amount");
					String required_amount = jsonObject.getString("required_amount");
					String qishishijian = jsonObject.getString("start_datetime");
					batch = jsonObject.getString("batch");
					String jieshushijian = jsonObject.getString("end_datetime");
					String type = jsonObject.getString("type");
					String isReceived = jsonObject.getString("isReceived");
					map = new HashMap<String, Object>();
					map.put("id", id);
					map.put("required_amount", required_amount);
					map.put("amount", amount);
					map.put("start_datetime", qishishijian);
					map.put("end_datetime", jieshushijian);
					map.put("batch", batch);
					map.put("type", type);
					map.put("isReceived", isReceived);
					data.add(map);
				}
				adapter.notifyDataSetChanged();
				hideProgressDialog();
			} else if (url.equals(Constant.EXCHANGE_LIST)) {
				JSONArray jsonArray = jo.getJSONArray("coupon_list");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					id = jsonObject.getString("id");
					points = jsonObject.getString("points");
					String amount = jsonObject.getString("amount");
					batch1 = jsonObject.getString("batch");
					String condition = jsonObject.getString("condition");
					String qishishijian = jsonObject.getString("start_datetime");
					String type = jsonObject.getString("type");
					String jieshushijian = jsonObject.getString("end_datetime");
					String isReceived = jsonObject.getString("isReceived");
					maps = new HashMap<String, Object>();
					// Points are stored with the suffix for display, for example "50" becomes
					// "50积分".
					maps.put("points", points + "积分");
					maps.put("id", id);
					maps.put("amount", amount);
					maps.put("condition", condition);
					maps.put("start_datetime", qishishijian);
					maps.put("end_datetime", jieshushijian);
					maps.put("batch", batch1);
					maps.put("type", type);
					maps.put("isReceived", isReceived);
					data1.add(maps);
				}
				adapter1.notifyDataSetChanged();
				hideProgressDialog();
			} else if (url.equals(Constant.FREE)) {
				// A successful claim is shown by editing the local row and redrawing, without
				// refetching the list. claimedMap holds the row that was tapped for this claim.
				if (jo.getString("code").equals("200")) {
					Toast.makeText(this, "领取成功", Toast.LENGTH_SHORT).show();
					map = claimedMap;
					map.put("isReceived", "1");
					adapter.notifyDataSetChanged();
				} else if (jo.getString("code").equals("403")) {
					Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
				}
			} else if (url.equals(Constant.EXCHANGE)) {
				if (jo.getString("code").equals("200")) {
					Toast.makeText(this, "兑换成功", Toast.LENGTH_SHORT).show();
					// Unlike a free claim, a successful exchange changes no row in data1, and the
					// list is only redrawn.
					adapter1.notifyDataSetChanged();
				} else if (jo.getString("code").equals("403")) {
					Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
	/**
	 * Finishes this screen, starts MainActivity and then sends the broadcast. It differs from
	 * huidaoshouye only by the index extra of 3.
	 */
	public void huiyuanzhongxin(){//回到主页的会员中心
		this.finish();
		Intent intent_toHomepage = new Intent(this, MainActivity.class); 
		startActivity(intent_toHomepage);
		// 发送广播
        Intent intent=new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        intent.putExtra("index", 3);
        this.sendBroadcast(intent);
	}
	public void huidaoshouye(){//回到主页
		// Same steps as huiyuanzhongxin, but the broadcast carries no index extra.
		this.finish();
		Intent intent_toHomepage = new Intent(this, MainActivity.class); 
		startActivity(intent_toHomepage);
		// 发送广播
        Intent intent=new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        this.sendBroadcast(intent);
	}
}
