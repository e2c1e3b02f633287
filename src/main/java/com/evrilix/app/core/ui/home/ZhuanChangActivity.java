/*
 * Shows a topic page of goods fetched by the id that the launching intent passes under extra "id",
 * plus a panel for the user's default car. onCreate wires the views, sends a goods-list request
 * and a car-list request, and fills the car panel from the application's cached default car. Both
 * replies are handled in OnMessageResponse, which branches on the request URL: the goods reply
 * rebuilds data1 and sets a new list adapter, and the car reply may overwrite the car panel. The
 * sort popup clears the grid list, records sort_type and re-requests the goods list with a
 * matching ordertype. Taps on list or grid rows open ChoiceActivity with that row's goods_id,
 * cover, name and price.
 */
package com.evrilix.app.core.ui.home;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.ZhaunChangShangPinAdapter;
import com.evrilix.app.core.adapter.ZhuanChangAdapter;
import com.evrilix.app.core.application.App;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.PersonalCar;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.carinfo.Me_chexing_pinpaiActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.FinalLoad;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.DynamicGridView;
import com.evrilix.app.core.widget.TankuangPopupWindow;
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
 *专场界面
 */
public class ZhuanChangActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {
    private LinearLayout layout_fanhuijian;
    private ListView listView;
    /**
     * Scratch row reference, overwritten by both item-click handlers and by the car-reply loop
     * each time they run.
     */
    private Map<String,Object> map;
    private Map<String,Object> map1;
    /**
     * Backing list of the grid adapter; the adapter gets this same list object, so data.clear() in
     * the sort handler empties what the grid click handler indexes.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    /**
     * Rows of the goods list view, rebuilt on each goods-list reply; the list click handler
     * indexes it by position, so it must stay in step with the adapter built from it.
     */
    private List<Map<String, Object>> data1 = new ArrayList<Map<String, Object>>();
    private LinearLayout add_personalcar;  //添加车辆
    private LinearLayout show_personalcar; //显示车辆
    /**
     * Tracks whether xiaoxixx is shown; it starts false to match the GONE set in onCreate, and the
     * "more" click flips both together.
     */
    boolean flag = false;
    private TextView chexi;
    private TextView chexing;
    private TextView miankuan;
    private ImageView tupian;
    private TextView pinpai;
    private TextView zhuanchangming;
    private ImageView tu;
    private TextView shuliang;
    private LinearLayout zonghepaixu; //综合排序
    private LinearLayout xxxy; //更多
    private LinearLayout shouyetiaozhuan;
    private LinearLayout xiaoxitiaozhuan;
    private LinearLayout xiaoxixx;
    private DynamicGridView zhuanjing; //专场玩具
    private ZhaunChangShangPinAdapter adapter;
    private String goods_id;
    private String cover; //图标
    private String goods_name;
    private String discount_price; //钱
    /**
     * Null if the launching intent has no "id" extra; JSONObject.put with a null value removes the
     * key, so the request then carries no id.
     */
    private String goods_id_; //从上一个界面传来的id
    private App app;
    TankuangPopupWindow mMenuView_pic;
    /**
     * Sort choice handed to the popup through setSort; its values differ from the posted
     * ordertype, e.g. "0" and "1" both post ordertype 1.
     */
    public String sort_type = "0";
    private TextView moren;

    private FinalLoad load;

    private FinalBitmap fb;

    /**
     * Second loader and bitmap pair, used only for the car logo, while fb draws the topic banner.
     */
    private FinalLoad loadx;

    private FinalBitmap fbx;

