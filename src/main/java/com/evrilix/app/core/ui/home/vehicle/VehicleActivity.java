/*
 * Shows a paged, pull-to-refresh list of stores near the saved location, filtered by an area
 * chosen from a drop-down popup, and sends header taps to other screens. onCreate reads the saved
 * coordinates, builds the views in init (which sends the first store request) and then requests
 * the area list. Both replies come back through OnMessageResponse, which either appends store rows
 * to data or rebuilds dataArea. The list state in data, adapter, pageNumber and select_area_id is
 * shared by the pull-down callbacks, the popup item handler and the response handler, which reset,
 * advance or roll back the page.
 */
package com.evrilix.app.core.ui.home.vehicle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.TongChengXiCheAdapter;
import com.evrilix.app.core.adapter.popupwindowListAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.Area;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.common.ParaGetterSetter;
import com.evrilix.app.core.ui.user.search.Me_searchActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.PullDownView;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 洗车页面
 *
 */
public class VehicleActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {
    private TextView goBuy;
    private EditText searchKey;
    private LinearLayout shouyetiaozhuan;
    private ImageView drowImg;
    private LinearLayout chengshi;
    private LinearLayout backLinearLayout;
    private LinearLayout xiaoxitiaozhuan;
    private LinearLayout xiaoxixx;
    private LinearLayout xxxy;
    private RelativeLayout down_arrow_RelativeLayout;
	/**
	 * popupwindow 头部区域
	 * */
    private ImageView triangleImg;

