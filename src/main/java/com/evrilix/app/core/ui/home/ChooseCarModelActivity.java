/*
 * Shows the model-year choices for one car series and forwards the chosen entry to
 * ChooseCarTypeActivity. The brand_id extra from the previous screen is posted to the CategoryNew
 * endpoint, and the reply arrives in the handler tagged 111. The handler flattens the nested reply
 * into header rows and item rows, and the list view shows those rows. A tapped item row passes its
 * id and name to the next screen, along with the logo, brand, series and KnowledgeBaseTag extras
 * that came in. A result code of 1 from the next screen closes this screen with the same code.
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
import com.evrilix.app.core.adapter.ChooseModleAdapter;
import com.evrilix.app.core.bean.ChooseCarModleBean;
import com.evrilix.app.core.bean.ChooseCarModleFristBean;
import com.evrilix.app.core.bean.ChooseCarModleSecondBean;
import com.evrilix.app.core.bean.ChooseCarModleThreeBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择汽车的年款
 */
public class ChooseCarModelActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener{
	/** 标题LinerLayout */
	private LinearLayout linearlayout_back;// 返回按钮
	/** 标题文字 */
	private TextView textview_titleName;
	private ListView listview_activity_choosemodle_list;
	private ChooseModleAdapter chooseModleAdapter;
	/**
	 * The handler refills this same list object in place and then notifies the adapter, so the
	 * adapter built in initData shows the new rows without being rebuilt.
	 */
	private List<ChooseCarModleBean> mList = new ArrayList<ChooseCarModleBean>();
	
	// 品牌图标
	private String CarLogo;
	// 品牌名称
	private String CarBrand;
	// 系列名称
	private String CarSeries ="";
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_choose_car_serieses);
	}

	@Override
	protected void initElement() {
		textview_titleName = (TextView)findViewById(R.id.textview_titleName);
		textview_titleName.setText("选择年款");
		linearlayout_back = (LinearLayout)findViewById(R.id.linearlayout_back);
		linearlayout_back.setOnClickListener(this);
		listview_activity_choosemodle_list = (ListView)findViewById(R.id.listview_activity_choosemodle_list);
	}

	@Override
	protected void initData() {
		// The adapter must exist before initAdapterData sends the request, because the handler
		// calls notifyDataSetChanged on it when the reply arrives.
		chooseModleAdapter = new ChooseModleAdapter(mList,this);
		listview_activity_choosemodle_list.setAdapter(chooseModleAdapter);
		initAdapterData();
	}

	@Override
	protected void setListeners() {
		listview_activity_choosemodle_list.setOnItemClickListener(this);
	}

	@Override
	protected void setMoreAction() {

	}
	
	/**
	 * Keeps the logo, brand and series extras in fields so that onItemClick can forward them
	 * later. It posts brand_id as car_id, and the reply is parsed as ChooseCarModleFristBean and
	 * delivered to the handler with what set to 111.
	 */
	private void initAdapterData() {
		Intent intent = getIntent();
		String brand_id = intent.getStringExtra("brand_id");
		CarLogo = intent.getStringExtra("CarLogo");
		CarBrand = intent.getStringExtra("CarBrand");
		CarSeries = intent.getStringExtra("CarSeries");
		

		List<OBasicNameValuePair> basicNameValuePairs_orderlist = new ArrayList<OBasicNameValuePair>();

		basicNameValuePairs_orderlist.add(new OBasicNameValuePair("car_id", brand_id));

		Type type_orderlist = new TypeToken<List<ChooseCarModleFristBean>>() {
		}.getType();

		DataRequest.dataRequestForPost(
				DataRequest.getValueByKey(self, "serverIp")
						+ HttpRequestURL.Server1.Garage.CategoryNew,
				basicNameValuePairs_orderlist, handler, 111, type_orderlist,
				ChooseCarModleFristBean.class);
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
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			//选择汽车的年款
			Intent intentChooseCarType = new Intent(this,ChooseCarTypeActivity.class);
			// Positions index the flattened rows built by the handler, where header rows hold an
			// empty id and an empty name. The row's id becomes brand_id and its name becomes
			// CarModel for the next screen.
			ChooseCarModleBean chooseCarModleBean = mList.get(position);
			String brand_id = chooseCarModleBean.getBrand_id();
			intentChooseCarType.putExtra("brand_id", brand_id);
			intentChooseCarType.putExtra("CarLogo", CarLogo);
			intentChooseCarType.putExtra("CarBrand", CarBrand);
			intentChooseCarType.putExtra("CarSeries", CarSeries);
			intentChooseCarType.putExtra("CarModel", mList.get(position).getBrand_name());
			
			String KnowledgeBaseTag = getIntent().getStringExtra("KnowledgeBaseTag");
			intentChooseCarType.putExtra("KnowledgeBaseTag", KnowledgeBaseTag);
			// The reply is handled in onActivityResult, which checks the result code and not this
			// request code.
			startActivityForResult(intentChooseCarType, 1);
	}



	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// The loading indicator is closed for every message, before any check on its content.
			closeLoading();
			if (msg.what == 111) {
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null) {
					// A null code shows the message as a toast. If the code or the message is
					// empty, nothing is shown and the list keeps its old rows.
					if (dataBean.getCode() == null) {
						Toast.makeText(self, dataBean.getMessage(),
								Toast.LENGTH_SHORT).show();
					} else if (dataBean.getCode() != null
							&& !dataBean.getCode().equals("")
							&& dataBean.getMessage() != null
							&& !dataBean.getMessage().equals("")) {
						// Integer.parseInt needs the code to be integer text at this point.
						int code = Integer.parseInt(dataBean.getCode());

						if (code != ServerResponseCode.OK) {
							Toast.makeText(self, dataBean.getMessage(),
									Toast.LENGTH_SHORT).show();
						} else if (dataBean.getData() != null) {
							ChooseCarModleFristBean chooseDemioFristBean = (ChooseCarModleFristBean)dataBean.getData();
							List<ChooseCarModleSecondBean> category_list = chooseDemioFristBean.getCategory_list();
							List<ChooseCarModleBean> listChooseCarModleBean = new ArrayList<ChooseCarModleBean>();
							// Each category adds one type-0 header row, followed by one type-1 row
							// for each of its entries. For example, two categories with 3 and 2
							// entries give 2 + 3 + 2 = 7 rows.
							for (int i = 0; i < category_list.size(); i++) {
								ChooseCarModleSecondBean chooseCarModleSecondBean2 = category_list.get(i);
								String category = chooseCarModleSecondBean2.getCategory();
								List<ChooseCarModleThreeBean> category_list1 = chooseCarModleSecondBean2.getCategory_list1();
								listChooseCarModleBean.add(new ChooseCarModleBean(category, "", "", 0));
								for (int j = 0; j < category_list1.size(); j++) {
									ChooseCarModleThreeBean chooseCarModleThreeBean = category_list1.get(j);
									String brand_id = chooseCarModleThreeBean.getBrand_id();
									String brand_name = chooseCarModleThreeBean.getBrand_name();
									listChooseCarModleBean.add(new ChooseCarModleBean("", brand_id, brand_name, 1));
								}
							}
							// The rows are swapped in one step after the whole list is built, so a
							// reply replaces the rows and never appends to them.
							mList.clear();
							mList.addAll(listChooseCarModleBean);
							chooseModleAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		};
	};
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result code of 1 is passed upward with setResult(1) and this screen then finishes.
		// Each screen that does the same unwinds the whole selection chain in one step.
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
