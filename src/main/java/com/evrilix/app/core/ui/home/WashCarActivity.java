/*
 * Shows a pull-to-refresh, paged list of wash-car stores filtered by wash type, area and sort
 * order, and opens store details or the wash-card list when tapped. The first load, a pull refresh
 * and each filter choice all reset to page 1 and POST the same seven parameters with message code
 * 111; the response to that request replaces the list. Load-more POSTs the next page with code
 * 112, and that response is appended. Every reply comes back through the shared handler into
 * dataUpdate, which stops the matching indicator, handles token expiry and server errors, and
 * updates data, the list the adapter displays. The listGeneration and loadMoreGeneration counters
 * let dataUpdate drop a load-more page that was requested under filters that have since changed.
 */
package com.evrilix.app.core.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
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
import com.evrilix.app.core.adapter.WashCarAdapter;
import com.evrilix.app.core.bean.AreaBean;
import com.evrilix.app.core.bean.WashCarStoreBean;
import com.evrilix.app.core.bean.WashCarStoreListBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.view.listview.XListView;
import com.evrilix.app.core.view.listview.XListView.XListViewListener;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能描述：Activity-洗车
 */
public class WashCarActivity extends BaseActivity implements OnClickListener {
	// 页面名称
	private final String mPageName = "WashCarActivity";
	// 声明控件
	// 标题
	private TextView textview_titleName;
	// 后退按钮
	private LinearLayout linearlayout_back;
	// 购买洗车卡
	private LinearLayout linearlayout_activity_washcar_buycard;
	// 洗车类型
	private RelativeLayout relativelayout_activity_washcar_washcartype;
	// 周边
	private RelativeLayout relativelayout_activity_washcar_area;
	// 排序
	private RelativeLayout relativelayout_activity_washcar_order;
	// 服务门店
	private XListView listview;
	// 购买洗车卡按钮
	private TextView textview_activity_washcar_buy;
	/**
	 * Label for the wash-type filter; its width also sets the width of the type popup.
	 */
	private TextView textview_activity_washcar_washcartype;
	/**
	 * Label for the area filter; its width and five times its height give the size of the area
	 * popup.
	 */
	private TextView textview_activity_washcar_area;
	/**
	 * Label for the sort filter; its width sets the width of the sort popup.
	 */
	private TextView textview_activity_washcar_order;
	// 上下文
	private WashCarActivity self;
	// 声明全局变量
	// 当前洗车类型，默认是标准洗车：0，1是精致洗车
	private int currentType = 0;
	// 当前区域列表
	private List<AreaBean> areas = new ArrayList<AreaBean>();
	// 当前排序，0是距离最近，1评分最高，2销量最多，3可用洗车卡
	private int currentOrder = 0;
	// 当前区域选中的区域
	private int currentArea = 0;
	// 当前页码
	private int currentPage = 1;
	// 每次从第一页重新加载时递增，用于识别旧条件下的加载更多结果
	private int listGeneration = 0;
	// 加载更多请求发出时的 listGeneration
	private int loadMoreGeneration = 0;

	// 数据列表
	private List<WashCarStoreBean> data;
	/**
	 * Adapter over data. dataUpdate changes data in place and then notifies this adapter, so data
	 * must stay the same list object for the adapter to show changes.
	 */
	private WashCarAdapter adapter;

	@Override
	protected void setContentView() {
		// The layout must be set before initElement looks up views by id, or every lookup there
		// finds nothing.
		setContentView(R.layout.activity_washcar);
		// Configures the analytics library that the page start and end calls in onResume and
		// onPause report to.
		MobclickAgent.setDebugMode(true);
		MobclickAgent.setScenarioType(this,
				MobclickAgent.EScenarioType.E_UM_NORMAL);
		// Keeps a reference to the activity for the anonymous listeners and the handler, where
		// this would mean the inner object rather than the activity.
		self = this;
	}

