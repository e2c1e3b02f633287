/*
 * Shows one promotional activity as a top image, a main product grid and three titled
 * recommendation grids, all filled from a single server reply. onCreate reads activityId and
 * isStarted from the launching Intent and binds four adapters to four lists that are only cleared
 * and refilled, never replaced. Each onResume posts activity_id with the token, and
 * OnMessageResponse parses the reply into those lists, colours each section and notifies its
 * adapter. Header buttons toggle a message panel, open settings, return home or close.
 */
package com.evrilix.app.core.ui.find;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.BigGridViewAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.SmallGridViewData;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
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
 * 大活动的界面
 */
public class BigActivity extends BaseActivity implements OnClickListener,
		BusinessResponse {

	private LinearLayout backLinearLayout;
	private GridView big_gridview;
	private GridView big_gridview_head;
	private GridView big_gridview_body;
	private GridView big_gridview_bottom;
	private BigGridViewAdapter adapter_small;
	private BigGridViewAdapter adapter_big_list1;
	private BigGridViewAdapter adapter_big_list2;
	private BigGridViewAdapter adapter_big_list3;
	private List<SmallGridViewData> data_productList;
	private List<SmallGridViewData> data_recommendList1;
	private List<SmallGridViewData> data_recommendList2;
	private List<SmallGridViewData> data_recommendList3;
	private PushData pushData;
	private ImageLoader imageLoader;
	private ImageView small_head_img;
	private TextView title_head;
	private TextView title_body;
	private TextView title_bottom;
	private LinearLayout title_headLinearLayout;
	private LinearLayout title_bodyLinearLayout;
	private LinearLayout title_bottomLinearLayout;
	private LinearLayout messageLinearLayout, shouyetiaozhuan, xiaoxitiaozhuan,
			xiaoxixx;
	/**
	 * Tracks whether xiaoxixx is shown. It starts false to match the GONE set in onCreate and
	 * flips on every messageLinearLayout click.
	 */
	boolean flag = false;
	/**
	 * 活动id
	 */
	private String activityId;
	/**
	 * 开始判断
	 */
	private String isStarted = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_big);
		pushData = PushData.getInstance();
		// Must run before any reply is handled, because OnMessageResponse calls
		// imageLoader.displayImage.
		initImageLoader();
		Intent intent = getIntent();
		activityId = intent.getStringExtra("activityId");
		// getStringExtra returns null when the extra is missing, replacing the empty-string
		// default of isStarted.
		isStarted = intent.getStringExtra("isStarted");
		backLinearLayout = (LinearLayout) findViewById(R.id.backLinearLayout);
		backLinearLayout.setOnClickListener(this);
		small_head_img = (ImageView) findViewById(R.id.small_head_img);
		big_gridview = (GridView) findViewById(R.id.big_gridview);
		big_gridview_head = (GridView) findViewById(R.id.big_gridview_head);
		big_gridview_body = (GridView) findViewById(R.id.big_gridview_body);
		big_gridview_bottom = (GridView) findViewById(R.id.big_gridview_bottom);
		// These four lists are created once and handed to their adapters. Later updates clear and
		// refill them in place, so each adapter keeps seeing the same list object.
		data_productList = new ArrayList<SmallGridViewData>();
		data_recommendList1 = new ArrayList<SmallGridViewData>();
		data_recommendList2 = new ArrayList<SmallGridViewData>();
		data_recommendList3 = new ArrayList<SmallGridViewData>();
		// Only the main grid's adapter receives isStarted; the three recommendation adapters are
		// built without it.
		adapter_small = new BigGridViewAdapter(this, data_productList, isStarted);
		adapter_big_list1 = new BigGridViewAdapter(this, data_recommendList1);
		adapter_big_list2 = new BigGridViewAdapter(this, data_recommendList2);
		adapter_big_list3 = new BigGridViewAdapter(this, data_recommendList3);
		big_gridview.setAdapter(adapter_small);
		big_gridview_head.setAdapter(adapter_big_list1);
		big_gridview_body.setAdapter(adapter_big_list2);
		big_gridview_bottom.setAdapter(adapter_big_list3);
		title_head = (TextView) findViewById(R.id.title_head);
		title_body = (TextView) findViewById(R.id.title_body);
		title_bottom = (TextView) findViewById(R.id.title_bottom);

		title_headLinearLayout = (LinearLayout) findViewById(R.id.title_headLinearLayout);
		title_bodyLinearLayout = (LinearLayout) findViewById(R.id.title_bodyLinearLayout);
		title_bottomLinearLayout = (LinearLayout) findViewById(R.id.title_bottomLinearLayout);

		messageLinearLayout = (LinearLayout) findViewById(R.id.messageLinearLayout);
		messageLinearLayout.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Requests fresh data every time the screen returns to the foreground, not only on first
		// launch.
		requestData();
		// Redraws the main grid with whatever data_productList holds now. The reply's items are
		// announced separately by the notifyDataSetChanged calls in OnMessageResponse.
		adapter_small.notifyDataSetChanged();
	}

	/**
	 * 请求数据
	 */
	private void requestData() {

		// The dialog opened here is closed by hideDialog on each of the three branches of
		// OnMessageResponse.
		showDialog("");
		try {
			JSONObject params = new JSONObject();
			// The inner catch swallows a failed put, so the request is still sent without
			// activity_id. The outer catch only logs a failed send.
			try {
				params.put("activity_id", activityId);
			} catch (Exception e) {
			}
			// Passing this as the callback routes the reply into OnMessageResponse with the
			// EXGRATIACONCERT url.
			pushData.httpClientPostSendWithToken(params,
					Constant.Server3.EXGRATIACONCERT, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.messageLinearLayout:
			if (flag == false) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.xiaoxitiaozhuan:
			startActivity(new Intent(BigActivity.this, Me_setting2Activity.class));
			break;
		case R.id.shouyetiaozhuan:
			huidaoshouye();
			break;
		case R.id.backLinearLayout:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null reply only closes the dialog. Parsing happens only when code equals the string
		// "200"; any other code shows the reply's message as a toast.
		if (jo == null) {
			hideDialog();
		} else if (jo.getString("code").equals("200")) {
			// Replies for any other url still pass the code check, but they only close the dialog
			// and leave the grids unchanged.
			if (url.equals(Constant.Server3.EXGRATIACONCERT)) {
				Log.e("大活动jo", jo.toString());
				// Each getString and getJSONObject here throws JSONException when its key is
				// missing, and the throws clause passes it on. Sections after that point stay
				// unchanged.
				String activityTopPic = jo.getString("activityTopPic");
				imageLoader.displayImage(activityTopPic, small_head_img);

				// Clearing before refilling keeps repeated resumes from appending a second copy of
				// the items.
				data_productList.clear();
				JSONObject jsonObject_productList = jo
						.getJSONObject("productList");
				JSONArray jsonArray_productItem = jsonObject_productList
						.getJSONArray("productItem");
				String backgroundColor = jsonObject_productList
						.getString("backgroundColor");
				// A '#' is prepended, so a value of "FF6600" is parsed as "#FF6600". A value that
				// is not a readable colour makes Color.parseColor throw IllegalArgumentException.
				big_gridview.setBackgroundColor(Color.parseColor("#"
						+ backgroundColor));
				Log.e("颜色1", "" + backgroundColor);
				for (int i = 0; i < jsonArray_productItem.length(); i++) {
					JSONObject jsonObject = jsonArray_productItem
							.getJSONObject(i);
					SmallGridViewData smallGridViewData = new SmallGridViewData();
					String productPic = jsonObject.getString("productPic");
					String productName = jsonObject.getString("productName");
					String activityPrice = jsonObject
							.getString("activityPrice");
					String marketPrice = jsonObject.getString("marketPrice");
					String isSale = jsonObject.getString("isSale");
					// Only main-grid items read inventory; the recommendation sections below leave
					// it unset.
					String inventory = jsonObject.getString("inventory");
					String productId = jsonObject.getString("productId");
					smallGridViewData.setActivityPrice(activityPrice);
					smallGridViewData.setProductName(productName);
					smallGridViewData.setProductPic(productPic);
					smallGridViewData.setMarketPrice(marketPrice);
					smallGridViewData.setIsSale(isSale);
					// Each item also stores its section's colour, which comes from the section
					// rather than from the item.
					smallGridViewData.setBackgroundColor(backgroundColor);
					smallGridViewData.setInventory(inventory);
					smallGridViewData.setProductId(productId);
					data_productList.add(smallGridViewData);
				}
				adapter_small.notifyDataSetChanged();

				// Each of the three recommendation sections follows one pattern: clear the list,
				// set and show the title, colour the title bar and the grid, build the items, then
				// notify that section's adapter.
				data_recommendList1.clear();
				JSONObject jsonObject_recommendList1 = jo
						.getJSONObject("recommendList1");
				String productTitle1 = jsonObject_recommendList1
						.getString("productTitle");
				title_head.setText(productTitle1);
				// The title is made visible here, once its text has been read from the reply.
				title_head.setVisibility(View.VISIBLE);
				JSONArray jsonArray_recommendList1 = jsonObject_recommendList1
						.getJSONArray("productItem");
				String backgroundColor_1 = jsonObject_recommendList1
						.getString("backgroundColor");
				title_headLinearLayout.setBackgroundColor(Color.parseColor("#"
						+ backgroundColor_1));
				big_gridview_head.setBackgroundColor(Color.parseColor("#"
						+ backgroundColor_1));
				Log.e("颜色2", "" + backgroundColor_1);
				for (int i = 0; i < jsonArray_recommendList1.length(); i++) {
					JSONObject jsonObject = jsonArray_recommendList1
							.getJSONObject(i);
					SmallGridViewData smallGridViewData = new SmallGridViewData();
					String productPic = jsonObject.getString("productPic");
					String productName = jsonObject.getString("productName");
					String activityPrice = jsonObject
							.getString("activityPrice");
					String marketPrice = jsonObject.getString("marketPrice");
					String isSale = jsonObject.getString("isSale");
					String productId = jsonObject.getString("productId");
					smallGridViewData.setActivityPrice(activityPrice);
					smallGridViewData.setProductName(productName);
					smallGridViewData.setProductPic(productPic);
					smallGridViewData.setMarketPrice(marketPrice);
					smallGridViewData.setIsSale(isSale);
					smallGridViewData.setBackgroundColor(backgroundColor_1);
					smallGridViewData.setProductId(productId);
					data_recommendList1.add(smallGridViewData);
				}
				adapter_big_list1.notifyDataSetChanged();

				data_recommendList2.clear();
				JSONObject jsonObject_recommendList2 = jo
						.getJSONObject("recommendList2");
				String productTitle2 = jsonObject_recommendList2
						.getString("productTitle");
				title_body.setText(productTitle2);
				title_body.setVisibility(View.VISIBLE);
				JSONArray jsonArray_recommendList2 = jsonObject_recommendList2
						.getJSONArray("productItem");
				String backgroundColor_2 = jsonObject_recommendList2
						.getString("backgroundColor");
				title_bodyLinearLayout.setBackgroundColor(Color.parseColor("#"
						+ backgroundColor_2));
				big_gridview_body.setBackgroundColor(Color.parseColor("#"
						+ backgroundColor_2));
				Log.e("颜色3", "" + backgroundColor_2);
				for (int i = 0; i < jsonArray_recommendList2.length(); i++) {
					JSONObject jsonObject = jsonArray_recommendList2.getJSONObject(i);
					SmallGridViewData smallGridViewData = new SmallGridViewData();
					String productPic = jsonObject.getString("productPic");
					String productName = jsonObject.getString("productName");
					String activityPrice = jsonObject.getString("activityPrice");
					String marketPrice = jsonObject.getString("marketPrice");
					String isSale = jsonObject.getString("isSale");
					String productId = jsonObject.getString("productId");
					smallGridViewData.setActivityPrice(activityPrice);
					smallGridViewData.setProductName(productName);
					smallGridViewData.setProductPic(productPic);
					smallGridViewData.setMarketPrice(marketPrice);
					smallGridViewData.setIsSale(isSale);
					smallGridViewData.setBackgroundColor(backgroundColor_2);
					smallGridViewData.setProductId(productId);
					data_recommendList2.add(smallGridViewData);
				}
				adapter_big_list2.notifyDataSetChanged();

				data_recommendList3.clear();
				JSONObject jsonObject_recommendList3 = jo
						.getJSONObject("recommendList3");
				String productTitle3 = jsonObject_recommendList3
						.getString("productTitle");
				title_bottom.setText(productTitle3);
				title_bottom.setVisibility(View.VISIBLE);
				JSONArray jsonArray_recommendList3 = jsonObject_recommendList3
						.getJSONArray("productItem");
				String backgroundColor_3 = jsonObject_recommendList3
						.getString("backgroundColor");
				// This section colours the grid before the title bar, the reverse of the other
				// two; both get the same colour either way.
				big_gridview_bottom.setBackgroundColor(Color
						.parseColor("#" + backgroundColor_3));
				title_bottomLinearLayout.setBackgroundColor(Color
						.parseColor("#" + backgroundColor_3));
				Log.e("颜色4", "" + backgroundColor_3);
				for (int i = 0; i < jsonArray_recommendList3.length(); i++) {
					JSONObject jsonObject = jsonArray_recommendList3
							.getJSONObject(i);
					SmallGridViewData smallGridViewData = new SmallGridViewData();
					String productPic = jsonObject.getString("productPic");
					String productName = jsonObject.getString("productName");
					String activityPrice = jsonObject.getString("activityPrice");
					String marketPrice = jsonObject.getString("marketPrice");
					String isSale = jsonObject.getString("isSale");
					String productId = jsonObject.getString("productId");
					smallGridViewData.setActivityPrice(activityPrice);
					smallGridViewData.setProductName(productName);
					smallGridViewData.setProductPic(productPic);
					smallGridViewData.setMarketPrice(marketPrice);
					smallGridViewData.setIsSale(isSale);
					smallGridViewData.setBackgroundColor(backgroundColor_3);
					smallGridViewData.setProductId(productId);
					data_recommendList3.add(smallGridViewData);
				}
				adapter_big_list3.notifyDataSetChanged();
			}
			// Reached for every url once the code is "200", closing the dialog opened by
			// requestData.
			hideDialog();
		} else {
			hideDialog();
			Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 初始化图片加载器
	 */
	private void initImageLoader() {
		// Images are cached on disk, stretched to the view size and decoded as RGB_565, which uses
		// two bytes per pixel instead of four for ARGB_8888. The weak memory cache lets the
		// garbage collector reclaim bitmaps.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache());
		ImageLoaderConfiguration config = builder.build();
		// getInstance returns the library's single shared loader, and this screen calls init on it
		// in every onCreate.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}
	
	/**
	 * finish only marks this screen to close, so the code after it still runs. MainActivity is
	 * started, then a broadcast with action android.intent.action.MY_BROADCAST and a msg extra
	 * goes to any receiver registered for that action.
	 */
	public void huidaoshouye() {
		finish();
		Intent intent_toHomepage = new Intent(BigActivity.this,
				MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}
}
