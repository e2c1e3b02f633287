/*
 * Shows the user's paged list of collected goods, filtered by one of four time ranges, and lets
 * the user clear the whole collection. onCreate wires the views, requests page 1 with status "0"
 * and highlights the all tab. Each tab click, pull-down refresh or load-more updates the shared
 * status and pageNumber fields, sometimes swaps in a fresh list and adapter, and then calls
 * getList. The server reply arrives in OnMessageResponse, which appends parsed rows to data,
 * refreshes the adapter and hides the footer once data reaches the reported total. Clearing goes
 * through a confirmation dialog and then empty(), whose success reply resets the list and tab
 * state.
 */
package com.evrilix.app.core.ui.trolley;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.GoodsCollectionAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.GoodsCollection;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.CustomCollectionDialog;
import com.evrilix.app.core.widget.PullDownView;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 购物车->收藏
 *
 */
public class ShoppingTrolleyCollectionActivity extends BaseActivity implements View.OnClickListener,BusinessResponse {
    // 退出
    private ImageView goback;
    // 清空
    private TextView empty;
    /**
     * Each reset creates a new list here and a new adapter built on that list, and sets that
     * adapter on the ListView, so the data and adapter fields are always replaced together.
     */
    private List<GoodsCollection> data = new ArrayList<GoodsCollection>();
    private GoodsCollectionAdapter adapter;

    /**
     * The four time-filter tabs; all(), three(), seven() and month() highlight exactly one of
     * them, matching status values "0" to "3".
     */
    private TextView all, three, seven, month;
    // 请求下拉更多
    private PullDownView collectionList;
    // 下拉更多的页数
    private int pageNumber = 1;
    // 归类用的
    private String status = "0";
    /**
     * Shared request helper; getList and empty both post through it with this activity as the
     * response callback.
     */
    protected PushData pushData;

    private LinearLayout xxxy;
    private LinearLayout xiaoxidzf;
    private LinearLayout shouyesx;
    private LinearLayout huiyuanzhongxin;
    // 下方弹出的控件
    private LinearLayout xiaoxixx;
    /**
     * Tracks whether the xiaoxixx panel is shown; it starts false to match the GONE set in init.
     */
    boolean flagx = false;

