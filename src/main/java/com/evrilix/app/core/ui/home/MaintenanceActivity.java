/*
 * Shows maintenance services and the stores that offer them for the user's stored car, and sends
 * requests whose replies come back through one Handler. Each onResume fills the car header from
 * stored key-values and requests the service items (code 111). That reply fills the service grid
 * and, if any items exist, requests the first page of stores (112). Pull-to-refresh, grid taps and
 * popup choices also send 112, which replaces the list, and load-more sends 113, which appends to
 * it. page_num, area_id, order_id and the checked grid items together make up the filter that
 * every store request sends.
 */
package com.evrilix.app.core.ui.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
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
import com.evrilix.app.core.adapter.MaintenanceServiceAdapter;
import com.evrilix.app.core.adapter.MaintenanceStoreAdapter;
import com.evrilix.app.core.adapter.PopupWindowCommonAdapter;
import com.evrilix.app.core.bean.AreaBean;
import com.evrilix.app.core.bean.MaintenanceServiceBean;
import com.evrilix.app.core.bean.MaintenanceServiceDetailBean;
import com.evrilix.app.core.bean.MaintenanceStoreBean;
import com.evrilix.app.core.bean.MaintenanceStoreDetailBean;
import com.evrilix.app.core.bean.PopupWindowCommonBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.ui.mine.MyGarageActivity;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;
import com.evrilix.app.core.view.listview.XListView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 保养列表页面
 */
