/*
 * Shows the user's comments with five filter tabs. Each filter posts to the COMMENTS endpoint
 * through the PushData singleton, and the list is rebuilt from the reply. init binds the views and
 * sends a first request with empty params. onClick clears the shared data list and resends with a
 * type code from 0 to 4. OnMessageResponse is the callback for every request: it fills the five
 * count labels, refills data and installs a new CommentAdapter. Toolbar items toggle the xiaoxixx
 * panel through flag, open settings, or finish and return to MainActivity with a broadcast.
 */
package com.evrilix.app.core.ui.user.comment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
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
import com.evrilix.app.core.widget.DynamicListView;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Me_commentActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {
    private LinearLayout layout10;
    private DynamicListView listView;
    private LinearLayout xxxy, xiaoxixx, xiaoxidzf, shouyesx, huiyuanzhongxin;
    /**
     * Backing list handed to each CommentAdapter. onClick clears it before a request and
     * OnMessageResponse clears it again before refilling, so after a reply it holds only that
     * reply's rows.
     */
    private List<Comment> data = new ArrayList<Comment>();
    TextView mTotal, mModerate, mPositive, mNegative, mAmap;
    /**
     * Stays null until the first COMMENTS reply arrives, which is why every filter handler checks
     * it before notifying.
     */
    CommentAdapter adapter;
    protected PushData pushData;
    /**
     * Records whether the xiaoxixx panel is visible. It starts false to match init hiding the
     * panel, and each click on linearlayout_cardmanage_more flips both together.
     */
    boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.me_comment);
        init();

    }

    /**
     * Must run after setContentView, since every lookup reads the me_comment layout.
     * OnMessageResponse writes to the count labels and listView, so those fields must be assigned
     * by the time a reply is delivered.
     */
    public void init() {
        layout10 = (LinearLayout) findViewById(R.id.layout10);
        layout10.setOnClickListener(this);

        xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
        xxxy.setOnClickListener(this);

        xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
        // Hidden at start; flag's initial false reflects this state.
        xiaoxixx.setVisibility(View.GONE);
        xiaoxidzf = (LinearLayout) findViewById(R.id.xiaoxidzf);
        xiaoxidzf.setOnClickListener(this);

        shouyesx = (LinearLayout) findViewById(R.id.shouyesx);
        shouyesx.setOnClickListener(this);

        huiyuanzhongxin = (LinearLayout) findViewById(R.id.huiyuanzhongxin);
        huiyuanzhongxin.setOnClickListener(this);

        pushData = PushData.getInstance();
        JSONObject params = new JSONObject();

        // Empty params carry no type or pageNo, and the reply supplies both the counts and the
        // initial list.
        pushData.httpClientPostSendWithToken(params, Constant.Server1.COMMENTS, this);

        mTotal = (TextView) findViewById(R.id.total);
        mModerate = (TextView) findViewById(R.id.moderate);
        mPositive = (TextView) findViewById(R.id.positive);
        mNegative = (TextView) findViewById(R.id.negative);
        mAmap = (TextView) findViewById(R.id.amap);

        // Each filter has two click targets, the count label and a neighbouring text view, and
        // both reach the same case in onClick.
        mTotal.setOnClickListener(this);
        findViewById(R.id.textView7).setOnClickListener(this);
        mModerate.setOnClickListener(this);
        findViewById(R.id.textview22).setOnClickListener(this);
        mPositive.setOnClickListener(this);
        findViewById(R.id.textView10).setOnClickListener(this);
        mNegative.setOnClickListener(this);
        findViewById(R.id.textView12).setOnClickListener(this);
        mAmap.setOnClickListener(this);
        findViewById(R.id.textView11).setOnClickListener(this);

        // listView gets an adapter only in OnMessageResponse, so it shows nothing until the first
        // reply.
        listView = (DynamicListView) findViewById(R.id.list10);

    }

    @Override
    public void onClick(View v) {
        // A new params object is built for each click, and only the filter cases fill it.
        JSONObject params = new JSONObject();
        try {
            switch (v.getId()) {
                case R.id.layout10:// 返回上一页
                    // A fast repeat click returns without finishing; ClickUtils decides what
                    // counts as fast.
                    if (ClickUtils.isFastDoubleClick()) {
                        // 双击事件
                        Log.i("执行了吗", "JJJJJJJJJJJJJJJ暴力点击");
                        return;
                    } else {
                        // 单击事件
                        finish();
                    }

                    break;
                case R.id.linearlayout_cardmanage_more:
                    // Each click flips the panel between visible and gone and keeps flag in step.
                    // For example, the first click shows the panel and sets flag to true.
                    if (!flag) {
                        xiaoxixx.setVisibility(View.VISIBLE);
                        flag = true;
                    } else {
                        xiaoxixx.setVisibility(View.GONE);
                        flag = false;
                    }
                    break;
                case R.id.huiyuanzhongxin:
                    huiyuanzhongxin();
                    break;
                case R.id.xiaoxidzf:
                    if (ClickUtils.isFastDoubleClick()) {
                        // 双击事件
                        Log.i("执行了吗", "JJJJJJJJJJJJJJJ暴力点击");
                        return;
                    } else {
                        // 单击事件
                        startActivity(new Intent(Me_commentActivity.this, Me_setting2Activity.class));
                    }
                    break;
                case R.id.shouyesx:
                    huidaoshouye();
                    break;
                case R.id.textView7:
                case R.id.total:
                    // The five filter cases share one pattern. A fast repeat click returns before
                    // any request is sent. Otherwise the list is cleared, the adapter is notified
                    // and a type code is put into params.
                    if (ClickUtils.isFastDoubleClick()) {
                        // 双击事件
                        Log.i("执行了吗", "JJJJJJJJJJJJJJJ暴力点击");
                        return;
                    } else {
                        // 单击事件
                        data.clear();
                        // Every filter notifies the adapter after clearing, so the list never
                        // sees a count that differs from the cleared data.
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // Total sends type 0 with no pageNo, while the other four filters also
                        // send pageNo 1.
                        params.put("type", 0);
                    }
                    // Reached only on the non-fast path, because the fast path has already
                    // returned.
                    pushData.httpClientPostSendWithToken(params, Constant.Server1.COMMENTS, this);
                    break;
                case R.id.textView12:
                case R.id.negative:
                    if (ClickUtils.isFastDoubleClick()) {
                        // 双击事件
                        Log.i("执行了吗", "JJJJJJJJJJJJJJJ暴力点击");
                        return;
                    } else {
                        // 单击事件
                        data.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // Negative and textView12 map to type 3.
                        params.put("type", 3);
                        params.put("pageNo", 1);
                    }
                    pushData.httpClientPostSendWithToken(params, Constant.Server1.COMMENTS, this);
                    break;
                case R.id.textView10:
                case R.id.positive:
                    if (ClickUtils.isFastDoubleClick()) {
                        // 双击事件
                        Log.i("执行了吗", "JJJJJJJJJJJJJJJ暴力点击");
                        return;
                    } else {
                        // 单击事件
                        data.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // Positive and textView10 map to type 1.
                        params.put("type", 1);
                        params.put("pageNo", 1);
                    }
                    pushData.httpClientPostSendWithToken(params, Constant.Server1.COMMENTS, this);
                    break;
                case R.id.textView11:
                case R.id.amap:
                    if (ClickUtils.isFastDoubleClick()) {
                        // 双击事件
                        Log.i("执行了吗", "JJJJJJJJJJJJJJJ暴力点击");
                        return;
                    } else {
                        // 单击事件
                        data.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // Amap and textView11 map to type 4.
                        params.put("type", 4);
                        params.put("pageNo", 1);
                    }
                    pushData.httpClientPostSendWithToken(params, Constant.Server1.COMMENTS, this);
                    break;
                case R.id.textview22:
                case R.id.moderate:
                    if (ClickUtils.isFastDoubleClick()) {
                        // 双击事件
                        Log.i("执行了吗", "JJJJJJJJJJJJJJJ暴力点击");
                        return;
                    } else {
                        // 单击事件
                        data.clear();
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        // Moderate and textview22 map to type 2.
                        params.put("type", 2);
                        params.put("pageNo", 1);
                    }
                    pushData.httpClientPostSendWithToken(params, Constant.Server1.COMMENTS, this);
                    break;
                default:

                    break;
            }
        } catch (JSONException e) {
            // Caught here because JSONObject.put declares the exception. If put throws, the
            // request for that click is not sent.
            e.printStackTrace();
        }

    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        String total, moderate, negative, positive;
        String name, organ, datetime, content, goods_id, goods_name, avater;
        // A null jo gets a toast and returns, which leaves the counts and list as they were.
        if (jo == null) {
            Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
            return;
        }

        Log.e("jo我的评论的返回信息", jo.toString());

        // Only COMMENTS replies are handled; any other url is ignored.
        if (url.equals(Constant.Server1.COMMENTS)) {
            // getString throws JSONException when a key is absent, and this method rethrows it.
            // Every reply therefore needs all five count keys before any label changes.
            positive = jo.getString("positive");
            total = jo.getString("total");
            negative = jo.getString("negative");
            moderate = jo.getString("moderate");
            String amap = jo.getString("amap");

            // Counts are shown in parentheses; for example, a total of 12 becomes (12).
            mPositive.setText("(" + positive + ")");
            mTotal.setText("(" + total + ")");
            mNegative.setText("(" + negative + ")");
            mModerate.setText("(" + moderate + ")");
            mAmap.setText("(" + amap + ")");

            JSONArray jsonArray = jo.getJSONArray("comment_list");
            // The list is cleared again here because the first load from init arrives with no
            // click having cleared it.
            data.clear();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                name = jsonObject.getString("name");
                organ = jsonObject.getString("organ");
                datetime = jsonObject.getString("datetime");
                content = jsonObject.getString("content");
                goods_id = jsonObject.getString("goods_id");
                goods_name = jsonObject.getString("goods_name");
                avater = jsonObject.getString("avater");
                // Each picture entry is a plain string wrapped in an ImageBean. An empty array
                // gives an empty list rather than null.
                JSONArray picarray = jsonObject.getJSONArray("commentpic_list");
                Comment map = new Comment();
                map.setName(name);
                map.setOrgan(organ);
                map.setDatetime(datetime);
                map.setContent(content);
                map.setGoods_id(goods_id);
                map.setGoods_name(goods_name);
                map.setAvater(avater);
                ArrayList<ImageBean> commentpic_list = new ArrayList<ImageBean>();
                for (int j = 0; j < picarray.length(); j++) {
                    ImageBean one = new ImageBean();
                    one.setImageUrl(picarray.getString(j));
                    commentpic_list.add(one);
                }
                map.setCommentpic_list(commentpic_list);
                data.add(map);
            }
            // A new adapter replaces the previous one on every reply. Storing it in the field lets
            // later filter clicks notify it.
            adapter = new CommentAdapter(this, data);
            listView.setAdapter(adapter);
        }
    }

    /**
     * Finishes, starts MainActivity and sends the MY_BROADCAST action with msg and an index extra
     * of 3.
     */
    public void huiyuanzhongxin() {
        finish();
        Intent intent_toHomepage = new Intent(this, MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        intent.putExtra("index", 3);
        sendBroadcast(intent);
    }


    /**
     * Same as huiyuanzhongxin, except the broadcast carries no index extra.
     */
    public void huidaoshouye() {
        finish();
        Intent intent_toHomepage = new Intent(this, MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);// 发送广播
    }


}
