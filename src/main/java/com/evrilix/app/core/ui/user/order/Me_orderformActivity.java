/*
 * Shows the user's orders as a paged, pull-to-refresh list filtered by one of four status tabs,
 * whose codes "0" to "3" are sent as the "status" parameter. Every reload (tab click, pull-down or
 * onResume) swaps in a fresh data list and adapter, resets pageNumber to 1 and calls getList,
 * while pull-up raises pageNumber and calls getList again. getList posts staus and pageNumber, and
 * OnMessageResponse parses the reply into Order and Goods objects appended to data, hiding the
 * footer once data reaches the server's total. The header menu toggles a message submenu and leads
 * to a settings screen or back to MainActivity with a broadcast.
 */
package com.evrilix.app.core.ui.user.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.MyOrderAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.Goods;
import com.evrilix.app.core.bean.Order;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.PullDownView;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 我的订单
 * */
public class Me_orderformActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {
    /**
     * Rebuilt together with data on every reload because it is bound to one list instance;
     * OnMessageResponse appends to data and then notifies this adapter.
     */
    MyOrderAdapter adapter;
    private ImageView goback; // 返回
    private PullDownView myOrder; // 列表
    private LinearLayout all, pay, serve, comment; // 全部付款待护理待评论
    private TextView underline_all, underline_pay, underline_serve, underline_comment; // 全部付款待护理待评论下划线颜色
    /**
     * 1-based page sent as "pageNo"; reset to 1 on each reload, raised by pull-up and lowered
     * again if that page's request fails.
     */
    private int pageNumber = 1;
    /**
     * Status code sent to the server, set per tab: "0" all, "1" to pay, "2" to serve, "3" to
     * comment; init overwrites it from the launching Intent.
     */
    private String staus = "0"; //全部
    /**
     * Orders from every page loaded since the last reload; its size is compared with the server
     * "total" to decide whether more pages remain.
     */
    private List<Order> data = new ArrayList<Order>();
    /**
     * Shared HTTP helper; each call hands the reply to the OnMessageResponse of the listener
     * passed in.
     */
    protected PushData pushData;

    private LinearLayout xxxy;//消息下拉按钮

    private LinearLayout xiaoxixx;//消息选项子条目

    private LinearLayout xiaoxidzf;//待支付按钮

    private LinearLayout shouyesx;//主页

