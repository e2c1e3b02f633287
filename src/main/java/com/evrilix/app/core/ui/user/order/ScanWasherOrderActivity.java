/*
 * Builds and submits a washer-fluid order after a scan. initview reads the store, goods, bottle
 * count and unit price from the "washer_fluid" preferences, computes the total and fills a
 * ConfirmOrder for the payment screen. Each onResume calls doback, which fetches the usable
 * stored-value cards, rebuilds cardModels in place and reruns calculationPrice; that method
 * charges the checked cards against the total and builds cardArray. The pay button posts a
 * create-order request with cardArray. OnMessageResponse saves the order to the "order_time"
 * preferences and opens ConfirmPaymentActivity for a result, and onActivityResult either closes
 * this screen or enables the button again.
 */
package com.evrilix.app.core.ui.user.order;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.ScanOrderAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.CardModel;
import com.evrilix.app.core.bean.ConfirmOrder;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.store.ConfirmPaymentActivity;
import com.evrilix.app.core.ui.store.ShoppingjihuohuiyuankaActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.umeng.socialize.utils.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫二维码玻璃水订单页
 */
public class ScanWasherOrderActivity extends BaseActivity implements
        View.OnClickListener, BusinessResponse {
    private LinearLayout goback;
    private LinearLayout shouyetiaozhuan;
    private LinearLayout xiaoxitiaozhuan;
    private LinearLayout xiaoxixx;
    private LinearLayout xxxy;
    private TextView tv_jihuo;
    private TextView quzhifu;
    /**
     * True while the xiaoxixx panel is shown; onClick toggles it along with the panel's
     * visibility.
     */
    boolean flag = false;
    private TextView storeName;
    private TextView storeAddress;
    private String goods_id;
    private String store_id;
    /**
     * Unit price as read from preferences, for example "5.5"; it is also passed to ConfirmOrder as
     * the product price.
     */
    private String goods_price_s;// 价格
    /**
     * The total before cards, in the form String.valueOf(double) gives, for example "16.5".
     * pricetv falls back to this whenever no card is checked.
     */
    private String goods_price_a;// 总价
    private TextView pricetv;
    private TextView goodName;
    private TextView goodNum;
    private ImageView goodImv;
    private ImageLoader imageLoader;
    private SharedPreferences washer_sp;
    private ListView card_list;
    private List<CardModel> cardModels = new ArrayList<>();
    private ScanOrderAdapter adapter;
    /**
     * Stays null until calculationPrice first runs; the order request sends an empty array in that
     * case.
     */
    private JSONArray cardArray;
    private List<CardModel> cardSelecteds;
    /**
     * Unit price times count, fixed in initview; calculationPrice starts from it each time and
     * never changes it.
     */
    private Double price_all;
    private ConfirmOrder confirmOrder = new ConfirmOrder();
    protected PushData pushData;
    private SharedPreferences time_sp;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_washer_order);
        initImageLoader();
        initview();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, including a return from the card activation screen, so a newly
        // activated card appears without restarting this screen.
        doback();
        super.onResume();
    }

    private void initview() {
        storeName = (TextView) findViewById(R.id.store_name);
        storeAddress = (TextView) findViewById(R.id.store_address);
        goodName = (TextView) findViewById(R.id.goods_name);
        goodNum = (TextView) findViewById(R.id.goods_num);
        goodImv = (ImageView) findViewById(R.id.goods_image);
        washer_sp = getSharedPreferences("washer_fluid", Context.MODE_PRIVATE);
        storeName.setText(washer_sp.getString("store_name", ""));
        storeAddress.setText(washer_sp.getString("store_address", ""));
        goodName.setText(washer_sp.getString("goods_name", ""));
        goodNum.setText("x" + washer_sp.getString("washer_count", "") + "瓶");
        goods_price_s = washer_sp.getString("payment_amount", "");
        // Both preference values must be numeric strings. An empty or missing value makes valueOf
        // throw NumberFormatException during onCreate. Example: "5.5" × "3" gives 16.5.
        price_all = Double.valueOf(goods_price_s) * Integer.valueOf(washer_sp.getString("washer_count", ""));
        goods_price_a = String.valueOf(price_all);
        imageLoader.displayImage(washer_sp.getString("washer_image", ""), goodImv);
        //获取传递过来的值
        Intent intent = getIntent();
        // store_id and goods_id come from the launching intent, not from preferences; both go into
        // ConfirmOrder and the create-order request.
        store_id = intent.getStringExtra("store_id");
        goods_id = intent.getStringExtra("goods_id");
        confirmOrder.setProduct_id(goods_id);
        confirmOrder.setProduct_logo(washer_sp.getString("washer_image", ""));
        confirmOrder.setProduct_name(washer_sp.getString("goods_name", ""));
        confirmOrder.setStore_id(store_id);
        confirmOrder.setStore_name(washer_sp.getString("store_name", ""));
        confirmOrder.setStore_address(washer_sp.getString("store_address", ""));
        confirmOrder.setProduct_count(washer_sp.getString("washer_count", ""));
        confirmOrder.setProduct_price(goods_price_s);
        // pushData is assigned here in onCreate, before onResume calls doback, which needs it.
        pushData = PushData.getInstance();
        goback = (LinearLayout) findViewById(R.id.goback);
        goback.setOnClickListener(this);
        xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
        xxxy.setOnClickListener(this);
        tv_jihuo = (TextView) findViewById(R.id.jihuohuiyuanka);
        tv_jihuo.setOnClickListener(this);
        xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
        xiaoxixx.setVisibility(View.GONE);
        xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
        xiaoxitiaozhuan.setOnClickListener(this);
        shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
        shouyetiaozhuan.setOnClickListener(this);
        pricetv = (TextView) findViewById(R.id.price_all);
        pricetv.setText(goods_price_a);
        quzhifu = (TextView) findViewById(R.id.quzhifu);
        quzhifu.setOnClickListener(this);
        card_list = (ListView) findViewById(R.id.card_list);
        // The adapter is given the same cardModels list that doback clears and refills, so
        // notifyDataSetChanged is enough to show new data.
        adapter = new ScanOrderAdapter(this, cardModels);
        // The adapter calls this when a card's check state changes. The price and cardArray are
        // recomputed; a JSONException is only printed.
        adapter.setOnCardSelectedListening(new ScanOrderAdapter.OnCardSelectedListener() {

            @Override
            public void cardSelectedListener() {
                try {
                    calculationPrice();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        card_list.setAdapter(adapter);
    }

    private void doback() {
        // The request body is an empty JSON object.
        JSONObject params_car = new JSONObject();
        pushData.httpClientPostSendWithToken(params_car, Constant.Server1.CARD_USABLE,
                new BusinessResponse() {

                    @Override
                    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
                        // A null response leaves the current card list and price unchanged.
                        if (jo != null) {
                            if (jo.getString("code").equals("200")) {
                                Log.e("jo可用储值卡列表", jo.toString());
                                JSONArray jsonArray = jo.getJSONArray("card_list");
                                // Clearing first stops each resume from appending duplicate cards.
                                cardModels.clear();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                                    CardModel cardModel = new CardModel();
                                    String id = jsonObject.getString("id");
                                    String name = jsonObject.getString("name");
                                    String available_times = jsonObject.getString("available_times");
                                    String used_times = jsonObject.getString("used_times");

                                    // Every card is rebuilt unchecked, so earlier selections are
                                    // lost on each refresh.
                                    cardModel.setIs_check("false");
                                    cardModel.setId(id);
                                    cardModel.setName(name);
                                    cardModel.setAvailable_times(available_times);
                                    cardModel.setUsed_times(used_times);

                                    cardModels.add(cardModel);
                                }
                                adapter.notifyDataSetChanged();
                                // With no checked cards, this resets pricetv to goods_price_a and
                                // cardArray to an empty array.
                                calculationPrice();

                            } else {
                                Toast.makeText(ScanWasherOrderActivity.this,
                                        jo.getString("message"),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.linearlayout_cardmanage_more:
                if (!flag) {
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flag = true;
                } else {
                    xiaoxixx.setVisibility(View.GONE);
                    flag = false;
                }
                break;
            case R.id.goback:
                finish();
                break;
            case R.id.shouyetiaozhuan:
                huidaoshouye();
                break;
            case R.id.xiaoxitiaozhuan:
                intent = new Intent(ScanWasherOrderActivity.this,
                        Me_setting2Activity.class);
                startActivity(intent);
                break;
            case R.id.jihuohuiyuanka:
                intent = new Intent(ScanWasherOrderActivity.this, ShoppingjihuohuiyuankaActivity.class);
                startActivity(intent);
                break;
            case R.id.homepage:
                huidaoshouye();
                break;
            case R.id.quzhifu:
                showProgressDialog("请稍后", "正在努力加载......");
                // Disabling the button stops a second tap from creating a second order while the
                // request is running. A failed request or a return from the payment screen enables
                // it again.
                quzhifu.setEnabled(false);
                JSONArray goods_list_jsonArray = new JSONArray();
                JSONObject goods_list_jsonObject = new JSONObject();
                try {
                    goods_list_jsonObject.put("goods_id", goods_id);
                    // The count is sent as the raw preference string, the same value used for
                    // price_all.
                    goods_list_jsonObject.put("count", washer_sp.getString("washer_count", ""));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                goods_list_jsonArray.put(goods_list_jsonObject);

                JSONObject params = new JSONObject();
                try {
                    params.put("coupon_id", "");
                    // A null cardArray means calculationPrice has not run yet, so no cards are
                    // applied.
                    params.put("card_list", cardArray == null ? new JSONArray() : cardArray);
                    params.put("store_id", store_id);
                    params.put("goods_list", goods_list_jsonArray);
                    params.put("appointmentDate", "");
                    params.put("batch", "");
                    // "5" is the same product_type that OnMessageResponse passes on to
                    // ConfirmPaymentActivity.
                    params.put("product_type", "5");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The activity is the callback, so the reply arrives in OnMessageResponse with
                // this URL.
                pushData.httpClientPostSendWithToken(params, Constant.Server3.CREATEORDER, this);
                break;
        }
    }
    public void huidaoshouye() {
        finish();
        Intent intent_toHomepage = new Intent(this, MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);
    }

    /**
     * Walks the checked cards in list order and spends each card's balance (available_times minus
     * used_times) against price_all until the price is covered. Example: total 16.5, card A
     * balance 10, card B balance 20. A: 16.5 > 10, so price becomes 6.5, A uses "10.00" and
     * pricetv shows "6.50". B: 6.5 ≤ 20, so B uses "6.50", pricetv shows "0.00" and the loop
     * stops. Checked cards after the covering card are left out of cardArray.
     */
    public void calculationPrice() throws JSONException {
        double price = price_all;
        // Both collections are rebuilt on each call, so unchecked cards drop out of the request.
        cardArray = new JSONArray();
        cardSelecteds = new ArrayList<CardModel>();
        for (int i = 0; i < cardModels.size(); i++) {
            if (cardModels.get(i).getIs_check().equals("true")) {
                CardModel cardModelSelected = cardModels.get(i);
                cardSelecteds.add(cardModelSelected);
            }
        }
        for (int i = 0; i < cardSelecteds.size(); i++) {
            JSONObject cardJsonObject = new JSONObject();
            cardJsonObject.put("id", cardSelecteds.get(i).getId());
            Double moneyDouble = Double.valueOf(cardSelecteds.get(i).getAvailable_times())-Double.valueOf(cardSelecteds.get(i).getUsed_times());
            // The test is strict, so a balance equal to the remaining price takes the else branch
            // and uses exactly that price.
            if (price > moneyDouble) {
                price -= moneyDouble;
                // new BigDecimal(double) takes the double's exact binary value; setScale with
                // HALF_UP then rounds it to two decimals, for example 10 becomes "10.00".
                BigDecimal bd = new BigDecimal(moneyDouble).setScale(2, BigDecimal.ROUND_HALF_UP);
                cardJsonObject.put("used_amount", bd + "");
                BigDecimal prices = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP);
                pricetv.setText(prices + "");
                cardArray.put(cardJsonObject);
            } else {
                BigDecimal prices = new BigDecimal(price).setScale(2, BigDecimal.ROUND_HALF_UP);
                cardJsonObject.put("used_amount", prices + "");
                pricetv.setText("0.00");
                cardArray.put(cardJsonObject);
                break;
            }
        }
        // With no checked card, neither branch ran, so the unrounded total is shown.
        if (cardSelecteds.size() == 0) {
            pricetv.setText(goods_price_a);
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        // A null reply ends the wait and enables the pay button so the user can retry.
        if (jo == null) {
            hideProgressDialog();
            quzhifu.setEnabled(true);
        } else if (url.equals(Constant.Server3.CREATEORDER)) {
            if (jo.getString("code").equals("200")) {
                Log.e("jo扫描玻璃水", jo.toString());
                String order_sn = jo.getString("order_sn");
                String online_amount = jo.getString("online_amount");
                String total_sn = jo.getString("total_sn");
                String order_time = jo.getString("order_time");
                time_sp = getSharedPreferences("order_time", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = time_sp.edit();
                // paid_money stores the total before cards, not online_amount.
                editor.putString("paid_money", goods_price_a);
                editor.putString("paid_time", order_time);
                editor.putString("washer_order", order_sn);
                editor.commit();
                Intent intent = new Intent(
                        this,
                        ConfirmPaymentActivity.class);
                intent.putExtra("total_sn", total_sn);
                intent.putExtra("order_sn", order_sn);
                intent.putExtra("online_amount", online_amount);
                intent.putExtra("product_type", "5");
                intent.putExtra("confirmOrder", confirmOrder);
                intent.putExtra("batch", "");
                // onActivityResult reacts only to resultCode and does not check the request code
                // 123.
                startActivityForResult(intent, 123);
                hideProgressDialog();
            } else {
                hideProgressDialog();
                quzhifu.setEnabled(true);
                Toast.makeText(this, jo.getString("message"), Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * 初始化图片加载数据
     */
    private void initImageLoader() {
        // These settings reconfigure the process-wide ImageLoader singleton: disk caching, exact
        // stretching, RGB_565 bitmaps and a weak memory cache.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc() // 加载图片时会在磁盘中加载缓存
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                ScanWasherOrderActivity.this).defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache());
        ImageLoaderConfiguration config = builder.build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result 321 closes this screen. Any other result, including a cancel, enables the pay
        // button again so the order can be resubmitted.
        if (resultCode == 321) {
            finish();
        } else {
            quzhifu.setEnabled(true);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
