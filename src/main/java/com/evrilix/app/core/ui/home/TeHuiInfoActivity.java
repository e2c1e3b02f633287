/*
 * Shows one product's detail screen as two snap pages: a top page with price, image carousel,
 * first comment and support tags, and a bottom page with description, parameter and after-sales
 * tabs. onCreate inflates both pages, binds their views, wires clicks to onClick and then calls
 * shuju and xinxi. Those methods POST through the shared PushData with this activity as the reply
 * target, and every reply comes back to OnMessageResponse, which branches on the request URL. The
 * CREDITLIST reply calls shujux, so the parameter and description requests are only sent after
 * that reply. The GOODS_INFO reply fills storemodel, goodsmodel and their lists, which the CARLIST
 * reply hands to ShoppingSubmitActivity.
 */
package com.evrilix.app.core.ui.home;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.CanShuAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.GoodsModel;
import com.evrilix.app.core.bean.StoreModel;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.store.ShoppingSubmitActivity;
import com.evrilix.app.core.ui.user.LoginActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.FinalLoad;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.McoyProductContentPagex;
import com.evrilix.app.core.widget.McoyProductDetailInfoPagex;
import com.evrilix.app.core.widget.ScrollTopScrollView;
import com.evrilix.app.core.widget.ScrollViewContainerx;
import com.evrilix.app.core.widget.SlideShowView_lunbo;
import com.lidroid.xutils.BusinessResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.tsz.afinal.FinalBitmap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so one onClick handles every registered view by id, and
 * BusinessResponse so it can pass itself to PushData as the receiver of every reply.
 */
public class TeHuiInfoActivity extends BaseActivity implements View.OnClickListener,BusinessResponse {

    // 返回按钮
    private LinearLayout layout55;

    /**
     * Used only in onCreate, to create fb.
     */
    private FinalLoad load;

    /**
     * Loads images from URLs into views: the carousel covers in the GOODS_INFO branch and the
     * comment avatar in the COMMENT_LIST branch.
     */
    private FinalBitmap fb;

    private LinearLayout cardManageMoreLayout;

    /**
     * Scroll panel of the description tab on the bottom page. Its scroll listener passes true or
     * false to setScrollalle on the snap container.
     */
    private ScrollTopScrollView layout18;
    /**
     * 产品参数
     */
    private LinearLayout layout10;
    /**
     * 售后服务
     */
    private LinearLayout layout11;
    /**
     * 价格
     */
    private TextView market_price;
    /**
     * 商品描述
     */
    private WebView tuwenxiangqing;
    /**
     * 标题商品名称
     */
    private TextView goods_name;

    /**
     * 详细信息页面
     */
    private TextView goods_namexxx, discount_price, sales_volume, store_name, store_address,discount;

    /**
     * Minus button, quantity text and plus button. The text of tv1 is the live quantity: onClick
     * parses it on every click, so it must stay a decimal integer.
     */
    private TextView tvjian,tv1,tvjia;
    private TextView textView40;

    /**
     * Starts as the "id_" intent extra. It is sent in every product request and passed on to the
     * comment screen.
     */
    private String goods_id;
    private String store_id;
    /**
     * Read with optString from GOODS_INFO, so a missing key gives an empty string rather than an
     * exception. It stays null until that reply has been handled.
     */
    private String store_tel;
    /**
     * Compared as text with "0.00" to choose the price line format. It is also added to the
     * discount price for the cart model.
     */
    private String service_price;
    /**
     * Discount price string from GOODS_INFO, parsed with Double.valueOf, so it must hold a number.
     */
    private String discount_price1;
    // 收藏
    private LinearLayout shoucang;
    // 店铺的电话
    private LinearLayout mendianrexian;

    /**
     * xiaoxixx is the pop-up panel toggled by the "more" button. xiaoxitiaozhuan and
     * shouyetiaozhuan are its links to Me_setting2Activity and to the main screen.
     */
    private LinearLayout xiaoxixx, xiaoxitiaozhuan,shouyetiaozhuan;
    // 购买
    private LinearLayout goumai;
    private LinearLayout gouwuche;
    private LinearLayout jiarugouwuche;

