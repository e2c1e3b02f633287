/*
 * Shows the page for one activity chosen on the previous screen: it reads activityId and isStarted
 * from the launching Intent and loads the activity's content behind a progress dialog. The reply
 * fills a header image, a footer image and a grid of products on a background colour set by the
 * server. A typed phone number can be sent to claim the offer. Both requests go through PushData
 * with this activity as the callback, and OnMessageResponse branches on the URL; a message button
 * toggles a small panel, and a home button returns to MainActivity and sends a broadcast.
 */
package com.evrilix.app.core.ui.find;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.SmallGridViewAdapter;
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

public class SmallActivity extends BaseActivity implements View.OnClickListener,BusinessResponse{
	//免费领取 编辑框 文件领取布局
	private LinearLayout backLinearLayout,gridviewBackgroud,messageLinearLayout,xiaoxixx,xiaoxitiaozhuan,shouyetiaozhuan;
	private EditText phoneNumber;
	private ImageView receiveImg,small_head_img,small_bottom_img;
	private GridView small_gridview;
	/**
	 * phoneStr holds the text last sent by the claim button.
	 */
	private String activityId,phoneStr = "";
	private SmallGridViewAdapter adapter;
	private List<SmallGridViewData> data;
	private ImageLoader imageLoader;
	private PushData pushData;
	/**
	 * flag records whether the xiaoxixx panel is showing; it starts false to match the GONE set in
	 * onCreate.
	 */
	boolean flag = false;
	private String isStarted = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_small);
		Intent intent = getIntent();//前页传入
		activityId = intent.getStringExtra("activityId");
		// isStarted goes unchanged into SmallGridViewAdapter and is null if the extra is absent.
		isStarted = intent.getStringExtra("isStarted");
		backLinearLayout = (LinearLayout) findViewById(R.id.backLinearLayout);
		backLinearLayout.setOnClickListener(this);
		phoneNumber = (EditText) findViewById(R.id.phoneNumber);
		//二次点击获取焦点
		phoneNumber.setOnClickListener(this);
		// This must run before requestData, because OnMessageResponse uses imageLoader to show the
		// two images.
		initImageLoader();
		receiveImg = (ImageView) findViewById(R.id.receiveImg);
		receiveImg.setOnClickListener(this);
		pushData = PushData.getInstance();
		
		small_head_img = (ImageView) findViewById(R.id.small_head_img);
		small_bottom_img = (ImageView) findViewById(R.id.small_bottom_img);
		small_gridview = (GridView) findViewById(R.id.small_gridview);
		data = new ArrayList<SmallGridViewData>();
		// The adapter shares data, which OnMessageResponse appends to before calling
		// notifyDataSetChanged.
		adapter = new SmallGridViewAdapter(SmallActivity.this,data,isStarted);
		small_gridview.setAdapter(adapter);
		gridviewBackgroud = (LinearLayout) findViewById(R.id.gridviewBackgroud);
		messageLinearLayout = (LinearLayout) findViewById(R.id.messageLinearLayout);
		messageLinearLayout.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		//请求数据
		requestData();
	}
	
	private void requestData(){
		// Each branch of OnMessageResponse calls hideDialog, so the dialog closes on null, error
		// and success replies.
		showDialog("");
		// 传入活动ID
		try {
			pushData = PushData.getInstance();
			JSONObject params = new JSONObject();
			try {
				// If put fails, the error is swallowed and the request is still sent without
				// activity_id.
				params.put("activity_id", activityId);
			} catch (Exception e) {
			}
			pushData.httpClientPostSendWithToken(params, Constant.Server3.EXGRATIACONCERT, this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//返回
		case R.id.backLinearLayout:
			finish();
			break;
		case R.id.messageLinearLayout:
			// Each tap flips the panel: the first shows it and sets flag true, the next hides it
			// and sets it false.
			if(!flag){
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			}else{
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.phoneNumber:
			//点击时获取焦点,编辑框可编辑,并获取焦点
			phoneNumber.setFocusable(true);
			phoneNumber.setFocusableInTouchMode(true);
			phoneNumber.requestFocus();
			break;
		//领取
		case R.id.receiveImg:
			// The text is sent without checks, so an empty field sends an empty mobile value.
			phoneStr = phoneNumber.getText().toString();
			try {
				pushData = PushData.getInstance();
				JSONObject params = new JSONObject();
				try {
					params.put("activity_id", activityId);
					params.put("mobile", phoneStr);
				} catch (Exception e) {
				}
				pushData.httpClientPostSendWithToken(params, Constant.Server3.EXGRATIAGETCODE, this);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
			case R.id.xiaoxitiaozhuan:
				startActivity(new Intent(SmallActivity.this,Me_setting2Activity.class));
				break;
			case R.id.shouyetiaozhuan:
				huidaoshouye();
				break;
		}
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		//获取小活动相关数据
		if(jo == null){
			hideDialog();
		}else if(jo.getString("code").equals("200")){
			if(url.equals(Constant.Server3.EXGRATIACONCERT)){
				Log.e("小活动jo",jo.toString());
				String activityTopPic = jo.getString("activityTopPic");//获取小活动头
				imageLoader.displayImage(activityTopPic, small_head_img);
				String activityConcertPic2 = jo.getString("activityConcertPic2");//获取小活动尾
				imageLoader.displayImage(activityConcertPic2, small_bottom_img);
				JSONObject jsonObject = jo.getJSONObject("productList");
				String backgroundColor = jsonObject.getString("backgroundColor");
				// The server sends the colour without a leading '#', e.g. "ff6600" becomes
				// "#ff6600". Color.parseColor throws IllegalArgumentException on a malformed
				// value.
				gridviewBackgroud.setBackgroundColor(Color.parseColor("#"+backgroundColor));
				JSONArray jsonArray = jsonObject.getJSONArray("productItem");
				// Items are appended, not cleared, because the content is requested only once,
				// from onCreate.
				for(int i = 0;i < jsonArray.length(); i++){
					JSONObject jsonObjectItem = jsonArray.getJSONObject(i);
					SmallGridViewData smallGridViewData = new SmallGridViewData();
					String productPic = jsonObjectItem.getString("productPic");//小活动内容列表图片
					String productName = jsonObjectItem.getString("productName");//小活动内容名称
					String activityPrice = jsonObjectItem.getString("activityPrice");//小活动内容现价
					String marketPrice = jsonObjectItem.getString("marketPrice");//小活动内容原价
					String isSale = jsonObjectItem.getString("isSale");
					String productId = jsonObjectItem.getString("productId");//小活动内容ID
					smallGridViewData.setActivityPrice(activityPrice);
					smallGridViewData.setProductName(productName);
					smallGridViewData.setProductPic(productPic);
					smallGridViewData.setMarketPrice(marketPrice);
					smallGridViewData.setIsSale(isSale);
					// Every grid item also carries the page background colour, so the adapter can
					// match it.
					smallGridViewData.setBackgroundColor(backgroundColor);
					smallGridViewData.setProductId(productId);
					
					data.add(smallGridViewData);
				}
				adapter.notifyDataSetChanged();
				hideDialog();
			}else if(url.equals(Constant.Server3.EXGRATIAGETCODE)){
				hideDialog();
				Log.e("领取感动券jo",jo.toString());
				Toast.makeText(SmallActivity.this, "领取成功!", Toast.LENGTH_SHORT).show();
			}
		}else{
			hideDialog();
			Toast.makeText(SmallActivity.this, jo.getString("message"), Toast.LENGTH_SHORT).show();
		}
	}
	
	@SuppressWarnings("deprecation")
	private void initImageLoader() {
		// Images are cached on disk and stretched to the exact view size; RGB_565 takes 2 bytes
		// per pixel instead of 4 for ARGB_8888.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// WeakMemoryCache holds bitmaps through weak references, so the garbage collector can
		// reclaim them under memory pressure.
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				this).defaultDisplayImageOptions(options).memoryCache(
				new WeakMemoryCache());
		ImageLoaderConfiguration config = builder.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}
	public void huidaoshouye() {   //广播
		//发送广播
		finish();
    	// The activity finishes first, then MainActivity is started, then the broadcast goes to
    	// any receiver registered for this action, with "msg" as its extra.
    	Intent intent_toHomepage = new Intent(this, MainActivity.class);   
    	startActivity(intent_toHomepage);
		    
    	Intent intent = new Intent("android.intent.action.MY_BROADCAST");  
		intent.putExtra("msg","hello receiver.");
		sendBroadcast(intent); 
	}
}
