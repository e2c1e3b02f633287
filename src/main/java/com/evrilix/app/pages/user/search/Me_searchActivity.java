/*
 * Runs the search entry screen. The user picks a category from a popup (goods, stores or
 * activities) and types a keyword. Each text change clears the suggestion lists and asks the
 * server for completions of that keyword in the chosen category. OnMessageResponse turns the reply
 * into rows of data and shows them in search_record for goods or search_recordq for stores, hiding
 * the other list. Tapping a suggestion opens the matching result screen with that name, and the
 * search button opens the current category's result screen with the typed text. spinnerStatic
 * (category) and shurudeneirong1 (text) are shared by the request and click paths.
 */
package com.evrilix.app.pages.user.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.MainActivity;
import com.evrilix.app.R;
import com.evrilix.app.adapters.ZiDongBuQuanAdapter;
import com.evrilix.app.application.Constant;
import com.evrilix.app.pages.common.BaseActivity;
import com.evrilix.app.tools.PushData;
import com.evrilix.app.widget.SearchPopMenu;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Me_searchActivity extends BaseActivity implements View.OnClickListener,BusinessResponse,TextWatcher {
	private LinearLayout shouye;
	private ListView search_record;
	private ListView search_recordq;
	private Map<String,Object> map;
	private  String name;
	private TextView spinner;
	private EditText shurudeneirong;
	String [] mItems={"商品","门店","活动"};
	private String shurudeneirong1="";
	/**
	 * Holds the current category label. After onCreate it always holds one of the labelArray
	 * entries, which are these same String objects, so the == comparisons against shangpin,
	 * mendian and huodong below hold.
	 */
	private String spinnerStatic = "";
	private  TextView sousuo;
	 private  ZiDongBuQuanAdapter adapter; 
	protected PushData pushData;
	private List<Map<String,Object>> data = new ArrayList<Map<String,Object>>(); 
	private String shangpin="商品";
	private String mendian="门店";
	private String huodong="活动";
	/**
	 * The value "1" tells the result screens that a keyword was chosen or typed; sendMsg sends "2"
	 * instead when the box is empty.
	 */
	private String ss="1";
	private String xx ="2";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_search);

		labelArray = new String[]{shangpin, mendian,huodong };
		spinner = (TextView) findViewById(R.id.spinnerId);
        // Goods is the default category.
        spinnerStatic = labelArray[0];
        spinner.setText(spinnerStatic);
		
		//触摸页面时隐藏软键盘
        View v = findViewById(R.id.mesearchlayout); //取得根布局
        v.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View arg0, MotionEvent arg1) {
                        // Hides the keyboard from whichever view has focus. It returns false when
                        // nothing is focused, so the touch is not consumed.
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
                        View focus = getCurrentFocus();
                        if (focus == null) {
                                return false;
                        }
                        return imm.hideSoftInputFromWindow(focus.getWindowToken(), 0); 
                }
      });
        
      	new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,mItems);        
        spinner.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(final View v) {
				final SearchPopMenu popMenu = new SearchPopMenu(Me_searchActivity.this,
						labelArray);
				// 各个子项按钮的点击事件
				AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// position indexes labelArray in popup order, so position 1 selects
						// mendian.
						spinnerStatic = labelArray[position];
						spinner.setText(spinnerStatic);
						// Rerunning the text handler with unchanged text refreshes the suggestions
						// for the new category, or shows the no-data toast for huodong.
						afterTextChanged(shurudeneirong.getText());
						popMenu.dismiss();
						
					}

				};
				popMenu.setOnItemClickListener(popmenuItemClickListener);
				/** 点击后显示在下方*/
				popMenu.showAsDropDown(v);
				
			}
        	
        });
        
        shurudeneirong = (EditText) findViewById(R.id.shurudeneirong);
      	shurudeneirong.requestFocus();
      	shurudeneirong.addTextChangedListener(this);
        
		shouye = (LinearLayout) findViewById(R.id.shouye);
		shouye.setOnClickListener(this);

		 search_record = (ListView) findViewById(R.id.search_record); 		
		 search_record.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			 
			 @Override
				public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				 // data holds the rows the current adapter was built from, so position maps
				 // directly to the tapped suggestion.
				 data.get(position);
				 map = data.get(position);
			 name =(String) map.get("name");
			 // Opens the goods results only while goods is the category; otherwise the tap does
			 // nothing. The "ss" extra of "1" marks it as a keyword search.
			 if(spinnerStatic == shangpin){
				 Intent intent=new Intent();
			      //指定intent要启动的类
			      intent.setClass(Me_searchActivity.this,Search_Goods_Activity.class);
			      intent.putExtra("name",name);
			      intent.putExtra("ss",ss);
			      startActivity(intent);
			 }
			}
			
		});
		 
		 
		 search_recordq = (ListView) findViewById(R.id.search_recordq); 		
		 search_recordq.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			 
			 @Override
				public void onItemClick(AdapterView<?> parent, View v, int position,long id) {
				 data.get(position);
				 map = data.get(position);
			 name =(String) map.get("name");
			 // Same as the goods list, but for stores, and it only acts while mendian is selected.
			 if(spinnerStatic == mendian){
				 Intent intent2=new Intent();
			      //指定intent要启动的类
			      intent2.setClass(Me_searchActivity.this,Search_Store_Activity.class);
			      intent2.putExtra("name",name);
			      intent2.putExtra("ss",ss);
			      startActivity(intent2);
			 }
			}
			
		});
		
		sousuo = (TextView) findViewById(R.id.sousuo);
		sousuo.setOnClickListener(this);
		
		// Goods is the initial category, so its list starts visible.
		search_record.setVisibility(View.VISIBLE);
		search_recordq.setVisibility(View.GONE);
		
	}
	 private String[] labelArray = null;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sousuo:
			// Each category opens its own result screen; for example, huodong opens
			// Search_Active_Activity.
			if(spinnerStatic.equals(shangpin)){
				sendMsg(Search_Goods_Activity.class);
			}else if(spinnerStatic.equals(mendian))	{
				sendMsg(Search_Store_Activity.class);
			}else if(spinnerStatic.equals(huodong)){
				sendMsg(Search_Active_Activity.class);
			}	
			break;

		case R.id.shouye:
			startActivity(new Intent(this, MainActivity.class));
			break;
		}
	}
	
	private void sendMsg(Class cls){
		// An empty box still opens the result screen, with "ss" set to "2" instead of "1". The
		// "name" extra is the typed text in both branches.
		if("".equals(shurudeneirong1)){
			Intent intent=new Intent();
		      //指定intent要启动的类
		      intent.setClass(Me_searchActivity.this,cls);
		      intent.putExtra("name",shurudeneirong1);
		      intent.putExtra("ss","2");
		      startActivity(intent);
		}else {
			Intent intent=new Intent();
		      //指定intent要启动的类
		      intent.setClass(Me_searchActivity.this,cls);
		      intent.putExtra("name",shurudeneirong1);
		      intent.putExtra("ss","1");
		      startActivity(intent);
		}
	}
	
	
	public void shuju(){
		pushData=PushData.getInstance();
		JSONObject params = new JSONObject();
		try {
			// Always sends type 1 to SEARCH_DO. The reply goes to OnMessageResponse, which reads
			// "keyword_list" from it.
			params.put("type",1);
			params.put("keyword",shurudeneirong1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params, Constant.SEARCH_DO, this);
		
	}
	/**
	 * 自动补全搜索内容
	 */
	public void zidongbuquan(){
		pushData=PushData.getInstance();
		JSONObject params1 = new JSONObject();
		try {
			
			// Type 1 is for goods and 2 for stores. huodong never reaches this call, because
			// afterTextChanged stops it with a toast.
			if(spinnerStatic == shangpin){
				params1.put("type",1);
			}else if(spinnerStatic == mendian){
				params1.put("type",2);
			}
			params1.put("keyword",shurudeneirong1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientSendWithToken(params1, Constant.SEARCH_COMPLETE, this);
		
	}
	
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// Every reply is parsed as a "keyword_list". The rows replace those in data.
		if(jo!=null){
			JSONArray jsonArray = jo.getJSONArray("keyword_list");
			Log.e("jo", jsonArray.toString());
				data.clear();
				for(int i=0;i<jsonArray.length();i++){
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					name = jsonObject.getString("name");
					jsonObject.getString("id");
					map = new HashMap<String,Object>();
					map.put("name", name);
					data.add(map);
				}
				adapter = new  ZiDongBuQuanAdapter(this, data);
				// The adapter goes to the list for the current category, and that list is made
				// visible. For huodong, neither list changes.
				if(spinnerStatic.equals(shangpin)){
				search_record.setAdapter(adapter);
				search_record.setVisibility(View.VISIBLE);
				search_recordq.setVisibility(View.GONE);
				}else if(spinnerStatic.equals(mendian)){
			        search_recordq.setAdapter(adapter);
					search_recordq.setVisibility(View.VISIBLE);
					search_record.setVisibility(View.GONE);
				}
			}else{
				Toast.makeText(Me_searchActivity.this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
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
		// Clears the old suggestions and detaches both adapters before the new request, so the
		// lists stay empty until the reply refills data.
		data.clear();
		search_record.setAdapter(null);
		search_recordq.setAdapter(null);
        // Reads the EditText directly rather than s, so the popup path, which passes the same
        // Editable, behaves the same way.
        shurudeneirong1 = shurudeneirong.getText().toString();
        if(spinnerStatic==huodong){
			Toast.makeText(Me_searchActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
        }else{
        zidongbuquan();
        }
    }
		
}
