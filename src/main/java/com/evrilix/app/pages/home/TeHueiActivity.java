/*
 * Runs a deals screen with three tabs: a daily list (baoyang14), a topic list (baoyang13) and a
 * category browser, plus a panel for the user's default car. Each request goes through the
 * PushData singleton with this activity as the callback, and every reply comes back to
 * OnMessageResponse, which picks a branch by comparing the request URL. The DAILY and SUBJECTS
 * replies append rows to the shared lists data and data1, which back the two lists. The item-click
 * handlers read those same lists by position. The CATEGORY reply builds the filter buttons; each
 * one clears both lists and asks for DAILY and SUBJECTS again with its own category id.
 */
package com.evrilix.app.pages.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.adapters.DaBaoYangFenLeiAdapter;
import com.evrilix.app.adapters.JinRiAdapter;
import com.evrilix.app.adapters.ZhuanTiAdapter;
import com.evrilix.app.application.App;
import com.evrilix.app.application.Constant;
import com.evrilix.app.beans.Category_1;
import com.evrilix.app.beans.Category_2;
import com.evrilix.app.beans.PersonalCar;
import com.evrilix.app.pages.carinfo.Me_chexing_pinpaiActivity;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.until.FinalLoad;
import com.evrilix.app.widget.DynamicListView;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so that PushData can hand each server reply back through
 * OnMessageResponse.
 */
public class TeHueiActivity extends BaseActivity implements OnClickListener,BusinessResponse{
	private TextView jinri,zhuanti,fenlei,textx,pinpai,chexing,chexi,miankuan,textView_title;
	private LinearLayout fanhuijian,jinribuju,zhuantibuju,fenleibuju,fenleineirong,biaoti,baoyangfenlei,quyu,lly,
						 shouyetiaozhuan,xiaoxitiaozhuan,xiaoxixx,xxxy,shangpin,show_personalcar,add_personalcar;
	private ScrollView jinrineirong,zhuantineirong;
	private RelativeLayout relativeLayout_todayAndTopic;
	private DynamicListView baoyang14,baoyang13;
	private ListView baoyang12;
	/**
	 * These scratch fields are overwritten both while replies are parsed and when rows are tapped,
	 * so they only hold the latest value. category_idx and xxx come from the launching intent.
	 */
	private String id,id_,name,discount_price,cover,category_idx,xxx; 
	/**
	 * One map per DAILY row, in list order, backing baoyang14 through JinRiAdapter. The item-click
	 * handler indexes it directly by position.
	 */
	private List<Map<String,Object>> data=new ArrayList<Map<String,Object>>();
	/**
	 * One map per SUBJECTS row, backing baoyang13 through ZhuanTiAdapter.
	 */
	private List<Map<String,Object>> data1=new ArrayList<Map<String,Object>>();
	private Map<String,Object> map,map1;
	/**
	 * Only used to build the string that the "xx" extra is compared with:
	 * Integer.toBinaryString(2) yields "10".
	 */
	private int cc=2;
	private FinalBitmap fb;
	private ImageView tupian;
	/**
	 * True while the xiaoxixx panel is visible; each tap on xxxy toggles both the panel and this
	 * flag.
	 */
	boolean flag = false;
	/**
	 * Makes the CATEGORY reply be handled at most once. Every call to shuju() or fenlei() requests
	 * CATEGORY again, including the one made by the "全部" button, and without this flag the labels
	 * and filter buttons would be appended a second time.
	 */
	private boolean categoryLoaded = false;
	private LinearLayout layout_fanhuijianz;
	private RelativeLayout tianjia;
	
