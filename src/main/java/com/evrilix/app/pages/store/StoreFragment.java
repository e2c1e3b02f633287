/*
 * Shows a paged list of stores in two modes. Nearby mode is keyed by device coordinates from the
 * Baidu location client. Area mode is keyed by an area id chosen from buttons built from the
 * server's area list. Every store-list request goes to Constant.GOODS_STORE_INFO through PushData
 * with this fragment as callback, and OnMessageResponse appends each page to data1 for
 * MenDianAdapter. The shared fields status, select_area_id, crtBtnTag and pageNumber decide which
 * request refresh() repeats. onCreateView starts location and the area-list request, and the first
 * location fix triggers the first nearby load.
 */
package com.evrilix.app.pages.store;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.adapters.MenDianAdapter;
import com.evrilix.app.application.Constant;
import com.evrilix.app.pages.user.search.Me_searchActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.widget.PullDownView;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 门店
 */
public class StoreFragment extends Fragment implements View.OnClickListener, BusinessResponse{
	/**
	 * Set in onAttach by a cast, so a host activity that is not MainActivity fails there with
	 * ClassCastException.
	 */
	MainActivity mMainActivity;
	private TextView dangqianweizhi;
	private TextView chengsshi;
	private PullDownView listView1;
	private MenDianAdapter adapter;
	private EditText searchKey;
	private LinearLayout layout17,layout18,quyuliebiao;
	private LocationClient locationClient = null;  
	private BDLocationListener locationListener;
    private TextView nearText = null;  
    private TextView areaText = null;  
	private LinearLayout layout1,layout23,layout22,weizhi,mendianquyu;
	protected PushData pushData;
	protected ProgressDialog progressDialog;
	private LinearLayout xxx;
	/**
	 * Used only by updateLocationInfo to split the joined location string.
	 */
	private StringTokenizer st;
	/**
	 * Rows the adapter reads. Several paths replace this list together with a new adapter, so code
	 * must reread the field rather than keep an old reference.
	 */
	private List<Map<String,Object>> data1=new ArrayList<Map<String,Object>>();
	/**
	 * Area buttons in display order: the "全部" button with tag 0 first, then one per area with tags
	 * 1, 2, 3 and so on.
	 */
	private List<LinearLayout> btnLayouts = new ArrayList<LinearLayout>();
	/**
	 * Tag of the selected area button; 0 means the all-areas button.
	 */
	private int crtBtnTag=0;
	/**
	 * One-based page sent as pageNo. onMore raises it, a failed store request lowers it again, and
	 * mode switches reset it to 1.
	 */
	private int pageNumber=1;
	/**
	 * "0" for nearby mode, "1" for area mode; no other value is assigned here.
	 */
	private String status="0";
	private Map<String,Object> map;
	/**
	 * jingdu holds longitude and weidu latitude as strings. Both stay null until the first fix,
	 * which updateLocationInfo uses as its first-fix test.
	 */
	private String jingdu,weidu,dangqianweizhi1;
	/**
	 * Compared in OnMessageResponse to choose the distance format. It starts as nearText's layout
	 * text and is replaced on each tab click.
	 */
	private String ss_nearText;
	private StringBuffer buf;
	/**
	 * "0" stands for all areas; otherwise it holds the id of a clicked area.
	 */
	private String select_area_id="0";
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mMainActivity = (MainActivity) activity;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View inflate = inflater.inflate(R.layout.store, null);
		
		searchKey = (EditText) inflate.findViewById(R.id.searchKey);
		searchKey.setOnClickListener(this);
		dangqianweizhi=(TextView)inflate.findViewById(R.id.dangqianweizhi);
		layout1=(LinearLayout)inflate.findViewById(R.id.layout1);
		layout1.setOnClickListener(this);
		chengsshi=(TextView)inflate.findViewById(R.id.chengsshi);
		xxx=(LinearLayout)inflate.findViewById(R.id.xxx);
		xxx.setOnClickListener(this);
		nearText = (TextView) inflate.findViewById(R.id.nearText);
		layout23=(LinearLayout)inflate.findViewById(R.id.layout23);
		layout17=(LinearLayout)inflate.findViewById(R.id.layout17);
		layout23.setOnClickListener(this);
		areaText = (TextView) inflate.findViewById(R.id.areaText);  
		layout22=(LinearLayout)inflate.findViewById(R.id.layout22);
		layout18=(LinearLayout) inflate.findViewById(R.id.layout18);
		layout22.setOnClickListener(this);
		weizhi=(LinearLayout) inflate.findViewById(R.id.weizhi);
		quyuliebiao=(LinearLayout)inflate.findViewById(R.id.quyuliebiao);
		// Applies the same nearby-mode styling as fujin() without sending a request. The first
		// nearby load comes from the first location fix.
		layout23.setBackgroundColor(0xffffffff);
		nearText.setTextColor((int)0xffff4a00);
		ss_nearText=nearText.getText().toString();
		
