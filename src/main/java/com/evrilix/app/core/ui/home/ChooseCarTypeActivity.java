/*
 * Lists the car types under one series and opens the detail screen for the type the user taps.
 * initData attaches an adapter over mList, then initAdapterData reads brand_id and the earlier
 * choices from the launching intent and posts brand_id as car_id to the CategoryNew endpoint.
 * Message 111 on the handler brings back the parsed reply, whose category_list is copied into
 * mList as is, with no grouping. The logo, brand, series and model strings are held only to be
 * forwarded, and a result of 1 from the next screen closes this one as well.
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
import com.evrilix.app.core.adapter.ChooseCarTypeAdapter;
import com.evrilix.app.core.bean.ChooseCarTypeBean;
import com.evrilix.app.core.bean.ChooseCarTypeFristBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

//选择车型
public class ChooseCarTypeActivity extends BaseActivity implements View.OnClickListener,
                AdapterView.OnItemClickListener{
	
	private TextView textview_titleName;
	private LinearLayout linearlayout_back;

	// 选择车型适配器
	private ListView listview_activity_choosecartype_list;
	private List<ChooseCarTypeBean> mList = new ArrayList<ChooseCarTypeBean>();
	private ChooseCarTypeAdapter chooseCarTypeAdapter;
	
	//传进来的
	private String CarLogo;
	private String CarBrand;
	private String CarSeries;
	/**
	 * The empty default is replaced in initAdapterData, so it becomes null if no CarModel extra
	 * was sent.
	 */
	private String CarModel = "";
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_choose_car_type);
	}
	
	@Override
	protected void initElement() {
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		textview_titleName.setText("选择车型");
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		linearlayout_back.setOnClickListener(this);
		
		// 选择车型适配器
		listview_activity_choosecartype_list = (ListView) findViewById(R.id.listview_activity_choosecartype_list);
	}
	@Override
	protected void initData() {
                
		// Created before the request goes out, because the handler's reply path calls
		// notifyDataSetChanged on it.
		chooseCarTypeAdapter = new ChooseCarTypeAdapter(mList, this);
		listview_activity_choosecartype_list.setAdapter(chooseCarTypeAdapter);
				
		initAdapterData();
		
	}
	@Override
	protected void setListeners() {
		// 选择车型适配器
		listview_activity_choosecartype_list.setOnItemClickListener(this);
	}
	@Override
	protected void setMoreAction() {
		
	}
	
	private void initAdapterData() {
		Intent intent = getIntent();
		String brand_id = intent.getStringExtra("brand_id");
		CarLogo = intent.getStringExtra("CarLogo");
		CarBrand = intent.getStringExtra("CarBrand");
		CarSeries = intent.getStringExtra("CarSeries");
		CarModel = intent.getStringExtra("CarModel");
		
		List<OBasicNameValuePair> basicNameValuePairs_orderlist = new ArrayList<OBasicNameValuePair>();
		basicNameValuePairs_orderlist
				.add(new OBasicNameValuePair("car_id", brand_id));

		// Same endpoint and form field as the series screen, but the reply is parsed as
		// ChooseCarTypeFristBean, whose category_list is already a flat list of type rows.
		Type type_orderlist = new TypeToken<List<ChooseCarTypeFristBean>>() {
		}.getType();
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(self,
				"serverIp")
				+ HttpRequestURL.Server1.Garage.CategoryNew,
				basicNameValuePairs_orderlist, handler, 111, type_orderlist,
				ChooseCarTypeFristBean.class);		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_back:
			finish();
			break;

		default:
			break;
		}
	}

	// 选择车型信息
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Called first for every message, so the loading indicator is dismissed whatever the
			// outcome.
			closeLoading();
			switch (msg.what) {
			case 111:
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null) {
					// A null code shows the message as a toast. An empty code, or a null or empty
					// message, is ignored, and a non-numeric code makes parseInt throw.
					if (dataBean.getCode() == null) {
						Toast.makeText(self, dataBean.getMessage(),
								Toast.LENGTH_SHORT).show();
					} else {
						if (dataBean.getCode() != null
								&& !dataBean.getCode().equals("")) {
							if (dataBean.getMessage() != null
									&& !dataBean.getMessage().equals("")) {
								if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK) {
									if (dataBean.getData() != null) {
										// 数据不为空
										ChooseCarTypeFristBean chooseCarTypeFristBean = (ChooseCarTypeFristBean) dataBean
												.getData();
										List<ChooseCarTypeBean> category_list = chooseCarTypeFristBean
												.getCategory_list();
										//将数据放入到集合中进行处理
										mList.clear();
										// The list is cleared first, so each reply replaces the
										// previous rows instead of appending to them. addAll
										// throws if category_list is null.
										mList.addAll(category_list);
										chooseCarTypeAdapter
												.notifyDataSetChanged();
									}

								} else {
									// Non-OK codes show the server message and leave the current
									// rows.
									Toast.makeText(self, dataBean.getMessage(),
											Toast.LENGTH_SHORT).show();
								}
							}
						}
					}
				}
				break;
			}
		}
	};
	

	// 选中车型后进入完善信息页
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intentProductResult = new Intent(this,
				ChooseCarPerfectInfoActivity.class);
		// Both the id and the display name come from the tapped row; the earlier selections are
		// forwarded alongside as separate extras.
		ChooseCarTypeBean chooseCarTypeBean = mList.get(position);
		String brand_id = chooseCarTypeBean.getBrand_id();
		intentProductResult.putExtra("brand_id", brand_id);
		intentProductResult.putExtra("CarLogo", CarLogo);
		intentProductResult.putExtra("CarBrand", CarBrand);
		intentProductResult.putExtra("CarSeries", CarSeries);
		intentProductResult.putExtra("CarModel", CarModel);
		intentProductResult.putExtra("CarType", mList.get(position).getBrand_name());
		
		//知识库版本
		String KnowledgeBaseTag = getIntent().getStringExtra("KnowledgeBaseTag");
		// KnowledgeBaseTag is relayed unchanged from this screen's launch intent, and is null if
		// absent.
		intentProductResult.putExtra("KnowledgeBaseTag", KnowledgeBaseTag);
		
		startActivityForResult(intentProductResult, 1);
	
	}
	
	// 下一级选择完成后一并关闭
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			// Only result 1 from the detail screen is passed on: this screen returns 1 and
			// finishes, so its caller can close too. Other results keep the type list showing.
			switch (resultCode) {

			case 1:
				setResult(1);
				finish();
				break;

			default:
				break;
			}

		}
	

}