    /**
     * Tab headers of the bottom page. Each header has an underline (the ...dexian fields) and a
     * panel: tuwen with layout18, chanpin with layout10, shouhou with layout11.
     */
    private LinearLayout shouhou;
    private LinearLayout chanpin;
    private LinearLayout tuwen;
    private LinearLayout tuwendexian;
    private LinearLayout chanpindexian;
    private LinearLayout shouhoudexian;
    /**
     * Hidden together with layoutxx when the comment list comes back empty.
     */
    private LinearLayout quanbu;
    /**
     * HTML fragment from GOODS_DESCRIPTION, placed inside the body of the page built into data11.
     */
    private String info_urls;
    // 客服
    private LinearLayout kefurexian;
    // 评论
    private LinearLayout layoutxx;
    /**
     * Shows the parameter rows of data through CanShuAdapter, one key and value per row.
     */
    private ListView canshu;
    private TextView userName, Organ, Content_, dateTime;


    /**
     * Container on the top page that the CREDITLIST branch appends one text row and one spacer per
     * entry to.
     */
    private LinearLayout xxxxx;

    private ImageView Avater;

    // 传值到stroe对象中
    private ArrayList<StoreModel> as = new ArrayList<StoreModel>();
    // 传值到goods_list对象中
    private List<GoodsModel> listg = new ArrayList<GoodsModel>();
    // 店铺封装
    private StoreModel storemodel = new StoreModel();
    /**
     * One instance reused for the whole screen. Each GOODS_INFO item writes its fields, and the
     * quantity buttons update its count directly through setCount.
     */
    private GoodsModel goodsmodel = new GoodsModel();

    private SlideShowView_lunbo lunbo;
    /**
     * Full HTML document (header, info_urls, footer) given to the description WebView.
     */
    private String data11;
    /**
     * Parameter rows as maps with "param_key" and "param_value". Rows are appended by each
     * GOODS_PARAMTER reply and never removed.
     */
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    // 个数
    private String tv;
    /**
     * Holds topPage and bottomPage. setScrollalle is passed false or true by the tab methods, the
     * snap listener and the scroll-top listener.
     */
    private ScrollViewContainerx mcoySnapPageLayout = null;
    private McoyProductContentPagex bottomPage = null;
    private McoyProductDetailInfoPagex topPage = null;
    /**
     * True while the xiaoxixx pop-up is visible. It starts false to match the GONE state set in
     * onCreate.
     */
    boolean flag = false;
    /**
     * Reassigned from PushData.getInstance() before each request. pushDatax is never assigned
     * here.
     */
    protected PushData pushData,pushDatax;

    /**
     * Sent as the "ss" extra to LoginActivity when a collection or purchase reply has code
     * "10001". The GOODS_INFO branch declares a local ss that shadows this field.
     */
    private String ss="1";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root layout holds the snap container and the activity-level buttons. Views of the
        // two pages are looked up on tp or bp instead, because those layouts are inflated
        // separately and handed to the page wrappers.
        setContentView(R.layout.xiangqing_details);
        mcoySnapPageLayout = (ScrollViewContainerx) findViewById(R.id.flipLayoutx);
        View bp = this.getLayoutInflater().inflate(R.layout.xiangqing, null);
        View tp = this.getLayoutInflater().inflate(R.layout.xiangqing_details2, null);
        topPage = new McoyProductDetailInfoPagex(this, tp);
        bottomPage = new McoyProductContentPagex(this, bp);
        //返回
        layout55 = (LinearLayout) findViewById(R.id.fanhuijain);
        layout55.setOnClickListener(this);
        //收藏
        shoucang = (LinearLayout) findViewById(R.id.shoucang);
        shoucang.setOnClickListener(this);
        //小店跳转
        xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
        xiaoxitiaozhuan.setOnClickListener(this);
        // 首页跳转到
        shouyetiaozhuan= (LinearLayout) findViewById(R.id.shouyetiaozhuan);
        shouyetiaozhuan.setOnClickListener(this);
        //购买
        goumai = (LinearLayout) findViewById(R.id.goumai);
        goumai.setOnClickListener(this);
        // Looked up on tp because these views belong to the top page, not to the activity content
        // view.
        xxxxx = (LinearLayout) tp.findViewById(R.id.xxxxx);
        layoutxx = (LinearLayout) tp.findViewById(R.id.layoutxx);
        layoutxx.setOnClickListener(this);