    private LinearLayout huiyuanzhongxin;//会员中心


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_order);
        pushData = PushData.getInstance();
        // init only wires views and highlights a tab; the first request is made by onResume, which
        // Android runs after onCreate.
        init();
    }

    private void init() {
        // 返回
        goback = (ImageView) findViewById(R.id.goback);
        goback.setOnClickListener(this);
        // 列表
        myOrder = (PullDownView) findViewById(R.id.myOrder);
        adapter = new MyOrderAdapter(this, data);
        myOrder.getListView().setAdapter(adapter);

        xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
        xxxy.setOnClickListener(this);

        xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
        // The submenu starts hidden, matching flagx starting as false.
        xiaoxixx.setVisibility(View.GONE);

        xiaoxidzf = (LinearLayout) findViewById(R.id.xiaoxidzf);
        xiaoxidzf.setOnClickListener(this);

        shouyesx = (LinearLayout) findViewById(R.id.shouyesx);
        shouyesx.setOnClickListener(this);

        huiyuanzhongxin = (LinearLayout) findViewById(R.id.huiyuanzhongxin);
        huiyuanzhongxin.setOnClickListener(this);

        //刷新
        myOrder.setOnPullDownListener(new PullDownView.OnPullDownListener() {
            @Override
            public void onRefresh() {
                //下拉刷新数据
                pageNumber = 1;
                // Footer shown again because an earlier load may have hidden it after all orders
                // arrived.
                myOrder.setShowFooter();
                // A new list and adapter rather than appending, so the refresh starts from an
                // empty list at page 1.
                data = new ArrayList<Order>();
                adapter = new MyOrderAdapter(Me_orderformActivity.this, data);
                myOrder.getListView().setAdapter(adapter);
                getList();
            }

            @Override
            public void onMore() {
                //加载更多
                pageNumber++;
                getList();
            }
        });
        // 全部
        all = (LinearLayout) findViewById(R.id.all);
        underline_all = (TextView) findViewById(R.id.underline_all);
        all.setOnClickListener(this);
        // Default highlight on the All tab; the status branch below recolours it if another tab is
        // requested.
        underline_all.setBackgroundColor(Color.parseColor("#fe4a00"));
        // 付款
        pay = (LinearLayout) findViewById(R.id.pay);
        pay.setOnClickListener(this);
        underline_pay = (TextView) findViewById(R.id.underline_pay);
        // 护理
        serve = (LinearLayout) findViewById(R.id.serve);
        serve.setOnClickListener(this);
        underline_serve = (TextView) findViewById(R.id.underline_serve);
        // 评论
        comment = (LinearLayout) findViewById(R.id.comment);
        comment.setOnClickListener(this);
        underline_comment = (TextView) findViewById(R.id.underline_comment);

        // The launching Intent must supply "staus" as a non-null string, as it is dereferenced at
        // once. Only "0" to "3" change the highlight; any other value leaves All highlighted but
        // is still sent as the status.
        String statusStr = getIntent().getStringExtra("staus");
        staus = statusStr;
        if (staus.equals("0")) {
            all();
        } else if (staus.equals("1")) {
            pay();

        } else if (staus.equals("2")) {
            serve();
        } else if (staus.equals("3")) {
            comment();

        }
    }

    @Override
    protected void onResume() {
        //刷新恢复数据
        pageNumber = 1;
        myOrder.setShowFooter();
        data = new ArrayList<Order>();
        adapter = new MyOrderAdapter(this, data);
        myOrder.getListView().setAdapter(adapter);
        getList();
        super.onResume();
    }

    // 获取我的订单列表
    public void getList() {
        // The dialog is hidden in OnMessageResponse on both the failure and the success path.
        showDialog("");
        JSONObject params = new JSONObject();
        try {
            params.put("status", staus);
            // Page number is sent as a string, e.g. page 2 as "2".
            params.put("pageNo", pageNumber + "");
            Log.e("TAG", "状态" + staus + "页码" + pageNumber);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply reaches this activity's OnMessageResponse with url equal to
        // Constant.Server3.LIST.
        pushData.httpClientPostSendWithToken(params, Constant.Server3.LIST, this);
    }

    /**
     * Visibility of the message submenu toggled by the header button; true means shown.
     */
    boolean flagx = false;

    // 点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearlayout_cardmanage_more:
                if (!flagx) {
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flagx = true;
                } else {
                    xiaoxixx.setVisibility(View.GONE);
                    flagx = false;
                }
                break;
            case R.id.goback: // 返回
                finish();
                break;
            case R.id.all: // 全部
                // Each tab case keeps the same order: highlight the tab, replace list and adapter,
                // set its status code, go back to page 1, show the footer, then request.
                all();
                data = new ArrayList<Order>();
                adapter = new MyOrderAdapter(this, data);
                myOrder.getListView().setAdapter(adapter);
                staus = "0";
                pageNumber = 1;
                myOrder.setShowFooter();
                getList();

                break;
            case R.id.pay: // 待付款
                pay();
                data = new ArrayList<Order>();
                adapter = new MyOrderAdapter(this, data);
                myOrder.getListView().setAdapter(adapter);
                staus = "1";
                pageNumber = 1;
                myOrder.setShowFooter();
                getList();
                break;
            case R.id.serve: // 待护理
                serve();
                data = new ArrayList<Order>();
                adapter = new MyOrderAdapter(this, data);
                myOrder.getListView().setAdapter(adapter);
                staus = "2";
                pageNumber = 1;
                myOrder.setShowFooter();
                getList();
                break;
            case R.id.comment: // 待评论
                comment();
                data = new ArrayList<Order>();
                adapter = new MyOrderAdapter(this, data);
                myOrder.getListView().setAdapter(adapter);
                staus = "3";
                pageNumber = 1;
                myOrder.setShowFooter();
                getList();
                break;
            case R.id.xiaoxidzf:
                startActivity(new Intent(this, Me_setting2Activity.class));
                break;
            case R.id.shouyesx:
                huidaoshouye();
                break;
            case R.id.huiyuanzhongxin:
                huiyuanzhongxin();
                break;
        }
    }

    //会员中心。
    public void huiyuanzhongxin(){
        // Closes this screen, opens MainActivity and broadcasts the custom action with "index" 3;
        // huidaoshouye sends the same broadcast without an index.
        finish();
        Intent intent_toHomepage = new Intent(this, MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        intent.putExtra("index",3);
        sendBroadcast(intent); // 发送广播
    }

    //返回到主页。
    public void  huidaoshouye(){
        finish();
        Intent intent_toHomepage = new Intent(this, MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent); // 发送广播
    }

    /**
     * Each of the four tab methods paints only its own underline in the highlight colour and the
     * other three white; they change colours only, not staus or the list.
     */
    public void all() {
        underline_all.setBackgroundColor(Color.parseColor("#fe4a00"));
        underline_pay.setBackgroundColor(Color.parseColor("#ffffff"));
        underline_serve.setBackgroundColor(Color.parseColor("#ffffff"));
        underline_comment.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    public void pay() {
        underline_all.setBackgroundColor(Color.parseColor("#ffffff"));
        underline_pay.setBackgroundColor(Color.parseColor("#fe4a00"));
        underline_serve.setBackgroundColor(Color.parseColor("#ffffff"));
        underline_comment.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    public void serve() {
        underline_all.setBackgroundColor(Color.parseColor("#ffffff"));
        underline_pay.setBackgroundColor(Color.parseColor("#ffffff"));
        underline_serve.setBackgroundColor(Color.parseColor("#fe4a00"));
        underline_comment.setBackgroundColor(Color.parseColor("#ffffff"));
    }

    public void comment() {
        underline_all.setBackgroundColor(Color.parseColor("#ffffff"));
        underline_pay.setBackgroundColor(Color.parseColor("#ffffff"));
        underline_serve.setBackgroundColor(Color.parseColor("#ffffff"));
        underline_comment.setBackgroundColor(Color.parseColor("#fe4a00"));
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        // A null response means the request failed. The dialog is closed, the pull-down states
        // are completed, a raised page number is taken back and a toast is shown.
        if (jo == null) {
            hideDialog();
            myOrder.RefreshComplete();
            myOrder.notifyDidMore();
            // Example: a failed page 3 request sets pageNumber back to 2, so the next pull-up asks
            // for page 3 again; page 1 is never lowered.
            if (pageNumber > 1) {
                pageNumber--;
            }
            Toast.makeText(this, "网络错误！", Toast.LENGTH_SHORT).show();
        } else {


            // Read before the url check, so every non-null reply must carry "total" or getString
            // throws JSONException out of this method.
            String total = jo.getString("total");
            if (url.equals(Constant.Server3.LIST)) {

                // Every key below is read with getString, so an order or goods entry lacking any
                // of them throws JSONException and the rest of the page is not parsed.
                JSONArray jsonArray = jo.getJSONArray("order_list");
                Log.e("订单jo", jo.toString());
                for (int i = 0; i < jsonArray.length(); i++) {
                    Order order = new Order();

                    order.setOrder_id(jsonArray.getJSONObject(i).getString("order_id")); // 订单id
                    order.setTotal_sn(jsonArray.getJSONObject(i).getString("total_sn"));
                    order.setOnline_amount(jsonArray.getJSONObject(i).getString("online_amount")); // 金额
                    order.setRefund_state(jsonArray.getJSONObject(i).getString("refund_state"));
                    //基础字段
                    order.setStore_lat(jsonArray.getJSONObject(i).getString("store_lat")); // 纬度
                    order.setStore_lng(jsonArray.getJSONObject(i).getString("store_lng")); // 经度
                    order.setStore_tel(jsonArray.getJSONObject(i).getString("store_tel")); //电话

                    order.setAppointment_datetime(jsonArray.getJSONObject(i).getString("appointment_datetime")); // 预约时间
                    // 类型
                    order.setType(jsonArray.getJSONObject(i).getString("type"));
                    order.setPayment_state(jsonArray.getJSONObject(i).getString("payment_state")); // 支付状态
                    order.setOrder_state(jsonArray.getJSONObject(i).getString("order_state")); // 订单状态
                    order.setStore_id(jsonArray.getJSONObject(i).getString("store_id")); // 店铺的id
                    order.setDatetime(jsonArray.getJSONObject(i).getString("datetime")); // 下单时间
                    // 基础字段
                    order.setStore_address(jsonArray.getJSONObject(i).getString("store_address"));// 店铺地址
                    order.setVerify_code(jsonArray.getJSONObject(i).getString("verify_code")); // 验证码
                    order.setStore_name(jsonArray.getJSONObject(i).getString("store_name")); // 店铺名称
                    order.setDescription(jsonArray.getJSONObject(i).getString("description")); // 描述
                    order.setCard_scope(jsonArray.getJSONObject(i).getString("card_scope"));
                    //设置批次
                    order.setBatch(jsonArray.getJSONObject(i).getString("batch")); // 批次

                    order.setCard_type(jsonArray.getJSONObject(i).getString("card_type")); // 卡种类
                    order.setCard_id(jsonArray.getJSONObject(i).getString("card_id")); // 卡id

                    order.setCardConAmount(jsonArray.getJSONObject(i).getString("cardConAmount"));
                    order.setCardConAmount(jsonArray.getJSONObject(i).getString("cardConAmount"));
                    order.setTotal_paid(jsonArray.getJSONObject(i).getString("total_paid"));
                    ArrayList<Goods> goodsList = new ArrayList<Goods>();
                    // Each order's nested goods_list becomes a Goods list in the server's order.
                    for (int j = 0; j < jsonArray.getJSONObject(i).getJSONArray("goods_list").length(); j++) {
                        Goods goods = new Goods();
                        goods.setCategory_id(jsonArray.getJSONObject(i).getJSONArray("goods_list")
                                .getJSONObject(j).getString("category_id")); // 分类id
                        goods.setGoods_name(jsonArray.getJSONObject(i).getJSONArray("goods_list")
                                .getJSONObject(j).getString("goods_name")); // 商品名称
                        goods.setGoods_id(jsonArray.getJSONObject(i).getJSONArray("goods_list")
                                .getJSONObject(j).getString("goods_id")); // 商品id
                        //商品数量
                        goods.setCount(jsonArray.getJSONObject(i).getJSONArray("goods_list")
                                .getJSONObject(j).getString("count"));
                        goods.setGoods_pic(jsonArray.getJSONObject(i).getJSONArray("goods_list")
                                .getJSONObject(j).getString("goods_pic"));
                        goods.setPrice(jsonArray.getJSONObject(i).getJSONArray("goods_list")
                                .getJSONObject(j).getString("price"));//在线金额
                        goods.setService_price(jsonArray.getJSONObject(i).getJSONArray("goods_list")
                                .getJSONObject(j).getString("service_price")); // 服务现金
                        goods.setGoods_type(jsonArray.getJSONObject(i).getJSONArray("goods_list")
                                .getJSONObject(j).getString("goods_type"));
                        goodsList.add(goods);
                    }
                    order.setGoods_list(goodsList);
                    // Appended rather than replaced, so pages accumulate until the next reload.
                    data.add(order);
                }
                adapter.notifyDataSetChanged();
                // Both pull states are ended because the same reply may answer either a refresh or
                // a load-more.
                myOrder.RefreshComplete();
                myOrder.notifyDidMore();
                //此处加载更多的逻辑
                if (data.size() >= Integer.parseInt(total)) {
                    myOrder.setHideFooter();
                }
            } else {
                // getList only requests Constant.Server3.LIST, so this branch is reached by no
                // request made in this class.
                myOrder.RefreshComplete();
            }
            hideDialog();
        }
    }
}