    /**
     * Whether the xiaoxixx panel is showing; onClick flips it on each tap of the more button.
     */
    boolean flag=false;
    private PullDownView list1;
    /**
     * One map per store, keyed by the JSON field names the item click listener reads back; refresh
     * replaces this list with a new instance, while an area change clears it in place.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    private TongChengXiCheAdapter adapter;
    /**
     * 1-based page sent as pageNo: onMore advances it, refresh or an area change resets it to 1,
     * and a failed load past page 1 steps it back.
     */
    private int pageNumber = 1;
    private SharedPreferences mySharedPreferences;
    private String store_name;
    private String store_lat;
    private String store_image;
    private String store_lng;
    private String store_tel;
    private String product_id;
    private String store_id;
    private String longitudeStr;
    private String latitudeStr;
    protected PushData pushData;
    private TextView showText;
    private TextView showTextLine;
    private ListView listdetail;
    /**
     * Stays null until the area reply arrives; once filled, index 0 is always the "全部" entry with
     * id "0".
     */
    private List<Area> dataArea;
    /**
     * Sent as area_id on every store request; the starting "0" matches the id of the "全部" entry
     * built in OnMessageResponse.
     */
    private String select_area_id = "0";
    private Map<String, Object> map;
    private Context mContext = null;
    private popupwindowListAdapter adapterPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vehicle);

        // Any touch on the root layout hides the soft keyboard; it returns false when nothing has
        // focus, so the touch is not consumed.
        this.findViewById(R.id.vehicellayout).setOnTouchListener(
                new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        View focus = getCurrentFocus();
                        if (focus == null) {
                            return false;
                        }
                        return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
                    }
                }
        );

        // Coordinates come from the "user" preferences; missing keys yield empty strings, which
        // storeQuery sends unchanged as store_lat and store_lng.
        mySharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
        longitudeStr = mySharedPreferences.getString("longitude", "");
        latitudeStr = mySharedPreferences.getString("latitude", "");

        init();
        // This request goes out after the store request made in init; replies are told apart by
        // url, not by arrival order.
        areaQuery();//区域查询，结果在 OnMessageResponse() 中处理
    }

    public void init() {
        searchKey = (EditText) findViewById(R.id.searchKey);
        searchKey.setOnClickListener(this);
        backLinearLayout = (LinearLayout) findViewById(R.id.backLinearLayout);
        backLinearLayout.setOnClickListener(this);
        xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
        xxxy.setOnClickListener(this);
        xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
        xiaoxixx.setVisibility(View.GONE);
        xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
        xiaoxitiaozhuan.setOnClickListener(this);
        shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
        shouyetiaozhuan.setOnClickListener(this);
        goBuy = (TextView) findViewById(R.id.goBuy);
        goBuy.setOnClickListener(this);
        chengshi = (LinearLayout) findViewById(R.id.chengshi);
        chengshi.setOnClickListener(this);

        list1 = (PullDownView) findViewById(R.id.list1);
        // The adapter wraps the same list object as data, so adding to data and calling
        // notifyDataSetChanged updates the rows.
        adapter = new TongChengXiCheAdapter(this, data);
        list1.getListView().setAdapter(adapter);
        list1.setOnPullDownListener(new PullDownView.OnPullDownListener() {
            @Override
            public void onRefresh() {
                // Refresh swaps in a new list and a new adapter instead of clearing, then asks for
                // page 1 of the current area.
                pageNumber = 1;
                list1.setShowFooter();
                data = new ArrayList<Map<String, Object>>();
                adapter = new TongChengXiCheAdapter(VehicleActivity.this, data);
                list1.getListView().setAdapter(adapter);
                storeQuery(select_area_id);
            }

            @Override
            public void onMore() {
                // If this request fails, OnMessageResponse decrements pageNumber, so the next
                // load-more asks for the same page again.
                pageNumber = pageNumber + 1;
                storeQuery(select_area_id);
            }
        });
        list1.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(VehicleActivity.this, XiangQing_xinbanActivity.class);
                // The listener subtracts one from position, so list row 1 maps to data index 0.
                intent.putExtra("store_id", (String) data.get(position - 1).get("store_id"));
                intent.putExtra("product_id", (String) data.get(position - 1).get("product_id"));
                // Besides the intent extras, the store and product ids and a page tag are also
                // stored through ParaGetterSetter's static setters.
                ParaGetterSetter.setStore_id((String) data.get(position - 1).get("store_id"));
                ParaGetterSetter.setGoods_id((String) data.get(position - 1).get("product_id"));
                ParaGetterSetter.setWhich_aty("洗车详情页");
                intent.putExtra("store_image", (String) data.get(position - 1).get("store_image"));
                intent.putExtra("store_lng", (String) data.get(position - 1).get("store_lng"));
                intent.putExtra("store_lat", (String) data.get(position - 1).get("store_lat"));
                intent.putExtra("store_tel", (String) data.get(position - 1).get("store_tel"));
                intent.putExtra("store_name", (String) data.get(position - 1).get("store_name"));
                startActivity(intent);
            }
        });
        drowImg = (ImageView) findViewById(R.id.drowImg);
        triangleImg = (ImageView) findViewById(R.id.triangleImg);
        mContext = this;
        showText = (TextView) findViewById(R.id.showText);
        showTextLine = (TextView) findViewById(R.id.showTextLine);
        down_arrow_RelativeLayout = (RelativeLayout) findViewById(R.id.down_arrow_RelativeLayout);
        down_arrow_RelativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the popup turns the arrow up and shows the line and triangle; dismissing
                // it or picking an area hides them again.
                drowImg.setImageResource(R.drawable.mine_bt_refund_up);
                showTextLine.setVisibility(View.VISIBLE);
                triangleImg.setVisibility(View.VISIBLE);
                showPopupWindow(v);
            }
        });
		//门店查询，go to OnMessageResponse()
        storeQuery(select_area_id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearlayout_cardmanage_more:
                if (flag==false){
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flag=true;
                }
                else{
                    xiaoxixx.setVisibility(View.GONE);
                    flag=false;
                }
                break;
            case R.id.backLinearLayout:
                finish();
                break;
            case R.id.searchKey:
                Intent intent = new Intent(this, Me_searchActivity.class);
                startActivity(intent);
                break;
            case R.id.chengshi:
                // The city entry only shows a toast; the city id stays fixed in the requests.
                Toast.makeText(this, "其他城市暂未开通，敬请期待", Toast.LENGTH_SHORT).show();
                break;
            case R.id.goBuy:
                startActivity(new Intent(this, CheckPostActivity.class));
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

    public void huidaoshouye() {
        // Finishes this screen, opens MainActivity, then sends a broadcast with the custom action
        // and a fixed msg extra.
        this.finish();
        Intent intent_toHomepage = new Intent(this, MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);
    }

    /**
     * 区域列表查询
     */

    public void areaQuery() {

        pushData = PushData.getInstance();
        JSONObject paramsx = new JSONObject();
        try {

            // The same city id is sent as city_id by storeQuery.
            paramsx.put("id", 1369);
        } catch (Exception e) {

            e.printStackTrace();
        }

        // The reply is handled in OnMessageResponse under Constant.Server1.AREA.
        pushData.httpClientPostSendWithToken(paramsx, Constant.Server1.AREA, this);
    }


    /**
     * 门店洗车列表查询
     */
    public void storeQuery(String id) {
        // The progress dialog opened here is hidden in each GOODS_STORE_INFO branch of
        // OnMessageResponse.
        showDialog("");
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();
        try {
            params.put("area_id", select_area_id);
            params.put("type", 1);
            params.put("city_id", 1369);
            params.put("store_lat", latitudeStr);
            params.put("store_lng", longitudeStr);
            params.put("pageNo", pageNumber);

        } catch (JSONException e) {

            e.printStackTrace();
        }

        pushData.httpClientPostSendWithToken(params, Constant.Server3.GOODS_STORE_INFO, this);

    }


    public void showPopupWindow(View view) {
        // A new popup and a new adapter are built on each open, over whatever dataArea holds at
        // that moment.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_window, null);

        // The popup is full width and five times the height of showText; the final true makes it
        // focusable.
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, showText.getHeight() * 5, true);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                triangleImg.setVisibility(View.GONE);
                showTextLine.setVisibility(View.GONE);
            }
        });
        listdetail = (ListView) contentView.findViewById(R.id.listdetail);
        // The adapter is kept in a field so that a later area reply can refresh it.
        adapterPopupWindow = new popupwindowListAdapter(mContext, dataArea);
        listdetail.setAdapter(adapterPopupWindow);
        listdetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                drowImg.setImageResource(R.drawable.mine_bt_refund_down);
                triangleImg.setVisibility(View.GONE);
                showTextLine.setVisibility(View.GONE);
                // Clearing in place works because the adapter holds this same list; old rows
                // disappear before the new page arrives.
                data.clear();
                adapter.notifyDataSetChanged();
                // Must be set before storeQuery, which reads this field rather than its argument.
                select_area_id = dataArea.get(position).getId();
                showText.setText(dataArea.get(position).getName());
                pageNumber = 1;
                list1.setShowFooter();

                storeQuery(dataArea.get(position).getId());
                // Only the tapped area ends up marked as chosen.
                for (int i = 0; i < dataArea.size(); i++) {
                    dataArea.get(i).setChose(false);
                }
                dataArea.get(position).setChose(true);
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
            }
        });
        //设置popupwindow的背景
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.area_popupwindow));

        //设置在某个空间的下方
        popupWindow.showAsDropDown(showText, 0, 0);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        // A null response closes the progress dialog opened by storeQuery, completes the
        // indicators and steps back a page advanced by load-more.
        if (jo == null) {
            // On a null reply the dialog is hidden for either url, but only the store request
            // rolls back its paging state.
            this.hideDialog();
            if (url.equals(Constant.Server3.GOODS_STORE_INFO)) {
                list1.RefreshComplete();
                list1.notifyDidMore();
                if (pageNumber > 1) {
                    pageNumber = pageNumber - 1;
                }
            }
        } else {
            // The code is compared as the string "200"; any other code ends in the toast of the
            // server message.
            if (jo.getString("code").equals("200")) {
                if (url.equals(Constant.Server3.GOODS_STORE_INFO)) {
                    JSONArray jsonArray = jo.getJSONArray("store_list");
                    Log.e("jo",jo.toString());
                    if (jsonArray.length() != 0) {
                        // The server's count of all matching stores, used below to decide when
                        // paging ends.
                        String total = jo.getString("total");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            map = new HashMap<String, Object>();
                            // These values are also written to fields, so after the loop the
                            // fields hold the last store's values.
                            store_name = jsonObject.getString("store_name");
                            String price = jsonObject.getString("price");
                            String store_address = jsonObject.getString("store_address");
                            String wash_price = jsonObject.getString("wash_price");
                            store_image = jsonObject.getString("store_image");
                            String distance = jsonObject.getString("distance");
                            product_id = jsonObject.getString("product_id");
                            store_lng = jsonObject.getString("store_lng");//获取洗车门店经度
                            store_lat = jsonObject.getString("store_lat");//获取洗车门店纬度
                            store_tel = jsonObject.getString("store_tel");//获取洗车门店电话
                            store_id = jsonObject.getString("store_id");
                            //尝试获取
                            try {
                                // starLevel and store_tag are optional; each is left out of the
                                // map on its own when the store list lacks it.
                                if (jsonObject.has("starLevel")) {
                                    map.put("starLevel", jsonObject.getString("starLevel"));
                                }
                                if (jsonObject.has("store_tag")) {
                                    map.put("store_tag", jsonObject.getString("store_tag"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // For example distance "1.2" gives "距离1.2Km", and wash_price "15"
                            // gives "￥15/次".
                            map.put("distance", "距离" + distance + "Km");
                            map.put("store_name", store_name);
                            map.put("wash_price", "￥" + wash_price + "/次");
                            map.put("store_address", store_address);
                            map.put("price", "￥" + price + "元");
                            map.put("store_image", store_image);
                            map.put("store_lng", store_lng);
                            map.put("store_tel", store_tel);//洗车门店电话
                            map.put("store_lat", store_lat);//洗车门店纬度
                            map.put("product_id", product_id);
                            map.put("store_id", store_id);
                            data.add(map);
                        }
                        adapter.notifyDataSetChanged();
                        list1.RefreshComplete();
                        list1.notifyDidMore();

                        int n = data.size();
                        // The footer is hidden once the loaded rows reach total; for example, with
                        // total "25" it hides when data holds 25 rows. A non-integer total throws
                        // NumberFormatException.
                        if (n >= Integer.parseInt(total)) {
                            list1.setHideFooter();
                        }
                    } else {
                        // An empty page ends paging; the toast appears only when no rows are
                        // loaded at all, so an empty later page ends quietly.
                        list1.setHideFooter();
                        list1.RefreshComplete();
                        list1.notifyDidMore();
                        if (data.isEmpty()) {
                            Toast.makeText(this, "该区域没有门店", Toast.LENGTH_SHORT).show();
                        }

                    }
                    hideDialog();
                } else if (url.equals(Constant.Server1.AREA)) {
                    Log.e("区域列表jo", jo.toString());
                    JSONArray jsonArray = jo.getJSONArray("area_list");
                    // Rebuilt on every reply, with "全部" and id "0" placed first so that popup row
                    // 0 selects all areas.
                    dataArea = new ArrayList<Area>();
                    Area area = new Area();
                    area.setId("0");
                    area.setName("全部");
                    dataArea.add(area);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String name = jsonObject.getString("name");
                        String id = jsonObject.getString("id");
                        Area area1 = new Area();
                        area1.setId(id);
                        area1.setName(name);
                        dataArea.add(area1);
                    }
                    // 弹窗尚未打开时适配器还未创建
                    if (adapterPopupWindow != null) {
                        adapterPopupWindow.notifyDataSetChanged();
                    }
                }
            } else {
                // A failed store request closes the dialog and rolls back the page just as the
                // null case does; the message toast is shown for either url.
                if (url.equals(Constant.Server3.GOODS_STORE_INFO)) {
                    hideDialog();
                    list1.RefreshComplete();
                    list1.notifyDidMore();
                    if (pageNumber > 1) {
                        pageNumber = pageNumber - 1;
                    }
                }
                Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
            }

        }
    }


}
