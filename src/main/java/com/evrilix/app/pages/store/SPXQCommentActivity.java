/*
 * Shows the comment list for one goods item in one store, with per-tab counts and a set of
 * navigation links. The goods and store ids arrive as intent extras and go into every list request
 * sent through the shared PushData instance. Each request names this activity as the callback, so
 * every reply comes back through OnMessageResponse. That method fills the count views and rebuilds
 * the list adapter, and onClick sends a fresh first-page request whenever a tab is chosen.
 */
package com.evrilix.app.pages.store;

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
import com.evrilix.app.tools.PushData;
import com.evrilix.app.widget.DynamicListView;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SPXQCommentActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse {
	private LinearLayout layout10;
	private DynamicListView listView;
	CommentAdapter adapter;
	/**
	 * Shared by two methods: onClick empties it before a tab request, and OnMessageResponse
	 * refills it and hands it to a new CommentAdapter.
	 */
	private List<Comment> data = new ArrayList<Comment>();
	private LinearLayout shouyesx,xiaoxixx,xxxy, xiaoxidzf,
			huiyuanzhongxin;
	/**
	 * Tracks whether xiaoxixx is shown. It starts false to match the GONE visibility set in init,
	 * so the first xxxy click shows the panel.
	 */
	boolean flag = false;
	String goodsId, storeId;
	TextView mTotal, mModerate, mPositive, mNegative, mAmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.spxqcomment);
		Intent intent = getIntent();
		// Either id is null if its extra is absent, and it is then put into every request as it
		// is.
		goodsId = intent.getStringExtra("goods_id");
		storeId = intent.getStringExtra("store_id");

		// init wires the views and also sends the first request, so goodsId and storeId must be
		// read before it runs.
		init();

	}
	/**
	 * Assigned in init before any click listener is registered, so onClick can use it without a
	 * null check.
	 */
	protected PushData pushData;
	public void init() {
		layout10 = (LinearLayout) findViewById(R.id.layout10);
		layout10.setOnClickListener(this);
		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		xiaoxixx=(LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		xiaoxidzf=(LinearLayout) findViewById(R.id.xiaoxidzf);
		xiaoxidzf.setOnClickListener(this);
		shouyesx = (LinearLayout) findViewById(R.id.shouyesx);
		shouyesx.setOnClickListener(this);
		huiyuanzhongxin = (LinearLayout) findViewById(R.id.huiyuanzhongxin);
		huiyuanzhongxin.setOnClickListener(this);
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			params.put("goods_id", goodsId);
			params.put("store_id", storeId);
			// The first load asks for type 0 on page 1, the same request the total tab sends.
			params.put("type", 0);
			params.put("pageNo", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The reply handler writes to the count views and listView found below, so they must be
		// assigned before a reply is handled.
		pushData.httpClientSendWithToken(params, Constant.COMMENT_LIST, this);

		mTotal = (TextView) findViewById(R.id.total);
		mModerate = (TextView) findViewById(R.id.moderate);
		mPositive = (TextView) findViewById(R.id.positive);
		mNegative = (TextView) findViewById(R.id.negative);
		mAmap = (TextView) findViewById(R.id.amap);
		mTotal.setOnClickListener(this);
		// Each tab has two clickable views, a count view and a label view. onClick maps both ids
		// of a pair to the same request.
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
		JSONObject params = new JSONObject();
		try {
			switch (v.getId()) {
			// data is cleared before each request so rows from the previous tab are not shown
			// while the new list loads. The tab types are total 0,
			// positive 1, moderate 2, negative 3 and amap 4.
			case R.id.textView7:
			case R.id.total:
				data.clear();
				// The adapter is only created once the first reply is handled, so it can still be
				// null here.
				if (adapter != null)
					adapter.notifyDataSetChanged();

				params.put("goods_id", goodsId);
				params.put("store_id", storeId);
				params.put("type", 0);
				// Every tab request restarts at page 1, and no later page is requested anywhere in
				// this class.
				params.put("pageNo", 1);
				pushData.httpClientSendWithToken(params, Constant.COMMENT_LIST,
						this);
				break;
			case R.id.moderate:
			case R.id.textview22:
				data.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();

				params.put("goods_id", goodsId);
				params.put("store_id", storeId);
				params.put("type", 2);
				params.put("pageNo", 1);
				pushData.httpClientSendWithToken(params, Constant.COMMENT_LIST,
						this);
				break;
			case R.id.positive:
			case R.id.textView10:
				data.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();

				params.put("goods_id", goodsId);
				params.put("store_id", storeId);
				params.put("type", 1);
				params.put("pageNo", 1);
				pushData.httpClientSendWithToken(params, Constant.COMMENT_LIST,
						this);
				break;
			case R.id.negative:
			case R.id.textView12:
				data.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();

				params.put("goods_id", goodsId);
				params.put("store_id", storeId);
				params.put("type", 3);
				params.put("pageNo", 1);
				pushData.httpClientSendWithToken(params, Constant.COMMENT_LIST,
						this);
				break;
			case R.id.amap:
			case R.id.textView11:
				data.clear();
				if (adapter != null)
					adapter.notifyDataSetChanged();

				params.put("goods_id", goodsId);
				params.put("store_id", storeId);
				params.put("type", 4);
				params.put("pageNo", 1);
				pushData.httpClientSendWithToken(params, Constant.COMMENT_LIST,
						this);
				break;
			case R.id.layout10:
				finish();
				break;
		
			case R.id.xxxy:
				if (!flag) {
					xiaoxixx.setVisibility(View.VISIBLE);
					flag = true;
				} else {
					xiaoxixx.setVisibility(View.GONE);
					flag = false;
				}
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
		// A null reply is treated as a network failure: a toast is shown and the current list and
		// counts stay as they are.
		if (jo == null) {
			Toast.makeText(SPXQCommentActivity.this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
		} else {
			Log.e("jo", jo.toString());
			// Replies for any other url are ignored.
			if (url.equals(Constant.COMMENT_LIST)) {
				mPositive.setText(jo.getString("positive"));
				// The total is the sum of positive, negative and moderate, and amap is shown but
				// not added. For example, positive "5", negative "1" and moderate "2" give a total
				// of 8. Each of the three counts must be an integer string for parseInt.
				int total_count = Integer.parseInt(jo.getString("positive"))
						+ Integer.parseInt(jo.getString("negative"))
						+ Integer.parseInt(jo.getString("moderate"));
				mTotal.setText(new StringBuilder().append(total_count)
						.toString());
				mNegative.setText(jo.getString("negative"));
				mModerate.setText(jo.getString("moderate"));
				mAmap.setText(jo.getString("amap"));

				// A missing comment_list, or a missing field in any item, throws JSONException out
				// of this method after the counts above have already been updated.
				JSONArray jsonArray = jo.getJSONArray("comment_list");
				// Cleared here as well because a reply can arrive without a tab click, as with the
				// first load sent from init.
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
					JSONArray picarray = jsonObject
							.getJSONArray("commentpic_list");

					Comment map = new Comment();
					map.setName(name);
					map.setOrgan(organ);
					map.setDatetime(datetime);
					map.setContent(content);
					map.setGoods_id(goods_id);
					map.setGoods_name(goods_name);
					map.setAvater(avater);
					ArrayList<ImageBean> commentpic_list = new ArrayList<ImageBean>();
					// Each entry of commentpic_list is read as a plain string and becomes one
					// ImageBean's URL. An empty array gives an empty picture list.
					for (int j = 0; j < picarray.length(); j++) {
						ImageBean one = new ImageBean();
						one.setImageUrl(picarray.getString(j));
						commentpic_list.add(one);
					}
					map.setCommentpic_list(commentpic_list);

					data.add(map);
				}

				// A new adapter is built and set for every reply instead of the old one being
				// refreshed, so the list shows only the latest reply.
				adapter = new CommentAdapter(SPXQCommentActivity.this, data);

				listView.setAdapter(adapter);
			}
		}
	}

	
	/**
	 * Does the same as huidaoshouye, except that the broadcast also carries index 3.
	 */
	public void huiyuanzhongxin() {
		finish();
		Intent intent_toHomepage = new Intent(SPXQCommentActivity.this, MainActivity.class);
		this.startActivity(intent_toHomepage);
		// The broadcast is sent after MainActivity has been started. Its receivers are not in this
		// class.
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		intent.putExtra("index", 3);
		sendBroadcast(intent);  
	}
	public void huidaoshouye() {
		finish();
		Intent intent_toHomepage = new Intent(SPXQCommentActivity.this, MainActivity.class);
		this.startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);  
	}

}