public class MaintenanceActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout linearlayout_back;
	private TextView textview_titleName;
	private LinearLayout linearlayout_activity_maintenance_suspend;//悬浮栏展示控件
	private GridView gridview_hide;//隐藏的网格控件
	private XListView listView;//第一级 listview
	private RelativeLayout relativelayout_car;//爱车布局
	private GridView gridview;//第二级 网格列表
	private ImageView imageview_activity_maintenance_car_logo;//车的logo图片
	private TextView textview_activity_maintenance_car_name;//名字
	private TextView textview_activity_maintenance_car_displacement;//排量
	private TextView textview_activity_maintenance_car_model_year;//车型年代
	private TextView textview_activity_maintenance_car_model_type;//车型
	private TextView textview_activity_maintenance_car_buy_time;//购车时间
	private TextView textview_activity_maintenance_car_mileage;//当前里程
	private TextView textview_activity_maintenance_explain;//描述
	private TextView textview_fragment_store_area;//地区
	private TextView textview_fragment_store_distance;//距离或排序
	private RelativeLayout relativelayout_area;
	private RelativeLayout relativelayout_distance;
	
	
	

	
	private AsyncImageLoader asyncImageLoader;//异步加载图片
	
	private List<MaintenanceServiceDetailBean> data_gv;
	private MaintenanceServiceAdapter adapter_gv;
	private List<MaintenanceStoreDetailBean> data_lv;
	private MaintenanceStoreAdapter adapter_lv;
	/**
	 * Item ids of the checked services, rebuilt by getServiceItemJsonArray on each store request;
	 * the grid's at-least-one rule reads its length and the detail screen receives it as an extra.
	 */
	private String[] service_item_id;
	private List<PopupWindowCommonBean> data_popupwindow_area;//弹出框数据
	private List<PopupWindowCommonBean> data_popupwindow_distance;//弹出框数据
	/**
	 * Default "0" matches the "全部" entry that initData puts first in the area popup.
	 */
	private String area_id="0";
	/**
	 * Default "0" matches the "距离最近" entry, the first of the three sort options with ids 0, 1 and
	 * 2.
	 */
	private String order_id="0";
	/**
	 * Count of store pages already received; requests send page_num+1. Example: after a reset to 0
	 * the request sends "1", the reply raises it to 1, and load-more then sends "2".
	 */
	private int page_num=0;
	// Raised by every request that replaces the list; a load-more reply from an older generation is dropped.
	private int listGeneration=0,loadMoreGeneration=0;
	/**
	 * Receives every network reply and sorts it by msg.what: 111 for services, 112 for a replaced
	 * store list, 113 for an appended page. A reply with a null code shows its message. A reply
	 * whose code or message is empty does nothing.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every reply closes the loading indicator first, so it is also closed on error paths
			// that return early.
			closeLoading();
			if(msg.what==111){
				MessageDataBean getData = (MessageDataBean) msg.obj;
				if (getData != null) {
					if (getData.getCode() == null) {
						Toast.makeText(self, getData.getMessage(), Toast.LENGTH_SHORT).show();
						return;
					}else if(getData.getCode()!=null&&!getData.getCode().equals("")&&getData.getMessage()!=null&&!getData.getMessage().equals("")){
						// The code is parsed as an int and compared with the server constants. A
						// token error clears the stored token and opens the login screen with
						// isTokenError set.
						if(Integer.parseInt(getData.getCode())==ServerResponseCode.TokenError){
							//用户信息已失效，请重新登录！
							Toast.makeText(self, "用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
							DataRequest.saveValueByKey(self, "token", "");
							Intent intent =new Intent(self, LoginActivity.class);
							intent.putExtra("isTokenError", true);
							self.startActivity(intent);
						}else if(Integer.parseInt(getData.getCode())!=ServerResponseCode.OK){
							Toast.makeText(self, getData.getMessage(), Toast.LENGTH_SHORT).show();
							return;
						}else if(getData.getData()!=null){
							MaintenanceServiceBean maintenanceServiceBean = (MaintenanceServiceBean)getData.getData();
							// Replaces the grid contents instead of adding to them, because each
							// onResume asks for the services again.
							data_gv.removeAll(data_gv);
							for(int i=0;i<maintenanceServiceBean.getService_item_list().size();i++){
								data_gv.add(maintenanceServiceBean.getService_item_list().get(i));
							}
							adapter_gv.notifyDataSetChanged();
							// Resizes the grid after the data changes, since the computed height
							// depends on the item count.
							setListViewHeightBasedOnChildren(gridview);
							// Store requests are only sent when at least one service exists. With
							// none, the store list keeps whatever it showed before.
							if(data_gv.size()!=0){
								// Resets paging so the first store request asks for page 1.
								page_num=0;
								requestData_storelist(112);
							}
							return;
						}
					}
				}
				
			}else if(msg.what==112){
				// Stops the refresh spinner before the reply is checked, so an error reply also
				// ends it.
				listView.stopRefresh();
				MessageDataBean getData = (MessageDataBean) msg.obj;
				if (getData != null) {
					if (getData.getCode() == null) {
						Toast.makeText(self, getData.getMessage(), Toast.LENGTH_SHORT).show();
						return;
					}else if(getData.getCode()!=null&&!getData.getCode().equals("")&&getData.getMessage()!=null&&!getData.getMessage().equals("")){
						if(Integer.parseInt(getData.getCode())==ServerResponseCode.TokenError){
							//用户信息已失效，请重新登录！
							Toast.makeText(self, "用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
							DataRequest.saveValueByKey(self, "token", "");
							Intent intent =new Intent(self, LoginActivity.class);
							intent.putExtra("isTokenError", true);
							self.startActivity(intent);
						}else if(Integer.parseInt(getData.getCode())!=ServerResponseCode.OK){
							Toast.makeText(self, getData.getMessage(), Toast.LENGTH_SHORT).show();
							return;
						}else{
							listView.stopRefresh();
							if(getData.getData()!=null){
								MaintenanceStoreBean maintenanceStoreBean = (MaintenanceStoreBean) getData.getData();
								if(maintenanceStoreBean.getStore_list()!=null){
									// A 112 reply replaces the list and resets the footer text. A
									// reply with a null store_list leaves the list and page_num
									// unchanged.
									data_lv.removeAll(data_lv);
									data_lv.addAll(maintenanceStoreBean.getStore_list());
									adapter_lv.notifyDataSetChanged();
									page_num++;
									listView.setFooterNoMessage("加载更多");
								}
							}
							return;
						}
					}
				}
			}else if(msg.what==113){
				// The spinner is stopped even when the generation check below drops the reply.
				listView.stopLoadMore();
				MessageDataBean getData = (MessageDataBean) msg.obj;
				// Example: a load-more sent while listGeneration was 3 records 3. If the user
				// picks a new area before it answers, listGeneration becomes 4, and the old page
				// is ignored instead of being appended to the new list.
				if (getData != null && loadMoreGeneration==listGeneration) {
					if (getData.getCode() == null) {
						Toast.makeText(self, getData.getMessage(), Toast.LENGTH_SHORT).show();
						return;
					}else if(getData.getCode()!=null&&!getData.getCode().equals("")&&getData.getMessage()!=null&&!getData.getMessage().equals("")){
						if(Integer.parseInt(getData.getCode())==ServerResponseCode.TokenError){
							//用户信息已失效，请重新登录！
							Toast.makeText(self, "用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
							DataRequest.saveValueByKey(self, "token", "");
							Intent intent =new Intent(self, LoginActivity.class);
							intent.putExtra("isTokenError", true);
							self.startActivity(intent);
						}else if(Integer.parseInt(getData.getCode())!=ServerResponseCode.OK){
							Toast.makeText(self, getData.getMessage(), Toast.LENGTH_SHORT).show();
							return;
						}else{
							listView.stopLoadMore();
							if(getData.getData()!=null){
								MaintenanceStoreBean maintenanceStoreBean = (MaintenanceStoreBean) getData.getData();
								// An empty or missing page keeps page_num and the list as they are
								// and shows the no-more-data footer. A later load-more asks for
								// the same page again.
								if(maintenanceStoreBean.getStore_list()!=null&&maintenanceStoreBean.getStore_list().size()>0){
									data_lv.addAll(maintenanceStoreBean.getStore_list());
									adapter_lv.notifyDataSetChanged();
									page_num++;
								}else{
									listView.setFooterNoMessage("没有更多数据了");
								}
							}
							return;
						}
					}
				}
			}
		};
	};
	@Override
	protected void setContentView() {
		// Creates the image loader here so that onResume can use it to load the car logo.
		setContentView(R.layout.activity_maintenance);
		asyncImageLoader = new AsyncImageLoader(self);
		asyncImageLoader.setImageLocationType(2);
	}

	@Override
	protected void setMoreAction() {

	}
	@Override
	protected void onResume(){
		// Reads the car fields from stored key-values on every resume, so a car chosen in the
		// brand or garage screens shows up on return. It then reloads the services, which in turn
		// reloads the stores.
		asyncImageLoader.loadBitmap(self, true, DataRequest.getValueByKey(self, "carLogo"), imageview_activity_maintenance_car_logo);
		textview_activity_maintenance_car_name.setText(DataRequest.getValueByKey(self, "carBrand"));
		textview_activity_maintenance_car_displacement.setText(DataRequest.getValueByKey(self, "carSeries"));
		textview_activity_maintenance_car_model_year.setText(DataRequest.getValueByKey(self, "carModel")+" 款");
		textview_activity_maintenance_car_model_type.setText(DataRequest.getValueByKey(self, "carType"));
		textview_activity_maintenance_car_buy_time.setText("购车时间 "+DataRequest.getValueByKey(self, "time"));
		textview_activity_maintenance_car_mileage.setText("当前里程 "+DataRequest.getValueByKey(self, "mileage")+"公里");
		textview_activity_maintenance_explain.setText("您已行使"+DataRequest.getValueByKey(self, "mileage")+"公里，根据项目及车型为您推荐以下服务及门店");
		requestData_servicelist();
		super.onResume();
	};

	@Override
	protected void initElement() {
		textview_titleName = (TextView)findViewById(R.id.textview_titleName);
		textview_titleName.setText("服务列表");
		linearlayout_back = (LinearLayout)findViewById(R.id.linearlayout_back);
		linearlayout_back.setOnClickListener(this);
		linearlayout_activity_maintenance_suspend=(LinearLayout)findViewById(R.id.linearlayout_activity_maintenance_suspend);
		gridview_hide=(GridView)findViewById(R.id.gridview_activity_maintenance_hide);
		listView = (XListView) findViewById(R.id.listview_activity_maintenance);
		// Two rows are placed above the stores: the car summary, and the filter bar with the
		// service grid. Neither can be selected as a list item.
		View headerView_first = View.inflate(this, R.layout.include_activity_maintenance_listview_header, null);
		listView.addHeaderView(headerView_first, null, false);
		View headerView_second = View.inflate(this, R.layout.include_activity_maintenance_suspend_title, null);
		relativelayout_car=(RelativeLayout)headerView_first.findViewById(R.id.relativelayout_car);
		relativelayout_car.setOnClickListener(this);
		listView.addHeaderView(headerView_second, null, false);
		gridview=(GridView)headerView_second.findViewById(R.id.gridview_activity_maintenance);
		imageview_activity_maintenance_car_logo=(ImageView)headerView_first.findViewById(R.id.imageview_activity_maintenance_car_logo);
		textview_activity_maintenance_car_name=(TextView)headerView_first.findViewById(R.id.textview_activity_maintenance_car_name);
		textview_activity_maintenance_car_displacement=(TextView)headerView_first.findViewById(R.id.textview_activity_maintenance_car_displacement);
		textview_activity_maintenance_car_model_year=(TextView)headerView_first.findViewById(R.id.textview_activity_maintenance_car_model_year);
		textview_activity_maintenance_car_model_type=(TextView)headerView_first.findViewById(R.id.textview_activity_maintenance_car_model_type);
		textview_activity_maintenance_car_buy_time=(TextView)headerView_first.findViewById(R.id.textview_activity_maintenance_car_buy_time);
		textview_activity_maintenance_car_mileage=(TextView)headerView_first.findViewById(R.id.textview_activity_maintenance_car_mileage);
		textview_activity_maintenance_explain=(TextView)headerView_first.findViewById(R.id.textview_activity_maintenance_explain);
		textview_fragment_store_area = (TextView) headerView_second.findViewById(R.id.textview_fragment_store_area);
		textview_fragment_store_distance = (TextView) headerView_second.findViewById(R.id.textview_fragment_store_distance);
		relativelayout_area = (RelativeLayout) headerView_second.findViewById(R.id.relativelayout_area);
		relativelayout_distance = (RelativeLayout) headerView_second.findViewById(R.id.relativelayout_distance);
		// Enables both pull-to-refresh (reply 112) and load-more (reply 113) on the custom list.
		listView.initHeadLoading(self);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		
		
	}

	@Override
	protected void initData() {
		data_popupwindow_area=new ArrayList<PopupWindowCommonBean>();
		data_popupwindow_distance=new ArrayList<PopupWindowCommonBean>();
		// The area popup always starts with "全部" (id "0"), followed by the stored areas in their
		// stored order.
		List<AreaBean> list_area=DataRequest.getListValueByKey(self, "arealist");
		PopupWindowCommonBean popupwindowBeanauto=new PopupWindowCommonBean();
		popupwindowBeanauto.setId("0");
		popupwindowBeanauto.setName("全部");
		data_popupwindow_area.add(popupwindowBeanauto);
		for(int i=0;i<list_area.size();i++){
			PopupWindowCommonBean popupwindowBean=new PopupWindowCommonBean();
			popupwindowBean.setId(list_area.get(i).getId());
			popupwindowBean.setName(list_area.get(i).getName());
			data_popupwindow_area.add(popupwindowBean);
		}
		
		// The sort ids 0, 1 and 2 become order_id for the store request.
		PopupWindowCommonBean popupwindowBean=new PopupWindowCommonBean();
		popupwindowBean.setId("0");
		popupwindowBean.setName("距离最近");
		data_popupwindow_distance.add(popupwindowBean);
		PopupWindowCommonBean popupwindowBean1=new PopupWindowCommonBean();
		popupwindowBean1.setId("1");
		popupwindowBean1.setName("评分最高");
		data_popupwindow_distance.add(popupwindowBean1);
		PopupWindowCommonBean popupwindowBean2=new PopupWindowCommonBean();
		popupwindowBean2.setId("2");
		popupwindowBean2.setName("销量最高");
		data_popupwindow_distance.add(popupwindowBean2);
		
		data_gv = new ArrayList<MaintenanceServiceDetailBean>();
		adapter_gv = new MaintenanceServiceAdapter(this, data_gv);
		gridview.setAdapter(adapter_gv);
		// Both grids share one adapter and one data list, so they always show the same items and
		// check states.
		gridview_hide.setAdapter(adapter_gv);
		data_lv = new ArrayList<MaintenanceStoreDetailBean>();
		adapter_lv = new MaintenanceStoreAdapter(this, data_lv);
		listView.setAdapter(adapter_lv);
	}

	@Override
	protected void setListeners() {
		relativelayout_area.setOnClickListener(this);
		relativelayout_distance.setOnClickListener(this);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		
		// The offset of 3 assumes three rows come before the first store, two of which are the
		// headers added in initElement.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(MaintenanceActivity.this, MaintenanceDetailActivity.class);
				//传递 门店id       距离     已选服务id       类型
				intent.putExtra("store_id", data_lv.get(position-3).getStore_id());
				intent.putExtra("store_distance", data_lv.get(position-3).getStore_distance());
				intent.putExtra("service_item_id", service_item_id);
				// Forwards service_type as a string. A missing extra defaults to 2, the same
				// default the service request uses.
				intent.putExtra("goodsType", getIntent().getIntExtra("service_type", 2)+"");
				startActivity(intent);
			}
		});
		listView.setXListViewListener(new XListView.XListViewListener() {
			
			@Override
			public void onRefresh() {
				// A refresh starts again from page 1 and replaces the list.
				page_num=0;
				listView.startRefresh();
				requestData_storelist(112);
			}
			
			@Override
			public void onLoadMore() {
				requestData_storelist(113);
			}
		});

		// Taps toggle a service's check state and reload stores from page 1. Unchecking is refused
		// when service_item_id holds a single id, so at least one service stays selected. Example:
		// with two checked, one can be unchecked; the request then rebuilds service_item_id with
		// length 1, and unchecking the last one shows the toast instead.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				page_num=0;
				if(data_gv.get(position).isIs_check()){
					if(service_item_id.length>1){
						data_gv.get(position).setIs_check(false);
						adapter_gv.notifyDataSetChanged();
						requestData_storelist(112);
					}else if(service_item_id.length==1){
						Toast.makeText(self, "至少选择一项服务项", Toast.LENGTH_SHORT).show();
					}
				}else{
					data_gv.get(position).setIs_check(true);
					adapter_gv.notifyDataSetChanged();
					requestData_storelist(112);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relativelayout_car:
			// Without a stored token the user chooses a car brand; with one the user goes to the
			// garage.
			if(DataRequest.getValueByKey(self, "token").equals("")){
				Intent intent_brand = new Intent(this, ChooseCarBrandActivity.class);
				startActivity(intent_brand);
			}else{
				Intent intent_garage = new Intent(this, MyGarageActivity.class);
				startActivity(intent_garage);
			}
			
			break;
		case R.id.relativelayout_area: 
			// The last argument picks what the chosen id sets: 0 sets area_id and 1 sets order_id.
			showPopupWindow(v,relativelayout_area,textview_fragment_store_area,data_popupwindow_area,0);
			break;
		case R.id.relativelayout_distance: 
			showPopupWindow(v,relativelayout_distance,textview_fragment_store_distance,data_popupwindow_distance,1);
			break;
		case R.id.linearlayout_back:
			finish();
			break;
		default:
			break;
		}

	}
	
	/**
	 * 请求服务项
	 */
	private void requestData_servicelist() {
		// Sends the car category, mileage, purchase time and the service_type extra as parent_id.
		// The reply arrives as message 111.
		showLoading();
		List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
		basicNameValuePair.add(new OBasicNameValuePair("car_category_id",DataRequest.getValueByKey(self, "car_category_id")));
		basicNameValuePair.add(new OBasicNameValuePair("kilometres", DataRequest.getValueByKey(self, "mileage")));
		basicNameValuePair.add(new OBasicNameValuePair("buy_time", DataRequest.getValueByKey(self, "time")));
		basicNameValuePair.add(new OBasicNameValuePair("parent_id", getIntent().getIntExtra("service_type", 2)+""));
		Type type = new TypeToken<List<MaintenanceServiceBean>>() {
		}.getType();
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp")+HttpRequestURL.Server1.Maintain.MaintenanceItem, basicNameValuePair, handler, 111, type, MaintenanceServiceBean.class);
	}
	
	/**
	 * 请求门店列表
	 * @param num 返回码
	 */
	private void requestData_storelist(int num) {
		// A 112 request starts a new list generation. A 113 request records the current generation
		// so that the handler can tell whether its reply still fits the list.
		if(num==112){
			listGeneration++;
		}else{
			loadMoreGeneration=listGeneration;
		}
		showLoading();
		List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
		basicNameValuePair.add(new OBasicNameValuePair("car_category_id",DataRequest.getValueByKey(self, "car_category_id")));
		basicNameValuePair.add(new OBasicNameValuePair("kilometres", DataRequest.getValueByKey(self, "mileage")));
		basicNameValuePair.add(new OBasicNameValuePair("buy_time", DataRequest.getValueByKey(self, "time")));
		// parent_id is fixed at "2" here, whereas the service request takes it from the
		// service_type extra.
		basicNameValuePair.add(new OBasicNameValuePair("parent_id", "2"));//一级服务项
		basicNameValuePair.add(new OBasicNameValuePair("city_id", DataRequest.getValueByKey(self, "cityId")));
		basicNameValuePair.add(new OBasicNameValuePair("area_id", area_id));//区域id
		basicNameValuePair.add(new OBasicNameValuePair("order_id", order_id));//排序id
		basicNameValuePair.add(new OBasicNameValuePair("store_lng", DataRequest.getValueByKey(self, "longitude")));
		basicNameValuePair.add(new OBasicNameValuePair("store_lat", DataRequest.getValueByKey(self, "latitude")));
		// Building this parameter also rebuilds service_item_id as a side effect.
		basicNameValuePair.add(new OBasicNameValuePair("service_item_id", getServiceItemJsonArray()));//服务项集合
		basicNameValuePair.add(new OBasicNameValuePair("page_num", (page_num+1)+""));
		basicNameValuePair.add(new OBasicNameValuePair("page_size", "10"));
		// The token is sent only when the user is logged in and service_type is exactly 2. Here a
		// missing extra defaults to 0, so no token is sent without it.
		if(DataRequest.getValueByKey(self, "token")!=null&&!DataRequest.getValueByKey(self, "token").equals("")&&getIntent().getIntExtra("service_type", 0)==2){
			basicNameValuePair.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self, "token")));
		}
		
		Type type = new TypeToken<List<MaintenanceStoreBean>>() {
		}.getType();
		// The reply code passed through is num, so the handler treats the result as either a
		// replacement (112) or an appended page (113).
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp")+HttpRequestURL.Server1.Maintain.MaintainStoreList, basicNameValuePair, handler, num, type, MaintenanceStoreBean.class);
	}
	
	/**
	 * 返回服务项集合
	 */
	private JSONArray getServiceItemJsonArray(){
		// Builds an array of {"item_id": id} objects for the checked services, in grid order. It
		// also copies the same ids, in the same order, into service_item_id.
		JSONArray jsonArray = new JSONArray();
		for(int i=0;i<data_gv.size();i++){
			if(data_gv.get(i).isIs_check()){
				JSONObject jsonObject =new JSONObject();
				try {
					jsonObject.put("item_id", data_gv.get(i).getItem_id());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				jsonArray.put(jsonObject);
			}
		}
		// The array is sized from the JSON array, so its length always equals the number of
		// checked items at the moment of the request.
		service_item_id=new String[jsonArray.length()];
		for(int i=0;i<jsonArray.length();i++){
			try {
				service_item_id[i]=jsonArray.getJSONObject(i).getString("item_id");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return jsonArray; 
	}
	
	/**
	 * 弹出框
	 */
	public void showPopupWindow(View view,final RelativeLayout relativeLayout, final TextView textView, final List<PopupWindowCommonBean> data,final int category) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_listview_common, null);
		// The popup is as wide as the tapped bar. With fewer than 5 entries it wraps its content;
		// otherwise it is five bar-heights tall, so a 48px bar gives 240px and the rest of the
		// list scrolls. It is focusable, so a touch outside it can dismiss it.
		final PopupWindow popupWindow = new PopupWindow(contentView, relativeLayout.getWidth(),data.size()<5?ViewGroup.LayoutParams.WRAP_CONTENT:relativeLayout.getHeight()*5, true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				
			}
		});
		ListView listview=(ListView)contentView.findViewById(R.id.popupwindow_listview);
		PopupWindowCommonAdapter adapter = new PopupWindowCommonAdapter(getApplicationContext(), data);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Shows the chosen name in the bar and stores its id. It then reloads stores from
				// page 1 as a new generation, so any pending load-more reply is ignored.
				textView.setText(data.get(position).getName());
				if(category==0){
					area_id=data.get(position).getId();
				}else if(category==1){
					order_id=data.get(position).getId();
				}
				page_num=0;
				requestData_storelist(112);
				if (popupWindow!=null) {
					popupWindow.dismiss();
				}
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.area_popupwindow));
		popupWindow.showAsDropDown(view, 0, 0);
	}
	
	/**
	 * Sizes the grid to show all its rows at once, so it does not need its own scrolling inside
	 * the list header. It assumes 3 columns and measures only the first item of each row at
	 * unconstrained size.
	 */
	@SuppressLint("NewApi")
	public static void setListViewHeightBasedOnChildren(GridView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int col=3;
		 int totalHeight = 0;
		 // Steps through the rows. Example: 7 items visit i=0, 3 and 6, which is 3 rows; with
		 // 100px items and 10px spacing the height is 330px plus padding, since spacing is added
		 // after the last row too.
		 for (int i = 0; i < listAdapter.getCount();i+=col) {
		     View listItem = listAdapter.getView(i, null, listView);
		     listItem.measure(0, 0);
		     totalHeight += listItem.getMeasuredHeight()+listView.getVerticalSpacing();
		 }

		 ViewGroup.LayoutParams params = listView.getLayoutParams();
		 totalHeight=totalHeight+listView.getPaddingTop()+listView.getPaddingBottom();
		 params.height = totalHeight ;
		 listView.setLayoutParams(params);
	}
}
