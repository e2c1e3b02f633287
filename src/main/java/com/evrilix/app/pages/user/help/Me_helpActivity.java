/*
 * Runs the help screen, with a list of common questions and a keyword search. On creation it
 * requests the FAQ list and renders it into the xxx list. Each edit of the search box swaps that
 * view for listLayout and requests matching articles. Both replies come back through
 * OnMessageResponse, told apart by url. The data list is shared between the search adapter, the
 * reply handler and the item-click handler, which opens Me_help3Activity with the tapped hit's id.
 * A header toggle shows or hides a menu, and two menu entries return to MainActivity and send a
 * broadcast.
 */
package com.evrilix.app.pages.user.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.adapters.ChangJianWenTiAdapter;
import com.evrilix.app.adapters.ChangJianWenTiAdapter2;
import com.evrilix.app.application.Constant;
import com.evrilix.app.beans.Faq;
import com.evrilix.app.beans.Question;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.tools.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 帮助中心
 */
public class Me_helpActivity extends BaseActivity implements OnClickListener,BusinessResponse,TextWatcher{
	private LinearLayout layout6;
	private LinearLayout layout7;
	private LinearLayout xxxy;
	private LinearLayout xiaoxixx;
	private LinearLayout xiaoxidzf;
	private LinearLayout shouyesx;
	private LinearLayout huiyuanzhongxin;
	private EditText searchKey;
	private String searchKey1;
	private Map<String, Object> map;
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private LinearLayout changjianwentiLayout;
	private LinearLayout listLayout;
	private ListView list;
	private ChangJianWenTiAdapter2 adapter;
	private ListView xxx;
	protected PushData pushData;
	private String id;
	/**
	 * Tracks whether xiaoxixx is showing; false matches the GONE set in onCreate, and onClick
	 * flips both together.
	 */
	boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_help);
		
		// Touching the page background hides the soft keyboard. The listener returns false when
		// nothing has focus, else whatever hideSoftInputFromWindow reports.
		findViewById(R.id.mehelplayout).setOnTouchListener(new OnTouchListener() {
			@Override
            public boolean onTouch(View v, MotionEvent event) {
				//获取系统的输入服务管理器
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				View focus = Me_helpActivity.this.getCurrentFocus();
				if (focus == null) {
					return false;
				}
				return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0); 
            }
        });
		
		layout6=(LinearLayout) findViewById(R.id.layout6);
		layout6.setOnClickListener(this);
		layout7=(LinearLayout) findViewById(R.id.layout7);
		layout7.setOnClickListener(this);
		
		searchKey = (EditText) findViewById(R.id.searchKeywenti);
		searchKey.addTextChangedListener(this);
		
		xxxy = (LinearLayout) findViewById(R.id.xxxy);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		xiaoxidzf = (LinearLayout) findViewById(R.id.xiaoxidzf);
		xiaoxidzf.setOnClickListener(this);
		shouyesx = (LinearLayout) findViewById(R.id.shouyesx);
		shouyesx.setOnClickListener(this);
		huiyuanzhongxin = (LinearLayout) findViewById(R.id.huiyuanzhongxin);
		huiyuanzhongxin.setOnClickListener(this);
		
		changjianwentiLayout=(LinearLayout) findViewById(R.id.changjianwentiLayout);
		listLayout=(LinearLayout) findViewById(R.id.listLayout);
		list=(ListView) findViewById(R.id.list);
		
		// The adapter holds the same data list that the search reply refills, so
		// notifyDataSetChanged on that list is enough to redraw hits.
		adapter=new ChangJianWenTiAdapter2(Me_helpActivity.this, data);
		list.setAdapter(adapter);
		
		list.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				// Only rows built by the search reply are in data, so the map here always has the
				// "id" key put there.
				data.get(position);
				map=data.get(position);
				id = (String) map.get("id");
				Intent intentx = new Intent(Me_helpActivity.this,Me_help3Activity.class);
				intentx.putExtra("id", id);
				startActivity(intentx);
			}
		});
		
		xxx=(ListView) findViewById(R.id.xxx);
		
		changjianwentiLayout.setVisibility(View.VISIBLE);
		listLayout.setVisibility(View.GONE);
		// With an empty box at creation, the common-question view stays visible and only the FAQ
		// list request is sent.
		if("".equals(searchKey.getText().toString().trim())){
			changjianwentiLayout.setVisibility(View.VISIBLE);
			listLayout.setVisibility(View.GONE);
			searchKey1 = searchKey.getText().toString();
			shuju();
		}
		
	}	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xxxy:
			// Each tap on xxxy inverts the menu's visibility, so the first tap shows it and the
			// second hides it.
			if(flag == false){
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			}else{
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.layout6://点击左上角的回退
			this.finish();
			break;
		case R.id.layout7://点击反馈建议
			startActivity(new Intent(Me_helpActivity.this, Me_help1Activity.class));
			break;
		case R.id.xiaoxidzf://我的电子发票
			startActivity(new Intent(Me_helpActivity.this, Me_setting2Activity.class));
			break;
		case R.id.shouyesx://返回首页
			huidaoshouye();
			break;
		case R.id.huiyuanzhongxin://会员中心
			huiyuanzhongxin();
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs on every edit, including one that clears the box, so an empty keyword still hides
		// the FAQ view and sends a search. Clearing data first removes old hits before the new
		// reply arrives.
		searchKey1 = searchKey.getText().toString();
		data.clear();
		adapter.notifyDataSetChanged();
		changjianwentiLayout.setVisibility(View.GONE);
		listLayout.setVisibility(View.VISIBLE);
		shujusousuo();
	}
	/**
	 * 常见问题
	 */
	public void shuju() {
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		// The activity is passed as the reply target, and the FAQ_LIST branch of OnMessageResponse
		// parses the result.
		pushData.httpClientSendWithToken(params, Constant.FAQ_LIST, Me_helpActivity.this);
	}
	/**
	 * 搜索
	 */
	public void shujusousuo() {
		pushData = PushData.getInstance();
		JSONObject params1 = new JSONObject();
		try {
			// searchKey1 must be set before this call; afterTextChanged does that on each edit.
			params1.put("keyword", searchKey1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params1, Constant.FAQ_SEARCH, Me_helpActivity.this);
	}

	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null reply is ignored here, with no message shown and no view changed.
		if (jo != null) {
			if (url.equals(Constant.FAQ_LIST)) {
				Log.e("jo", jo.toString());
				
				List<Faq> list=new ArrayList<Faq>();
	    		// Each faq_list entry becomes a Faq with type_id, type_name and a Question list
	    		// from its article_list (id and title). A missing key throws JSONException out of
	    		// the method.
	    		for(int i=0;i<jo.getJSONArray("faq_list").length();i++){
	    			Faq faq=new Faq();
	    			faq.setType_id(jo.getJSONArray("faq_list").getJSONObject(i).getString("type_id"));
	    			faq.setType_name(jo.getJSONArray("faq_list").getJSONObject(i).getString("type_name"));
	    			
	    			List<Question> listarticle=new ArrayList<Question>();
	    			for(int j=0;j<jo.getJSONArray("faq_list").getJSONObject(i).getJSONArray("article_list").length();j++){
	    				Question question=new Question();
	    				question.setId(jo.getJSONArray("faq_list").getJSONObject(i).getJSONArray("article_list").getJSONObject(j).getString("id"));
	    				question.setTitle(jo.getJSONArray("faq_list").getJSONObject(i).getJSONArray("article_list").getJSONObject(j).getString("title"));
	    				listarticle.add(question);
	    			}
	    			faq.setArticle(listarticle);
	    			list.add(faq);
	    		
	    			// A fresh adapter over the growing list is set after every group, so the one
	    			// left after the loop covers all groups. An empty faq_list sets no adapter.
	    			ChangJianWenTiAdapter adapter=new ChangJianWenTiAdapter(Me_helpActivity.this, list);
	    			xxx.setAdapter(adapter);
	    		}
			}else if(url.equals(Constant.FAQ_SEARCH)){
				 // data is emptied first so only this reply's hits show, as maps with "title"
				 // and "id". The id field ends up holding the last hit's id.
				 JSONArray jsonArray = jo.getJSONArray("article_list");
				 Log.e("xxxxx", jsonArray.toString());
			        data.clear();
			        for (int i = 0; i < jsonArray.length(); i++) {
			            JSONObject jsonObject = jsonArray.getJSONObject(i);
			            String title = jsonObject.getString("title");
			            id = jsonObject.getString("id");
			            map = new HashMap<String, Object>();
			            map.put("title", title);
			            map.put("id", id);
			            data.add(map);
			        }
			        adapter.notifyDataSetChanged();
				 }
		    }
	}
		/**
		 * Closes this screen, opens MainActivity and broadcasts MY_BROADCAST with index 3. That
		 * extra is the only difference from huidaoshouye.
		 */
		public void huiyuanzhongxin() {
			finish();
			Intent intent_toHomepage = new Intent(Me_helpActivity.this,MainActivity.class);
			startActivity(intent_toHomepage);
			Intent intent = new Intent("android.intent.action.MY_BROADCAST");
			intent.putExtra("msg", "hello receiver.");
			intent.putExtra("index",3);
			sendBroadcast(intent);
		}
		public void huidaoshouye() {
			finish();
			Intent intent_toHomepage = new Intent(Me_helpActivity.this,MainActivity.class);
			startActivity(intent_toHomepage);
			Intent intent = new Intent("android.intent.action.MY_BROADCAST");
			intent.putExtra("msg", "hello receiver.");
			sendBroadcast(intent);

		}
}