        quanbu = (LinearLayout) tp.findViewById(R.id.quanbu);

        goods_namexxx = (TextView) tp.findViewById(R.id.goods_name1);
        market_price = (TextView) tp.findViewById(R.id.market_price1);
        // setFlags replaces the whole flag set, so the existing flags are kept and the
        // strike-through flag is added to them.
        market_price.getPaint().setFlags(market_price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线

        discount_price = (TextView) tp.findViewById(R.id.discount_price1);

        sales_volume = (TextView) tp.findViewById(R.id.sales_volume1);

        store_name = (TextView) tp.findViewById(R.id.textmendian);
        store_address = (TextView) tp.findViewById(R.id.store_address1);

        discount = (TextView) tp.findViewById(R.id.discount);
        lunbo = (SlideShowView_lunbo) tp.findViewById(R.id.lunbo);

        Avater = (ImageView) tp.findViewById(R.id.avater);
        userName = (TextView) tp.findViewById(R.id.userName);
        Organ = (TextView) tp.findViewById(R.id.Organ);
        Content_ = (TextView) tp.findViewById(R.id.Content_);
        dateTime = (TextView) tp.findViewById(R.id.dateTime);

        goods_name = (TextView) tp.findViewById(R.id.goods_name);
        tv1 = (TextView) tp.findViewById(R.id.tv1);
        tv1.setOnClickListener(this);
        // Seeds tv from the layout text so goodsmodel gets a count in the GOODS_INFO branch even
        // if the quantity was never changed.
        tv= tv1.getText().toString();

        tvjian = (TextView) tp.findViewById(R.id.tvjian);
        tvjian.setOnClickListener(this);
        tvjia = (TextView) tp.findViewById(R.id.tvjia);
        tvjia.setOnClickListener(this);
        Intent intent = getIntent();
        // goods_id and store_id start from the intent but are reassigned by the GOODS_INFO
        // reply. Later requests send whichever value was written last.
        goods_id = intent.getStringExtra("id_");
        store_id = intent.getStringExtra("store_id");
        // fb must exist before any reply arrives, because the GOODS_INFO and COMMENT_LIST branches
        // call fb.display.
        load = new FinalLoad();
        fb = load.initFinalBitmap(this);
        // bp.xml的方法初始化
        layout10 = (LinearLayout) bp.findViewById(R.id.layout10);
        layout11 = (LinearLayout) bp.findViewById(R.id.linearlayout_cardmanage_back);
        tuwendexian = (LinearLayout) bp.findViewById(R.id.tuwendexian);
        chanpindexian = (LinearLayout) bp.findViewById(R.id.chanpindexian);
        shouhoudexian = (LinearLayout) bp.findViewById(R.id.shouhoudexian);
        layout18 = (ScrollTopScrollView) bp.findViewById(R.id.layout18);
        mendianrexian = (LinearLayout) bp.findViewById(R.id.mendianrexian);
        mendianrexian.setOnClickListener(this);
        kefurexian = (LinearLayout) bp.findViewById(R.id.kefurexian);
        kefurexian.setOnClickListener(this);
        tuwen = (LinearLayout) bp.findViewById(R.id.tuwen_ll);
        // Sets the same start state as inittv6, with the description tab selected and the other
        // two panels GONE, but without calling setScrollalle.
        chanpindexian.setVisibility(View.INVISIBLE);
        shouhoudexian.setVisibility(View.INVISIBLE);
        layout11.setVisibility(View.GONE);
        layout10.setVisibility(View.GONE);
        tuwendexian.setVisibility(View.VISIBLE);
        layout18.setVisibility(View.VISIBLE);
        tuwen.setOnClickListener(this);
        chanpin = (LinearLayout) bp.findViewById(R.id.chanpin_ll);
        chanpin.setOnClickListener(this);
        shouhou = (LinearLayout) bp.findViewById(R.id.shouhou_ll);
        shouhou.setOnClickListener(this);
        canshu =  (ListView) bp.findViewById(R.id.canshu);
        cardManageMoreLayout = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
        cardManageMoreLayout.setOnClickListener(this);
        xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
        xiaoxixx.setVisibility(View.GONE);
        tuwenxiangqing = (WebView) bp.findViewById(R.id.tuwenxiangqing);
        // Enables zoom controls and sets UTF-8 as the default encoding for the HTML later loaded
        // by the GOODS_DESCRIPTION branch.
        WebSettings settings = tuwenxiangqing.getSettings();
        settings.setBuiltInZoomControls(true);
        settings.setDefaultTextEncodingName("UTF-8");
        tuwenxiangqing.requestFocus();
        // Routes link clicks through MyWebViewClient so pages open inside this WebView and tel:
        // links open the dialler.
        tuwenxiangqing.setWebViewClient(new MyWebViewClient());

        // Pages must be set before the listener below can report snaps between them.
        mcoySnapPageLayout.setSnapPages(topPage, bottomPage);
        mcoySnapPageLayout.setPageSnapListener(new ScrollViewContainerx.PageSnapedListener() {
            @Override
            public void onSnapedCompleted(int derection) {
                // Only direction 1 is acted on, passing false to setScrollalle. Other values leave
                // the setting unchanged.
                if (derection == 1) {
                    mcoySnapPageLayout.setScrollalle(false);
                }
            }
        });
        layout18.setVerticalScrollBarEnabled(false);
        // Passes true to setScrollalle when the description panel reports it is at the top, and
        // false when it reports the middle.
        layout18.setScrollTopListener(new ScrollTopScrollView.ScrollTopListener() {

            @Override
            public void scrollTop() {
                mcoySnapPageLayout.setScrollalle(true);
            }

            @Override
            public void scrollMid() {
                mcoySnapPageLayout.setScrollalle(false);
            }
        });
        // shuju requests product info and comments. xinxi requests the credit list, whose reply
        // then calls shujux for parameters and description.
        shuju();
        xinxi();
    }
    @Override
    public void onClick(View v) {
        // Parsed before the switch, so any click fails with NumberFormatException if tv1 does not
        // hold an integer, even clicks unrelated to quantity.
        int num=Integer.parseInt(tv1.getText().toString());
        switch (v.getId()) {
            // 弹出更多信息
            case R.id.linearlayout_cardmanage_more:
                // Flips the pop-up between VISIBLE and GONE and keeps flag in step with it.
                if (!flag) {
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flag = true;
                } else {
                    xiaoxixx.setVisibility(View.GONE);
                    flag = false;
                }
                break;
            // 图文
            case R.id.tuwen_ll:
                inittv6();
                break;
            // 产品参数
            case R.id.chanpin_ll:
                inittv5();
                break;
            // 售后
            case R.id.shouhou_ll:
                inittv4();
                break;
            //减少数量
            case R.id.tvjian:
                // The lower bound is 1. For example, 3 becomes 2, while 1 stays 1 and nothing is
                // updated.
                if (num > 1) {
                    num--;
                    tv = num + "";
                    goodsmodel.setCount(tv);
                    tv1.setText(tv);
                }
                break;
            //增加数量
            case R.id.tvjia:
                // Only counts of at least 1 are increased; for example, 2 becomes 3. tv,
                // goodsmodel's count and tv1's text are all set to the new value.
                if (num >= 1) {
                    num++;
                    tv = num + "";
                    goodsmodel.setCount(tv);
                    tv1.setText(tv);
                }
                break;
            //评论跳转
            case R.id.layoutxx:
                // Passes the current ids, which the GOODS_INFO reply may already have replaced.
                Intent intentx=new Intent(TeHuiInfoActivity.this,PingLunActivity.class);
                intentx.putExtra("goods_id", goods_id);
                intentx.putExtra("store_id", store_id);
                startActivity(intentx);
                break;
            // 客服电话
            case R.id.kefurexian:

                // ACTION_CALL places the call directly instead of opening the dialler.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+"400-000-0000"));
                startActivity(intent);
                break;
            // 商店电话
            case R.id.mendianrexian:

                // Uses the store phone number last read from the GOODS_INFO reply.
                Intent intenty = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ store_tel));
                startActivity(intenty);
                break;
            // 商品收藏
            case R.id.shoucang:
                //请求收藏的网络数据
                shoucang();

