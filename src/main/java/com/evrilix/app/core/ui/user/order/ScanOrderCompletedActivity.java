/*
 * Shows the details of a finished scan order: onCreate reads the store name, store address, goods
 * name and image URL from the "storeInfo" preferences, and initview puts them into the views. The
 * store logo is loaded through the shared Universal Image Loader singleton, so initImageLoader
 * must run before initview. Taps either toggle a hidden panel, close the screen, open the settings
 * screen, open the order list, or go back to the home screen with a broadcast. onStop clears the
 * four stored values once the screen is finishing.
 */
package com.evrilix.app.core.ui.user.order;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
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

/**
 * 扫二维码订单完成界面
 *
 */
public class ScanOrderCompletedActivity extends BaseActivity implements
        View.OnClickListener {
    private LinearLayout goback;
    private LinearLayout shouyetiaozhuan;
    private LinearLayout xiaoxitiaozhuan;
    private LinearLayout xiaoxixx;
    private LinearLayout xxxy;

    private TextView store_nametv;
    private TextView store_addresstv;
    private ImageView logo;
    private TextView name;
    private String store_name;
    private String store_address;
    private String goods_name;
    private String store_image;
    /**
     * True while the xiaoxixx panel is visible. It starts false to match initview hiding the
     * panel, and onClick flips the flag and the visibility together.
     */
    boolean flag = false;
    private TextView order, homepage;
    private ImageLoader imageLoader;
    private SharedPreferences mySharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scanordercompleted);
        // The four keys in "storeInfo" are read once here. onStop blanks them once the screen
        // finishes, so a screen recreated on rotation still reads them.
        mySharedPreferences = getSharedPreferences("storeInfo",
                Activity.MODE_PRIVATE);
        goods_name = mySharedPreferences.getString("goods_name", "");
        store_name = mySharedPreferences.getString("store_name", "");
        store_image = mySharedPreferences.getString("store_image", "");
        store_address = mySharedPreferences.getString("store_address", "");
        Log.e("四个参数1111", store_name + "--" + store_address + "--"
                + goods_name + "--" + store_image);
        // initview calls imageLoader.displayImage, so swapping these two calls would leave
        // imageLoader null when initview uses it.
        initImageLoader();
        initview();

    }

    private void initview() {
        store_nametv = (TextView) findViewById(R.id.store_name);
        store_addresstv = (TextView) findViewById(R.id.store_address);
        logo = (ImageView) findViewById(R.id.logo);
        name = (TextView) findViewById(R.id.name);

        store_nametv.setText(store_name);
        store_addresstv.setText(store_address);
        name.setText(goods_name);
        // The logo is loaded asynchronously with the default options that initImageLoader sets on
        // the singleton.
        imageLoader.displayImage(store_image, logo);
        goback = (LinearLayout) findViewById(R.id.goback);
        goback.setOnClickListener(this);
        xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
        xxxy.setOnClickListener(this);
        xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
        // The panel starts hidden so that it agrees with flag being false.
        xiaoxixx.setVisibility(View.GONE);
        xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
        xiaoxitiaozhuan.setOnClickListener(this);
        shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
        shouyetiaozhuan.setOnClickListener(this);
        order = (TextView) findViewById(R.id.order);
        order.setOnClickListener(this);
        homepage = (TextView) findViewById(R.id.homepage);
        homepage.setOnClickListener(this);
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
                intent = new Intent(ScanOrderCompletedActivity.this,
                        Me_setting2Activity.class);
                startActivity(intent);
                break;
            // finish is called before the new screen starts, but startActivity still runs.
            // isFinishing is then true, so onStop clears the store info.
            case R.id.order:
                finish();
                Intent intent_toOrder = new Intent(ScanOrderCompletedActivity.this, Me_orderformActivity.class);
                // The receiving screen reads this extra under the key spelled "staus"; "0" is
                // passed as a string, not an int.
                intent_toOrder.putExtra("staus", "0");
                startActivity(intent_toOrder);
                break;
            case R.id.homepage:
                huidaoshouye();
                break;
        }
    }
    /**
     * The shouyetiaozhuan and homepage taps both land here. It finishes this screen, opens
     * MainActivity, then sends an implicit broadcast with action
     * "android.intent.action.MY_BROADCAST" and a "msg" extra for any registered receiver.
     */
    public void huidaoshouye() {
        finish();
        Intent intent_toHomepage = new Intent(this, MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);
    }

    /**
     * Blanks the store info when the finishing screen stops. commit writes synchronously, so the
     * keys are already empty when super.onStop runs.
     */
    @Override
    public void onStop() {
        // Every navigation path in onClick except the settings screen calls finish, so each of
        // those paths clears the keys; opening settings leaves them in place.
        if (isFinishing()) {
            mySharedPreferences = getSharedPreferences("storeInfo",
                    Activity.MODE_PRIVATE);
            SharedPreferences.Editor editor = mySharedPreferences.edit();
            editor.putString("goods_name", "");
            editor.putString("store_name", "");
            editor.putString("store_image", "");
            editor.putString("store_address", "");
            editor.commit();
        }
        super.onStop();
    }

    /**
     * 初始化图片加载数据
     */
    private void initImageLoader() {
        // Images are cached on disk, stretched to the exact view size and decoded as RGB_565,
        // which takes 2 bytes per pixel instead of 4 for ARGB_8888.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc() // 加载图片时会在磁盘中加载缓存
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565).build();

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
                ScanOrderCompletedActivity.this).defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache());

        ImageLoaderConfiguration config = builder.build();

        // getInstance returns one ImageLoader for the whole process; ScanWasherOrderActivity
        // configures the same instance.
        imageLoader = ImageLoader.getInstance();

        imageLoader.init(config);
    }
}
