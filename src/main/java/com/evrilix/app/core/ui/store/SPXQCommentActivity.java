/*
 * Shows the comments for one goods item at one store and lets the user filter them by rating.
 * onCreate reads the goods and store ids from the launching intent, then init wires the views and
 * posts the first COMMENT_LIST request with type 0. Each filter tap in onClick empties the list
 * and posts the same request with a different type. Replies arrive in OnMessageResponse, which
 * fills the count labels, rebuilds the shared data list and attaches a fresh CommentAdapter to the
 * list view. The home and member-centre buttons close this screen, reopen MainActivity and send a
 * broadcast.
 */
package com.evrilix.app.core.ui.store;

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
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.DynamicListView;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SPXQCommentActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {
    private LinearLayout layout10, shouyesx, huiyuanzhongxin;
    CommentAdapter adapter;
    /**
     * Count labels: mTotal shows a sum worked out on the device, while the other four show the
     * numbers the server sends.
     */
    TextView mTotal;
    TextView mPositive;
    TextView mNegative;

    TextView mModerate;
    TextView mAmap;
    /**
     * Both ids are set once in onCreate and go into every comment request; getStringExtra gives
     * null when the extra is absent.
     */
    String goodsId;
    String storeId;
    private DynamicListView listView;
    protected PushData pushData;

    /**
     * Shared by every adapter this screen creates; the click handler and each comment reply empty it.
     */
    private List<Comment> data = new ArrayList<Comment>();//数据源

    private LinearLayout cardManageMoreLayout, xiaoxixx, xiaoxidzf;
    /**
     * Tracks whether xiaoxixx is shown; it starts false to match the GONE set in init, and only
     * the more-bubble tap flips it.
     */
    boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spxqcomment);

        Intent intent = this.getIntent();
        // The ids must be read before init runs, because init puts them straight into the first
        // request.
        goodsId = intent.getStringExtra("goods_id");
        storeId = intent.getStringExtra("store_id");

        init();
    }

    public void init() {
        layout10 = (LinearLayout) this.findViewById(R.id.layout10);
        layout10.setOnClickListener(this);

        // 气泡更多
        cardManageMoreLayout = (LinearLayout) this.findViewById(R.id.linearlayout_cardmanage_more);
        cardManageMoreLayout.setOnClickListener(this);

        // 消息子类第一个跳转
        xiaoxixx = (LinearLayout) this.findViewById(R.id.xiaoxixx);
        xiaoxixx.setVisibility(View.GONE);
        // 电子发票跳转
        xiaoxidzf = (LinearLayout) this.findViewById(R.id.xiaoxidzf);
        xiaoxidzf.setOnClickListener(this);
        // 首页跳转
        shouyesx = (LinearLayout) this.findViewById(R.id.shouyesx);
        shouyesx.setOnClickListener(this);
        // 会员中心跳转
        huiyuanzhongxin = (LinearLayout) this.findViewById(R.id.huiyuanzhongxin);
        huiyuanzhongxin.setOnClickListener(this);

        // 联网
        pushData = PushData.getInstance();
        // The first load asks for type 0 and page 1, the same request a tap on the total label
        // sends.
        JSONObject obj = new JSONObject();
        try {
            obj.put("goods_id", goodsId);
            obj.put("store_id", storeId);
            obj.put("type", 0);
            obj.put("pageNo", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply comes back through OnMessageResponse with COMMENT_LIST as its url.
        pushData.httpClientPostSendWithToken(obj, Constant.Server1.COMMENT_LIST, this);
        mTotal = (TextView) this.findViewById(R.id.total);
        mModerate = (TextView) this.findViewById(R.id.moderate);
        mPositive = (TextView) this.findViewById(R.id.positive);
        mNegative = (TextView) this.findViewById(R.id.negative);
        mAmap = (TextView) this.findViewById(R.id.amap);
        // Each count label and the text view beside it go to the same case in onClick, so a tap on
        // either runs the same filter.
        mTotal.setOnClickListener(this);
        this.findViewById(R.id.textView7).setOnClickListener(this);
        mModerate.setOnClickListener(this);
        this.findViewById(R.id.textview22).setOnClickListener(this);
        mPositive.setOnClickListener(this);
        this.findViewById(R.id.textView10).setOnClickListener(this);
        mNegative.setOnClickListener(this);
        this.findViewById(R.id.textView12).setOnClickListener(this);
        mAmap.setOnClickListener(this);
        this.findViewById(R.id.textView11).setOnClickListener(this);
        listView = (DynamicListView) this.findViewById(R.id.list10);
    }

    @Override
    public void onClick(View v) {
        // Only the filter cases fill this object; if put throws, the JSONException is printed and
        // the send in that case is never reached.
        JSONObject obj = new JSONObject();
        try {
            // Filter cases map to request types as follows: total 0, positive 1, moderate 2,
            // negative 3, amap 4. Every one asks for page 1.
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
                case R.id.textView7:
                case R.id.total:
                    // Clearing the list and notifying the adapter empties the screen before the
                    // reply comes. The adapter stays null until the first reply has been handled,
                    // hence the check.
                    data.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    obj.put("goods_id", goodsId);
                    obj.put("store_id", storeId);
                    obj.put("type", 0);
                    obj.put("pageNo", 1);
                    pushData.httpClientPostSendWithToken(obj, Constant.Server1.COMMENT_LIST, this);
                    break;
                case R.id.layout10:
                    finish();
                    break;
                case R.id.textView12:
                case R.id.negative:
                    data.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    obj.put("goods_id", goodsId);
                    obj.put("store_id", storeId);
                    obj.put("type", 3);
                    obj.put("pageNo", 1);
                    pushData.httpClientPostSendWithToken(obj, Constant.Server1.COMMENT_LIST, this);
                    break;
                case R.id.textView10:
                case R.id.positive:
                    data.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    obj.put("goods_id", goodsId);
                    obj.put("store_id", storeId);
                    obj.put("type", 1);
                    obj.put("pageNo", 1);
                    pushData.httpClientPostSendWithToken(obj, Constant.Server1.COMMENT_LIST, this);
                    break;
                case R.id.textView11:
                case R.id.amap:
                    data.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    obj.put("goods_id", goodsId);
                    obj.put("store_id", storeId);
                    obj.put("type", 4);
                    obj.put("pageNo", 1);
                    pushData.httpClientPostSendWithToken(obj, Constant.Server1.COMMENT_LIST, this);
                    break;
                case R.id.moderate:
                case R.id.textview22:
                    data.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    obj.put("goods_id", goodsId);
                    obj.put("store_id", storeId);
                    obj.put("type", 2);
                    obj.put("pageNo", 1);
                    pushData.httpClientPostSendWithToken(obj, Constant.Server1.COMMENT_LIST, this);
                    break;
                case R.id.shouyesx:
                    huidaoshouye();
                    break;
                case R.id.huiyuanzhongxin:
                    huiyuanzhongxin();
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        // A null reply counts as a network failure: a toast is shown and the labels and list are
        // left as they were.
        if (jo == null) {
            Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            Log.e("jo", jo.toString());
            // Replies for any other url are ignored.
            if (url.equals(Constant.Server1.COMMENT_LIST)) {
                mPositive.setText(jo.getString("positive"));
                // The total is the sum of three counts and leaves out amap. For example, positive
                // "5", negative "2" and moderate "3" give 10. Each count must be a decimal integer
                // string for parseInt.
                int total_count = Integer.parseInt(jo.getString("positive")) + Integer.parseInt(jo.getString("negative")) + Integer.parseInt(jo.getString("moderate"));
                mTotal.setText(total_count + "");
                mNegative.setText(jo.getString("negative"));
                mModerate.setText(jo.getString("moderate"));
                mAmap.setText(jo.getString("amap"));
                // A missing key makes getString or getJSONArray throw JSONException out of this
                // method. The list is only rebuilt after all the counts have been read.
                JSONArray jsonArray = jo.getJSONArray("comment_list");
                // Clearing here makes a reply replace the list instead of adding to it, including
                // the first load, which onClick never cleared.
                data.clear();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String name = jsonObject.getString("name");
                    String organ = jsonObject.getString("organ");
                    String datetime = jsonObject.getString("datetime");
                    String content = jsonObject.getString("content");
                    String goods_id = jsonObject.getString("goods_id");
                    String goods_name = jsonObject.getString("goods_name");
                    String avater = jsonObject.getString("avater");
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
                    // Each commentpic_list entry is read as a plain string and becomes one
                    // ImageBean URL; an empty array gives an empty picture list.
                    for (int j = 0; j < picarray.length(); j++) {
                        ImageBean one = new ImageBean();
                        one.setImageUrl(picarray.getString(j));
                        commentpic_list.add(one);
                    }
                    map.setCommentpic_list(commentpic_list);
                    data.add(map);
                }
                // Each reply builds a new adapter over the same data list, replacing the one set
                // before.
                adapter = new CommentAdapter(SPXQCommentActivity.this, data);
                listView.setAdapter(adapter);
            }
        }
    }

    /**
     * 切换至会员中心
     */
    public void huiyuanzhongxin() {
        // 我页面
        finish();
        // Same steps as huidaoshouye, except that the broadcast also carries index 3.
        Intent intent_toHomepage = new Intent(SPXQCommentActivity.this, MainActivity.class);
        startActivity(intent_toHomepage);
        // The broadcast uses a custom action string, so it only reaches receivers registered for
        // that action.
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        intent.putExtra("index", 3);
        sendBroadcast(intent);
    }

    /**
     * 返回首页
     */
    public void huidaoshouye() {
        finish();
        Intent intent_toHomepage = new Intent(SPXQCommentActivity.this, MainActivity.class);
        startActivity(intent_toHomepage);

        // 发送广播切换界面
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        // Unlike in huiyuanzhongxin, no index extra is added here.
        intent.putExtra("msg", "hello receiver.");
        sendBroadcast(intent);
    }
}
