/*
 * Shows a message-type list and the shared shortcut rows. The ListView is bound to an adapter
 * built over the data list, which starts empty, and a toast appears on every creation. The xxxy
 * row toggles the xiaoxixx panel, while shouyesx and huiyuanzhongxin close the page, reopen
 * MainActivity and broadcast.
 */
package com.evrilix.app.pages.user.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.adapters.MessageTypeListAdapter;
import com.evrilix.app.beans.MessageType;
import com.evrilix.app.pages.common.BaseActivity;

import java.util.ArrayList;

/**
 * 消息推送页面
 *
 */
public class Me_setting2Activity extends BaseActivity implements View.OnClickListener {
    private ListView  message_type_list;
    ArrayList<MessageType> data = new ArrayList<MessageType>();
    /**
     * The adapter is created during field initialization, before onCreate runs, and is given the
     * data list declared just above.
     */
    MessageTypeListAdapter adapter = new MessageTypeListAdapter(Me_setting2Activity.this, data);
    private LinearLayout xiaoxixx,xiaoxidzf,shouyesx,huiyuanzhongxin,xxxy;
    private LinearLayout layout6;
    /**
     * flag mirrors the visibility of xiaoxixx, which onCreate sets to GONE.
     */
    boolean  flag = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_setting2);
        layout6=(LinearLayout)findViewById(R.id.layout6);
        layout6.setOnClickListener(this);
        message_type_list=(ListView) findViewById(R.id.message_type_list);
        message_type_list.setAdapter(adapter);
        Toast.makeText(this, "暂无数据", Toast.LENGTH_SHORT).show();
        xxxy=(LinearLayout)findViewById(R.id.xxxy);
        xxxy.setOnClickListener(this);
        xiaoxixx=(LinearLayout)findViewById(R.id.xiaoxixx);
        xiaoxixx.setVisibility(View.GONE);
        xiaoxidzf=(LinearLayout)findViewById(R.id.xiaoxidzf);
        // xiaoxidzf is hidden and gets no click listener here; in the other setting pages that row
        // opens this activity.
        xiaoxidzf.setVisibility(View.GONE);
        shouyesx=(LinearLayout)findViewById(R.id.shouyesx);
        shouyesx.setOnClickListener(this);
        huiyuanzhongxin=(LinearLayout)findViewById(R.id.huiyuanzhongxin);
        huiyuanzhongxin.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.xxxy:
                if(!flag){
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flag = true;
                }else{
                    xiaoxixx.setVisibility(View.GONE);
                    flag = false;
                }
                break;
            case R.id.layout6:
                finish();
                break;
            case R.id.shouyesx://首页刷新
                huidaoshouye();
                break;
            case R.id.huiyuanzhongxin://会员中心刷新
                huiyuanzhongxin();
                break;
        }
    }
    /**
     * Differs from huidaoshouye only by the index extra of 3 on the broadcast.
     */
    public void huiyuanzhongxin() {
        finish();
        //跳转到主界面的会员中心
        Intent intent_toHomepage = new Intent(this,
                MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        intent.putExtra("index", 3);
        sendBroadcast(intent);
    }
    public void huidaoshouye() {
        finish();
        Intent intent_toHomepage = new Intent(this,
                MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);
    }
}
