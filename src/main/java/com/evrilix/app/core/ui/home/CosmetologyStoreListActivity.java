/*
 * Shows the stores that offer one car-care service item, picked by the "id" extra, and lets the
 * user filter them by area and sort them by distance, rating or sales. Every list load posts the
 * same fields to one of two endpoints: the stored vehicle, city and location values plus area,
 * order and page. The solar-film endpoint is used when the id is "1111". Replies reach the handler
 * with what 111 for a reload from page 1 or 112 for the next page, and dataUpdate then replaces or
 * extends the data list that the adapter also reads. The listeners share pageNum, currentArea,
 * currentOrder and listGeneration. Any action that restarts from page 1 resets pageNum and raises
 * listGeneration, so a late load-more reply is dropped. Tapping a store opens the maintenance
 * detail screen, carrying ids taken from this screen's intent.
 */
package com.evrilix.app.core.ui.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.evrilix.app.core.adapter.CosmetologyStoreListAdapter;
import com.evrilix.app.core.bean.AreaBean;
import com.evrilix.app.core.bean.CosmetologyStoreListBean;
import com.evrilix.app.core.bean.CosmetologyStoreListDetailsBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.view.listview.XListView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 美容门店列表界面
 */
public class CosmetologyStoreListActivity extends BaseActivity implements View.OnClickListener
{
	/**
	 * Handle to this instance. It is the Context for inflating views, sending
	 * requests and showing toasts, including inside the handler and the anonymous listeners.
	 */
	private CosmetologyStoreListActivity self;

	private LinearLayout linearlayout_back;

	private TextView textview_titleName;
	private TextView textview_activity_cosmetologystorelist_explain;// 解释
	private TextView textview_activity_cosmetologystorelist_area;// 区域
	private TextView textview_activity_cosmetologystorelist_order;// 排序规则
	private RelativeLayout relativelayout_activity_cosmetologystorelist_area;
	private RelativeLayout relativelayout_activity_cosmetologystorelist_order;

	/**
	 * Pull-to-refresh list whose refresh and load-more callbacks, set in setListeners, send the
	 * 111 and 112 requests.
	 */
	private XListView xlistview_activity_cosmetologystorelist;
	private CosmetologyStoreListAdapter adapter;
	/**
	 * The adapter is built on this exact list instance, so replies must change it in place and
	 * never assign a new list here.
	 */
	private List<CosmetologyStoreListDetailsBean> data;

	// 区域
	private int currentArea = -1;
	// 排序
	private int currentOrder = 0;
	/**
	 * Service item id from the "id" extra. "1111" switches every request to the solar-film
	 * endpoint with an attribute list; other ids are sent as service_item_id.
	 */
	private String product_id;

	// 区域
	private List<AreaBean> areas_data;
	/**
	 * Area choices for the popup. Index 0 is always the "全部" entry with id "0", followed by the
	 * cached area list, so currentArea is an index into this list.
	 */
	private List<AreaBean> areas = new ArrayList<AreaBean>();
	
	private int pageNum = 1;// 已加载的页数
	// Raised whenever the list restarts from page 1; a load-more reply from an older generation is dropped.
	private int listGeneration = 0;
	/**
	 * Copy of listGeneration taken when a load-more request is sent; a 112 reply is applied only
	 * while it still equals listGeneration.
	 */
	private int loadMoreGeneration = 0;
	private String[] service_item_id;

	/**
	 * Also stores self, which initData, the handler and every listener use as their Context, so
	 * this must run before any of them.
	 */
	@Override
	protected void setContentView()
	{
		setContentView(R.layout.activity_cosmetologystorelist);

		self = this;
	}

	@Override
	protected void initElement()
	{
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);

		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		textview_activity_cosmetologystorelist_explain = (TextView) findViewById(R.id.textview_activity_cosmetologystorelist_explain);
		textview_activity_cosmetologystorelist_area = (TextView) findViewById(R.id.textview_activity_cosmetologystorelist_area);
		textview_activity_cosmetologystorelist_order = (TextView) findViewById(R.id.textview_activity_cosmetologystorelist_order);
		relativelayout_activity_cosmetologystorelist_area = (RelativeLayout) findViewById(R.id.relativelayout_activity_cosmetologystorelist_area);
		relativelayout_activity_cosmetologystorelist_order = (RelativeLayout) findViewById(R.id.relativelayout_activity_cosmetologystorelist_order);