	@Override
	protected void onResume() {
		// Page start pairs with the page end in onPause, so analytics records time spent on this
		// screen under mPageName.
		MobclickAgent.onPageStart(mPageName);
		MobclickAgent.onResume(this);
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Closes the page opened in onResume. Both calls need the same mPageName so they match up.
		MobclickAgent.onPageEnd(mPageName);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void initElement() {
		// Fills every view field. initData and setListeners dereference these fields, so this must
		// run before them.
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		linearlayout_activity_washcar_buycard = (LinearLayout) findViewById(R.id.linearlayout_activity_washcar_buycard);
		relativelayout_activity_washcar_washcartype = (RelativeLayout) findViewById(R.id.relativelayout_activity_washcar_washcartype);
		relativelayout_activity_washcar_area = (RelativeLayout) findViewById(R.id.relativelayout_activity_washcar_area);
		relativelayout_activity_washcar_order = (RelativeLayout) findViewById(R.id.relativelayout_activity_washcar_order);
		listview = (XListView) findViewById(R.id.listview_activity_washcar);
		textview_activity_washcar_buy = (TextView) findViewById(R.id.textview_activity_washcar_buy);
		textview_activity_washcar_washcartype = (TextView) findViewById(R.id.textview_activity_washcar_washcartype);
		textview_activity_washcar_area = (TextView) findViewById(R.id.textview_activity_washcar_area);
		textview_activity_washcar_order = (TextView) findViewById(R.id.textview_activity_washcar_order);
	}

	@Override
	protected void initData() {
		// Sets the title, then prepares the list. Pull refresh and load more are both enabled so
		// the XListViewListener below receives both gestures.
		textview_titleName.setText("服务门店");
		listview.initHeadLoading(self);
		listview.setPullRefreshEnable(true);
		listview.setPullLoadEnable(true);
		// data and the adapter share one list. dataUpdate clears or appends to it and then calls
		// notifyDataSetChanged.
		data = new ArrayList<WashCarStoreBean>();
		adapter = new WashCarAdapter(this, data);
		listview.setAdapter(adapter);
		// 添加一个全部区域
		AreaBean areaBean = new AreaBean();
		// Index 0 of areas is always this 'all' entry with id "0", so currentArea 0 selects it.
		// Areas read from stored data follow from index 1.
		areaBean.setId("0");
		areaBean.setName("全部");
		areas.add(areaBean);
		// 读取区域列表
		areas.addAll(DataRequest.getListValueByKey(self, "arealist"));
		// 发送请求获取洗车门店列表
		currentPage = 1;
		// Starts generation 1. Every page-1 load bumps this counter, so a load-more response tied
		// to an earlier count is dropped.
		listGeneration++;
		// Shows the refresh indicator. dataUpdate stops it when the 111 reply arrives, whether or
		// not that reply succeeded.
		listview.startRefresh();
		List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
		basicNameValuePair.add(new OBasicNameValuePair("carwash_type",
				currentType + ""));
		// Sends currentArea itself instead of an area id. currentArea is 0 here and the first
		// area's id is "0", so the value equals what later requests send via
		// areas.get(currentArea).getId().
		basicNameValuePair.add(new OBasicNameValuePair("area_id", currentArea
				+ ""));
		// City, longitude and latitude are read from stored key-value data on each request, so
		// every request uses the latest saved values.
		basicNameValuePair.add(new OBasicNameValuePair("city_id", DataRequest
				.getValueByKey(self, "cityId")));
		basicNameValuePair.add(new OBasicNameValuePair("order_id", currentOrder
				+ ""));
		basicNameValuePair.add(new OBasicNameValuePair("store_lng", DataRequest
				.getValueByKey(self, "longitude")));
		basicNameValuePair.add(new OBasicNameValuePair("store_lat", DataRequest
				.getValueByKey(self, "latitude")));
		// page_num is 1 here; the 111 reply replaces the whole list rather than adding to it.
		basicNameValuePair.add(new OBasicNameValuePair("page_num", currentPage
				+ ""));
		// The TypeToken captures the generic list type. It is handed to DataRequest together with
		// the bean class for parsing the reply.
		Type type = new TypeToken<List<WashCarStoreListBean>>() {
		}.getType();
		// The URL is the stored server address plus the store-list path. The reply reaches handler
		// with what set to 111, which dataUpdate treats as a page-1 load.
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(self,
				"serverIp")
				+ HttpRequestURL.Server1.WashCar.WashCarStoreList,
				basicNameValuePair, handler, 111, type,
				WashCarStoreListBean.class);
	}

