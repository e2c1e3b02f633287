/*
 * Lists the goods of one type page by page in a chosen sort order, beside a panel showing the
 * user's default car. onCreate reads type_id and type_name, which BaoYaoActivity sets, then posts
 * a goods-list request and a car-list request. Both replies reach OnMessageResponse, which tells
 * them apart by url. Goods pages are appended to data. Pull-to-refresh and each sort choice in the
 * popup swap in a fresh list and adapter, reset pageNumber to 1 and fetch again, while load-more
 * only raises pageNumber. Each page's total reaches the count label through mHandler, and the car
 * panel is filled from the app's default car and again from the car-list entry marked default.
 */
package com.evrilix.app.core.ui.store.keep;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.BaoYangShangPinAdapter;
import com.evrilix.app.core.application.App;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.PersonalCar;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.carinfo.Me_chexing_pinpaiActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.FinalLoad;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.PullDownView;
import com.evrilix.app.core.widget.TankuangPopupWindow;
import com.lidroid.xutils.BusinessResponse;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheXingActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {

	private LinearLayout xiaoxixx;
	private LinearLayout tankuang;
	private LinearLayout shouyetiaozhuan;
	private LinearLayout shangpinfenlei;
	private LinearLayout xiaoxitiaozhuan;
	private LinearLayout show_personalcar;
	private LinearLayout add_personalcar;
	private LinearLayout xxxy;
	private TextView fenlei;
	private LinearLayout layout1;
	/**
	 * Tracks whether the xiaoxixx dropdown is shown; the more button flips it together with the
	 * visibility.
	 */
	boolean flag = false;
	private App app;
	private ImageView tupian;
	private TextView pinpai;
	private TextView baoyang;
	private TextView chexing;
	private TextView chexi;
	private TextView miankuan;
	private TextView moren;
	private TextView geshu;
	private LinearLayout chexingpanduanx;
	/**
	 * The list the current adapter draws; refresh and sort replace it and the adapter together, so
	 * any older reference points at a list no longer on screen.
	 */
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private List<Map<String, Object>> data1 = new ArrayList<Map<String, Object>>();
	private Map<String, Object> map;
	private PullDownView shangpinliebiao;
	private BaoYangShangPinAdapter adapter;
	private String code = "";
	private String type_id;
	private String type_name;
	/**
	 * 1-based page sent as pageNo: raised by onMore, reset to 1 by refresh and sort, stepped back
	 * when a goods fetch fails.
	 */
	private int pageNumber = 1;
	/**
	 * Sent as sort_type; the popup sets "0" for btn_tag1, "2" for btn_man1, "3" for btn_women1 and
	 * "1" for btn_cancel1.
	 */
	public String sort_type = "0";
	private String price_min;
	private String price_max;
	private String goods_name;
	private String goods_id;
	private String cover_url;
	private String s;
	TankuangPopupWindow mMenuView_pic;
    private FinalBitmap fb;
	private ImageLoader imageLoader;
	private FinalLoad load;
	protected PushData pushData;	
    protected PushData pushData1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chexing);
		app = (App) getApplication();
		
		layout1 = (LinearLayout) findViewById(R.id.layout_fanhuijianz);
		layout1.setOnClickListener(this);
		tankuang = (LinearLayout) findViewById(R.id.zonghepaixu);
		tankuang.setOnClickListener(this);
		chexingpanduanx = (LinearLayout) findViewById(R.id.chexingpanduanx);
		chexingpanduanx.setVisibility(View.GONE);
		xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		xxxy.setOnClickListener(this);
		
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		tupian = (ImageView) findViewById(R.id.tupianx);
		pinpai = (TextView) findViewById(R.id.pinpai);
		
		chexing = (TextView) findViewById(R.id.chexing);
		chexi = (TextView) findViewById(R.id.chexi);
		fenlei = (TextView) findViewById(R.id.fenlei);
		miankuan = (TextView) findViewById(R.id.miankuan);
		
		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		
		shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		
		shangpinfenlei = (LinearLayout) findViewById(R.id.shangpinfenlei);
		shangpinfenlei.setVisibility(View.GONE);
		
		shangpinliebiao = (PullDownView) findViewById(R.id.shangpinliebiao);
		baoyang = (TextView)findViewById(R.id.baoyang);

		// fb must exist before changeCarStatus and the car-list reply, since both call fb.display.
		load = new FinalLoad();
		fb = load.initFinalBitmap(this);
		
		adapter = new BaoYangShangPinAdapter(CheXingActivity.this, data);
		shangpinliebiao.getListView().setAdapter(adapter);
		
		shangpinliebiao
				.setOnPullDownListener(new PullDownView.OnPullDownListener() {

					@Override
					public void onRefresh() {
						// Page reset, footer and a fresh empty list with its adapter come before
						// the request, so page 1 lands in an empty list.
						pageNumber = 1;
						shangpinliebiao.setShowFooter();
						data = new ArrayList<Map<String, Object>>();
						adapter = new BaoYangShangPinAdapter(
								CheXingActivity.this, data);
						shangpinliebiao.getListView().setAdapter(adapter);
						comprehensive_sorting();
					}

					@Override
					public void onMore() {
						// Raised before the request, so after page 1 this asks for pageNo "2"; a
						// failed reply lowers it back.
						pageNumber += 1;
						Log.e("pagenumber+++",
								Integer.toString(pageNumber) + "");
						comprehensive_sorting();
					}
				});

		
		moren = (TextView) findViewById(R.id.moren);
		geshu = (TextView) findViewById(R.id.geshuchexing);
		
		show_personalcar = (LinearLayout) findViewById(R.id.show_personalcar);
		show_personalcar.setOnClickListener(this);
		
		add_personalcar = (LinearLayout) findViewById(R.id.add_personalcar);
		add_personalcar.setOnClickListener(this);
		
		// type_id must be set before comprehensive_sorting, which sends it.
		Intent intent = getIntent();
		type_id=intent.getStringExtra("type_id");
		type_name=intent.getStringExtra("type_name");
		
		baoyang.setText(type_name);
		fenlei.setText(type_name);
		
		// The two requests run independently; their replies can come in either order, each routed
		// by url.
		comprehensive_sorting();
		cheku();
		mMenuView_pic = new TankuangPopupWindow(CheXingActivity.this, itemsOnClick);
		 // Fills the car panel from the app's default car at once; a car-list entry with
		 // is_default "1" later overwrites these views.
		 changeCarStatus();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.linearlayout_cardmanage_more:
			if (flag == false) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.zonghepaixu:
			// Opens the sort popup at the bottom centre of the tankuangxx view; its buttons are
			// handled by itemsOnClick.
			mMenuView_pic.showAtLocation((View) findViewById(R.id.tankuangxx), Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		case R.id.layout_fanhuijianz:
			finish();
			break;
		case R.id.show_personalcar:
			startActivity(new Intent(CheXingActivity.this,
					Me_chexing_pinpaiActivity.class));
			break;
		case R.id.add_personalcar:
			startActivity(new Intent(CheXingActivity.this,Me_chexing_pinpaiActivity.class));
			break;
		case R.id.xiaoxitiaozhuan:
			startActivity(new Intent(CheXingActivity.this,Me_setting2Activity.class));
			break;
		case R.id.shouyetiaozhuan:
			huidaoshouye();
			break;
		default:
			break;
		}

	}
	
	/*******************************************************************
	 * 商品列表
	 *******************************************************************/
	public void comprehensive_sorting() {
		// The dialog is hidden on any failure and after a goods page; a successful car-list reply
		// does not hide it.
		showDialog("");
		pushData1 = PushData.getInstance();
		JSONObject params1 = new JSONObject();
		try {
			params1.put("type_id",type_id);
       		params1.put("sort_type",sort_type);
       		params1.put("pageNo", pageNumber+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData1.httpClientPostSendWithToken(params1, Constant.Server2.GOODS_LIST, this);
	}
	/*******************************************************************
	 * 车库
	 *******************************************************************/
	
	public void cheku() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("auth_data","qdum_evrilix_service_client");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The car list goes to the Server1 address and goods to Server2; OnMessageResponse
		// compares url against each constant.
		pushData.httpClientPostSendWithToken(params, Constant.Server1.CARLIST,this);
	}
		
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// The dialog is hidden whichever request failed; a failed goods page also ends the
		// refresh or load-more and gives back its page number.
		if (jo == null) {
			hideDialog();
			if (url.equals(Constant.Server2.GOODS_LIST)) {
				shangpinliebiao.RefreshComplete();
				shangpinliebiao.notifyDidMore();
				if (pageNumber > 1) {
					pageNumber -= 1;
				}
			}
			Toast.makeText(CheXingActivity.this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
		} else if(url.equals(Constant.Server1.CARLIST)){
			Log.e("jox", jo.toString());
			if (app.getDefaultCar() != null) {
				Log.e("默认车型app.getDefaultCar", app.getDefaultCar().getBrand());
			}

			JSONArray jsonArray = jo.getJSONArray("car_list");
			for (int i = 0; i < jsonArray.length(); i++) {
			    JSONObject jsonObject=jsonArray.getJSONObject(i);
				String tupianx = jsonObject.getString("logo");
				String pinpaix = jsonObject.getString("brand");
				String chexingx = jsonObject.getString("series");
				String chexix = jsonObject.getString("model");
				String morenx = jsonObject.getString("is_default");
				String miankuanx = jsonObject.getString("type");
				String id = jsonObject.getString("id");
				map = new HashMap<String, Object>();

				// is_default is compared to the string "1"; only matching entries update the
				// panel, and if several match, the last one's values stay.
				String s = Integer.toString(1);
				
				if (s.equals(morenx)) {
					fb.display(tupian, tupianx);
				
					pinpai.setText(pinpaix);
					chexing.setText(chexingx);
					chexi.setText(chexix);
					miankuan.setText(miankuanx);
					show_personalcar.setVisibility(View.VISIBLE);
					add_personalcar.setVisibility(View.GONE);
					
				
					
				}
			}
		}else if (url.equals(Constant.Server2.GOODS_LIST)) {
			 Log.e("jo商品分类", jo.toString());
			code = jo.getString("code");
			JSONArray jsonArray = jo.getJSONArray("goods_list");

			// An empty page hides the load-more footer.
			if (jsonArray.length() == 0) {
				shangpinliebiao.setHideFooter();
			}
			String total = jo.getString("total");
			// The total is read twice: as a string for the footer check below and as an int passed
			// in arg1 to mHandler for the count label.
			Message msg = new Message();
       	 	msg.what = 1;
       	 	msg.arg1 = jo.getInt("total");
       	 	mHandler.sendMessage(msg);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject=jsonArray.getJSONObject(i);
				String cover_url = jsonObject.getString("cover_url");
				String goods_name = jsonObject.getString("goods_name");
				String price_min = jsonObject.getString("price_min");
				String price_max = jsonObject.getString("price_max");
				String sales_volume = jsonObject.getString("sales_volume");
				goods_id = jsonObject.getString("goods_id");
				map = new HashMap<String, Object>();
				map.put("cover_url", cover_url);
				map.put("goods_name", goods_name);
				// Prices are stored already prefixed with the yuan sign for display.
				map.put("price_min", "￥"+price_min);
				map.put("price_max", "￥"+price_max);
				map.put("sales_volume", sales_volume);
				map.put("goods_id", goods_id);
				
				data.add(map);
			}

			adapter.notifyDataSetChanged();
			shangpinliebiao.RefreshComplete();
			shangpinliebiao.notifyDidMore();

			// With total "25", the footer stays while data holds fewer rows, for example 20 after
			// two pages, and is hidden once data reaches 25; a total that is not an integer makes
			// parseInt throw.
			if (data.size() >= Integer.parseInt(total)) {
				shangpinliebiao.setHideFooter();
			}
            hideDialog();
			
		} else if(url.equals(Constant.Server3.CATEGORY)) {
			JSONArray jsonArray = jo.getJSONArray("category_list");
			
			for (int i = 0; i < jsonArray.length(); i++) {
			    JSONObject jsonObject=jsonArray.getJSONObject(i);
			    JSONArray	jsonArray1=jsonObject.getJSONArray("category_list_1");
			      
			      
				for (int x = 0; x < jsonArray1.length(); x++) {
					
					JSONObject jsonObject1=jsonArray1.getJSONObject(x);
					 String category_name_2=jsonObject1.getString("category_name_2");
					 JSONArray	jsonArray2=jsonObject1.getJSONArray("category_list_2");
					 
					
					 for (int y = 0; y < jsonArray2.length(); y++) {
							
							JSONObject jsonObject2=jsonArray2.getJSONObject(y);
							 String category_name_3=jsonObject2.getString("category_name_3");
							 Map<String, Object> mapx = new HashMap<String, Object>();
							 mapx.put("category_name_3", category_name_3);
							 data.add(mapx);
							 adapter.notifyDataSetChanged();
					 }
					 
					 Map<String, Object> mapy = new HashMap<String, Object>();
					 mapy.put("category_name_2", category_name_2);
					 data.add(mapy);
		}
	}
			adapter.notifyDataSetChanged();
	}

	}

	
	/**
	 * Closes this screen, opens MainActivity, then broadcasts MY_BROADCAST with a msg extra.
	 */
	public void huidaoshouye() {
		this.finish();
		Intent intent_toHomepage = new Intent(CheXingActivity.this,
				MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);

	}

	/**
	 * Created while the activity is built on the main thread, so handleMessage runs there; only
	 * what 1 is handled, writing arg1 into the count label.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				geshu.setText(msg.arg1+"");
				break;

			}
		}
	};
	
	
	//综合、销量、价格自定义弹窗
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		// The popup closes first. Each sort button then resets as a refresh does (fresh list and
		// adapter, page 1, footer shown) with its own sort_type, tells the popup the chosen sort
		// and calls showMenus before fetching.
		public void onClick(View v) {
			mMenuView_pic.dismiss();
			switch (v.getId()) {
			case R.id.btn_tag1:
				data = new ArrayList<Map<String, Object>>(); 
				adapter = new BaoYangShangPinAdapter(CheXingActivity.this, data);
				shangpinliebiao.getListView().setAdapter(adapter);
				sort_type="0";
				mMenuView_pic.setSort(sort_type);
				mMenuView_pic.showMenus();
				pageNumber=1;
				shangpinliebiao.setShowFooter();
				comprehensive_sorting();
				break;
			case R.id.btn_man1:
				data = new ArrayList<Map<String, Object>>(); 
				adapter = new BaoYangShangPinAdapter(CheXingActivity.this, data);
				shangpinliebiao.getListView().setAdapter(adapter);
				sort_type="2";
				mMenuView_pic.setSort(sort_type);
				mMenuView_pic.showMenus();
				pageNumber=1;
				shangpinliebiao.setShowFooter();
				comprehensive_sorting();
				break;
			case R.id.btn_women1:
				data = new ArrayList<Map<String, Object>>(); 
				adapter = new BaoYangShangPinAdapter(CheXingActivity.this, data);
				shangpinliebiao.getListView().setAdapter(adapter);
				sort_type="3";
				mMenuView_pic.setSort(sort_type);
				mMenuView_pic.showMenus();
				pageNumber=1;
				shangpinliebiao.setShowFooter();
				comprehensive_sorting();
				break;
				
			case R.id.btn_cancel1:
				data = new ArrayList<Map<String, Object>>(); 
				adapter = new BaoYangShangPinAdapter(CheXingActivity.this, data);
				shangpinliebiao.getListView().setAdapter(adapter);
				sort_type="1";
				mMenuView_pic.setSort(sort_type);
				mMenuView_pic.showMenus();
				pageNumber=1;
				shangpinliebiao.setShowFooter();
				comprehensive_sorting();
				break;
			case R.id.tupiansc_qhtp:
				break;
			case R.id.xiaoxitiaozhuan:
				startActivity(new Intent(CheXingActivity.this,Me_setting2Activity.class));
				break;
			case R.id.shouyetiaozhuan:
				huidaoshouye();
				break;	
			default:
				break;
			}
		}
	};
	/**
	 * With no default car only the add panel shows; otherwise the show panel gets the brand image,
	 * brand, type, series and model of the stored car.
	 */
	public void changeCarStatus() {
        if (app.getDefaultCar() == null) {
            show_personalcar.setVisibility(View.GONE);
            add_personalcar.setVisibility(View.VISIBLE);
        } else {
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
}
