/*
 * A store-picking screen that lists stores either near the device's location or within a chosen
 * area, and lets the user page through the results. A location client feeds longitude and latitude
 * into jingdu and weidu, and the first fix in nearby mode loads the first page. The area list is
 * requested at startup, and its response builds one button per area beside the 全部 button. All
 * store requests go to Constant.GOODS_STORE_INFO with pageNo set from pageNumber.
 * OnMessageResponse appends the returned rows to the shared data list behind the adapter. The type
 * and select_area_id fields decide which request a refresh or load-more sends.
 */
package com.evrilix.app.pages.home.vehicle;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
import com.evrilix.app.adapters.TongChengXiCheAdapter;
import com.evrilix.app.application.App;
import com.evrilix.app.application.Constant;
import com.evrilix.app.pages.common.BaseActivity;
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
 * 按附近或按区域选择门店的界面
 */
public class VehicleActivity extends BaseActivity implements View.OnClickListener,
        BusinessResponse {

    private LinearLayout xxxy,xiaoxixx,chengshi,xiaoxitiaozhuan,shouyetiaozhuan;
    private LinearLayout layout1,layout17,layout18 ,linearLayout_goBuy;
    private LinearLayout layout23,layout22,layout8,layout9;
    private LinearLayout mendianquyu,lly;
    protected PushData pushData;
    private TextView tv17, tv18,textView5;
    private StringTokenizer st;
    private TextView dangqianweizhi, dingweichengshi,textx;
    /**
     * Longitude and latitude strings from the latest location fix. They stay null until
     * updateLocationInfo runs, and a null jingdu marks that no fix has arrived yet.
     */
    private String jingdu, weidu,store_id;
    private LocationClient locationClient;
    private EditText searchKey;
    private BDLocationListener locationListener;
    private StringBuffer buf;
    private PullDownView list1;
    private TongChengXiCheAdapter adapter;
    /**
     * Rows shown by the adapter, one map per store. Several handlers replace this list and the
     * adapter together, so the adapter always holds the current list.
     */
    private List<Map<String, Object>> data;
    /**
     * The page to request next. It is reset to 1 when a list restarts, raised by load-more, and
     * stepped back when a request fails.
     */
    private int pageNumber = 1;
    private Map<String, Object> map;
    private String store_name, store_image,
            product_id, store_lng, store_lat, store_tel,ss_tv17;
    /**
     * Id of the selected area, where "0" means all areas. Refresh and load-more in area mode call
     * all() for "0" and shujuquyu() otherwise.
     */
    private String select_area_id;
    /**
     * The 全部 button plus one button per area, in the order added. The click handlers walk this
     * list to restyle every button.
     */
    private List<LinearLayout> btnLayouts;
    private int crtBtnTag;
    /**
     * Listing mode, "0" for nearby and "1" for area. The location callback and the pull-down
     * handlers pick their request from it.
     */
    private String type = "0";
    private App app;

    /**
     * Builds the screen, starts locating, and asks for the area list. data and btnLayouts are
     * created before init() because the adapter wraps data and the 全部 button is added to
     * btnLayouts there.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle);
//        设置点击页面外，关闭键盘
        findViewById(R.id.vehicellayout).setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View arg0, MotionEvent arg1) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

                // The result of hiding the keyboard is returned, so a touch is consumed only when
                // a keyboard was actually closed. With no focused view the touch is not consumed.
                View focus = getCurrentFocus();
                return focus != null && imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);

            }
        });
        data = new ArrayList<Map<String, Object>>();
        btnLayouts = new ArrayList<LinearLayout>();
        select_area_id = "0";
        jingweidu();
        init();
        ss();
        app = (App) getApplication();
    }

    /**
     * Creates a location client with the options from initLocationClient and registers
     * MyLocationListener. It then starts the client and asks for a fix, and the results arrive
     * through onReceiveLocation.
     */
    public void jingweidu() {
        locationClient = new LocationClient(getApplicationContext());
        initLocationClient(locationClient);
        locationListener = new MyLocationListener();
        locationClient.registerLocationListener(locationListener);
        locationClient.start();
        locationClient.requestLocation();
    }

    /**
     * Looks up the views, wires the click listeners, and puts the screen in nearby mode with the
     * same styling inittv1 applies. It also attaches the adapter to the pull-down list and builds
     * the 全部 area button.
     */
    public void init() {
        searchKey = (EditText) findViewById(R.id.searchKey);
        searchKey.setOnClickListener(this);
        layout9 = (LinearLayout) findViewById(R.id.layout9);
        layout8 = (LinearLayout) findViewById(R.id.layout8);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout1.setOnClickListener(this);
        layout23 = (LinearLayout) findViewById(R.id.layout23);
        layout17 = (LinearLayout) findViewById(R.id.layout17);
        layout22 = (LinearLayout) findViewById(R.id.layout22);
        layout18 = (LinearLayout) findViewById(R.id.layout18);
        mendianquyu = (LinearLayout) findViewById(R.id.mendianquyu);
        tv18 = (TextView) findViewById(R.id.tv18);
        tv17 = (TextView) findViewById(R.id.Tv17);
        // Copies the first tab's label text. OnMessageResponse compares this copy with "按附近选择门店"
        // to decide how to format distance.
        ss_tv17=tv17.getText().toString();
        xxxy=(LinearLayout)findViewById(R.id.xxxy);
        xxxy.setOnClickListener(this);
        xiaoxixx=(LinearLayout)findViewById(R.id.xiaoxixx);
        xiaoxixx.setVisibility(View.GONE);
        xiaoxitiaozhuan = (LinearLayout)findViewById(R.id.xiaoxitiaozhuan);
        xiaoxitiaozhuan.setOnClickListener(this);
        shouyetiaozhuan = (LinearLayout)findViewById(R.id.shouyetiaozhuan);
        shouyetiaozhuan.setOnClickListener(this);
        tv17.setTextColor(0xFFFF4900);
        layout23.setBackgroundColor(0xFFFFFFFF);
        tv18.setTextColor(0xFF434343);
        layout22.setBackgroundColor(0xFFEEEEEE);
        layout8.setVisibility(View.GONE);
        layout18.setVisibility(View.INVISIBLE);
        layout9.setVisibility(View.VISIBLE);
        layout17.setVisibility(View.VISIBLE);
        tv17.setOnClickListener(this);
        tv18.setOnClickListener(this);
        linearLayout_goBuy = (LinearLayout) findViewById(R.id.linearLayout_goBuy);
        linearLayout_goBuy.setOnClickListener(this);
        textView5 = (TextView) findViewById(R.id.textView5);
        chengshi = (LinearLayout) findViewById(R.id.chengshi);
        chengshi.setOnClickListener(this);
        list1 = (PullDownView) findViewById(R.id.list1);
        adapter = new TongChengXiCheAdapter(VehicleActivity.this, data);
        list1.getListView().setAdapter(adapter);
        // Refresh and load-more both send the request matching the current mode and area. Only
        // refresh first starts a new list and adapter at page 1, so load-more appends to the
        // existing rows.
        list1.setOnPullDownListener(new PullDownView.OnPullDownListener() {

            @Override
            public void onRefresh() {
                pageNumber = 1;
                list1.setShowFooter();
                data = new ArrayList<Map<String, Object>>();
                adapter = new TongChengXiCheAdapter(VehicleActivity.this, data);
                list1.getListView().setAdapter(adapter);
                if (type.equals("0")) {
                    shujufujin();
                } else {
                    if ("0".equals(select_area_id)) {
                        all();
                    } else {
                        shujuquyu();
                    }
                }
            }

            @Override
            public void onMore() {
                pageNumber += 1;
                if (type.equals("0")) {
                    shujufujin();
                } else {
                    if ("0".equals(select_area_id)) {
                        all();
                    } else {
                        shujuquyu();
                    }
                }
            }
        });
        dangqianweizhi = (TextView) findViewById(R.id.dangqianweizhi);
        dingweichengshi = (TextView) findViewById(R.id.dingweichengshi);
        // 创建全部按钮
        lly = new LinearLayout(this);
        // The 全部 button gets tag 0, and area buttons get tags 1 and up in OnMessageResponse. The
        // handlers read these tags into crtBtnTag.
        lly.setTag(0);
        textx = new TextView(this);
        lly.setBackgroundResource(R.drawable.corners_bg11);
        lly.setPadding(40, 10, 40, 10);
        textx.setPadding(10, 10, 10, 10);
        textx.setText("全部");
        lly.addView(textx);
        mendianquyu.addView(lly);
        btnLayouts.add(lly);// 将新创建的按钮添加到btnLayouts
        // Tapping the 全部 label styles every button as unselected, then marks 全部 as selected. It
        // resets the area to "0", starts an empty list at page 1, and loads all stores.
        textx.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // 清除原来形成的按钮为未选中状态
                for (LinearLayout btn : btnLayouts) {
                    crtBtnTag = (Integer) btn.getTag();
                    btn.setBackgroundResource(R.drawable.corners_bg21);
                    btn.setPadding(40, 10, 40, 10);
                }
                // 将全部按钮设置为选中状态
                lly.setBackgroundResource(R.drawable.corners_bg11);
                lly.setPadding(40, 10, 40, 10);
                select_area_id = "0";
                data = new ArrayList<Map<String, Object>>();
                adapter = new TongChengXiCheAdapter(VehicleActivity.this, data);
                list1.getListView().setAdapter(adapter);
                list1.setShowFooter();
                pageNumber = 1;
                all();
            }
        });
        // Tapping the 全部 button container marks it selected and the others unselected. The reload
        // below depends on crtBtnTag, which holds the tag of the last button in btnLayouts once
        // the loop ends.
        lly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // 清除原来形成的按钮为未选中状态
                for (LinearLayout btn : btnLayouts) {
                    crtBtnTag = (Integer) btn.getTag();

                    if (btn == arg0) {// 将选中的设置为被选中状态
                        arg0.setBackgroundResource(R.drawable.corners_bg11);
                        arg0.setPadding(40, 10, 40, 10);
                    } else {
                        btn.setBackgroundResource(R.drawable.corners_bg21);
                        btn.setPadding(40, 10, 40, 10);
                    }
                }
                if (crtBtnTag != 0) {
                    data.removeAll(data);
                    adapter.notifyDataSetChanged();
                    list1.setShowFooter();
                    pageNumber = 1;
                    select_area_id = "0";
                    all();
                }
            }
        });
    }

    /**
     * Requests one page of stores for all areas: area_id "0", type 1, city_id 1369, and the
     * current pageNumber. The reply is handled in OnMessageResponse under the GOODS_STORE_INFO
     * branch.
     */
    private void all() {
        showProgressDialog("请稍后", "正在努力加载......");
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();
        try {
            params.put("area_id", "0");
            params.put("type", 1);
            params.put("city_id", 1369);
            params.put("pageNo", pageNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pushData.httpClientSendWithToken1(params, Constant.GOODS_STORE_INFO,
                this);
    }

    /**
     * Whether the xiaoxixx panel is showing. Each tap on xxxy flips it and shows or hides the
     * panel to match.
     */
    boolean flag=false;
    @Override
    public void onClick(View v) {
        // Dispatches clicks by view id. The two tab cases each restyle the tabs, set ss_tv17 and
        // type, start a fresh list at page 1, and load the first page for that mode.
        switch (v.getId()) {
            case R.id.xxxy:
                if(flag==false){
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flag=true;
                }else{
                    xiaoxixx.setVisibility(View.GONE);
                    flag=false;
                }
                break;
            case R.id.layout1: {
                finish();
                break;
            }
            case R.id.searchKey: {// 点击搜索框
                Intent intent = new Intent(this, Me_searchActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.chengshi: {
                Toast.makeText(this, "其他暂未开通，敬请期待", Toast.LENGTH_SHORT)
                        .show();
                break;
            }
            case R.id.Tv17: {// 点击附近-------------------------------begin
                pageNumber = 1;
                list1.setShowFooter();
                inittv1();
                ss_tv17="按附近选择门店";
                data = new ArrayList<Map<String, Object>>();
                adapter = new TongChengXiCheAdapter(VehicleActivity.this, data);
                list1.getListView().setAdapter(adapter);
                type = "0";
                shujufujin();
                break;
            }// 点击附近 -------------------------------end
            case R.id.tv18: {// 点击区域-----------begin
                pageNumber = 1;
                list1.setShowFooter();
                inittv2();
                // Setting ss_tv17 to a label other than "按附近选择门店" makes later responses store
                // distance without the "距离" prefix and "km" suffix.
                ss_tv17="按区域选择门店";
                data = new ArrayList<Map<String, Object>>();
                adapter = new TongChengXiCheAdapter(VehicleActivity.this, data);
                list1.getListView().setAdapter(adapter);
                type = "1";
                shujuquyu();
                break;
            }// 点击区域--------------------------------------end
            case R.id.linearLayout_goBuy:
                Intent intentGo = new Intent(this,CheckPostActivity.class);
                startActivity(intentGo);
                break;
            case R.id.xiaoxitiaozhuan:
                Intent intentxx = new Intent(this,Me_setting2Activity.class);
                startActivity(intentxx);
                break;
            case R.id.shouyetiaozhuan:
                huidaoshouye();
                break;
        }
    }
//---------------------------------回到首页
    public void huidaoshouye(){
        // Closes this screen and opens MainActivity. It then sends a broadcast with action
        // "android.intent.action.MY_BROADCAST" and a "msg" extra, for any receiver registered for
        // that action.
        finish();
        Intent MainActivity = new Intent(this, MainActivity.class);
        startActivity(MainActivity);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent); // 发送 Broadcast
    }

    /**
     * Styles the nearby tab as selected and the area tab as unselected. It shows layout9 and
     * layout17 and hides layout8 and layout18. inittv2 is its mirror image.
     */
    public void inittv1() {
        tv17.setTextColor(0xFFFF4900);
        layout23.setBackgroundColor(0xFFFFFFFF);
        tv18.setTextColor(0xFF434343);
        layout22.setBackgroundColor(0xFFEEEEEE);
        layout8.setVisibility(View.GONE);
        layout18.setVisibility(View.INVISIBLE);
        layout9.setVisibility(View.VISIBLE);
        layout17.setVisibility(View.VISIBLE);
    }

    public void inittv2() {
        tv18.setTextColor(0xFFFF4900);
        layout22.setBackgroundColor(0xFFFFFFFF);
        tv17.setTextColor(0xFF434343);
        layout23.setBackgroundColor(0xFFEEEEEE);
        layout9.setVisibility(View.GONE);
        layout17.setVisibility(View.INVISIBLE);
        layout8.setVisibility(View.VISIBLE);
        layout18.setVisibility(View.VISIBLE);
    }

    /**
     * 初始化定位功能
     */
    private void initLocationClient(LocationClient locationClient) {

        // High-accuracy mode with "bd09ll" coordinates. The address option is what lets
        // updateLocationInfo read getCity() and getAddrStr().
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // Fixes repeat every 5000 ms while the client runs, and each one goes through
        // updateLocationInfo. Only the first one sends a nearby-stores request, in nearby mode.
        option.setScanSpan(5000);
        option.setIsNeedAddress(true);
        option.setNeedDeviceDirect(true);
        locationClient.setLocOption(option);

    }

    /**
     * 百度地图获取定位
     */
    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Null results are dropped, so the city, address and coordinates keep their last
            // values.
            if (location != null) {

                updateLocationInfo(location);
            }
        }

    }

    /**
     * Stopping the client here ends the periodic fixes, so no location callback touches the views
     * after the activity is destroyed.
     */
    protected void onDestroy() {
        locationClient.stop();
        super.onDestroy();
    }

    // 获得经纬度等信息
    private void updateLocationInfo(BDLocation location) {

        // Must be read before jingdu is assigned below. After the first fix jingdu is no longer
        // null, so later fixes only refresh the labels and coordinates.
        boolean firstFix = jingdu == null;
        StringBuffer bufx = new StringBuffer();
        bufx.append(location.getCity());
        dingweichengshi.setText(bufx.toString());

        StringBuffer buf1 = new StringBuffer();
        buf1.append(location.getAddrStr());
        dangqianweizhi.setText(buf1.toString());
        // The coordinates are joined with "/" and split back with the tokenizer. For example,
        // longitude 116.4 and latitude 39.9 give "116.4/39.9", so jingdu is "116.4" and weidu is
        // "39.9".
        buf = new StringBuffer();
        buf.append(location.getLongitude());
        buf.append("/");
        buf.append(location.getLatitude());
        String s = buf.toString();
        st = new StringTokenizer(s, "/");
        jingdu = st.nextToken();
        weidu = st.nextToken();

        // The first fix in nearby mode clears the list and loads page 1 with the new coordinates.
        // In area mode the fix only updates the labels and coordinates.
        if (firstFix && type.equals("0")) {
            pageNumber = 1;
            data.clear();
            adapter.notifyDataSetChanged();
            list1.setShowFooter();
            shujufujin();
        }

    }

    // 按附近选门店
    public void shujufujin() {
        // Requests one page of nearby stores using weidu as store_lat and jingdu as store_lng.
        // Before any fix both are null, and org.json's put with a null value leaves those keys out
        // of the request.
        showProgressDialog("请稍后", "正在努力加载......");
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();
        try {
            params.put("type", 1);
            params.put("store_lat", weidu);
            params.put("store_lng", jingdu);
            params.put("pageNo", pageNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pushData.httpClientSendWithToken1(params,
                Constant.GOODS_STORE_INFO, this);
    }

    // 获取区域列表，用于按地区选门店
    public void ss() {
        // Asks Constant.AREA for the areas under id 1369. The reply builds the area buttons in
        // OnMessageResponse, and this call also sets pushData, which the area button handlers
        // reuse.
        pushData = PushData.getInstance();
        JSONObject paramsx = new JSONObject();
        try {
            paramsx.put("id", 1369);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pushData.httpClientSendWithToken(paramsx, Constant.AREA, this);
    }

    /**
     * Same request as all(), except area_id is taken from select_area_id.
     */
    public void shujuquyu() {
        showProgressDialog("请稍后", "正在努力加载......");
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();
        try {
            params.put("area_id", select_area_id);
            params.put("type", 1);
            params.put("city_id", 1369);
            params.put("pageNo", pageNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pushData.httpClientSendWithToken1(params, Constant.GOODS_STORE_INFO,
                this);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        // A null response is treated as a network failure. The dialog is hidden, the pull-down
        // view is told loading ended and a page advanced by load-more is stepped back, while the
        // rows are left as they were.
        if (jo == null) {
            hideProgressDialog();
            list1.RefreshComplete();
            list1.notifyDidMore();
            // Only a page raised by load-more is stepped back, so pageNumber never drops below 1.
            if (pageNumber > 1) {
                pageNumber = pageNumber - 1;
            }
            Toast.makeText(VehicleActivity.this, "网络错误", Toast.LENGTH_SHORT)
                    .show();
        } else {
            // Store responses append rows to data rather than replacing them. Callers that start a
            // new list clear or replace data before sending page 1.
            if (url.equals(Constant.GOODS_STORE_INFO)) {
                JSONArray jsonArray = jo.getJSONArray("store_list");
                Log.e("jo",jo.toString());
                // When stores come back, total is the server's full count, used below to decide
                // whether more pages remain.
                if(jsonArray.length()!=0){
                    String total = jo.getString("total");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        store_name = jsonObject.getString("store_name");
                        String price = jsonObject.getString("price");
                        String store_address = jsonObject.getString("store_address");
                        String wash_price = jsonObject.getString("wash_price");
                        store_image = jsonObject.getString("store_image");
                        String distance = jsonObject.getString("distance");
                        product_id = jsonObject.getString("product_id");
                        store_lng = jsonObject.getString("store_lng");
                        store_lat = jsonObject.getString("store_lat");
                        store_tel = jsonObject.getString("store_tel");
                        store_id = jsonObject.getString("store_id");
                        map = new HashMap<String, Object>();
                        // In nearby mode the distance is decorated, for example "1.2" becomes "距离
                        // 1.2km". Otherwise the raw string is stored.
                        if(ss_tv17.equals("按附近选择门店")){
                            map.put("distance","距离 "+distance+"km"); //距离
                        }else{
                            map.put("distance",distance);
                        }

                        map.put("store_name", store_name); //门店名称
                        map.put("wash_price", "￥" + wash_price + "/次"); // 洗车费用
                        map.put("store_address", store_address); // 门店地址
                        map.put("price", "￥" + price + "元"); // 价格
                        map.put("store_image", store_image); // 门店图片
                        map.put("store_lng", store_lng); // 门店经度
                        map.put("store_tel", store_tel); // 门店电话
                        map.put("store_lat", store_lat); // 门店纬度
                        map.put("product_id", product_id);// 商品Id
                        map.put("store_id", store_id);
                        data.add(map);
                    }
                    // The adapter is notified once after all rows of the page are added, and then
                    // the pull-down view is told loading ended.
                    adapter.notifyDataSetChanged();
                    list1.RefreshComplete();
                    list1.notifyDidMore();
                    int n = data.size();
                    // The footer is hidden once the rows held reach the server total. For example,
                    // 20 rows with total "20" hides it, and 15 rows keeps it for another
                    // load-more. A total that is not an integer makes parseInt throw.
                    if (n >= Integer.parseInt(total)) {
                        list1.setHideFooter();
                    }
                }else{
                    // An empty page ends paging. The "no stores" toast appears only when the list
                    // holds no rows at all, worded by type, so an empty later page shows nothing.
                    list1.setHideFooter();
                    list1.RefreshComplete();
                    list1.notifyDidMore();
                    if(data.isEmpty()&&type.equals("0")){
                        Toast.makeText(this,"该附近没有门店",Toast.LENGTH_SHORT).show();
                    }else if(data.isEmpty()){
                        Toast.makeText(this,"该区域没有门店",Toast.LENGTH_SHORT).show();
                    }
                }
                hideProgressDialog();
            } else if (url.equals(Constant.AREA)) {//按区域选门店
                // Each area adds a spacer layout llx and then a button ll to mendianquyu, so the
                // buttons follow the 全部 button in server order.
                JSONArray jsonArray = jo.getJSONArray("area_list");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    final TextView text = new TextView(this);
                    LinearLayout ll = new LinearLayout(this);
                    LinearLayout llx = new LinearLayout(this);
                    String name = jsonObject.getString("name");
                    final String idxxx = jsonObject.getString("id");
                    ll.setBackgroundResource(R.drawable.corners_bg21);
                    ll.setPadding(40, 10, 40, 10);
                    // Tags start at 1, so 0 stays unique to the 全部 button.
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
                        public void onClick(View arg0) {
                            // Compared before select_area_id is overwritten. Tapping the area
                            // already selected only restyles the buttons and sends no request.
                            boolean areaChanged = !idxxx.equals(select_area_id);
                            select_area_id = idxxx;
                            // 清除原来形成的按钮为未选中状态
                            for (LinearLayout btn : btnLayouts) {
                                crtBtnTag = (Integer) btn.getTag();

                                if (btn == arg0) {// 将选中的设置为被选中状态
                                    arg0.setBackgroundResource(R.drawable.corners_bg11);
                                    arg0.setPadding(40, 10, 40, 10);
                                } else {
                                    btn.setBackgroundResource(R.drawable.corners_bg21);
                                    btn.setPadding(40, 10, 40, 10);
                                }
                            }
                            // A new area clears the rows in place and requests page 1 for that
                            // area, using the pushData instance set earlier by ss().
                            if (areaChanged) {
                                data.clear();
                                adapter.notifyDataSetChanged();
                                pageNumber = 1;
                                showProgressDialog("请稍后", "正在努力加载......");
                                JSONObject params = new JSONObject();
                                try {
                                    params.put("area_id", idxxx);
                                    params.put("type", 1);
                                    params.put("city_id", 1369);
                                    params.put("pageNo", pageNumber);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                pushData.httpClientSendWithToken1(params,
                                        Constant.GOODS_STORE_INFO,
                                        VehicleActivity.this);
                            }
                        }
                    });
                    mendianquyu.addView(ll);
                    btnLayouts.add(ll);// 将新创建的按钮添加到btnLayouts
                }

            }
        }
    }

}
