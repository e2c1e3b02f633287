/*
 * Shows a car's saved maintenance details and a list of replacement goods for one product
 * category, lets the user narrow that list by brand, and hands the chosen good back to its caller.
 * initData sends two POST requests through DataRequest, one for brands and one for goods, and both
 * replies arrive on the shared handler, told apart by the message codes 111 and 112. The brand
 * reply fills bean_allbrands and copies its recommended brands into bean_gridbrands. The grid and
 * the popup list each pick a brand, mirror that choice into the other's current position, set
 * brand_id and request the goods again. Tapping a good opens GoodsDetailsWebViewActivity for a
 * result, and a result code of 1 from it returns the remembered good and closes this screen.
 */
package com.evrilix.app.core.ui.home;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.GridView;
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
import com.evrilix.app.core.adapter.MaintenanceGoodsChooseChangeAdapter;
import com.evrilix.app.core.adapter.MaintenanceGoodsChooseChangeGridviewAdapter;
import com.evrilix.app.core.adapter.PopupwindowAdapter;
import com.evrilix.app.core.bean.MaintenanceGoodsChooseChangeBean;
import com.evrilix.app.core.bean.MaintenanceGoodsChooseChangebrandsBean;
import com.evrilix.app.core.bean.MaintenanceGoodsChooseChangebrandsDetailBean;
import com.evrilix.app.core.bean.MaintenanceGoodsChooseChangeproduct_listBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择更换的页面（推荐购买的页面）
 *
 */
public class MaintenanceGoodsChooseChangeActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout linearlayout_back; // 返回按钮

	private RelativeLayout relativelayout_activity_maintenanceGoodsChooseChange_brandcategory; // 按品牌分类
	private TextView textview_activity_goodsmanagementlistoilfilter_category_suspend; // 品牌分类显示当前所选某个品牌

	/**
	 * 保养的信息关联控件
	 */
	private ImageView imageview_activity_maintenance_car_logo; // 保养车标
	private TextView textview_activity_maintenance_car_name; // 保养车名
	private TextView textview_activity_maintenance_car_displacement; // 保养车排量
	private TextView textview_activity_maintenance_car_model_year; // 保养车款
	private TextView textview_activity_maintenance_car_model_type; // 保养车型
	private TextView textview_activity_maintenance_car_buy_time; // 保养车购买时间
	private TextView textview_activity_maintenance_car_mileage; // 保养车里程

	private ImageView imageview_activity_maintenance_right; // 标题右侧图标
	private TextView textview_activity_maintenance_explain; // 标题右侧“说明”
	private TextView textview_titleName; // 页面标题

	private GridView gridview;
	private ListView listdetail;
	private ListView listview;

	private MaintenanceGoodsChooseChangeAdapter adapter; // 商品列表适配器
	private PopupwindowAdapter adapter_popupwindow;
	private List<MaintenanceGoodsChooseChangeproduct_listBean> data; // 商品列表

	private MaintenanceGoodsChooseChangeGridviewAdapter adapter_gridview;

	/**
	 * Holds every brand from the brand reply plus a "全部" entry with id "-1" inserted at index 0.
	 * It backs the popup list, and its current position marks the popup's highlighted row.
	 */
	private MaintenanceGoodsChooseChangebrandsBean bean_allbrands = new MaintenanceGoodsChooseChangebrandsBean(); // 全部品牌（包括分类类别的全部）
	/**
	 * Only the recommended subset of bean_allbrands, shown in the grid; a current position of -1
	 * means no grid cell is highlighted.
	 */
	private MaintenanceGoodsChooseChangebrandsBean bean_gridbrands = new MaintenanceGoodsChooseChangebrandsBean(); // 推荐的几个品牌类型
	private String[] aa = new String[4];
	private int currentAllBrandsPosition = 0; // ListView的当前位置
	private int currentGridBrandsPosition = -1; // GridView的当前位置
	/**
	 * An empty value means no brand filter. It is sent as the brand_id parameter of every goods
	 * request, so it must be set before requestGoodsList is called.
	 */
	private String brand_id = ""; // 品牌id

	/**
	 * The row last tapped in the goods list. onActivityResult returns it, so it always reflects
	 * the most recently opened good.
	 */
	private MaintenanceGoodsChooseChangeproduct_listBean beans = new MaintenanceGoodsChooseChangeproduct_listBean();

	private AsyncImageLoader asyncImageLoader; // 异步加载图片

	/**
	 * Inflates the layout and creates the image loader that initData uses for the car logo.
	 */
	@Override
	protected void setContentView() {

		setContentView(R.layout.activity_maintenancegoodschoosechange);

		asyncImageLoader = new AsyncImageLoader(self);
		asyncImageLoader.setImageLocationType(2);

	}

	/**
	 * Binds the header, brand selector and list views. data is created empty here because initData
	 * hands this same list to the goods adapter, and the handler later refills it in place.
	 */
	@Override
	protected void initElement() {

		imageview_activity_maintenance_car_logo = (ImageView) findViewById(R.id.imageview_activity_maintenance_car_logo);
		textview_activity_maintenance_car_name = (TextView) findViewById(R.id.textview_activity_maintenance_car_name);
		textview_activity_maintenance_car_displacement = (TextView) findViewById(R.id.textview_activity_maintenance_car_displacement);
		textview_activity_maintenance_car_model_year = (TextView) findViewById(R.id.textview_activity_maintenance_car_model_year);
		textview_activity_maintenance_car_model_type = (TextView) findViewById(R.id.textview_activity_maintenance_car_model_type);
		textview_activity_maintenance_car_buy_time = (TextView) findViewById(R.id.textview_activity_maintenance_car_buy_time);
		textview_activity_maintenance_car_mileage = (TextView) findViewById(R.id.textview_activity_maintenance_car_mileage);
		imageview_activity_maintenance_right = (ImageView) findViewById(R.id.imageview_activity_maintenance_right);
		textview_activity_maintenance_explain = (TextView) findViewById(R.id.textview_activity_maintenance_explain);
		textview_titleName = (TextView) findViewById(R.id.textview_titleName); // 页面的标题

		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		linearlayout_back.setOnClickListener(this);

		relativelayout_activity_maintenanceGoodsChooseChange_brandcategory = (RelativeLayout) findViewById(R.id.relativelayout_activity_goodsmanagementlistoilfilter_category_suspend);
		textview_activity_goodsmanagementlistoilfilter_category_suspend = (TextView) findViewById(R.id.textview_activity_goodsmanagementlistoilfilter_category_suspend);

		data = new ArrayList<MaintenanceGoodsChooseChangeproduct_listBean>(); // 初始化集合

		gridview = (GridView) findViewById(R.id.gridview_brand);
		listview = (ListView) findViewById(R.id.expandablelistview_activity_maintenancegoodschoosechange);

	}

	/**
	 * Fills the header from values saved under keys such as carBrand and mileage. It then attaches
	 * adapters whose backing objects are the fields the handler later changes, so
	 * notifyDataSetChanged alone refreshes them. The grid starts with an empty brand list and no
	 * selection. Both requests use the product_category_id extra, run independently, and answer on
	 * handler.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void initData() {

		textview_titleName.setText("商品选择"); // 显示页面标题
		textview_activity_maintenance_explain.setVisibility(View.GONE);
		imageview_activity_maintenance_right.setVisibility(View.GONE);

		// 从储存的数据里面提取数据（车标和其它车辆信息）
		asyncImageLoader.loadBitmap(self, true, DataRequest.getValueByKey(self, "carLogo"), imageview_activity_maintenance_car_logo);
		textview_activity_maintenance_car_name.setText(DataRequest.getValueByKey(self, "carBrand"));
		textview_activity_maintenance_car_displacement.setText(DataRequest.getValueByKey(self, "carSeries"));
		textview_activity_maintenance_car_model_year.setText(DataRequest.getValueByKey(self, "carModel") + " 款");
		textview_activity_maintenance_car_model_type.setText(DataRequest.getValueByKey(self, "carType"));
		textview_activity_maintenance_car_buy_time.setText("购车时间 " + DataRequest.getValueByKey(self, "time"));
		textview_activity_maintenance_car_mileage.setText("当前里程 " + DataRequest.getValueByKey(self, "mileage") + "公里");

		List<MaintenanceGoodsChooseChangebrandsDetailBean> gridbrands = new ArrayList<MaintenanceGoodsChooseChangebrandsDetailBean>();
		bean_gridbrands.setBrands(gridbrands);
		bean_gridbrands.setCurrentPosition(-1);
		adapter_gridview = new MaintenanceGoodsChooseChangeGridviewAdapter(this, bean_gridbrands);
		gridview.setAdapter(adapter_gridview);

		// The one_or_four_click extra goes to the goods adapter and is also the attribute the list
		// click matches to pick a product id.
		adapter = new MaintenanceGoodsChooseChangeAdapter(this, data, getIntent().getStringExtra("one_or_four_click"));
		listview.setAdapter(adapter);

		// The popup adapter is built now on bean_allbrands, even though the popup itself is
		// created only in showPopupWindow, so brand replies and grid clicks can update its
		// selection beforehand.
		adapter_popupwindow = new PopupwindowAdapter(this, bean_allbrands);

		// 从网络请求品牌数据
		requestBrandData(getIntent().getStringExtra("product_category_id"));
		// 请求选择商品列表的内容（从网络获取）
		requestGoodsList(getIntent().getStringExtra("product_category_id"));

	}

	@Override
	protected void setListeners() {
		linearlayout_back.setOnClickListener(this);

		relativelayout_activity_maintenanceGoodsChooseChange_brandcategory.setOnClickListener(this);

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Shows the tapped brand's name, then finds the same brand id in bean_allbrands so
				// the popup highlights it too. For example, if the tapped brand has id "7" and
				// that id sits at index 4 of bean_allbrands (index 0 being "全部"), the popup
				// position becomes 4.
				textview_activity_goodsmanagementlistoilfilter_category_suspend.setText(bean_gridbrands.getBrands().get((int) id).getBrand_name()); // 设置某个品牌分类
				currentGridBrandsPosition = (int) id;

				// Every grid brand was copied from bean_allbrands, so this search finds its index
				// there.
				for (int i = 0; i < bean_allbrands.getBrands().size(); i++) {
					if (bean_allbrands.getBrands().get(i).getBrand_id().equals(bean_gridbrands.getBrands().get((int) id).getBrand_id())) {
						currentAllBrandsPosition = i;
						break;
					}
				}
				bean_allbrands.setCurrentPosition(currentAllBrandsPosition);
				bean_gridbrands.setCurrentPosition(currentGridBrandsPosition);
				adapter_popupwindow.notifyDataSetChanged();

				adapter_gridview.notifyDataSetChanged();

				// The goods list is requested again with the new brand filter, and its reply
				// replaces the list contents.
				brand_id = bean_gridbrands.getBrands().get(position).getBrand_id();
				requestGoodsList(getIntent().getStringExtra("product_category_id"));

			}

		});

		// Searches the tapped row's product map for an entry whose product_attribute equals the
		// one_or_four_click extra and passes that entry's product id. If several entries match,
		// the last one wins; if none match, no product_id extra is set.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


				Intent intent = new Intent(MaintenanceGoodsChooseChangeActivity.this, GoodsDetailsWebViewActivity.class);
				intent.putExtra("is_pjw", 2);

				for (int i = 0; i < data.get(position).getProduct_list_map().size(); i++) {

					if (data.get(position).getProduct_list_map().get(i).getProduct_attribute().equals(getIntent().getStringExtra("one_or_four_click"))) {
						intent.putExtra("product_id", data.get(position).getProduct_list_map().get(i).getProduct_id());
					}
				}

				// Uses request code 1; the detail screen's answer is handled in onActivityResult.
				startActivityForResult(intent, 1);

				// The result is delivered later, so assigning the row after starting the detail
				// screen still records it before onActivityResult reads it.
				beans = data.get(position);

			}

		});

	}

	@Override
	protected void setMoreAction() {

	}

	/**
	 * 点击事件监听
	 */
	@Override
	public void onClick(View v) {
		// The brand selector opens the brand popup anchored to the clicked view, and the back area
		// closes this screen.
		switch (v.getId()) {
		case R.id.relativelayout_activity_goodsmanagementlistoilfilter_category_suspend:

			showPopupWindow(v);

			break;
		case R.id.linearlayout_back:

			finish();

			break;

		default:
			break;
		}

	}

	/**
	 * Builds a new popup on each call, as wide as the brand selector. With fewer than five brands
	 * it wraps its content; otherwise its height is five times the selected-brand label's height,
	 * so about five rows show and the rest scroll. For example, with 12 brands and a 40-pixel
	 * label the popup is 200 pixels tall. Passing true makes the popup focusable.
	 */
	public void showPopupWindow(View view) {

		View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_activity_confirmorder_coupon, null);

		PopupWindow popupWindow = new PopupWindow(contentView, relativelayout_activity_maintenanceGoodsChooseChange_brandcategory.getWidth(),
				bean_allbrands.getBrands().size() < 5 ? LayoutParams.WRAP_CONTENT : textview_activity_goodsmanagementlistoilfilter_category_suspend.getHeight() * 5, true);

		listdetail = (ListView) contentView.findViewById(R.id.listview_popupwindow_activity_washcar_areas);
		listdetail.setDividerHeight(1);
		// The shared popup adapter is reattached to the new list, so the selection made by grid
		// clicks and earlier choices carries over.
		listdetail.setAdapter(adapter_popupwindow);
		adapter_popupwindow.notifyDataSetChanged();
		listdetail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Selects the tapped brand, then looks it up in the grid by id. A brand that is
				// not recommended gives the grid a position of -1, so no grid cell is highlighted.
				textview_activity_goodsmanagementlistoilfilter_category_suspend.setText(bean_allbrands.getBrands().get(position).getBrand_name());
				currentAllBrandsPosition = (int) id;
				bean_allbrands.setCurrentPosition(currentAllBrandsPosition);

				boolean flag = false;
				for (int i = 0; i < bean_gridbrands.getBrands().size(); i++) {
					if (bean_gridbrands.getBrands().get(i).getBrand_id().equals(bean_allbrands.getBrands().get((int) id).getBrand_id())) {
						currentGridBrandsPosition = i;
						flag = true;
						break;
					}
				}

				if (!flag) {
					currentGridBrandsPosition = -1;
				}

				// The inserted "全部" row carries id "-1". It maps to an empty brand_id, so the
				// goods request has no brand filter.
				if (bean_allbrands.getBrands().get(position).getBrand_id().equals("-1")) {
					brand_id = ""; // 说明选中的是全部品牌
				} else {
					brand_id = bean_allbrands.getBrands().get(position).getBrand_id();
				}
				requestGoodsList(getIntent().getStringExtra("product_category_id"));

				if (popupWindow != null) {
					popupWindow.dismiss();
				}

				// Both selections and both adapters are refreshed so the grid and the popup show
				// the same brand.
				bean_allbrands.setCurrentPosition(currentAllBrandsPosition);
				bean_gridbrands.setCurrentPosition(currentGridBrandsPosition);
				adapter_popupwindow.notifyDataSetChanged();

				adapter_gridview.notifyDataSetChanged();

			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.area_popupwindow));
		popupWindow.showAsDropDown(view, 0, 0);

	}

	/**
	 * Receives both network replies on the main thread. Code 111 carries the brand reply and 112
	 * the goods reply, matching the codes passed in requestBrandData and requestGoodsList. The
	 * loading indicator is closed for any message. A null code only toasts the reply's message. A
	 * non-empty code with a non-empty message is parsed as an integer and compared with
	 * ServerResponseCode. A reply with an empty code or an empty message is otherwise ignored.
	 */
	private Handler handler = new Handler() {

		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {

			closeLoading();

			if (msg.what == 111) {
				MessageDataBean dataBean = (MessageDataBean) msg.obj;

				if (dataBean != null) {

					if (dataBean.getCode() == null) {

						Toast.makeText(self, dataBean.getMessage(), Toast.LENGTH_SHORT).show();

					} else {
						if (dataBean.getCode() != null && !dataBean.getCode().equals("") && dataBean.getMessage() != null && !dataBean.getMessage().equals("")) {
							// On a token error the stored token is cleared and the login screen
							// opens with isTokenError set; this screen stays open underneath.
							if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError) {

								Toast.makeText(self, "用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
								DataRequest.saveValueByKey(self, "token", "");
								Intent intent = new Intent(self, LoginActivity.class);
								intent.putExtra("isTokenError", true); // 用户信息过期标记
								self.startActivity(intent);

							} else if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK) {
								// 成功获取数据；然后解析数据
								// 获取保养车辆品牌数据
								if (dataBean.getData() != null) {

									MaintenanceGoodsChooseChangebrandsBean beans = (MaintenanceGoodsChooseChangebrandsBean) dataBean.getData();

									// The reply's brand list becomes bean_allbrands' list as is,
									// and inserting "全部" at index 0 shifts every server brand down
									// one place.
									bean_allbrands.setBrands(beans.getBrands());

									MaintenanceGoodsChooseChangebrandsDetailBean detailBean = new MaintenanceGoodsChooseChangebrandsDetailBean();
									detailBean.setBrand_id("-1");
									detailBean.setBrand_is_recommend(false);
									detailBean.setBrand_name("全部");
									bean_allbrands.getBrands().add(0, detailBean);
									bean_allbrands.setCurrentPosition(0);

									// Recommended brands are collected, in their listed order,
									// into a new list. The "全部" entry is created with its
									// recommend flag set to false, so it appears only in the
									// popup.
									List<MaintenanceGoodsChooseChangebrandsDetailBean> gridbrands = new ArrayList<MaintenanceGoodsChooseChangebrandsDetailBean>();
									for (int i = 0; i < bean_allbrands.getBrands().size(); i++) {
										if (bean_allbrands.getBrands().get(i).isBrand_is_recommend()) {
											gridbrands.add(bean_allbrands.getBrands().get(i));
										}
									}

									bean_gridbrands.setBrands(gridbrands);
									bean_gridbrands.setCurrentPosition(-1);

									adapter_gridview.notifyDataSetChanged();
									adapter_popupwindow.notifyDataSetChanged();

								}

							} else {
								Toast.makeText(self, dataBean.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}

					}
				}
			} else if (msg.what == 112) {
				MessageDataBean dataBean = (MessageDataBean) msg.obj;

				if (dataBean != null) {
					if (dataBean.getCode() == null) {

						Toast.makeText(self, dataBean.getMessage(), Toast.LENGTH_SHORT).show();

					} else {
						if (dataBean.getCode() != null && !dataBean.getCode().equals("") && dataBean.getMessage() != null && !dataBean.getMessage().equals("")) {
							if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError) {

								Toast.makeText(self, "用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
								DataRequest.saveValueByKey(self, "token", "");
								Intent intent = new Intent(self, LoginActivity.class);
								intent.putExtra("isTokenError", true); // 用户信息过期标记
								self.startActivity(intent);

							} else if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK) {
								// 成功获取数据；然后解析数据
								// 获取商品列表
								if (dataBean.getData() != null) {

									MaintenanceGoodsChooseChangeBean beans = (MaintenanceGoodsChooseChangeBean) dataBean.getData();

									// removeAll(data) empties the list. The same list object stays
									// bound to the adapter, so it is refilled in place rather than
									// replaced.
									data.removeAll(data);

									data.addAll(beans.getProduct_list());
									adapter.notifyDataSetChanged();

								}

							} else {
								Toast.makeText(self, dataBean.getMessage(), Toast.LENGTH_SHORT).show();
							}
						}

					}
				}
			}

		};
	};

	/**
	 * 请求品牌数据
	 */
	private void requestBrandData(String product_category_id) {

		// Shows loading, which the handler closes when message 111 arrives. It posts
		// product_category_id to the brand recommendation path, appended to the saved serverIp
		// value.
		showLoading();

		List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
		basicNameValuePairs.add(new OBasicNameValuePair("product_category_id", product_category_id));

		Type type_orderlist = new TypeToken<List<MaintenanceGoodsChooseChangebrandsBean>>() {
		}.getType();

		DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp") + HttpRequestURL.Server1.Maintain.MaintainBrandRecommend, basicNameValuePairs, handler, 111, type_orderlist,
				MaintenanceGoodsChooseChangebrandsBean.class);

	}

	/**
	 * 请求选择更换商品列表
	 */
	private void requestGoodsList(String product_category_id) {

		// Sends the category, the store_id and is_four extras, the current brand_id and the saved
		// car_category_id. product_solar_film is sent only when the caller supplied it. Each call
		// shows loading again, and message 112 closes it.
		showLoading();

		List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
		basicNameValuePairs.add(new OBasicNameValuePair("product_category_id", product_category_id));
		basicNameValuePairs.add(new OBasicNameValuePair("store_id", getIntent().getStringExtra("store_id")));
		basicNameValuePairs.add(new OBasicNameValuePair("brand_id", brand_id));
		basicNameValuePairs.add(new OBasicNameValuePair("car_category_id", DataRequest.getValueByKey(self, "car_category_id")));
		basicNameValuePairs.add(new OBasicNameValuePair("is_four", getIntent().getStringExtra("is_four")));
		if (getIntent().getStringExtra("product_solar_film") != null) {
			basicNameValuePairs.add(new OBasicNameValuePair("product_solar_film", getIntent().getStringExtra("product_solar_film")));
		}

		Type type = new TypeToken<List<MaintenanceGoodsChooseChangeBean>>() {
		}.getType();

		DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp") + HttpRequestURL.Server1.Maintain.MaintainProductListChange, basicNameValuePairs, handler, 112, type,
				MaintenanceGoodsChooseChangeBean.class);

	}


	/**
	 * Only a result code of 1 from the detail screen counts as a choice. This screen then returns
	 * beans, plus the positon_a and positon_b extras it was started with (22 and 33 when absent),
	 * under result code 1 and closes. Any other result leaves the screen open.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == 1) {

			Intent intent = new Intent();
			intent.putExtra("beans", beans);
			intent.putExtra("positon_a", getIntent().getIntExtra("positon_a", 22));
			intent.putExtra("positon_b", getIntent().getIntExtra("positon_b", 33));
			setResult(1, intent);

			finish();

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