    /**
     * Refetched from PushData.getInstance() before each request.
     */
    protected PushData pushData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tehueispecialtopic1);
        listView = (ListView) findViewById(R.id.listView);
        // Positions index data1, the list the ZhuanChangAdapter is built from in the goods-list
        // reply; until that reply the list view has no adapter.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                map = data1.get(position);

                String id_ = (String) map.get("goods_id");
                String name = (String) map.get("goods_name");
                String discount_price = (String) map.get("discount_price");
                String cover = (String) map.get("cover");
                Intent intent = new Intent(ZhuanChangActivity.this,ChoiceActivity.class);
                // The goods id travels under key "id_" while this activity itself reads "id", and
                // the price passed on already carries the "￥" prefix.
                intent.putExtra("id_",id_);
                intent.putExtra("cover",cover);
                intent.putExtra("goods_name",name);
                intent.putExtra("discount_price",discount_price);
                startActivity(intent);
            }

        });
        app = (App) getApplication();
        layout_fanhuijian = (LinearLayout) findViewById(R.id.layout_fanhuijian);
        layout_fanhuijian.setOnClickListener(this);
        zhuanchangming = (TextView) findViewById(R.id.zhuanchangming);
        tu = (ImageView) findViewById(R.id.tu);
        shuliang = (TextView) findViewById(R.id.shuliang);
        //综合排序
        zonghepaixu = (LinearLayout) findViewById(R.id.zonghepaixu);
        zonghepaixu.setOnClickListener(this);
        //更多
        xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
        xxxy.setOnClickListener(this);
        xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
        xiaoxixx.setVisibility(View.GONE);
        //消息跳转
        xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
        xiaoxitiaozhuan.setOnClickListener(this);
        //首页跳转
        shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
        shouyetiaozhuan.setOnClickListener(this);
        moren = (TextView) findViewById(R.id.moren);
        show_personalcar = (LinearLayout) findViewById(R.id.show_personalcar);
        show_personalcar.setOnClickListener(this);
        add_personalcar = (LinearLayout) findViewById(R.id.add_personalcar);
        add_personalcar.setOnClickListener(this);
        tupian = (ImageView) findViewById(R.id.tupianx);
        pinpai = (TextView) findViewById(R.id.pinpai);
        chexing = (TextView) findViewById(R.id.chexing);
        chexi = (TextView) findViewById(R.id.chexi);
        miankuan = (TextView) findViewById(R.id.miankuan);
        //专场玩具
        zhuanjing = (DynamicGridView) findViewById(R.id.zhuanjing);
        // The adapter receives the data list object itself, so clearing data changes what the grid
        // is backed by.
        adapter = new ZhaunChangShangPinAdapter(this,data);
        zhuanjing.setAdapter(adapter);
        //专场玩具点击跳转
        zhuanjing.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                data.get(position);
                map = data.get(position);
                goods_id = (String) map.get("goods_id");
                cover = (String) map.get("cover");
                goods_name = (String) map.get("goods_name");
                discount_price = (String) map.get("discount_price");
                Intent intent = new Intent(ZhuanChangActivity.this,ChoiceActivity.class);
                intent.putExtra("id_",goods_id);
                intent.putExtra("cover",cover);
                intent.putExtra("goods_name",goods_name);
                intent.putExtra("discount_price",discount_price);
                startActivity(intent);
            }
        });
        goods_id_ = getIntent().getStringExtra("id");

        //图片加载
        load = new FinalLoad();
        fb = load.initFinalBitmap(this);
        loadx = new FinalLoad();
        fbx = loadx.initFinalBitmap(this);
        // shuju shows a progress dialog and requests the goods list; shuju_cheku requests the car
        // list without a dialog. Both replies are handled in OnMessageResponse.
        shuju();
        shuju_cheku(); //显示车辆信息
        //全选框
        mMenuView_pic = new TankuangPopupWindow(ZhuanChangActivity.this, itemsOnClick);

        // Fills the car panel from the application's cached default car; the car-list branch of
        // OnMessageResponse writes the same views, so whichever runs last decides what is shown.
        changeCarStatus(); //修改车辆状态
    }

    //全选框事件
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        // Dismisses the popup, then for each known button clears the grid list, updates sort_type,
        // calls setSort and showMenus, and re-requests. Example: btn_women1 sets "3" and
        // shuju_btn_women posts ordertype 3, while btn_tag1 sets "0" but shuju posts ordertype 1.
        public void onClick(View v) {
            mMenuView_pic.dismiss();
            switch (v.getId()) {
                // 全部
                case R.id.btn_tag1:
                    // Only data is cleared here; data1 is cleared when the goods-list reply
                    // arrives.
                    data.clear();
                    sort_type = "0";
                    mMenuView_pic.setSort(sort_type);
                    mMenuView_pic.showMenus();
                    shuju();
                    break;
                case R.id.btn_man1:
                    data.clear();
                    sort_type = "2";
                    mMenuView_pic.setSort(sort_type);
                    mMenuView_pic.showMenus();
                    shuju_btn_man();
                    break;
                case R.id.btn_women1:
                    data.clear();
                    sort_type = "3";
                    mMenuView_pic.setSort(sort_type);
                    mMenuView_pic.showMenus();
                    shuju_btn_women();
                    break;
                case R.id.btn_cancel1:
                    data.clear();
                    sort_type = "1";
                    mMenuView_pic.setSort(sort_type);
                    mMenuView_pic.showMenus();
                    shuju_btn_cancel();
                    break;
                // Any other id only dismisses the popup.
                default:
                    break;
            }
        }

    };

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.linearlayout_cardmanage_more: //更多
                // Toggles the drop-down: hidden becomes visible and flag true, visible becomes
                // hidden and flag false.
                if (!flag) {
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flag = true;
                }
                else{
                    xiaoxixx.setVisibility(View.GONE);
                    flag = false;
                }
                break;
            case R.id.zonghepaixu:
                // Shows the sort popup at the bottom centre over the view with id ZhuanChang.
                mMenuView_pic.showAtLocation((View) findViewById(R.id.ZhuanChang), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // The car panel and the add-car row both open Me_chexing_pinpaiActivity.
            case R.id.show_personalcar:
                startActivity(new Intent(this, Me_chexing_pinpaiActivity.class));
                break;
            case R.id.add_personalcar: //添加车辆跳转
                startActivity(new Intent(this, Me_chexing_pinpaiActivity.class));
                break;
            case R.id.layout_fanhuijian:
                finish();
                break;
            case R.id.xiaoxitiaozhuan:
                startActivity(new Intent(ZhuanChangActivity.this, Me_setting2Activity.class));
                break;
            case R.id.shouyetiaozhuan:
                huidaoshouye();
                break;
        }
    }

    /**
     * Shows a dialog and posts the topic id with ordertype 1 to SUBJECTSLIST; the dialog is hidden
     * in OnMessageResponse, either on a null reply or in the SUBJECTSLIST branch.
     */
    public void shuju(){
        showDialog("");
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();
        try {
            params.put("id",goods_id_);
            params.put("ordertype",1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pushData.httpClientPostSendWithToken(params, Constant.Server1.SUBJECTSLIST, this);
    }
    /**
     * Posts only a fixed auth_data value to CARLIST and shows no dialog, matching the CARLIST
     * branch of OnMessageResponse, which hides none.
     */
    public void shuju_cheku(){
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();
        try {
            params.put("auth_data","qdum_evrilix_service_client");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pushData.httpClientPostSendWithToken(params, Constant.Server1.CARLIST, this);
    }
    /**
     * Same request as shuju with ordertype 2, used for the sort_type "2" choice.
     */
    public void shuju_btn_man(){
        showDialog("");
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();
        try {
            params.put("id",goods_id_);
            params.put("ordertype",2); //男生用品
        } catch (Exception e) {
            e.printStackTrace();
        }
        pushData.httpClientPostSendWithToken(params, Constant.Server1.SUBJECTSLIST, this);
    }
    public void shuju_btn_women(){
        showDialog("");
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();
        try {
            params.put("id",goods_id_);
            params.put("ordertype",3); //女生用品
        } catch (Exception e) {
            e.printStackTrace();
        }
        pushData.httpClientPostSendWithToken(params, Constant.Server1.SUBJECTSLIST, this);
    }
    /**
     * Sends the same parameters as shuju, ordertype 1, for the sort_type "1" choice.
     */
    public void shuju_btn_cancel(){
        showDialog("");
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();
        try {
            params.put("id",goods_id_);
            params.put("ordertype",1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        pushData.httpClientPostSendWithToken(params, Constant.Server1.SUBJECTSLIST, this);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        if(jo == null){
            hideDialog();
            Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
        }else if(url.equals(Constant.Server1.SUBJECTSLIST)){
            // Cleared first so a re-sorted reply replaces the rows instead of appending to them.
            data1.clear();
            Log.e("cc",jo.toString());
            // getString throws JSONException when a key is missing, which leaves this method
            // before hideDialog runs.
            String name = jo.getString("name");
            String banner = jo.getString("banner");
            String goods_count = jo.getString("goods_count");
            zhuanchangming.setText(name);
            fb.display(tu,banner);
            shuliang.setText(goods_count);
            JSONArray jsonArray = jo.getJSONArray("goods_list");
            for (int i=0; i<jsonArray.length();i++){
                Log.e("jj",jo.toString());
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String cover = jsonObject.getString("cover");
                String sales_volume = jsonObject.getString("sales_volume");//销售量
                String market_price = jsonObject.getString("market_price");//市场价
                String goods_id = jsonObject.getString("goods_id");
                String discount_price = jsonObject.getString("discount_price");
                String goods_name = jsonObject.getString("goods_name");
                String category_id = jsonObject.getString("category_id");
                String type = jsonObject.getString("type");
                String expire_datetime = jsonObject.getString("expire_datetime");
                map1 = new HashMap<String, Object>();
                map1.put("cover", cover);
                map1.put("sales_volume", sales_volume);
                // Stored with the "￥" prefix, e.g. "29.9" becomes "￥29.9"; this prefixed text is
                // what the click handlers pass on.
                map1.put("discount_price", "￥"+discount_price);
                map1.put("goods_name", goods_name);
                map1.put("category_id", category_id);
                map1.put("goods_id", goods_id);
                map1.put("type",type);
                map1.put("market_price",market_price);//商品原价
                map1.put("expire_datetime",expire_datetime); //剩余时间
                data1.add(map1);
            }
            // The local adapter hides the grid adapter field; a new one over data1 is set on each
            // reply, so the list shows the rebuilt rows.
            ZhuanChangAdapter adapter = new ZhuanChangAdapter(this, data1);
            listView.setAdapter(adapter);
            hideDialog();
        }else if(url.equals(Constant.Server1.CARLIST)){
            Log.e("cc",jo.toString());
            JSONArray jsonArray = jo.getJSONArray("car_list");
            // Every entry is scanned, but only those whose is_default string equals "1" touch the
            // views. With several such entries the last one wins, and with none the panel keeps
            // what changeCarStatus set.
            for (int i=0; i<jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String tupianx = jsonObject.getString("logo");
                String pinpaix = jsonObject.getString("brand");
                String chexingx = jsonObject.getString("series");
                String chexix = jsonObject.getString("model");
                String morenx = jsonObject.getString("is_default");
                String miankuanx = jsonObject.getString("type");
                jsonObject.getString("id");
                map = new HashMap<String, Object>();
                // s is "1", so is_default is compared as a string.
                String s = Integer.toString(1);
                if(s.equals(morenx)){
                    fbx.display(tupian,tupianx);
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
    /**
     * Finishes this screen, starts MainActivity, then broadcasts action
     * android.intent.action.MY_BROADCAST with extra msg so receivers of that action can react;
     * finish() does not stop the rest of the method from running.
     */
    public void huidaoshouye(){
        finish();
        Intent intent_toHomepage = new Intent(this, MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);

    }

    /**
     * 更新车辆状态
     */
    public void changeCarStatus() {
        // A null default car shows the add-car row in place of the panel; otherwise the panel
        // shows the cached car's brand image and text fields.
        if (app.getDefaultCar() == null) {
            show_personalcar.setVisibility(View.GONE);
            add_personalcar.setVisibility(View.VISIBLE);
        }else {
            show_personalcar.setVisibility(View.VISIBLE);
            add_personalcar.setVisibility(View.GONE);
            PersonalCar dc = app.getDefaultCar();
            fbx.display(tupian,dc.getBrand_image());
            pinpai.setText(dc.getBrand());
            chexing.setText(dc.getType());
            chexi.setText(dc.getSeries());
            miankuan.setText(dc.getModel());
        }
    }

}
