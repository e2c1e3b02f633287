/*
 * Shows the user's coupons in a ListView whose adapter is built over the shared data list, which
 * every loader clears and OnMessageResponse refills. onCreate wires the views and calls shuju(),
 * which sends a coupon request answered by OnMessageResponse and a second request whose reply only
 * sets the expiring-soon banner. The filter buttons in onClick clear data, restyle themselves,
 * then call a helper that sends the same request with a different type_id or time. Tapping a row
 * opens a detail activity chosen by the row's type_id, and returning from Me_coupon_freeActivity
 * reloads the list.
 */
package com.evrilix.app.pages.user.coupon;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.adapters.YouHuiQuanAdapter;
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

/**
 * Serves as the click listener for every registered layout and as the BusinessResponse callback
 * for each request sent to Constant.USABLE with this.
 */
public class Me_couponActivity extends BaseActivity implements View.OnClickListener,
		BusinessResponse {
	/**
	 * Set by shuju() and the six category helpers; pushData1 is set only by shujuxx(). All of them
	 * take it from PushData.getInstance().
	 */
	protected PushData pushData;
	protected PushData pushData1;

	private LinearLayout layout11, layout22, layout5, layout8, quanbufenlei,
			quanwang, mendianshangpin, tongyongshangpin, mendianfenlei,
			tongyongfenlei, mendiantongyong, xianshi, kaleibie, layout55,
			layout99, shouyesx, huiyuanzhongxin, xiaoxidzf, xiaoxixx, xxxy;

	private TextView quanbu_leixing, daoqishijian_, outdatetimeCountTV;
	private YouHuiQuanAdapter adapter;
	/**
	 * The adapter holds this same list object, so loaders change it in place (clear, addAll) and
	 * then call notifyDataSetChanged; assigning a new list here would leave the adapter showing
	 * the old one.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	/**
	 * Scratch map: in the row click it is the tapped row; in OnMessageResponse it ends up as the
	 * last row built.
	 */
	private Map<String, Object> map_store;
	private TextView condition1;
	/**
	 * Overwritten by each parsed row in OnMessageResponse and by each row click, so after a load
	 * id holds the last row's id.
	 */
	private String id, type_id;
	private String type_id1;
	private ListView xiagqimg;

	/**
	 * Strings compared with a row's type_id to pick the detail screen; they are strings because
	 * OnMessageResponse stores type_id via getString.
	 */
	private String s0 = "0";
	private String s1 = "1";
	private String s2 = "2";
	private String s3 = "3";
	private String s4 = "4";
	private String s5 = "5";

	/**
	 * flag records whether layout55 last showed xianshi; every category filter resets it to false
	 * so the next layout55 tap shows xianshi again. flagx does the same for xiaoxixx via xxxy.
	 */
	boolean flag = false;
	/**
	 * Sent to Me_coupon_freeActivity as a binary string in extra "xx": x = 1 gives "1", y = 2
	 * gives "10".
	 */
	int x = 1;
	int y = 2;
	boolean flagx = false;
	/**
	 * Length of coupon_list in the reply to the time = 1 request sent by shuju(), shown in
	 * outdatetimeCountTV.
	 */
	private int outdatetimeCountStr = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_coupon);
		layout11 = (LinearLayout) findViewById(R.id.layout11);
		layout11.setOnClickListener(this);

		layout5 = (LinearLayout) findViewById(R.id.layout5);
		layout5.setOnClickListener(this);
		layout8 = (LinearLayout) findViewById(R.id.layout8);
		layout8.setOnClickListener(this);

		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		// Hidden at start to match flagx = false; xxxy toggles it.
		xiaoxixx.setVisibility(View.GONE);

		quanbufenlei = (LinearLayout) findViewById(R.id.quanbufenlei);
		quanbufenlei.setOnClickListener(this);
		quanwang = (LinearLayout) findViewById(R.id.quanwang);
		quanwang.setOnClickListener(this);
		mendianshangpin = (LinearLayout) findViewById(R.id.mendianshangpin);
		mendianshangpin.setOnClickListener(this);
		mendianfenlei = (LinearLayout) findViewById(R.id.mendianfenlei);
		mendianfenlei.setOnClickListener(this);
		mendiantongyong = (LinearLayout) findViewById(R.id.mendiantongyong);
		mendiantongyong.setOnClickListener(this);
		tongyongshangpin = (LinearLayout) findViewById(R.id.tongyongshangpin);
		tongyongshangpin.setOnClickListener(this);
		tongyongfenlei = (LinearLayout) findViewById(R.id.tongyongfenlei);
		tongyongfenlei.setOnClickListener(this);
		xiaoxidzf = (LinearLayout) findViewById(R.id.xiaoxidzf);
		xiaoxidzf.setOnClickListener(this);

		shouyesx = (LinearLayout) findViewById(R.id.shouyesx);
		shouyesx.setOnClickListener(this);
		huiyuanzhongxin = (LinearLayout) findViewById(R.id.huiyuanzhongxin);
		huiyuanzhongxin.setOnClickListener(this);

		layout22 = (LinearLayout) findViewById(R.id.layout22);
		layout22.setOnClickListener(this);
		xianshi = (LinearLayout) findViewById(R.id.xianshi);
		kaleibie = (LinearLayout) findViewById(R.id.kaleibie);
		layout55 = (LinearLayout) findViewById(R.id.layout55);
		layout55.setOnClickListener(this);
		layout99 = (LinearLayout) findViewById(R.id.layout99);
		layout99.setOnClickListener(this);
		outdatetimeCountTV = (TextView) findViewById(R.id.outdatetimeCount);

		// Hidden at start to match flag = false.
		xianshi.setVisibility(View.GONE);

		xiagqimg = (ListView) findViewById(R.id.xiagqimg);
		adapter = new YouHuiQuanAdapter(Me_couponActivity.this, data);
		xiagqimg.setAdapter(adapter);
		daoqishijian_ = (TextView) findViewById(R.id.daoqishijian_);
		quanbu_leixing = (TextView) findViewById(R.id.quanbu_leixing);

		xiagqimg.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {

				data.get(position);

				// position indexes data directly, which holds because the adapter renders this
				// same list in order.
				map_store = data.get(position);

				id = (String) map_store.get("id");
				type_id1 = (String) map_store.get("type_id");

				// Every row built by OnMessageResponse carries a type_id string, so this
				// comparison sees a String. "0" opens details3, "1" details6, "2" details2, "3"
				// details5, "4" details4, "5" details1; any other value opens nothing.
				if (type_id1.equals(s0)) {
					Log.e("券类型为0", "券类型为0");

					Intent intent = new Intent(Me_couponActivity.this,
							Me_coupon_details3Activity.class);
					Bundle b = new Bundle();
					b.putString("id", id);
					intent.putExtras(b);
					startActivity(intent);

				} else if (type_id1.equals(s1)) {

					Log.e("券类型为1", "券类型为1");
					Intent intent = new Intent(Me_couponActivity.this,
							Me_coupon_details6Activity.class);
					Bundle b = new Bundle();
					b.putString("id", id);
					intent.putExtras(b);
					startActivity(intent);

				} else if (type_id1.equals(s2)) {

					Log.e("券类型为2", "券类型为2");
					Intent intent = new Intent(Me_couponActivity.this,
							Me_coupon_details2Activity.class);
					Bundle b = new Bundle();
					b.putString("id", id);
					intent.putExtras(b);
					startActivity(intent);

				} else if (type_id1.equals(s3)) {

					Log.e("券类型为3", "券类型为3");
					Intent intent = new Intent(Me_couponActivity.this,
							Me_coupon_details5Activity.class);
					Bundle b = new Bundle();
					b.putString("id", id);
					intent.putExtras(b);
					startActivity(intent);

				} else if (type_id1.equals(s4)) {

					Log.e("券类型为4", "券类型为4");
					Intent intent = new Intent(Me_couponActivity.this,
							Me_coupon_details4Activity.class);
					Bundle b = new Bundle();
					b.putString("id", id);
					intent.putExtras(b);
					startActivity(intent);

				} else if (type_id1.equals(s5)) {

					Log.e("券类型为5", "券类型为5");
					Intent intent = new Intent(Me_couponActivity.this,
							Me_coupon_details1Activity.class);
					Bundle b = new Bundle();
					b.putString("id", id);
					intent.putExtras(b);
					startActivity(intent);

				}

			}
		});
		condition1 = (TextView) findViewById(R.id.required_amount);

		// Initial load; the list stays empty until OnMessageResponse runs.
		shuju();

	}

	public void onClick(View v) {

		// Ids that were not given this listener, or that have no case, fall to default and do
		// nothing.
		switch (v.getId()) {

		case R.id.layout11:
			finish();
			break;

		case R.id.xxxy:
			if (flagx == false) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flagx = true;

			} else {
				xiaoxixx.setVisibility(View.GONE);
				flagx = false;
			}

			break;

		case R.id.layout22:
			// Highlights daoqishijian_ and loads the time = 1 list through shujuxx(); data is
			// cleared first so the reply is appended to an empty list.
			quanbu_leixing.setTextColor(0xFF686868);
			daoqishijian_.setTextColor(0xFFFF4B00);
			xianshi.setVisibility(View.GONE);
			layout22.setVisibility(View.GONE);
			data.clear();
			shujuxx();
			break;

		case R.id.layout5:
			Intent intent6 = new Intent(Me_couponActivity.this,
					Me_coupon_freeActivity.class);
			// The string form of x decides what the opened screen receives; the result comes back
			// through onActivityResult.
			String ss = Integer.toBinaryString(x);
			intent6.putExtra("xx", ss);

			// Request code 0 is not checked on return; onActivityResult reloads for any code.
			startActivityForResult(intent6, 0);
			break;

		case R.id.layout8:
			Intent intent8 = new Intent(Me_couponActivity.this,
					Me_coupon_freeActivity.class);
			String ss12 = Integer.toBinaryString(y);
			intent8.putExtra("xx", ss12);

			startActivityForResult(intent8, 0);
			break;

		case R.id.layout55:
			quanbu_leixing.setTextColor(0xFFFF4B00);
			daoqishijian_.setTextColor(0xFF686868);

			// Each tap swaps which of xianshi and layout22 is visible, then reloads the full list
			// through shuju(), which also refreshes the banner.
			if (flag == false) {
				xianshi.setVisibility(View.VISIBLE);
				layout22.setVisibility(View.GONE);
				flag = true;

			} else {
				layout22.setVisibility(View.VISIBLE);
				xianshi.setVisibility(View.GONE);
				flag = false;

			}
			data.clear();
			shuju();

			break;

		case R.id.layout99:
			data.clear();
			quanbu_leixing.setTextColor(0xFF686868);
			daoqishijian_.setTextColor(0xFFFF4B00);
			layout22.setVisibility(View.GONE);
			xianshi.setVisibility(View.GONE);
			shujuxx();
			break;

		case R.id.xiaoxidzf:
			startActivity(new Intent(Me_couponActivity.this,
					Me_setting2Activity.class));
			break;

		case R.id.shouyesx:

			huidaoshouye();

			break;

		case R.id.huiyuanzhongxin:

			huiyuanzhongxin();
			break;

		case R.id.quanbufenlei:
			// Category filter pattern shared by the cases below: clear data, hide layout22, give
			// this button corners_bg11 and the other six corners_bg3, hide xianshi, reset flag,
			// then send the request for this category.
			data.clear();
			layout22.setVisibility(View.GONE);
			quanbufenlei.setBackgroundResource(R.drawable.corners_bg11);
			quanwang.setBackgroundResource(R.drawable.corners_bg3);
			mendianshangpin.setBackgroundResource(R.drawable.corners_bg3);
			mendianfenlei.setBackgroundResource(R.drawable.corners_bg3);
			mendiantongyong.setBackgroundResource(R.drawable.corners_bg3);
			tongyongshangpin.setBackgroundResource(R.drawable.corners_bg3);
			tongyongfenlei.setBackgroundResource(R.drawable.corners_bg3);
			xianshi.setVisibility(View.GONE);
			flag = false;

			shuju();
			break;

		// Same steps as quanbufenlei, but loads only type_id 0 through quanwang().
		case R.id.quanwang:
			data.clear();
			layout22.setVisibility(View.GONE);
			quanwang.setBackgroundResource(R.drawable.corners_bg11);
			quanbufenlei.setBackgroundResource(R.drawable.corners_bg3);
			mendianshangpin.setBackgroundResource(R.drawable.corners_bg3);
			mendianfenlei.setBackgroundResource(R.drawable.corners_bg3);
			mendiantongyong.setBackgroundResource(R.drawable.corners_bg3);
			tongyongshangpin.setBackgroundResource(R.drawable.corners_bg3);
			tongyongfenlei.setBackgroundResource(R.drawable.corners_bg3);

			xianshi.setVisibility(View.GONE);
			flag = false;

			quanwang();
			break;

		// Loads type_id 1 through mendianshangpin().
		case R.id.mendianshangpin:
			data.clear();
			layout22.setVisibility(View.GONE);
			mendianshangpin.setBackgroundResource(R.drawable.corners_bg11);
			quanbufenlei.setBackgroundResource(R.drawable.corners_bg3);
			quanwang.setBackgroundResource(R.drawable.corners_bg3);
			mendianfenlei.setBackgroundResource(R.drawable.corners_bg3);
			mendiantongyong.setBackgroundResource(R.drawable.corners_bg3);
			tongyongshangpin.setBackgroundResource(R.drawable.corners_bg3);
			tongyongfenlei.setBackgroundResource(R.drawable.corners_bg3);
			xianshi.setVisibility(View.GONE);
			flag = false;

			mendianshangpin();
			break;

		// Loads type_id 2 through mendianfenlei().
		case R.id.mendianfenlei:
			data.clear();
			layout22.setVisibility(View.GONE);
			mendianfenlei.setBackgroundResource(R.drawable.corners_bg11);
			quanbufenlei.setBackgroundResource(R.drawable.corners_bg3);
			quanwang.setBackgroundResource(R.drawable.corners_bg3);
			mendianshangpin.setBackgroundResource(R.drawable.corners_bg3);
			mendiantongyong.setBackgroundResource(R.drawable.corners_bg3);
			tongyongshangpin.setBackgroundResource(R.drawable.corners_bg3);
			tongyongfenlei.setBackgroundResource(R.drawable.corners_bg3);
			xianshi.setVisibility(View.GONE);
			flag = false;

			mendianfenlei();
			break;

		// Loads type_id 3 through mendiantongyong().
		case R.id.mendiantongyong:
			data.clear();
			layout22.setVisibility(View.GONE);
			mendiantongyong.setBackgroundResource(R.drawable.corners_bg11);
			quanbufenlei.setBackgroundResource(R.drawable.corners_bg3);
			quanwang.setBackgroundResource(R.drawable.corners_bg3);
			mendianshangpin.setBackgroundResource(R.drawable.corners_bg3);
			mendianfenlei.setBackgroundResource(R.drawable.corners_bg3);
			tongyongshangpin.setBackgroundResource(R.drawable.corners_bg3);
			tongyongfenlei.setBackgroundResource(R.drawable.corners_bg3);
			xianshi.setVisibility(View.GONE);
			flag = false;

			mendiantongyong();
			break;

		// Loads type_id 4 through tongyongshangpin().
		case R.id.tongyongshangpin:
			data.clear();

			layout22.setVisibility(View.GONE);
			tongyongshangpin.setBackgroundResource(R.drawable.corners_bg11);
			quanbufenlei.setBackgroundResource(R.drawable.corners_bg3);
			quanwang.setBackgroundResource(R.drawable.corners_bg3);
			mendianshangpin.setBackgroundResource(R.drawable.corners_bg3);
			mendianfenlei.setBackgroundResource(R.drawable.corners_bg3);
			mendiantongyong.setBackgroundResource(R.drawable.corners_bg3);
			tongyongfenlei.setBackgroundResource(R.drawable.corners_bg3);
			xianshi.setVisibility(View.GONE);
			flag = false;

			tongyongshangpin();
			break;

		// Loads type_id 5 through tongyongfenlei().
		case R.id.tongyongfenlei:
			data.clear();
			layout22.setVisibility(View.GONE);
			tongyongfenlei.setBackgroundResource(R.drawable.corners_bg11);
			quanbufenlei.setBackgroundResource(R.drawable.corners_bg3);
			quanwang.setBackgroundResource(R.drawable.corners_bg3);
			mendianshangpin.setBackgroundResource(R.drawable.corners_bg3);
			mendianfenlei.setBackgroundResource(R.drawable.corners_bg3);
			mendiantongyong.setBackgroundResource(R.drawable.corners_bg3);
			tongyongshangpin.setBackgroundResource(R.drawable.corners_bg3);
			xianshi.setVisibility(View.GONE);
			flag = false;

			tongyongfenlei();
			break;

		default:
			break;
		}

	}

	/**
	 * Sends two requests. The first, to USABLE with time 0, fills the list through
	 * OnMessageResponse, which also hides the progress dialog. The second, to USABLEANDROID with
	 * time 1, is answered by the anonymous callback below and only updates the banner count.
	 */
	public void shuju() {
		showProgressDialog("请稍后", "正在努力加载......");

		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();

		try {
			// type_id -1 with time 0; the category helpers send the same time with type_id 0 to 5
			// instead.
			params.put("type_id", -1);
			params.put("time", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		pushData.httpClientSendWithToken(params, Constant.USABLE, this);

		JSONObject param = new JSONObject();

		try {
			param.put("type_id", -1);
			param.put("time", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		pushData.httpClientSendWithToken(param, Constant.USABLEANDROID,
				new BusinessResponse() {

					@Override
					public void OnMessageResponse(String url, JSONObject jo)
							throws JSONException {
						// A null reply leaves the banner unchanged; for a coupon_list of 3 entries
						// the banner reads with the number 3. A reply without coupon_list throws
						// JSONException from getJSONArray.
						if (jo != null) {
							JSONArray jsonArray = jo
									.getJSONArray("coupon_list");
							outdatetimeCountStr = jsonArray.length();
							outdatetimeCountTV.setText("您还有"
									+ outdatetimeCountStr + "张优惠券即将到期！");

						}
					}
				});

	}

	/**
	 * Same request body as the banner request in shuju() (type_id -1, time 1), but sent to USABLE
	 * with this as callback, so the reply fills the list instead of only being counted.
	 */
	public void shujuxx() {
		showProgressDialog("请稍后", "正在努力加载......");

		pushData1 = PushData.getInstance();
		JSONObject params1 = new JSONObject();

		try {
			params1.put("type_id", -1);
			params1.put("time", 1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		pushData1.httpClientSendWithToken(params1, Constant.USABLE, this);

	}

	/**
	 * Shared callback for every USABLE request. url is not checked, so any reply is appended to
	 * whatever data holds; callers clear data before sending.
	 */
	public void OnMessageResponse(String url, JSONObject jo)
			throws JSONException {

		if (jo != null) {
			// A response without coupon_list, or a row missing any key read below, throws
			// JSONException. Rows are only added to data once all of them have been read, and
			// the adapter is refreshed and the dialog hidden either way.
			List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
			try {
				JSONArray jsonArray = jo.getJSONArray("coupon_list");
				Log.e("jo", jsonArray.toString());
				// Each JSON entry becomes one map with the seven keys the adapter and the row
				// click read.
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					id = jsonObject.getString("id");
					String amount = jsonObject.getString("amount");
					String required_amount = jsonObject
							.getString("required_amount");
					String start_datetime = jsonObject
							.getString("start_datetime");
					String end_datetime = jsonObject.getString("end_datetime");
					type_id = jsonObject.getString("type_id");
					String type = jsonObject.getString("type");

					map_store = new HashMap<String, Object>();
					map_store.put("id", id);
					// Prefixes the currency sign to the raw amount, so "20" is stored as "￥20".
					map_store.put("amount", "￥" + amount);
					map_store.put("required_amount", required_amount);
					map_store.put("start_datetime", start_datetime);
					map_store.put("end_datetime", end_datetime);
					map_store.put("type_id", type_id);
					map_store.put("type", type);

					rows.add(map_store);

				}
				// Appends rather than replaces; with data cleared beforehand this yields exactly
				// this reply's rows.
				data.addAll(rows);
			} finally {
				adapter.notifyDataSetChanged();
				hideProgressDialog();
			}
		} else {
			// A null reply is treated as a network failure: the dialog is closed and a toast
			// shown, and data stays as the caller left it.
			hideProgressDialog();
			Toast.makeText(Me_couponActivity.this, "连接网络失败，请检查网络",
					Toast.LENGTH_SHORT).show();
		}

	}

	// 点击全网
	public void quanwang() {
		// The six category helpers build the same body and differ only in type_id (0 to 5); none
		// clears data or shows the dialog, since onClick clears data before calling them.
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();

		try {
			params.put("type_id", 0);
			params.put("time", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		pushData.httpClientSendWithToken(params, Constant.USABLE, this);

	}

	// 点击门店商品
	public void mendianshangpin() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();

		try {
			params.put("type_id", 1);
			params.put("time", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		pushData.httpClientSendWithToken(params, Constant.USABLE, this);

	}

	// 点击门店分类
	public void mendianfenlei() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();

		try {
			params.put("type_id", 2);
			params.put("time", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		pushData.httpClientSendWithToken(params, Constant.USABLE, this);

	}

	// 点击门店通用
	public void mendiantongyong() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();

		try {
			params.put("type_id", 3);
			params.put("time", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		pushData.httpClientSendWithToken(params, Constant.USABLE, this);

	}

	// 点击通用商品
	public void tongyongshangpin() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();

		try {
			params.put("type_id", 4);
			params.put("time", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		pushData.httpClientSendWithToken(params, Constant.USABLE, this);

	}

	// 点击通用分类
	public void tongyongfenlei() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();

		try {
			params.put("type_id", 5);
			params.put("time", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		pushData.httpClientSendWithToken(params, Constant.USABLE, this);

	}

	// 回到会员中心
	public void huiyuanzhongxin() {
		// Finishes this screen, starts MainActivity, then broadcasts MY_BROADCAST with index 3;
		// huidaoshouye sends the same broadcast without index.
		finish();
		Intent intent_toHomepage = new Intent(Me_couponActivity.this,
				MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		intent.putExtra("index", 3);
		sendBroadcast(intent);
	}

	// 回到首页
	public void huidaoshouye() {
		// Same as huiyuanzhongxin but the broadcast carries no index extra.
		finish();

		Intent intent_toHomepage = new Intent(Me_couponActivity.this,
				MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);

	}

	/**
	 * Reloads for any request or result code. The parameter named data shadows the field, so the
	 * field must be reached as this.data.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		this.data.clear();
		shuju();
	}

}
