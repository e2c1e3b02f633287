/*
 * Shows a help screen with two modes: on start, shuju asks FAQ_LIST through PushData for grouped
 * questions shown in the xxx list, and once the user types in the search box, afterTextChanged
 * switches to listLayout and posts the keyword to FAQ_SEARCH. Both requests name this activity as
 * the BusinessResponse, so OnMessageResponse gets each reply and branches on the URL. Search hits
 * are kept in data as title/id maps, and adapter shows them in list. Tapping a hit opens
 * Me_help3Activity with its id, and the arrow toggles a small menu that opens settings or returns
 * to MainActivity.
 */
package com.evrilix.app.core.ui.user.help;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.ChangJianWenTiAdapter;
import com.evrilix.app.core.adapter.ChangJianWenTiAdapter2;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.Faq;
import com.evrilix.app.core.bean.Question;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.util.PushData;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Me_helpActivity  extends BaseActivity implements View.OnClickListener,BusinessResponse,TextWatcher{
    private LinearLayout layout6;
    private LinearLayout layout7;
    private LinearLayout xiaoxixx;
    private LinearLayout xiaoxidzf;
    private LinearLayout huiyuanzhongxin;
    private LinearLayout shouyesx;
    private LinearLayout xxxy;
    protected PushData  pushData;
    private String id;
    private EditText searchKey ;
    private String  searchKey1;
    private ListView list;
    private ListView xxx;
   
    /**
     * The search branch of OnMessageResponse refills data in place and calls notifyDataSetChanged
     * on this adapter, so data must stay the same list instance that is handed to it in onCreate.
     */
    private ChangJianWenTiAdapter2 adapter;
    
    private Map<String ,Object> map;
    
    private List<Map<String,Object>> data = new ArrayList<Map<String, Object>>();
    
    private LinearLayout changjianwentiLayout;
    
    private LinearLayout listLayout;
    /**
     * Tracks whether xiaoxixx is showing. It starts false to match the GONE set in onCreate, and
     * each arrow tap flips it.
     */
    boolean  flag=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.me_help);	
    	// Touching the root layout hides the soft keyboard. With nothing focused it returns false,
    	// so the touch is not consumed. Otherwise it returns whatever hideSoftInputFromWindow
    	// reports.
    	findViewById(R.id.mehelplayout).setOnTouchListener(new   View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				View focus = Me_helpActivity.this.getCurrentFocus();
				if (focus == null) {
					return false;
				}
				return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0); 
			}
		});
    	layout6=(LinearLayout) findViewById(R.id.linearlayout_aboutus_back);
		layout6.setOnClickListener(this);
		layout7=(LinearLayout) findViewById(R.id.linearlayout_aboutus_phone);//拨打电话
		layout7.setOnClickListener(this);
		
		searchKey = (EditText)  findViewById(R.id.searchKeywenti); 
		// From here on, every edit to the box, including clearing it, reaches afterTextChanged and
		// fires a search request.
		searchKey.addTextChangedListener(this); 
		xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);//小箭头
		xxxy.setOnClickListener(this);
		xiaoxixx=(LinearLayout) findViewById(R.id.xiaoxixx);//小箭头下面的显示信息
		xiaoxixx.setVisibility(View.GONE);
	
		xiaoxidzf=(LinearLayout) findViewById(R.id.xiaoxidzf);//地址简化设置
		xiaoxidzf.setOnClickListener(this);
		
		shouyesx=(LinearLayout) findViewById(R.id.shouyesx);//回到首页
		shouyesx.setOnClickListener(this);
		
		huiyuanzhongxin=(LinearLayout) findViewById(R.id.huiyuanzhongxin);//回到账户
		huiyuanzhongxin.setOnClickListener(this);
		
		
    	changjianwentiLayout = (LinearLayout)findViewById(R.id.changjianwentiLayout);
    	listLayout = (LinearLayout)findViewById(R.id.listLayout);
    	list =(ListView) findViewById(R.id.list);
        adapter= new ChangJianWenTiAdapter2(this, data);
        list.setAdapter(adapter);
        // The row position indexes data directly, so the map read here is the one
        // OnMessageResponse built for that hit. Its "id" is passed on as the "id" extra.
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
                 data.get(position); 
				 map = data.get(position);
				id = (String) map.get("id");
				Intent xx = new Intent(Me_helpActivity.this, Me_help3Activity.class);
				xx.putExtra("id",id);
				startActivity(xx);	
				
			}
		});
        xxx = (ListView) findViewById(R.id.xxx);
    	
    	
    	changjianwentiLayout.setVisibility(View.VISIBLE);
		listLayout.setVisibility(View.GONE);
		// The search box is normally empty when the layout is first inflated, so this branch loads
		// the grouped FAQ list on start. A prefilled box would skip the initial request.
		if("".equals(searchKey.getText().toString().trim())){
		changjianwentiLayout.setVisibility(View.VISIBLE);
		listLayout.setVisibility(View.GONE);
		searchKey1 = searchKey.getText().toString() ;
		shuju();
		}
    
    }

	@Override
	public void onClick(View v) {
		
		switch (v.getId()){
		case R.id.linearlayout_aboutus_back:
			finish();
			break;
		case R.id.linearlayout_cardmanage_more:
			// The first tap shows the menu and the second hides it, alternating on flag.
			if(!flag){
	    		xiaoxixx.setVisibility(View.VISIBLE);
	    		flag=true;
	    	}else{
	    		xiaoxixx.setVisibility(View.GONE);
	    		flag = false;
	    	}
			break;
		case R.id.linearlayout_aboutus_phone:
			Intent intent_toHelp1 = new Intent(Me_helpActivity.this,Me_help1Activity.class);
			startActivity(intent_toHelp1);		
			break;
		case R.id.xiaoxidzf:
			Intent intent_toSetting2 = new Intent(Me_helpActivity.this,Me_setting2Activity.class);
			startActivity(intent_toSetting2);	
			break;
		case R.id.shouyesx:
			huidaoshouye();
			break;
		case R.id.huiyuanzhongxin:
			huiyuanzhongxin();
			break;
		}
		
	}

	
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		// Clearing data and hiding the grouped list before the request means old hits disappear at
		// once. The list stays empty until the FAQ_SEARCH reply arrives. Within this class, only
		// onCreate makes changjianwentiLayout visible again.
		searchKey1 = searchKey.getText().toString() ;
		data.clear();
		adapter.notifyDataSetChanged();
		changjianwentiLayout.setVisibility(View.GONE);
		listLayout.setVisibility(View.VISIBLE);
		shujusousuo();
	}


	public void shuju(){
		pushData = PushData.getInstance();
		JSONObject params = new JSONObject();
		// The list request carries no parameters, only the token that PushData adds by its method
		// name.
		pushData.httpClientPostSendWithToken(params,Constant.Server1.FAQ_LIST,this);//常见问题页面
	}
	
	public void shujusousuo(){
		pushData = PushData.getInstance();//FAQ 问题页面搜索
		JSONObject params1 = new JSONObject();
		try {
			// The keyword is sent as typed, with no trimming, so clearing the box still posts a
			// search with an empty keyword.
			params1.put("keyword", searchKey1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params1,Constant.Server1.FAQ_SEARCH,this);//常见问题页面搜索
	}

	
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null reply is ignored here without any message to the user.
		if(jo!=null){
			if(url.equals(Constant.Server1.FAQ_LIST)){
				Log.e("jo", jo.toString());
				List<Faq> list = new ArrayList<Faq>();
				// Expects {"faq_list":[{"type_id","type_name","article_list":[{"id","title"}]}]}.
				// For example, 2 groups with 3 articles each become 2 Faq objects holding 3
				// Question objects each. A missing key throws JSONException out of this method.
				for(int i=0;i<jo.getJSONArray("faq_list").length();i++){
					Faq faq = new Faq();
					faq.setType_id(jo.getJSONArray("faq_list").getJSONObject(i).getString("type_id"));
					faq.setType_name(jo.getJSONArray("faq_list").getJSONObject(i).getString("type_name"));
					List<Question>  listarticle = new ArrayList<Question>();
					for(int j=0;j<jo.getJSONArray("faq_list").getJSONObject(i).getJSONArray("article_list").length();j++){
						Question  question = new Question();
						question.setId(jo.getJSONArray("faq_list").getJSONObject(i).getJSONArray("article_list").getJSONObject(j).getString("id"));
						question.setTitle(jo.getJSONArray("faq_list").getJSONObject(i).getJSONArray("article_list").getJSONObject(j).getString("title"));
						listarticle.add(question);
					}
					faq.setArticle(listarticle);
					list.add(faq);
					ChangJianWenTiAdapter adapter = new ChangJianWenTiAdapter(Me_helpActivity.this,list);
					xxx.setAdapter(adapter);
				}
			}else{
				if(url.equals(Constant.Server1.FAQ_SEARCH)){//FAQ问题编号、名称
					JSONArray jsonArray =jo.getJSONArray("article_list");
					Log.e("xxxxx", jsonArray.toString());
					// Clearing again on reply means each search response replaces the shown hits
					// instead of appending to them.
					data.clear();
					for (int i = 0; i < jsonArray.length(); i++){
						JSONObject    jsonObject = jsonArray.getJSONObject(i);//获得json数组中的第i个对象  
					    String  title = jsonObject.getString("title");
					    // id is overwritten on every entry, so after the loop it holds the last
					    // hit's id. The item-click handler reads ids from the maps, not from this
					    // field.
					    id = jsonObject.getString("id");
						map= new HashMap<String, Object>();
								map.put("title", title);
							    map.put("id", id);	
							 data.add(map);						
					}	
					// The list only redraws after this call, because adapter holds a reference to
					// data rather than a copy made at binding time.
					adapter.notifyDataSetChanged();
				} 
			}
		}
		
	}
	
	/**
	 * Calling finish before startActivity still launches MainActivity, because finish only
	 * schedules this activity's removal. This broadcast carries "index" 3, while huidaoshouye
	 * sends the same action without it.
	 */
	public void  huiyuanzhongxin(){
		
		finish();
		Intent intent_toHomepage = new Intent(Me_helpActivity.this,
				MainActivity.class);
		startActivity(intent_toHomepage);
		// 通知MainAcitivy更新数据
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		intent.putExtra("index", 3);
		sendBroadcast(intent);
	
	}
	/**
	 * Same as huiyuanzhongxin except that the broadcast has no "index" extra.
	 */
	public void  huidaoshouye(){
		
		finish();
		Intent intent_toHomepage = new Intent(Me_helpActivity.this,
				MainActivity.class);
		startActivity(intent_toHomepage);
		// 通知MainAcitivy更新数据
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		sendBroadcast(intent);
	}
	
}
