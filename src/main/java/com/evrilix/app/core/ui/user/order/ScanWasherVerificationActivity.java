/*
 * Confirms a washer-fluid order with the server and shows the details the server returns. onCreate
 * opens a progress dialog, finds the views, reads the order number from "order_time" and the goods
 * image from "washer_fluid", and then calls confirmOrder. confirmOrder posts the order number
 * through PushData; its callback packs the response fields into a Bundle and sends them to
 * tvHandler, which writes them into the TextViews. The dialog is hidden in the null, success and
 * error branches of the callback. onDestroy clears the whole "washer_fluid" file, so data that
 * ScanWasherOrderCompletedActivity reads from it is gone once this screen is destroyed.
 */
package com.evrilix.app.core.ui.user.order;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONException;
import org.json.JSONObject;

public class ScanWasherVerificationActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

    /**
     * xiaoxixx is the popup panel that the more row (xxxy) toggles; the other rows navigate.
     */
    private LinearLayout goback, shouyetiaozhuan, xiaoxitiaozhuan, xxxy, xiaoxixx;


    private TextView myOrder, homepage, store_name, goods_name, price, goods_num, get_time, store_address;
    private ImageView goods_image;
    private SharedPreferences sp_order_sn, sp_image;
    private String washer_order_sn;
    //ImageLoader
    private ImageLoader imageLoader;
    protected PushData pushData;


    /**
     * True while xiaoxixx is visible; starts false to match the GONE set in onCreate.
     */
    boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_washer_verification);
        //开启进度条
        showProgressDialog("请稍后", "正在努力加载......");
        pushData = PushData.getInstance();

        //加载图片
        initImageLoader();

        goback = (LinearLayout) findViewById(R.id.goback);
        goback.setOnClickListener(this);
        xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
        xxxy.setOnClickListener(this);
        xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
        xiaoxixx.setVisibility(View.GONE);
        xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
        xiaoxitiaozhuan.setOnClickListener(this);
        shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
        shouyetiaozhuan.setOnClickListener(this);
        myOrder = (TextView) findViewById(R.id.myOrder);
        myOrder.setOnClickListener(this);
        homepage = (TextView) findViewById(R.id.homepage);
        homepage.setOnClickListener(this);
        store_name = (TextView) findViewById(R.id.store_name);
        goods_name = (TextView) findViewById(R.id.goods_name);
        goods_num = (TextView) findViewById(R.id.goods_num);
        price = (TextView) findViewById(R.id.price);
        get_time = (TextView) findViewById(R.id.tv_getTime);
        store_address = (TextView) findViewById(R.id.store_address);
        goods_image = (ImageView) findViewById(R.id.goods_image);


        // Same preference files that ScanWasherOrderCompletedActivity reads; washer_order_sn is an
        // empty string if no order number was saved.
        sp_order_sn = getSharedPreferences("order_time", Activity.MODE_PRIVATE);
        sp_image = getSharedPreferences("washer_fluid", Activity.MODE_PRIVATE);
        //sn号
        washer_order_sn = sp_order_sn.getString("washer_order", "");

        //给个图片
        imageLoader.displayImage(sp_image.getString("washer_image", ""), goods_image);

        // Called last so every TextView is already found when tvHandler later writes to them.
        confirmOrder();

    }

    /**
     * Sends {"order_sn": washer_order_sn} with the user's token to SCAN_WASHER_COUNTERSIGN; the
     * JSON put cannot fail here because the key is a fixed non-null string.
     */
    private void confirmOrder() {
        JSONObject params = new JSONObject();
        try {
            params.put("order_sn", washer_order_sn);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pushData.httpClientPostSendWithToken(params, Constant.Server3.SCAN_WASHER_COUNTERSIGN, new BusinessResponse() {
            @Override
            public void OnMessageResponse(String url, JSONObject jo) throws JSONException {

                // A null response counts as failure: only the dialog closes, with no toast, and
                // the views keep their layout text.
                if (jo == null) {
                    hideProgressDialog();
                } else {//第三个借口
                    Log.e("第三个借口", jo.toString());
                    // code is compared as the string "200"; any other value shows the server's
                    // "message" text in a toast instead of updating the views.
                    if (jo.getString("code").equals("200")) {
                        Log.e("jo--SCAN_WASHER_COUNTERSIGN", jo.toString());
                        String order_num = jo.getString("product_count");
                        String order_price = jo.getString("price");
                        String get_time = jo.getString("time");
                        String store_name = jo.getString("store_name");
                        String store_address = jo.getString("store_address");
                        String product_name = jo.getString("product_name");

                        // Values go through tvHandler instead of straight into the views, so
                        // setText runs on the thread that owns the handler's looper.
                        Message tvMsg = tvHandler.obtainMessage();
                        Bundle tvBundle = new Bundle();
                        tvBundle.putString("order_num", order_num);
                        tvBundle.putString("order_price", order_price);
                        tvBundle.putString("get_time", get_time);
                        tvBundle.putString("store_name", store_name);
                        tvBundle.putString("store_address", store_address);
                        tvBundle.putString("product_name", product_name);
                        tvMsg.setData(tvBundle);
                        tvHandler.sendMessage(tvMsg);

                        hideProgressDialog();
                    } else {
                        hideProgressDialog();
                        Toast.makeText(ScanWasherVerificationActivity.this, jo.getString("message"), Toast.LENGTH_SHORT).show();

                    }
                }
            }
        });
    }


    /**
     * Created with the no-argument constructor during construction of the activity, so it binds to
     * the main thread's looper; it reads the six Bundle keys that confirmOrder puts, and a missing
     * key yields null, which setText shows as empty text.
     */
    private Handler tvHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle bdMsg = new Bundle();
            bdMsg = msg.getData();
            store_name.setText(bdMsg.getString("store_name"));
            goods_name.setText(bdMsg.getString("product_name"));
            // Price is shown exactly as the server sent it, with no currency sign, unlike the
            // completed screen.
            price.setText(bdMsg.getString("order_price"));
            // E.g. product_count "3" is shown as "x3瓶".
            goods_num.setText("x"+bdMsg.getString("order_num")+"瓶");
            get_time.setText(bdMsg.getString("get_time"));
            store_address.setText(bdMsg.getString("store_address"));

        }
    };

    private void initImageLoader() {
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                this).defaultDisplayImageOptions(defaultOptions).memoryCache(
                new WeakMemoryCache());

        ImageLoaderConfiguration config = builder.build();
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    /**
     * Left empty; the countersign request uses its own anonymous BusinessResponse in confirmOrder.
     */
    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearlayout_cardmanage_more:
                if (flag == false) {
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flag = true;
                } else {
                    xiaoxixx.setVisibility(View.GONE);
                    flag = false;
                }
                break;
            // Back here does the same as huidaoshouye (finish, open MainActivity, broadcast)
            // rather than only closing the screen.
            case R.id.goback:
                finish();
                Intent intent_toHomepage = new Intent(this,
                        MainActivity.class);
                startActivity(intent_toHomepage);

                //发送广播
                Intent intent = new Intent("android.intent.action.MY_BROADCAST");
                intent.putExtra("msg", "hello receiver.");
                sendBroadcast(intent);
                break;
            case R.id.myOrder:
                finish();
                Intent intent_toOrder = new Intent(this,
                        Me_orderformActivity.class);
                // Passes "staus" with value "0" to the order list screen, under that exact key.
                intent_toOrder.putExtra("staus", "0");
                startActivity(intent_toOrder);
                break;
            case R.id.homepage:
                huidaoshouye();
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

    @Override
    protected void onDestroy() {
        // Empties every key in "washer_fluid", including the image and store fields, before the
        // activity is torn down; commit writes synchronously.
        sp_image.edit().clear().commit();
        super.onDestroy();
    }

    //跳转到首页
    public void huidaoshouye() {
        finish();
        Intent intent_toHomepage = new Intent(this,
                MainActivity.class);
        startActivity(intent_toHomepage);

        //发送广播
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);
    }
}