	//每个LinearLayout的标签
	private List<LinearLayout> btnLayouts = new ArrayList<LinearLayout>();
	/**
	 * Each filter button's click loop assigns this for every button. It therefore ends up holding
	 * the tag of the last button in btnLayouts, not the tag of the tapped one.
	 */
	private int crtBtnTag = 0;
	protected PushData pushData;
	private FinalLoad load;
	private App app;
	protected PushData pushData1;	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// app must be set before init(), because changeCarStatus() at the end of init() reads the
		// default car from it.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tehuei);
		app=(App) getApplication();
		init();
	}
	/**
	 * Binds every view and listener, selects the daily tab, and then starts loading. The "xx"
	 * extra decides which requests are sent. Finally it adds the "全部" filter button and fills the
	 * car panel.
	 */
	public void init(){
		
		textView_title = (TextView) findViewById(R.id.textView_title);
		relativeLayout_todayAndTopic = (RelativeLayout) findViewById(R.id.relativeLayout_todayAndTopic);
		jinrineirong = (ScrollView) findViewById(R.id.jinrineirong);
		zhuantineirong = (ScrollView) findViewById(R.id.zhuantineirong);
		fenleineirong = (LinearLayout) findViewById(R.id.fenleineirong);
		biaoti=(LinearLayout) findViewById(R.id.biaoti);
		quyu=(LinearLayout)findViewById(R.id.quyu);
		tianjia=(RelativeLayout)findViewById(R.id.tianjia);
		tupian=(ImageView)findViewById(R.id.tupianx);
		pinpai=(TextView)findViewById(R.id.pinpai);
		chexing=(TextView)findViewById(R.id.chexing);
		chexi=(TextView)findViewById(R.id.chexi);
		miankuan=(TextView)findViewById(R.id.miankuan);
		show_personalcar = (LinearLayout) findViewById(R.id.show_personalcar);
		show_personalcar.setOnClickListener(this);
		add_personalcar = (LinearLayout) findViewById(R.id.add_personalcar);
		add_personalcar.setOnClickListener(this);
		load=new FinalLoad();
		// fb loads car logo URLs into tupian, both here in changeCarStatus() and in the CARLIST
		// reply.
		fb = (FinalBitmap) this.load.initFinalBitmap(this);
		
		xxxy=(LinearLayout)findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		xiaoxixx=(LinearLayout)findViewById(R.id.xiaoxixx);
		// The detail panel starts hidden; taps on xxxy show and hide it.
		xiaoxixx.setVisibility(View.GONE);
		shangpin=(LinearLayout)findViewById(R.id.shangpin);
		
		xiaoxitiaozhuan=(LinearLayout)findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		fanhuijian = (LinearLayout) findViewById(R.id.fanhuijian);
		fanhuijian.setOnClickListener(this);
		baoyangfenlei=(LinearLayout)findViewById(R.id.baoyangfenlei);
		baoyang14=(DynamicListView)findViewById(R.id.baoyang14);
		baoyang13=(DynamicListView)findViewById(R.id.baoyang13);
		baoyang12 = (ListView) findViewById(R.id.baoyang12);	
		
      // position indexes data, so data has to stay in the same order as the adapter built from it
      // in the DAILY branch. The price passed on is the already formatted one: a raw "88" was
      // stored as "￥88", so that is what the extra carries.
      baoyang14.setOnItemClickListener(new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View v, int position,
				long rowId) {
			data.get(position);
			map=data.get(position);
			 id_=(String) map.get("id");
			 name=(String) map.get("name");
			 discount_price=(String) map.get("discount_price");
			 cover=(String)map.get("cover");
			 Intent t14 = new Intent(TeHueiActivity.this, ChoiceActivity.class);
			 	 t14.putExtra("id_", id_);
				 t14.putExtra("cover", cover);
				 t14.putExtra("goods_name", name);
				 t14.putExtra("discount_price", discount_price);
				 startActivity(t14);
		}
	});
      // A topic tap forwards only the row's id to ZhuanChangActivity.
      baoyang13.setOnItemClickListener(new OnItemClickListener() {

  		@Override
  		public void onItemClick(AdapterView<?> adapter, View v, int position,
  				long rowId) {
  			data1.get(position);
  			map1=data1.get(position);
  			 id=(String) map1.get("id");
  			 Intent t22 = new Intent(TeHueiActivity.this,ZhuanChangActivity.class);
  			 t22.putExtra("id", id);
  			 startActivity(t22);
  		}
  	});
		jinri=(TextView)findViewById(R.id.jinri);
		  jinribuju = (LinearLayout) findViewById(R.id.jinribuju);
		  // Initial daily-tab state: the same settings as inittv18(), except that biaoti and
		  // tianjia keep whatever visibility the layout gives them.
		  jinri.setTextColor(0xffffffff);
		    jinribuju.setBackgroundColor(0xffff4b01);
		    
		    zhuantineirong.setVisibility(View.GONE);
			fenleineirong.setVisibility(View.GONE);
			baoyang13.setVisibility(View.GONE);
			
			textView_title.setText("特惠专区");
			relativeLayout_todayAndTopic.setVisibility(View.VISIBLE);
			jinrineirong.setVisibility(View.VISIBLE);
			baoyang14.setVisibility(View.VISIBLE);
			shangpin.setVisibility(View.VISIBLE);
		    
		    jinribuju.setOnClickListener(this);
		    zhuanti=(TextView)findViewById(R.id.zhuanti);
		    zhuantibuju = (LinearLayout) findViewById(R.id.zhuantibuju);
		    zhuantibuju.setOnClickListener(this);
		    fenlei=(TextView)findViewById(R.id.fenlei);
		    fenleibuju = (LinearLayout) findViewById(R.id.fenleibuju);
		    fenleibuju.setOnClickListener(this);
		    
		    
		    Intent intent=getIntent();
			// category_idx is only sent by fenlei(); shuju() sends no category filter.
			category_idx=intent.getStringExtra("category_id");
		    xxx=intent.getStringExtra("xx");
		    
			// Worked cases: xx "10" calls shuju(); xx "3" calls shuju() and then switches to the
			// topic tab; any other value calls fenlei() with category_idx. The extra must be
			// present, because equals is called on it.
			String sx=Integer.toBinaryString(cc);
				if(xxx.equals(sx)){
					Log.e("ss","ss");
					shuju();
				}else if(xxx.equals("3")){
				shuju();
				inittv22();
				}else{
					Log.e("yy","yy");
					fenlei();
				}
			//设置全区域标题
		      lly = new LinearLayout(this);
				lly.setTag(0);
				textx = new TextView(this); 
				lly.setBackgroundResource(R.drawable.corners_bg11);
				lly.setPadding(40, 10, 40, 10);
				textx.setPadding(10, 10, 10, 10);
				textx.setText("全部");
				lly.addView(textx);
				quyu.addView(lly);
				btnLayouts.add(lly);
				lly.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Marks only the tapped button as selected by giving it corners_bg11 and
						// every other button corners_bg21. The padding is set again after each
						// background change.
						for (LinearLayout btn : btnLayouts) {
							crtBtnTag = (Integer) btn.getTag();
							if (btn == v) {
								v.setBackgroundResource(R.drawable.corners_bg11);
								v.setPadding(40, 10, 40, 10);
							} else {
								btn.setBackgroundResource(R.drawable.corners_bg21);
								btn.setPadding(40, 10, 40, 10);
							}
						}
						// Before the CATEGORY reply arrives, btnLayouts holds only this button, so
						// crtBtnTag is 0 and nothing reloads. Once category buttons exist, the
						// last one has a tag of at least 1, so a tap reloads the unfiltered lists.
						if(crtBtnTag!=0){
							// removeAll(data) and clear() empty both lists, and shuju() then
							// refills them from new DAILY and SUBJECTS replies.
							data.removeAll(data);
							data1.clear();
							shuju();
						}
						
					}
				});
			 // cheku() asks for the car list, while changeCarStatus() fills the panel from the car
			 // already cached in App straight away. A later CARLIST reply with a default entry
			 // overwrites the panel.
			 cheku( );
			 changeCarStatus();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xxxy:
			// Toggles the message panel and keeps flag in step with its visibility.
			if(flag == false) { 
			   xiaoxixx.setVisibility(View.VISIBLE);
			   flag = true;
			   } else {
			   xiaoxixx.setVisibility(View.GONE);
			   flag = false;
			   }
			break;
		case R.id.imageView4:

			Intent intent = new Intent(TeHueiActivity.this,
					MainActivity.class);
			startActivity(intent);
			finish();
			break;
		case R.id.layout_fanhuijianz:

			finish();
			break;
		// Both the filled car panel and the add-car prompt open the same brand picker.
		case R.id.show_personalcar:
			Intent intent1 = new Intent(this,Me_chexing_pinpaiActivity.class);
			
			startActivity(intent1);
			break;
			
		case R.id.add_personalcar:
			Intent intent2 = new Intent(this,Me_chexing_pinpaiActivity.class);
			
			startActivity(intent2);
			break;
		case R.id.fanhuijian:

			finish();
			break;
		case R.id.image:
			Intent t22 = new Intent(this,  ChoiceActivity.class);
			startActivity(t22);
			break;
		// The three tab buttons only switch visibility and colours; they send no request.
		case R.id.jinribuju:
			inittv18();
			break;
		case R.id.zhuantibuju:
			inittv22();
			break;
		case R.id.fenleibuju:
			inittv20();
			break;
		case R.id.xiaoxitiaozhuan:
			Intent intent5 = new Intent(this, Me_setting2Activity.class);
			startActivity(intent5);
			break;
			/*首页*/
		case	R.id.shouyetiaozhuan:
			huidaoshouye();
			break;
		}
	}
	/**
	 * Sends a CARLIST request; the reply is handled by the CARLIST branch of OnMessageResponse.
	 * shuju() and fenlei() also send CARLIST, so on start-up the car list is requested twice.
	 */
	public void cheku(){
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("auth_data", "qdum_evrilix_service_client");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params, Constant.CARLIST,
				this);
		
		
	}

	/**
	 * Daily tab: highlights the first tab, shows the daily list and header rows, and hides the
	 * topic and category content.
	 */
	public void inittv18(){
		jinri.setTextColor(0xffffffff);
	    jinribuju.setBackgroundColor(0xffff4b01);
	    
	    zhuanti.setTextColor(0xff2c3b49);
	    zhuantibuju.setBackgroundColor(0xffffffff);
	    fenlei.setTextColor(0xff2c3b49);
	    fenleibuju.setBackgroundColor(0xffffffff);
	    zhuantineirong.setVisibility(View.GONE);
	fenleineirong.setVisibility(View.GONE);
	baoyang13.setVisibility(View.GONE);
	
	textView_title.setText("特惠专区");
	relativeLayout_todayAndTopic.setVisibility(View.VISIBLE);
	jinrineirong.setVisibility(View.VISIBLE);
	biaoti.setVisibility(View.VISIBLE);
	tianjia.setVisibility(View.VISIBLE);
	baoyang14.setVisibility(View.VISIBLE);
	shangpin.setVisibility(View.VISIBLE);
	}
	/**
	 * Topic tab: shows baoyang13 and its scroll container and hides the daily list and the
	 * category content. The header rows stay visible.
	 */
	public void inittv22(){

	    zhuanti.setTextColor(0xffffffff);
	    zhuantibuju.setBackgroundColor(0xffff4b01);
	    jinri.setTextColor(0xff2c3b49);
	    jinribuju.setBackgroundColor(0xffffffff);
	    fenlei.setTextColor(0xff2c3b49);
	    fenleibuju.setBackgroundColor(0xffffffff);
	    
	    textView_title.setText("特惠专区");
	    relativeLayout_todayAndTopic.setVisibility(View.VISIBLE);
		zhuantineirong.setVisibility(View.VISIBLE);
		biaoti.setVisibility(View.VISIBLE);
		tianjia.setVisibility(View.VISIBLE);
		baoyang13.setVisibility(View.VISIBLE);
		fenleineirong.setVisibility(View.GONE);
		jinrineirong.setVisibility(View.GONE);
		baoyang14.setVisibility(View.GONE);
		shangpin.setVisibility(View.VISIBLE);
	}
	/**
	 * Category tab: changes the title, shows only fenleineirong and hides the header, tianjia and
	 * both deal lists. shangpin is left as it was.
	 */
	public void  inittv20(){

	   fenlei.setTextColor(0xffffffff);
	   fenleibuju.setBackgroundColor(0xffff4b01);
	   jinri.setTextColor(0xff2c3b49);
	   jinribuju.setBackgroundColor(0xffffffff);
	   zhuanti.setTextColor(0xff2c3b49);
	   zhuantibuju.setBackgroundColor(0xffffffff);
	   
	   textView_title.setText("商品分类");
	   fenleineirong.setVisibility(View.VISIBLE);
	   relativeLayout_todayAndTopic.setVisibility(View.GONE);
	  jinrineirong.setVisibility(View.GONE);
	  zhuantineirong.setVisibility(View.GONE);
	  tianjia.setVisibility(View.GONE);
	  baoyang13.setVisibility(View.GONE);
	  baoyang14.setVisibility(View.GONE);
	}
	
	/**
	 * Sends five requests, DAILY and SUBJECTS filtered by category_idx, then AREA, CATEGORY and
	 * CARLIST, all with this activity as the callback. The progress dialog is hidden only by the
	 * DAILY reply or by a null reply.
	 */
	public void fenlei(){

		   showProgressDialog("请稍后","正在努力加载......");
			pushData = PushData.getInstance();
			JSONObject params = new JSONObject();
			try {
				params.put("category_id", category_idx);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pushData.httpClientSendWithToken(params, Constant.DAILY,
					this);
			pushData = PushData.getInstance();
			JSONObject params1 = new JSONObject();
			try {
				params1.put("category_id", category_idx);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pushData.httpClientSendWithToken(params1, Constant.SUBJECTS,
					this);
			
			pushData = PushData.getInstance();
			JSONObject params2 = new JSONObject();
			try {
				params2.put("id", 1369);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			// OnMessageResponse has no AREA branch, so a non-null AREA reply changes nothing. A
			// null one still shows the network toast.
			pushData.httpClientSendWithToken(params2, Constant.AREA, this);
			
			pushData = PushData.getInstance();
			JSONObject params3 = new JSONObject();
			try {
				params3.put("auth_data", "qdum_evrilix_service_client");
				// category_id 0 is sent with every CATEGORY request in this class.
				params3.put("category_id", 0);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			pushData.httpClientSendWithToken(params3, Constant.CATEGORY, this);

				pushData = PushData.getInstance();
				JSONObject params4 = new JSONObject();
				try {
					params4.put("auth_data", "qdum_evrilix_service_client");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				pushData.httpClientSendWithToken(params4, Constant.CARLIST,
						this);
		}
	
	/**
	 * The unfiltered load: DAILY and SUBJECTS go out with empty parameter objects, followed by
	 * CATEGORY and CARLIST. Unlike fenlei(), it sends no AREA request.
	 */
	public void shuju(){
		   showProgressDialog("请稍后","正在努力加载......");
			pushData = PushData.getInstance();
			JSONObject params = new JSONObject();
			pushData.httpClientSendWithToken(params, Constant.DAILY,
					this);
			pushData = PushData.getInstance();
			JSONObject params1 = new JSONObject();
			pushData.httpClientSendWithToken(params1, Constant.SUBJECTS,
					this);
			
			pushData = PushData.getInstance();
			JSONObject params2 = new JSONObject();
			try {
				params2.put("auth_data", "qdum_evrilix_service_client");
				params2.put("category_id", 0);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			pushData.httpClientSendWithToken(params2, Constant.CATEGORY, this);
			
			
			pushData = PushData.getInstance();
			JSONObject params3 = new JSONObject();
			try {
				params3.put("auth_data", "qdum_evrilix_service_client");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			pushData.httpClientSendWithToken(params3, Constant.CARLIST,
					this);
	}
	
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		if(jo==null){
			hideProgressDialog();
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
		}else{	
		if(url.equals(Constant.DAILY)){
			Log.e("cc",jo.toString());
			JSONArray jsonArray=jo.getJSONArray("daily_list");
			// Worked row: market_price "100", discount_price "88" and sales_volume "5" are stored
			// as "￥100元", "￥88" and "已售5". Parsing also overwrites the cover, discount_price, name
			// and id fields.
			for(int i=0;i<jsonArray.length();i++){
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				cover=jsonObject.getString("cover");
				String expire_datetime=jsonObject.getString("expire_datetime");
				String market_price=jsonObject.getString("market_price");
				discount_price=jsonObject.getString("discount_price");
				name=jsonObject.getString("name");
				id=jsonObject.getString("id");
				String sales_volume=jsonObject.getString("sales_volume");
				map=new HashMap<String, Object>();
				map.put("cover", cover);
				map.put("expire_datetime", expire_datetime);
				map.put("market_price", "￥"+market_price+"元");
				map.put("discount_price","￥"+discount_price);
				map.put("name", name);
				map.put("id", id);
				map.put("sales_volume", "已售"+sales_volume);
				data.add(map);
			}
			

			// A new adapter is built over the shared data list on every DAILY reply, and this is
			// where the progress dialog is hidden after a successful load.
			JinRiAdapter adapter=new JinRiAdapter(TeHueiActivity.this, data);
			baoyang14.setAdapter(adapter);
			hideProgressDialog();
		

		}else if(url.equals(Constant.SUBJECTS)){
			Log.e("cc", jo.toString());
		JSONArray jo1 = jo.getJSONArray("subject_list");
				
				// Each topic's id is also written into the id_ field; cover and name are locals
				// here and shadow the fields of the same name.
				for(int b=0;b<jo1.length();b++){
					JSONObject jsonObject1 = jo1.getJSONObject(b);
					String cover = jsonObject1.getString("cover");
					String expire_datetime = jsonObject1.getString("expire_datetime");
					String name = jsonObject1.getString("name");
					id_ = jsonObject1.getString("id");
					map1 = new HashMap<String, Object>();
					map1.put("cover", cover);
					map1.put("expire_datetime", expire_datetime);
					map1.put("name", name);
					map1.put("id", id_);
					// Topic rows are appended to data1, which the category buttons and the "全部" button clear.
					data1.add(map1);
				}
			ZhuanTiAdapter zhuanTiAdapter = new ZhuanTiAdapter(this, data1);
			baoyang13.setAdapter(zhuanTiAdapter);		
		}else if(url.equals(Constant.CATEGORY)&&!categoryLoaded){
			Log.e("cc",jo.toString());
			categoryLoaded=true;
			List<Category_1> list=new ArrayList<Category_1>();
			  // The reply is read in three levels. Each category_list entry adds a plain label to
			  // baoyangfenlei. Each category_list_1 entry becomes a Category_1 with its level-2 id
			  // and name. Each category_list_2 entry becomes a Category_2 and also a filter button
			  // in quyu.
			  for(int f=0;f<jo.getJSONArray("category_list").length();f++){
				  String name = jo.getJSONArray("category_list").getJSONObject(f).getString("category_name_1");
				  TextView text = new TextView(TeHueiActivity.this);
				  text.setPadding(30, 30, 30, 30);
					text.setText(name);
					baoyangfenlei.addView(text);
			for(int i=0; i<jo.getJSONArray("category_list").getJSONObject(f).getJSONArray("category_list_1").length(); i++){
				Category_1 category_list_1 = new Category_1();
				category_list_1.setcategory_id1(jo.getJSONArray("category_list").getJSONObject(f).getJSONArray("category_list_1").getJSONObject(i).getString("category_id_2"));
				category_list_1.setcategory_name1(jo.getJSONArray("category_list").getJSONObject(f).getJSONArray("category_list_1").getJSONObject(i).getString("category_name_2"));
				
				List<Category_2> listarticle = new ArrayList<Category_2>();
				for(int j=0; j<jo.getJSONArray("category_list").getJSONObject(f).getJSONArray("category_list_1").getJSONObject(i).getJSONArray("category_list_2").length(); j++){
					Category_2 category_list_2=new Category_2();
					category_list_2.setId(jo.getJSONArray("category_list").getJSONObject(f).getJSONArray("category_list_1").getJSONObject(i).getJSONArray("category_list_2").getJSONObject(j).getString("category_id_3"));
					category_list_2.setcategory_name2(jo.getJSONArray("category_list").getJSONObject(f).getJSONArray("category_list_1").getJSONObject(i).getJSONArray("category_list_2").getJSONObject(j).getString("category_name_3"));
					listarticle.add(category_list_2);
					
					TextView textx;
					LinearLayout ll;
					LinearLayout llx;
				
//其他按钮其实标题信息
					 textx = new TextView(this);
					 ll = new LinearLayout(this);
					 llx = new LinearLayout(this);
					ll.setBackgroundResource(R.drawable.corners_bg21);
					// The tag is the level-2 index inside its group plus one, so it is never 0,
					// the tag of "全部". Every level-3 button under the second level-2 entry gets
					// tag 2, so tags repeat.
					ll.setTag(i+1);
					ll.setPadding(40,10,40, 10);
					llx.setPadding(20,20,20,20);
					textx.setPadding(10, 10,10, 10);
					
					textx.setText(category_list_2.getcategory_name2());
					
					ll.addView(textx);
					
					// llx is an empty padded layout added before each button.
					quyu.addView(llx);
					quyu.setPadding(20, 20, 20, 20);
					// Selects the tapped button, empties both lists and asks for DAILY and
					// SUBJECTS again with this level-3 id. The new replies then refill the lists.
					// No progress dialog is shown for this reload.
					ll.setOnClickListener(new OnClickListener(){
						@Override
						public void onClick(View v) {
							for (LinearLayout btn : btnLayouts) {
								crtBtnTag = (Integer)btn.getTag();
								if (btn == v) {
									v.setBackgroundResource(R.drawable.corners_bg11);
									v.setPadding(40, 10, 40, 10);
								} else {
									btn.setBackgroundResource(R.drawable.corners_bg21);
									btn.setPadding(40, 10, 40, 10);
								}
							}
							data.clear();
							data1.clear();
							pushData = PushData.getInstance();
							JSONObject params = new JSONObject();
							try {
								params.put("category_id", category_list_2.getId());
								Log.e("xxx", category_list_2.getId());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							pushData.httpClientSendWithToken(params, Constant.DAILY,
									TeHueiActivity.this);
								pushData = PushData.getInstance();
							JSONObject params1 = new JSONObject();
							try {
								params1.put("category_id", category_list_2.getId());
								Log.e("yyy", category_list_2.getId());
							} catch (JSONException e) {
								e.printStackTrace();
							}
							pushData.httpClientSendWithToken(params1, Constant.SUBJECTS,
									TeHueiActivity.this);
						}
					});
					 quyu.addView(ll);
					 btnLayouts.add(ll);
				}
				category_list_1.setArticle(listarticle);
				list.add(category_list_1);
				// A new adapter is set after every level-2 entry, and list collects the entries of
				// every level-1 group. So baoyang12 ends up showing the level-2 entries of all
				// groups.
				DaBaoYangFenLeiAdapter adapter=new DaBaoYangFenLeiAdapter(this, list);
				baoyang12.setAdapter(adapter);
    			adapter.notifyDataSetChanged();
			}
			}
		}else if(url.equals(Constant.CARLIST)){
			Log.e("cc", jo.toString());
			 // Only entries whose is_default equals "1" update the panel. If several match, the
			 // last one wins; if none do, the panel keeps what changeCarStatus() set.
			 JSONArray jsonArray=jo.getJSONArray("car_list");
				for(int i=0;i<jsonArray.length();i++){
					 JSONObject jsonObject=jsonArray.getJSONObject(i); 
					 String tupianx = jsonObject.getString("logo");
					 String pinpaix = jsonObject.getString("brand");
					 String chexingx = jsonObject.getString("series");
					 String chexix = jsonObject.getString("model");
					 String morenx = jsonObject.getString("is_default");
					 String miankuanx = jsonObject.getString("type");
						map=new HashMap<String, Object>();
						String s = Integer.toString(1);
						if(s.equals(morenx)){
							fb.display(tupian, tupianx);
							pinpai.setText(pinpaix);
							chexing.setText(chexingx);
							chexi.setText(chexix);
							miankuan.setText(miankuanx);
							 show_personalcar.setVisibility(View.VISIBLE);
								add_personalcar.setVisibility(View.GONE);
						}
				}
		}
		}
		
	}
	public void ss() {
		finish();
	}
	public void changeCarStatus() {
		// With no default car cached in App, only the add-car prompt is shown. Otherwise the panel
		// is filled from the cached PersonalCar.
		if(app.getDefaultCar()==null){
			show_personalcar.setVisibility(View.GONE);
			add_personalcar.setVisibility(View.VISIBLE);
			return;
		}
		show_personalcar.setVisibility(View.VISIBLE);
		add_personalcar.setVisibility(View.GONE);
		PersonalCar dc=app.getDefaultCar();
		
			fb.display(tupian, dc.getBrand_image());
			pinpai.setText(dc.getBrand());
			chexing.setText(dc.getType());
			chexi.setText(dc.getSeries());
			miankuan.setText(dc.getModel());
		
	}
	/**
	 * finish() only marks the activity to close, so the lines after it still run: it starts
	 * MainActivity and sends a broadcast with action android.intent.action.MY_BROADCAST and a
	 * "msg" extra to any receiver registered for that action.
	 */
	public void huidaoshouye() {
		finish();
		Intent intent_toHomepage=new Intent(this,MainActivity.class);
		startActivity(intent_toHomepage);
		Intent it = new Intent("android.intent.action.MY_BROADCAST");		//给定意图设定广播标志。
	    it.putExtra("msg", "hello receiver.");
	    sendBroadcast(it);
	}
}
