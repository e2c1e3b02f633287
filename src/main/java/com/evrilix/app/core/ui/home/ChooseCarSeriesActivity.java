/*
 * Shows the car series for one brand as a list split into group headings, and opens the next
 * picker when a series is tapped. initData wires an adapter over mList, then initAdapterData posts
 * the brand id taken from the launching intent. The reply comes back to the handler as message
 * 111, which flattens the grouped response into mList. Brand, logo and the tapped series are
 * passed forward in the next intent, and a result of 1 from that screen closes this one too.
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
import com.evrilix.app.core.adapter.ChooseDemioAdapter;
import com.evrilix.app.core.bean.ChooseDemioBean;
import com.evrilix.app.core.bean.ChooseDemioFristBean;
import com.evrilix.app.core.bean.ChooseDemioSecondBean;
import com.evrilix.app.core.bean.ChooseDemioThreeBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

// 选择车系
public class ChooseCarSeriesActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TextView textview_titleName;
	private LinearLayout linearlayout_back;

	// 车系列表
	private ListView listview_activity_choosedemio_list;
	/**
	 * Backing rows for the list. The handler clears and refills it in place rather than
	 * reassigning it, since the adapter was built over this instance.
	 */
	private List<ChooseDemioBean> mList = new ArrayList<ChooseDemioBean>();
	private ChooseDemioAdapter chooseDemioAdapter;
	/**
	 * Starts empty, but initAdapterData overwrites it with the intent extra, which is null when
	 * the caller set no CarLogo. The value is only forwarded to the next screen, never shown here.
	 */
	private String CarLogo = "";
	private String CarBrand;

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_choose_car_series);
	}

	@Override
	protected void initElement() {
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		textview_titleName.setText("选择车系");
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		linearlayout_back.setOnClickListener(this);

		// 车系列表
		listview_activity_choosedemio_list = (ListView) findViewById(R.id.listview_activity_choosedemio_list);
	}

	@Override
	protected void initData() {

		// The adapter must exist before initAdapterData sends the request, because the handler
		// calls notifyDataSetChanged on it when the reply arrives.
		chooseDemioAdapter = new ChooseDemioAdapter(mList, this);
		listview_activity_choosedemio_list.setAdapter(chooseDemioAdapter);

		initAdapterData();

	}

	@Override
	protected void setListeners() {

		// 车系列表
		listview_activity_choosedemio_list.setOnItemClickListener(this);
	}

	@Override
	protected void setMoreAction() {
	}

	private void initAdapterData() {
		Intent intent = getIntent();
		// The brand id chosen on the previous screen is sent as the car_id form field, and the
		// endpoint answers with the series grouped by category.
		String brand_id = intent.getStringExtra("brand_id");
		CarBrand = intent.getStringExtra("CarBrand");
		CarLogo = intent.getStringExtra("CarLogo");
		List<OBasicNameValuePair> basicNameValuePairs_orderlist = new ArrayList<OBasicNameValuePair>();
		basicNameValuePairs_orderlist
				.add(new OBasicNameValuePair("car_id", brand_id));

		// The captured generic type and the bean class are handed to DataRequest along with the
		// handler and code 111. The handler then expects a MessageDataBean in msg.obj under that
		// code.
		Type type_orderlist = new TypeToken<List<ChooseDemioFristBean>>() {
		}.getType();
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(self,
				"serverIp")
				+ HttpRequestURL.Server1.Garage.CategoryNew,
				basicNameValuePairs_orderlist, handler, 111, type_orderlist,
				ChooseDemioFristBean.class);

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

	// 选中车系后进入车型选择
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position maps straight onto mList, which holds header rows as well as series rows in
		// display order.
		Intent intent = new Intent(this, ChooseCarModelActivity.class);
		ChooseDemioBean chooseDemioBean = mList.get(position);
		String brand_id = chooseDemioBean.getBrand_id();
		intent.putExtra("brand_id", brand_id);
		intent.putExtra("CarLogo", CarLogo);
		intent.putExtra("CarBrand", CarBrand);
		intent.putExtra("CarSeries", mList.get(position).getBrand_name());
		
		//知识库版本
		String KnowledgeBaseTag = getIntent().getStringExtra("KnowledgeBaseTag");				
		intent.putExtra("KnowledgeBaseTag", KnowledgeBaseTag);
		
		// Request code 1 is not checked on return; onActivityResult reacts only to the result
		// code.
		startActivityForResult(intent, 1);

	}

	// 下一级选择完成后一并关闭
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 means the screens below finished a selection, so this screen reports 1 to
		// its own caller and closes, and the whole stack of pickers unwinds. Any other code, such
		// as the cancel result from a plain back press, leaves this list open.
		switch (resultCode) {

		case 1:
			setResult(1);
			finish();
			break;

		default:
			break;
		}

	}

	// 选择车系
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs first for every message, so the loading indicator is dismissed even when the
			// reply is rejected below.
			closeLoading();
			switch (msg.what) {
			case 111:
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null) {
					// A null code shows the message as a toast. An empty code, or a null or empty
					// message, is dropped silently. The code must be numeric, since parseInt
					// throws NumberFormatException otherwise.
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
										// 数据不为空，整理成分组标题加车系的列表

										ChooseDemioFristBean chooseDemioFristBean = (ChooseDemioFristBean) dataBean
												.getData();
										List<ChooseDemioSecondBean> category_list = chooseDemioFristBean
												.getCategory_list();
										List<ChooseDemioBean> listChooseDemioBean = new ArrayList<ChooseDemioBean>();

										// Flattens the groups into one list: each category adds a
										// header row (type 0, empty id and name), followed by one
										// type 1 row per series. For example, category A with two
										// series and category B with one give five rows: A,
										// series, series, B, series.
										for (int i = 0; i < category_list.size(); i++) {
											ChooseDemioSecondBean chooseDemioSecondBean = category_list
													.get(i);
											String category = chooseDemioSecondBean
													.getCategory();

											List<ChooseDemioThreeBean> category_list1 = chooseDemioSecondBean
													.getCategory_list1();
											listChooseDemioBean
													.add(new ChooseDemioBean(
															category, "", "", 0));

											for (int j = 0; j < category_list1
													.size(); j++) {

												ChooseDemioThreeBean chooseDemioThreeBean = category_list1
														.get(j);
												String brand_id = chooseDemioThreeBean
														.getBrand_id();
												String brand_name = chooseDemioThreeBean
														.getBrand_name();
												listChooseDemioBean
														.add(new ChooseDemioBean(
																"", brand_id,
																brand_name, 1));

											}

										}

										// The old rows are swapped out only after the whole new
										// list is built, so they stay visible if building it fails
										// partway.
										mList.clear();
										mList.addAll(listChooseDemioBean);
										chooseDemioAdapter.notifyDataSetChanged();

									}

								} else {
									// A numeric code other than OK shows the server's message and
									// leaves the current rows.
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

}
