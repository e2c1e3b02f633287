/*
 * Shows the stores that offer one goods item, whose id, name, cover image and price range arrive
 * in the launching Intent, as a paged pull-to-refresh list that can be filtered by area. onCreate
 * wires the views in init, then requests the area list and the first page of stores; both replies
 * come back through OnMessageResponse, which tells them apart by URL. The shared data list backs
 * the list adapter: a refresh or an area choice empties it and resets pageNumber to 1, while
 * onMore advances pageNumber and appends the next page. Areas parsed into dataArea fill a
 * drop-down popup, and the chosen area's id is kept in select_area_id for later store queries.
 */
package com.evrilix.app.core.ui.store;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.BaoYangMenDianAdapter;
import com.evrilix.app.core.adapter.popupwindowListAdapter;
import com.evrilix.app.core.application.App;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.Area;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.common.ParaGetterSetter;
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

public class MenDianActivity extends BaseActivity implements OnClickListener,BusinessResponse{
	private PullDownView list;// 支持上拉下拉的 自定义列表
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private LinearLayout backLinearLayout;
	private TextView mingcheng,jiage;
	private FinalLoad load;
	private FinalBitmap fb;
	private String longitude,latitude;
	private SharedPreferences mySharedPreferences;
	private BaoYangMenDianAdapter adapter;
	private ImageView tu,drowImg,triangleImg;
	private LinearLayout xiaoxitiaozhuan;
	private LinearLayout shouyetiaozhuan;
	/**
	 * Tracks whether xiaoxixx is currently visible; onClick flips it together with the visibility.
	 */
	boolean flag=false;
	private LinearLayout xxxy;
	private LinearLayout xiaoxixx;
	private String goods_name,cover_url;
	private String id_;
	private String price_min,price_max;
	/**
	 * Reused twice: item clicks read the tapped row into it, and response parsing builds each new
	 * row in it.
	 */
	private Map<String, Object> map;
	private String store_id,store_tel;
	/**
	 * One-based page sent as pageNo; onMore advances it before requesting, and a failed request
	 * rolls it back.
	 */
	private int pageNumber=1;
	/**
	 * "0" equals the id of the entry that the area reply puts first in dataArea, so the default
	 * query and that entry use the same area filter.
	 */
	private String select_area_id = "0";
	private Context mContext = null;
	private TextView showText,showTextLine;
	private List<Area> dataArea;
	private RelativeLayout down_arrow_RelativeLayout;
	private ListView listdetail;
	private popupwindowListAdapter adapterPopupWindow;
	protected PushData pushData;
	private App app;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chexing_mendian);
		// init must run before the queries: it sets id_, latitude and longitude, which queryStore
		// sends, and creates the adapter that the reply fills.
		init();
		queryArea();
		queryStore(select_area_id);
		// app is only read in the item click handler, which cannot run before onCreate returns.
		app=(App) getApplication();
	}
	public void init(){
		xiaoxitiaozhuan=(LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
		shouyetiaozhuan=(LinearLayout) findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		xxxy=(LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		xxxy.setOnClickListener(this);
		xiaoxixx=(LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		backLinearLayout=(LinearLayout) findViewById(R.id.backLinearLayout);
		backLinearLayout.setOnClickListener(this);
		list = (PullDownView) findViewById(R.id.list1);
		// The location comes from the "user" preferences and defaults to empty strings, which
		// queryStore sends unchanged.
		mySharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
		longitude=mySharedPreferences.getString("longitude", "");
		latitude=mySharedPreferences.getString("latitude", "");
		drowImg=(ImageView)findViewById(R.id.drowImg);
		triangleImg=(ImageView)findViewById(R.id.triangleImg);
		mContext= this;
		showText=(TextView)findViewById(R.id.showText);
		showTextLine=(TextView)findViewById(R.id.showTextLine);
		down_arrow_RelativeLayout=(RelativeLayout)findViewById(R.id.down_arrow_RelativeLayout);
		down_arrow_RelativeLayout.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				drowImg.setImageResource(R.drawable.mine_bt_refund_up);
				showTextLine.setVisibility(View.VISIBLE);
				triangleImg.setVisibility(View.VISIBLE);
				showPopupWindow(view);
			}
		});
		list.setOnPullDownListener(
				new PullDownView.OnPullDownListener() {
					public void onRefresh() {
						// A fresh list and adapter replace the old ones, so rows from earlier
						// pages are gone before page 1 is requested again.
						pageNumber=1;
						list.setShowFooter();
						data = new ArrayList<Map<String, Object>>();
						adapter = new BaoYangMenDianAdapter(MenDianActivity.this,
								data,id_);
						list.getListView().setAdapter(adapter);
						queryStore(select_area_id);
					}
					public void onMore() {
						// The reply appends its rows to data; if the request fails,
						// OnMessageResponse decrements pageNumber so the same page is asked for
						// again.
						pageNumber++;
						queryStore(select_area_id);
					}
				});
		list.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The clicked position is one ahead of the index in data, so position 1 reads
				// data.get(0).
				map = data.get(position-1);
				store_id=(String)map.get("store_id");
				// A missing store_tel becomes an empty string in both app.store and the Intent
				// extra.
				if(map.get("store_tel")!=null){
					app.store.setStoreTel((String)map.get("store_tel"));
					store_tel=(String)map.get("store_tel");
				}else{
					app.store.setStoreTel("");
					store_tel="";
				}
				Intent intent = new Intent(MenDianActivity.this, SPXQActivity.class);
				intent.putExtra("store_id",store_id);
				intent.putExtra("id_",id_);
				intent.putExtra("store_tel",store_tel);
				// ParaGetterSetter receives the same store and goods ids before the detail screen
				// starts.
				ParaGetterSetter.setStore_id(store_id);
				ParaGetterSetter.setGoods_id(id_);
				ParaGetterSetter.setWhich_aty("保养详情页");
				startActivity(intent);
			}
		});
		load = new FinalLoad();
		fb = load.initFinalBitmap(this);
		tu = (ImageView) findViewById(R.id.tu);
		mingcheng = (TextView) findViewById(R.id.mingcheng);
		jiage = (TextView) findViewById(R.id.jiage);
		Intent intent  = this.getIntent();
		// id_ is read here, after the listeners are attached but before any list row can be
		// tapped, and every adapter is built with it.
		id_=intent.getStringExtra("id_");
		cover_url=intent.getStringExtra("cover_url");
		goods_name=intent.getStringExtra("goods_name");
		price_min=intent.getStringExtra("price_min");
		price_max=intent.getStringExtra("price_max");
		adapter = new BaoYangMenDianAdapter(MenDianActivity.this,
				data,id_);
		list.getListView().setAdapter(adapter);
		mingcheng.setText(goods_name);
		fb.display(tu, cover_url);
		// For example, price_min "100" and price_max "200" display as "100~200元".
		jiage.setText(price_min+"~"+price_max+"元");
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_cardmanage_more:
			if(flag==false){
				xiaoxixx.setVisibility(View.VISIBLE);
				flag=true;
			}else{
				xiaoxixx.setVisibility(View.GONE);
				flag=false;
			}
			break;
		case R.id.backLinearLayout:
			this.finish();
			break;
		case R.id.xiaoxitiaozhuan:
			startActivity(new Intent(this, Me_setting2Activity.class));
			break;
		case R.id.shouyetiaozhuan:
			huidaoshouye ();
			break;
		default:
			break;
		}
	}
	/**
	 * The area filter comes from select_area_id, so callers set that field before calling.
	 */
	public void queryStore(String id){
		// The dialog opened here is closed by hideDialog in each GOODS_STORE_INFO branch of
		// OnMessageResponse.
		showDialog("");
		pushData= PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("goods_id", id_);
			params.put("area_id", select_area_id);
			params.put("type", 0);
			params.put("store_lat", latitude);
			params.put("store_lng", longitude);
			params.put("city_id", 1369);
			// The page is sent as a string, so page 3 goes out as "3".
			params.put("pageNo", pageNumber+"");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply is delivered to OnMessageResponse under the GOODS_STORE_INFO URL.
		pushData.httpClientPostSendWithToken(params, Constant.Server3.GOODS_STORE_INFO, this);
	}
	/**
	 * Requests the areas for the same id that queryStore sends as city_id; the reply fills
	 * dataArea in OnMessageResponse.
	 */
	public void queryArea() {
		pushData= PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("id", 1369);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params, Constant.Server1.AREA, this);
	}
	public void showPopupWindow(View view) {
		View contentView = LayoutInflater.from(mContext).inflate(
				R.layout.pop_window, null);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, showText.getHeight()*5, true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Undoes the header changes made by the down-arrow click when the popup closes.
				triangleImg.setVisibility(View.GONE);
				showTextLine.setVisibility(View.GONE);
			}
		});
		listdetail=(ListView)contentView.findViewById(R.id.listdetail);
		// Shows whatever dataArea holds now; if the area reply arrives while the popup exists,
		// OnMessageResponse swaps in a new adapter.
		adapterPopupWindow = new popupwindowListAdapter(mContext,dataArea);
		listdetail.setAdapter(adapterPopupWindow);
		listdetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				drowImg.setImageResource(R.drawable.mine_bt_refund_down);
				triangleImg.setVisibility(View.GONE);
				showTextLine.setVisibility(View.GONE);
				// Emptying data and notifying clears the visible list at once, before the new
				// area's first page arrives.
				data.clear();
				adapter.notifyDataSetChanged();
				// Set before queryStore because queryStore reads this field rather than its
				// argument.
				select_area_id = dataArea.get(position).getId();
				showText.setText(dataArea.get(position).getName());
				pageNumber = 1;
				list.setShowFooter();
				queryStore(dataArea.get(position).getId());
				// Exactly one area stays marked chosen, so the popup adapter can mark the current
				// selection.
				for(int i=0;i<dataArea.size();i++){
					dataArea.get(i).setChose(false);
				}
				dataArea.get(position).setChose(true);
				if(popupWindow != null)
					popupWindow.dismiss();
			}
		});
		popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.area_popupwindow));
		// A new popup is built on every open and drops directly below showText.
		popupWindow.showAsDropDown(showText, 0, 0);
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null reply means the request failed; for store queries the spinners stop and the page
		// is rolled back, e.g. an onMore that moved from 2 to 3 goes back to 2.
		if (jo == null) {
			hideDialog();
			if (url.equals(Constant.Server3.GOODS_STORE_INFO)) {
				list.RefreshComplete();
				list.notifyDidMore();
				if (pageNumber > 1) {
					pageNumber -= 1;
				}
			}
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
			return;
		}else {
			// Only code "200" is parsed; any other code shows the server's message.
			if (jo.getString("code").equals("200")) {
				if (url.equals(Constant.Server3.GOODS_STORE_INFO)) {
					Log.e("jo附近门店", jo.toString());
					JSONArray jsonArray = jo.getJSONArray("store_list");
					if(!(jsonArray.length()==0)){
						String total = jo.getString("total");
						Log.e("jo", jsonArray.toString());
						int len=jsonArray.length();
						for (int i = 0; i < len; i++) {
							JSONObject jsonObject = jsonArray.getJSONObject(i);
							String store_name = jsonObject.getString("store_name");
							String price = jsonObject.getString("price");
							String store_address = jsonObject.getString("store_address");
							String sales_volume = jsonObject.getString("sales_volume");
							String store_image = jsonObject.getString("store_image");
							String distance = jsonObject.getString("distance");
							// These fields are overwritten by every row; the tapped row's values
							// are read again from its map on click.
							store_id = jsonObject.getString("store_id");
							store_tel= jsonObject.getString("store_tel");
							String starLevel ="";
							String store_tag ="";
							// starLevel and store_tag are optional and each defaults to "" on its
							// own.
							starLevel= jsonObject.optString("starLevel");
							store_tag= jsonObject.optString("store_tag");
							map = new HashMap<String, Object>();
							// Display strings are built here, e.g. distance "1.2" becomes
							// "距离1.2Km" and price "99" becomes "￥99".
							map.put("distance", "距离" + distance+"Km");
							map.put("store_tel", store_tel);
							map.put("store_name", store_name);
							map.put("price", "￥" + price);
							map.put("store_address", store_address);
							map.put("sales_volume", "已有" + sales_volume + "人购买");
							map.put("store_image", store_image);
							map.put("store_id", store_id);
							map.put("starLevel", starLevel);
							map.put("store_tag", store_tag);
							data.add(map);
						}
						adapter.notifyDataSetChanged();
						list.RefreshComplete();
						list.notifyDidMore();
						// Paging ends once the loaded rows reach the server's total; with a total
						// of 25 and ten rows per page, the third page brings data to 25 and hides
						// the footer.
						if(data.size()>=Integer.parseInt(total)){
							list.setHideFooter();
						}
					}else{
						// An empty page also ends paging and hides the footer.
						Toast.makeText(this, "该区域、附近没有门店", Toast.LENGTH_SHORT).show();
						list.RefreshComplete();
						list.notifyDidMore();
						list.setHideFooter();
					}

					hideDialog();
				}else if(url.equals(Constant.Server1.AREA))	{
					JSONArray jsonArray = jo.getJSONArray("area_list");
					// dataArea is rebuilt on every reply, with an entry of id "0" always placed
					// first to match the default select_area_id.
					dataArea = new ArrayList<Area>();
					Area area = new Area();
					area.setId("0");
					area.setName("全部");
					dataArea.add(area);
					int len = jsonArray.length();
					for (int i = 0; i < len; i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						String name = jsonObject.getString("name");
						String id = jsonObject.getString("id");
						area = new Area();
						area.setId(id);
						area.setName(name);
						dataArea.add(area);
					}
					// the popup adapter exists only once the area popup has been opened
					if (adapterPopupWindow != null) {
						adapterPopupWindow = new popupwindowListAdapter(mContext, dataArea);
						listdetail.setAdapter(adapterPopupWindow);
					}
				}
			} else {
				// For a failed store query the spinners stop and the dialog closes, but pageNumber
				// is left as it is.
				if (url.equals(Constant.Server3.GOODS_STORE_INFO)) {
					hideDialog();
					list.RefreshComplete();
					list.notifyDidMore();
				}
				Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
			}
		}

	}
	/**
	 * Finishes this screen, starts MainActivity and sends a broadcast with the custom action and a
	 * "msg" extra for any registered receiver.
	 */
	public void huidaoshouye (){
		this.finish();
		Intent intent_toHomepage = new Intent(this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent_reveivemsg = new Intent("android.intent.action.MY_BROADCAST");
		intent_reveivemsg.putExtra("msg", "hello receiver.");
		sendBroadcast(intent_reveivemsg);
	}
}
