/*
 * Shows the result of a scan payment using values from the static map
 * Me_order_scanActivity.scan_map, which has to be filled before this activity starts. onCreate
 * sets up the image loader, wires the four buttons and writes the store name, goods name, amount
 * and image from that map. The comment button passes the same map values to PingLunActivity. Back
 * and home close this screen, open MainActivity and send the custom broadcast, and my-order opens
 * the order list.
 */
package com.evrilix.app.core.ui.user.order;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.home.PingLunActivity;
import com.lidroid.xutils.BusinessResponse;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 扫码支付成功之后显示支付信息
 */
public class Scan_verificationActivity extends BaseActivity implements View.OnClickListener,
		BusinessResponse {

    private LinearLayout goback;
    private LinearLayout comment;
    private LinearLayout myOrder;
    private LinearLayout homepage;
    /**
     * Filled only once in onCreate from scan_map; nothing refreshes them later.
     */
    private TextView store_name,goods_name,price;
    private ImageView goods_image;
    //ImageLoader
    private ImageLoader imageLoader;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_verification);

        // Has to come before displayImage below, which uses the imageLoader field set here.
        initImageLoader();

        goback = (LinearLayout)findViewById(R.id.goback);
        goback.setOnClickListener(this);
        comment = (LinearLayout)findViewById(R.id.comment);
        comment.setOnClickListener(this);
        myOrder = (LinearLayout)findViewById(R.id.myOrder);
        myOrder.setOnClickListener(this);
        homepage = (LinearLayout)findViewById(R.id.homepage);
        homepage.setOnClickListener(this);

        store_name = (TextView)findViewById(R.id.store_name);
        goods_name = (TextView)findViewById(R.id.goods_name);
        price = (TextView)findViewById(R.id.price);
        goods_image = (ImageView)findViewById(R.id.goods_image);

        //显示订单信息
        store_name.setText(Me_order_scanActivity.scan_map.get("store_name"));
        goods_name.setText(Me_order_scanActivity.scan_map.get("goods_name"));
        // The amount gets a currency prefix, e.g. payment_amount "20" shows "￥20".
        price.setText("￥" + Me_order_scanActivity.scan_map.get("payment_amount"));
        imageLoader.displayImage(Me_order_scanActivity.scan_map.get("store_image"), goods_image);

	}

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
     * Left empty; this screen sends no requests.
     */
    @Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		
	}

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Back goes to the home screen instead of the previous one: finish, start
            // MainActivity, then send the broadcast with a "msg" extra.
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

            case R.id.comment:
                //支付成功之后可评论
                Intent intent_comment = new Intent(this, PingLunActivity.class);
                // store_id and goods_id are sent as empty strings; the rest comes from scan_map,
                // with store_image used as goods_pic and order_sn as order_id.
                intent_comment.putExtra("store_id","");
                intent_comment.putExtra("goods_id","");
                intent_comment.putExtra("store_name",Me_order_scanActivity.scan_map.get("store_name"));
                intent_comment.putExtra("goods_name",Me_order_scanActivity.scan_map.get("goods_name"));
                intent_comment.putExtra("goods_pic",Me_order_scanActivity.scan_map.get("store_image"));
                intent_comment.putExtra("order_id",Me_order_scanActivity.scan_map.get("order_sn"));
                intent_comment.putExtra("price",Me_order_scanActivity.scan_map.get("payment_amount"));
                // This screen stays open, so leaving the comment screen returns here.
                startActivity(intent_comment);
                break;
            case R.id.myOrder:
                finish();

                Intent intent_toOrder = new Intent(this,
                        Me_orderformActivity.class);
                // Same "staus" value "0" extra that ScanWasherVerificationActivity sends to the
                // order list.
                intent_toOrder.putExtra("staus","0");
                startActivity(intent_toOrder);
                break;
            case R.id.homepage:
                // Does the same as back: closes this screen, opens MainActivity and sends the
                // broadcast.
                finish();

                Intent intent_toHomepage1 = new Intent(this,
                        MainActivity.class);
                startActivity(intent_toHomepage1);

                //发送广播
                Intent intent1 = new Intent("android.intent.action.MY_BROADCAST");
                intent1.putExtra("msg", "hello receiver.");
                sendBroadcast(intent1);
                break;
            default:
                break;
        }
    }
}
