/*
 * Picks a city with one area-list request used three ways, told apart by the what code it carries.
 * 111 loads the top level into the province list, 112 loads the tapped province's cities, and 113
 * fetches the confirmed city's own areas. One handler takes all three replies: it closes the
 * loading indicator, toasts the server message for a missing or non-"2000" code, and otherwise
 * routes the list by what. The selection is stored only on the 113 reply, so cityId, cityName and
 * arealist change together.
 */
package com.evrilix.app.core.ui.home;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.bean.AreaBean;
import com.evrilix.app.core.bean.AreaListBean;
import com.evrilix.app.core.fragment.HomeFragment;
import com.evrilix.app.core.net.HttpRequestURL;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市:省份列表(区域列表,上级id为0)→ 城市列表(上级为所选省份)。确定后保存cityId、cityName,
 * 取该城市的区域列表存为arealist,通知首页刷新城市名(HomeFragment.handler what 0)。
 */
public class CityActivity extends BaseActivity implements OnClickListener {

	private LinearLayout linearlayout_city_goback;
	private TextView textview_activity_city_location;
	private TextView textview_activity_city_selectedprovince;
	private TextView textview_activity_city_selectedcity;
	private TextView textview_activity_city_submit;
	private ListView listview_activity_city_province;
	private ListView listview_activity_city_city;

	/**
	 * Beans and their display names are kept as parallel lists. fill rewrites both together, so a
	 * row position points at the same area in each.
	 */
	private List<AreaBean> provinces = new ArrayList<AreaBean>();
	private List<AreaBean> cities = new ArrayList<AreaBean>();
	private List<String> provinceNames = new ArrayList<String>();
	private List<String> cityNames = new ArrayList<String>();
	private ArrayAdapter<String> provinceAdapter;
	private ArrayAdapter<String> cityAdapter;
	/**
	 * Null until a city row is tapped. It is reset to null whenever another province is tapped, so
	 * submit cannot send a city from the previous province.
	 */
	private AreaBean selectedCity;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs before any check, so every reply, a null one included, hides the indicator that
			// requestAreaList opened.
			closeLoading();
			MessageDataBean dataBean = (MessageDataBean) msg.obj;
			if (dataBean == null) {
				return;
			}
			if (dataBean.getCode() == null) {
				Toast.makeText(self, dataBean.getMessage(), Toast.LENGTH_SHORT).show();
			} else if (!dataBean.getCode().equals("2000")) {
				Toast.makeText(self, dataBean.getMessage(), Toast.LENGTH_SHORT).show();
			} else if (dataBean.getData() != null) {
				List<AreaBean> area_list = ((AreaListBean) dataBean.getData()).getArea_list();
				// A missing list is treated as empty, which clears the target list rather than
				// leaving old rows.
				if (area_list == null) {
					area_list = new ArrayList<AreaBean>();
				}
				if (msg.what == 111) {// 省份
					fill(provinces, provinceNames, area_list);
					provinceAdapter.notifyDataSetChanged();
				} else if (msg.what == 112) {// 城市
					fill(cities, cityNames, area_list);
					cityAdapter.notifyDataSetChanged();
				} else if (msg.what == 113) {// 所选城市的区域
					// The city is saved only now, after its areas have arrived. Backing out before
					// this reply leaves the stored city unchanged.
					DataRequest.saveValueByKey(self, "cityId", selectedCity.getId());
					DataRequest.saveValueByKey(self, "cityName", selectedCity.getName());
					DataRequest.saveListValueByKey(self, "arealist", area_list);
					// Skipped when HomeFragment.self is null; the stored values are still updated.
					if (HomeFragment.self != null) {
						HomeFragment.self.handler.sendEmptyMessage(0);
					}
					finish();
				}
			}
		}
	};

	/**
	 * Replaces the contents in place instead of assigning new lists, because the ArrayAdapters
	 * hold these same list objects and would not see a new one.
	 */
	private void fill(List<AreaBean> beans, List<String> names, List<AreaBean> area_list) {
		beans.clear();
		beans.addAll(area_list);
		names.clear();
		for (AreaBean bean : area_list) {
			names.add(bean.getName());
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_city);
	}

	@Override
	protected void initElement() {
		linearlayout_city_goback = (LinearLayout) findViewById(R.id.linearlayout_city_goback);
		textview_activity_city_location = (TextView) findViewById(R.id.textview_activity_city_location);
		textview_activity_city_selectedprovince = (TextView) findViewById(R.id.textview_activity_city_selectedprovince);
		textview_activity_city_selectedcity = (TextView) findViewById(R.id.textview_activity_city_selectedcity);
		textview_activity_city_submit = (TextView) findViewById(R.id.textview_activity_city_submit);
		listview_activity_city_province = (ListView) findViewById(R.id.listview_activity_city_province);
		listview_activity_city_city = (ListView) findViewById(R.id.listview_activity_city_city);
	}

	@Override
	protected void initData() {
		textview_activity_city_location.setText(DataRequest.getValueByKey(self, "cityName"));
		provinceAdapter = new ArrayAdapter<String>(self, R.layout.item_province, R.id.textview_adapter_city, provinceNames);
		listview_activity_city_province.setAdapter(provinceAdapter);
		cityAdapter = new ArrayAdapter<String>(self, R.layout.item_province, R.id.textview_adapter_city, cityNames);
		listview_activity_city_city.setAdapter(cityAdapter);
		// The city list stays empty until a province is tapped.
		requestAreaList("0", 111);
	}

	/**
	 * 请求上级为parentId的区域列表
	 */
	private void requestAreaList(String parentId, int what) {
		// Every request opens the loading indicator that the handler closes when the reply
		// arrives.
		showLoading();
		List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
		// The parameter is named city_id but carries the parent: "0" for the top level, a province
		// id for 112, or the chosen city's id for 113.
		basicNameValuePairs.add(new OBasicNameValuePair("city_id", parentId));
		Type type = new TypeToken<List<AreaListBean>>() {
		}.getType();
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp") + HttpRequestURL.Server1.Home.AreaList,
				basicNameValuePairs, handler, what, type, AreaListBean.class);
	}

	@Override
	protected void setListeners() {
		linearlayout_city_goback.setOnClickListener(this);
		textview_activity_city_submit.setOnClickListener(this);
		listview_activity_city_province.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				AreaBean province = provinces.get(position);
				textview_activity_city_selectedprovince.setText(province.getName());
				// Clearing the shown city along with selectedCity keeps the label and the submit
				// check in agreement until a city of the new province is tapped.
				textview_activity_city_selectedcity.setText("");
				selectedCity = null;
				requestAreaList(province.getId(), 112);
			}
		});
		listview_activity_city_city.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectedCity = cities.get(position);
				textview_activity_city_selectedcity.setText(selectedCity.getName());
			}
		});
	}

	@Override
	protected void setMoreAction() {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_city_goback:
			finish();
			break;
		case R.id.textview_activity_city_submit:
			// Submitting without a city only shows a warning. Otherwise the 113 reply does the
			// saving and finishes the screen.
			if (selectedCity == null) {
				Toast.makeText(self, "请选择城市", Toast.LENGTH_SHORT).show();
			} else {
				requestAreaList(selectedCity.getId(), 113);
			}
			break;
		}
	}
}
