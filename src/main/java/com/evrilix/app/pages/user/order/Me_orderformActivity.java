/*
 * Shows the user's orders in a pull-down list, filtered by one of four status tabs, and loads them
 * from the server one page at a time. The status string and page number are shared fields that
 * getList sends. onResume, a tab click and a pull-down refresh each start again at page 1 with a
 * new list and adapter, while loading more only raises the page. OnMessageResponse turns the JSON
 * reply into Order and Goods objects and appends them to the current list, then hides the footer
 * once the server's total is reached. The other buttons open the settings screen or go back to
 * MainActivity with a broadcast.
 */
package com.evrilix.app.pages.user.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.adapters.MyOrderAdapter;
import com.evrilix.app.application.Constant;
import com.evrilix.app.beans.Goods;
import com.evrilix.app.beans.Order;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.widget.PullDownView;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单界面
 * 
 */
public class Me_orderformActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {

	// 下拉刷新组件
	private PullDownView myOrder;
	/**
	 * Replaced rather than cleared on every reset, always together with data, so that
	 * OnMessageResponse appends to the same list the shown adapter holds.
	 */
	MyOrderAdapter adapter;

	private ImageView goback;

	private LinearLayout all;
	private LinearLayout pay;
	private LinearLayout serve;
	private LinearLayout comment;

	private TextView underline_all;
	private TextView underline_pay;
	private TextView underline_serve;
	private TextView underline_comment;
	private LinearLayout shouyesx;
	private LinearLayout xxxy;
	private LinearLayout xiaoxixx;
	private LinearLayout xiaoxidzf;
	private LinearLayout huiyuanzhongxin;

	/**
	 * One-based page sent as "pageNo". onMore raises it before the request, and a failed request
	 * takes it back by one.
	 */
	private int pageNumber = 1;
	/**
	 * Status filter sent to the server. The tab clicks set "0" (all), "1" (pay), "2" (serve) and
	 * "3" (comment).
	 */
	private String staus = "0";

	protected PushData pushData;

