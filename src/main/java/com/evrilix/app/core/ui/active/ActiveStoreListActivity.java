/*
 * Shows a paged list of stores for the activity and commodity ids passed in the launching intent,
 * filtered by an area and sorted by an order type chosen from two drop-down popups. Resuming,
 * pull-to-refresh and every filter choice call requestFristPageStoreListData, which resets page to
 * 1 and raises listGeneration, while load-more asks for page + 1 and records the current
 * generation. Both post to the same endpoint, and the parsed reply comes back to handler as
 * message 111 or 112. Handler forwards it to dataUpdate, which stops the list's indicator, reacts
 * to error codes, and then either replaces the rows or appends them.
 */
package com.evrilix.app.core.ui.active;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.adapter.ActiveStoreListAdapter;
import com.evrilix.app.core.adapter.CityAreaAdapter;
import com.evrilix.app.core.bean.ActiveStoreListBean;
import com.evrilix.app.core.bean.ActiveStoreListFristBean;
import com.evrilix.app.core.bean.AreaBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.ui.home.MaintenanceDetailActivity;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;
import com.evrilix.app.core.view.listview.XListView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 活动门店列表
 */
public class ActiveStoreListActivity extends BaseActivity implements
		View.OnClickListener, XListView.XListViewListener, AdapterView.OnItemClickListener {

	private RelativeLayout relativelayout_activity_activestorelist_left;
	private RelativeLayout relativelayout_activity_activestorelist_right;
	private XListView xlistview_activity_activestorelist_storelist;
	private LinearLayout linearlayout_back;
	private TextView textview_titleName;
	private TextView textview_activity_activestorelist_area;
	private TextView textview_activity_activestorelist_grade;
	private List<ActiveStoreListBean> activeStoreListBeans;
	private ActiveStoreListAdapter activeStoreListAdapter;
	private AsyncImageLoader asyncImageLoader;
	private PopupWindow popupWindowLeft;
	private PopupWindow popupWindowRight;
	private ImageView imageview_activity_activestorelist_car_logo;

	private ListView listview_popupwindow_fragment_store_area_list;
	private TextView textview_popupwindow_fragment_store_area_grade;
	private TextView textview_popupwindow_fragment_store_area_distance;
	private TextView textview_popupwindow_fragment_store_area_sales_volume;

	/**
	 * Number of the last page whose rows are shown; load-more asks for page + 1, and only a
	 * non-empty load-more reply advances it.
	 */
	private int page = 1;
	// Raised whenever the list restarts from page 1; a load-more reply from an older generation is dropped.
	private int listGeneration = 0;
	/**
	 * Copy of listGeneration taken when the latest load-more request was sent, compared with
	 * listGeneration when a 112 reply arrives.
	 */
	private int loadMoreGeneration = 0;

	/**
	 * Starts at "0", the id of the "全部" entry that the area popup inserts at index 0, so the
	 * default request and the default highlighted row agree.
	 */
	private String area_id = "0";// 区域ID
	/**
	 * Index of the highlighted row in the area popup; 0 is the inserted "全部" entry.
	 */
	private int position = 0;// 默认全部位置
	private String activity_id;
	private String commodity_id;

	/**
	 * Sort code sent as order_type; the default "0" equals DISTANCE.
	 */
	private String order_type = "0";
	private static final String DISTANCE = "0";
	private static final String GRADE = "1";
	private static final String SALES_VOLUME = "2";

	/**
	 * Tracks which sort row the right popup highlights; it is always set together with order_type,
	 * and its default "0" highlights the distance row.
	 */
	private String textColorFlag = "0";

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_activestorelist);
		// self is the inherited field this class uses as its Context for loaders, adapters, toasts
		// and stored values.
		self = this;
	}

	@Override
	protected void initElement() {
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		textview_titleName.setText("活动门店列表");
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		xlistview_activity_activestorelist_storelist = (XListView) findViewById(R.id.xlistview_activity_activestorelist_storelist);
		textview_activity_activestorelist_area = (TextView) findViewById(R.id.textview_activity_activestorelist_area);
		textview_activity_activestorelist_grade = (TextView) findViewById(R.id.textview_activity_activestorelist_grade);
		relativelayout_activity_activestorelist_left = (RelativeLayout) findViewById(R.id.relativelayout_activity_activestorelist_left);
		relativelayout_activity_activestorelist_right = (RelativeLayout) findViewById(R.id.relativelayout_activity_activestorelist_right);
	}

	@Override
	protected void initData() {
		asyncImageLoader = new AsyncImageLoader(self);
		asyncImageLoader.setImageLocationType(2);

		Intent intent = getIntent();
		activity_id = intent.getStringExtra("activity_id");
		commodity_id = intent.getStringExtra("commodity_id");

		// The adapter keeps this same list instance, so later updates change its contents in place
		// instead of replacing the field.
		activeStoreListBeans = new ArrayList<ActiveStoreListBean>();
		activeStoreListAdapter = new ActiveStoreListAdapter(
				activeStoreListBeans, ActiveStoreListActivity.this);
		xlistview_activity_activestorelist_storelist
				.setAdapter(activeStoreListAdapter);
		xlistview_activity_activestorelist_storelist.initHeadLoading(self);
		// Pull-down triggers onRefresh and pull-up triggers onLoadMore through the listener set in
		// setListeners.
		xlistview_activity_activestorelist_storelist.setPullRefreshEnable(true);
		xlistview_activity_activestorelist_storelist.setPullLoadEnable(true);
	}

	@Override
	protected void setListeners() {
		linearlayout_back.setOnClickListener(this);
		relativelayout_activity_activestorelist_left.setOnClickListener(this);
		relativelayout_activity_activestorelist_right.setOnClickListener(this);
		xlistview_activity_activestorelist_storelist.setXListViewListener(this);
		xlistview_activity_activestorelist_storelist.setOnItemClickListener(this);
	}

	@Override
	protected void setMoreAction() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads page 1 each time the activity comes to the foreground, so rows from extra pages
		// are dropped and the current area and sort are applied again.
		requestFristPageStoreListData();
	}

	/**
	 * Builds a new area popup on every open, so the highlighted row always comes from the current
	 * position field.
	 */
	private void initPopupWindowLeft() {
		LayoutInflater inflater = LayoutInflater.from(self);
		View popupWindowView = inflater.inflate(
				R.layout.popupwindow_fragment_store_area, null);
		// 初始化的布局控件
		listview_popupwindow_fragment_store_area_list = (ListView) popupWindowView
				.findViewById(R.id.listview_popupwindow_fragment_store_area_list);

		final List<AreaBean> areaList = DataRequest.getListValueByKey(self,
				"arealist");
		final List<String> areaNames = new ArrayList<String>();
		final CityAreaAdapter adapter = new CityAreaAdapter(areaNames, self);
		listview_popupwindow_fragment_store_area_list.setAdapter(adapter);

		AreaBean areaBeanFrist = new AreaBean("0", "全部");
		// The synthetic entry with id "0" is placed first, so list index i matches both areaNames
		// index i and the position stored on selection.
		areaList.add(0, areaBeanFrist);
		for (int i = 0; i < areaList.size(); i++) {
			AreaBean areaBean = areaList.get(i);
			String areaName = areaBean.getName();
			areaNames.add(areaName);
		}
		adapter.setFlag(position);
		adapter.notifyDataSetChanged();

		listview_popupwindow_fragment_store_area_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position parameter hides the field of the same name, which is why the field
				// is written through ActiveStoreListActivity.this.
				textview_activity_activestorelist_area
						.setText(areaNames.get(position));
				// Example: tapping index 2 sends the id of the second stored area as area_id,
				// shows its name in the header and highlights row 2 the next time the popup opens.
				area_id = areaList.get(position).getId();
				popupWindowLeft.dismiss();
				ActiveStoreListActivity.this.position = position;
				adapter.setFlag(ActiveStoreListActivity.this.position);
				requestFristPageStoreListData();
				adapter.notifyDataSetChanged();
			}
		});

		// The popup is as wide as the left header cell and focusable; a background drawable lets a
		// touch outside it dismiss it on older platform versions.
		popupWindowLeft = new PopupWindow(popupWindowView,
				relativelayout_activity_activestorelist_left.getWidth(),
				LayoutParams.WRAP_CONTENT, true);
		popupWindowLeft.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.area_popupwindow));
		popupWindowLeft.showAsDropDown(
				relativelayout_activity_activestorelist_left, 0, 0);
	}

	private void initPopupWindowRight() {
		LayoutInflater inflater = LayoutInflater.from(self);
		View popupWindowView = inflater.inflate(
				R.layout.popupwindow_fragment_store_grade, null);
		// 初始化的布局控件
		textview_popupwindow_fragment_store_area_grade = (TextView) popupWindowView
				.findViewById(R.id.textview_popupwindow_fragment_store_area_grade);
		textview_popupwindow_fragment_store_area_distance = (TextView) popupWindowView
				.findViewById(R.id.textview_popupwindow_fragment_store_area_distance);
		textview_popupwindow_fragment_store_area_sales_volume = (TextView) popupWindowView
				.findViewById(R.id.textview_popupwindow_fragment_store_area_sales_volume);

		// Colours the row matching textColorFlag orange and the other two grey; a flag matching
		// none of the three codes leaves the layout's own colours.
		if (textColorFlag.equals(GRADE)) {
			textview_popupwindow_fragment_store_area_grade
					.setTextColor(Color.parseColor("#F5a600"));
			textview_popupwindow_fragment_store_area_distance
					.setTextColor(Color.parseColor("#999999"));
			textview_popupwindow_fragment_store_area_sales_volume
					.setTextColor(Color.parseColor("#999999"));
		}
		if (textColorFlag.equals(DISTANCE)) {
			textview_popupwindow_fragment_store_area_distance
					.setTextColor(Color.parseColor("#F5a600"));
			textview_popupwindow_fragment_store_area_grade
					.setTextColor(Color.parseColor("#999999"));
			textview_popupwindow_fragment_store_area_sales_volume
					.setTextColor(Color.parseColor("#999999"));
		}
		if (textColorFlag.equals(SALES_VOLUME)) {
			textview_popupwindow_fragment_store_area_sales_volume
					.setTextColor(Color.parseColor("#F5a600"));
			textview_popupwindow_fragment_store_area_grade
					.setTextColor(Color.parseColor("#999999"));
			textview_popupwindow_fragment_store_area_distance
					.setTextColor(Color.parseColor("#999999"));
		}

		textview_popupwindow_fragment_store_area_grade
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Each sort choice sets order_type for the request and textColorFlag for
						// the next popup, updates the header label, closes the popup and restarts
						// from page 1.
						order_type = GRADE;
						textColorFlag = GRADE;
						textview_activity_activestorelist_grade
								.setText("评分最高");
						popupWindowRight.dismiss();
						requestFristPageStoreListData();
					}
				});

		textview_popupwindow_fragment_store_area_distance
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						order_type = DISTANCE;
						textColorFlag = DISTANCE;
						textview_activity_activestorelist_grade
								.setText("距离最近");
						popupWindowRight.dismiss();
						requestFristPageStoreListData();
					}
				});

		textview_popupwindow_fragment_store_area_sales_volume
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						order_type = SALES_VOLUME;
						textColorFlag = SALES_VOLUME;
						textview_activity_activestorelist_grade
								.setText("销量最高");
						popupWindowRight.dismiss();
						requestFristPageStoreListData();
					}
				});

		// Same width, focus and background setup as the left popup, anchored under the right
		// header cell.
		popupWindowRight = new PopupWindow(popupWindowView,
				relativelayout_activity_activestorelist_right.getWidth(),
				LayoutParams.WRAP_CONTENT, true);
		popupWindowRight.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.area_popupwindow));
		popupWindowRight.showAsDropDown(
				relativelayout_activity_activestorelist_right, 0, 0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativelayout_activity_activestorelist_left:
			initPopupWindowLeft();
			break;
		case R.id.relativelayout_activity_activestorelist_right:
			initPopupWindowRight();
			break;

		case R.id.linearlayout_back:
			this.finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		requestFristPageStoreListData();
	}

	@Override
	public void onLoadMore() {
		requestOtherPageStoreListData();
	}

	/**
	 * Opens the store detail page for this activity and commodity, with intent_type 2.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(this,MaintenanceDetailActivity.class);
		intent.putExtra("intent_type", 2);
		intent.putExtra("activity_id", activity_id);
		intent.putExtra("commodity_id", commodity_id);
		// The row id, not position, is used as the index into activeStoreListBeans.
		intent.putExtra("store_id", activeStoreListBeans.get((int) id).getStore_id());
		startActivity(intent);
	}

	// 请求第一页门店列表
	private void requestFristPageStoreListData() {
		// Setting page back to 1 before the reply arrives means a later load-more asks for page 2
		// of the new query.
		page = 1;
		// Raising the generation makes any load-more reply already in flight for the old query
		// mismatch and be ignored in dataUpdate.
		listGeneration++;
		// Shows the refresh indicator; dataUpdate stops it when message 111 comes back, whatever
		// the outcome.
		xlistview_activity_activestorelist_storelist.startRefresh();
		List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
		String token = DataRequest.getValueByKey(this, "token");
		basicNameValuePairs.add(new OBasicNameValuePair("activity_id",
				activity_id));
		basicNameValuePairs.add(new OBasicNameValuePair("commodity_id",
				commodity_id));
		String car_category_id = DataRequest.getValueByKey(this,
				"car_category_id");
		basicNameValuePairs.add(new OBasicNameValuePair("carCategory_id",
				car_category_id));
		basicNameValuePairs.add(new OBasicNameValuePair("city_id", DataRequest
				.getValueByKey(this, "cityId")));
		basicNameValuePairs.add(new OBasicNameValuePair("area_id", area_id));
		basicNameValuePairs.add(new OBasicNameValuePair("order_type",
				order_type));
		basicNameValuePairs.add(new OBasicNameValuePair("member_lng",
				DataRequest.getValueByKey(this, "longitude")));
		basicNameValuePairs.add(new OBasicNameValuePair("member_lat",
				DataRequest.getValueByKey(this, "latitude")));
		basicNameValuePairs.add(new OBasicNameValuePair("page_num", page + ""));
		// The token parameter is sent only when a login token is stored; an empty stored value
		// means it is left out.
		if (!token.equals("")) {
			basicNameValuePairs.add(new OBasicNameValuePair("token", token));
		}

		// 解析返回数据所用的类型
		Type type = new TypeToken<List<ActiveStoreListFristBean>>() {
		}.getType();
		// The reply is delivered to handler with what 111, which dataUpdate treats as a full
		// replacement of the list.
		DataRequest
				.dataRequestForPost(
						DataRequest.getValueByKey(this, "serverIp")
								+ HttpRequestURL.Server1.Active.ActiveStoreList,
						basicNameValuePairs, handler, 111, type,
						ActiveStoreListFristBean.class);
	}

	/**
	 * Sends the same parameters as the first-page request, so area and sort stay consistent across
	 * pages, but asks for page + 1 and is delivered as 112.
	 */
	private void requestOtherPageStoreListData() {
		// Example: after two filter changes listGeneration is 3, so this records 3; if the user
		// then picks an area, listGeneration becomes 4 and this reply is dropped on arrival.
		loadMoreGeneration = listGeneration;
		List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
		String token = DataRequest.getValueByKey(this, "token");
		basicNameValuePairs.add(new OBasicNameValuePair("activity_id",
				activity_id));
		basicNameValuePairs.add(new OBasicNameValuePair("commodity_id",
				commodity_id));
		String car_category_id = DataRequest.getValueByKey(this,
				"car_category_id");
		basicNameValuePairs.add(new OBasicNameValuePair("carCategory_id",
				car_category_id));
		basicNameValuePairs.add(new OBasicNameValuePair("city_id", DataRequest
				.getValueByKey(this, "cityId")));
		basicNameValuePairs.add(new OBasicNameValuePair("area_id", area_id));
		basicNameValuePairs.add(new OBasicNameValuePair("order_type",
				order_type));
		basicNameValuePairs.add(new OBasicNameValuePair("member_lng",
				DataRequest.getValueByKey(this, "longitude")));
		basicNameValuePairs.add(new OBasicNameValuePair("member_lat",
				DataRequest.getValueByKey(this, "latitude")));
		basicNameValuePairs.add(new OBasicNameValuePair("page_num", (page + 1)
				+ ""));
		if (!token.equals("")) {
			basicNameValuePairs.add(new OBasicNameValuePair("token", token));
		}

		// 解析返回数据所用的类型
		Type type = new TypeToken<List<ActiveStoreListFristBean>>() {
		}.getType();
		DataRequest
				.dataRequestForPost(
						DataRequest.getValueByKey(this, "serverIp")
								+ HttpRequestURL.Server1.Active.ActiveStoreList,
						basicNameValuePairs, handler, 112, type,
						ActiveStoreListFristBean.class);
	}

	/**
	 * Called on the handler's thread with the parsed reply; hasToken says whether a token was
	 * stored when the message was handled, and only then is a token error treated as an expired
	 * login.
	 */
	private void dataUpdate(Object msgObj, int msgWhat, boolean hasToken) {
		MessageDataBean dataBean = (MessageDataBean) msgObj;
		// The indicator matching the request is stopped before any check, so an error or null
		// reply still ends the spinner.
		if (msgWhat == 111) {
			xlistview_activity_activestorelist_storelist.stopRefresh();
		} else if (msgWhat == 112) {
			xlistview_activity_activestorelist_storelist.stopLoadMore();
		}
		if (dataBean != null) {
			// A reply with no code shows its message as a toast and changes nothing else.
			if (dataBean.getCode() == null) {
				Toast.makeText(self, dataBean.getMessage(), Toast.LENGTH_SHORT)
						.show();
			} else if (dataBean.getCode() != null && !dataBean.getCode().equals("")
					&& dataBean.getMessage() != null && !dataBean.getMessage().equals("")) {
				// An expired token clears the stored token and opens the login screen with
				// isTokenError set, leaving the current rows untouched.
				if (hasToken
						&& Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError) {
					Toast.makeText(self, "用户信息已失效，请重新登录！",
							Toast.LENGTH_SHORT).show();
					DataRequest.saveValueByKey(self, "token", "");
					Intent intent = new Intent(self, LoginActivity.class);
					intent.putExtra("isTokenError", true);
					self.startActivity(intent);
				} else if (Integer.parseInt(dataBean.getCode()) != ServerResponseCode.OK) {
					Toast.makeText(self, dataBean.getMessage(),
							Toast.LENGTH_SHORT).show();
				} else {
					if (dataBean.getData() != null) {
						if (msgWhat == 111) {
							xlistview_activity_activestorelist_storelist
									.stopRefresh();
							// 真正的数据
							ActiveStoreListFristBean data = (ActiveStoreListFristBean) dataBean
									.getData();
							List<ActiveStoreListBean> store_list = data
									.getStore_list();

							// Clearing and refilling the adapter's own list keeps the adapter
							// bound to the same instance the activity holds.
							activeStoreListBeans.clear();
							activeStoreListBeans.addAll(store_list);

							activeStoreListAdapter.notifyDataSetChanged();
						} else if (msgWhat == 112 && loadMoreGeneration == listGeneration) {
							xlistview_activity_activestorelist_storelist
									.stopLoadMore();

							// 真正的数据
							ActiveStoreListFristBean data = (ActiveStoreListFristBean) dataBean
									.getData();
							List<ActiveStoreListBean> store_list = data
									.getStore_list();

							// Example: with page 1 shown, load-more asks for page 2; ten rows make
							// page 2 and the next request ask for 3, while an empty reply leaves
							// page at 1 so the next request asks for 2 again.
							if (store_list.size() > 0) {
								page++;
								activeStoreListBeans.addAll(store_list);
								activeStoreListAdapter.notifyDataSetChanged();
							}

						}
					}
				}
			}
		}
	}

	/**
	 * Created as a field, so it is bound to the thread that builds the activity, and dataUpdate
	 * touches views only from that thread.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The stored token is read when each reply is handled, not when its request was sent.
			if (DataRequest.getValueByKey(self, "token").equals("")) {
				dataUpdate(msg.obj, msg.what, false);
			} else {
				dataUpdate(msg.obj, msg.what, true);
			}
		}
	};
}
