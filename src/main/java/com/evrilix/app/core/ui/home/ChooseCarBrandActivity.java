/*
 * Lists car brands grouped by first letter and lets the user pick one to continue to series
 * selection. initData builds an A–Z index bar, shows a loading indicator and posts car_id=-1 to
 * the garage category endpoint. The response comes back to the handler as message 111, which
 * flattens the letter groups into the data list behind the adapter. Letter rows in that list carry
 * brand id "00", and both the item click and the index bar rely on this. When the series screen
 * returns result code 1, this screen passes it back up and closes as well.
 */
package com.evrilix.app.core.ui.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.adapter.ChooseCarBrandAdapter;
import com.evrilix.app.core.bean.CategoryNewBrandBean;
import com.evrilix.app.core.bean.CategoryNewBrandDetailBean;
import com.evrilix.app.core.bean.CategoryNewBrandDetailDetailBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择汽车品牌
 */
public class ChooseCarBrandActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout linearlayout_back;
	private LinearLayout linearlayout_activity_choosecarbrand_index;
	private ListView listView;
	private ChooseCarBrandAdapter adapter;
    /**
     * Flat list shown by the adapter: one header row for each non-empty letter group, followed by
     * that group's brands.
     */
    private List<CategoryNewBrandDetailDetailBean> data;
    /**
     * Letters for the side index; each one becomes an equally weighted TextView.
     */
    private String[] indexStr = {"A","B","C","D","E","F","G","H","I","J","K","L","M","N","O","P","Q","R","S","T","U","V","W","X","Y","Z"};
	@Override
	protected void setContentView() { 
		setContentView(R.layout.activity_choose_car_brand);
		TextView textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		textview_titleName.setText(getResources().getString(R.string.choose_car_brand));
	}

	@Override
	protected void initElement() { 
		linearlayout_back = (LinearLayout)findViewById(R.id.linearlayout_back);	
		linearlayout_activity_choosecarbrand_index = (LinearLayout)findViewById(R.id.linearlayout_activity_choosecarbrand_index);	
		data = new ArrayList<CategoryNewBrandDetailDetailBean>();
		adapter = new ChooseCarBrandAdapter(ChooseCarBrandActivity.this, data);
		listView = (ListView)findViewById(R.id.listview_activity_choosecarbrand);
		listView.setAdapter(adapter);
	}
	
	public Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			// Loading is closed for every message, before any of the checks below.
			closeLoading();
			switch (msg.what) {
				case 111:
					MessageDataBean dataBean = (MessageDataBean)msg.obj;
					if(dataBean!=null){
						// A null code shows the server message as a toast. An empty code, or a
						// null or empty message, is ignored without any feedback.
						if(dataBean.getCode()==null){
							 Toast.makeText(self, dataBean.getMessage(), Toast.LENGTH_SHORT).show();
						}else if(dataBean.getCode()==null||dataBean.getCode().equals("")
							   ||dataBean.getMessage()==null||dataBean.getMessage().equals("")
							   ){
						}else{		    	
								// Integer.parseInt throws NumberFormatException for a non-numeric
								// code. Any value other than ServerResponseCode.OK shows the
								// message.
								if(Integer.parseInt(dataBean.getCode())!=ServerResponseCode.OK){
									 Toast.makeText(self, dataBean.getMessage(), Toast.LENGTH_SHORT).show();
								}else{										
										if(dataBean.getData()!=null){
											
											CategoryNewBrandBean bean = (CategoryNewBrandBean)dataBean.getData();
											// Example: group A with two brands, an empty group B
											// and group C with one brand give the rows [A header,
											// brand, brand, C header, brand]; B adds nothing.
											for(int i = 0;i<bean.getCategory_list().size();i++){
												CategoryNewBrandDetailBean bean2 = bean.getCategory_list().get(i);
												if (bean2.getCategory().size() == 0){
												      continue;
												    } else {
												      // letter header row, marked by brand id "00"
												      CategoryNewBrandDetailDetailBean bean3 = new CategoryNewBrandDetailDetailBean();
												      bean3.setBrand_id("00");
												      bean3.setBrand_name(bean2.getFirst_letter());
												      data.add(bean3);

												      for(int j = 0;j<bean2.getCategory().size();j++){											    	  
												    	CategoryNewBrandDetailDetailBean bean5 = bean2.getCategory().get(j);
												        data.add(bean5);
												      }
												    }
											}	
										// Rows are appended to the existing list rather than
										// replacing it, and the adapter is notified once at the
										// end.
										adapter.notifyDataSetChanged();
										}								
								}			    	 
								return;
						}
					}
			}
		};
	};
	
	@Override
	protected void initData() {
		getIndexView();
		showLoading();
		List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
		basicNameValuePairs.add(new OBasicNameValuePair("car_id", "-1"));
		// The TypeToken and CategoryNewBrandBean.class tell DataRequest how to parse the body, and
		// 111 is the what code the handler switches on.
		Type type = new TypeToken<List<CategoryNewBrandBean>>() {
		}.getType();
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp")
				+HttpRequestURL.Server1.Garage.CategoryNew,
				basicNameValuePairs, handler, 111, type, CategoryNewBrandBean.class);
		
	}

	@Override	
	protected void setListeners() {
		linearlayout_back.setOnClickListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Header rows (brand id "00") open nothing. Any other row opens the series screen
				// with request code 1.
				if(!data.get(position).getBrand_id().equals("00")){
					Intent intent = new Intent(ChooseCarBrandActivity.this,ChooseCarSeriesActivity.class);
					intent.putExtra("brand_id", data.get(position).getBrand_id());
					intent.putExtra("CarBrand",  data.get(position).getBrand_name());
					intent.putExtra("CarLogo",   data.get(position).getBrand_image());
					// KnowledgeBaseTag is passed on unchanged from this screen's own intent and
					// may be null.
					String knowledgeBaseTag = getIntent().getStringExtra("KnowledgeBaseTag");
					intent.putExtra("KnowledgeBaseTag", knowledgeBaseTag);
					startActivityForResult(intent,1);				
				}
			}
		});
	}

	@Override
	protected void setMoreAction() {
		
	}
	
	public void getIndexView(){
		for(int i = 0; i <indexStr.length;i++){
			 final TextView tv = new TextView(this);
			 tv.setText(indexStr[i]);
			 tv.setPadding(10,0,10,0);
			 LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			 layoutParams.weight = 1;
			 tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String tvstr = tv.getText().toString();
					// The scan covers the whole list without breaking, so the last row whose name
					// equals the letter is the one selected; normally that is the letter's header
					// row. A letter with no group leaves the list where it is.
					for(int j = 0 ; j<data.size();j++){
						if(data.get(j).getBrand_name().equals(tvstr)){
							listView.setSelection(j);
						}
					}
				}
			 });
			 linearlayout_activity_choosecarbrand_index.addView(tv,layoutParams);		 
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This switches on resultCode, not requestCode. A series screen that returns 1 makes this
		// screen also return 1 and finish, so the chooser chain unwinds in one step.
		switch (resultCode) {
		case 1:
			setResult(1);
			finish();
		break;
		}
	}

	@Override
	public void onClick(View v) {
        switch(v.getId()){
		case R.id.linearlayout_back:
			finish();
			break;
		default:
			break;
		}
	}
}