    /**
     * init must run before getList, because the request uses pushData and the reply handler uses
     * collectionList and adapter; all() then highlights the tab that matches the default status
     * "0".
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoppingtrolleycollection);
        init();
        getList();
        all();

    }

    // 初始化
    private void init() {
        // 网络请求
        pushData = PushData.getInstance();
        // 退出
        goback = (ImageView) findViewById(R.id.goback);
        // 下拉
        collectionList = (PullDownView) findViewById(R.id.collectionList);
        // 清空
        empty = (TextView) findViewById(R.id.empty);
        // adapter
        adapter = new GoodsCollectionAdapter(this, data);
        collectionList.getListView().setAdapter(adapter);

        all = (TextView) findViewById(R.id.all);
        three = (TextView) findViewById(R.id.three);
        seven = (TextView) findViewById(R.id.seven);
        month = (TextView) findViewById(R.id.month);

        // 监听
        goback.setOnClickListener(this);
        empty.setOnClickListener(this);
        all.setOnClickListener(this);
        three.setOnClickListener(this);
        seven.setOnClickListener(this);
        month.setOnClickListener(this);

        // 弹出下方全部控件
        xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
        xxxy.setOnClickListener(this);
        // 下方弹出的控件
        xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
        // Starts hidden so it agrees with flagx being false.
        xiaoxixx.setVisibility(View.GONE);
        // 设置
        xiaoxidzf = (LinearLayout) findViewById(R.id.xiaoxidzf);
        xiaoxidzf.setOnClickListener(this);
        // 首页
        shouyesx = (LinearLayout) findViewById(R.id.shouyesx);
        shouyesx.setOnClickListener(this);
        // 会员中心
        huiyuanzhongxin = (LinearLayout) findViewById(R.id.huiyuanzhongxin);
        huiyuanzhongxin.setOnClickListener(this);

        // onRefresh reloads from page 1 with the current status and an empty list; onMore asks for
        // the next page, and the reply appends to data because pageNumber is then above 1.
        collectionList.setOnPullDownListener(new PullDownView.OnPullDownListener() {
            @Override
            public void onRefresh() {
                pageNumber = 1;
                // The footer may have been hidden when the previous list reached its end, so it is
                // shown again before reloading.
                collectionList.setShowFooter();
                data = new ArrayList<GoodsCollection>();
                adapter = new GoodsCollectionAdapter(ShoppingTrolleyCollectionActivity.this, data);
                collectionList.getListView().setAdapter(adapter);
                getList();
            }

            @Override
            public void onMore() {
                // For example, after page 1 has loaded, pageNumber becomes 2 and the reply's rows
                // are added after the existing ones.
                pageNumber++;
                getList();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //弹出全部
            case R.id.linearlayout_cardmanage_more:
                // Each click flips the panel between VISIBLE and GONE and keeps flagx in step.
                if (!flagx) {
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flagx = true;
                } else {
                    xiaoxixx.setVisibility(View.GONE);
                    flagx = false;
                }
                break;
            // 返回
            case R.id.goback:
                finish();
                break;
            // 全部
            case R.id.all:
                // All four filter cases follow the same order: highlight the tab, set status, go
                // back to page 1, swap in an empty list and adapter, show the footer again, then
                // request.
                all();
                status = "0";
                pageNumber = 1;
                data = new ArrayList<GoodsCollection>();
                adapter = new GoodsCollectionAdapter(ShoppingTrolleyCollectionActivity.this, data);
                collectionList.getListView().setAdapter(adapter);
                collectionList.setShowFooter();
                getList();
                break;
            // 清空
            case R.id.empty:
                // The clear request is sent only if the user confirms in this dialog.
                dialog();
                break;
            // 时间筛选 status 1
            case R.id.three:
                three();
                status = "1";
                pageNumber = 1;
                data = new ArrayList<GoodsCollection>();
                adapter = new GoodsCollectionAdapter(ShoppingTrolleyCollectionActivity.this, data);
                collectionList.getListView().setAdapter(adapter);
                collectionList.setShowFooter();
                getList();
                break;
            // 时间筛选 status 2
            case R.id.seven:
                seven();
                status = "2";
                pageNumber = 1;
                data = new ArrayList<GoodsCollection>();
                adapter = new GoodsCollectionAdapter(ShoppingTrolleyCollectionActivity.this, data);
                collectionList.getListView().setAdapter(adapter);
                collectionList.setShowFooter();
                getList();
                break;
            // 一个月内
            case R.id.month:
                month();
                status = "3";
                pageNumber = 1;
                data = new ArrayList<GoodsCollection>();
                adapter = new GoodsCollectionAdapter(ShoppingTrolleyCollectionActivity.this, data);
                collectionList.getListView().setAdapter(adapter);
                collectionList.setShowFooter();
                getList();
                break;
            // 打开设置页
            case R.id.xiaoxidzf:
                Intent intent2 = new Intent(this, Me_setting2Activity.class);
                startActivity(intent2);
                break;
            // 首页
            case R.id.shouyesx:
                huidaoshouye();
                break;
            // 会员中心
            case R.id.huiyuanzhongxin:
                huiyuanzhongxin();
                break;
        }
    }
    //会员中心
    public void huiyuanzhongxin() {
        // Closes this screen, opens MainActivity, then sends MY_BROADCAST with an index extra of
        // 3; whatever receives it is handled elsewhere.
        finish();
        Intent intent_toHomepage = new Intent(this,MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent=new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg","hello receiver.");
        intent.putExtra("index", 3);
        sendBroadcast(intent);
    }
    //回首页
    public void huidaoshouye() {
        // Same steps as huiyuanzhongxin, but the broadcast carries no index extra.
        finish();
        Intent intent_toHomepage = new Intent(this,MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent=new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg","hello receiver.");
        sendBroadcast(intent);
    }
    //全部
    public void all() {
        // The selected tab gets boxstyle07 with orange text and the other three get boxstyle08
        // with gray text; the three helpers below apply the same pattern to their own tab.
        all.setBackgroundResource(R.drawable.boxstyle07);
        all.setTextColor((getResources().getColor(R.color.orange)));
        three.setBackgroundResource(R.drawable.boxstyle08);
        three.setTextColor((getResources().getColor(R.color.gray)));
        seven.setBackgroundResource(R.drawable.boxstyle08);
        seven.setTextColor((getResources().getColor(R.color.gray)));
        month.setBackgroundResource(R.drawable.boxstyle08);
        month.setTextColor((getResources().getColor(R.color.gray)));
    }
    //选中 three
    private void three() {
        all.setBackgroundResource(R.drawable.boxstyle08);
        all.setTextColor((getResources().getColor(R.color.gray)));
        three.setBackgroundResource(R.drawable.boxstyle07);
        three.setTextColor((getResources().getColor(R.color.orange)));
        seven.setBackgroundResource(R.drawable.boxstyle08);
        seven.setTextColor((getResources().getColor(R.color.gray)));
        month.setBackgroundResource(R.drawable.boxstyle08);
        month.setTextColor((getResources().getColor(R.color.gray)));

    }
    //选中 seven
    private void seven() {
        all.setBackgroundResource(R.drawable.boxstyle08);
        all.setTextColor((getResources().getColor(R.color.gray)));
        three.setBackgroundResource(R.drawable.boxstyle08);
        three.setTextColor((getResources().getColor(R.color.gray)));
        seven.setBackgroundResource(R.drawable.boxstyle07);
        seven.setTextColor((getResources().getColor(R.color.orange)));
        month.setBackgroundResource(R.drawable.boxstyle08);
        month.setTextColor((getResources().getColor(R.color.gray)));

    }
    //一个月
    private void month() {
        all.setBackgroundResource(R.drawable.boxstyle08);
        all.setTextColor((getResources().getColor(R.color.gray)));
        three.setBackgroundResource(R.drawable.boxstyle08);
        three.setTextColor((getResources().getColor(R.color.gray)));
        seven.setBackgroundResource(R.drawable.boxstyle08);
        seven.setTextColor((getResources().getColor(R.color.gray)));
        month.setBackgroundResource(R.drawable.boxstyle07);
        month.setTextColor((getResources().getColor(R.color.orange)));

    }

    /**
     * 收藏列表
     */
    public void getList() {
        // The progress dialog shown here is hidden by each branch of OnMessageResponse that
        // handles a list reply.
        showDialog("");
        JSONObject params = new JSONObject();
        try {
            //time表示时间
            params.put("time",status);
            params.put("pageNo", pageNumber);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply is delivered to OnMessageResponse, which tells list replies apart from clear
        // replies by comparing the url.
        pushData.httpClientPostSendWithToken(params,Constant.Server2.GOODSCOLLECTION_LIST,this);
    }

    /**
     * 清空
     */
    private void empty() {
        // Sends empty "1" to the cancel endpoint; no progress dialog is shown for this request.
        JSONObject params = new JSONObject();
        try {
            params.put("empty", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pushData.httpClientPostSendWithToken(params,Constant.Server2.GOODSCOLLECTION_CANCEL,this);
    }
    /**
     * Branches on the reply's code first, and then, only for code "200", on which endpoint
     * replied.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        // A null response ends the refresh/more state and dismisses the progress dialog, so the
        // list keeps its current contents.
        if (jo == null){
            collectionList.RefreshComplete();
            collectionList.notifyDidMore();
            hideDialog();
        }else{
            // equals matches only when code is the string "200"; any other value, including a
            // non-string one, falls to a later branch that only ends the loading state.
            if (jo.get("code").equals("200")) {
                if (url.equals(Constant.Server2.GOODSCOLLECTION_LIST)) {
                    Log.e("个人收藏jo",jo.toString());
                    // 重置列表: the first page replaces the rows, later pages are appended
                    if (pageNumber == 1) {
                        data = new ArrayList<GoodsCollection>();
                        adapter = new GoodsCollectionAdapter(ShoppingTrolleyCollectionActivity.this, data);
                        collectionList.getListView().setAdapter(adapter);
                    }
                    // total is parsed with Integer.parseInt further down, so a non-numeric value
                    // throws NumberFormatException there.
                    String total = jo.getString("total");
                    JSONArray jsonArray = jo.getJSONArray("goodsCollection_list");
                    // An empty page means there is nothing more to load, so the load-more footer
                    // is hidden.
                    if (jsonArray.length() == 0) {
                        collectionList.setHideFooter();
                    }
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String product_id = jsonObject.getString("product_id");
                        String product_name = jsonObject.getString("product_name");
                        String original_price = jsonObject.getString("original_price");
                        String product_image = jsonObject.getString("product_image");
                        String price = jsonObject.getString("price");
                        String store_id = jsonObject.getString("store_id");
                        String store_name = jsonObject.getString("store_name");
                        String brand = jsonObject.getString("brand");
                        String series = jsonObject.getString("series");
                        String model = jsonObject.getString("model");
                        String type = jsonObject.getString("type");
                        String type_id = jsonObject.getString("type_id");
                        String logo = jsonObject.getString("logo");
                        String is_wash = jsonObject.getString("is_wash");
                        String is_preference = jsonObject.getString("is_preference");

                        GoodsCollection goodsCollection = new GoodsCollection();
                        goodsCollection.setProduct_id(product_id);
                        goodsCollection.setProduct_name(product_name);
                        goodsCollection.setOriginal_price(original_price);
                        goodsCollection.setProduct_image(product_image);
                        goodsCollection.setPrice(price);
                        goodsCollection.setStore_id(store_id);
                        goodsCollection.setStore_name(store_name);
                        goodsCollection.setBrand(brand);
                        goodsCollection.setSeries(series);
                        goodsCollection.setModel(model);
                        goodsCollection.setType(type);
                        goodsCollection.setType_id(type_id);
                        goodsCollection.setLogo(logo);
                        goodsCollection.setIs_preference(is_preference);
                        goodsCollection.setIs_wash(is_wash);
                        data.add(goodsCollection);
                    }
                    // The adapter is notified first, and then the pull-down view leaves both its
                    // refreshing and its loading-more states.
                    adapter.notifyDataSetChanged();
                    collectionList.RefreshComplete();
                    collectionList.notifyDidMore();

                    // For example, with total "25", page 1 with 10 rows leaves data.size() at 10
                    // and the footer stays; once page 3 adds its last 5 rows, 25 >= 25 and the
                    // footer is hidden.
                    if (data.size() >= Integer.parseInt(total)) {
                        collectionList.setHideFooter();
                    }
                    hideDialog();
                } else if(url.equals(Constant.Server2.GOODSCOLLECTION_CANCEL)){
                    // After a successful clear, the screen goes back to the all tab on page 1 with
                    // an empty list; no new request is sent, so the list stays empty until the
                    // next refresh or tab click.
                    Toast.makeText(ShoppingTrolleyCollectionActivity.this, "清空成功！", Toast.LENGTH_SHORT).show();
                    // 重置列表
                    data = new ArrayList<GoodsCollection>();
                    adapter = new GoodsCollectionAdapter(ShoppingTrolleyCollectionActivity.this, data);
                    collectionList.getListView().setAdapter(adapter);
                    all();
                    status = "0";
                    pageNumber = 1;
                }
            } else if (jo.get("code").equals("403")) {
                // 403 replies show the server's message text and then end the loading state.
                Toast.makeText(ShoppingTrolleyCollectionActivity.this, jo.getString("message"), Toast.LENGTH_SHORT).show();
                collectionList.RefreshComplete();
                collectionList.notifyDidMore();
                hideDialog();
            }else{
                collectionList.RefreshComplete();
                collectionList.notifyDidMore();
                hideDialog();
            }
        }
    }
    // 提示清空收藏dialog
    protected void dialog() {
        // Builds the confirmation dialog; only the positive button goes on to call empty().
        CustomCollectionDialog.Builder builder = new CustomCollectionDialog.Builder(this);
        builder.setMessage("您确定要清空所有收藏吗?");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog is dismissed before the clear request is sent.
                empty();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
}