		layout22.setBackgroundColor(0xfff6f6f6);
		layout18.setVisibility(View.INVISIBLE);
		quyuliebiao.setVisibility(View.GONE);
		layout17.setVisibility(View.VISIBLE);
		weizhi.setVisibility(View.VISIBLE);
		mendianquyu=(LinearLayout)inflate.findViewById(R.id.mendianquyu);
		listView1 = (PullDownView) inflate.findViewById(R.id.list1);

		adapter = new MenDianAdapter(getActivity(), data1);
		listView1.getListView().setAdapter(adapter);
		listView1.setOnPullDownListener(new PullDownView.OnPullDownListener() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh restarts at page 1 with a fresh list and adapter. setShowFooter
				// re-enables the load-more footer that may have been hidden after the last page.
				pageNumber=1;
				listView1.setShowFooter();
				data1=new ArrayList<Map<String, Object>>();
				adapter = new MenDianAdapter(getActivity(), data1);
				listView1.getListView().setAdapter(adapter);
				refresh();
			}

			@Override
			public void onMore() {
				// The page is raised before the request. If the request fails, OnMessageResponse
				// steps it back.
				pageNumber++;
				refresh();
			}
		});
		
		//区域列表
		 lly=new LinearLayout(getActivity());
		// Tag 0 marks the all-areas button, so area buttons use tags from 1 to keep crtBtnTag
		// comparisons distinct.
		lly.setTag(0);
		textx=new TextView(getActivity());
		lly.setBackgroundResource(R.drawable.corners_bg11);
		lly.setPadding(40, 10, 40, 10);
		textx.setPadding(10, 10, 10, 10);
		textx.setText("全部");
		lly.addView(textx);
		mendianquyu.addView(lly);
		btnLayouts.add(lly);
		// The text child has its own listener, so clicks on the text land here and not on lly.
		// This path reloads all areas every time, whatever crtBtnTag holds.
		textx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				for (LinearLayout btn : btnLayouts) {
						btn.setBackgroundResource(R.drawable.corners_bg21);
					btn.setPadding(40, 10, 40, 10);
				}
				lly.setBackgroundResource(R.drawable.corners_bg11);
				lly.setPadding(40, 10, 40, 10);
				select_area_id="0";
				crtBtnTag=0;
				pageNumber=1;
				data1=new ArrayList<Map<String, Object>>();
				adapter = new MenDianAdapter(getActivity(), data1);
				listView1.getListView().setAdapter(adapter);
				all();
			}
		});
		
		lly.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// crtBtnTag is the selected button's tag; all areas load again only when an area
				// was selected.
				for (LinearLayout btn : btnLayouts) {
					if (btn == v) {
						v.setBackgroundResource(R.drawable.corners_bg11);
						v.setPadding(40, 10, 40, 10);
					} else {
						btn.setBackgroundResource(R.drawable.corners_bg21);
						btn.setPadding(40, 10, 40, 10);
					}
				}
				if (crtBtnTag != 0) {
					crtBtnTag=0;
					select_area_id="0";
					pageNumber=1;
					// Empties the list in place, so the current adapter stays bound. shujuquyu
					// then sends area_id "0".
					data1.removeAll(data1);
					adapter.notifyDataSetChanged();
					shujuquyu();
				}
			}
		});
		// Both calls return at once. Location fixes and the area list arrive later through their
		// callbacks.
		jingweidu();
		quyuliebiao();
		return inflate;
	}
	 private TextView textx;
	 private LinearLayout ll,llx,lly;
	 private TextView text;
	 /**
	  * Overwritten for each parsed store, so after a response they hold the last store's values.
	  */
	 private String store_id,store_lat,store_lng;
	 
	 private String store_tel;
	 
	  
	
		/**
		 * Requests page pageNumber for all areas of city_id 1369. The footer is shown first so
		 * load-more works again.
		 */
		private void all() {
			listView1.setShowFooter();
			//访问网络
			showProgressDialog("请稍后", "正在努力加载......");
			pushData = PushData.getInstance();
			JSONObject params1 = new JSONObject();
			try {
				params1.put("city_id", 1369);
				params1.put("area_id", "0");
				params1.put("pageNo", pageNumber);
			} catch (Exception e) {
				e.printStackTrace();
			}
			pushData.httpClientSendWithToken1(params1, Constant.GOODS_STORE_INFO,
					this);
		}
	 
	 
	 /**
	  * Repeats the request for the current mode. In area mode, select_area_id "0" goes to all();
	  * any other id goes to quyu(), which also restyles the tabs before requesting.
	  */
	 private void refresh(){
			if (status.equals("0")) {
				shujufujin();
			} else if(status.equals("1")){
				if ("0".equals(select_area_id)) {
					all();
				} else {
					quyu();
				}
			}
		}
	//附近
	public void fujin(){
		nearText.setTextColor((int)0xffff4a00);  
		areaText.setTextColor(0xff213341);
		layout23.setBackgroundColor(0xffffffff);
		layout22.setBackgroundColor(0xfff6f6f6);
		layout18.setVisibility(View.INVISIBLE);
		quyuliebiao.setVisibility(View.GONE);
		layout17.setVisibility(View.VISIBLE);
		weizhi.setVisibility(View.VISIBLE);
		shujufujin();
	}
	
	//区域
	public void quyu(){
		nearText.setTextColor(0xff213341);
		areaText.setTextColor((int)0xffff4a00);  
		layout23.setBackgroundColor(0xfff6f6f6);
		layout22.setBackgroundColor(0xffffffff);
		layout17.setVisibility(View.INVISIBLE);
		weizhi.setVisibility(View.GONE);
		layout18.setVisibility(View.VISIBLE);
		quyuliebiao.setVisibility(View.VISIBLE);
		shujuquyu();
	}
	
	
	/**
	 * Same request as all() but with the selected area id, and without re-showing the footer.
	 */
	public void shujuquyu(){
		//访问网络
		showProgressDialog("请稍后", "正在努力加载......");
		pushData = PushData.getInstance();
		JSONObject params1 = new JSONObject();
		try {
			params1.put("city_id", 1369);
			params1.put("area_id", select_area_id);
			params1.put("pageNo", pageNumber);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken1(params1, Constant.GOODS_STORE_INFO, this);
	}
  
	/**
	 * Fetches the area names for id 1369 through httpClientSendWithToken. This is the only request
	 * here sent without a progress dialog.
	 */
	public void quyuliebiao(){
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("id", 1369);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params, Constant.AREA, this);
	}
	/**
	 * Latitude goes out as store_lat and longitude as store_lng, both as the strings taken from
	 * the last fix.
	 */
	public void shujufujin() {
		//访问网络
		showProgressDialog("请稍后", "正在努力加载......");
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("store_lat",weidu);
			params.put("store_lng",jingdu);
			params.put("pageNo", pageNumber);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken1(params, Constant.GOODS_STORE_INFO,
				this);
	}
 
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout1:
			Toast.makeText(getActivity(), "其他城市暂未开通，敬请期待", Toast.LENGTH_SHORT).show();
			break;
		case R.id.searchKey:
			startActivity(new Intent(getActivity(),Me_searchActivity.class));
			break;
		case R.id.xxx:
			startActivity(new Intent(getActivity(),Me_setting2Activity.class));
			break;
		case R.id.layout22:
			status="1";
			pageNumber=1;
			listView1.setShowFooter();
			data1=new ArrayList<Map<String, Object>>();
			adapter = new MenDianAdapter(getActivity(), data1);
			listView1.getListView().setAdapter(adapter);
			ss_nearText="按区域选择门店";
			quyu();
			break;

		case R.id.layout23:
			status="0";
			pageNumber=1;
			listView1.setShowFooter();
			data1=new ArrayList<Map<String, Object>>();
			adapter = new MenDianAdapter(getActivity(), data1);
			listView1.getListView().setAdapter(adapter);
			ss_nearText="按附近选择门店";
			fujin();
			break;
		default:
			break;
		}
		
	}

	public void jingweidu() {
		// Built on the application context. start() begins periodic fixes and requestLocation asks
		// for one now, with results delivered to MyLocationListener.
		locationClient =  new LocationClient(getActivity().getApplicationContext());  
		initLocationClient(locationClient);  
		locationListener = new MyLocationListener();  
		locationClient.registerLocationListener(locationListener);  
        locationClient.start();  
        locationClient.requestLocation();  
	}

	private void initLocationClient(LocationClient locationClient) {  
        LocationClientOption option = new LocationClientOption();  
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);  
        option.setCoorType("bd09ll");  
        // A fix is repeated every 5000 ms. The address is requested because updateLocationInfo
        // shows getAddrStr().
        option.setScanSpan(5000);    
        option.setIsNeedAddress(true);  
        option.setNeedDeviceDirect(true);  
        locationClient.setLocOption(option);  
    }
	
	 @Override
	    public void onDestroyView() {  
	        // Stopping the client ends the periodic callbacks, which would otherwise keep touching
	        // this fragment's views. Each new view starts its own client in jingweidu.
	        locationClient.stop();  
	        super.onDestroyView();  
	    }  
	 
	/**
	 * Passes on only non-null fixes.
	 */
	class MyLocationListener implements BDLocationListener{
		@Override
		public void onReceiveLocation(BDLocation location) {
			if(location != null)  {
			updateLocationInfo(location);  
	      }
		}

	}
	
	private void updateLocationInfo(BDLocation location) {
		// Read before jingdu is overwritten below, so it is true only for the first fix handled by
		// this fragment.
		boolean firstFix = jingdu == null;
		StringBuffer bufx=new StringBuffer();
		bufx.append(location.getCity());
		chengsshi.setText(bufx.toString());
		// Joins longitude, latitude and address with "/" and splits them back. For example, 116.4,
		// 39.9 and "X Road" give "116.4/39.9/X Road", so jingdu is "116.4", weidu "39.9" and the
		// shown address "X Road". An address holding "/" is cut at its first slash.
		buf = new StringBuffer();
		buf.append(location.getLongitude());
           buf.append("/");
       	buf.append(location.getLatitude());
       	 buf.append("/");
          buf.append(location.getAddrStr());
      String s=buf.toString();
          st =new  StringTokenizer(s,"/");
     	 jingdu=st.nextToken();
     	 weidu=st.nextToken();
     	 dangqianweizhi1=st.nextToken();
     	dangqianweizhi.setText(dangqianweizhi1);
     	// Only the first fix loads the nearby list, and only in nearby mode. Later fixes, every
     	// 5000 ms while the client runs, just update the position.
     	if (firstFix && status.equals("0")) {
     		shujufujin();
     	}
	}
	
	/**
	 * Creates one indeterminate, non-cancelable dialog and reuses it. Title and message are
	 * replaced only while it is showing, and every caller passes the same strings.
	 */
	public void showProgressDialog(String title, String message) {
		if (progressDialog == null) {
			progressDialog = ProgressDialog.show(getActivity(), title, message,
					true, false);
		} else if (progressDialog.isShowing()) {
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
		}
		progressDialog.show();
	}

	public void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	/**
	 * Dispatches on the request url: store pages go to the list, area lists build buttons. Missing
	 * keys make getJSONArray or getString throw JSONException out of this method.
	 */
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null response means the request failed: the dialog is hidden so it does not stay up,
		// the refresh and load-more indicators are completed, and a page advanced by load-more is
		// stepped back.
		if (jo == null) {
			hideProgressDialog();
			Toast.makeText(getActivity(), "网络连接失败，请检查网络", Toast.LENGTH_SHORT).show();
			if (url.equals(Constant.GOODS_STORE_INFO)) {
				listView1.RefreshComplete();
				listView1.notifyDidMore();
				if (pageNumber > 1) {
					pageNumber -= 1;
				}
			}
		} else {
			if (url.equals(Constant.GOODS_STORE_INFO)) {
				Log.e("jo区域", jo.toString());
				JSONArray  jsonArray = jo.getJSONArray("store_list");
				String  total = jo.getString("total");
				if (jsonArray.length() != 0) {
					for(int i=0;i<jsonArray.length();i++){
						 JSONObject jsonObject = jsonArray.getJSONObject(i);
						 String	tupian = jsonObject.getString("store_image");
						 String	mendianming = jsonObject.getString("store_name");
						 String dizhi = jsonObject.getString("store_address");
						 store_tel = jsonObject.getString("store_tel");
						 String juli = jsonObject.getString("distance");
						 
						 store_id = jsonObject.getString("store_id");
						 store_lng = jsonObject.getString("store_lng");
						 store_lat = jsonObject.getString("store_lat");
						 
						 map=new HashMap<String, Object>();
						 // The km form applies only after the nearby tab was clicked. For example,
						 // distance "1.2" becomes "距离 1.2km" there and stays "1.2" otherwise.
						 if(ss_nearText.equals("按附近选择门店")){
							 map.put("distance","距离 "+juli+"km");
						 }else{
							  map.put("distance",juli);
						 }
						
						    map.put("store_lng",store_lng);
						    map.put("store_lat",store_lat);
						    map.put("store_image",tupian);
							map.put("store_name",mendianming);
							map.put("store_address",dizhi);
							map.put("store_tel",store_tel);
							map.put("store_id",store_id);
						 // Pages are appended, so load-more grows the list while refreshes start
						 // from an empty one.
						 data1.add(map);
					}
						adapter.notifyDataSetChanged();
						listView1.RefreshComplete();
						listView1.notifyDidMore();
						// total must parse as an int. With total "25", the footer hides once data1
						// holds 25 rows.
						if (data1.size() >= Integer.parseInt(total)) {
							listView1.setHideFooter();
						}
				} else {
					Toast.makeText(getActivity(), "该区域、附近没有门店", Toast.LENGTH_SHORT).show();
					listView1.RefreshComplete();
					listView1.notifyDidMore();
				}
				 hideProgressDialog();		
			} else if (url.equals(Constant.AREA)) {
				// Each area gets a button ll holding its name and a padding-only llx spacer added
				// before it; the id is captured per button for its click.
				JSONArray	jsonArray = jo.getJSONArray("area_list");
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject	jsonObject = jsonArray.getJSONObject(i);
					  text=new TextView(getActivity());
					 ll=new LinearLayout(getActivity());
						llx=new LinearLayout(getActivity());
					String name=jsonObject.getString("name");
					final String idxxx=jsonObject.getString("id");
					ll.setBackgroundResource(R.drawable.corners_bg21);
					ll.setPadding(40, 10, 40, 10);
					// Tags start at 1 because tag 0 belongs to the all-areas button.
					ll.setTag(i+1);
					llx.setPadding(20, 20, 20, 20);
					text.setPadding(10, 10, 10, 10);
					text.setText(name);
					ll.addView(text);
					mendianquyu.addView(llx);
					mendianquyu.setBackgroundColor(getResources().getColor(R.color.white));
					mendianquyu.setPadding(20, 20, 20, 20);
					ll.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							select_area_id=idxxx;
							// crtBtnTag holds the selected button's tag, so the request below is
							// sent unless the clicked area is already selected.
							for (LinearLayout btn : btnLayouts) {
									if (btn == v) {
										v.setBackgroundResource(R.drawable.corners_bg11);
										v.setPadding(40, 10, 40, 10);
									} else {
										btn.setBackgroundResource(R.drawable.corners_bg21);
										btn.setPadding(40, 10, 40, 10);
									}
							}
							// The request is built inline with type 0 and pageNo as a string.
							// Unlike shujuquyu, it shows no progress dialog and does not re-show
							// the footer.
							if (crtBtnTag != (Integer) v.getTag()) {
								crtBtnTag = (Integer) v.getTag();
							    data1.clear();
								adapter.notifyDataSetChanged();
								JSONObject params1 = new JSONObject();
								pageNumber=1;
								try {
									params1.put("area_id", idxxx);
									params1.put("type", 0);
									params1.put("city_id", 1369);
									params1.put("pageNo", pageNumber+"");
								} catch (Exception e) {
									e.printStackTrace();
								}
								pushData.httpClientSendWithToken1(params1 , Constant.GOODS_STORE_INFO,
										StoreFragment.this);
							}
						}
					});
					mendianquyu.addView(ll);
					// Registering the button lets every selection loop restyle it.
					btnLayouts.add(ll);
				 }
			} 
			// Runs for every non-null response, the area list included.
			hideProgressDialog();		
		}
	}
	
}
