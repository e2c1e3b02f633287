/*
 * Loads one product and its store list from the server, lets the user pick a store, and after a
 * second request opens the order confirmation screen. onCreate starts the first request through
 * PushData, and every reply comes back to OnMessageResponse, which branches on the request URL.
 * The product reply fills the header views, the product fields of confirmOrder and the parallel
 * lists data and store_tel_list. A list click copies the chosen store into confirmOrder and sets
 * is_open. Tapping toBuy sends the ASSETINFO request, and its success reply launches
 * ConfirmOrderActivity with confirmOrder and parentIdsList_list.
 */
package com.evrilix.app.core.ui.home;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.LimitedAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.ConfirmOrder;
import com.evrilix.app.core.bean.Limited;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.store.ConfirmOrderActivity;
import com.evrilix.app.core.ui.user.LoginActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener and as the BusinessResponse callback for both server requests.
 */
public class LimitedActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	/**
	 * Collects product fields from the server reply and store fields from the list selection;
	 * store_id stays null until a store is tapped, and onClick checks for that.
	 */
	private ConfirmOrder confirmOrder = new ConfirmOrder();
	private LimitedAdapter adapter;
	private LinearLayout backLinearLayout;
	private LinearLayout xiaoxitiaozhuan;
	private LinearLayout shouyetiaozhuan;
	private ImageView limitedImg;// 限时抢购图片
	private TextView limitedName;// 限时抢购名字
	private ImageLoader imageLoader = null;
	private TextView limitedPrice;// 限时抢购价格
	private ListView limitedList;
	private List<Limited> data;
	private TextView priceTextView;
	private TextView toBuy;
	private View views;
	/**
	 * Tracks whether the xiaoxixx panel is shown, so each tap on messageLinearLayout flips it.
	 */
	boolean flag = false;
	private PushData pushData;
	/**
	 * True only when the selected store's activity value is "1"; it decides whether toBuy sends
	 * the ASSETINFO request.
	 */
	boolean is_open = false;
	/**
	 * Filled from the product reply's parentIdsList and forwarded unchanged to
	 * ConfirmOrderActivity.
	 */
	private ArrayList<String> parentIdsList_list = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_limited);
		initImageLoader();
		requestData();
		data = new ArrayList<Limited>();
		adapter = new LimitedAdapter(LimitedActivity.this, data);
		backLinearLayout = (LinearLayout) findViewById(R.id.backLinearLayout);
		backLinearLayout.setOnClickListener(this);
		limitedImg = (ImageView) findViewById(R.id.limitedImg);
		limitedName = (TextView) findViewById(R.id.limitedName);
		limitedPrice = (TextView) findViewById(R.id.limitedPrice);
		limitedList = (ListView) findViewById(R.id.limitedList);
		priceTextView = (TextView) findViewById(R.id.priceTextView);
		toBuy = (TextView) findViewById(R.id.toBuy);
		toBuy.setOnClickListener(this);

		views = LayoutInflater.from(LimitedActivity.this).inflate(
				R.layout.agency_limited, null);
		// The footer is added as not selectable and before setAdapter, so clicks only arrive for
		// store rows and position indexes data directly.
		limitedList.addFooterView(views, null, false);
		limitedList.setDivider(null);
		limitedList.setAdapter(adapter);
		limitedList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Clears every row's flag before marking the tapped one, so at most one store
				// shows as chosen.
				for (int i = 0; i < data.size(); i++) {
					data.get(i).setChose(false);
				}
				data.get(position).setChose(true);
				adapter.notifyDataSetChanged();

				// Any value other than "0" or "1" leaves the button colour unchanged and is_open
				// false.
				is_open = data.get(position).getActivity().equals("1");
				Log.e("是否营业1111", data.get(position).getActivity());
				if (data.get(position).getActivity().equals("0")) {
					toBuy.setBackgroundColor(Color.parseColor("#b5b5b5"));
					
				} else if (data.get(position).getActivity().equals("1")) {
					toBuy.setBackgroundColor(Color.parseColor("#ff8a44"));
				}

				confirmOrder.setStore_id(data.get(position).getStore_id());
				confirmOrder
						.setStore_name(data.get(position).getStore_name());
				confirmOrder.setStore_address(data.get(position)
						.getStore_address());
				// The phone number is read from store_tel_list at the same index, which lines up
				// with data because both lists are appended in the same loop.
				confirmOrder.setStore_tel(store_tel_list.get(position));
				confirmOrder.setStore_lat(data.get(position).getStore_lat());
				confirmOrder.setStore_lng(data.get(position).getStore_lng());
			}
		});
		messageLinearLayout = (LinearLayout) findViewById(R.id.messageLinearLayout);
		messageLinearLayout.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);

		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
	}

	private LinearLayout messageLinearLayout;
	private LinearLayout xiaoxixx;

	// 加载图片
	private void initImageLoader() {
		// RGB_565 stores two bytes per pixel instead of four, and the weak memory cache lets the
		// garbage collector reclaim cached bitmaps.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				LimitedActivity.this).defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache());
		ImageLoaderConfiguration config = builder.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);

	}

	private void requestData() {
		// The progress dialog is closed in OnMessageResponse once the reply is handled.
		showDialog("");
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		// The params object is empty, and the reply is delivered to OnMessageResponse with this
		// URL.
		pushData.httpClientPostSendWithToken(params,
				Constant.Server3.ANNUALANNUAL, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.backLinearLayout:
			this.finish();
			break;
		case R.id.messageLinearLayout:
			// Toggles the panel; flag must stay in step with its visibility or the next tap would
			// do nothing visible.
			if (!flag) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;

			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;

			}
			break;
		case R.id.toBuy:
			// A null store_id means no store has been tapped yet.
			if (confirmOrder.getStore_id() == null) {
				Toast.makeText(LimitedActivity.this, "请选择门店!", Toast.LENGTH_SHORT)
						.show();
			} else {
				Log.e("是否营业", is_open + "");
				// Only an open store triggers the asset request, whose success reply in
				// OnMessageResponse starts the order screen.
				if (is_open) {
					showDialog("");
					JSONObject params1 = new JSONObject();
					pushData.httpClientPostSendWithToken(params1,
							Constant.Server1.ASSETINFO, this);

				} else {
					Toast.makeText(LimitedActivity.this, "春节期间,暂不营业",
							Toast.LENGTH_SHORT).show();
				}

			}
			break;
		case R.id.xiaoxitiaozhuan:
			startActivity(new Intent(LimitedActivity.this,
					Me_setting2Activity.class));
			break;
		case R.id.shouyetiaozhuan:
			huidaoshouye();
			break;
		default:
			break;
		}
	}

	private String store_tel;
	private List<String> store_tel_list = new ArrayList<String>();

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null reply is handled as a failure: the dialog closes and toBuy is enabled again.
		if (jo == null) {
			hideDialog();
			toBuy.setEnabled(true);
		} else if (jo.getString("code").equals("200")) {
			Log.e("代办年审jo", jo.toString());
			if (url.equals(Constant.Server3.ANNUALANNUAL)) {
				JSONObject jsonObject = jo.getJSONObject("product");
				String product_image = jsonObject.getString("product_image");
				String product_category_id = jsonObject
						.getString("product_category_id");
				String product_id = jsonObject.getString("product_id");
				String product_price = jsonObject.getString("product_price");
				String product_name = jsonObject.getString("product_name");
				imageLoader.displayImage(product_image, limitedImg);
				limitedName.setText(product_name);
				limitedPrice.setText("￥" + product_price);
				priceTextView.setText(product_price);
				confirmOrder.setProduct_id(product_id);
				confirmOrder.setProduct_category_id(product_category_id);
				// The order quantity is always fixed at one.
				confirmOrder.setProduct_count("1");
				confirmOrder.setProduct_logo(product_image);
				confirmOrder.setProduct_name(product_name);
				confirmOrder.setProduct_price(product_price);

				// Each store in productStoreList becomes one Limited row plus one entry in
				// store_tel_list, keeping both lists the same length.
				JSONArray jsonArray = jo.getJSONArray("productStoreList");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject2 = jsonArray.getJSONObject(i);
					String store_name = jsonObject2.getString("store_name");
					String store_id = jsonObject2.getString("store_id");
					String store_lng = jsonObject2.getString("store_lng");
					String store_lat = jsonObject2.getString("store_lat");
					String activity = jsonObject2.getString("activity");
					// store_tel is overwritten on every pass and ends up holding the last store's
					// number; the per-store numbers live in store_tel_list.
					store_tel = jsonObject2.getString("store_tel");
					String store_address = jsonObject2
							.getString("store_address");
					Limited limited = new Limited();
					limited.setStore_address(store_address);
					limited.setStore_id(store_id);
					limited.setStore_lng(store_lng);
					limited.setStore_name(store_name);
					limited.setStore_lat(store_lat);
					limited.setActivity(activity);
					data.add(limited);
					store_tel_list.add(store_tel);
				}
				JSONArray parentIdsList = jo.getJSONArray("parentIdsList");
				for (int i = 0; i < parentIdsList.length(); i++) {
					parentIdsList_list.add(parentIdsList.getString(i));
				}

				// The adapter holds the same list object as data, so a notify is enough to show
				// the new rows.
				adapter.notifyDataSetChanged();
				hideDialog();

			} else if (url.equals(Constant.Server1.ASSETINFO)) {
				Log.e("jo资产", jo.toString());
				hideDialog();
				Intent intent = new Intent(LimitedActivity.this,
						ConfirmOrderActivity.class);
				// confirmOrder now holds both the product fields and the chosen store's fields;
				// goodsType 3 is passed along with it.
				intent.putExtra("confirmOrder", confirmOrder);
				intent.putStringArrayListExtra("parentIdsList",
						parentIdsList_list);
				intent.putExtra("goodsType", 3);
				startActivity(intent);
			}

		} else if (jo.getString("code").equals("10001")) {
			hideDialog();
			toBuy.setEnabled(true);
			Intent intent = new Intent(LimitedActivity.this,
					LoginActivity.class);
			intent.putExtra("ss", "1");
			startActivity(intent);
		} else {
			// Any other code shows the server's message text and re-enables toBuy.
			toBuy.setEnabled(true);
			Toast.makeText(LimitedActivity.this, jo.getString("message"),
					Toast.LENGTH_SHORT).show();
			hideDialog();
		}

	}

	/**
	 * Closes this screen, opens MainActivity and sends a broadcast with the custom action, so any
	 * receiver registered for it can react.
	 */
	public void huidaoshouye() {
		this.finish();
		Intent intent_toHomepage = new Intent(LimitedActivity.this,
				MainActivity.class);
		this.startActivity(intent_toHomepage);

		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		this.sendBroadcast(intent);

	}
}
