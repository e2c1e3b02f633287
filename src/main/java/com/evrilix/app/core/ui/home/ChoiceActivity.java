/*
 * Shows the stores that offer one goods item, named by Intent extras, as a paged list with an area
 * filter. onCreate reads the extras and the saved location, then asks PushData for the area list
 * and for the first page of stores, passing this activity as the reply handler. OnMessageResponse
 * tells the two replies apart by url: store replies append rows to data, and the area reply
 * rebuilds dataArea for the dropdown popup. Pull-to-refresh, load-more and the area popup all
 * change pageNumber or select_area_id before calling storeQuery, which reads those fields when it
 * builds the request.
 */
package com.evrilix.app.core.ui.home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.FinalLoad;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.PullDownView;
import com.lidroid.xutils.BusinessResponse;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoiceActivity extends BaseActivity implements
        View.OnClickListener, BusinessResponse {
    private LinearLayout xxxy, xiaoxitiaozhuan, shouyetiaozhuan, xiaoxixx,
            backLinearLayout;
    // 用于消息管理的线性布局和判断消息点击状态的标志
    private PullDownView list;
    /**
     * Rows of the store list, one map per store, filled by OnMessageResponse; refresh swaps in a
     * new list and adapter, while picking an area clears this list in place.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    private BaoYangMenDianAdapter adapter;
    /**
     * True while the more-menu xiaoxixx is shown; starts false to match init hiding that menu.
     */
    boolean flag = false;
    private String latitude;
    private String longitude;
    private SharedPreferences mySharedPreferences;
    private ImageView cover_img, drowImg, triangleImg;
    private TextView goods_name1, market_price1;
    /**
     * select_area_id starts as "0", the same id as the "全部" entry that OnMessageResponse puts
     * first in dataArea, so the first query covers all areas.
     */
    private String store_id, cover, goods_name, discount_price, store_tel,
            id_, select_area_id = "0";// 商品id
    private FinalBitmap fb;
    private FinalLoad load;
    private ImageLoader imageLoader;
    private App app;
    private ListView listdetail;
    private List<Area> dataArea;
    /**
     * One-based page sent as pageNo; raised by load-more, reset to 1 by refresh or an area change,
     * and lowered again when a store request fails.
     */
    private int pageNumber = 1;
    private Map<String, Object> map;
    private RelativeLayout down_arrow_RelativeLayout;
    private popupwindowListAdapter adapterPopupWindow;
    private TextView showText, showTextLine;
    private Context mContext = null;
    protected PushData pushData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tehueistore);
        // init must run before both queries: storeQuery sends id_, latitude and longitude, which
        // init reads from the Intent and preferences, and it also wires the pull listener.
        init();
        queryArea();
        storeQuery(select_area_id);
        app = (App) getApplication();
        // 显示图片的配置
        initImageLoader();
        // cover is the image extra read in init, and the loader only exists after initImageLoader,
        // so this call must come last.
        imageLoader.displayImage(cover, cover_img);
    }

    /***
     * 图片加载
     */
    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc() // 设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .build();

        // Images are decoded as RGB_565 and held through a WeakMemoryCache, which trades colour
        // depth and cache hits for lower memory use; the options become the default for every
        // displayImage call on this loader.
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                this).defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache());// 内存缓存

        ImageLoaderConfiguration config = builder.build();

        // ImageLoader is a process-wide singleton, so this configuration also applies to other
        // screens that use the same instance.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    /**
     * 初始化控件
     */
    public void init() {
        xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
        xxxy.setOnClickListener(this);

        xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
        xiaoxixx.setVisibility(View.GONE);
        xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
        xiaoxitiaozhuan.setOnClickListener(this);

        shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
        shouyetiaozhuan.setOnClickListener(this);
        backLinearLayout = (LinearLayout) findViewById(R.id.backLinearLayout);
        backLinearLayout.setOnClickListener(this);
        list = (PullDownView) findViewById(R.id.list1);
        mySharedPreferences = getSharedPreferences("user", Context.MODE_PRIVATE);
        // Both coordinates default to an empty string when no location was saved, and are then
        // sent as "" in the store query.
        longitude = mySharedPreferences.getString("longitude", "");
        latitude = mySharedPreferences.getString("latitude", "");
        // 获取跳转传的参数
        Intent intent = getIntent();
        id_ = intent.getStringExtra("id_");
        cover = intent.getStringExtra("cover");
        goods_name = intent.getStringExtra("goods_name");
        discount_price = intent.getStringExtra("discount_price");
        // 适配器添加list的对象
        adapter = new BaoYangMenDianAdapter(this, data, id_);
        list.getListView().setAdapter(adapter);
        list.getListView().setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                    }
                });
        load = new FinalLoad();
        fb = load.initFinalBitmap(this);
        cover_img = (ImageView) findViewById(R.id.cover_img);
        goods_name1 = (TextView) findViewById(R.id.goods_name_name);
        market_price1 = (TextView) findViewById(R.id.market_price_price);
        goods_name1.setText(goods_name);
        // Builds the price label, for example "99" becomes "￥99元"; a missing extra is null, and
        // Java string concatenation turns it into "null".
        market_price1.setText("￥" + discount_price + "元");

        list.setOnPullDownListener(new PullDownView.OnPullDownListener() {
            @Override
            public void onRefresh() {
                // Refresh replaces the list and adapter instead of clearing them; the listener and
                // OnMessageResponse read the data field, so new rows land in the fresh list.
                data = new ArrayList<Map<String, Object>>();
                adapter = new BaoYangMenDianAdapter(ChoiceActivity.this, data,
                        id_);
                list.getListView().setAdapter(adapter);
                // Shows the load-more footer again, since an earlier last or empty page may have
                // hidden it.
                list.setShowFooter();
                pageNumber = 1;
                storeQuery(select_area_id);
            }

            @Override
            public void onMore() {
                // Advances before the request; if that request fails, OnMessageResponse steps the
                // page back.
                pageNumber = pageNumber + 1;
                storeQuery(select_area_id);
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
                // Opening the dropdown flips the arrow up and shows the marker line and triangle;
                // the popup's dismiss listener and item click hide them again.
                drowImg.setImageResource(R.drawable.mine_bt_refund_up);
                showTextLine.setVisibility(View.VISIBLE);
                triangleImg.setVisibility(View.VISIBLE);
                showPopupWindow(v);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 展开或收起更多菜单
            case R.id.linearlayout_cardmanage_more:
                // Toggles the more-menu: each tap flips flag together with the visibility of
                // xiaoxixx.
                if (flag == false) {
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flag = true;
                } else {
                    xiaoxixx.setVisibility(View.GONE);
                    flag = false;
                }
                break;
            case R.id.backLinearLayout:
                finish();
                break;
            case R.id.xiaoxitiaozhuan:
                startActivity(new Intent(this, Me_setting2Activity.class));
                break;

            // 回到首页
            case R.id.shouyetiaozhuan:
                huidaoshouye();
                break;
        }
    }

    /**
     * 商户查询
     */
    public void storeQuery(String id) {
        // The loading dialog opened here is closed in OnMessageResponse on both the failure and
        // the success path.
        showDialog("");
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();
        try {
            params.put("goods_id", id_);
            // The area sent is the field select_area_id, not the argument, so callers must set the
            // field first, as the area item click does.
            params.put("area_id", select_area_id);
            params.put("type", 0);
            params.put("store_lat", latitude);
            params.put("store_lng", longitude);
            // Uses the same fixed city id as queryArea, so the areas offered in the popup and the
            // stores queried refer to one city.
            params.put("city_id", 1369);
            params.put("pageNo", pageNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply arrives in OnMessageResponse under the url GOODS_STORE_INFO.
        pushData.httpClientPostSendWithToken(params,
                Constant.Server3.GOODS_STORE_INFO, this);
    }


    public void queryArea() {
        pushData = PushData.getInstance();
        JSONObject paramsx = new JSONObject();
        try {
            paramsx.put("id", 1369);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The reply arrives in OnMessageResponse under the url AREA, where it becomes dataArea.
        pushData.httpClientPostSendWithToken(paramsx, Constant.Server1.AREA, this);
    }

    public void showPopupWindow(View v) {
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.pop_window, null);
        // The popup spans the full width and is five times the height of showText; for example, a
        // 40 px label gives a 200 px popup. The true argument makes it focusable.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, showText.getHeight() * 5,
                true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                triangleImg.setVisibility(View.GONE);
                showTextLine.setVisibility(View.GONE);
            }
        });
        listdetail = (ListView) contentView.findViewById(R.id.listdetail);
        // The adapter is built from dataArea as it stands when the popup opens.
        adapterPopupWindow = new popupwindowListAdapter(mContext, dataArea);
        listdetail.setAdapter(adapterPopupWindow);
        listdetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                drowImg.setImageResource(R.drawable.mine_bt_refund_down);
                triangleImg.setVisibility(View.GONE);
                showTextLine.setVisibility(View.GONE);
                // Clears the rows in place and notifies at once, so the old area's stores vanish
                // before the new page arrives.
                data.clear();
                adapter.notifyDataSetChanged();
                // The field is set before storeQuery runs, because the request reads
                // select_area_id rather than the argument it is given.
                select_area_id = dataArea.get(position).getId();
                showText.setText(dataArea.get(position).getName());
                pageNumber = 1;
                list.setShowFooter();
                storeQuery(dataArea.get(position).getId());
                // Clears the chosen flag on every Area and then sets it on the tapped one, so
                // exactly one entry is marked afterwards.
                for (int i = 0; i < dataArea.size(); i++) {
                    dataArea.get(i).setChose(false);
                }
                dataArea.get(position).setChose(true);
                if (popupWindow != null)
                    popupWindow.dismiss();
            }
        });
        // The background is set before showAsDropDown, and the popup is anchored under showText
        // with no offset.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.area_popupwindow));
        popupWindow.showAsDropDown(showText, 0, 0);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        // A null response is the failure path: the loading dialog is closed, the refresh and
        // load-more indicators are completed, and a page advanced by load-more is stepped back.
        if (jo == null) {
            if (Constant.Server3.GOODS_STORE_INFO.equals(url)) {
                list.RefreshComplete();
                list.notifyDidMore();
                if (pageNumber > 1) {
                    // For example, load-more raised the page from 2 to 3; after a failure it
                    // returns to 2, so the next load-more asks for page 3 again.
                    pageNumber = pageNumber - 1;
                }
            }
            // Runs for a failed reply of either request, so a dialog left open by storeQuery is
            // closed.
            hideDialog();
        } else {
            if (url.equals(Constant.Server3.GOODS_STORE_INFO)) {
                // getString and getJSONArray throw JSONException when a key is missing; that
                // exception leaves this method as it declares, and no rows from that reply are
                // shown.
                JSONArray jsonArray = jo.getJSONArray("store_list");
                if (jsonArray.length() != 0) {
                    String total = jo.getString("total");
                    Log.e("jo特惠详情", jo.toString());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String store_name = jsonObject.getString("store_name");
                        String price = jsonObject.getString("price");
                        String store_address = jsonObject
                                .getString("store_address");
                        String sales_volume = jsonObject
                                .getString("sales_volume");
                        String store_image = jsonObject
                                .getString("store_image");
                        String distance = jsonObject.getString("distance");
                        // store_tel and store_id are fields overwritten on each row, so after the
                        // loop they hold the values of the last store in this reply.
                        store_tel = jsonObject.getString("store_tel");
                        store_id = jsonObject.getString("store_id");
                        String starLevel = "";
                        String store_tag = "";
                        // starLevel and store_tag are optional and each defaults to "" on its own.
                        try {
                            starLevel = jsonObject.optString("starLevel", "");
                            store_tag = jsonObject.optString("store_tag", "");
                        } catch (Exception e) {
                        }

                        map = new HashMap<String, Object>();
                        // Values are pre-formatted for display, for example distance "1.2" becomes
                        // "距离1.2Km" and sales_volume "30" becomes "已有30人购买".
                        map.put("distance", "距离" + distance + "Km");
                        map.put("store_name", store_name);
                        map.put("price", "￥" + price);
                        map.put("store_address", store_address);
                        map.put("sales_volume", "已有" + sales_volume + "人购买");
                        map.put("store_image", store_image);
                        map.put("store_tel", store_tel);
                        map.put("store_id", store_id);
                        map.put("starLevel", starLevel);
                        map.put("store_tag", store_tag);
                        data.add(map);
                    }
                    adapter.notifyDataSetChanged();
                    list.RefreshComplete();
                    list.notifyDidMore();
                    // Hides the footer once every store is loaded; for example, with total "25",
                    // loading stops when 25 rows are held. A total that is not a number makes
                    // parseInt throw NumberFormatException.
                    if (data.size() >= Integer.parseInt(total)) {
                        list.setHideFooter();
                    }
                } else {
                    // An empty store_list on any page, including a later one, completes the
                    // indicators and stops further paging; the toast shows only for an empty list.
                    if (data.isEmpty()) {
                        Toast.makeText(this, "该区域没有门店", Toast.LENGTH_SHORT).show();
                    }
                    list.setHideFooter();
                    list.RefreshComplete();
                    list.notifyDidMore();
                }
                hideDialog();
            } else if (url.equals(Constant.Server1.AREA)) {
                JSONArray jsonArray = jo.getJSONArray("area_list");
                // A new list replaces dataArea on each area reply, and "全部" with id "0" is always
                // first, so position 0 in the popup resets the filter to all areas.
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
                // 弹窗尚未打开时还没有适配器
                if (adapterPopupWindow != null) {
                    adapterPopupWindow.notifyDataSetChanged();
                }
            }
            // Closes the dialog after either reply; after a store reply, hideDialog has already
            // run once above.
            hideDialog();
        }
    }

    public void huidaoshouye() {
        // Finishes this screen, opens MainActivity, and sends a broadcast with the custom action
        // MY_BROADCAST for any receiver registered for that action.
        finish();
        // 跳转首页
        Intent intent_toHomepage = new Intent(this, MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);
    }
}