                break;
            // 购物
            case R.id.goumai:
                //购买接口
                goumaix();
                break;
            case R.id.fanhuijain:
                finish();
                break;
            // 小店收藏的跳转
            case R.id.xiaoxitiaozhuan:
                Intent intent_toShoppingCart = new Intent(TeHuiInfoActivity.this, Me_setting2Activity.class);
                startActivity(intent_toShoppingCart);
                break;
            case R.id.shouyetiaozhuan:
                huidaoshouye();
                break;

            default:
                break;
        }
    }
    // 图文
    public void inittv6() {

        // Selects the description tab: hides the other two underlines and panels, shows its own,
        // and passes false to setScrollalle, while the other two tabs pass true.
        chanpindexian.setVisibility(View.INVISIBLE);
        shouhoudexian.setVisibility(View.INVISIBLE);
        layout11.setVisibility(View.GONE);
        layout10.setVisibility(View.GONE);
        tuwendexian.setVisibility(View.VISIBLE);
        layout18.setVisibility(View.VISIBLE);
        mcoySnapPageLayout.setScrollalle(false);
    }

    // 产品参数
    public void inittv5() {

        // Selects the parameter tab and shows layout10, which holds the canshu list.
        tuwendexian.setVisibility(View.INVISIBLE);
        shouhoudexian.setVisibility(View.INVISIBLE);
        layout11.setVisibility(View.GONE);
        layout18.setVisibility(View.GONE);
        chanpindexian.setVisibility(View.VISIBLE);
        layout10.setVisibility(View.VISIBLE);
        mcoySnapPageLayout.setScrollalle(true);
    }

    // 售后服务
    public void inittv4() {

        // Selects the after-sales tab and shows layout11.
        chanpindexian.setVisibility(View.INVISIBLE);
        tuwendexian.setVisibility(View.INVISIBLE);
        layout10.setVisibility(View.GONE);
        layout18.setVisibility(View.GONE);
        shouhoudexian.setVisibility(View.VISIBLE);
        layout11.setVisibility(View.VISIBLE);
        mcoySnapPageLayout.setScrollalle(true);
    }
    /**
     * 数据接口请求
     * 将商品id，传给商品详情
     */
    public void shujux(){
        // Called only from the CREDITLIST branch of OnMessageResponse. Both requests send goods_id
        // as it stands then, which is the GOODS_INFO value if that reply was handled first.
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();

        try {
            params.put("goods_id", goods_id);
        } catch (Exception e) {
            e.printStackTrace();

        }
        pushData.httpClientPostSendWithToken(params, Constant.Server2.GOODS_PARAMTER,
                this);

        // Second request, for the description HTML. Its reply fills the WebView.
        pushData = PushData.getInstance();
        JSONObject params1 = new JSONObject();

        try {
            params1.put("goods_id", goods_id);
        } catch (Exception e) {
            e.printStackTrace();

        }
        pushData.httpClientPostSendWithToken(params1, Constant.Server2.GOODS_DESCRIPTION,
                this);
    }

    /**
     * 数据接口请求
     * 将商品id，传给商品详情
     */
    public void shuju(){
        // Runs once from onCreate. The GOODS_INFO reply fills the top page and the models used for
        // purchase.
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();

        try {
            params.put("store_id", store_id);
            params.put("goods_id", goods_id);

        } catch (Exception e) {
            e.printStackTrace();

        }
        pushData.httpClientPostSendWithToken(params, Constant.Server3.GOODS_INFO,
                this);

        pushData = PushData.getInstance();
        JSONObject params1 = new JSONObject();

        try {
            params1.put("store_id", store_id);
            // The comment requests send the literal 0 for goods_id, type and pageNo, not the
            // goods_id field. Only store_id comes from this screen.
            params1.put("goods_id", 0);
            params1.put("type", 0);
            params1.put("pageNo", 0);
        } catch (Exception e) {
            e.printStackTrace();

        }
        pushData.httpClientPostSendWithToken(params1, Constant.Server1.COMMENT_LIST,
                this);

        // A second identical COMMENT_LIST request. Each reply rewrites the same comment views.
        pushData = PushData.getInstance();
        JSONObject paramsx = new JSONObject();

        try {
            paramsx.put("store_id", store_id);
            paramsx.put("goods_id", 0);
            paramsx.put("type", 0);
            paramsx.put("pageNo", 0);
        } catch (Exception e) {
            e.printStackTrace();

        }
        pushData.httpClientPostSendWithToken(paramsx, Constant.Server1.COMMENT_LIST,
                this);

    }

    /**
     * 商品收藏的请求的网络数据
     */
    public void shoucang(){
        // The collection request sends goods_id under the key "product_id".
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();

        try {
            params.put("store_id", store_id);
            params.put("product_id", goods_id);

        } catch (Exception e) {
            e.printStackTrace();

        }
        pushData.httpClientPostSendWithToken(params, Constant.Server2.GOODSCOLLECTION_ADD,
                this);
    }

    /**
     * 支持的信息
     */
    public void xinxi(){
        // Sends goods_id under the key "id". The CREDITLIST reply fills xxxxx and then starts
        // shujux.
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();

        try {

            params.put("id", goods_id);

        } catch (Exception e) {
            e.printStackTrace();

        }
        pushData.httpClientPostSendWithToken(params, Constant.Server1.CREDITLIST,
                this);
    }
    /**
     * 购买
     */
    public void goumaix() {
        // The request carries only auth_data, with no goods or quantity. The order data reaches
        // the next screen through the as list in the reply branch.
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();

        try {
            params.put("auth_data", "AUTH_DATA_PLACEHOLDER");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        pushData.httpClientPostSendWithToken(params, Constant.Server1.CARLIST, this);
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        // A null reply is taken as a network failure: a toast is shown and no branch runs.
        // Otherwise the URL is compared with each request constant in turn.
        if (jo == null) {
            Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            /**
             * 详细信息
             */
            if (url.equals(Constant.Server3.GOODS_INFO)) {
                Log.e("jo", jo.toString());
                // getJSONArray throws JSONException when the key is missing. This method declares
                // that exception, so it leaves the method.
                JSONArray jsonArray = jo.getJSONArray("goods_info");

                // Each element overwrites goods_id, store_id and store_tel, so later requests use
                // the values of the last element.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    goods_id=jsonObject.getString("goods_id");
                    store_id=jsonObject.getString("store_id");
                    store_tel=jsonObject.optString("store_tel");
                    String logo=jsonObject.getString("logo");
                    String goods_name1 = jsonObject.getString("goods_name");
                    String market_price1 = jsonObject.getString("market_price");

                    String expire_datetime = jsonObject.getString("expire_datetime");

                    discount_price1 = jsonObject.getString("discount_price");
                    String discount1 = jsonObject.getString("discount");
                    String category_id = jsonObject.getString("category_id");
                    String sales_volume1 = jsonObject.getString("sales_volume");
                    String store_name1 = jsonObject.getString("store_name");
                    String store_lng1 = jsonObject.getString("store_lng");
                    String store_lat1 = jsonObject.getString("store_lat");
                    String store_address1 = jsonObject.getString("store_address");
                    service_price = jsonObject.getString("service_price");
                    // Exact text match: only "0.00" shows the plain price. For discount 19.90 and
                    // service fee 5.00, the sum 24.9 is rounded HALF_UP to 24.90, which shows as
                    // "￥24.90元(含5.00元服务费)".
                    if(service_price.equals("0.00")){
                        discount_price.setText("\uffe5"+discount_price1+"元");
                    }else {
                        Double s=Double.valueOf(discount_price1) + Double.valueOf(service_price);
                        // new BigDecimal(double) keeps the binary error of the sum. setScale(2,
                        // HALF_UP) then trims it to two places.
                        BigDecimal s_Str = new BigDecimal(s);
                        //保留两位小数，四舍五入
                        s_Str=s_Str.setScale(2,BigDecimal.ROUND_HALF_UP);
                        discount_price.setText("\uffe5"+s_Str+"元(含"+service_price+"元服务费)");
                    }

                    goods_namexxx.setText(goods_name1);
                    market_price.setText("市场价"+market_price1+"元");
                    store_name.setText(store_name1);
                    store_address.setText(store_address1);
                    sales_volume.setText("已"+sales_volume1+"购买");
                    discount.setText(discount1);

                    /**
                     * 轮播图片
                     */
                    JSONArray jsonArrayx=jsonObject.getJSONArray("cover_urls");
                    // Local ss that hides the field of the same name inside this loop.
                    String ss="";
                    // Each cover URL is passed in turn to fb.display with the same lunbo view.
                    for(int v=0;v<jsonArrayx.length();++v)
                    {
                        ss=(String) jsonArrayx.get(v);
                        fb.display(lunbo,ss);
                    }

                    storemodel.setStore_address(store_address1);
                    storemodel.setStore_id(store_id);
                    storemodel.setStore_name(store_name1);
                    storemodel.setStore_lng(store_lng1);
                    storemodel.setStore_lat(store_lat1);
                    // The store model holds a reference to listg, which is the list goodsmodel is
                    // added to below.
                    storemodel.setGoods_list(listg);

                    goodsmodel.setMarket_price(market_price1);
                    goodsmodel.setCategory_id(category_id);
                    // The cart price always includes the service fee. For example, 19.90 and 0.00
                    // give "19.90", and 19.90 and 5.00 give "24.90".
                    Double discount_price_=Double.valueOf(discount_price1) +  Double.valueOf(service_price);
                    BigDecimal discount_price__Str = new BigDecimal(discount_price_);
                    //保留两位小数，四舍五入
                    discount_price__Str=discount_price__Str.setScale(2,BigDecimal.ROUND_HALF_UP);
                    goodsmodel.setDiscount_price(discount_price__Str+"");
                    goodsmodel.setDiscount(discount1);
                    goodsmodel.setId(goods_id);
                    goodsmodel.setName(goods_name1);
                    // Uses the quantity at reply time. Later plus and minus clicks update the
                    // count through setCount.
                    goodsmodel.setCount(tv);
                    goodsmodel.setLogo(logo);
                    // The same goodsmodel and storemodel objects are added on each loop pass and
                    // each GOODS_INFO reply, so one item per reply is appended to both lists.
                    listg.add(goodsmodel);
                    as.add(storemodel);
                }

            }/**
             * 收藏
             */
            else if (url.equals(Constant.Server2.GOODSCOLLECTION_ADD)) {
                /**
                 * 判断是否登陆
                 */
                if (jo.getString("code").equals("10001")) {
                    Intent intent_toLogin = new Intent(TeHuiInfoActivity.this, LoginActivity.class);
                    intent_toLogin.putExtra("ss",ss);
                    startActivity(intent_toLogin);
                }else{
                    Toast.makeText(TeHuiInfoActivity.this,"加入收藏成功",Toast.LENGTH_SHORT).show();
                }
            }/**
             * 加入购物车
             */
            else if (url.equals(Constant.Server1.CARLIST)) {
                /**
                 * 判断是否登陆
                 */
                if (jo.getString("code").equals("10001")) {
                    Intent intent_toLogin = new Intent(TeHuiInfoActivity.this, LoginActivity.class);
                    intent_toLogin.putExtra("ss",ss);
                    startActivity(intent_toLogin);
                }else{
                    Intent intent_to = new Intent(TeHuiInfoActivity.this, ShoppingSubmitActivity.class);
                    intent_to.putExtra("list_all", as);
                    startActivity(intent_to);
                }
            }
            /**
             * 商品详情评论
             */
            else if (url.equals(Constant.Server1.COMMENT_LIST)) {
                JSONArray jsonArray = jo.getJSONArray("comment_list");

                // An empty list hides both the comment entry and the "all" link. Otherwise only
                // the first comment is shown.
                if(jsonArray.length()  == 0){

                    layoutxx.setVisibility(View.GONE);
                    quanbu.setVisibility(View.GONE);
                }else {
                    // Reads only the first comment into the single set of views. The comment's
                    // goods id is read without changing goods_id.
                    for(int i=0;i<1 && i<jsonArray.length();i++){
                        JSONObject jsonObject = jsonArray.getJSONObject(i);


                        String avaterx = jsonObject.getString("avater");
                        String namex = jsonObject.getString("name");
                        String organx = jsonObject.getString("organ");
                        String datetimex = jsonObject.getString("datetime");
                        String contentx = jsonObject.getString("content");

                        String comment_goods_id=jsonObject.getString("goods_id");
                        String goods_namex = jsonObject.getString("goods_name");

                        fb.display(Avater, avaterx);
                        userName.setText(namex);
                        Organ.setText(organx);
                        Content_.setText(contentx);
                        dateTime.setText(datetimex);
                        goods_name.setText(goods_namex);

                    }
                }

            }/**
             * 商品参数
             */
            else if (url.equals(Constant.Server2.GOODS_PARAMTER)) {
                // After each row is added, a new CanShuAdapter over the whole data list is set.
                // The last one set shows every row from this reply and any earlier ones.
                JSONArray jsonArray = jo.getJSONArray("parameter");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    String param_key=jsonObject.getString("param_key");
                    String param_value = jsonObject.getString("param_value");

                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("param_key", param_key);
                    map.put("param_value", param_value);
                    data.add(map);
                    CanShuAdapter adapter = new CanShuAdapter(TeHuiInfoActivity.this, data);
                    canshu.setAdapter(adapter);

                }
            }/**
             * 商品描述
             */
            else if (url.equals(Constant.Server2.GOODS_DESCRIPTION)) {
                info_urls = jo.getString("info_urls");
                // The inline style makes each img a full-width block. charset utf-8 matches the
                // encoding passed to loadDataWithBaseURL.
                String tou = "<html> <head><meta http-equiv=\"content-type\" content=\"text/html;charset=utf-8\"> <style type=\"text/css\">img{ display:block; width: 100%; }</style> </head> <body>";
                String wei = "</body></html>";
                data11= tou+info_urls+wei;
                // A null base URL means relative links in the fragment have no base to resolve
                // against.
                tuwenxiangqing.loadDataWithBaseURL(null, data11,
                        "text/html", "utf-8", null);
            }/**
             * 支持信息
             */
            else if (url.equals(Constant.Server1.CREDITLIST)) {
                // For each entry, a text view with the name is wrapped in a padded layout, then an
                // empty padded layout is added as a spacer. Padding values are in pixels, and rows
                // are appended without clearing earlier ones.
                JSONArray jsonArray = jo.getJSONArray("credit_list");

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    TextView text = new TextView(TeHuiInfoActivity.this);
                    LinearLayout ll = new LinearLayout(TeHuiInfoActivity.this);

                    LinearLayout llx = new LinearLayout(TeHuiInfoActivity.this);

                    String name = jsonObject.getString("name");
                    ll.setPadding(40, 10, 40, 10);
                    llx.setPadding(20, 20, 20, 20);

                    text.setPadding(10, 10, 10, 10);
                    text.setText(name);
                    ll.addView(text);
                    xxxxx.addView(ll);
                    xxxxx.addView(llx);
                }
                //下面的数据接口请
                shujux();
            }
        }
    }
    //返回到手机的主页面
    public void huidaoshouye(){
        // finish() does not stop this method, so the main screen still starts and the broadcast is
        // still sent.
        finish();
        Intent intent_toHomepage = new Intent(TeHuiInfoActivity.this, MainActivity.class);
        startActivity(intent_toHomepage);
        //发送广播
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg","hello receiver.");
        sendBroadcast(intent);
    }
    // WebViewClient主要帮助WebView处理各种通知、请求事件的
    private class MyWebViewClient extends WebViewClient {

        /**
         * Returning true tells the WebView this method handled the URL, so non-tel links need the
         * explicit loadUrl. indexOf matches "tel:" anywhere in the URL, and ACTION_DIAL opens the
         * dialler without placing the call.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Non-tel URLs load inside this WebView. tel: links open the dialler instead.
            if(url.indexOf("tel:")<0){
                view.loadUrl(url);
            }else{
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(url)));
            }
            return true;
        }
    }


}
