/*
 * Shows the comments on one goods item in a store and lets the user switch between five comment
 * filters. init, called from onCreate, binds the views, reads goods_id and store_id from the
 * launching Intent, then sends the first request through shuju. Each filter tap in onClick sends
 * the same COMMENT_LIST request with a different type code through one of the shuju methods. Every
 * reply arrives in OnMessageResponse, which updates the count labels, rebuilds data from
 * comment_list and sets a new CommentAdapter on the list. store_id and goods_id must be set before
 * any request is sent, because every request copies them into its parameters.
 */
package com.evrilix.app.core.ui.store;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.CommentAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.Comment;
import com.evrilix.app.core.bean.ImageBean;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.ClickUtils;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the click listener for every bound view and as the BusinessResponse callback passed
 * to PushData, so one object handles both taps and server replies.
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {

    CommentAdapter adapter;
    private LinearLayout quanbuxx;
    private LinearLayout haoping;
    private LinearLayout zhongping;
    private LinearLayout chaping;
    private LinearLayout youtu;
    /**
     * Rows shown by the adapter. A filter tap replaces it with a new list, and each reply clears
     * and refills it, so it holds only the comments from the latest reply.
     */
    private List<Comment> data = new ArrayList<Comment>();
    private String goods_id;
    private ImageView imageView;
    private TextView quanbu;
    private ListView listView;
    private TextView positive;
    private TextView moderate;
    private TextView negative;
    private TextView scoreType;
    /**
     * 店铺ID
     */
    private String store_id;

    private LinearLayout xiaoxixx;
    /**
     * 返回按钮
     */
    private LinearLayout layout10;
    private LinearLayout xxxy;
    private LinearLayout xiaoxitiaozhuan;
    private LinearLayout shouyetiaozhuan;
    /**
     * Fetched again from PushData.getInstance before every request.
     */
    protected PushData pushData;
    /**
     * Tracks whether the xiaoxixx panel is shown. It starts false to match the GONE visibility set
     * in init, and onClick flips the flag and the visibility together.
     */
    boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment);
        //注册页面监听事件
        init();
    }

    /**
     * The views must be bound before shuju runs, because the reply handler writes to positive,
     * moderate, negative, scoreType, quanbu and listView. If the Intent lacks goods_id or
     * store_id, the field stays null, and JSONObject.put with a null value leaves that key out of
     * the request.
     */
    public void init() {
        //获取页面组件
        layout10 = (LinearLayout) findViewById(R.id.layout10);
        layout10.setOnClickListener(this);
        xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
        xxxy.setOnClickListener(this);
        xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
        // Hidden at start; the button at linearlayout_cardmanage_more shows and hides it.
        xiaoxixx.setVisibility(View.GONE);
        xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
        xiaoxitiaozhuan.setOnClickListener(this);
        shouyetiaozhuan = (LinearLayout) findViewById(R.id.shouyetiaozhuan);
        shouyetiaozhuan.setOnClickListener(this);
        quanbu = (TextView) findViewById(R.id.quanbu);
        positive = (TextView) findViewById(R.id.positive);
        moderate = (TextView) findViewById(R.id.moderate);
        negative = (TextView) findViewById(R.id.negative);
        scoreType = (TextView) findViewById(R.id.scoreType);
        quanbuxx = (LinearLayout) findViewById(R.id.quanbuxx);
        quanbuxx.setOnClickListener(this);
        haoping = (LinearLayout) findViewById(R.id.haoping);
        haoping.setOnClickListener(this);
        zhongping = (LinearLayout) findViewById(R.id.zhongping);
        zhongping.setOnClickListener(this);
        chaping = (LinearLayout) findViewById(R.id.chaping);
        chaping.setOnClickListener(this);
        youtu = (LinearLayout) findViewById(R.id.youtu);
        youtu.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.pinglun);
        Intent intent = getIntent();
        goods_id = intent.getStringExtra("goods_id");
        store_id = intent.getStringExtra("store_id");
        // Loads the unfiltered list, type 0, as soon as the screen opens.
        shuju();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linearlayout_cardmanage_more:
                // Shows the panel on the first tap and hides it on the next, alternating from then
                // on.
                if (flag == false) {
                    xiaoxixx.setVisibility(View.VISIBLE);
                    flag = true;
                } else {
                    xiaoxixx.setVisibility(View.GONE);
                    flag = false;
                }
                break;
            case R.id.layout10:
                finish();
                break;
            case R.id.quanbuxx:
                // The fast double-click guard stops a second request in the same burst, so one
                // tap sends the request only once.
                if (ClickUtils.isFastDoubleClick()) {
                    Log.i("执行了吗", "JJJJJJJJJJJJJJJ暴力点击");
                    break;
                } else {
                    // Start a new list before sending the request, so the reply for the new type
                    // replaces the old rows instead of adding to them.
                    data = new ArrayList<Comment>();

                    shuju();
                    break;
                }
            // The remaining filter buttons follow the same pattern: check the guard, start a new
            // list, then call the shuju method that sends their own type code.
            case R.id.chaping:
                if (ClickUtils.isFastDoubleClick()) {
                    Log.i("执行了吗", "JJJJJJJJJJJJJJJ暴力点击");
                    break;
                } else {
                    data = new ArrayList<Comment>();
                    shuju_chaping();
                    break;
                }

            case R.id.haoping:
                if (ClickUtils.isFastDoubleClick()) {
                    Log.i("执行了吗", "JJJJJJJJJJJJJJJ暴力点击");
                    break;
                } else {
                    data = new ArrayList<Comment>();
                    shuju_haoping();
                    break;
                }

            case R.id.youtu:
                if (ClickUtils.isFastDoubleClick()) {
                    Log.i("执行了吗", "JJJJJJJJJJJJJJJ暴力点击");
                    break;
                } else {
                    data = new ArrayList<Comment>();
                    shuju_youtu();
                    break;

                }
            case R.id.zhongping:
                if (ClickUtils.isFastDoubleClick()) {
                    Log.i("执行了吗", "JJJJJJJJJJJJJJJ暴力点击");
                    break;
                } else {
                    data = new ArrayList<Comment>();
                    shuju_zhongpin();
                    break;
                }

            case R.id.xiaoxitiaozhuan:
                Intent intent = new Intent(this,
                        Me_setting2Activity.class);
                this.startActivity(intent);
                break;
            case R.id.shouyetiaozhuan:
                // Leaves this screen for the home screen through huidaoshouye.
                huidaoshouye();
                break;
            default:
                break;
        }
    }

    /**
     * Builds the request for the full list with type 0 and pageNo 0. A JSON error while filling
     * the params is only printed, and the request is still sent with whatever keys were set. This
     * activity is passed as the callback, so the reply is handled in OnMessageResponse.
     */
    public void shuju() {
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();
        try {
            params.put("store_id", store_id);
            params.put("goods_id", goods_id);
            params.put("type", 0);
            params.put("pageNo", 0);
        } catch (Exception e) {

            e.printStackTrace();
        }
        pushData.httpClientPostSendWithToken(params,
                Constant.Server1.COMMENT_LIST,
                this);

    }

    /**
     * Same request as shuju but with type 1; sent from the haoping button.
     */
    public void shuju_haoping() {
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();
        try {
            params.put("store_id", store_id);
            params.put("goods_id", goods_id);
            params.put("type", 1);
            params.put("pageNo", 0);
        } catch (Exception e) {

            e.printStackTrace();
        }
        pushData.httpClientPostSendWithToken(params,
                Constant.Server1.COMMENT_LIST,
                this);

    }

    /**
     * Same request as shuju but with type 2; sent from the zhongping button.
     */
    public void shuju_zhongpin() {
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();
        try {
            params.put("store_id", store_id);
            params.put("goods_id", goods_id);
            params.put("type", 2);
            params.put("pageNo", 0);
        } catch (Exception e) {

            e.printStackTrace();
        }
        pushData.httpClientPostSendWithToken(params,
                Constant.Server1.COMMENT_LIST,
                this);

    }

    /**
     * Same request as shuju but with type 3; sent from the chaping button.
     */
    public void shuju_chaping() {
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();
        try {
            params.put("store_id", store_id);
            params.put("goods_id", goods_id);
            params.put("type", 3);
            params.put("pageNo", 0);
        } catch (Exception e) {

            e.printStackTrace();
        }
        pushData.httpClientPostSendWithToken(params,
                Constant.Server1.COMMENT_LIST,
                this);

    }

    /**
     * Sent from the youtu button with type 4 and pageNo 1; the other four methods send pageNo 0.
     */
    public void shuju_youtu() {
        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();
        try {
            params.put("store_id", store_id);
            params.put("goods_id", goods_id);
            params.put("type", 4);
            params.put("pageNo", 1);
        } catch (Exception e) {

            e.printStackTrace();
        }
        pushData.httpClientPostSendWithToken(params,
                Constant.Server1.COMMENT_LIST,
                this);

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        if (jo != null) {
            Log.e("评论jo", jo.toString());
            JSONArray jsonArray = jo.getJSONArray("comment_list");
            String positivex = jo.getString("positive");
            String moderatex = jo.getString("moderate");
            String negativex = jo.getString("negative");
            String amap = jo.getString("amap");
            // The four labels are set before the counts are parsed below, so they show the new
            // values even if parsing fails.
            positive.setText("(" + positivex + ")");
            moderate.setText("(" + moderatex + ")");
            negative.setText("(" + negativex + ")");
            scoreType.setText("(" + amap + ")");
            //评论总数四舍五入取整
            Double db = (Double.valueOf(positivex) + Double.valueOf(moderatex) + Double.valueOf(negativex));
            String ss = db.toString();
            // Passing the sum through BigDecimal with scale 0 and ROUND_HALF_UP turns 16.0 into
            // "16" rather than "16.0"; a sum of 2.5 would show 3. BigDecimal also parses the
            // exponent form that Double.toString produces for large sums.
            BigDecimal b = new BigDecimal(ss);
            String xv = b.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
            quanbu.setText("(" + xv + ")");
            // Each response replaces the contents of data with its own rows.
            data.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String name = jsonObject.getString("name");
                String organ = jsonObject.getString("organ");
                String datetime = jsonObject.getString("datetime");
                //后台返回的数据content没有值会报空，搞成判断
                String content = "";
                // If this fails, content keeps the empty string, so the row is still added.
                try {
                    content = jsonObject.getString("content");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String goods_id = jsonObject.getString("goods_id");
                String goods_name = jsonObject.getString("goods_name");
                String avater = jsonObject.getString("avater");
                // Each comment must carry a commentpic_list array, even an empty one. Each string
                // in it becomes one ImageBean URL, in the same order.
                JSONArray picarray = jsonObject.getJSONArray("commentpic_list");

                Comment map = new Comment();
                map.setName(name);
                map.setOrgan(organ);
                map.setDatetime(datetime);
                map.setContent(content);
                map.setGoods_id(goods_id);
                map.setGoods_name(goods_name);
                map.setAvater(avater);
                ArrayList<ImageBean> commentpic_list = new ArrayList<>();
                for (int j = 0; j < picarray.length(); j++) {
                    ImageBean one = new ImageBean();
                    one.setImageUrl(picarray.getString(j));
                    commentpic_list.add(one);
                }
                map.setCommentpic_list(commentpic_list);
                data.add(map);

            }
            // A new adapter is built over data for every reply, so the list view always shows the
            // rows just parsed.
            adapter = new CommentAdapter(this, data);
            listView.setAdapter(adapter);
        } else
            Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
    }

    /**
     * Closes this screen, opens MainActivity, then sends a broadcast with action
     * android.intent.action.MY_BROADCAST and a msg extra. finish only marks the activity to close,
     * so the calls after it still run.
     */
    public void huidaoshouye() {
        finish();
        Intent intent_toHomepage = new Intent(this, MainActivity.class);
        this.startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);
    }
}
