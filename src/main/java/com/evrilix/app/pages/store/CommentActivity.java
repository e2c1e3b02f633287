/*
 * Shows the reviews of one goods item in one store and lets the user filter them. init reads
 * goods_id and store_id from the launching intent and calls shuju. Each filter tab calls one of
 * the shuju_ methods, which differ only in the type code and page number they send to
 * Constant.COMMENT_LIST. Every reply comes back to OnMessageResponse with this activity as the
 * callback. It updates the count labels, refills the shared comment list and sets a new
 * CommentAdapter on the ListView that the request method looked up.
 */
package com.evrilix.app.pages.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.lidroid.xutils.BusinessResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 评论
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener,BusinessResponse{

	private LinearLayout layout10;
//	评论列表ListView
	private ListView listView;
	private String store_id;
	private String goods_id;

	protected PushData pushData;
	
	/**
	 * Count labels filled from each reply; quanbu shows the rounded sum of positive, moderate and
	 * negative, and scoreType shows the amap value.
	 */
	private TextView positive,moderate,negative,quanbu,scoreType;
	
//	返回首页
	private LinearLayout shouyetiaozhuan;
//	消息
	private LinearLayout xiaoxitiaozhuan;
	private LinearLayout xxxy;
	private LinearLayout xiaoxixx;
//	全部评论
	private LinearLayout quanbuxx;
//	好评
	private LinearLayout haoping;
//	中评
	private LinearLayout zhongping;
//	差评
	private LinearLayout chaping;
//	有图
	private LinearLayout youtu;
	private ImageView imageView;
	
	/**
	 * Shared by every filter request. Each reply replaces its contents with its own comments and a
	 * new CommentAdapter wraps the list. Every click handler starts a new list before requesting,
	 * so the adapter on screen keeps the rows it was built with until the reply arrives.
	 */
	private List<Comment> data = new ArrayList<Comment>();
	
	/**
	 * Tracks whether xiaoxixx is showing. It starts false because init hides the panel, and each
	 * click on xxxy flips the panel and the flag together.
	 */
	boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment);
		init();
	}

	public void init() {
		layout10 = (LinearLayout) findViewById(R.id.layout10);
		layout10.setOnClickListener(this);
		
		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		
		xiaoxitiaozhuan = (LinearLayout) findViewById(R.id.xiaoxitiaozhuan);
		xiaoxitiaozhuan.setOnClickListener(this);
			
		shouyetiaozhuan = (LinearLayout)findViewById(R.id.shouyetiaozhuan);
		shouyetiaozhuan.setOnClickListener(this);
		
		quanbu = (TextView) findViewById(R.id.quanbu);
		positive = (TextView) findViewById(R.id.positive);
		moderate = (TextView) findViewById(R.id.moderate);
		negative = (TextView) findViewById(R.id.negative);
		scoreType = (TextView) findViewById(R.id.scoreType);
		
		quanbuxx = (LinearLayout)findViewById(R.id.quanbuxx);
		quanbuxx.setOnClickListener(this);
		
		haoping = (LinearLayout)findViewById(R.id.haoping);
		haoping.setOnClickListener(this);
		
		zhongping = (LinearLayout)findViewById(R.id.zhongping);
		zhongping.setOnClickListener(this);
		
		chaping = (LinearLayout)findViewById(R.id.chaping);
		chaping.setOnClickListener(this);
		
		youtu = (LinearLayout)findViewById(R.id.youtu);
		youtu.setOnClickListener(this);
		
	// goods_id and store_id are read before shuju so the first request carries them; a missing
	// extra leaves the field null.
	Intent intent = getIntent();
		goods_id = intent.getStringExtra("goods_id");
		store_id = intent.getStringExtra("store_id");

		shuju();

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
		case R.id.layout10:
			finish();
			break;
		// The quanbuxx, haoping, zhongping, chaping and youtu tabs send type 0, 1, 2, 3 and 4 in
		// the request body.
		case R.id.quanbuxx:
			data = new ArrayList<Comment>();
			shuju();
			break;
		case R.id.chaping:
			data = new ArrayList<Comment>();
			shuju_chaping();
			break;
		case R.id.haoping:
			data = new ArrayList<Comment>();
			shuju_haoping();
			break;
		case R.id.youtu:
			data = new ArrayList<Comment>();
			shuju_youtu();
			break;
		case R.id.zhongping:
			data = new ArrayList<Comment>();
			shuju_zhongpin();
			break;
		case R.id.xiaoxitiaozhuan:
			startActivity(new Intent(this, Me_setting2Activity.class));
			break;
		case R.id.shouyetiaozhuan:
			huidaoshouye();
			break;
		default:
			break;
		}
	}
	
