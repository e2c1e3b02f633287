/*
 * Shows a confirmation screen after an order, with store name, address, goods name, goods picture
 * and time taken from the launching intent. onCreate sets up the image loader, then initview finds
 * the views and reads the extras into fields, then doback copies those fields onto the views.
 * doback needs both earlier steps, so the order must stay. For wash orders flagged in PushData,
 * the time row is hidden and a price is shown instead. onClick handles the more-bubble toggle,
 * back, the order list, store navigation, a settings screen and two routes back to MainActivity.
 */
package com.evrilix.app.core.ui.store;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.application.App;
import com.evrilix.app.core.bean.StoreModel;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.order.Me_orderformActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class ShoppingOverActivity extends BaseActivity implements View.OnClickListener {
    private ImageView goback, logo;
    private TextView store_name_tv, store_address_tv, navigation_tv, order_tv,
            homepage_tv, name, time_tv, price;
    private String store_name, store_address, goods_pic, goods_name, time;
    private ImageLoader imageLoader;
    private LinearLayout xiaoxixx, xiaoxitiaozhuan, shouyetiaozhuan, layout_time;
    private LinearLayout cardManageMoreLayout;
    /**
     * Set after the views are filled; only the navigation tap reads it.
     */
    private App app;

    /**
     * Tracks whether xiaoxixx is visible; it starts false to match the GONE set in initview.
     */
    boolean flag = false;
    StoreModel storeModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shoppingover);
        initImageLoader();
        initview();
        doback();
        app = (App) getApplication();
    }

    private void initImageLoader() {
        // Images are cached on disc, stretched to the exact view size and decoded as RGB_565,
        // which takes two bytes per pixel and has no alpha.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc()
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                ShoppingOverActivity.this)
                .defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache());
        ImageLoaderConfiguration config = builder.build();
        // ImageLoader is a process-wide singleton, and doback calls displayImage on it, so it has
        // to be set up first.
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    private void initview() {
        goback = (ImageView) findViewById(R.id.goback);
        goback.setOnClickListener(this);
        store_name_tv = (TextView) findViewById(R.id.store_name);
        store_address_tv = (TextView) findViewById(R.id.store_address);
        navigation_tv = (TextView) findViewById(R.id.navigation);
        navigation_tv.setOnClickListener(this);
        time_tv = (TextView) findViewById(R.id.time);
        order_tv = (TextView) findViewById(R.id.order);
        order_tv.setOnClickListener(this);
        homepage_tv = (TextView) findViewById(R.id.homepage);
        homepage_tv.setOnClickListener(this);
        name = (TextView) findViewById(R.id.name);
        logo = (ImageView) findViewById(R.id.logo);
        // 气泡更多
        cardManageMoreLayout = (LinearLayout) this.findViewById(R.id.linearlayout_cardmanage_more);
        cardManageMoreLayout.setOnClickListener(this);

        // 消息子类第一个跳转
        xiaoxixx = (LinearLayout) this.findViewById(R.id.xiaoxixx);
        xiaoxixx.setVisibility(View.GONE);
        // 消息子类第二个跳转
        xiaoxitiaozhuan = (LinearLayout) this.findViewById(R.id.xiaoxitiaozhuan);
        xiaoxitiaozhuan.setOnClickListener(this);
        // 首页子类跳转
        shouyetiaozhuan = (LinearLayout) this.findViewById(R.id.shouyetiaozhuan);
        shouyetiaozhuan.setOnClickListener(this);
        // 初始化控件对象
        layout_time = (LinearLayout) this.findViewById(R.id.layout_time);
        price = (TextView) this.findViewById(R.id.price);
        // 洗车订单：隐藏时间，显示价格
        if (PushData.getInstance().isWash()) {
            layout_time.setVisibility(View.GONE);
            price.setText("￥" + PushData.getInstance().getWashCarPrice());
            PushData.getInstance().setWashCarPrice("");
        }
        // Missing extras come back as null, and the matching text views end up empty.
        Intent intent = this.getIntent();
        store_name = intent.getStringExtra("store_name");
        store_address = intent.getStringExtra("store_address");
        goods_pic = intent.getStringExtra("goods_pic");
        goods_name = intent.getStringExtra("goods_name");
        time = intent.getStringExtra("time");
    }

    private void doback() {
        store_name_tv.setText(store_name);
        store_address_tv.setText(store_address);
        name.setText(goods_name);
        // goods_pic is used as the image URI, and the loader fills logo from it.
        imageLoader.displayImage(goods_pic, logo);
        time_tv.setText(time);
    }

    @Override
    public void onClick(View v) {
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
            case R.id.homepage:
                huidaoshouye();
                break;
            case R.id.navigation:
                // Opens LocationActivity by explicit package and class name. The coordinates come
                // from ShoppingSubmitActivity's static store_static and the phone number from
                // app.store, which is then blanked so it is handed over only once. This screen
                // closes afterwards.
                Intent result = new Intent();
                result.setClassName("com.evrilix.app", "com.evrilix.app.core.widget.LocationActivity");
                result.putExtra("store_lat", ShoppingSubmitActivity.store_static.getStore_lat());
                result.putExtra("store_lng", ShoppingSubmitActivity.store_static.getStore_lng());
                result.putExtra("store_tel", app.store.getStoreTel());
                app.store.setStoreTel("");
                result.putExtra("store_name", store_name);
                startActivity(result);
                finish();
                break;
            case R.id.order:
                finish();
                Intent intent_toOrder = new Intent(
                        ShoppingOverActivity.this,
                        Me_orderformActivity.class);
                // The order list receives the string "0" under the extra key staus.
                intent_toOrder.putExtra("staus", "0");
                startActivity(intent_toOrder);
                break;
            case R.id.xiaoxitiaozhuan:
                startActivity(new Intent(ShoppingOverActivity.this, Me_setting2Activity.class));
                break;
            // Both homepage and shouyetiaozhuan lead to huidaoshouye.
            case R.id.shouyetiaozhuan:
                huidaoshouye();
                break;
            default:
                break;
        }
    }

    /**
     * 返回首页
     */
    public void huidaoshouye() {
        // Closes this screen, reopens MainActivity and sends the custom broadcast without an index
        // extra.
        finish();
        Intent intent_toHomepage = new Intent(ShoppingOverActivity.this, MainActivity.class);
        startActivity(intent_toHomepage);
        // 发送广播切换界面
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);
    }

}
