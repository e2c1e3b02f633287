/*
 * Search screen with a category label (goods, stores, activities) and a text box. Each edit clears
 * both suggestion lists and, unless the activities label is selected, posts the text with a
 * numeric type to the autocomplete endpoint. OnMessageResponse fills the shared data list from
 * keyword_list and shows it in search_record for goods or in search_recordq for stores. Tapping a
 * suggestion, or the search button, opens the matching result activity with the keyword in name
 * and an ss flag. The selected label in spinnerStatic, the text in shurudeneirong1 and data are
 * shared by all these paths.
 */
package com.evrilix.app.core.ui.user.search;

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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.ZiDongBuQuanAdapter;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.SearchPopMenu;
import com.lidroid.xutils.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Me_searchActivity extends BaseActivity implements
		View.OnClickListener, BusinessResponse ,TextWatcher{
	private LinearLayout shouye; //返回
	String[] mItems = { "商品", "门店", "活动"};
	private EditText shurudeneirong; //输入的内容
	private TextView spinner;
	/**
	 * Last text read from the box in afterTextChanged. It is empty until the first edit, and
	 * sendMsg uses it to pick the ss flag.
	 */
	private String shurudeneirong1 = "";
	private TextView sousuo; //点击搜索
	/**
	 * Once onCreate has run, this always holds one of the labelArray entries, which is why ==
	 * against shangpin, mendian and huodong matches.
	 */
	private String spinnerStatic = "";
	private ListView search_record,search_recordq;//收索记录
	
	//手机加载数据
	protected PushData pushData;
	private String name;
	private Map<String, Object> map;
	private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
	private ZiDongBuQuanAdapter adapter;
	
	private String shangpin ="商品";
	private String mendian ="店铺";
	private String huodong ="活动";
	/**
	 * ss marks a search that has a keyword and xx one whose keyword is empty; either is sent to
	 * the result screens as the ss extra.
	 */
	private String ss = "1";
	private String xx = "2";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mine_search);
		
		// labelArray must be built before the type extra indexes it; the popup menu shows these
		// same three labels.
		labelArray = new String[]{shangpin, mendian, huodong};
		
		spinner =  (TextView) findViewById(R.id.spinnerId);
		// type defaults to 0 (goods) and must be 0, 1 or 2, otherwise the array lookup throws.
		int type = getIntent().getIntExtra("type", 0);
		spinnerStatic = labelArray[type];
		spinner.setText(spinnerStatic);
		
		//点击空白收起软键盘
		View v = this.findViewById(R.id.mesearchlayout);
		v.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				// Returns whether the keyboard was hidden; when no view has focus the touch is
				// left unhandled.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				View focus = getCurrentFocus();
				if (focus == null) {
					return false;
				}
				return imm.hideSoftInputFromWindow(focus
						.getWindowToken(), 0);
			}
		});
		
		ArrayAdapter<String> adapter1 = new ArrayAdapter<String>(this, 
				android.R.layout.simple_spinner_item, mItems);
		spinner.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			
				final SearchPopMenu popMenu = new SearchPopMenu(Me_searchActivity.this,labelArray);
				AdapterView.OnItemClickListener popmenuItemClickListener = new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							spinnerStatic = labelArray[position];
							spinner.setText(spinnerStatic);
							// Rerunning afterTextChanged on the current text reloads the
							// suggestions for the new category, or shows the no-data toast for
							// activities.
							afterTextChanged(shurudeneirong.getText());
						popMenu.dismiss();
					}
				};
				popMenu.setOnItemClickListener(popmenuItemClickListener);
				popMenu.showAsDropDown(v);
			}
		});
		
	       
		//输入框获取焦点
		shurudeneirong = (EditText) findViewById(R.id.shurudeneirong);
		shurudeneirong.requestFocus();
		shurudeneirong.addTextChangedListener(this);//设置监听
		shouye = (LinearLayout) findViewById(R.id.shouye);
		shouye.setOnClickListener(this);
		search_record = (ListView) findViewById(R.id.search_record);
		search_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position,
					long arg3) {
				// data holds the rows of the last keyword_list reply, so position picks the tapped
				// suggestion. Only the goods label opens a result screen, passing the name with ss
				// 1.
				data.get(position);
				map = data.get(position);
				name = (String) map.get("name");
				if(spinnerStatic == shangpin){
					Intent it1 = new Intent();
					it1.setClass(Me_searchActivity.this,
							Search_Goods_Activity.class);
					it1.putExtra("name", name);
					it1.putExtra("ss", ss);
					startActivity(it1);
				}
				
			}
		});
		
		
		search_recordq = (ListView) findViewById(R.id.search_recordq);
		search_recordq.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapter, View v, int position,
					long arg3) {
				data.get(position);
				map = data.get(position);
				name = (String) map.get("name");

				// Store suggestions open the store results screen with the tapped name and ss 1.
				if(spinnerStatic == mendian){
					Intent it1 = new Intent();
					it1.setClass(Me_searchActivity.this,
							Search_Store_Activity.class);
					it1.putExtra("name", name);
					it1.putExtra("ss", ss);
					startActivity(it1); 
				}
				
			}
		});
		//搜索跳转
		sousuo = (TextView) findViewById(R.id.sousuo);
		sousuo.setOnClickListener(this);
		// The goods list starts visible and the store list hidden; OnMessageResponse swaps them by
		// category.
		search_record.setVisibility(View.VISIBLE);
		search_recordq.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sousuo: //搜索跳转
			if (spinnerStatic.equals(shangpin)) {
				sendMsg(Search_Goods_Activity.class);
			}else if (spinnerStatic.equals(mendian)) {
				sendMsg(Search_Store_Activity.class);
			}else if (spinnerStatic.equals(huodong)) {
				sendMsg(Search_Active_Activity.class);
			}
			break;

		case R.id.shouye: //返回
			startActivity(new Intent(this,MainActivity.class));
			break;
		}
	}
	private void sendMsg(Class<?> cla) {
		// With no text the result screen gets an empty name and ss 2; otherwise it gets the typed
		// text and ss 1. Example: typing tea under the goods label and pressing search opens
		// Search_Goods_Activity with name tea and ss 1.
		if("".equals(shurudeneirong1)){
			Intent it1 = new Intent();
			it1.setClass(Me_searchActivity.this,
					cla);
			it1.putExtra("name", shurudeneirong1);
			it1.putExtra("ss", xx);
			startActivity(it1);
		}else{
		Intent it1 = new Intent();
		it1.setClass(Me_searchActivity.this,
				cla);
		it1.putExtra("name", shurudeneirong1);
		it1.putExtra("ss", ss);
		startActivity(it1);
		}
	}
	
	//请求从网络获取的数据
	public void shuju() {
		// Posts type 1 and the current text to the search endpoint. The reply goes to the same
		// OnMessageResponse that parses autocomplete replies.
		pushData = PushData.getInstance();
		//封装请求参数
		JSONObject params = new JSONObject();
		try {
			params.put("type", 1);
			params.put("keyword", shurudeneirong1);

		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params,
				Constant.Server1.SEARCH_DO, this);
	}
	
	//自动补全
	public void zidongbuquan() {
		pushData = PushData.getInstance();
		//封装请求参数
		JSONObject params = new JSONObject();
		try {
			// Goods map to type 1 and stores to type 2. No type is put for activities, and
			// afterTextChanged never calls this method for that label.
			if(spinnerStatic == shangpin){
			params.put("type", 1);
		}else if(spinnerStatic == mendian){
			params.put("type", 2);
		}
			params.put("keyword", shurudeneirong1);

		} catch (Exception e) {
			e.printStackTrace();
		}
		pushData.httpClientPostSendWithToken(params,
				Constant.Server1.SEARCH_COMPLETE, this);
	}
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// Replies are not told apart by url, so every non-null reply must carry keyword_list or
		// getJSONArray throws.
		if (jo == null) {
			Toast.makeText(this, "连接网络失败，请检查网络", Toast.LENGTH_SHORT).show();
		} else {
				JSONArray jsonArray = jo.getJSONArray("keyword_list");
				Log.e("jo", jsonArray.toString());
				// Clearing first means the lists show only this reply's suggestions. The id is
				// read only so that a row without one throws JSONException.
				data.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject jsonObject = jsonArray.getJSONObject(i);
					name = jsonObject.getString("name");
					jsonObject.getString("id");

					map = new HashMap<String, Object>();
					map.put("name", name);
					data.add(map);
					
				}
					// Under the activities label neither list gets this adapter, so both stay
					// empty.
					adapter = new ZiDongBuQuanAdapter(this, data);
					if(spinnerStatic.equals(shangpin)){
						search_record.setAdapter(adapter);
						search_record.setVisibility(View.VISIBLE);
						search_recordq.setVisibility(View.GONE);
					}else if (spinnerStatic.equals(mendian)) {
						search_recordq.setAdapter(adapter);
						search_recordq.setVisibility(View.VISIBLE);
						search_record.setVisibility(View.GONE);
					}
		
		}
	}
	
	private String[] labelArray = null;
	//实现搜索框内容改变相应监听
	@Override
	public void afterTextChanged(Editable s) {
		// Both adapters are detached before the request, so old suggestions disappear while the
		// new reply is pending.
		data.clear();
		search_record.setAdapter(null);
		search_recordq.setAdapter(null);
		shurudeneirong1 = shurudeneirong.getText().toString();
		if(spinnerStatic == huodong){
			Toast.makeText(this,"暂无数据", Toast.LENGTH_SHORT).show();
		}else{
		zidongbuquan();
		}
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
		int after) {
	}
	
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	
}
