/*
 * Shows a paged, pull-to-refresh list of collected goods fetched from the server, filtered by a
 * time status chosen through four tabs. Each tab click or pull-down refresh sets pageNumber to 1,
 * swaps in a new empty list and adapter, and calls getList, which sends status and pageNumber.
 * OnMessageResponse then parses the reply into data, replacing the list for page 1 and appending
 * for later pages. Pulling up increments pageNumber to fetch the next page, and the footer is
 * hidden once data reaches the server's total. A clear request posts to the cancel endpoint, and
 * its reply empties the list and resets the filter to all.
 */
package com.evrilix.app.pages.trolley;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.adapters.GoodsCollectionAdapter;
import com.evrilix.app.application.Constant;
import com.evrilix.app.beans.GoodsCollection;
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

public class ShoppingTrolleyCollectionActivity extends BaseActivity implements
		android.view.View.OnClickListener, BusinessResponse {

	private ImageView goback;
	private PullDownView collectionList;
	private TextView empty;
	private TextView all;
	private TextView three;
	private TextView seven;
	private TextView month;
	private LinearLayout xxxy;
	private LinearLayout shouyesx;
	private LinearLayout huiyuanzhongxin;
	private LinearLayout xiaoxixx;
	private LinearLayout xiaoxidzf;
	/**
	 * Backing list for the adapter; it is replaced rather than cleared on each reset, so a new
	 * adapter must be built over every new list.
	 */
	private List<GoodsCollection> data = new ArrayList<GoodsCollection>();
	private GoodsCollectionAdapter adapter;
	protected PushData pushData;
	/**
	 * Tracks whether xiaoxixx is shown; it starts false to match init hiding that layout, and each
	 * click on xxxy flips it.
	 */
	boolean flagx = false;
	/**
	 * One-based page sent as pageNo; while it is 1, the next reply replaces the list instead of
	 * appending to it.
	 */
	private int pageNumber = 1;// 分页
	/**
	 * Sent as "time"; the all, three, seven and month tabs set it to "0", "1", "2" and "3".
	 */
	private String status = "0";// 收藏时间筛选

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shoppingtrolleycollection);
		init();
		// status already holds "0" from its initializer, so this first request matches the tab
		// that all() then marks as selected.
		getList();
		all();
	}

	private void init() {
		pushData = PushData.getInstance();
		goback = (ImageView) this.findViewById(R.id.goback);
		collectionList = (PullDownView) findViewById(R.id.collectionList);
		empty = (TextView) this.findViewById(R.id.empty);
		// This adapter is bound to the current data list; onRefresh, the tab handlers and
		// OnMessageResponse replace both together.
		adapter = new GoodsCollectionAdapter(this, data);
		collectionList.getListView().setAdapter(adapter);

		all = (TextView) this.findViewById(R.id.all);
		three = (TextView) this.findViewById(R.id.three);
		seven = (TextView) this.findViewById(R.id.seven);
		month = (TextView) this.findViewById(R.id.month);

		goback.setOnClickListener(this);
		empty.setOnClickListener(this);
		all.setOnClickListener(this);
		three.setOnClickListener(this);
		seven.setOnClickListener(this);
		month.setOnClickListener(this);

		xxxy = (LinearLayout) this.findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) this.findViewById(R.id.xiaoxixx);
		// Hidden at start so that the first click on xxxy, with flagx false, shows it.
		xiaoxixx.setVisibility(View.GONE);
		xiaoxidzf = (LinearLayout) this.findViewById(R.id.xiaoxidzf);
		xiaoxidzf.setOnClickListener(this);
		shouyesx = (LinearLayout) this.findViewById(R.id.shouyesx);
		shouyesx.setOnClickListener(this);
		huiyuanzhongxin = (LinearLayout) this.findViewById(R.id.huiyuanzhongxin);
		huiyuanzhongxin.setOnClickListener(this);
		collectionList
				.setOnPullDownListener(new PullDownView.OnPullDownListener() {

					@Override
					public void onRefresh() {
						// Refresh restarts at page 1 and shows the footer again, which an earlier
						// full list may have hidden.
						pageNumber = 1;
						collectionList.setShowFooter();
						data = new ArrayList<GoodsCollection>();
						adapter = new GoodsCollectionAdapter(
								ShoppingTrolleyCollectionActivity.this, data);
						collectionList
								.getListView()
								.setAdapter(
										ShoppingTrolleyCollectionActivity.this.adapter);
						getList();
					}

					@Override
					public void onMore() {
						// Because pageNumber is now above 1, the reply is appended. Example: with
						// total 25 and 10 items per reply, page 2 brings data to 20 and page 3 to
						// 25, which hides the footer.
						pageNumber++;
						getList();
					}
				});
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
			this.finish();
			break;
		// The four tab cases follow one pattern: restyle the tabs, set status, restart at page 1
		// with a fresh list and adapter, show the footer, then fetch.
		case R.id.all:
			all();
			status = "0";
			pageNumber = 1;
			data = new ArrayList<GoodsCollection>();
			adapter = new GoodsCollectionAdapter(
					ShoppingTrolleyCollectionActivity.this, data);
			collectionList
					.getListView()
					.setAdapter(ShoppingTrolleyCollectionActivity.this.adapter);
			collectionList.setShowFooter();
			getList();
			break;
		case R.id.three:
			three();
			status = "1";
			pageNumber = 1;
			data = new ArrayList<GoodsCollection>();
			adapter = new GoodsCollectionAdapter(
					ShoppingTrolleyCollectionActivity.this, data);
			collectionList
					.getListView()
					.setAdapter(ShoppingTrolleyCollectionActivity.this.adapter);
			collectionList.setShowFooter();
			getList();
			break;
		case R.id.seven:
			seven();
			status = "2";
			pageNumber = 1;
			data = new ArrayList<GoodsCollection>();
			adapter = new GoodsCollectionAdapter(
					ShoppingTrolleyCollectionActivity.this, data);
			collectionList
					.getListView()
					.setAdapter(ShoppingTrolleyCollectionActivity.this.adapter);
			collectionList.setShowFooter();
			getList();
			break;
		case R.id.month:
			month();
			status = "3";
			pageNumber = 1;
			data = new ArrayList<GoodsCollection>();
			adapter = new GoodsCollectionAdapter(
					ShoppingTrolleyCollectionActivity.this, data);
			collectionList
					.getListView()
					.setAdapter(ShoppingTrolleyCollectionActivity.this.adapter);
			collectionList.setShowFooter();
			getList();
			break;
		// Only sends the request; the list is emptied when the reply arrives in OnMessageResponse.
		case R.id.empty:
			empty();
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

		default:
			break;
		}

	}
	
	/**
	 * 会员中心
	 */
	public void huiyuanzhongxin() {
		// Closes this screen, opens MainActivity and sends the MY_BROADCAST action with index 3;
		// huidaoshouye sends the same action without an index.
		this.finish();
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		this.startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		intent.putExtra("index", 3);
		this.sendBroadcast(intent);
	}

	/**
	 * 回到首页
	 */
	public void huidaoshouye() {
		this.finish();
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		this.startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		this.sendBroadcast(intent);
		
	}

	public void all() {

		// The selected tab gets boxstyle07 with orange text and the other three get boxstyle08
		// with gray text; three(), seven() and month() do the same for their own tab.
		all.setBackgroundResource(R.drawable.boxstyle07);
		all.setTextColor(getResources().getColor(R.color.orange));
		three.setBackgroundResource(R.drawable.boxstyle08);
		three.setTextColor(getResources().getColor(R.color.gray));
		seven.setBackgroundResource(R.drawable.boxstyle08);
		seven.setTextColor(getResources().getColor(R.color.gray));
		month.setBackgroundResource(R.drawable.boxstyle08);
		month.setTextColor(getResources().getColor(R.color.gray));
	}

	private void three() {
		all.setBackgroundResource(R.drawable.boxstyle08);
		all.setTextColor(getResources().getColor(R.color.gray));
		three.setBackgroundResource(R.drawable.boxstyle07);
		three.setTextColor(getResources().getColor(R.color.orange));
		seven.setBackgroundResource(R.drawable.boxstyle08);
		seven.setTextColor(getResources().getColor(R.color.gray));
		month.setBackgroundResource(R.drawable.boxstyle08);
		month.setTextColor(getResources().getColor(R.color.gray));
	}

	private void seven() {
		all.setBackgroundResource(R.drawable.boxstyle08);
		all.setTextColor(getResources().getColor(R.color.gray));
		three.setBackgroundResource(R.drawable.boxstyle08);
		three.setTextColor(getResources().getColor(R.color.gray));
		seven.setBackgroundResource(R.drawable.boxstyle07);
		seven.setTextColor(getResources().getColor(R.color.orange));
		month.setBackgroundResource(R.drawable.boxstyle08);
		month.setTextColor(getResources().getColor(R.color.gray));
	}

	private void month() {
		all.setBackgroundResource(R.drawable.boxstyle08);
		all.setTextColor(getResources().getColor(R.color.gray));
		three.setBackgroundResource(R.drawable.boxstyle08);
		three.setTextColor(getResources().getColor(R.color.gray));
		seven.setBackgroundResource(R.drawable.boxstyle08);
		seven.setTextColor(getResources().getColor(R.color.gray));
		month.setBackgroundResource(R.drawable.boxstyle07);
		month.setTextColor(getResources().getColor(R.color.orange));
	}

	/**
	 * 收藏商品列表
	 */
	public void getList() {

		// This dialog is dismissed in OnMessageResponse on a null reply, after a list reply is
		// parsed, or on any code other than 200.
		showProgressDialog("请稍后", "正在努力加载......");
		JSONObject params = new JSONObject();
		try {
			params.put("time", status);
			params.put("pageNo", pageNumber);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply comes back to OnMessageResponse with url set to GOODSCOLLECTION_LIST.
		pushData.httpClientSendWithToken1(params,
				Constant.GOODSCOLLECTION_LIST, this);
	}

	/**
	 * 清空
	 */
	private void empty() {

		JSONObject params = new JSONObject();
		try {
			// The clear request carries only this flag, with no time or page, and shows no
			// progress dialog.
			params.put("empty", "1");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken1(params,
				Constant.GOODSCOLLECTION_CANCEL, this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// With no reply, the list is left as it is and only the refresh, load-more and progress
		// indicators are stopped.
		if (jo == null) {
			collectionList.RefreshComplete();
			collectionList.notifyDidMore();
			hideProgressDialog();
		} else {
			// A reply to the first page or to the clear request swaps in a new empty list and
			// adapter before the code is checked, so a clear reply leaves the screen empty. A
			// later page is appended.
			if (pageNumber == 1 || url.equals(Constant.GOODSCOLLECTION_CANCEL)) {
				data = new ArrayList<GoodsCollection>();
				adapter = new GoodsCollectionAdapter(
						ShoppingTrolleyCollectionActivity.this, data);
				collectionList
						.getListView()
						.setAdapter(ShoppingTrolleyCollectionActivity.this.adapter);
			}
			// Success requires a code equal to the string "200"; a code that arrives as a JSON
			// number does not match and goes to the last branch.
			if (jo.get("code").equals("200")) {

				if (url.equals(Constant.GOODSCOLLECTION_LIST)) {

					// total is parsed as an int further down, so a non-numeric value throws
					// NumberFormatException there.
					String total = jo.getString("total");
					JSONArray jsonArray = jo.getJSONArray("goodsCollection_list");

					// getString throws JSONException when an item lacks any of these keys, which
					// ends the loop and leaves items already parsed in data without a notify.
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);

						/**
						 * 获取商品数据
						 */
						String product_id = jsonObject.getString("product_id");
						String product_name = jsonObject
								.getString("product_name");
						String original_price = jsonObject
								.getString("original_price");
						String product_image = jsonObject
								.getString("product_image");
						String price = jsonObject.getString("price");
						String store_id = jsonObject.getString("store_id");
						String store_name = jsonObject.getString("store_name");
						String brand = jsonObject.getString("brand");
						String series = jsonObject.getString("series");
						String model = jsonObject.getString("model");
						String type = jsonObject.getString("type");
						String type_id = jsonObject.getString("type_id");
						String logo = jsonObject.getString("logo");
						String is_wash = jsonObject.getString("is_wash");
						String is_preference = jsonObject
								.getString("is_preference");

						GoodsCollection goodsCollection = new GoodsCollection();
						goodsCollection.setProduct_id(product_id);
						goodsCollection.setProduct_name(product_name);
						goodsCollection.setOriginal_price(original_price);
						goodsCollection.setProduct_image(product_image);
						goodsCollection.setPrice(price);
						goodsCollection.setStore_id(store_id);
						goodsCollection.setStore_name(store_name);
						goodsCollection.setBrand(brand);
						goodsCollection.setSeries(series);
						goodsCollection.setModel(model);
						goodsCollection.setType(type);
						goodsCollection.setType_id(type_id);
						goodsCollection.setLogo(logo);
						goodsCollection.setIs_preference(is_preference);
						goodsCollection.setIs_wash(is_wash);

						data.add(goodsCollection);

					}
					adapter.notifyDataSetChanged();
					collectionList.RefreshComplete();
					collectionList.notifyDidMore();

					// Example: with total "25", once the third page brings data.size() to 25 the
					// footer is hidden, so no further load-more is offered.
					if (data.size() >= Integer.parseInt(total)) {
						collectionList.setHideFooter();
					}
					hideProgressDialog();
				} else if (url.equals(Constant.GOODSCOLLECTION_CANCEL)) {
					// Duration 0 is Toast.LENGTH_SHORT. all() only resets the tab styling, so
					// status is reset here as well.
					Toast.makeText(this, "清空成功！", Toast.LENGTH_SHORT).show();
					all();
					status = "0";
				}
			} else if (jo.get("code").equals("403")) {
				// On 403, the server's message is shown and the indicators are stopped.
				Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
				collectionList.RefreshComplete();
				collectionList.notifyDidMore();
				hideProgressDialog();
			} else {
				// Any other code stops the indicators without changing the message shown to the
				// user.
				collectionList.RefreshComplete();
				collectionList.notifyDidMore();
				hideProgressDialog();
			}
		}

	}

}