		xlistview_activity_cosmetologystorelist = (XListView) findViewById(R.id.xlistview_activity_cosmetologystorelist);
	}

	/**
	 * Fills the static texts and area list, binds the empty data list to the adapter, then sends
	 * the first page request with the default area and order.
	 */
	@Override
	protected void initData()
	{
		textview_titleName.setText("服务列表");
		product_id = getIntent().getStringExtra("id");
		// Picks the explanation text by service id; an id not matched here leaves the text as the
		// layout set it.
		if (product_id.equals("35"))
		{
			// 打蜡服务
			textview_activity_cosmetologystorelist_explain.setText("您已选择打蜡服务，为您推荐以下门店");
		}
		else if (product_id.equals("36"))
		{
			// 封釉服务
			textview_activity_cosmetologystorelist_explain.setText("您已选择封釉服务，为您推荐以下门店");
		}
		else if (product_id.equals("37"))
		{
			// 抛光服务
			textview_activity_cosmetologystorelist_explain.setText("您已选择抛光服务，为您推荐以下门店");
		}
		else if (product_id.equals("38"))
		{
			// 镀膜服务
			textview_activity_cosmetologystorelist_explain.setText("您已选择镀膜服务，为您推荐以下门店");
		}
		else if (product_id.equals("39"))
		{
			// 镀晶服务
			textview_activity_cosmetologystorelist_explain.setText("您已选择镀晶服务，为您推荐以下门店");
		}
		else if (product_id.equals("1111"))
		{
			// 太阳膜服务
			textview_activity_cosmetologystorelist_explain.setText("您已选择太阳膜服务，为您推荐以下门店");
		}
		else if (product_id.equals("41"))
		{
			// 内饰清洗服务
			textview_activity_cosmetologystorelist_explain.setText("您已选择内饰清洗服务，为您推荐以下门店");
		}
		else if (product_id.equals("42"))
		{
			// 甲醛治理服务
			textview_activity_cosmetologystorelist_explain.setText("您已选择甲醛治理服务，为您推荐以下门店");
		}
		else if (product_id.equals("43"))
		{
			// 真皮保养服务
			textview_activity_cosmetologystorelist_explain.setText("您已选择真皮保养服务，为您推荐以下门店");
		}
		else if (product_id.equals("44"))
		{
			// 空调清洗服务
			textview_activity_cosmetologystorelist_explain.setText("您已选择空调清洗服务，为您推荐以下门店");
		}

		// The "全部" entry is added first so it sits at popup index 0 and sends area_id "0", the
		// same value sent when no area is chosen.
		AreaBean area = new AreaBean();
		area.setId("0");
		area.setName("全部");
		areas.add(area);

		// Area list comes from the local cache under "arealist" rather than from a request made
		// here.
		areas_data = DataRequest.getListValueByKey(self, "arealist");
		areas.addAll(areas_data);

		// 门店列表
		xlistview_activity_cosmetologystorelist.initHeadLoading(self);
		xlistview_activity_cosmetologystorelist.setPullRefreshEnable(true);
		xlistview_activity_cosmetologystorelist.setPullLoadEnable(true);

		// Starts empty; the 111 reply fills it.
		data = new ArrayList<CosmetologyStoreListDetailsBean>();
		adapter = new CosmetologyStoreListAdapter(self, data);
		xlistview_activity_cosmetologystorelist.setAdapter(adapter);

		// Puts the list into its refreshing state before the request; the handler calls
		// stopRefresh when any reply arrives.
		xlistview_activity_cosmetologystorelist.startRefresh();

		// First load is page 1 and opens a new generation, so the state matches a later
		// pull-to-refresh.
		pageNum = 1;
		listGeneration++;
		List<OBasicNameValuePair> params = new ArrayList<>();
		params.add(new OBasicNameValuePair("car_category_id", DataRequest.getValueByKey(self, "car_category_id")));
		params.add(new OBasicNameValuePair("kilometres", DataRequest.getValueByKey(self, "mileage")));
		params.add(new OBasicNameValuePair("buy_time", DataRequest.getValueByKey(self, "time")));
		// currentArea is still -1 here, so the whole city is requested.
		params.add(new OBasicNameValuePair("area_id", "0"));
		params.add(new OBasicNameValuePair("city_id", DataRequest.getValueByKey(self, "cityId")));
		// currentOrder starts at 0, the distance sort, which the order popup shows as highlighted.
		params.add(new OBasicNameValuePair("order_id", currentOrder + ""));
		params.add(new OBasicNameValuePair("store_lng", DataRequest.getValueByKey(self, "longitude")));
		params.add(new OBasicNameValuePair("store_lat", DataRequest.getValueByKey(self, "latitude")));
		// 设置页码
		params.add(new OBasicNameValuePair("page_num", pageNum + ""));

		// For solar film the "item" extra becomes a JSON array of attribute values. "1" gives
		// [{"attribute_value":"1"}], "2" gives [{"attribute_value":"2"}], and any other value
		// gives both objects in that order.
		if (product_id.equals("1111"))
		{
			// 太阳膜服务
		    JSONArray json=new JSONArray();
		    String item=getIntent().getStringExtra("item");
		    try {
		    	if(item.equals("1")){
		    		JSONObject j=new JSONObject();
				    j.put("attribute_value","1");
				    json.put(j);
		    	}else if(item.equals("2")){
		    		JSONObject j=new JSONObject();
				    j.put("attribute_value","2");
				    json.put(j);
		    	}else{
		    		JSONObject j=new JSONObject();
		    		JSONObject x=new JSONObject();
				    j.put("attribute_value","1");
				    x.put("attribute_value","2");
				    json.put(j);
				    json.put(x);
		    	}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		    
		    
			// The JSONArray object itself is passed as the pair's value, not a string of it.
			params.add(new OBasicNameValuePair("attribute_option_list",json));
			Type listType = new TypeToken<List<CosmetologyStoreListBean>>()
			{
			}.getType();
			// what 111 marks a full reload, so dataUpdate will replace the list with this reply's
			// stores.
			DataRequest.dataRequestForPost(
					DataRequest.getValueByKey(self, "serverIp") + HttpRequestURL.Server1.Cosmetology.SolarFilmStoreList,
					params, handler, 111, listType, CosmetologyStoreListBean.class);
		}
		else
		{
			// For other services the id is sent directly and no attribute list is added.
			params.add(new OBasicNameValuePair("service_item_id", product_id));
			Type listType = new TypeToken<List<CosmetologyStoreListBean>>()
			{
			}.getType();
			DataRequest.dataRequestForPost(
					DataRequest.getValueByKey(self, "serverIp") + HttpRequestURL.Server1.Cosmetology.CosmetologyStoreList,
					params, handler, 111, listType, CosmetologyStoreListBean.class);
		}

	}

	@Override
	protected void setListeners()
	{
		linearlayout_back.setOnClickListener(this);
		relativelayout_activity_cosmetologystorelist_area.setOnClickListener(this);
		relativelayout_activity_cosmetologystorelist_order.setOnClickListener(this);

		// Refresh reloads from page 1; load-more asks for the page after pageNum. Both post the
		// same fields as the other request sites.
		xlistview_activity_cosmetologystorelist.setXListViewListener(new XListView.XListViewListener()
		{
			@Override
			public void onRefresh()
			{
				// A refresh drops any pending load-more: raising listGeneration makes an older 112
				// reply fail the generation check in dataUpdate.
				pageNum = 1;
				listGeneration++;
				List<OBasicNameValuePair> params = new ArrayList<>();
				params.add(new OBasicNameValuePair("car_category_id", DataRequest.getValueByKey(self, "car_category_id")));
				params.add(new OBasicNameValuePair("kilometres", DataRequest.getValueByKey(self, "mileage")));
				params.add(new OBasicNameValuePair("buy_time", DataRequest.getValueByKey(self, "time")));
				// -1 means no area chosen yet, so "0" is sent. Otherwise the id at that index of
				// areas is sent, which is also "0" for index 0.
				if (currentArea != -1)
				{
					params.add(new OBasicNameValuePair("area_id", areas.get(currentArea).getId()));
				}
				else
				{
					params.add(new OBasicNameValuePair("area_id", "0"));
				}
				params.add(new OBasicNameValuePair("city_id", DataRequest.getValueByKey(self, "cityId")));
				params.add(new OBasicNameValuePair("order_id", currentOrder + ""));
				params.add(new OBasicNameValuePair("store_lng", DataRequest.getValueByKey(self, "longitude")));
				params.add(new OBasicNameValuePair("store_lat", DataRequest.getValueByKey(self, "latitude")));
				// 设置页码
				params.add(new OBasicNameValuePair("page_num", pageNum + ""));

				if (product_id.equals("1111"))
				{
					// 太阳膜服务
				    JSONArray json=new JSONArray();
				    String item=getIntent().getStringExtra("item");
				    try {
				    	if(item.equals("1")){
				    		JSONObject j=new JSONObject();
						    j.put("attribute_value","1");
						    json.put(j);
				    	}else if(item.equals("2")){
				    		JSONObject j=new JSONObject();
						    j.put("attribute_value","2");
						    json.put(j);
				    	}else{
				    		JSONObject j=new JSONObject();
				    		JSONObject x=new JSONObject();
						    j.put("attribute_value","1");
						    x.put("attribute_value","2");
						    json.put(j);
						    json.put(x);
				    	}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				    
				    
					params.add(new OBasicNameValuePair("attribute_option_list",json));
					Type listType = new TypeToken<List<CosmetologyStoreListBean>>()
					{
					}.getType();
					DataRequest.dataRequestForPost(
							DataRequest.getValueByKey(self, "serverIp") + HttpRequestURL.Server1.Cosmetology.SolarFilmStoreList,
							params, handler, 111, listType, CosmetologyStoreListBean.class);
				}
				else
				{
					params.add(new OBasicNameValuePair("service_item_id", product_id));
					Type listType = new TypeToken<List<CosmetologyStoreListBean>>()
					{
					}.getType();
					DataRequest.dataRequestForPost(
							DataRequest.getValueByKey(self, "serverIp")
									+ HttpRequestURL.Server1.Cosmetology.CosmetologyStoreList,
							params, handler, 111, listType, CosmetologyStoreListBean.class);
				}
			}

			// pageNum is not changed here; it only advances in dataUpdate when a non-empty page
			// arrives for the current generation.
			@Override
			public void onLoadMore()
			{
				// Records which generation this request belongs to, so a reload started before the
				// reply will cause the reply to be ignored.
				loadMoreGeneration = listGeneration;
				List<OBasicNameValuePair> params = new ArrayList<>();
				params.add(new OBasicNameValuePair("car_category_id", DataRequest.getValueByKey(self, "car_category_id")));
				params.add(new OBasicNameValuePair("kilometres", DataRequest.getValueByKey(self, "mileage")));
				params.add(new OBasicNameValuePair("buy_time", DataRequest.getValueByKey(self, "time")));
				if (currentArea != -1)
				{
					params.add(new OBasicNameValuePair("area_id", areas.get(currentArea).getId()));
				}
				else
				{
					params.add(new OBasicNameValuePair("area_id", "0"));
				}
				params.add(new OBasicNameValuePair("city_id", DataRequest.getValueByKey(self, "cityId")));
				params.add(new OBasicNameValuePair("order_id", currentOrder + ""));
				params.add(new OBasicNameValuePair("store_lng", DataRequest.getValueByKey(self, "longitude")));
				params.add(new OBasicNameValuePair("store_lat", DataRequest.getValueByKey(self, "latitude")));
				// 设置页码
				params.add(new OBasicNameValuePair("page_num", (pageNum + 1) + ""));

				if (product_id.equals("1111"))
				{
					// 太阳膜服务
				    JSONArray json=new JSONArray();
				    String item=getIntent().getStringExtra("item");
				    try {
				    	if(item.equals("1")){
				    		JSONObject j=new JSONObject();
						    j.put("attribute_value","1");
						    json.put(j);
				    	}else if(item.equals("2")){
				    		JSONObject j=new JSONObject();
						    j.put("attribute_value","2");
						    json.put(j);
				    	}else{
				    		JSONObject j=new JSONObject();
				    		JSONObject x=new JSONObject();
						    j.put("attribute_value","1");
						    x.put("attribute_value","2");
						    json.put(j);
						    json.put(x);
				    	}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				    
				    
					params.add(new OBasicNameValuePair("attribute_option_list",json));
					Type listType = new TypeToken<List<CosmetologyStoreListBean>>()
					{
					}.getType();
					// what 112 marks an append, so dataUpdate also stops the load-more footer for
					// this reply.
					DataRequest.dataRequestForPost(
							DataRequest.getValueByKey(self, "serverIp") + HttpRequestURL.Server1.Cosmetology.SolarFilmStoreList,
							params, handler, 112, listType, CosmetologyStoreListBean.class);
				}
				else
				{
					params.add(new OBasicNameValuePair("service_item_id", product_id));
					Type listType = new TypeToken<List<CosmetologyStoreListBean>>()
					{
					}.getType();
					DataRequest.dataRequestForPost(
							DataRequest.getValueByKey(self, "serverIp")
									+ HttpRequestURL.Server1.Cosmetology.CosmetologyStoreList,
							params, handler, 112, listType, CosmetologyStoreListBean.class);
				}
			}
		});

		// The row's id is used as the index into data, so the adapter's item ids must be data
		// indexes.
		xlistview_activity_cosmetologystorelist.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(self, MaintenanceDetailActivity.class);
				intent.putExtra("store_id", data.get((int) id).getStore_id());
				intent.putExtra("store_distance", data.get((int) id).getStore_distance());
				// service_type "4" forwards the item id as a String. "5" forwards a String array
				// built from "item": "1" gives {"1"}, "2" gives {"2"}, anything else gives
				// {"1","2"}. Other types add no service_item_id extra.
				if (getIntent().getStringExtra("service_type").equals("4"))
				{
					intent.putExtra("service_item_id", getIntent().getStringExtra("id"));
				}
				else if (getIntent().getStringExtra("service_type").equals("5"))
				{
					String[] attribute_option_list;
					if (getIntent().getStringExtra("item").equals("1"))
					{
						attribute_option_list = new String[]
						{ "1" };
					}
					else if (getIntent().getStringExtra("item").equals("2"))
					{
						attribute_option_list = new String[]
						{ "2" };
					}
					else
					{
						attribute_option_list = new String[]
						{ "1", "2" };
					}
					intent.putExtra("service_item_id", attribute_option_list);
				}
				// The service type and detail are forwarded unchanged as goodsType and
				// goodsTypeDetail.
				intent.putExtra("goodsType", getIntent().getStringExtra("service_type"));
				intent.putExtra("goodsTypeDetail", getIntent().getStringExtra("goodsTypeDetail"));
				startActivity(intent);
			}

		});
	}

	@Override
	protected void setMoreAction()
	{
	}

	/**
	 * Handles back, the area filter and the order filter. Each filter opens a popup below its
	 * label whose choices reload the list from page 1.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.linearlayout_back:
				finish();
				break;

			case R.id.relativelayout_activity_cosmetologystorelist_area:

				// The popup is built anew on each tap, so its highlighting reflects the current
				// currentArea.
				View areaContentView = LayoutInflater.from(self).inflate(R.layout.popupwindow_activity_washcar_area, null);
				// Width matches the area label; height is five label heights, so longer area lists
				// scroll inside the popup's ListView.
				final PopupWindow areaPopupWindow = new PopupWindow(areaContentView,
						textview_activity_cosmetologystorelist_area.getWidth(),
						textview_activity_cosmetologystorelist_area.getHeight() * 5, true);

				ListView listview_popupwindow_activity_washcar_areas = (ListView) areaContentView
						.findViewById(R.id.listview_popupwindow_activity_washcar_areas);
				// The adapter reads areas directly and inflates a fresh row on each call without
				// reusing convertView.
				listview_popupwindow_activity_washcar_areas.setAdapter(new BaseAdapter()
				{
					@Override
					public View getView(int position, View convertView, ViewGroup parent)
					{
						View view = LayoutInflater.from(self).inflate(R.layout.item_area, null);
						TextView textview_popupwindow_activity_washcar_area = (TextView) view
								.findViewById(R.id.textview_popupwindow_activity_washcar_area);
						// With no area chosen every row is grey; otherwise only the row at
						// currentArea is orange.
						if (currentArea == -1)
						{
							textview_popupwindow_activity_washcar_area.setTextColor(Color.parseColor("#999999"));
						}
						else
						{
							if (currentArea == position)
							{
								textview_popupwindow_activity_washcar_area.setTextColor(Color.parseColor("#FF8A44"));
							}
							else
							{
								textview_popupwindow_activity_washcar_area.setTextColor(Color.parseColor("#999999"));
							}
						}

						textview_popupwindow_activity_washcar_area.setText(areas.get(position).getName());
						return view;
					}

					@Override
					public long getItemId(int position)
					{
						return position;
					}

					@Override
					public Object getItem(int position)
					{
						return areas.get(position);
					}

					@Override
					public int getCount()
					{
						return areas.size();
					}
				});
				listview_popupwindow_activity_washcar_areas.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id)
					{
						// getItemId returns the position, so id is the index into areas.
						currentArea = (int) id;
						// A new filter restarts paging and opens a new generation before the
						// request, so load-more replies made under the old area are dropped.
						pageNum = 1;
						listGeneration++;
						textview_activity_cosmetologystorelist_area.setText(areas.get((int) id).getName());
						// Shows the refreshing state; the handler stops it when the reply arrives.
						xlistview_activity_cosmetologystorelist.startRefresh();

						List<OBasicNameValuePair> params = new ArrayList<>();
						params.add(new OBasicNameValuePair("car_category_id", DataRequest.getValueByKey(self, "car_category_id")));
						params.add(new OBasicNameValuePair("kilometres", DataRequest.getValueByKey(self, "mileage")));
						params.add(new OBasicNameValuePair("buy_time", DataRequest.getValueByKey(self, "time")));
						// currentArea was just set from a click, so it is not -1 here and the
						// clicked area's id is sent.
						if (currentArea != -1)
						{
							params.add(new OBasicNameValuePair("area_id", areas.get(currentArea).getId()));
						}
						else
						{
							params.add(new OBasicNameValuePair("area_id", "0"));
						}
						params.add(new OBasicNameValuePair("city_id", DataRequest.getValueByKey(self, "cityId")));
						params.add(new OBasicNameValuePair("order_id", currentOrder + ""));
						params.add(new OBasicNameValuePair("store_lng", DataRequest.getValueByKey(self, "longitude")));
						params.add(new OBasicNameValuePair("store_lat", DataRequest.getValueByKey(self, "latitude")));
						// 设置页码
						params.add(new OBasicNameValuePair("page_num", pageNum + ""));

						if (product_id.equals("1111"))
						{
							// 太阳膜服务
						    JSONArray json=new JSONArray();
						    String item=getIntent().getStringExtra("item");
						    try {
						    	if(item.equals("1")){
						    		JSONObject j=new JSONObject();
								    j.put("attribute_value","1");
								    json.put(j);
						    	}else if(item.equals("2")){
						    		JSONObject j=new JSONObject();
								    j.put("attribute_value","2");
								    json.put(j);
						    	}else{
						    		JSONObject j=new JSONObject();
						    		JSONObject x=new JSONObject();
								    j.put("attribute_value","1");
								    x.put("attribute_value","2");
								    json.put(j);
								    json.put(x);
						    	}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						    
						    
							params.add(new OBasicNameValuePair("attribute_option_list",json));
							Type listType = new TypeToken<List<CosmetologyStoreListBean>>()
							{
							}.getType();
							DataRequest.dataRequestForPost(
									DataRequest.getValueByKey(self, "serverIp") + HttpRequestURL.Server1.Cosmetology.SolarFilmStoreList,
									params, handler, 111, listType, CosmetologyStoreListBean.class);
						}
						else
						{
							params.add(new OBasicNameValuePair("service_item_id", product_id));
							Type listType = new TypeToken<List<CosmetologyStoreListBean>>()
							{
							}.getType();
							DataRequest.dataRequestForPost(
									DataRequest.getValueByKey(self, "serverIp")
											+ HttpRequestURL.Server1.Cosmetology.CosmetologyStoreList,
									params, handler, 111, listType, CosmetologyStoreListBean.class);
						}

						// Closed only after the request is sent; the reply still reaches the
						// handler after the popup is gone.
						areaPopupWindow.dismiss();
					}
				});
				areaPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.area_popupwindow));
				areaPopupWindow.showAsDropDown(textview_activity_cosmetologystorelist_area, 0, 0);

				break;
			case R.id.relativelayout_activity_cosmetologystorelist_order:
				// Order choices map to currentOrder 0, 1 and 2, which are sent as order_id.
				View orderContentView = LayoutInflater.from(self).inflate(R.layout.popupwindow_activity_washcar_order, null);
				final PopupWindow orderPopupWindow = new PopupWindow(orderContentView,
						textview_activity_cosmetologystorelist_order.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT, true);

				TextView textview_popupwindow_activity_washcar_distance = (TextView) orderContentView
						.findViewById(R.id.textview_popupwindow_activity_washcar_distance);
				TextView textview_popupwindow_activity_washcar_grade = (TextView) orderContentView
						.findViewById(R.id.textview_popupwindow_activity_washcar_grade);
				TextView textview_popupwindow_activity_washcar_sales = (TextView) orderContentView
						.findViewById(R.id.textview_popupwindow_activity_washcar_sales);
				TextView textview_popupwindow_activity_available_washcard = (TextView) orderContentView
						.findViewById(R.id.textview_popupwindow_activity_available_washcard);
				// This fourth option is hidden, so only three sort orders can be picked from this
				// screen.
				textview_popupwindow_activity_available_washcard.setVisibility(View.GONE);
				// Highlights the option matching currentOrder; only values 0 to 2 are ever set, so
				// one option is always orange.
				if (currentOrder == 0)
				{
					textview_popupwindow_activity_washcar_distance.setTextColor(Color.parseColor("#FF8A44"));
					textview_popupwindow_activity_washcar_grade.setTextColor(Color.parseColor("#999999"));
					textview_popupwindow_activity_washcar_sales.setTextColor(Color.parseColor("#999999"));
					textview_popupwindow_activity_available_washcard.setTextColor(Color.parseColor("#999999"));
				}
				else if (currentOrder == 1)
				{
					textview_popupwindow_activity_washcar_distance.setTextColor(Color.parseColor("#999999"));
					textview_popupwindow_activity_washcar_grade.setTextColor(Color.parseColor("#FF8A44"));
					textview_popupwindow_activity_washcar_sales.setTextColor(Color.parseColor("#999999"));
					textview_popupwindow_activity_available_washcard.setTextColor(Color.parseColor("#999999"));
				}
				else if (currentOrder == 2)
				{
					textview_popupwindow_activity_washcar_distance.setTextColor(Color.parseColor("#999999"));
					textview_popupwindow_activity_washcar_grade.setTextColor(Color.parseColor("#999999"));
					textview_popupwindow_activity_washcar_sales.setTextColor(Color.parseColor("#FF8A44"));
					textview_popupwindow_activity_available_washcard.setTextColor(Color.parseColor("#999999"));
				}

				textview_popupwindow_activity_washcar_distance.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// currentOrder must be set before the parameters are built, because
						// order_id reads it. Here it is set after the paging reset, still ahead of
						// the reads.
						textview_activity_cosmetologystorelist_order.setText("距离最近");
						pageNum = 1;
						listGeneration++;
						currentOrder = 0;

						List<OBasicNameValuePair> params = new ArrayList<>();
						// Called after the parameter list is created but before any field is read,
						// so the request is unaffected by this order.
						xlistview_activity_cosmetologystorelist.startRefresh();
						params.add(new OBasicNameValuePair("car_category_id", DataRequest.getValueByKey(self, "car_category_id")));
						params.add(new OBasicNameValuePair("kilometres", DataRequest.getValueByKey(self, "mileage")));
						params.add(new OBasicNameValuePair("buy_time", DataRequest.getValueByKey(self, "time")));
						if (currentArea != -1)
						{
							params.add(new OBasicNameValuePair("area_id", areas.get(currentArea).getId()));
						}
						else
						{
							params.add(new OBasicNameValuePair("area_id", "0"));
						}
						params.add(new OBasicNameValuePair("city_id", DataRequest.getValueByKey(self, "cityId")));
						params.add(new OBasicNameValuePair("order_id", currentOrder + ""));
						params.add(new OBasicNameValuePair("store_lng", DataRequest.getValueByKey(self, "longitude")));
						params.add(new OBasicNameValuePair("store_lat", DataRequest.getValueByKey(self, "latitude")));
						// 设置页码
						params.add(new OBasicNameValuePair("page_num", pageNum + ""));

						if (product_id.equals("1111"))
						{
							// 太阳膜服务
						    JSONArray json=new JSONArray();
						    String item=getIntent().getStringExtra("item");
						    try {
						    	if(item.equals("1")){
						    		JSONObject j=new JSONObject();
								    j.put("attribute_value","1");
								    json.put(j);
						    	}else if(item.equals("2")){
						    		JSONObject j=new JSONObject();
								    j.put("attribute_value","2");
								    json.put(j);
						    	}else{
						    		JSONObject j=new JSONObject();
						    		JSONObject x=new JSONObject();
								    j.put("attribute_value","1");
								    x.put("attribute_value","2");
								    json.put(j);
								    json.put(x);
						    	}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						    
						    
							params.add(new OBasicNameValuePair("attribute_option_list",json));
							Type listType = new TypeToken<List<CosmetologyStoreListBean>>()
							{
							}.getType();
							DataRequest.dataRequestForPost(
									DataRequest.getValueByKey(self, "serverIp") + HttpRequestURL.Server1.Cosmetology.SolarFilmStoreList,
									params, handler, 111, listType, CosmetologyStoreListBean.class);
						}
						else
						{
							params.add(new OBasicNameValuePair("service_item_id", product_id));
							Type listType = new TypeToken<List<CosmetologyStoreListBean>>()
							{
							}.getType();
							DataRequest.dataRequestForPost(
									DataRequest.getValueByKey(self, "serverIp")
											+ HttpRequestURL.Server1.Cosmetology.CosmetologyStoreList,
									params, handler, 111, listType, CosmetologyStoreListBean.class);
						}

						orderPopupWindow.dismiss();
					}
				});
				textview_popupwindow_activity_washcar_grade.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Rating sort is order 1; the same page-1 reload follows with the current
						// area kept.
						textview_activity_cosmetologystorelist_order.setText("评分最高");
						currentOrder = 1;
						pageNum = 1;
						listGeneration++;

						xlistview_activity_cosmetologystorelist.startRefresh();

						List<OBasicNameValuePair> params = new ArrayList<>();
						params.add(new OBasicNameValuePair("car_category_id", DataRequest.getValueByKey(self, "car_category_id")));
						params.add(new OBasicNameValuePair("kilometres", DataRequest.getValueByKey(self, "mileage")));
						params.add(new OBasicNameValuePair("buy_time", DataRequest.getValueByKey(self, "time")));
						if (currentArea != -1)
						{
							params.add(new OBasicNameValuePair("area_id", areas.get(currentArea).getId()));
						}
						else
						{
							params.add(new OBasicNameValuePair("area_id", "0"));
						}
						params.add(new OBasicNameValuePair("city_id", DataRequest.getValueByKey(self, "cityId")));
						params.add(new OBasicNameValuePair("order_id", currentOrder + ""));
						params.add(new OBasicNameValuePair("store_lng", DataRequest.getValueByKey(self, "longitude")));
						params.add(new OBasicNameValuePair("store_lat", DataRequest.getValueByKey(self, "latitude")));
						// 设置页码
						params.add(new OBasicNameValuePair("page_num", pageNum + ""));

						if (product_id.equals("1111"))
						{
							// 太阳膜服务
						    JSONArray json=new JSONArray();
						    String item=getIntent().getStringExtra("item");
						    try {
						    	if(item.equals("1")){
						    		JSONObject j=new JSONObject();
								    j.put("attribute_value","1");
								    json.put(j);
						    	}else if(item.equals("2")){
						    		JSONObject j=new JSONObject();
								    j.put("attribute_value","2");
								    json.put(j);
						    	}else{
						    		JSONObject j=new JSONObject();
						    		JSONObject x=new JSONObject();
								    j.put("attribute_value","1");
								    x.put("attribute_value","2");
								    json.put(j);
								    json.put(x);
						    	}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						    
						    
							params.add(new OBasicNameValuePair("attribute_option_list",json));
							Type listType = new TypeToken<List<CosmetologyStoreListBean>>()
							{
							}.getType();
							DataRequest.dataRequestForPost(
									DataRequest.getValueByKey(self, "serverIp") + HttpRequestURL.Server1.Cosmetology.SolarFilmStoreList,
									params, handler, 111, listType, CosmetologyStoreListBean.class);
						}
						else
						{
							params.add(new OBasicNameValuePair("service_item_id", product_id));
							Type listType = new TypeToken<List<CosmetologyStoreListBean>>()
							{
							}.getType();
							DataRequest.dataRequestForPost(
									DataRequest.getValueByKey(self, "serverIp")
											+ HttpRequestURL.Server1.Cosmetology.CosmetologyStoreList,
									params, handler, 111, listType, CosmetologyStoreListBean.class);
						}

						orderPopupWindow.dismiss();
					}
				});
				textview_popupwindow_activity_washcar_sales.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Sales sort is order 2; the same page-1 reload follows with the current
						// area kept.
						textview_activity_cosmetologystorelist_order.setText("销量最多");
						currentOrder = 2;
						pageNum = 1;
						listGeneration++;
						xlistview_activity_cosmetologystorelist.startRefresh();

						List<OBasicNameValuePair> params = new ArrayList<>();
						params.add(new OBasicNameValuePair("car_category_id", DataRequest.getValueByKey(self, "car_category_id")));
						params.add(new OBasicNameValuePair("kilometres", DataRequest.getValueByKey(self, "mileage")));
						params.add(new OBasicNameValuePair("buy_time", DataRequest.getValueByKey(self, "time")));
						if (currentArea != -1)
						{
							params.add(new OBasicNameValuePair("area_id", areas.get(currentArea).getId()));
						}
						else
						{
							params.add(new OBasicNameValuePair("area_id", "0"));
						}
						params.add(new OBasicNameValuePair("city_id", DataRequest.getValueByKey(self, "cityId")));
						params.add(new OBasicNameValuePair("order_id", currentOrder + ""));
						params.add(new OBasicNameValuePair("store_lng", DataRequest.getValueByKey(self, "longitude")));
						params.add(new OBasicNameValuePair("store_lat", DataRequest.getValueByKey(self, "latitude")));
						// 设置页码
						params.add(new OBasicNameValuePair("page_num", pageNum + ""));

						if (product_id.equals("1111"))
						{
							// 太阳膜服务
						    JSONArray json=new JSONArray();
						    String item=getIntent().getStringExtra("item");
						    try {
						    	if(item.equals("1")){
						    		JSONObject j=new JSONObject();
								    j.put("attribute_value","1");
								    json.put(j);
						    	}else if(item.equals("2")){
						    		JSONObject j=new JSONObject();
								    j.put("attribute_value","2");
								    json.put(j);
						    	}else{
						    		JSONObject j=new JSONObject();
						    		JSONObject x=new JSONObject();
								    j.put("attribute_value","1");
								    x.put("attribute_value","2");
								    json.put(j);
								    json.put(x);
						    	}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						    
						    
							params.add(new OBasicNameValuePair("attribute_option_list",json));
							Type listType = new TypeToken<List<CosmetologyStoreListBean>>()
							{
							}.getType();
							DataRequest.dataRequestForPost(
									DataRequest.getValueByKey(self, "serverIp") + HttpRequestURL.Server1.Cosmetology.SolarFilmStoreList,
									params, handler, 111, listType, CosmetologyStoreListBean.class);
						}
						else
						{
							params.add(new OBasicNameValuePair("service_item_id", product_id));
							Type listType = new TypeToken<List<CosmetologyStoreListBean>>()
							{
							}.getType();
							DataRequest.dataRequestForPost(
									DataRequest.getValueByKey(self, "serverIp")
											+ HttpRequestURL.Server1.Cosmetology.CosmetologyStoreList,
									params, handler, 111, listType, CosmetologyStoreListBean.class);
						}

						orderPopupWindow.dismiss();
					}
				});
				orderPopupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.area_popupwindow));
				orderPopupWindow.showAsDropDown(textview_activity_cosmetologystorelist_order, 0, 0);
				break;
		}
	}

	/**
	 * Receives every request's reply on the main thread. what tells a page-1 reload (111) from a
	 * load-more (112), and obj is read as a MessageDataBean.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// Ends the refreshing state for both kinds of reply, including a failed one.
			xlistview_activity_cosmetologystorelist.stopRefresh();

			// 如果未登录，则传值假
			if (DataRequest.getValueByKey(self, "token").equals(""))
			{
				// An empty stored token counts as logged out, so a token-error code then falls
				// through to the plain error toast instead of opening the login screen.
				dataUpdate(msg.obj, msg.what, false);
			}
			else
			{
				dataUpdate(msg.obj, msg.what, true);
			}
		};
	};

	/**
	 * Applies one reply to the list. For code OK, 111 replaces the stores and 112 appends them if
	 * its generation is current. Other codes show the message, except a token error while logged
	 * in, which clears the token and opens login.
	 */
	private void dataUpdate(Object msgObj, int msgWhat, boolean isLogin)
	{
		// The footer is stopped before any checks, so it also stops when the reply is null or an
		// error.
		if (msgWhat == 112)
		{
			xlistview_activity_cosmetologystorelist.stopLoadMore();
		}
		// A null bean changes nothing further; only the refresh and load-more states were stopped
		// above.
		MessageDataBean dataBean = (MessageDataBean) msgObj;
		if (dataBean != null)
		{
			// No code means the request did not produce a normal server reply; the bean's message
			// is shown as is.
			if (dataBean.getCode() == null)
			{
				Toast.makeText(self, dataBean.getMessage(), Toast.LENGTH_SHORT).show();
			}
			else
			{
				// A reply with an empty code or an empty or missing message is ignored without a
				// toast.
				if (dataBean.getCode() == null || dataBean.getCode().equals("") || dataBean.getMessage() == null
						|| dataBean.getMessage().equals(""))
				{
				}
				else
				{
					// The code string is parsed as an integer before comparing; the token-error
					// branch only runs for a logged-in user.
					if (isLogin && Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError)
					{
						Toast.makeText(self, "用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
						// Clearing the token first means later replies on this screen are treated
						// as logged out, so they do not open the login screen again.
						DataRequest.saveValueByKey(self, "token", "");
						Intent intent = new Intent(self, LoginActivity.class);
						intent.putExtra("isTokenError", true);
						self.startActivity(intent);
					}
					else
					{
						// Any code other than OK and the handled token error shows the server's
						// message.
						if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK)
						{
							if (dataBean.getData() != null)
							{
								// Full reloads replace the list whatever its generation; only
								// appends are checked against listGeneration.
								if (msgWhat == 111)
								{
									CosmetologyStoreListBean bean = (CosmetologyStoreListBean) dataBean.getData();
									// Empties the list in place so the adapter keeps its
									// reference; a null store list leaves the screen empty.
									data.removeAll(data);
									if (bean.getStore_list() != null)
									{
										data.addAll(bean.getStore_list());
									}
									adapter.notifyDataSetChanged();
								}
								else if (msgWhat == 112 && loadMoreGeneration == listGeneration)
								{
									// Reached only for a 112 reply whose loadMoreGeneration still
									// equals listGeneration; replies from an older generation fall
									// through without effect.
									CosmetologyStoreListBean bean = (CosmetologyStoreListBean) dataBean.getData();
									// An empty or null page adds nothing and leaves pageNum as it
									// was, so the next load-more asks for the same page number
									// again.
									if (bean.getStore_list() == null || bean.getStore_list().size() == 0)
									{
									}
									else
									{
										// pageNum counts loaded pages, so the next load-more
										// requests pageNum + 1. For example, with pageNum 2 and a
										// non-empty page 3 arriving, pageNum becomes 3 and the
										// next request asks for page 4.
										pageNum ++;
										data.addAll(bean.getStore_list());
										adapter.notifyDataSetChanged();
									}
								}

							}
						}
						else
						{
							// Shows the server's text for a non-OK code.
							Toast.makeText(self, dataBean.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}
	}
}