/**
 * Requests all comments (type 0, page 0) for the current store and goods, with the reply handled
 * in OnMessageResponse. The ListView is looked up after sending, and only the reply handler uses
 * it.
 */
public void shuju(){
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
		pushData.httpClientSendWithToken(params,Constant.COMMENT_LIST, this);
			listView = (ListView) findViewById(R.id.pinglun);
	}
/**
 * Same request as shuju but with type 1, for the haoping tab.
 */
public void shuju_haoping(){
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
	pushData.httpClientSendWithToken(params, Constant.COMMENT_LIST, this);
		listView = (ListView) findViewById(R.id.pinglun);
}
/**
 * Same request as shuju but with type 2, for the zhongping tab.
 */
public void shuju_zhongpin(){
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
	pushData.httpClientSendWithToken(params, Constant.COMMENT_LIST, this);
		listView = (ListView) findViewById(R.id.pinglun);
}
/**
 * Same request as shuju but with type 3, for the chaping tab.
 */
public void shuju_chaping(){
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
	pushData.httpClientSendWithToken(params, Constant.COMMENT_LIST, this);
		listView = (ListView) findViewById(R.id.pinglun);
}
/**
 * Type 4 for the youtu tab; it is the only request here that sends pageNo 1 rather than 0.
 */
public void shuju_youtu(){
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
	pushData.httpClientSendWithToken(params, Constant.COMMENT_LIST, this);
		listView = (ListView) findViewById(R.id.pinglun);
}

	/**
	 * Handles every COMMENT_LIST reply whatever the url. A null body only shows the network toast.
	 * Otherwise every field is read with getString or getJSONArray, so a missing top-level key
	 * throws JSONException before any label changes.
	 */
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		if (jo != null) {
			JSONArray jsonArray = jo.getJSONArray("comment_list");
			String positivex = jo.getString("positive");
			String moderatex = jo.getString("moderate");
			String negativex = jo.getString("negative");
			String amap = jo.getString("amap");
			
			positive.setText("("+positivex+")");
			moderate.setText("("+moderatex+")");
			negative.setText("("+negativex+")");
			
			
			scoreType.setText("("+amap+")");
			
			// Total for the quanbu label: the three counts are parsed as doubles, summed and
			// rounded half-up to a whole number. For example "12", "3" and "1" give 16.0, which
			// BigDecimal turns into "16". A count that is not numeric throws NumberFormatException
			// here.
			Double db = Double.valueOf(positivex)+Double.valueOf(moderatex)+Double.valueOf(negativex);
			String ss = db.toString();
			BigDecimal bd = new BigDecimal(ss);    
			String xv = bd.setScale(0, BigDecimal.ROUND_HALF_UP).toString();
			
			quanbu.setText("("+xv+")");
			
			// Emptied before filling, so the list holds only this reply's comments.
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
				// commentpic_list is an array of URL strings, and each one becomes an ImageBean.
				// An empty array gives the comment an empty picture list.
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
				
			// A new adapter for each reply binds the ListView to the list just filled.
			CommentAdapter adapter = new CommentAdapter(this,
					data);
			listView.setAdapter(adapter);
		} else {
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
		}
	}
	
		/**
		 * Returns to the home screen. It closes this page, starts MainActivity and sends a
		 * broadcast with action android.intent.action.MY_BROADCAST and a msg extra for any
		 * receiver registered for that action.
		 */
		public void huidaoshouye(){
			finish();
			Intent intent_toHomepage = new Intent(this, MainActivity.class);
			startActivity(intent_toHomepage);
			Intent intent = new Intent("android.intent.action.MY_BROADCAST");
			intent.putExtra("msg", "hello receiver.");
			sendBroadcast(intent);
	}

}
