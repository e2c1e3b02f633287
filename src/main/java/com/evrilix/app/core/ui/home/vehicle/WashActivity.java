/*
 * Shows one store's name from the intent extras and routes taps to a phone call, a scan screen, a
 * location screen, the home screen or back. onCreate keeps the store's coordinates, phone and name
 * in fields, and onClick forwards them unchanged only when the location entry is tapped.
 */
package com.evrilix.app.core.ui.home.vehicle;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.CaptureActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.util.PushData;

/**
 * 洗车门店
 *
 */
public class WashActivity extends BaseActivity implements View.OnClickListener {
    private TextView mendianmingcheng;
    private LinearLayout layout5;
    private LinearLayout layout6;
    private LinearLayout layout8;
    private LinearLayout layout2;
    private LinearLayout layout9;
    private LinearLayout xxxy;
    private LinearLayout xiaoxixx;

    private String store_name;
    private String store_lat;
    private String store_lng;
    private String store_tel;
    protected PushData pushData;

    /**
     * Whether the xiaoxixx panel is showing; each tap of the more button flips it.
     */
    boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wash);
        Intent intent = getIntent();
        // Kept in fields only so that onClick can forward them to the location screen.
        store_lat = intent.getStringExtra("store_lat");
        store_lng = intent.getStringExtra("store_lng");
        store_tel = intent.getStringExtra("store_tel");
        store_name = intent.getStringExtra("store_name");
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        layout2.setOnClickListener(this);
        layout5 = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_cardbuy);
        layout5.setOnClickListener(this);
        layout8 = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_cardactive);
        layout8.setOnClickListener(this);
        layout9 = (LinearLayout) findViewById(R.id.layout9);
        layout9.setOnClickListener(this);
        layout6 = (LinearLayout) findViewById(R.id.linearlayout_aboutus_back);
        layout6.setOnClickListener(this);
        mendianmingcheng = (TextView) findViewById(R.id.mendianmingcheng);

        mendianmingcheng.setText(store_name);

        xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
        xxxy.setOnClickListener(this);

        xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
        xiaoxixx.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearlayout_aboutus_back:
                // ACTION_CALL places the call directly instead of opening the dialer, which
                // requires the CALL_PHONE permission.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:400-000-0000"));
                startActivity(intent);
                break;
            case R.id.linearlayout_cardmanage_more:
                // Toggles the panel, starting hidden as set in onCreate.
                if (flag == false) {
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flag = true;
                } else {
                    xiaoxixx.setVisibility(View.GONE);
                    flag = false;
                }
                break;
            case R.id.linearlayout_cardmanage_cardbuy:
                startActivity(new Intent(this, CaptureActivity.class));
                break;
            case R.id.linearlayout_cardmanage_cardactive:
                Intent intent1 = new Intent();
                // The target is named by package and class strings rather than a class literal.
                // Four store extras are forwarded, and finish() runs so that back does not return
                // here.
                intent1.setClassName("com.evrilix.app", "com.evrilix.app.core.widget.LocationActivity");
                intent1.putExtra("store_lat", store_lat);
                intent1.putExtra("store_lng", store_lng);
                intent1.putExtra("store_name", store_name);
                intent1.putExtra("store_tel", store_tel);
                startActivity(intent1);
                finish();
                break;
            case R.id.layout9:
                huidaoshouye();
                break;
            case R.id.layout2:
                finish();
                break;
            default:
                break;
        }
    }

    public void huidaoshouye() {
        // Finishes this screen, opens MainActivity and sends a broadcast with the custom action
        // and a fixed msg extra, as VehicleActivity does.
        this.finish();
        Intent intent_toHomepage = new Intent(this, MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);
    }

}
