/*
 * Shows a deals screen with two paged lists: a daily list (baoyang14, JinRiAdapter over data) and
 * a subject list (baoyang13, ZhuanTiAdapter over data1). It also has a category filter panel and a
 * header for the user's default car. onCreate calls init, which wires the views, chooses the first
 * requests from the "xx" extra and builds the 全部 filter button. Every request goes through
 * PushData with this activity as the callback, and OnMessageResponse dispatches on the request URL
 * to fill a list, build category buttons or show the car. Click and pull handlers set pageNumber,
 * refresh_loadmore, select_area_id and tag before requesting, and the response branch reads them
 * to decide whether to clear, append, step a page back or scroll to the top.
 */
package com.evrilix.app.core.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.DaBaoYangFenLeiAdapter;
import com.evrilix.app.core.adapter.JinRiAdapter;
import com.evrilix.app.core.adapter.ZhuanTiAdapter;
import com.evrilix.app.core.application.App;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.Category_1;
import com.evrilix.app.core.bean.Category_2;
import com.evrilix.app.core.bean.PersonalCar;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.carinfo.Me_chexing_pinpaiActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.FinalLoad;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.PullDownView;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeHueiActivity extends BaseActivity implements View.OnClickListener,
BusinessResponse {

	private ImageView tupian;
	private TextView pinpai, chexing, chexi, miankuan;

	private PullDownView baoyang14,baoyang13;
	private LinearLayout linearlayout_cardmanage_more, xiaoxitiaozhuan,
	shouyetiaozhuan, fanhuijian, xiaoxixx,show_personalcar;
	private ListView baoyang12;
	private RelativeLayout tianjia,relativeLayout_todayAndTopic;
	private LinearLayout biaoti, quyu, jinribuju, zhuantibuju, fenleibuju,
	jinrineirong, zhuantineirong, fenleineirong, shangpin,
	layout_fanhuijianz;
	private TextView jinri, zhuanti, fenlei, textView_title;
	/**
	 * category_idx comes from the "category_id" extra; fenlei filters by it and the CATEGORY
	 * branch preselects the matching button. xxx comes from "xx" and picks the start mode in init.
	 */
	private String category_idx, xxx;
	/**
	 * These are scratch fields written by both the item click handlers and the response loops, so
	 * each one holds only the most recently handled row.
	 */
	private String id_, cover, name, discount_price, id;
	protected PushData pushData, pushData1;
	private JinRiAdapter adapter_day;
	private ZhuanTiAdapter adapter_subject;
	/**
	 * data backs the daily adapter and data1 the subject adapter. Pull-to-refresh replaces these
	 * references with new lists, and the click handlers read the fields at click time, so they
	 * index the list currently shown.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> data1 = new ArrayList<Map<String, Object>>();
	private Map<String, Object> map, map1;
	/**
	 * init turns this into binary text, so 2 becomes "10", the xx value that starts with shuju
	 * only.
	 */
	private int cc = 2;
	/**
	 * flag mirrors whether xiaoxixx is visible; it starts false to match the GONE set in init.
	 */
	boolean flag = false;
	private TextView textx;
	private LinearLayout lly;
	/**
	 * Holds the 全部 button (tag 0) followed by one button per third-level category, in response
	 * order. The click handlers walk it to highlight the tapped button and reset the rest.
	 */
	private List<LinearLayout> btnLayouts = new ArrayList<LinearLayout>();
	private int crtBtnTag = 0;
	private App app;
	private FinalBitmap fb;
	private FinalLoad load;
	private LinearLayout add_personalcar;


	/**
	 * One counter serves both lists. Any refresh, tab or filter click resets it to 1, and onMore
	 * on either list increments it.
	 */
	private int pageNumber=1;//默认为第一页

	/**
	 * Category id sent with every daily and subject request made through shuju, all_day and
	 * all_subject. The 全部 button restores "0", and a category button replaces it with that
	 * category's id.
	 */
	private String select_area_id ="0";

	/**
	 * Holds "day" or "subject" and decides which list a category or 全部 click reloads.
	 */
	private String tag = "day";

	/**
	 * OnMessageResponse reads this: mode 1 clears the list before appending. Mode 2 keeps the rows
	 * and steps pageNumber back on failure. Any mode other than 2 scrolls the daily list back to
	 * row 0.
	 */
	private int refresh_loadmore=0;//刷新 加载
	//刷新0     下刷1   加载2

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tehuei);

		// 获取全局的实例
		pushData = PushData.getInstance();

		// App supplies the stored default car that changeCarStatus reads.
		app =(App)getApplication();
		init();
	}

	/**
	 * 初始化控件
	 */
	public void init() {
		textView_title = (TextView) findViewById(R.id.textView_title);

		relativeLayout_todayAndTopic = (RelativeLayout) findViewById(R.id.relativeLayout_todayAndTopic);

		jinrineirong = (LinearLayout) findViewById(R.id.jinrineirong);
		zhuantineirong = (LinearLayout) findViewById(R.id.zhuantineirong);
		fenleineirong = (LinearLayout) findViewById(R.id.fenleineirong);
		biaoti = (LinearLayout) findViewById(R.id.biaoti);
		quyu = (LinearLayout) findViewById(R.id.quyu);
		tianjia = (RelativeLayout) findViewById(R.id.tianjia);

		tupian =(ImageView) findViewById(R.id.tupianx);
		pinpai = (TextView) findViewById(R.id.pinpai);
		chexing = (TextView) findViewById(R.id.chexing);
		chexi = (TextView) findViewById(R.id.chexi);
		miankuan = (TextView) findViewById(R.id.miankuan);
		show_personalcar = (LinearLayout) findViewById(R.id.show_personalcar);
		show_personalcar.setOnClickListener(this);
		add_personalcar = (LinearLayout) findViewById(R.id.add_personalcar);
		add_personalcar.setOnClickListener(this);

		load = new FinalLoad();
		// fb loads car logos from their URLs into tupian, both in changeCarStatus and in the
		// CARLIST branch.
		fb = load.initFinalBitmap(TeHueiActivity.this);

		linearlayout_cardmanage_more = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		linearlayout_cardmanage_more.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		// Starts hidden; linearlayout_cardmanage_more toggles it together with flag.
		xiaoxixx.setVisibility(View.GONE);
		shangpin = (LinearLayout) findViewById(R.id.shangpin);
		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		fanhuijian = (LinearLayout) findViewById(R.id.fanhuijian);
		fanhuijian.setOnClickListener(this);

		baoyangfenlei = (LinearLayout) findViewById(R.id.baoyangfenlei);


		baoyang14 = (PullDownView) findViewById(R.id.baoyang14);

		adapter_day = new JinRiAdapter(this, data);
		baoyang14.getListView().setAdapter(adapter_day);
		baoyang14.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			
			@Override
			public void onRefresh() {//下拉
				// Resets to page 1 and swaps in an empty list and a new adapter so the old rows
				// disappear at once. Mode 1 makes the response clear again before filling.
				pageNumber=1;
				
				baoyang14.setShowFooter();		
				data =new ArrayList<Map<String,Object>>();
			
					
					adapter_day = new JinRiAdapter(TeHueiActivity.this,data);
					baoyang14.getListView().setAdapter(adapter_day);
							
				refresh_loadmore=1;
				refresh_day();			
				
			}

			@Override
			public void onMore() {//上拉		
				// Advances the shared page and sets mode 2 so the response appends. If the request
				// fails, the response branch decrements pageNumber so the next pull asks for the
				// same page again.
				pageNumber++;
				
				refresh_loadmore=2;
				refresh_day();
				
			}
			
		});
		
		baoyang13 = (PullDownView) findViewById(R.id.baoyang13);
		adapter_subject = new ZhuanTiAdapter(this, data1);
		baoyang13.getListView().setAdapter(adapter_subject);
		baoyang13.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			
			@Override
			public void onRefresh() {//下拉
				// Same reset as the daily list, applied to data1 and a fresh ZhuanTiAdapter.
				pageNumber=1;
				
				baoyang13.setShowFooter();	
				data1 =new ArrayList<Map<String,Object>>();
					
				adapter_subject = new ZhuanTiAdapter(TeHueiActivity.this,data1);
				baoyang13.getListView().setAdapter(adapter_subject);	
				
				refresh_loadmore=1;
				
				refresh_subject();				
			}

			@Override
			public void onMore() {//上拉
				// Same paging as the daily onMore, sent as a subject request.
				pageNumber++;		
				refresh_loadmore=2;
					
				refresh_subject();
				
			}
			
		});
		
		
		baoyang12 = (ListView) findViewById(R.id.baoyang12);
		baoyang14.getListView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					

					@Override
					public void onItemClick(AdapterView<?> adapter, View v,
							int position, long arg3) {
						Log.e("今日position个数", String.valueOf(position));

						// position is reduced by one before indexing, so tapping position 1 opens
						// data[0]. The forwarded discount_price already carries the ￥ prefix added
						// in OnMessageResponse.
						map = data.get(position - 1);
						id_ = (String) map.get("id");
						name = (String) map.get("name");
						discount_price = (String) map.get("discount_price");
						cover = (String) map.get("cover");
						Intent intent = new Intent(TeHueiActivity.this,
								ChoiceActivity.class);

						intent.putExtra("id_", id_);
						intent.putExtra("cover", cover);
						intent.putExtra("goods_name", name);
						intent.putExtra("discount_price", discount_price);

						startActivity(intent);
					}
				});
		baoyang13.getListView().setOnItemClickListener(  //专题
				new AdapterView.OnItemClickListener() {

					

					@Override
					public void onItemClick(AdapterView<?> adapter, View v,
							int position, long arg3) {
						Log.e("专题position个数", String.valueOf(position));

						// Uses the same one-row offset. Only the subject id is forwarded to
						// ZhuanChangActivity, and it is also shown in a toast.
						map1 = data1.get(position - 1);
						id = (String) map1.get("id");

						Toast.makeText(TeHueiActivity.this,id, Toast.LENGTH_SHORT).show();//专题id
						Intent intent = new Intent(TeHueiActivity.this,
								ZhuanChangActivity.class);

						intent.putExtra("id", id);

						startActivity(intent);
					}
				});

		// Starts on the daily tab with the same colors and visibility as inittv18, except that
		// biaoti and tianjia are left unchanged.
		jinri = (TextView) findViewById(R.id.jinri);
		jinribuju = (LinearLayout) findViewById(R.id.jinribuju);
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

		zhuanti = (TextView) findViewById(R.id.zhuanti);
		zhuantibuju = (LinearLayout) findViewById(R.id.zhuantibuju);
		zhuantibuju.setOnClickListener(this);
		fenlei = (TextView) findViewById(R.id.fenlei);
		fenleibuju = (LinearLayout) findViewById(R.id.fenleibuju);
		fenleibuju.setOnClickListener(this);

		// 获取传递过来的id
		Intent intent = getIntent();
		category_idx = intent.getStringExtra("category_id");
		xxx = intent.getStringExtra("xx");



		// "10" loads through shuju with select_area_id "0"; "3" does the same and switches to the
		// subject tab; any other value calls fenlei, which filters by category_idx. equals is
		// called on xxx, so the "xx" extra must be present.
		String sx = Integer.toBinaryString(cc);
		if (xxx.equals(sx)) {
			shuju();

		} else if (xxx.equals("3")) {
			shuju();
			this.inittv22();
		} else {
			fenlei();

		}

		// The 全部 button starts highlighted with corners_bg11 and is added to quyu and btnLayouts
		// before any category button, so it is always first.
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

		HorizontalScrollView cj = new HorizontalScrollView(app);

		// Highlights the tapped button and resets the others. After the loop, crtBtnTag holds the
		// tag of the last button in btnLayouts, which is 0 only while 全部 is the sole button.
		// Otherwise the filter goes back to "0", page 1 and mode 1, and the current tag's list
		// reloads.
		lly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (LinearLayout btn : btnLayouts) {
					crtBtnTag = (Integer) btn.getTag();
					if(btn==v){
						v.setBackgroundResource(R.drawable.corners_bg11);
						v.setPadding(40, 10, 40, 10);
					}else{
						btn.setBackgroundResource(R.drawable.corners_bg21);
						btn.setPadding(40, 10, 40, 10);
					}
				}
				if(crtBtnTag!=0){
					refresh_loadmore=1;
					select_area_id="0";
					pageNumber=1;
					if(tag.equals("day")){
					all_day();	
					}else if(tag.equals("subject")){
						all_subject();
					}
				}
			}

		});

		// cheku requests the car list, then changeCarStatus fills the header from the app's stored
		// default car. A CARLIST response with a default car overwrites those same views.
		cheku();
		
		changeCarStatus();

	}

	/**
	 * 单击触发事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_cardmanage_more:
			// Toggles the xiaoxixx panel and keeps flag in step with its visibility.
			if (!flag) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.imageView4:

			// Opens MainActivity and closes this screen.
			Intent in = new Intent(this, MainActivity.class);

			startActivity(in);
			finish();
			break;
		case R.id.layout_fanhuijianz:

			this.finish();
			break;
		case R.id.show_personalcar:
			
			// The switch-car and add-car entries both open the brand picker.
			Intent intent_switchNewCar = new Intent(this, Me_chexing_pinpaiActivity.class);
		  	startActivity(intent_switchNewCar);
		  	
			break;
		case R.id.add_personalcar:
			Intent intent_addNewCar = new Intent(this, Me_chexing_pinpaiActivity.class);
		  	startActivity(intent_addNewCar);
			break;
		case R.id.fanhuijian:
			this.finish();

			break;
		case R.id.image:

			Intent intent12 = new Intent(this, ChoiceActivity.class);

			startActivity(intent12);

			break;
		// This switches the view to the daily list and reloads it from page 1.
		case R.id.jinribuju:
			
			pageNumber = 1;
			tag = "day";
			refresh_loadmore=1;
			all_day();
			this.showDialog("");
			inittv18();	//给点击的项目设置颜色
			break;
		case R.id.zhuantibuju:

			// Mirrors the daily tab: reloads the subject list from page 1 with the current filter,
			// then highlights its tab. all_subject shows no dialog itself, so the dialog is opened
			// here.
			tag = "subject";
			this.showDialog("");
			pageNumber=1;
			refresh_loadmore=1;
			all_subject();

			inittv22();			
			break;
		case R.id.fenleibuju:
			// Only switches panels; no request is sent, because the category tree comes with the
			// start-up CATEGORY request.
			this.inittv20();
			break;
		case R.id.xiaoxitiaozhuan:

			Intent intent2 = new Intent(this, Me_setting2Activity.class);

			startActivity(intent2);
			break;
		case R.id.shouyetiaozhuan:

			this.huidaoshouye();

			break;
		default:
			break;
		}
	}
	
	/**
	 * Requests the user's car list, which the CARLIST branch handles. fenlei and shuju send the
	 * same request, so at start the car list is requested twice.
	 */
	public void cheku(){
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		
		try {
			params.put("auth_data", "YOUR_AUTH_DATA");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params,
				Constant.Server1.CARLIST, this );
		
	}

	/**
	 * Daily tab: highlights it, dims the other two, shows the daily list with its panels and hides
	 * the subject list and category panel. The title is reset because inittv20 changes it.
	 */
	public void inittv18() {
		jinri.setTextColor(0xffffffff);// 白
		jinribuju.setBackgroundColor(0xffff4b01);// 橙

		zhuanti.setTextColor(0xff2c3b49);// 暗
		zhuantibuju.setBackgroundColor(0xffffffff);// 白

		fenlei.setTextColor(0xff2c3b49);// 暗
		fenleibuju.setBackgroundColor(0xffffffff);// 白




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
	 * Subject tab: highlights it, shows the subject list and hides the daily list and category
	 * panel. It sends no request.
	 */
	public void inittv22() {
		zhuanti.setTextColor(0xffffffff);// 白
		zhuantibuju.setBackgroundColor(0xffff4b01);// 橙

		jinri.setTextColor(0xff2c3b49);// 暗
		jinribuju.setBackgroundColor(0xffffffff);// 白

		fenlei.setTextColor(0xff2c3b49);// 暗
		fenleibuju.setBackgroundColor(0xffffffff);// 白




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
	 * Category tab: shows only the category panel and hides both lists and the today/topic bar.
	 * biaoti and shangpin keep their current visibility.
	 */
	public void inittv20() {
		fenlei.setTextColor(0xffffffff);// 白
		fenleibuju.setBackgroundColor(0xffff4b01);// 橙

		jinri.setTextColor(0xff2c3b49);// 暗
		jinribuju.setBackgroundColor(0xffffffff);// 白

		zhuanti.setTextColor(0xff2c3b49);// 暗
		zhuantibuju.setBackgroundColor(0xffffffff);// 白

		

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
	 * Start-up path for a given category: page 1 of the daily and subject lists filtered by
	 * category_idx, the full category tree (category_id 0) and the car list. select_area_id stays
	 * "0", so later onMore requests use "0" rather than category_idx until a category button is
	 * tapped.
	 */
	public void fenlei() {
		this.showDialog("");		
		pageNumber=1;	
		JSONObject params = new JSONObject();
		try {
			params.put("category_id", category_idx);
			params.put("pageNo", pageNumber);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params, Constant.Server3.DAILY,
				this);

		JSONObject params12 = new JSONObject();
		try {
			params12.put("category_id", category_idx);
			params12.put("pageNo", pageNumber);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params12,
				Constant.Server3.SUBJECTS, this);

		JSONObject json = new JSONObject(); // 添加用户登录认证信息

		try {

			json.put("auth_data", "YOUR_AUTH_DATA");
			json.put("category_id", 0);



		} catch (Exception e) {
			e.printStackTrace();
		}

		pushData.httpClientPostSendWithToken(json, Constant.Server3.CATEGORY,
				this);
		
		JSONObject params1 = new JSONObject();
		try {
			params1.put("auth_data", "YOUR_AUTH_DATA");		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params1,
				Constant.Server1.CARLIST, this );

	}

	/**
	 * Start-up path without a category: the first daily page for select_area_id and pageNumber,
	 * still at "0" and 1, plus the category tree and the car list. No subject page is requested
	 * here.
	 */
	public void shuju() {
		this.showDialog("");
		JSONObject params = new JSONObject();
		try {
			params.put("category_id", select_area_id);
			params.put("pageNo",pageNumber);

		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params, Constant.Server3.DAILY,
				this);

		JSONObject json = new JSONObject(); // 添加用户登录认证信息

		try {

			json.put("auth_data", "YOUR_AUTH_DATA");
			json.put("category_id","0");



		} catch (Exception e) {
			e.printStackTrace();
		}

		pushData.httpClientPostSendWithToken(json, Constant.Server3.CATEGORY,
				this);
		
		JSONObject params12 = new JSONObject();
		try {
			params12.put("auth_data", "YOUR_AUTH_DATA");		
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params12,
				Constant.Server1.CARLIST, this );
	}

	/**
	 * Dispatches on the URL PushData hands back. A null jo is treated as a failed connection.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo)
			throws JSONException {
		if (jo == null) { // 网络连接失败
			this.hideDialog();
			// On failure, only the list whose request failed stops its refresh and load-more
			// indicators. Mode 2 steps pageNumber back so the failed page is requested again.
			if (url.equals(Constant.Server3.DAILY)) {
				baoyang14.RefreshComplete();
				baoyang14.notifyDidMore();
				if (refresh_loadmore == 2) {
					pageNumber--;
				}
			} else if (url.equals(Constant.Server3.SUBJECTS)) {
				baoyang13.RefreshComplete();
				baoyang13.notifyDidMore();
				if (refresh_loadmore == 2) {
					pageNumber--;
				}
			}
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT)
			.show();
			
		} else {
			
			
			
			if (url.equals(Constant.Server3.DAILY)) {
				Log.e("cc", "DAILY");
				Log.e("cc", jo.toString());
				
				// Mode 1 empties the list so refreshed or refiltered results replace the old rows;
				// modes 0 and 2 append.
				if(refresh_loadmore==1){
					data.clear();
				}
				
				JSONArray jsonArray = jo.getJSONArray("daily_list");
				// An empty page hides the footer so no further load-more is offered.
				if(jsonArray.length()==0){
					this.hideDialog();
					baoyang14.setHideFooter();
				}

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					cover = jsonObject.getString("cover");
					String expire_datetime = jsonObject
							.getString("expire_datetime");
					String market_price = jsonObject.getString("market_price");
					discount_price = jsonObject.getString("discount_price");
					name = jsonObject.getString("name");
					id = jsonObject.getString("id");
					String sales_volumex = jsonObject.getString("sales_volume");

					map = new HashMap<String, Object>();


					map.put("cover", cover);
					map.put("expire_datetime", expire_datetime);
					// Prices are stored ready to display: market_price "100" becomes "￥100元",
					// discount_price "80" becomes "￥80", and sales_volume "5" becomes "已售5".
					map.put("market_price", "￥" + market_price + "元");
					map.put("discount_price", "￥" + discount_price);
					map.put("name", name);
					map.put("id", id);
					map.put("sales_volume", "已售" + sales_volumex);

					data.add(map);

				}
				
				adapter_day.notifyDataSetChanged();
				baoyang14.RefreshComplete();
				baoyang14.notifyDidMore();
				
			
				// total is the full row count. For example, with total "25" and pages of 10, 10
				// and 5 rows, data reaches 25 after the third page and the footer hides.
				String total = jo.getString("total");
				int total_int = Integer.parseInt(total);
				if (data.size() >= total_int) {
					baoyang14.setHideFooter();

				}

				// Only a fresh load or refilter scrolls to the top; load-more keeps the user's
				// position.
				if (refresh_loadmore != 2) {
					baoyang14.getListView().setSelection(0);
				}

				this.hideDialog();

			} else if (url.equals(Constant.Server3.SUBJECTS)) {
				Log.e("cc", "SUBJECTS");
				Log.e("cc", jo.toString());
				
				// Same clearing rule as the daily branch, applied to data1.
				if(refresh_loadmore==1){
					data1.clear();
				}
				
				JSONArray jsonArray = jo.getJSONArray("subject_list");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String cover = jsonObject.getString("cover");
					String expire_datetime = jsonObject
							.getString("expire_datetime");

					String name = jsonObject.getString("name");

					id_ = jsonObject.getString("id");

					map1 = new HashMap<String, Object>();
					map1.put("cover", cover);
					map1.put("expire_datetime", expire_datetime);

					map1.put("name", name);
					map1.put("id", id_);



					data1.add(map1);

				}
				
				adapter_subject.notifyDataSetChanged();
				baoyang13.RefreshComplete();
				baoyang13.notifyDidMore();
				
				// Same total check as the daily branch. This branch has no empty-page check and no
				// scroll reset.
				String total = jo.getString("total");
				int total_int = Integer.parseInt(total);
				if (data1.size() >= total_int) {
					baoyang13.setHideFooter();
				}
				

				this.hideDialog();

			} else if (url.equals(Constant.Server3.CATEGORY)) {
				Log.e("cc", "CATEGORY");
				Log.e("cc", jo.toString());

				// Walks three levels: category_list, each entry's category_list_1 (built into
				// Category_1) and each of those entries' category_list_2 (built into Category_2).
				// Every third-level entry also becomes a filter button in quyu, and buttons from
				// earlier responses are not removed.
				List<Category_1> list = new ArrayList<Category_1>();
				for (int f = 0; f < jo.getJSONArray("category_list").length(); f++) {
					String categoryName = jo.getJSONArray("category_list")
							.getJSONObject(f).getString("category_name_1");

					for (int i = 0; i < jo.getJSONArray("category_list")
							.getJSONObject(f).getJSONArray("category_list_1")
							.length(); i++) {
						Category_1 category_list_1 = new Category_1();
						category_list_1.setcategory_id1(jo
								.getJSONArray("category_list")
								.getJSONObject(f)
								.getJSONArray("category_list_1")
								.getJSONObject(i).getString("category_id_2"));
						category_list_1.setcategory_name1(jo
								.getJSONArray("category_list")
								.getJSONObject(f)
								.getJSONArray("category_list_1")
								.getJSONObject(i).getString("category_name_2"));

						List<Category_2> listarticle = new ArrayList<Category_2>();

						for (int j = 0; j < jo.getJSONArray("category_list")
								.getJSONObject(f)
								.getJSONArray("category_list_1")
								.getJSONObject(i)
								.getJSONArray("category_list_2").length(); j++) {
							Category_2 category_list_2 = new Category_2();
							category_list_2.setId(jo
									.getJSONArray("category_list")
									.getJSONObject(f)
									.getJSONArray("category_list_1")
									.getJSONObject(i)
									.getJSONArray("category_list_2")
									.getJSONObject(j).getString("category_id_3"));
							category_list_2.setcategory_name2(jo
									.getJSONArray("category_list")
									.getJSONObject(f)
									.getJSONArray("category_list_1")
									.getJSONObject(i)
									.getJSONArray("category_list_2")
									.getJSONObject(j).getString("category_name_3"));

							listarticle.add(category_list_2);

							// Each button is preceded by an empty padded LinearLayout that acts as
							// a spacer. Its tag is j+1, so tags restart at 1 in each second-level
							// group and only 全部 has 0.
							final TextView textx = new TextView(this);

							final LinearLayout ll = new LinearLayout(this);
							LinearLayout llx = new LinearLayout(this);

							ll.setBackgroundResource(R.drawable.corners_bg21);
							ll.setTag(j + 1);

							ll.setPadding(40, 10, 40, 10);

							llx.setPadding(20, 20, 20, 20);
							textx.setPadding(10, 10, 10, 10);

							textx.setText(category_list_2.getcategory_name2());

							ll.addView(textx);


							quyu.addView(llx);
							quyu.setPadding(20, 20, 20, 20);
							quyu.addView(ll);

							btnLayouts.add(ll);

							// Preselects the button whose id matches category_idx and unhighlights
							// 全部. With no match, 全部 stays selected.
							if (jo.getJSONArray("category_list").getJSONObject(f).getJSONArray("category_list_1").getJSONObject(i)
									.getJSONArray("category_list_2").getJSONObject(j).getString("category_id_3").equals(category_idx)) {
								ll.setBackgroundResource(R.drawable.corners_bg11);
								ll.setPadding(40, 10, 40, 10);

								lly.setBackgroundResource(R.drawable.corners_bg21);
								lly.setPadding(40, 10, 40, 10);
							}

							// Tapping a category highlights it, sets select_area_id to its id and
							// reloads the current tab's list from page 1 in mode 1.
							ll.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									TeHueiActivity.this.showDialog("");
									for (LinearLayout btn : btnLayouts) {
										crtBtnTag = (Integer) btn.getTag();
										if(btn==v){
											v.setBackgroundResource(R.drawable.corners_bg11);
											v.setPadding(40, 10, 40, 10);
										}else{
											btn.setBackgroundResource(R.drawable.corners_bg21);
											btn.setPadding(40, 10, 40, 10);
										}
									}
									pageNumber=1;
									refresh_loadmore=1;
									select_area_id=category_list_2.getId();
									if(tag.equals("day")){
										all_day();
									}else if(tag.equals("subject")){
										all_subject();
									}
								}

							});

						}

						category_list_1.setArticle(listarticle);
						list.add(category_list_1);


						// A new adapter is set after each second-level entry. baoyang12 keeps only
						// the last one, which holds the second-level entries collected for every
						// top-level entry.
						DaBaoYangFenLeiAdapter adapter = new DaBaoYangFenLeiAdapter(
								this, list);

						baoyang12.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					}

				}
			}else if (url.equals(Constant.Server1.CARLIST)) {// 获取车辆列表

				// Only cars whose is_default equals "1" fill the header. If several match, the
				// last one wins; if none match, the header keeps its current state.
				Log.e("cc", jo.toString());
				JSONArray jsonArray = jo.getJSONArray("car_list");

				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					String tupianx = jsonObject.getString("logo");
					String pinpaix = jsonObject.getString("brand");
					String chexingx = jsonObject.getString("series");
					String chexix = jsonObject.getString("model");											
					String morenx = jsonObject.getString("is_default");
					String miankuanx = jsonObject.getString("type");

					map = new HashMap<String, Object>();

					
					int x = 1;
					String s = Integer.toString(x);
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
		this.finish();
	}

	/**
	 * refresh_day and refresh_subject are thin wrappers used by the pull handlers.
	 */
	private void refresh_day(){	
		all_day();	
	}
	private void refresh_subject(){	
		all_subject();
	}





	private LinearLayout baoyangfenlei;

      
	/**
	 * Sends one daily request for the current filter and page; the dialog opened here is closed in
	 * the DAILY response branch. The footer is shown again because an earlier response may have
	 * hidden it.
	 */
	private void all_day() {	
		
		

		this.showDialog("");
		baoyang14.setShowFooter();		

		JSONObject params = new JSONObject();
		try {

			params.put("category_id", select_area_id);
			params.put("pageNo", pageNumber);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params, Constant.Server3.DAILY,this);
	}

	/**
	 * Sends one subject request for the current filter and page, showing the footer again first.
	 * Callers open the dialog themselves.
	 */
	private void all_subject() {
	
		JSONObject params = new JSONObject();
	
		baoyang13.setShowFooter();
		try {
			params.put("category_id", select_area_id);
			params.put("pageNo",pageNumber);

		} catch (Exception e) {
			e.printStackTrace();
		}

		pushData.httpClientPostSendWithToken(params, Constant.Server3.SUBJECTS,
				this);

	}
	
	/**
	 * Shows either the car header or the add-car entry, depending on whether the app holds a
	 * default car, and fills the header from that car.
	 */
	public void changeCarStatus(){	
		if (app.getDefaultCar() == null) {
			show_personalcar.setVisibility(View.GONE);
     		add_personalcar.setVisibility(View.VISIBLE);
		}else{
     		show_personalcar.setVisibility(View.VISIBLE);
     		add_personalcar.setVisibility(View.GONE);	
     		
     		PersonalCar dc = app.getDefaultCar();
     		fb.display(tupian, dc.getBrand_image());
			pinpai.setText(dc.getBrand());
			chexing.setText(dc.getType());
			chexi.setText(dc.getSeries());
			miankuan.setText(dc.getModel());	
		}
	}
	/**
	 * Finishes this screen, opens MainActivity and broadcasts the action
	 * "android.intent.action.MY_BROADCAST" with a "msg" extra for any registered receiver.
	 */
	public void huidaoshouye(){
		TeHueiActivity.this.finish();
		Intent intent_toHomepage = new Intent(TeHueiActivity.this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}
}
