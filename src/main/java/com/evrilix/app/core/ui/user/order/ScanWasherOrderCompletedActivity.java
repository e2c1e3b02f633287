/*
 * Shows a finished washer-fluid order from values saved earlier in two SharedPreferences files and
 * lets the user go on to confirm pickup. The "washer_fluid" file supplies the store, goods, count
 * and image, and the "order_time" file supplies the order number, paid time and amount. onCreate
 * copies these into fields, then calls initImageLoader and initview in that order, because
 * initview uses imageLoader to load the goods image. onClick sends the confirm button to
 * ScanWasherVerificationActivity and closes this screen, toggles the popup panel with flag, and
 * handles back, settings and home.
 */
package com.evrilix.app.core.ui.user.order;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ScanWasherOrderCompletedActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Filled once in onCreate from preferences; a missing key becomes an empty string, so initview
     * then shows bare text such as "x瓶" or "￥".
     */
    private String store_name, goods_name, washer_image, paid_time, paid_mon, good_num, store_address;
    //SharedPreferences
    private SharedPreferences mySharedPreferences, sp_timeAndMoney, sp_countersign;
    //ImageLoader
    private ImageLoader imageLoader;
    private TextView store_nametv, store_addresstv, goodsName, goodsNum, paidTime, paidMoney;
    private ImageView goods_image;
    private Button btn_confirm;
    private LinearLayout shouyetiaozhuan, xiaoxitiaozhuan, goback, xiaoxixx, xxxy;
    private String washer_order_sn;

    /**
     * True while the xiaoxixx panel is shown; it starts false to match the GONE state set in
     * initview, and each tap on the more row flips both together.
     */
    boolean flag = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_washer_order_completed);
        mySharedPreferences = getSharedPreferences("washer_fluid", Activity.MODE_PRIVATE);
        sp_timeAndMoney = getSharedPreferences("order_time", Activity.MODE_PRIVATE);

        //保存的商家信息
        goods_name = mySharedPreferences.getString("goods_name", "");
        store_name = mySharedPreferences.getString("store_name", "");
        washer_image = mySharedPreferences.getString("washer_image", "");
        store_address = mySharedPreferences.getString("store_address", "");
        good_num = mySharedPreferences.getString("washer_count", "");
        // Only logged in this class; ScanWasherVerificationActivity reads the same "washer_order"
        // key itself when it confirms the order.
        washer_order_sn = sp_timeAndMoney.getString("washer_order", "");
        paid_time = sp_timeAndMoney.getString("paid_time", "");
        paid_mon = sp_timeAndMoney.getString("paid_money", "");


        Log.e("四个参数1111", store_name + "--" + store_address + "--" + goods_name + "--" + washer_image + "--" + "washer_count" + "--" + paid_time + "--" + paid_mon + washer_order_sn);
        Log.e("订单", washer_order_sn);

        //加载图片
        initImageLoader();

        // Must follow initImageLoader, since initview calls displayImage on imageLoader, which is
        // still null until initImageLoader assigns it.
        initview();
    }

    private void initview() {
        store_nametv = (TextView) findViewById(R.id.store_name);
        store_addresstv = (TextView) findViewById(R.id.store_address);
        goods_image = (ImageView) findViewById(R.id.goods_image);
        goodsName = (TextView) findViewById(R.id.goods_name);
        goodsNum = (TextView) findViewById(R.id.goods_num);
        paidTime = (TextView) findViewById(R.id.tv_getTime);
        paidMoney = (TextView) findViewById(R.id.price);
        btn_confirm = (Button) findViewById(R.id.btn_qrlq);
        btn_confirm.setOnClickListener(this);
        store_nametv.setText(store_name);
        store_addresstv.setText(store_address);
        goodsName.setText(goods_name);
        // Count and amount are wrapped in fixed text, e.g. good_num "2" shows "x2瓶" and paid_mon
        // "15" shows "￥15".
        goodsNum.setText("x" + good_num + "瓶");
        paidMoney.setText("￥" + paid_mon);
        paidTime.setText(paid_time);

        // washer_image is the stored image address string; it is an empty string if "washer_fluid"
        // never held that key.
        imageLoader.displayImage(washer_image, goods_image);

        goback = (LinearLayout) findViewById(R.id.goback);
        goback.setOnClickListener(this);
        xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
        xxxy.setOnClickListener(this);
        xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
        // Start hidden so the first tap on the more row, with flag false, makes the panel visible.
        xiaoxixx.setVisibility(View.GONE);
        xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
        xiaoxitiaozhuan.setOnClickListener(this);
        shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
        shouyetiaozhuan.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.linearlayout_cardmanage_more:
                if (flag == false) {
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
            case R.id.btn_qrlq:
                // Finishing after starting the verification screen removes this one from the back
                // stack, so back from verification does not return here.
                Intent intent = new Intent(this, ScanWasherVerificationActivity.class);
                startActivity(intent);
                finish();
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

    //跳转到首页
    public void huidaoshouye() {
        // Closes this screen, opens MainActivity and sends the custom
        // "android.intent.action.MY_BROADCAST" action with a "msg" extra to any receiver
        // registered for it.
        finish();
        Intent intent_toHomepage = new Intent(this,
                MainActivity.class);
        startActivity(intent_toHomepage);

        //发送广播
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds default display options (disc cache, EXACTLY_STRETCHED scaling, RGB_565 at two bytes
     * per pixel) with a weak-reference memory cache, and applies them to the shared ImageLoader
     * singleton.
     */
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
}