	private List<Order> data = new ArrayList<Order>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_order);
		// Must be set before onResume runs, because onResume sends the first request through it.
		pushData = PushData.getInstance();
		init();
	}

	private void init() {

		this.goback = (ImageView) this.findViewById(R.id.goback);
		this.goback.setOnClickListener(this);

		this.myOrder = (PullDownView) this.findViewById(R.id.myOrder);
		this.adapter = new MyOrderAdapter(this, data);
		this.myOrder.getListView().setAdapter(adapter);
		this.xxxy = (LinearLayout) this.findViewById(R.id.xxxy);
		this.xxxy.setOnClickListener(this);
		this.xiaoxixx = (LinearLayout) this.findViewById(R.id.xiaoxixx);
		// The panel starts hidden, and each click on xxxy toggles it. flagx records its current
		// state.
		this.xiaoxixx.setVisibility(View.GONE);
		this.xiaoxidzf = (LinearLayout) this.findViewById(R.id.xiaoxidzf);
		this.xiaoxidzf.setOnClickListener(this);
		this.shouyesx = (LinearLayout) this.findViewById(R.id.shouyesx);
		this.shouyesx.setOnClickListener(this);
		this.huiyuanzhongxin = (LinearLayout) this
				.findViewById(R.id.huiyuanzhongxin);
		this.huiyuanzhongxin.setOnClickListener(this);

		this.myOrder.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			@Override
			public void onRefresh() {
				// Does the same reset as onResume, so a pull-down always reloads page 1 into an
				// empty list.
				pageNumber = 1;
				myOrder.setShowFooter();
				data = new ArrayList<Order>();
				adapter = new MyOrderAdapter(Me_orderformActivity.this, data);
				myOrder.getListView().setAdapter(adapter);
				getList();
			}

			@Override
			public void onMore() {
				// Loads the next page into the existing list. If the request fails, the number is
				// taken back in OnMessageResponse.
				pageNumber++;
				getList();
			}
		});

		this.all = (LinearLayout) this.findViewById(R.id.all);
		this.underline_all = (TextView) this.findViewById(R.id.underline_all);
		this.all.setOnClickListener(this);
		// The All underline is lit before the status is read, so a status other than 0–3 leaves
		// All highlighted while the server is still asked for that status.
		this.underline_all.setBackgroundColor(Color.parseColor("#fe4a00"));

		this.pay = (LinearLayout) this.findViewById(R.id.pay);
		this.pay.setOnClickListener(this);
		this.underline_pay = (TextView) this.findViewById(R.id.underline_pay);

		this.serve = (LinearLayout) this.findViewById(R.id.serve);
		this.serve.setOnClickListener(this);
		this.underline_serve = (TextView) this.findViewById(R.id.underline_serve);

		this.comment = (LinearLayout) this.findViewById(R.id.comment);
		this.comment.setOnClickListener(this);
		this.underline_comment = (TextView) this
				.findViewById(R.id.underline_comment);

		// The caller must pass a "staus" extra. This only picks the highlighted tab, and the list
		// itself is loaded in onResume.
		staus = getIntent().getStringExtra("staus");
		if (staus.equals("0")) {
			all();
		} else if (staus.equals("1")) {
			pay();
		} else if (staus.equals("2")) {
			serve();
		} else if (staus.equals("3")) {
			comment();
		}
	}

	@Override
	protected void onResume() {
		// The first load also happens here, because init() only highlights a tab. A new list and
		// adapter are made so the response appends to an empty list. pageNumber restarts at 1.
		pageNumber = 1;
		myOrder.setShowFooter();
		data = new ArrayList<Order>();
		adapter = new MyOrderAdapter(this, data);
		myOrder.getListView().setAdapter(adapter);
		getList();
		super.onResume();
	}

	/**
	 * True while the xiaoxixx panel is visible.
	 */
	boolean flagx = false;

	/**
	 * 我的订单列表
	 */
	public void getList() {
		// Shown for every request. OnMessageResponse hides it on both its failure and success
		// paths.
		showProgressDialog("请稍后", "正在努力加载......");
		JSONObject param = new JSONObject();
		try {
			// Both values are sent as strings, so page 2 goes out as "2".
			param.put("status", staus);
			param.put("pageNo", pageNumber + "");
			Log.e("TAG", "状态" + staus + "页码" + pageNumber);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply arrives in OnMessageResponse, with Constant.LIST as its url.
		pushData.httpClientSendWithToken1(param, Constant.LIST, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xxxy:
			if (flagx == false) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flagx = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flagx = false;
			}
			break;
		case R.id.goback:
			finish();
			break;
		case R.id.all:
			// Each tab case highlights its underline, swaps in an empty list and adapter, and sets
			// staus and page 1. It does all this before getList, because getList reads staus and
			// pageNumber when it builds the request.
			all();
			data = new ArrayList<Order>();
			adapter = new MyOrderAdapter(this, data);
			myOrder.getListView().setAdapter(adapter);
			staus = "0";
			pageNumber = 1;
			myOrder.setShowFooter();
			getList();
			break;
		case R.id.pay:
			pay();
			data = new ArrayList<Order>();
			adapter = new MyOrderAdapter(this, data);
			myOrder.getListView().setAdapter(adapter);
			staus = "1";
			pageNumber = 1;
			myOrder.setShowFooter();
			getList();
			break;
		case R.id.serve:
			serve();
			data = new ArrayList<Order>();
			adapter = new MyOrderAdapter(this, data);
			myOrder.getListView().setAdapter(adapter);
			staus = "2";
			pageNumber = 1;
			myOrder.setShowFooter();
			getList();
			break;
		case R.id.comment:
			comment();
			data = new ArrayList<Order>();
			adapter = new MyOrderAdapter(this, data);
			myOrder.getListView().setAdapter(adapter);
			staus = "3";
			pageNumber = 1;
			myOrder.setShowFooter();
			getList();
			break;
		case R.id.xiaoxidzf:
			// Only opens the settings screen, and this activity stays on the back stack.
			startActivity(new Intent(this, Me_setting2Activity.class));
			break;
		case R.id.shouyesx:
			huidaoshouye();
			break;
		case R.id.huiyuanzhongxin:
			huiyuanzhongxin();
			break;
		default:
			break;
		}
	}

	/**
	 * 回到会员中心
	 */
	public void huiyuanzhongxin() {
		// Closes this screen, starts MainActivity and sends a broadcast with index 3. huidaoshouye
		// sends the same broadcast without an index.
		this.finish();
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		intent.putExtra("index", 3);
		sendBroadcast(intent);
	}

	/**
	 * 回到首页
	 */
	public void huidaoshouye() {
		this.finish();
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}

	/**
	 * 全部订单选项卡
	 */
	public void all() {
		// The four tab methods only recolour the underlines. Each lights its own underline orange
		// and sets the other three to white, and loading is left to the caller.
		underline_all.setBackgroundColor(Color.parseColor("#fe4a00"));
		underline_pay.setBackgroundColor(Color.parseColor("#ffffff"));
		underline_serve.setBackgroundColor(Color.parseColor("#ffffff"));
		underline_comment.setBackgroundColor(Color.parseColor("#ffffff"));
	}

	/**
	 * 待付款订单选项卡
	 */
	public void pay() {
		underline_all.setBackgroundColor(Color.parseColor("#ffffff"));
		underline_pay.setBackgroundColor(Color.parseColor("#fe4a00"));
		underline_serve.setBackgroundColor(Color.parseColor("#ffffff"));
		underline_comment.setBackgroundColor(Color.parseColor("#ffffff"));
	}

	/**
	 * 待服务订单选项卡
	 */
	public void serve() {
		underline_all.setBackgroundColor(Color.parseColor("#ffffff"));
		underline_pay.setBackgroundColor(Color.parseColor("#ffffff"));
		underline_serve.setBackgroundColor(Color.parseColor("#fe4a00"));
		underline_comment.setBackgroundColor(Color.parseColor("#ffffff"));
	}

	/**
	 * 待评价订单选项卡
	 */
	public void comment() {
		underline_all.setBackgroundColor(Color.parseColor("#ffffff"));
		underline_pay.setBackgroundColor(Color.parseColor("#ffffff"));
		underline_serve.setBackgroundColor(Color.parseColor("#ffffff"));
		underline_comment.setBackgroundColor(Color.parseColor("#fe4a00"));
	}

	/**
	 * Handles the reply to getList. It parses the order array, appends the orders to data,
	 * refreshes the adapter and settles the pull-down view.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null object stands for a failed request. The dialog is hidden, the pull-down states
		// are completed and a raised page number is taken back.
		if (jo == null) {
			hideProgressDialog();
			myOrder.RefreshComplete();
			myOrder.notifyDidMore();
			if (pageNumber > 1) {
				pageNumber--;
			}
			Toast.makeText(this, "网络错误！", Toast.LENGTH_SHORT).show();
			return;
		} else {
			Log.e("jo", jo.toString());
			// "total" is read before the url is checked, so every non-null reply must carry it.
			// Otherwise getString throws a JSONException out of this method before the dialog is
			// hidden.
			String total = jo.getString("total");
			if (url.equals(Constant.LIST)) {
				JSONArray jsonArray = jo.getJSONArray("order_list");
				// Each order is read field by field with getString, so a missing key throws and
				// stops the parse partway. Orders already appended stay in data.
				for (int i = 0; i < jsonArray.length(); i++) {
					Log.e("jo.size()", "" + i);
					Order order = new Order();
					order.setOrder_id(jsonArray.getJSONObject(i).getString(
							"order_id"));
					order.setRefund_state(jsonArray.getJSONObject(i).getString(
							"refund_state"));
					order.setType(jsonArray.getJSONObject(i).getString("type"));
					order.setPayment_state(jsonArray.getJSONObject(i)
							.getString("payment_state"));
					order.setOrder_state(jsonArray.getJSONObject(i).getString(
							"order_state"));
					order.setStore_id(jsonArray.getJSONObject(i).getString(
							"store_id"));
					order.setDatetime(jsonArray.getJSONObject(i).getString(
							"datetime"));
					order.setStore_address(jsonArray.getJSONObject(i).getString(
							"store_address"));
					order.setVerify_code(jsonArray.getJSONObject(i).getString(
							"verify_code"));
					order.setStore_name(jsonArray.getJSONObject(i).getString(
							"store_name"));
					order.setDescription(jsonArray.getJSONObject(i).getString(
							"description"));
					order.setCard_scope(jsonArray.getJSONObject(i).getString(
							"card_scope"));
					order.setBatch(jsonArray.getJSONObject(i).getString("batch"));
					order.setCard_type(jsonArray.getJSONObject(i).getString(
							"card_type"));
					order.setCard_id(jsonArray.getJSONObject(i).getString(
							"card_id"));
					ArrayList<Goods> goodsList = new ArrayList<Goods>();
					// The goods_list array is looked up again for each field of each item. Each
					// Goods is built from strings just like its order.
					for (int j = 0; j < jsonArray.getJSONObject(i).getJSONArray(
							"goods_list").length(); j++) {
						Goods goods = new Goods();
						goods.setCategory_id(jsonArray.getJSONObject(i)
								.getJSONArray("goods_list").getJSONObject(j)
								.getString("category_id"));
						goods.setGoods_name(jsonArray.getJSONObject(i)
								.getJSONArray("goods_list").getJSONObject(j)
								.getString("goods_name"));
						goods.setGoods_id(jsonArray.getJSONObject(i)
								.getJSONArray("goods_list").getJSONObject(j)
								.getString("goods_id"));
						goods.setCount(jsonArray.getJSONObject(i)
								.getJSONArray("goods_list").getJSONObject(j)
								.getString("count"));
						goods.setGoods_pic(jsonArray.getJSONObject(i)
								.getJSONArray("goods_list").getJSONObject(j)
								.getString("goods_pic"));
						goods.setPrice(jsonArray.getJSONObject(i)
								.getJSONArray("goods_list").getJSONObject(j)
								.getString("price"));
						goods.setService_price(jsonArray.getJSONObject(i)
								.getJSONArray("goods_list").getJSONObject(j)
								.getString("service_price"));
						goodsList.add(goods);
					}
					order.setGoods_list(goodsList);
					// Rows are appended rather than replaced, so page 2 follows page 1 in the
					// list. Resets happen only by swapping in a new list before the request.
					data.add(order);
				}
				adapter.notifyDataSetChanged();
				myOrder.RefreshComplete();
				myOrder.notifyDidMore();
				// For example, with total "25" and pages of 10, data holds 10 and then 20 rows, so
				// the footer stays. After the third page brings it to 25, the footer is hidden and
				// no more loads are offered. A non-numeric total makes parseInt throw.
				if (data.size() >= Integer.parseInt(total)) {
					myOrder.setHideFooter();
				}
			} else {
				// A reply for any other url only ends the refresh state and adds no rows.
				Log.e("TAG", "!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
				myOrder.RefreshComplete();
			}
			// The dialog is hidden only after the parse, so it stays up while the rows are built.
			hideProgressDialog();
		}
	}
}
