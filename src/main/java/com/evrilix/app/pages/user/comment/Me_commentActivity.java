/*
 * Shows the signed-in user's own comments, with a count per category and a list of comment rows.
 * init wires the click targets and sends one request for the comment list with empty parameters.
 * Each category click clears the shared data list and sends the same request again with a
 * different "type" code. OnMessageResponse handles every reply: it writes the five counts,
 * rebuilds data from the reply and attaches a new CommentAdapter. Two navigation actions finish
 * this screen, open MainActivity and send a broadcast.
 */
package com.evrilix.app.pages.user.comment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.adapters.CommentAdapter;
import com.evrilix.app.application.Constant;
import com.evrilix.app.beans.Comment;
import com.evrilix.app.beans.ImageBean;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.widget.DynamicListView;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements BusinessResponse so that PushData can deliver each reply to OnMessageResponse, and
 * View.OnClickListener so that one onClick handles every clickable view.
 */
public class Me_commentActivity extends BaseActivity implements View.OnClickListener, BusinessResponse {
    private LinearLayout layout10;
    // 加载用户发表的评论的布局
    private DynamicListView listView;
    TextView mPositive;
    TextView mTotal;
    TextView mNegative;
    TextView mAmap;
    TextView mModerate;
    // 存储用户发表的评论信息
    private List<Comment> data = new ArrayList<Comment>();
    // 加载用户发表的评论信息Adapter
    CommentAdapter adapter;
    // 请求评论数据的网络工具
    protected PushData pushData;
    private LinearLayout huiyuanzhongxin;
    private LinearLayout xxxy;
    private LinearLayout xiaoxixx;
    private LinearLayout xiaoxidzf;
    private LinearLayout shouyesx;
    /**
     * Remembers whether xiaoxixx is shown. It starts false to match the GONE state that init sets.
     */
    boolean flag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.me_comment);
        init();
    }

    /**
     * Binds views and listeners and sends the first comments request. The category TextViews and
     * the list view are looked up after that request is sent.
     */
    public void init() {
        layout10 = (LinearLayout) findViewById(R.id.layout10);
        layout10.setOnClickListener(this);
        xxxy = (LinearLayout) findViewById(R.id.xxxy);
        xxxy.setOnClickListener(this);
        xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
        // Hidden at start. Only the xxxy click toggles it.
        xiaoxixx.setVisibility(View.GONE);
        xiaoxidzf = (LinearLayout) findViewById(R.id.xiaoxidzf);
        xiaoxidzf.setOnClickListener(this);
        shouyesx = (LinearLayout) findViewById(R.id.shouyesx);
        shouyesx.setOnClickListener(this);
        huiyuanzhongxin = (LinearLayout) findViewById(R.id.huiyuanzhongxin);
        huiyuanzhongxin.setOnClickListener(this);
        pushData = PushData.getInstance();
        //Comments
        JSONObject params = new JSONObject();
        // The first load sends no "type" or "pageNo" key, unlike the category clicks in onClick.
        pushData.httpClientSendWithToken(params, Constant.COMMENTS, this);

        mTotal = (TextView) findViewById(R.id.total);
        mModerate = (TextView) findViewById(R.id.moderate);
        mPositive = (TextView) findViewById(R.id.positive);
        mNegative = (TextView) findViewById(R.id.negative);
        mAmap = (TextView) findViewById(R.id.amap);
        mTotal.setOnClickListener(this);
        // Each count TextView and its neighbouring label are handled by the same case in onClick,
        // so tapping either one picks that category.
        findViewById(R.id.textView7).setOnClickListener(this);
        mModerate.setOnClickListener(this);
        findViewById(R.id.textview22).setOnClickListener(this);
        mPositive.setOnClickListener(this);
        findViewById(R.id.textView10).setOnClickListener(this);
        mNegative.setOnClickListener(this);
        findViewById(R.id.textView12).setOnClickListener(this);
        mAmap.setOnClickListener(this);
        findViewById(R.id.textView11).setOnClickListener(this);
        listView = (DynamicListView) findViewById(R.id.list10);

    }

    @Override
    public void onClick(View v) {
        // A new params object is built on every click, so a "type" or "pageNo" from an earlier
        // click is never carried over.
        JSONObject params = new JSONObject();
        try {
            switch (v.getId()) {
                case R.id.xxxy:
                    // Flips xiaoxixx between VISIBLE and GONE and keeps flag in step with it.
                    if (!flag) {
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
                case R.id.total:
                case R.id.textView7:
                    // The old rows are removed and the adapter, if one exists, is told about the
                    // change before the new request goes out. adapter stays null until the first
                    // reply has been handled.
                    data.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // Total sends type 0 and no pageNo. The other categories send pageNo 1 with
                    // these codes: positive 1, moderate 2, negative 3, amap 4.
                    params.put("type", 0);
                    pushData.httpClientSendWithToken(params, Constant.COMMENTS, this);
                    break;
                case R.id.negative:
                case R.id.textView12:
                    data.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    params.put("type", 3);
                    params.put("pageNo", 1);

                    pushData.httpClientSendWithToken(params, Constant.COMMENTS, this);
                    break;
                case R.id.textView10:
                case R.id.positive:
                    data.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    params.put("type", 1);
                    params.put("pageNo", 1);
                    pushData.httpClientSendWithToken(params, Constant.COMMENTS, this);
                    break;
                case R.id.textView11:
                case R.id.amap:
                    data.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    params.put("type", 4);
                    params.put("pageNo", 1);
                    pushData.httpClientSendWithToken(params, Constant.COMMENTS, this);
                    break;
                case R.id.moderate:
                case R.id.textview22:
                    data.clear();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    params.put("type", 2);
                    params.put("pageNo", 1);
                    pushData.httpClientSendWithToken(params, Constant.COMMENTS, this);
                    break;
                case R.id.xiaoxidzf:
                    startActivity(new Intent(this, Me_setting2Activity.class));

                    break;
                case R.id.shouyesx:
                    huidaoshouye();

                    break;
                case R.id.huiyuanzhongxin:
                    huiyuanzhongxin();

                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
        // A null reply is treated as a network failure. Only a toast is shown, and the list and
        // counts stay as they were.
        if (jo == null) {
            Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
        } else {
            Log.e("jo我的评论的返回信息", jo.toString());
            // Replies for any other url are ignored.
            if (url.equals(Constant.COMMENTS)) {
                // Each count is wrapped in parentheses, so "positive":"5" shows as "(5)". If a key
                // is missing, getString throws JSONException, which leaves this method before the
                // list is rebuilt.
                mPositive.setText("(" + jo.getString("positive") + ")");
                mTotal.setText("(" + jo.getString("total") + ")");
                mNegative.setText("(" + jo.getString("negative") + ")");
                mModerate.setText("(" + jo.getString("moderate") + ")");
                mAmap.setText("(" + jo.getString("amap") + ")");
                // comment_list must be present. An empty array leaves data empty, and an empty
                // adapter is still attached.
                JSONArray jsonArray = jo.getJSONArray("comment_list");
                // Rows replace the current list, so each reply shows only its own comments.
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
                    // Every row must carry commentpic_list. Each string in it becomes one
                    // ImageBean URL, so an empty array gives a comment with no pictures.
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
                // A new adapter is built over the same data list for every reply and replaces the
                // one in the list view. The adapter field then points at it, and the next category
                // click notifies this adapter.
                adapter = new CommentAdapter(Me_commentActivity.this, data);
                listView.setAdapter(adapter);

            }
        }
    }

    /**
     * Finishes this screen, starts MainActivity and sends the custom broadcast action with "index"
     * 3 added. How that index is used is left to whatever receiver handles the action.
     */
    public void huiyuanzhongxin() {
        finish();
        Intent intent_toHomepage = new Intent(this, MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        intent.putExtra("index", 3);
        //向所有人广播
        sendBroadcast(intent);
    }

    /**
     * Same steps as huiyuanzhongxin, but the broadcast carries no "index" extra.
     */
    public void huidaoshouye() {
        finish();
        Intent intent_toHomepage = new Intent(this, MainActivity.class);
        startActivity(intent_toHomepage);
        Intent intent = new Intent("android.intent.action.MY_BROADCAST");
        intent.putExtra("msg", "hello receiver.");
        //向所有人广播
        sendBroadcast(intent);
    }
}