	@Override
	protected void setListeners() {
		// Back, both buy-card views and the three filter bars all go to onClick, which tells them
		// apart by view id.
		linearlayout_back.setOnClickListener(this);
		textview_activity_washcar_buy.setOnClickListener(this);
		relativelayout_activity_washcar_washcartype.setOnClickListener(this);
		relativelayout_activity_washcar_area.setOnClickListener(this);
		relativelayout_activity_washcar_order.setOnClickListener(this);
		linearlayout_activity_washcar_buycard.setOnClickListener(this);
		listview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(WashCarActivity.this,
						WashCarDetailActivity.class);
				// Indexes data by the row id, not by position, so this relies on WashCarAdapter's
				// item ids matching indices into data.
				intent.putExtra("store_id",
						data.get((int) id).getStore_id());
				// The detail screen also receives the store's wash-card flag and the currently
				// selected wash type.
				intent.putExtra("isuse_washcard",
						data.get((int) id).isUse_washcard());
				intent.putExtra("currentType", currentType);
				startActivity(intent);
			}
		});
		listview.setXListViewListener(new XListViewListener() {
			@Override
			public void onRefresh() {
				// Pull refresh restarts from page 1 with the current filters. It bumps
				// listGeneration, so a load-more still in flight is discarded when it returns.
				currentPage = 1;
				listGeneration++;
				listview.startRefresh();
				List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
				basicNameValuePair.add(new OBasicNameValuePair("carwash_type",
						currentType + ""));
				// Unlike initData, area_id here is the selected area's own id, looked up through
				// the index currentArea.
				basicNameValuePair.add(new OBasicNameValuePair("area_id",
						areas.get(currentArea).getId()));
				basicNameValuePair.add(new OBasicNameValuePair("city_id",
						DataRequest.getValueByKey(self, "cityId")));
				basicNameValuePair.add(new OBasicNameValuePair("order_id",
						currentOrder + ""));
				basicNameValuePair.add(new OBasicNameValuePair("store_lng",
						DataRequest.getValueByKey(self, "longitude")));
				basicNameValuePair.add(new OBasicNameValuePair("store_lat",
						DataRequest.getValueByKey(self, "latitude")));
				basicNameValuePair.add(new OBasicNameValuePair("page_num",
						currentPage + ""));
				Type type = new TypeToken<List<WashCarStoreListBean>>() {
				}.getType();
				DataRequest.dataRequestForPost(DataRequest.getValueByKey(
						self, "serverIp")
						+ HttpRequestURL.Server1.WashCar.WashCarStoreList,
						basicNameValuePair, handler, 111, type,
						WashCarStoreListBean.class);
			}

			@Override
			public void onLoadMore() {
				// Records the generation when the request is made. dataUpdate compares it with
				// listGeneration and drops the page if a page-1 reload happened in between.
				// Example: the request goes out at generation 3, the user changes the sort
				// (generation 4), and the page that then arrives is ignored.
				loadMoreGeneration = listGeneration;
				List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
				basicNameValuePair.add(new OBasicNameValuePair("carwash_type",
						currentType + ""));
				basicNameValuePair.add(new OBasicNameValuePair("area_id",
						areas.get(currentArea).getId()));
				basicNameValuePair.add(new OBasicNameValuePair("city_id",
						DataRequest.getValueByKey(self, "cityId")));
				basicNameValuePair.add(new OBasicNameValuePair("order_id",
						currentOrder + ""));
				basicNameValuePair.add(new OBasicNameValuePair("store_lng",
						DataRequest.getValueByKey(self, "longitude")));
				basicNameValuePair.add(new OBasicNameValuePair("store_lat",
						DataRequest.getValueByKey(self, "latitude")));
				// Asks for the page after the last one loaded. currentPage itself only advances
				// when a non-empty page arrives, so a failed or empty load asks for the same page
				// again next time. Example: with currentPage 2, page 3 is requested, and
				// currentPage becomes 3 only after those stores are appended.
				basicNameValuePair.add(new OBasicNameValuePair("page_num",
						(currentPage + 1) + ""));
				Type type = new TypeToken<List<WashCarStoreListBean>>() {
				}.getType();
				// Uses what 112, so dataUpdate stops the load-more footer and appends to the list
				// instead of replacing it.
				DataRequest.dataRequestForPost(DataRequest.getValueByKey(
						self, "serverIp")
						+ HttpRequestURL.Server1.WashCar.WashCarStoreList,
						basicNameValuePair, handler, 112, type,
						WashCarStoreListBean.class);
			}
		});
	}

	@Override
	protected void setMoreAction() {

	}

	@Override
	public void onClick(View v) {
		// The three filter cases below each build a new popup on every tap, anchored directly
		// under their own filter bar.
		switch (v.getId()) {
		// 返回
		case R.id.linearlayout_back: {
			finish();
			break;
		}
		// 购买洗车卡
		case R.id.linearlayout_activity_washcar_buycard: {
			// This bar opens the wash-card list screen.
			Intent intent = new Intent(this, WashCarCardListActivity.class);
			startActivity(intent);
			break;
		}
		// 购买洗车卡
		case R.id.textview_activity_washcar_buy: {
			// This button only shows a notice that the wash-card feature is not yet open; the
			// buy-card bar above is the one that opens the card list.
			Toast.makeText(this, "洗车卡功能暂未开通，敬请期待！", Toast.LENGTH_SHORT).show();
			break;
		}
		case R.id.relativelayout_activity_washcar_washcartype: {
			// Inflated fresh on every tap, so the highlight always reflects currentType at the
			// moment the popup opens.
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.popupwindow_activity_washcar_type, null);
			// Width matches the type label and height wraps the two options. The final true makes
			// the popup focusable while shown.
			final PopupWindow popupWindow = new PopupWindow(contentView,
					textview_activity_washcar_washcartype.getWidth(),
					LayoutParams.WRAP_CONTENT, true);
			TextView textview_popupwindow_activity_washcar_normal = (TextView) contentView
					.findViewById(R.id.textview_popupwindow_activity_washcar_normal);
			TextView textview_popupwindow_activity_washcar_delicacy = (TextView) contentView
					.findViewById(R.id.textview_popupwindow_activity_washcar_delicacy);
			// Highlights the active type in orange and greys the other. The colours are set only
			// when the popup opens.
			if (currentType == 0) {
				textview_popupwindow_activity_washcar_normal
						.setTextColor(Color.parseColor("#FF8A44"));
				textview_popupwindow_activity_washcar_delicacy
						.setTextColor(Color.parseColor("#999999"));
			} else {
				textview_popupwindow_activity_washcar_normal
						.setTextColor(Color.parseColor("#999999"));
				textview_popupwindow_activity_washcar_delicacy
						.setTextColor(Color.parseColor("#FF8A44"));
			}
			// 标准洗车
			textview_popupwindow_activity_washcar_normal
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// 设置当前选中码
							textview_activity_washcar_washcartype
									.setText("标准洗车");
							// The new type is stored before the parameters are built, so the
							// request carries it. The generation bump and page reset make this a
							// fresh page-1 load even when the type was already 0.
							currentType = 0;
							listGeneration++;
							currentPage = 1;
							listview.startRefresh();
							List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
							basicNameValuePair
									.add(new OBasicNameValuePair(
											"carwash_type", currentType + ""));
							basicNameValuePair
									.add(new OBasicNameValuePair(
											"area_id", areas.get(
													currentArea).getId()));
							basicNameValuePair
									.add(new OBasicNameValuePair("city_id",
											DataRequest
													.getValueByKey(
															self,
															"cityId")));
							basicNameValuePair
									.add(new OBasicNameValuePair("order_id",
											currentOrder + ""));
							basicNameValuePair
									.add(new OBasicNameValuePair(
											"store_lng",
											DataRequest
													.getValueByKey(
															self,
															"longitude")));
							basicNameValuePair
									.add(new OBasicNameValuePair(
											"store_lat",
											DataRequest
													.getValueByKey(
															self,
															"latitude")));
							basicNameValuePair
									.add(new OBasicNameValuePair("page_num",
											currentPage + ""));
							Type type = new TypeToken<List<WashCarStoreListBean>>() {
							}.getType();
							DataRequest.dataRequestForPost(
									DataRequest
											.getValueByKey(
													self,
													"serverIp")
											+ HttpRequestURL.Server1.WashCar.WashCarStoreList,
									basicNameValuePair, handler, 111,
									type, WashCarStoreListBean.class);
							// Dismissed once the request is sent; the reply arrives later through
							// handler.
							popupWindow.dismiss();
						}
					});
			// 精致洗车
			textview_popupwindow_activity_washcar_delicacy
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// 设置当前选中码
							textview_activity_washcar_washcartype
									.setText("精致洗车");
							// Same flow as the standard option, with type 1.
							currentType = 1;
							listGeneration++;
							currentPage = 1;
							listview.startRefresh();
							List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
							basicNameValuePair
									.add(new OBasicNameValuePair(
											"carwash_type", currentType + ""));
							basicNameValuePair
									.add(new OBasicNameValuePair("area_id", areas.get(currentArea).getId()));
							basicNameValuePair
									.add(new OBasicNameValuePair("city_id",
											DataRequest.getValueByKey(
													self, "cityId")));
							basicNameValuePair
									.add(new OBasicNameValuePair("order_id",
											currentOrder + ""));
							basicNameValuePair
									.add(new OBasicNameValuePair(
											"store_lng",
											DataRequest
													.getValueByKey(
															self,
															"longitude")));
							basicNameValuePair
									.add(new OBasicNameValuePair(
											"store_lat",
											DataRequest
													.getValueByKey(
															self,
															"latitude")));
							basicNameValuePair
									.add(new OBasicNameValuePair("page_num",
											currentPage + ""));
							Type type = new TypeToken<List<WashCarStoreListBean>>() {
							}.getType();
							DataRequest.dataRequestForPost(
									DataRequest
											.getValueByKey(
													self,
													"serverIp")
											+ HttpRequestURL.Server1.WashCar.WashCarStoreList,
									basicNameValuePair, handler, 111,
									type, WashCarStoreListBean.class);
							popupWindow.dismiss();
						}
					});
			// Gives the popup the area_popupwindow background; all three filter popups use this
			// same drawable.
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.area_popupwindow));
			// Shown directly below the wash-type bar with no offset.
			popupWindow.showAsDropDown(
					relativelayout_activity_washcar_washcartype, 0, 0);
			break;
		}
		case R.id.relativelayout_activity_washcar_area: {
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.popupwindow_activity_washcar_area, null);
			// Height is five label heights, so a long area list scrolls inside the popup rather
			// than growing.
			final PopupWindow popupWindow = new PopupWindow(contentView,
					textview_activity_washcar_area.getWidth(),
					textview_activity_washcar_area.getHeight() * 5, true);
			ListView listview_popupwindow_activity_washcar_areas = (ListView) contentView
					.findViewById(R.id.listview_popupwindow_activity_washcar_areas);
			// Inline adapter over areas. getItemId returns the position, so the ids seen by the
			// click listener equal indices into areas.
			listview_popupwindow_activity_washcar_areas.setAdapter(new BaseAdapter() {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					// A new row is inflated on every call, without reusing convertView, and its
					// colour is worked out again from currentArea each time.
					View view = LayoutInflater.from(self).inflate(
							R.layout.item_area, null);
					final TextView textview_popupwindow_activity_washcar_area = (TextView) view
							.findViewById(R.id.textview_popupwindow_activity_washcar_area);
					// Only the row at currentArea is orange; for example, with currentArea 2 only
					// the third row is highlighted.
					if (currentArea == position) {
						textview_popupwindow_activity_washcar_area.setTextColor(Color.parseColor("#FF8A44"));
					} else {
						textview_popupwindow_activity_washcar_area.setTextColor(Color.parseColor("#999999"));
					}
					textview_popupwindow_activity_washcar_area
							.setText(areas.get(position).getName());
					return view;
				}
				
				@Override
				public long getItemId(int position) {
					return position;
				}
				
				@Override
				public Object getItem(int position) {
					return areas.get(position);
				}
				
				@Override
				public int getCount() {
					return areas.size();
				}
			});
			listview_popupwindow_activity_washcar_areas.setOnItemClickListener(new OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// id equals position (see getItemId), so currentArea becomes the tapped index.
					// Tapping index 0 selects the 'all' entry with id "0".
					currentArea = (int) id;
					listGeneration++;
					textview_activity_washcar_area.setText(areas.get((int) id).getName());
					currentPage = 1;
					listview.startRefresh();
					List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
					basicNameValuePair
							.add(new OBasicNameValuePair(
									"carwash_type", currentType + ""));
					// Reads the id through the tapped index, which currentArea now also holds, so
					// it matches what refresh and load-more will send later.
					basicNameValuePair.add(new OBasicNameValuePair(
							"area_id", areas.get((int) id)
									.getId()));
					basicNameValuePair.add(new OBasicNameValuePair("city_id",
							DataRequest.getValueByKey(self, "cityId")));
					basicNameValuePair.add(new OBasicNameValuePair("order_id",
							currentOrder + ""));
					basicNameValuePair
							.add(new OBasicNameValuePair("store_lng",
									DataRequest.getValueByKey(self, "longitude")));
					basicNameValuePair
							.add(new OBasicNameValuePair("store_lat",
									DataRequest.getValueByKey(self, "latitude")));
					basicNameValuePair.add(new OBasicNameValuePair("page_num",
							currentPage + ""));
					Type type = new TypeToken<List<WashCarStoreListBean>>() {
					}.getType();
					DataRequest.dataRequestForPost(DataRequest.getValueByKey(
							self, "serverIp")
							+ HttpRequestURL.Server1.WashCar.WashCarStoreList,
							basicNameValuePair, handler, 111, type,
							WashCarStoreListBean.class);
					// Dismissed after the area label, state and request are all updated.
					popupWindow.dismiss();
				}
			});
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.area_popupwindow));
			popupWindow.showAsDropDown(
					relativelayout_activity_washcar_area, 0, 0);
			break;
		}
		case R.id.relativelayout_activity_washcar_order: {
			View contentView = LayoutInflater.from(this).inflate(
					R.layout.popupwindow_activity_washcar_order, null);
			// Width matches the sort label and height wraps the four options; this is also a
			// focusable popup.
			final PopupWindow popupWindow = new PopupWindow(contentView,
					textview_activity_washcar_order.getWidth(),
					LayoutParams.WRAP_CONTENT, true);
			TextView textview_popupwindow_activity_washcar_distance = (TextView) contentView
					.findViewById(R.id.textview_popupwindow_activity_washcar_distance);
			TextView textview_popupwindow_activity_washcar_grade = (TextView) contentView
					.findViewById(R.id.textview_popupwindow_activity_washcar_grade);
			TextView textview_popupwindow_activity_washcar_sales = (TextView) contentView
					.findViewById(R.id.textview_popupwindow_activity_washcar_sales);
			TextView textview_popupwindow_activity_available_washcard = (TextView) contentView
					.findViewById(R.id.textview_popupwindow_activity_available_washcard);
			// 对当前条件进行选中
			if (currentOrder == 0) {
				// Exactly one of the four options turns orange, matching currentOrder 0 to 3. Any
				// other value would skip all of this colour setting.
				textview_popupwindow_activity_washcar_distance
						.setTextColor(Color.parseColor("#FF8A44"));
				textview_popupwindow_activity_washcar_grade
						.setTextColor(Color.parseColor("#999999"));
				textview_popupwindow_activity_washcar_sales
						.setTextColor(Color.parseColor("#999999"));
				textview_popupwindow_activity_available_washcard
						.setTextColor(Color.parseColor("#999999"));
			} else if (currentOrder == 1) {
				textview_popupwindow_activity_washcar_distance
						.setTextColor(Color.parseColor("#999999"));
				textview_popupwindow_activity_washcar_grade
						.setTextColor(Color.parseColor("#FF8A44"));
				textview_popupwindow_activity_washcar_sales
						.setTextColor(Color.parseColor("#999999"));
				textview_popupwindow_activity_available_washcard
						.setTextColor(Color.parseColor("#999999"));
			} else if (currentOrder == 2) {
				textview_popupwindow_activity_washcar_distance
						.setTextColor(Color.parseColor("#999999"));
				textview_popupwindow_activity_washcar_grade
						.setTextColor(Color.parseColor("#999999"));
				textview_popupwindow_activity_washcar_sales
						.setTextColor(Color.parseColor("#FF8A44"));
				textview_popupwindow_activity_available_washcard
						.setTextColor(Color.parseColor("#999999"));
			} else if (currentOrder == 3) {
				textview_popupwindow_activity_washcar_distance
						.setTextColor(Color.parseColor("#999999"));
				textview_popupwindow_activity_washcar_grade
						.setTextColor(Color.parseColor("#999999"));
				textview_popupwindow_activity_washcar_sales
						.setTextColor(Color.parseColor("#999999"));
				textview_popupwindow_activity_available_washcard
						.setTextColor(Color.parseColor("#FF8A44"));
			}

			// 距离最近
			textview_popupwindow_activity_washcar_distance
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// 设置当前选中码
							textview_activity_washcar_order.setText("距离最近");
							// Each sort option stores its currentOrder value, 0 to 3, and then
							// runs the same page-1 reload used by the other filters.
							currentOrder = 0;
							listGeneration++;
							currentPage = 1;
							listview.startRefresh();
							List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
							basicNameValuePair
									.add(new OBasicNameValuePair(
											"carwash_type", currentType + ""));
							basicNameValuePair
									.add(new OBasicNameValuePair(
											"area_id", areas.get(
													currentArea).getId()));
							basicNameValuePair
									.add(new OBasicNameValuePair("city_id",
											DataRequest
													.getValueByKey(
															self,
															"cityId")));
							basicNameValuePair
									.add(new OBasicNameValuePair("order_id",
											currentOrder + ""));
							basicNameValuePair
									.add(new OBasicNameValuePair(
											"store_lng",
											DataRequest
													.getValueByKey(
															self,
															"longitude")));
							basicNameValuePair
									.add(new OBasicNameValuePair(
											"store_lat",
											DataRequest
													.getValueByKey(
															self,
															"latitude")));
							basicNameValuePair
									.add(new OBasicNameValuePair("page_num",
											currentPage + ""));
							Type type = new TypeToken<List<WashCarStoreListBean>>() {
							}.getType();
							DataRequest.dataRequestForPost(
									DataRequest
											.getValueByKey(
													self,
													"serverIp")
											+ HttpRequestURL.Server1.WashCar.WashCarStoreList,
									basicNameValuePair, handler, 111,
									type, WashCarStoreListBean.class);
							// Dismissed only after the request has been sent.
							popupWindow.dismiss();
						}
					});
			// 评分最高
			textview_popupwindow_activity_washcar_grade
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// 设置当前选中码
							textview_activity_washcar_order.setText("评分最高");
							// Sort by rating, value 1; the rest of the flow matches the distance
							// option.
							currentOrder = 1;
							listGeneration++;
							currentPage = 1;
							listview.startRefresh();
							List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
							basicNameValuePair
									.add(new OBasicNameValuePair(
											"carwash_type", currentType + ""));
							basicNameValuePair
									.add(new OBasicNameValuePair(
											"area_id", areas.get(
													currentArea).getId()));
							basicNameValuePair
									.add(new OBasicNameValuePair("city_id",
											DataRequest
													.getValueByKey(
															self,
															"cityId")));
							basicNameValuePair
									.add(new OBasicNameValuePair("order_id",
											currentOrder + ""));
							basicNameValuePair
									.add(new OBasicNameValuePair(
											"store_lng",
											DataRequest
													.getValueByKey(
															self,
															"longitude")));
							basicNameValuePair
									.add(new OBasicNameValuePair(
											"store_lat",
											DataRequest
													.getValueByKey(
															self,
															"latitude")));
							basicNameValuePair
									.add(new OBasicNameValuePair("page_num",
											currentPage + ""));
							Type type = new TypeToken<List<WashCarStoreListBean>>() {
							}.getType();
							DataRequest.dataRequestForPost(
									DataRequest
											.getValueByKey(
													self,
													"serverIp")
											+ HttpRequestURL.Server1.WashCar.WashCarStoreList,
									basicNameValuePair, handler, 111,
									type, WashCarStoreListBean.class);
							popupWindow.dismiss();
						}
					});
			// 销量最多
			textview_popupwindow_activity_washcar_sales
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// 设置当前选中码
							textview_activity_washcar_order.setText("销量最多");
							// Sort by sales, value 2; the rest of the flow matches the distance
							// option.
							currentOrder = 2;
							listGeneration++;
							currentPage = 1;
							listview.startRefresh();
							List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
							basicNameValuePair
									.add(new OBasicNameValuePair(
											"carwash_type", currentType + ""));
							basicNameValuePair
									.add(new OBasicNameValuePair(
											"area_id", areas.get(
													currentArea).getId()));
							basicNameValuePair
									.add(new OBasicNameValuePair("city_id",
											DataRequest
													.getValueByKey(
															self,
															"cityId")));
							basicNameValuePair
									.add(new OBasicNameValuePair("order_id",
											currentOrder + ""));
							basicNameValuePair
									.add(new OBasicNameValuePair(
											"store_lng",
											DataRequest
													.getValueByKey(
															self,
															"longitude")));
							basicNameValuePair
									.add(new OBasicNameValuePair(
											"store_lat",
											DataRequest
													.getValueByKey(
															self,
															"latitude")));
							basicNameValuePair
									.add(new OBasicNameValuePair("page_num",
											currentPage + ""));
							Type type = new TypeToken<List<WashCarStoreListBean>>() {
							}.getType();
							DataRequest.dataRequestForPost(
									DataRequest
											.getValueByKey(
													self,
													"serverIp")
											+ HttpRequestURL.Server1.WashCar.WashCarStoreList,
									basicNameValuePair, handler, 111,
									type, WashCarStoreListBean.class);
							popupWindow.dismiss();
						}
					});
			// 可用洗车卡
			textview_popupwindow_activity_available_washcard
					.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View view) {
							// 设置当前选中码
							textview_activity_washcar_order.setText("可用洗车卡");
							// Sort by usable wash card, value 3; the rest of the flow matches the
							// distance option.
							currentOrder = 3;
							listGeneration++;
							currentPage = 1;
							listview.startRefresh();
							List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
							basicNameValuePair
									.add(new OBasicNameValuePair(
											"carwash_type", currentType + ""));
							basicNameValuePair
									.add(new OBasicNameValuePair(
											"area_id", areas.get(
													currentArea).getId()));
							basicNameValuePair
									.add(new OBasicNameValuePair("city_id",
											DataRequest
													.getValueByKey(
															self,
															"cityId")));
							basicNameValuePair
									.add(new OBasicNameValuePair("order_id",
											currentOrder + ""));
							basicNameValuePair
									.add(new OBasicNameValuePair(
											"store_lng",
											DataRequest
													.getValueByKey(
															self,
															"longitude")));
							basicNameValuePair
									.add(new OBasicNameValuePair(
											"store_lat",
											DataRequest
													.getValueByKey(
															self,
															"latitude")));
							basicNameValuePair
									.add(new OBasicNameValuePair("page_num",
											currentPage + ""));
							Type type = new TypeToken<List<WashCarStoreListBean>>() {
							}.getType();
							DataRequest.dataRequestForPost(
									DataRequest
											.getValueByKey(
													self,
													"serverIp")
											+ HttpRequestURL.Server1.WashCar.WashCarStoreList,
									basicNameValuePair, handler, 111,
									type, WashCarStoreListBean.class);
							popupWindow.dismiss();
						}
					});
			popupWindow.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.area_popupwindow));
			// Shown directly below the sort bar with no offset.
			popupWindow.showAsDropDown(
					relativelayout_activity_washcar_order, 0, 0);
			break;
		}
		}
	}

	/**
	 * Created with no arguments in a field initializer, so it runs handleMessage on the thread
	 * that builds the activity. It passes along whether a login token is stored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// An empty stored token means no user is logged in. hasToken is then false, and a
			// token-error code is shown as an ordinary error message instead of sending the user
			// to login.
			if (DataRequest.getValueByKey(self, "token").equals("")) {
				dataUpdate(msg.obj, msg.what, false);
			} else {
				dataUpdate(msg.obj, msg.what, true);
			}
		}
	};

	@SuppressLint("NewApi")
	private void dataUpdate(Object msgObj, int msgWhat, boolean hasToken) {
		// The indicator matching the request kind stops first, before the reply is checked, so it
		// never stays spinning after a null or failed reply.
		if (msgWhat == 111) {
			listview.stopRefresh();
		} else if (msgWhat == 112) {
			listview.stopLoadMore();
		}
		// msgObj may be null, in which case nothing further happens beyond stopping the indicator.
		MessageDataBean dataBean = (MessageDataBean) msgObj;
		if (dataBean != null) {
			// A reply with no code shows its message as a toast. A reply with a code but a missing
			// or empty message falls through every branch and leaves the list unchanged.
			if (dataBean.getCode() == null) {
				Toast.makeText(self, dataBean.getMessage(),
						Toast.LENGTH_SHORT).show();
			} else if (dataBean.getCode() != null
					&& !dataBean.getCode().equals("")
					&& dataBean.getMessage() != null
					&& !dataBean.getMessage().equals("")) {
				// Token expiry, checked only when a token is stored, clears the stored token and
				// opens LoginActivity with isTokenError set. This screen stays on the back stack.
				if (hasToken && Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError) {
					Toast.makeText(self, "用户信息已失效，请重新登录！",
							Toast.LENGTH_SHORT).show();
					// 清空数据
					DataRequest.saveValueByKey(self, "token", "");
					// 跳转到登录页面
					Intent intent = new Intent(self,
							LoginActivity.class);
					intent.putExtra("isTokenError", true);
					self.startActivity(intent);
				} else if (Integer.parseInt(dataBean.getCode()) != ServerResponseCode.OK) {
					Toast.makeText(self, dataBean.getMessage(),
							Toast.LENGTH_SHORT).show();
				} else if (dataBean.getData() != null) {
					switch (msgWhat) {
					case 111: {
						WashCarStoreListBean bean1 = (WashCarStoreListBean) dataBean
								.getData();
						// Clears the list in place, which keeps the adapter's reference valid, and
						// then fills it with the new page. A null store list leaves it empty.
						data.removeAll(data);
						if (bean1.getStore_list() != null) {
							data.addAll(bean1.getStore_list());
						}
						adapter.notifyDataSetChanged();
						// Resets the footer to 'load more', undoing an earlier 'no more data'
						// notice left over from a previous query.
						listview.setFooterNoMessage("加载更多");
						break;
					}
					case 112: {
						// 条件已变化后返回的加载更多结果不再使用
						if (loadMoreGeneration != listGeneration) {
							// The page belongs to older filters and would mix stores from two
							// different queries, so it is skipped and currentPage stays as it is.
							break;
						}
						WashCarStoreListBean bean1 = (WashCarStoreListBean) dataBean
								.getData();
						if (bean1.getStore_list() == null
								|| bean1.getStore_list().size() == 0) {
							// A missing or empty page means the end has been reached. currentPage
							// is not advanced and the footer says there is no more data.
							listview.setFooterNoMessage("没有更多数据了");
						} else {
							data.addAll(bean1.getStore_list());
							adapter.notifyDataSetChanged();
							// Advanced only after the stores are appended, so the next load-more
							// asks for the page after this one.
							currentPage++;
						}
						break;
					}
					}
				}
			}
		}
	}
}
