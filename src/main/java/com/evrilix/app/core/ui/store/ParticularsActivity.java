/*
 * Shows one store's detail page. It reads store_id and store_tel from the launching intent, sends
 * four token-carrying POST requests from shuju, and fills the views as each reply reaches
 * OnMessageResponse, which picks its branch by request URL. The store-info reply drives the name,
 * address, cover image, star row and wash price; the comment reply shows one review; the service
 * reply fills the grid; the work-time reply shows opening hours. Clicks in onClick pass store_id
 * and the values saved from the store-info reply to other screens, so those extras are null until
 * that reply has arrived.
 */
package com.evrilix.app.core.ui.store;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.FuWuAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.FinalLoad;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.DynamicGridView;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParticularsActivity extends BaseActivity implements View.OnClickListener,BusinessResponse {
	private ImageView  tupian,Avater;
	private LinearLayout layout2,layout3,layout4,layout5,layout7,dianhualayout,daohang,layoutxx,laoyut,quanbu,xiaoxitiaozhuan,shouyetiaozhuan;
	private LinearLayout xxxy,xiaoxixx;
	private StringTokenizer st;
	private TextView  mendianming,renzheng,dianhua,dizhi,huiyuan,suoyoumendian,userName,
	             Organ,Content_,dateTime,goods_name,store_time,wash_pricexx;
	private ListView pinglunlistView;
	private FuWuAdapter adapter;
	/**
	 * Backing list for the FuWuAdapter set on the fuwu grid; each entry is a map with a single
	 * "name" key, appended by the STORE_SERVICE reply.
	 */
	private List<Map<String,Object>> data = new ArrayList<Map<String,Object>>();
	private List<Map<String,Object>> data3 = new ArrayList<Map<String,Object>>();
	private DynamicGridView fuwu;
	private boolean isFirstLoc = true;
	private boolean mIsEngineInitSuccess = false;
	private String store_id,store_tel,tel,jingdu,weidu,address,name,goods_id,lat,lng,cover_url,rank;
	private Map<String,Object> map1,map2;
	/**
	 * Exact strings that the rank from the store-info reply is compared against to pick how many
	 * star images to show.
	 */
	private String ooo="0.0",one="1.0",two="2.0",three="3.0",four="4.0",five="5.0";
	private FinalBitmap fb;
	private FinalLoad load;
	private ImageView service_one_mendian,service_two_mendian,service_three_mendian,service_four_mendian,service_five_mendian;
	protected PushData pushData;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be inflated before init, because every findViewById in init reads from
		// it.
		setContentView(R.layout.particulars);
		init();
	}
	//加载layout中的控件
	public void init() {
		service_one_mendian=(ImageView) findViewById(R.id.service_one_mendian);
		service_two_mendian=(ImageView) findViewById(R.id.service_two_mendian);
		service_three_mendian=(ImageView) findViewById(R.id.service_three_mendian);
		service_four_mendian=(ImageView) findViewById(R.id.service_four_mendian);
		service_five_mendian=(ImageView) findViewById(R.id.service_five_mendian);
		layout2=(LinearLayout)findViewById(R.id.layout2);
		layout2.setOnClickListener(this);
		xiaoxitiaozhuan=(LinearLayout) findViewById(R.id.xiaoxitiaozhuan);//消息的跳转
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan=(LinearLayout) findViewById(R.id.shouyetiaozhuan);//返回首页
		shouyetiaozhuan.setOnClickListener(this);
		layout3=(LinearLayout)findViewById(R.id.layout3);
		layout3.setOnClickListener(this);
		layout4=(LinearLayout)findViewById(R.id.layout4);
		layout4.setOnClickListener(this);
		suoyoumendian=(TextView) findViewById(R.id.suoyoumendian);//所有门店
		layout5=(LinearLayout)findViewById(R.id.linearlayout_cardmanage_cardbuy);
		layout5.setOnClickListener(this);
		layout7=(LinearLayout)findViewById(R.id.linearlayout_aboutus_phone);
		layout7.setOnClickListener(this);
		daohang=(LinearLayout)findViewById(R.id.daohang);
		daohang.setOnClickListener(this);
		layoutxx=(LinearLayout)findViewById(R.id.layoutxx);
		layoutxx.setOnClickListener(this);
		laoyut=(LinearLayout)findViewById(R.id.laoyut);
		quanbu=(LinearLayout)findViewById(R.id.quanbu);
		xxxy=(LinearLayout)findViewById(R.id.linearlayout_cardmanage_more);
		xxxy.setOnClickListener(this);
		xiaoxixx=(LinearLayout)findViewById(R.id.xiaoxixx);
		//默认情况下服务
		xiaoxixx.setVisibility(View.GONE);
		dianhualayout=(LinearLayout)findViewById(R.id.dianhualayout);
		dianhualayout.setOnClickListener(this);
		mendianming=(TextView)findViewById(R.id.mendianming);
		renzheng=(TextView)findViewById(R.id.renzheng);
		dianhua=(TextView)findViewById(R.id.dianhua);
		dizhi=(TextView)findViewById(R.id.dizhi);
		tupian=(ImageView)findViewById(R.id.tupian);
		wash_pricexx=(TextView) findViewById(R.id.wash_pricexx);
		pinglunlistView=(ListView)findViewById(R.id.pinglunlistView);//评论和服务的内容
		Avater= (ImageView)findViewById(R.id.avater);
		userName= (TextView)findViewById(R.id.userName);
		Organ= (TextView)findViewById(R.id.Organ);
		Content_= (TextView)findViewById(R.id.Content_);
        dateTime = (TextView)findViewById(R.id.dateTime);
		goods_name=(TextView)findViewById(R.id.goods_name);
		store_time=(TextView)findViewById(R.id.store_time);
		fuwu=(DynamicGridView)findViewById(R.id.fuwu);
		// The adapter is attached while data is still empty; rows appear only when the
		// STORE_SERVICE reply adds to data and notifies the adapter.
		adapter = new FuWuAdapter(this,data);
		fuwu.setAdapter(adapter);
		//获取到store_id
		Intent intent = getIntent();
		// store_id has to be read before shuju runs, since every request body is built from it.
		store_id=intent.getStringExtra("store_id");
		store_tel=intent.getStringExtra("store_tel");
		// This placeholder from the intent is replaced by the tel field once the store-info reply
		// arrives.
		dianhua.setText(store_tel);
		huiyuan=(TextView)findViewById(R.id.huiyuan_washprice);
		load = new FinalLoad();
		// fb must exist before shuju sends requests, because the reply handlers call fb.display
		// for the cover and avatar images.
		fb = load.initFinalBitmap(this);
		shuju();
	}
	/**
	 * Sent to FenLeiActivity as its binary string; with x = 1, Integer.toBinaryString gives "1".
	 */
	int x=1;
     /**
      * Tracks whether the xiaoxixx panel is open; it starts false to match the GONE set in init.
      */
     boolean flag=false;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_cardmanage_more:
			// Each tap flips the panel: the first tap shows it and sets flag, the next tap hides
			// it and clears flag.
			if (!flag) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.layout2:
			finish();
			break;
		case R.id.dianhualayout:
			// Dials the number passed in the launching intent, not the tel from the store-info
			// reply.
			Intent phone = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+store_tel)); 
			startActivity(phone);
			break;
		case R.id.daohang:
			Intent route = new Intent();
			// Targets the map screen by package and class name; lat and lng come from the
			// store-info reply and stay null if it has not arrived. This screen then closes
			// itself.
			route.setClassName("com.evrilix.app", "com.evrilix.app.core.widget.LocationActivity");
			route.putExtra("store_lat", lat);
			route.putExtra("store_lng", lng);
			route.putExtra("store_tel", store_tel);//门店电话
			route.putExtra("store_id", store_id);
			route.putExtra("store_name", name);
			route.putExtra("isStore", true);
			startActivity(route);
			finish();
			break;
		case R.id.layout3:
			Intent suoyou=new Intent(this,FenLeiActivity.class);
			String ss=Integer.toBinaryString(x);       
			suoyou.putExtra("store_id", store_id);
			suoyou.putExtra("store_tel", store_tel);
			suoyou.putExtra("xx", ss);
			startActivity(suoyou);

			break;
		case R.id.layout4:
			Intent yulan=new Intent(this,CommodityActivity.class);
			// Both this case and linearlayout_aboutus_phone open CommodityActivity with identical
			// extras, putting store_id under the goods_id key.
			yulan.putExtra("goods_id", store_id);
			yulan.putExtra("cover_url", cover_url);
			yulan.putExtra("name", name);
			yulan.putExtra("tel", tel);
			yulan.putExtra("rank", rank);
			startActivity(yulan);
			break;
		case R.id.linearlayout_cardmanage_cardbuy:
			Intent quanbu=new Intent(this,CommentActivity.class);
			// A goods_id of "0" asks CommentActivity for the store's full comment list, matching
			// the goods_id of 0 sent in shuju's comment request.
			quanbu.putExtra("goods_id", "0");
			quanbu.putExtra("store_id", store_id);
			startActivity(quanbu);

			break;
		case R.id.layoutxx:
			Intent xiangxi=new Intent(this,CommentActivity.class);
			// goods_id is set only when the comment reply has at least one entry; when the list is
			// empty, layoutxx is hidden.
			xiangxi.putExtra("goods_id", goods_id);
			xiangxi.putExtra("store_id", store_id);
			startActivity(xiangxi);
			break;
		case R.id.linearlayout_aboutus_phone:
			Intent tongzhi=new Intent(this,CommodityActivity.class);
			tongzhi.putExtra("goods_id", store_id);
			tongzhi.putExtra("cover_url", cover_url);
			tongzhi.putExtra("name", name);
			tongzhi.putExtra("tel", tel);
			tongzhi.putExtra("rank", rank);
			startActivity(tongzhi);
			break;
		case R.id.xiaoxitiaozhuan:
			startActivity(new Intent(this, Me_setting2Activity.class));
			break;
		case R.id.shouyetiaozhuan:
			huidaoshouye();
			break;
		default:
			break;
		}
	}
	//数据接口
	public void shuju(){
		// All requests pass this activity as the callback, so every reply returns through
		// OnMessageResponse and is told apart by its URL.
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("id", store_id );
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params, Constant.Server1.STORE_INFO, this);
		//营业时间
		JSONObject params_worktime = new JSONObject();
		try {
			params_worktime.put("storeId", store_id );
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The work-time endpoint expects the key storeId, while the store-info request uses id.
		pushData.httpClientPostSendWithToken(params_worktime, Constant.Server3.STORE_WORKTIME, this);
		//点评
		pushData = PushData.getInstance();	
		JSONObject params1 = new JSONObject();
		try {
			params1.put("store_id", store_id );
			params1.put("goods_id", 0);
			params1.put("type", 0 );
			// pageNo 0 together with type 0 and goods_id 0 asks for the first page of the store's
			// comments; only the first entry is shown.
			params1.put("pageNo", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params1, Constant.Server1.COMMENT_LIST, this);
		pushData = PushData.getInstance();	
		JSONObject params_service = new JSONObject();
		try {
			params1.put("id", store_id);
			params1.put("type", 0 );
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params1, Constant.Server1.STORE_SERVICE, this);
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null reply means the request failed, so a network-error toast is shown and no view is
		// changed.
		if (jo == null) {
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}else if (url.equals(Constant.Server1.STORE_INFO )) {
			Log.e("joy",jo.toString());
			// These fields stay in members because the click handlers later pass name, tel, rank,
			// cover_url, lat and lng to other screens.
			name=jo.getString("name"); 
			tel=jo.getString("tel");
			address=jo.getString("address");
			rank = jo.getString("rank");
			jo.getString("id");
			cover_url = jo.getString("cover_url");
			lat = jo.getString("lat");
			lng = jo.getString("lng");
			String wash_price = jo.getString("wash_price");
			//所有的星星服务
   			if (rank.equals(ooo)) {
   				renzheng.setText("翼车配未认证");
   				service_one_mendian.setVisibility(View.GONE);
   				service_two_mendian.setVisibility(View.GONE);
   				service_three_mendian.setVisibility(View.GONE);
   				service_four_mendian.setVisibility(View.GONE);
   				service_five_mendian.setVisibility(View.GONE);
			}else if (rank.equals(one)) {

	   			service_one_mendian.setVisibility(View.VISIBLE);
   				service_two_mendian.setVisibility(View.GONE);
   				service_three_mendian.setVisibility(View.GONE);
   				service_four_mendian.setVisibility(View.GONE);
   				service_five_mendian.setVisibility(View.GONE);
			}else if (rank.equals(two)) {
	   			service_one_mendian.setVisibility(View.VISIBLE);
   				service_two_mendian.setVisibility(View.VISIBLE);
   				service_three_mendian.setVisibility(View.GONE);
   				service_four_mendian.setVisibility(View.GONE);
   				service_five_mendian.setVisibility(View.GONE);
			}else if (rank.equals(three)) {
	   			service_one_mendian.setVisibility(View.VISIBLE);
   				service_two_mendian.setVisibility(View.VISIBLE);
   				service_three_mendian.setVisibility(View.VISIBLE);
   				service_four_mendian.setVisibility(View.GONE);
   				service_five_mendian.setVisibility(View.GONE);
			}else if (rank.equals(four)) {
	   			service_one_mendian.setVisibility(View.VISIBLE);
   				service_two_mendian.setVisibility(View.VISIBLE);
   				service_three_mendian.setVisibility(View.VISIBLE);
   				service_four_mendian.setVisibility(View.VISIBLE);
   				service_five_mendian.setVisibility(View.GONE);
			}else if (rank.equals(five)) {
	   			service_one_mendian.setVisibility(View.VISIBLE);
   				service_two_mendian.setVisibility(View.VISIBLE);
   				service_three_mendian.setVisibility(View.VISIBLE);
   				service_four_mendian.setVisibility(View.VISIBLE);
   				service_five_mendian.setVisibility(View.VISIBLE);
			}
			fb.display(tupian, cover_url);
			mendianming.setText(name);
			dianhua.setText(tel);
			dizhi.setText(address);
			// Example: a wash_price of "25" shows "￥25/次" in wash_pricexx. Only the exact string
			// "0" shows the no-membership-wash notice in huiyuan instead.
			if (wash_price.equals("0")) {
				huiyuan.setText("本店暂未开通翼车配会员洗车服务");
			}else{
				wash_pricexx.setText("￥"+wash_price +"/次");
			}

		}else if (url.equals(Constant.Server1.COMMENT_LIST)) {
			//评论
			JSONArray jsonArray =jo.getJSONArray("comment_list");//评论
			// An empty list hides both the single-comment block and the view-all entry, so they
			// cannot be tapped without a goods_id.
			if (jsonArray.length()==0) {
				layoutxx.setVisibility(View.GONE);
				quanbu.setVisibility(View.GONE);
			}else {
				Log.e("jo评论列表comment_list",jo.toString());
				// Only the first comment is shown, and its goods_id is saved for the layoutxx
				// click.
				JSONObject jsonObject = jsonArray.getJSONObject(0);
				String avaterx=jsonObject.getString("avater");
				String namex =jsonObject.getString("name");
				String organx = jsonObject.getString("organ");
				String datetimex = jsonObject.getString("datetime");
				String contentx = jsonObject.getString("content");
				goods_id = jsonObject.getString("goods_id");
				String goods_namex = jsonObject.getString("goods_name");
				fb.display(Avater, avaterx);
				userName.setText(namex);
				Organ.setText(organx);
				Content_.setText(contentx);
				dateTime.setText(datetimex);
				goods_name.setText(goods_namex);
			}

		}else if (url.equals(Constant.Server1.STORE_SERVICE)) {
			//门店服务
			JSONObject j = jo.getJSONObject("service");
			Log.e("j", j.toString());
			JSONArray jsonArray = j.getJSONArray("adept");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				String name = jsonObject.getString("name");
				map1 = new HashMap<String, Object>();
				map1.put("name", name );
				data.add(map1);
				// Notifying inside the loop redraws the grid once per added name; an empty adept
				// array leaves the grid empty.
				adapter.notifyDataSetChanged();
			}
			JSONArray jsonArray1 = j.getJSONArray("common");
				for (int i = 0; i < jsonArray1.length(); i++) {
					JSONObject jsonObject1 = jsonArray1.getJSONObject(i);
					String name = jsonObject1.getString("name");
					map2 = new HashMap<String, Object>();
					map2.put("name", name );
					data3.add(map2);
					// The label is rewritten on each pass, so it ends with the size of the common
					// array: four entries give "(4)". An empty array leaves the label's earlier
					// text unchanged.
					String xx=Integer.toString(i+1);
					suoyoumendian.setText("查看门店所有服务("+xx+")");
				}
		}else if (url.equals(Constant.Server3.STORE_WORKTIME)) {
			// code is read as a string and compared with "200"; any other value shows the server's
			// message text as a toast instead of the hours.
			if (jo.getString("code").equals("200")) {
				Log.e("jo营业时间", jo.toString());
				String timeAM=jo.getString("timeAM");
				String timePM=jo.getString("timePM");
				// Example: a timeAM of "08:00" and a timePM of "20:00" display as "营业时间:
				// 08:00--20:00".
				store_time.setText("营业时间: "+timeAM+"--"+timePM);
			}else {
				Toast.makeText(this, jo.getString("message"),
						Toast.LENGTH_SHORT).show();
			}

        }

	}
	//回到首页
	public void huidaoshouye(){
		// finish only marks this screen for closing, so the following startActivity and broadcast
		// still run from this instance.
		finish();
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		//广播
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}
}
