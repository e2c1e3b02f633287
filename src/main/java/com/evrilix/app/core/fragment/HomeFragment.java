/*
 * Builds the home screen of a car-service app. It binds the views and, on every resume, sends POST
 * requests through DataRequest for banners, bulletins, promoted activities and, for a signed-in
 * user, the garage and favourite stores. Each request passes the one shared handler and its own
 * what code. The handler hides the loading indicator and passes each reply to dataUpdate.
 * dataUpdate checks the server code, sends the user to login on a token error, and otherwise fills
 * the ad pager, the bulletin scroller, the store grid, the favourites list and the default-car
 * card. Values stored through DataRequest (token, serverIp, cityId, car fields, time, mileage)
 * decide which requests run and which views show.
 */
package com.evrilix.app.core.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseFragment;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.adapter.FragmentHomeADInfoViewPagerAdapter;
import com.evrilix.app.core.adapter.StoreCollectionAdapter;
import com.evrilix.app.core.adapter.StoreRecommendAdapter;
import com.evrilix.app.core.bean.ActivityBean;
import com.evrilix.app.core.bean.ActivityListBean;
import com.evrilix.app.core.bean.BannerBean;
import com.evrilix.app.core.bean.BannerDetailBean;
import com.evrilix.app.core.bean.BulletinBean;
import com.evrilix.app.core.bean.BulletinListBean;
import com.evrilix.app.core.bean.GarageListBean;
import com.evrilix.app.core.bean.GarageListDetailsBean;
import com.evrilix.app.core.bean.RecommendStoreBean;
import com.evrilix.app.core.bean.RecommendStoreListBean;
import com.evrilix.app.core.bean.ResponseTokenBean;
import com.evrilix.app.core.bean.StoreCollectionBean;
import com.evrilix.app.core.bean.StoreCollectionListBean;
import com.evrilix.app.core.net.HttpRequestURL.Server1;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.ui.home.CarouselPicItemActivity;
import com.evrilix.app.core.ui.home.ChooseCarBrandActivity;
import com.evrilix.app.core.ui.home.CityActivity;
import com.evrilix.app.core.ui.home.CosmetologyActivity;
import com.evrilix.app.core.ui.home.KnowledgeBaseActivity;
import com.evrilix.app.core.ui.home.MaintenanceActivity;
import com.evrilix.app.core.ui.home.WashCarActivity;
import com.evrilix.app.core.ui.mine.MyGarageActivity;
import com.evrilix.app.core.ui.store.StoreDetailsActivity;
import com.evrilix.app.core.view.DatePickerFragment;
import com.evrilix.app.core.view.DatePickerFragment.DataChange;
import com.evrilix.app.core.view.ScrollViewExtend;
import com.evrilix.app.core.view.conflictlistview.ShowAllGridView;
import com.evrilix.app.core.view.conflictlistview.ShowAllListView;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;
import com.evrilix.app.core.view.newviewpager.ImageAdapter;
import com.evrilix.app.core.view.newviewpager.ImageHandlerHomeFragment;
import com.evrilix.app.core.view.scrollbanner.ScrollBanner;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every clickable view on the screen and as the page listener of
 * the ad ViewPager, which drives the auto-scroll handler.
 */
public class HomeFragment extends BaseFragment implements OnClickListener,OnPageChangeListener{
	/**
	 * Set to the newest instance in onCreateView. Many paths read the context through
	 * self.getActivity(), so onCreateView must run before onResume, onClick or the handler use it.
	 */
	public static HomeFragment self;
	/**
	 * Grid of recommended stores for the tab chosen by store_flag. Its items come from data_grid.
	 */
	private ShowAllGridView gridview_fragment_home_storerecommend;
	/**
	 * List of the user's favourite stores. Its items come from data_listview.
	 */
	private ShowAllListView listview_fragment_home_storecollection;
	/**
	 * Backing list handed to storeRecommendAdapter in initData. The 141 reply clears and refills
	 * this same list instead of swapping it, so the adapter and the grid click handler keep
	 * reading the same object.
	 */
	private List<RecommendStoreBean> data_grid;
	/**
	 * Backing list of storeCollectionAdapter, refilled in place by the 151 reply. It holds at most
	 * five entries.
	 */
	private List<StoreCollectionBean> data_listview;
	private StoreRecommendAdapter storeRecommendAdapter;
	private StoreCollectionAdapter storeCollectionAdapter;
	private View view;
	private TextView textview_fragment_home_washcar;
	private TextView textview_fragment_home_maintenance;
	private TextView textview_fragment_home_cosmetology;
	private TextView textview_fragment_home_tyre;
	private TextView textview_fragment_home_white;
	/**
	 * This field and the following car fields make up the default-car card. The card is filled
	 * either from stored values in onResume or after the 116 garage reply.
	 */
	private TextView textview_fragment_home_car_name;
	private TextView textview_fragment_home_car_displacement;
	private TextView textview_fragment_home_car_model_year;
	private TextView textview_fragment_home_car_type;
	private TextView textview_fragment_home_car_buy_time;
	private TextView textview_fragment_home_car_mileage;
	private ImageView imageview_fragment_home_car_logo;
	/**
	 * Shown instead of the default-car card when no car_category_id is stored.
	 */
	private LinearLayout linearlayout_fragment_home_addcar;
	private RelativeLayout relativelayout_fragement_home_defaultcar;
	/**
	 * This field and the next three are the four store-category tabs. Each has a matching
	 * underline layout, and only one underline is visible at a time.
	 */
	private LinearLayout linearlayout_fragment_home_maintain;
	private LinearLayout linearlayout_fragment_home_tyre;
	private LinearLayout linearlayout_fragment_home_cosmetology;
	private LinearLayout linearlayout_fragment_home_washcar;
	private LinearLayout linearlayout_fragment_home_maintain_line;
	private LinearLayout linearlayout_fragment_home_tyre_line;
	private LinearLayout linearlayout_fragment_home_cosmetology_line;
	private LinearLayout linearlayout_fragment_home_washcar_line;
	private TextView textview_fragment_home_location;
	/**
	 * Scrolled back to the top after the store grid or favourites list is refilled, so new content
	 * starts at the top of the page.
	 */
	private ScrollViewExtend scrollviewextend;
	/**
	 * The first image opens the server-address dialog. The second shows the first promoted
	 * activity's image.
	 */
	private ImageView imageview_fragment_mine_more_pic1,imageview_fragment_home_active1;
	/**
	 * Server-selection dialog. A new one is built on each tap and dismissed by whichever row is
	 * picked.
	 */
	private Dialog dialog;
	/**
	 * Mileage and purchase time typed into the car dialog. They are kept here so the 115 and 117
	 * replies can store them once the server accepts the change.
	 */
	private String dTime,dMileage;
	/**
	 * Car-info dialog built by showPopwin. The 115 reply and the guest submit path dismiss it.
	 */
	private Dialog dialog_car;
	private EditText dialog_edittext_fragment_home_mileage;
	private TextView dialog_textview_fragment_home_buy_time;
	/**
	 * Category codes sent to the server as store_flag, for example "2" when the maintenance tab is
	 * selected.
	 */
	private static String WASHCAR = "1";
	private static String MAINTAIN = "2";
	private static String TYRE = "3";
	private static String BEAUTY = "4";
	private ViewPager viewpager_fragment_home_adinfo;
	private FragmentHomeADInfoViewPagerAdapter ADInfoViewPageradapter;
	private ImageAdapter imageAdapter;
	/**
	 * Vertical scroller of bulletin titles, filled by the 121 reply.
	 */
	private ScrollBanner scrollbanner_fragment_home_advertisement;
	/**
	 * Shown only when the recommended-store reply leaves data_grid empty.
	 */
	private TextView textview_fragment_home_none_storerecommend;
	/**
	 * Screen width in pixels, read in initData. showPopwin subtracts 100 from it to size the car
	 * dialog.
	 */
	private int width;
	private String[] iconName = {"通讯录", "日历", "照相机", "时钟", "游戏", "短信", "铃声", "设置", "语音", "天气", "浏览器"};
	
	/**
	 * Shared image loader, created in initData with location type 2. It loads banner images and
	 * the activity image.
	 */
	private AsyncImageLoader asyncImageLoader;
	
	@Override
	public View onCreateView(LayoutInflater inflater) {
		// Inflates with no parent. The base class takes the returned view as the fragment's root.
		view = inflater.inflate(R.layout.fragment_home, null);
		getActivity().setTheme(android.R.style.Theme_Holo_Light);
		// Published before any request is sent, because every reply path resolves its context
		// through self.
		self = this;
		return view;
	}
	@Override
	public void onResume() {
		// Created again on each resume. The fragment is wrapped in a WeakReference so that pending
		// delayed messages do not keep it alive. The ViewPager must already be bound by
		// initElement.
		imageHandlerHomeFragment = new ImageHandlerHomeFragment(new WeakReference<HomeFragment>(this), viewpager_fragment_home_adinfo);
		viewpager_fragment_home_adinfo.setOnPageChangeListener(this);//监听ViewPager图片改变事件   
		// Starts at the largest index. The banner click listener maps any position back into the
		// list with modulo, so the pager can move either way from here.
		viewpager_fragment_home_adinfo.setCurrentItem(Integer.MAX_VALUE);
		// An empty stored city name leaves the location label as it was.
		String cityNameStr = DataRequest.getValueByKey(getActivity(), "cityName");
		if (!cityNameStr.equals("")) {
			textview_fragment_home_location.setText(cityNameStr);
		}
		
		// These three requests run for guests and signed-in users alike. Each calls showLoading,
		// and every reply ends in closeLoading in the handler.
		requestData_banne();
		requestDataScrollBanner();
		requestRecommendationActivities();
		// A non-empty stored token counts as signed in. The car card is then filled only when the
		// 116 garage reply arrives, and favourites are fetched as well.
		if (!DataRequest.getValueByKey(self.getActivity(), "token").equals("")) {
			//用户已登录时，请求用户车型
			List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
			basicNameValuePairs.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self.getActivity(), "token")));
			Type type = new TypeToken<List<GarageListBean>>() {}.getType();
			// Reply code 116. The server's default car overwrites the stored car fields before the
			// card is drawn.
			DataRequest.dataRequestForPost(DataRequest.getValueByKey(self.getActivity(), "serverIp") + Server1.Garage.GarageList, basicNameValuePairs, handler, 116, type, GarageListBean.class);
			requestStoreCollect();
		}else {
			// For a guest, the card is drawn only from values saved earlier, such as car choices
			// made while signed out. A missing car_category_id shows the add-car prompt.
			if (!DataRequest.getValueByKey(self.getActivity(), "car_category_id").equals("")) {
				relativelayout_fragement_home_defaultcar.setVisibility(View.VISIBLE);
				linearlayout_fragment_home_addcar.setVisibility(View.GONE);
				// Uses its own loader instance with the same location type 2 as the shared field.
				AsyncImageLoader asyncImageLoader = new AsyncImageLoader(self.getActivity());
				asyncImageLoader.setImageLocationType(2);
				asyncImageLoader.loadBitmap(self.getActivity(),true,DataRequest.getValueByKey(self.getActivity(), "carLogo"),imageview_fragment_home_car_logo);
				textview_fragment_home_car_name.setText(DataRequest.getValueByKey(self.getActivity(), "carBrand"));
				textview_fragment_home_car_displacement.setText(DataRequest.getValueByKey(self.getActivity(), "carSeries"));
				// The model year is shown with a year suffix. The buy time and mileage lines that
				// follow put fixed labels before the stored values.
				textview_fragment_home_car_model_year.setText(DataRequest.getValueByKey(self.getActivity(), "carModel") + " 款");
				textview_fragment_home_car_type.setText(DataRequest.getValueByKey(self.getActivity(), "carType"));
				textview_fragment_home_car_buy_time.setText("购车时间 " + DataRequest.getValueByKey(self.getActivity(), "time"));
				textview_fragment_home_car_mileage.setText("当前里程 " + DataRequest.getValueByKey(self.getActivity(), "mileage"));
			}else {
				relativelayout_fragement_home_defaultcar.setVisibility(View.GONE);
				linearlayout_fragment_home_addcar.setVisibility(View.VISIBLE);
			}
		}
		// Runs after the requests are sent, so the base class's resume logic sees the new handler
		// and views.
		super.onResume();
	}
	@Override
	public void initElement(View view) {
		// Every view used elsewhere is looked up here. onResume, onClick and dataUpdate rely on
		// these fields being non-null.
		scrollviewextend = (ScrollViewExtend) view.findViewById(R.id.scrollviewextend);
		imageview_fragment_mine_more_pic1 = (ImageView) view.findViewById(R.id.imageview_fragment_mine_more_pic1);
		textview_fragment_home_location = (TextView) view.findViewById(R.id.textview_fragment_home_location);
		listview_fragment_home_storecollection = (ShowAllListView) view.findViewById(R.id.listview_fragment_home_storecollection);
		viewpager_fragment_home_adinfo = (ViewPager) view.findViewById(R.id.viewpager_fragment_home_adinfo);
		scrollbanner_fragment_home_advertisement = (ScrollBanner) view.findViewById(R.id.scrollbanner_fragment_home_advertisement);
		relativelayout_fragement_home_defaultcar = (RelativeLayout) view.findViewById(R.id.relativelayout_fragement_home_defaultcar);
		linearlayout_fragment_home_addcar = (LinearLayout) view.findViewById(R.id.linearlayout_fragment_home_addcar);
		textview_fragment_home_washcar = (TextView) view.findViewById(R.id.textview_fragment_home_washcar);
		textview_fragment_home_maintenance = (TextView) view.findViewById(R.id.textview_fragment_home_maintenance);
		textview_fragment_home_cosmetology = (TextView) view.findViewById(R.id.textview_fragment_home_cosmetology);
		textview_fragment_home_tyre = (TextView) view.findViewById(R.id.textview_fragment_home_tyre);
		textview_fragment_home_white = (TextView) view.findViewById(R.id.textview_fragment_home_white);
		linearlayout_fragment_home_maintain = (LinearLayout) view.findViewById(R.id.linearlayout_fragment_home_maintain);
		linearlayout_fragment_home_maintain_line = (LinearLayout) view.findViewById(R.id.linearlayout_fragment_home_maintain_line);
		linearlayout_fragment_home_tyre = (LinearLayout) view.findViewById(R.id.linearlayout_fragment_home_tyre);
		linearlayout_fragment_home_tyre_line = (LinearLayout) view.findViewById(R.id.linearlayout_fragment_home_tyre_line);
		linearlayout_fragment_home_cosmetology = (LinearLayout) view.findViewById(R.id.linearlayout_fragment_home_cosmetology);
		linearlayout_fragment_home_cosmetology_line = (LinearLayout) view.findViewById(R.id.linearlayout_fragment_home_cosmetology_line);
		linearlayout_fragment_home_washcar = (LinearLayout) view.findViewById(R.id.linearlayout_fragment_home_washcar);
		linearlayout_fragment_home_washcar_line = (LinearLayout) view.findViewById(R.id.linearlayout_fragment_home_washcar_line);
		// The car-wash underline starts visible to match the initial store_flag of WASHCAR.
		linearlayout_fragment_home_washcar_line.setVisibility(View.VISIBLE);
		imageview_fragment_home_active1 = (ImageView) view.findViewById(R.id.imageview_fragment_home_active1);
		gridview_fragment_home_storerecommend = (ShowAllGridView) view.findViewById(R.id.gridview_fragment_home_storerecommend);
		imageview_fragment_home_car_logo = (ImageView) view.findViewById(R.id.imageview_fragment_home_car_logo);
		textview_fragment_home_car_name = (TextView) view.findViewById(R.id.textview_fragment_home_car_name);
		textview_fragment_home_car_displacement = (TextView) view.findViewById(R.id.textview_fragment_home_car_displacement);
		textview_fragment_home_car_model_year = (TextView) view.findViewById(R.id.textview_fragment_home_car_model_year);
		textview_fragment_home_car_type = (TextView) view.findViewById(R.id.textview_fragment_home_car_type);
		textview_fragment_home_car_buy_time = (TextView) view.findViewById(R.id.textview_fragment_home_car_buy_time);
		textview_fragment_home_car_mileage = (TextView) view.findViewById(R.id.textview_fragment_home_car_mileage);
		textview_fragment_home_none_storerecommend = (TextView) view.findViewById(R.id.textview_fragment_home_none_storerecommend);
	}
	@Override
	public void initData() {
		// Location type 2 matches the loaders made in onResume and in the 116 reply.
		asyncImageLoader = new AsyncImageLoader(getActivity());
		asyncImageLoader.setImageLocationType(2);
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        width =  wm.getDefaultDisplay().getWidth();
		// Adapters are attached to empty lists now. The later replies only clear, fill and notify
		// them.
		data_grid = new ArrayList<RecommendStoreBean>();
		storeRecommendAdapter = new StoreRecommendAdapter(getActivity(), data_grid);
		gridview_fragment_home_storerecommend.setAdapter(storeRecommendAdapter);
		
		data_listview = new ArrayList<StoreCollectionBean>();
		storeCollectionAdapter = new StoreCollectionAdapter(getActivity(), data_listview);
		listview_fragment_home_storecollection.setAdapter(storeCollectionAdapter);
		// The first recommendation fetch is for the car-wash tab. Tapping another tab changes
		// store_flag and fetches again.
		store_flag = WASHCAR;
		requestRecommendStore();
	}
	@Override
	public void setListeners() {
		// All plain clicks go to this fragment's onClick, which switches on the view id.
		textview_fragment_home_location.setOnClickListener(this);
		textview_fragment_home_washcar.setOnClickListener(this);
		textview_fragment_home_maintenance.setOnClickListener(this);
		textview_fragment_home_cosmetology.setOnClickListener(this);
		textview_fragment_home_tyre.setOnClickListener(this);
		textview_fragment_home_white.setOnClickListener(this);
		imageview_fragment_mine_more_pic1.setOnClickListener(this);
		
		linearlayout_fragment_home_maintain.setOnClickListener(this);
		linearlayout_fragment_home_tyre.setOnClickListener(this);
		linearlayout_fragment_home_cosmetology.setOnClickListener(this);
		linearlayout_fragment_home_washcar.setOnClickListener(this);

		relativelayout_fragement_home_defaultcar.setOnClickListener(this);
		linearlayout_fragment_home_addcar.setOnClickListener(this);
		// The position indexes data_grid directly. This works because storeRecommendAdapter was
		// built on the same list, so positions line up with what is shown.
		gridview_fragment_home_storerecommend.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				RecommendStoreBean recommendStoreBean = data_grid.get(position);
				String store_id = recommendStoreBean.getStore_id();
				String store_images = recommendStoreBean.getStore_images();
				Intent intent = new Intent(getActivity(),StoreDetailsActivity.class);
				intent.putExtra("store_id", store_id);
				// Passes the store's image URL along with its id, so the details screen has an
				// image for the header.
				intent.putExtra("store_image_url", store_images);
				getActivity().startActivity(intent);
			}
		});
		// Same pattern as the grid: data_listview and the adapter share one list, so position maps
		// straight to the tapped favourite.
		listview_fragment_home_storecollection.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				StoreCollectionBean storeCollectionBean = data_listview.get(position);
				String store_id = storeCollectionBean.getStore_id();
				String image_url = storeCollectionBean.getImage_url();
				Intent intent = new Intent(getActivity(),StoreDetailsActivity.class);
				intent.putExtra("store_id", store_id);
				intent.putExtra("store_image_url", image_url);
				getActivity().startActivity(intent);
			}});
	}
	/**
	 * Fetches carousel banners for the stored cityId. The token is added only when signed in, and
	 * the reply is handled as code 111.
	 */
	public void requestData_banne() {
		showLoading();
		List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
		String token = DataRequest.getValueByKey(getActivity(), "token");
		basicNameValuePairs.add(new OBasicNameValuePair("city_id", DataRequest.getValueByKey(getActivity(), "cityId")));
		if (!token.equals("")) {
			basicNameValuePairs.add(new OBasicNameValuePair("token", token));
		}
		Type type = new TypeToken<List<BannerBean>>() {}.getType();
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(getActivity(), "serverIp") + Server1.Home.BannerList, basicNameValuePairs, handler, 111, type, BannerBean.class);
	}
	/**
	 * Fetches bulletin titles for the city. The reply is handled as code 121.
	 */
	private void requestDataScrollBanner() {
		showLoading();
		List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
		String token = DataRequest.getValueByKey(getActivity(), "token");
		basicNameValuePairs.add(new OBasicNameValuePair("city_id", DataRequest.getValueByKey(getActivity(), "cityId")));
		if (!token.equals("")) {
			basicNameValuePairs.add(new OBasicNameValuePair("token", token));
		}
		Type type = new TypeToken<List<BulletinListBean>>() {}.getType();
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(getActivity(), "serverIp") + Server1.Home.BulletinList, basicNameValuePairs, handler, 121, type, BulletinListBean.class);
	}
	/**
	 * Fetches activities with is_home set to 1. Only the first image in the 131 reply is used.
	 */
	private void requestRecommendationActivities() {
		showLoading();
		List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
		String token = DataRequest.getValueByKey(getActivity(), "token");
		basicNameValuePairs.add(new OBasicNameValuePair("city_id", DataRequest.getValueByKey(getActivity(), "cityId")));
		basicNameValuePairs.add(new OBasicNameValuePair("is_home", "1"));
		if (!token.equals("")) {
			basicNameValuePairs.add(new OBasicNameValuePair("token", token));
		}
		Type type = new TypeToken<List<ActivityListBean>>() {}.getType();
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(getActivity(), "serverIp") + Server1.Home.ActivityList, basicNameValuePairs, handler, 131, type, ActivityListBean.class);
	}
	/**
	 * Fetches stores for the category in store_flag, for example "3" for the tyre tab. The 141
	 * reply replaces the grid contents.
	 */
	private void requestRecommendStore() {
		showLoading();
		List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
		String token = DataRequest.getValueByKey(getActivity(), "token");
		basicNameValuePairs.add(new OBasicNameValuePair("city_id", DataRequest.getValueByKey(getActivity(), "cityId")));
		basicNameValuePairs.add(new OBasicNameValuePair("store_flag", store_flag));
		if (!token.equals("")) {
			basicNameValuePairs.add(new OBasicNameValuePair("token", token));
		}
		Type type = new TypeToken<List<RecommendStoreListBean>>() {}.getType();
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(getActivity(), "serverIp") + Server1.Home.RecommendStore, basicNameValuePairs, handler, 141, type, RecommendStoreListBean.class);
	}
	/**
	 * Sends the stored longitude and latitude with page 1. The 151 reply keeps at most five
	 * favourites.
	 */
	private void requestStoreCollect() {
		showLoading();
		List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
		String token = DataRequest.getValueByKey(getActivity(), "token");
		basicNameValuePairs.add(new OBasicNameValuePair("longitude", DataRequest.getValueByKey(getActivity(), "longitude")));
		basicNameValuePairs.add(new OBasicNameValuePair("latitude", DataRequest.getValueByKey(getActivity(), "latitude")));
		basicNameValuePairs.add(new OBasicNameValuePair("page_num", "1"));
		basicNameValuePairs.add(new OBasicNameValuePair("page_size", ""));
		if (!token.equals("")) {
			basicNameValuePairs.add(new OBasicNameValuePair("token", token));
		}
		Type type = new TypeToken<List<StoreCollectionListBean>>() {}.getType();
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(getActivity(), "serverIp") + Server1.Home.StoreCollection, basicNameValuePairs, handler, 151, type, StoreCollectionListBean.class);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the car card starts car selection for a guest. A signed-in user goes to the
		// garage list instead.
		case R.id.relativelayout_fragement_home_defaultcar:
			if (DataRequest.getValueByKey(self.getActivity(), "token").equals("")) {
				Intent addCarIntent = new Intent(getActivity(), ChooseCarBrandActivity.class);
				startActivity(addCarIntent);
			}else {
				Intent intent_mygarage = new Intent(getActivity(),MyGarageActivity.class);
				startActivity(intent_mygarage);
			}
			break;
		case R.id.linearlayout_fragment_home_addcar:
			Intent add_car = new Intent(getActivity(), ChooseCarBrandActivity.class);
			startActivity(add_car);
			break;
		case R.id.textview_fragment_home_washcar:
			Intent intent_washcar = new Intent(getActivity(),WashCarActivity.class);
			startActivity(intent_washcar);
			break;
		case R.id.textview_fragment_home_maintenance://保养
			// service_type is stored in the field before showPopwin. The 115 reply reads the field
			// later to choose the next screen.
			service_type = 2;
			showPopwin(service_type);
			break;
		case R.id.textview_fragment_home_cosmetology://美容
			// Beauty skips the car dialog and only needs stored mileage. The same service_type
			// value 4 is passed to the activity.
			service_type = 4;
			String savedTime = DataRequest.getValueByKey(self.getActivity(), "time");
			String savedMileage = DataRequest.getValueByKey(self.getActivity(), "mileage");
			if (savedMileage.equals("")) {
				Toast.makeText(self.getActivity(), "请先添加车型", Toast.LENGTH_SHORT).show();
			}else {
				Intent intent = new Intent(self.getActivity(),CosmetologyActivity.class);
				intent.putExtra("service_type", service_type);
				self.startActivity(intent);
			}
			break;
		case R.id.textview_fragment_home_tyre://轮胎
			service_type = 3;
			showPopwin(service_type);
			break;
		// The knowledge base opens only once mileage is stored, that is, once a car has been
		// added.
		case R.id.textview_fragment_home_white://百科
			String car_id = DataRequest.getValueByKey(self.getActivity(), "car_id");
			String carTime = DataRequest.getValueByKey(self.getActivity(), "time");
			String carMileage = DataRequest.getValueByKey(self.getActivity(), "mileage");
			if (carMileage.equals("")) {
				Toast.makeText(self.getActivity(), "请先添加车型", Toast.LENGTH_SHORT).show();
			}else {
				Intent intent_white = new Intent(getActivity(),KnowledgeBaseActivity.class);
				Toast.makeText(getActivity(),carTime, Toast.LENGTH_SHORT).show();
				startActivity(intent_white);
			}
			break;
		// The four tab cases share one pattern: show one underline, hide the other three, set
		// store_flag and fetch again. Keeping them in step keeps the visible tab and the fetched
		// category the same.
		case R.id.linearlayout_fragment_home_washcar:
			linearlayout_fragment_home_washcar_line.setVisibility(View.VISIBLE);
			linearlayout_fragment_home_maintain_line.setVisibility(View.INVISIBLE);
			linearlayout_fragment_home_tyre_line.setVisibility(View.INVISIBLE);
			linearlayout_fragment_home_cosmetology_line.setVisibility(View.INVISIBLE);
			store_flag = WASHCAR;
			requestRecommendStore();
			break;
		case R.id.linearlayout_fragment_home_maintain:
			linearlayout_fragment_home_washcar_line.setVisibility(View.INVISIBLE);
			linearlayout_fragment_home_maintain_line.setVisibility(View.VISIBLE);
			linearlayout_fragment_home_tyre_line.setVisibility(View.INVISIBLE);
			linearlayout_fragment_home_cosmetology_line.setVisibility(View.INVISIBLE);
			store_flag = MAINTAIN;
			requestRecommendStore();
			break;
		case R.id.linearlayout_fragment_home_tyre:
			linearlayout_fragment_home_washcar_line.setVisibility(View.INVISIBLE);
			linearlayout_fragment_home_maintain_line.setVisibility(View.INVISIBLE);
			linearlayout_fragment_home_tyre_line.setVisibility(View.VISIBLE);
			linearlayout_fragment_home_cosmetology_line.setVisibility(View.INVISIBLE);
			store_flag = TYRE;
			requestRecommendStore();
			break;
		case R.id.linearlayout_fragment_home_cosmetology:
			linearlayout_fragment_home_washcar_line.setVisibility(View.INVISIBLE);
			linearlayout_fragment_home_maintain_line.setVisibility(View.INVISIBLE);
			linearlayout_fragment_home_tyre_line.setVisibility(View.INVISIBLE);
			linearlayout_fragment_home_cosmetology_line.setVisibility(View.VISIBLE);
			store_flag = BEAUTY;
			requestRecommendStore();
			break;
		case R.id.textview_fragment_home_location:
			Intent intent_city = new Intent(getActivity(),CityActivity.class);
			startActivity(intent_city);
			break;
		// Opens a full-width dialog of server base addresses. Each row stores one base under
		// serverIp. Every request builds its URL from that key, so the choice applies from the
		// next request on.
		case R.id.imageview_fragment_mine_more_pic1:
			 dialog = new Dialog(self.getActivity());
			 View contentView = LayoutInflater.from(self.getActivity()).inflate(
			    R.layout.popupwindow_activity_setting_serverip, null);
			 
			 LinearLayout linearlayout_popupwindow_activity_setting_formalserver = (LinearLayout) contentView.findViewById(R.id.linearlayout_popupwindow_activity_setting_formalserver);
			 LinearLayout linearlayout_popupwindow_activity_setting_testserver = (LinearLayout) contentView.findViewById(R.id.linearlayout_popupwindow_activity_setting_testserver);
			 LinearLayout linearlayout_popupwindow_activity_setting_limin = (LinearLayout) contentView.findViewById(R.id.linearlayout_popupwindow_activity_setting_limin);
			 LinearLayout linearlayout_popupwindow_activity_setting_zhuteng = (LinearLayout) contentView.findViewById(R.id.linearlayout_popupwindow_activity_setting_zhuteng);
			 LinearLayout linearlayout_popupwindow_activity_setting_zhangning = (LinearLayout) contentView.findViewById(R.id.linearlayout_popupwindow_activity_setting_zhangning);
			 LinearLayout linearlayout_popupwindow_activity_setting_jiangjingchao = (LinearLayout) contentView.findViewById(R.id.linearlayout_popupwindow_activity_setting_jiangjingchao);
			 LinearLayout linearlayout_popupwindow_activity_setting_dingbaorui = (LinearLayout) contentView.findViewById(R.id.linearlayout_popupwindow_activity_setting_dingbaorui);
			 LinearLayout linearlayout_popupwindow_activity_setting_liqi = (LinearLayout) contentView.findViewById(R.id.linearlayout_popupwindow_activity_setting_liqi);
			 LinearLayout linearlayout_popupwindow_activity_setting_zhangdaining = (LinearLayout) contentView.findViewById(R.id.linearlayout_popupwindow_activity_setting_zhangdaining);
			 LinearLayout linearlayout_popupwindow_activity_setting_jiaqinglong = (LinearLayout) contentView.findViewById(R.id.linearlayout_popupwindow_activity_setting_jiaqinglong);
			 
			 // Each row's listener saves its base URL, shows a confirmation toast and dismisses
			 // the shared dialog field.
			 linearlayout_popupwindow_activity_setting_formalserver.setOnClickListener(new OnClickListener() { 
			     @Override 
			     public void onClick(View v) {
			    	 DataRequest.saveValueByKey(self.getActivity(), "serverIp", "http://203.0.113.10:9093/evrilix");
			    	 Toast.makeText(self.getActivity(), "设置成功！", Toast.LENGTH_SHORT).show();
			    	 dialog.dismiss();
			     } 
			 }); 
			 linearlayout_popupwindow_activity_setting_testserver.setOnClickListener(new OnClickListener() { 
			     @Override 
			     public void onClick(View v) { 
			    	 DataRequest.saveValueByKey(self.getActivity(), "serverIp", "http://203.0.113.10:9093/evrilix");
			    	 Toast.makeText(self.getActivity(), "设置成功！", Toast.LENGTH_SHORT).show();
			    	 dialog.dismiss();
			     } 
			 }); 
			 linearlayout_popupwindow_activity_setting_limin.setOnClickListener(new OnClickListener() { 
			     @Override 
			     public void onClick(View v) { 
			    	 DataRequest.saveValueByKey(self.getActivity(), "serverIp", "http://192.168.1.142:8080/evrilix");
			    	 Toast.makeText(self.getActivity(), "设置成功！", Toast.LENGTH_SHORT).show();
			    	 dialog.dismiss();
			     } 
			 }); 
			 linearlayout_popupwindow_activity_setting_zhuteng.setOnClickListener(new OnClickListener() { 
			     @Override 
			     public void onClick(View v) { 
			    	 DataRequest.saveValueByKey(self.getActivity(), "serverIp", "http://192.168.1.143:8080/evrilix");
			    	 Toast.makeText(self.getActivity(), "设置成功！", Toast.LENGTH_SHORT).show();
			    	 dialog.dismiss();
			     } 
			 }); 
			 linearlayout_popupwindow_activity_setting_zhangning.setOnClickListener(new OnClickListener() { 
			     @Override 
			     public void onClick(View v) { 
			    	 DataRequest.saveValueByKey(self.getActivity(), "serverIp", "http://192.168.1.5:8080/evrilix");
			    	 Toast.makeText(self.getActivity(), "设置成功！", Toast.LENGTH_SHORT).show();
			    	 dialog.dismiss();
			     } 
			 }); 
			 linearlayout_popupwindow_activity_setting_jiangjingchao.setOnClickListener(new OnClickListener() { 
			     @Override 
			     public void onClick(View v) { 
			    	 DataRequest.saveValueByKey(self.getActivity(), "serverIp", "http://192.168.1.8:8080/evrilix");
			    	 Toast.makeText(self.getActivity(), "设置成功！", Toast.LENGTH_SHORT).show();
			    	 dialog.dismiss();
			     } 
			 }); 
			 linearlayout_popupwindow_activity_setting_dingbaorui.setOnClickListener(new OnClickListener() { 
			     @Override 
			     public void onClick(View v) { 
			    	 DataRequest.saveValueByKey(self.getActivity(), "serverIp", "http://192.168.1.18:8080/evrilix");
			    	 Toast.makeText(self.getActivity(), "设置成功！", Toast.LENGTH_SHORT).show();
			    	 dialog.dismiss();
			     } 
			 }); 
			 linearlayout_popupwindow_activity_setting_liqi.setOnClickListener(new OnClickListener() { 
			     @Override 
			     public void onClick(View v) { 
			    	 DataRequest.saveValueByKey(self.getActivity(), "serverIp", "http://192.168.1.115:8080/evrilix");
			    	 Toast.makeText(self.getActivity(), "设置成功！", Toast.LENGTH_SHORT).show();
			    	 dialog.dismiss();
			     } 
			 }); 
			 linearlayout_popupwindow_activity_setting_zhangdaining.setOnClickListener(new OnClickListener() { 
			     @Override 
			     public void onClick(View v) { 
			    	 DataRequest.saveValueByKey(self.getActivity(), "serverIp", "http://192.168.1.129:8080/evrilix");
			    	 Toast.makeText(self.getActivity(), "设置成功！", Toast.LENGTH_SHORT).show();
			    	 dialog.dismiss();
			     } 
			 }); 
			 linearlayout_popupwindow_activity_setting_jiaqinglong.setOnClickListener(new OnClickListener() { 
			     @Override 
			     public void onClick(View v) { 
			    	 DataRequest.saveValueByKey(self.getActivity(), "serverIp", "http://192.168.1.82:8080/evrilix");
			    	 Toast.makeText(self.getActivity(), "设置成功！", Toast.LENGTH_SHORT).show();
			    	 dialog.dismiss();
			     } 
			 }); 
			 // This call has to come before setContentView, because Android refuses window
			 // features once content is set.
			 dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			 dialog.setContentView(contentView);
			 Window win =  dialog.getWindow();
			 // Zero decor padding together with MATCH_PARENT width makes the dialog span the full
			 // screen width.
			 win.getDecorView().setPadding(0,0,0,0);
			 WindowManager.LayoutParams lp = win.getAttributes();
			  lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			  lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			 win.setAttributes(lp);
			 dialog.show();
			break;
		}
	}
	
	/**
	 * Sizes a GridView to fit all of its rows. It measures the first item of each two-item row and
	 * adds the vertical spacing per row. For example, 5 items give rows starting at 0, 2 and 4, so
	 * the height is the sum of those three measured heights plus 3 times the spacing.
	 */
	@SuppressLint("NewApi")
	public static void setListViewHeightBasedOnChildren(GridView listView) {
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// A grid without an adapter keeps its current height.
		if (listAdapter == null)
			return;

		// The two-column count is fixed here and is not read from the GridView.
		int col = 2;
		int totalHeight = 0;
		// listAdapter.getCount()返回数据项的数目
		for (int i = 0, len = listAdapter.getCount(); i < len; i += col) {
			// listAdapter.getView用来获取某一个数据项的视图
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度
			totalHeight += listItem.getMeasuredHeight() + listView.getVerticalSpacing();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		// The grid's layout params must be a MarginLayoutParams subtype, or this cast throws. The
		// margins are set to 10 px on each side.
		MarginLayoutParams params1 = ((MarginLayoutParams) params);
		params1.setMargins(10, 10, 10, 10);

		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}
	
	/**
	 * Unpacks a reply. A null bean is ignored. A null code shows the bean's message. A reply with
	 * an empty code or empty message does nothing. Otherwise the numeric code is parsed, and a
	 * non-numeric code throws, which the handler catches.
	 */
	private void dataUpdate(Object msgObj, int msgWhat, boolean hasToken) {
		MessageDataBean dataBean = (MessageDataBean) msgObj;
		if (dataBean != null) {
			if (dataBean.getCode() == null) {
				Toast.makeText(self.getActivity(), dataBean.getMessage(), Toast.LENGTH_SHORT).show();
			}else if (dataBean.getCode() != null && !dataBean.getCode().equals("") && dataBean.getMessage() != null && !dataBean.getMessage().equals("")) {
				// A token error counts only when the stored token was non-empty at reply time. The
				// token is then cleared and login opens with isTokenError set. Later resumes then
				// take the guest path.
				if (hasToken && Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError) {
					Toast.makeText(self.getActivity(), "用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
					DataRequest.saveValueByKey(self.getActivity(), "token", "");
					Intent intent = new Intent(self.getActivity(),LoginActivity.class);
					intent.putExtra("isTokenError", true);
					self.startActivity(intent);
				}else if (Integer.parseInt(dataBean.getCode()) != ServerResponseCode.OK) {
					Toast.makeText(self.getActivity(), dataBean.getMessage(), Toast.LENGTH_SHORT).show();
				}else if (dataBean.getData() != null) {
					if (msgWhat == 111) {
						// 111, banners: a null carousel list leaves the pager unchanged.
						final List<BannerDetailBean> carousels_list = ((BannerBean)dataBean.getData()).getCarousels_list();
						if (carousels_list != null) {
							List<ImageView> imageViews = prepareData(carousels_list);
							// imageViewList is refilled in place and handed to a new ImageAdapter.
							// Auto-scroll is then scheduled after MSG_DELAY on the handler made in
							// onResume.
							imageViewList.clear();
							imageViewList.addAll(imageViews);
							imageAdapter = new ImageAdapter(imageViewList);
							viewpager_fragment_home_adinfo.setAdapter(imageAdapter);
							imageHandlerHomeFragment.sendEmptyMessageDelayed(ImageHandlerHomeFragment.MSG_UPDATE_IMAGE, ImageHandlerHomeFragment.MSG_DELAY);
							
							viewpager_fragment_home_adinfo.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									if (carousels_list.isEmpty()) return;
									Intent intent = new Intent(getActivity(), CarouselPicItemActivity.class);
									// The current item is mapped back to a banner with modulo. For
									// example, with 3 banners, item 7 gives 7 % 3 = 1, the second
									// banner.
									intent.putExtra("banner_title", (Serializable) carousels_list.get(viewpager_fragment_home_adinfo.getCurrentItem() % carousels_list.size()));
									startActivity(intent);
								}
							});
						}
					}else if (msgWhat == 112) {
					}else if (msgWhat == 113) {
					}else if (msgWhat == 114) {
						
					}else if (msgWhat == 115) {
						// 115, car info saved: a returned token replaces the stored one. The
						// dialog's dTime and dMileage become the stored values. Then service_type
						// 4 opens beauty, and any other value opens maintenance.
						ResponseTokenBean bean = (ResponseTokenBean)dataBean.getData();
						if (bean.getToken() != null) {
							DataRequest.saveValueByKey(self.getActivity(), "token", bean.getToken());
						}
						DataRequest.saveValueByKey(self.getActivity(), "time", dTime);
						DataRequest.saveValueByKey(self.getActivity(), "mileage", dMileage);
						Intent intent;
						if (service_type == 4) {
							intent = new Intent(self.getActivity(),CosmetologyActivity.class);
						}else {
							intent = new Intent(self.getActivity(),MaintenanceActivity.class);
						}
						intent.putExtra("service_type", service_type);
						self.startActivity(intent);
						// Dismissed only after success, so a failed save leaves the dialog open
						// for another try.
						dialog_car.dismiss();
					}else if (msgWhat == 116) {//我的车库
						// 116, garage: the loop stops at the first car whose car_isdefault is "1"
						// and copies its fields into storage. If no car is default, the stored
						// fields stay as they were.
						List<GarageListDetailsBean> garageList = ((GarageListBean) dataBean.getData()).getGarageList();
						for (int i = 0; i < garageList.size(); i++) {
							GarageListDetailsBean garageListDetailsBean = garageList.get(i);
							if (garageListDetailsBean.getCar_isdefault().equals("1")) {
								DataRequest.saveValueByKey(self.getActivity(), "car_category_id", garageListDetailsBean.getCar_category_id());
								DataRequest.saveValueByKey(self.getActivity(), "car_id", garageListDetailsBean.getCar_id());
								DataRequest.saveValueByKey(self.getActivity(), "carBrand", garageListDetailsBean.getCar_brand());
								DataRequest.saveValueByKey(self.getActivity(), "carLogo", garageListDetailsBean.getCar_icon());
								DataRequest.saveValueByKey(self.getActivity(), "mileage", garageListDetailsBean.getCar_mileage());
								DataRequest.saveValueByKey(self.getActivity(), "carModel", garageListDetailsBean.getCar_years());
								DataRequest.saveValueByKey(self.getActivity(), "carSeries", garageListDetailsBean.getCar_series());
								DataRequest.saveValueByKey(self.getActivity(), "time", garageListDetailsBean.getCar_buy_time());
								DataRequest.saveValueByKey(self.getActivity(), "carType", garageListDetailsBean.getCar_name());
								break;
							}
						}
						// Draws the card from storage the same way the guest branch of onResume
						// does, so both paths show the same fields.
						if (!DataRequest.getValueByKey(self.getActivity(), "car_category_id").equals("")) {
							relativelayout_fragement_home_defaultcar.setVisibility(View.VISIBLE);
							linearlayout_fragment_home_addcar.setVisibility(View.GONE);
							AsyncImageLoader asyncImageLoader = new AsyncImageLoader(self.getActivity());
							asyncImageLoader.setImageLocationType(2);
							asyncImageLoader.loadBitmap(self.getActivity(),true,DataRequest.getValueByKey(self.getActivity(), "carLogo"),imageview_fragment_home_car_logo);
							textview_fragment_home_car_name.setText(DataRequest.getValueByKey(self.getActivity(), "carBrand"));
							textview_fragment_home_car_displacement.setText(DataRequest.getValueByKey(self.getActivity(), "carSeries"));
							textview_fragment_home_car_model_year.setText(DataRequest.getValueByKey(self.getActivity(), "carModel") + " 款");
							textview_fragment_home_car_type.setText(DataRequest.getValueByKey(self.getActivity(), "carType"));
							textview_fragment_home_car_buy_time.setText("购车时间 " + DataRequest.getValueByKey(self.getActivity(), "time"));
							textview_fragment_home_car_mileage.setText("当前里程 " + DataRequest.getValueByKey(self.getActivity(), "mileage"));
						}else {
							relativelayout_fragement_home_defaultcar.setVisibility(View.GONE);
							linearlayout_fragment_home_addcar.setVisibility(View.VISIBLE);
						}
					}else if (msgWhat == 117) {
						// 117: same storing as 115, but it always opens beauty, without a
						// service_type extra and without dismissing the car dialog.
						ResponseTokenBean bean = (ResponseTokenBean)dataBean.getData();
						if (bean.getToken() != null) {
							DataRequest.saveValueByKey(self.getActivity(), "token", bean.getToken());
						}
						DataRequest.saveValueByKey(self.getActivity(), "time", dTime);
						DataRequest.saveValueByKey(self.getActivity(), "mileage", dMileage);
						Intent intent = new Intent(self.getActivity(),CosmetologyActivity.class);
						self.startActivity(intent);
					}else if (msgWhat == 121) {
						// 121, bulletins: only the titles are kept. An empty list leaves the
						// previous titles scrolling.
						List<BulletinBean> bulletin_list = ((BulletinListBean) dataBean.getData()).getBulletin_list();
						List<String> bannerList = new ArrayList<String>();
						for (int i = 0; i < bulletin_list.size(); i++) {
							BulletinBean bulletinBean = bulletin_list.get(i);
							String bulletin_title = bulletinBean.getBulletin_title();
							bannerList.add(bulletin_title);
						}
						if (bannerList.size() > 0) {
							scrollBannerList.clear();
							scrollBannerList.addAll(bannerList);
							scrollbanner_fragment_home_advertisement.setList(scrollBannerList);
							scrollbanner_fragment_home_advertisement.startScroll();
						}
					}else if (msgWhat == 131) {
						// 131, activities: only the first entry's image is loaded. A null or empty
						// list leaves the image unchanged.
						List<ActivityBean> activity_list = ((ActivityListBean) dataBean.getData()).getActivity_list();
						if (activity_list != null) {
							if (activity_list.size() > 0) {
								asyncImageLoader.loadBitmap(getActivity(),true,activity_list.get(0).getImage_url(),imageview_fragment_home_active1);
							}
						}
					}else if (msgWhat == 141) {
						List<RecommendStoreBean> store_list = ((RecommendStoreListBean) dataBean.getData()).getStore_list();
						// 141, recommended stores: a null list is treated as empty, so the grid
						// clears and the empty-state label appears.
						if (store_list == null) store_list = new ArrayList<RecommendStoreBean>();
						Log.i("M-Evrilix", "store_list+++++++++++++++++"+store_list.size());
						if (store_list != null) {
								data_grid.clear();
								data_grid.addAll(store_list);
								Log.i("M-Evrilix", "data_grid+++++++++++++++++"+data_grid.size());
								storeRecommendAdapter.notifyDataSetChanged();
								if (data_grid.size() == 0) {
									textview_fragment_home_none_storerecommend.setVisibility(View.VISIBLE);
								}else {
									textview_fragment_home_none_storerecommend.setVisibility(View.GONE);
								}
						}
						// Scrolls back to the top after the grid changes, for example after a tab
						// switch.
						scrollviewextend.smoothScrollTo(0, 0);
					}else if (msgWhat == 151) {
						// 151, favourites: a null list leaves the previous entries in place.
						List<StoreCollectionBean> favorite_store_list = ((StoreCollectionListBean) dataBean.getData()).getFavorite_store_list();
						if (favorite_store_list != null) {
								List<StoreCollectionBean> list = new ArrayList<StoreCollectionBean>();
								for (int i = 0; i < favorite_store_list.size(); i++) {
									// Only the first five are copied. For example, a reply with 8
									// stores keeps indexes 0 to 4.
									if (i<5) {
										list.add(favorite_store_list.get(i));
									}
								}
								data_listview.clear();
								data_listview.addAll(list);
								storeCollectionAdapter.notifyDataSetChanged();
								scrollviewextend.smoothScrollTo(0, 0);//实现自动滚动到ScrollView开始处
								return;
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	/**
	 * When dragging starts, tells the image handler MSG_KEEP_SILENT. When the pager comes to rest,
	 * MSG_UPDATE_IMAGE is scheduled again after MSG_DELAY, so auto-scroll picks up after a manual
	 * swipe.
	 */
	public void onPageScrollStateChanged(int state) {
		switch (state) {
	        case ViewPager.SCROLL_STATE_IDLE:
	        	imageHandlerHomeFragment.sendEmptyMessageDelayed(ImageHandlerHomeFragment.MSG_UPDATE_IMAGE, ImageHandlerHomeFragment.MSG_DELAY);
	            break;
	        case ViewPager.SCROLL_STATE_DRAGGING:
	        	imageHandlerHomeFragment.sendEmptyMessage(ImageHandlerHomeFragment.MSG_KEEP_SILENT);
	            break;
        }
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {}
	@Override
	public void onPageSelected(int position) {
		// Passes the new position as arg1 of MSG_PAGE_CHANGED, so the handler knows which page is
		// now shown.
		imageHandlerHomeFragment.sendMessage(Message.obtain(imageHandlerHomeFragment, ImageHandlerHomeFragment.MSG_PAGE_CHANGED, position, 0));
	}
	/**
	 * Replaced on every onResume. The page callbacks and the 111 reply use whichever instance is
	 * current.
	 */
	public ImageHandlerHomeFragment imageHandlerHomeFragment;
	/**
	 * Shared list given to each new ImageAdapter. It is cleared and refilled by every banner
	 * reply.
	 */
	private List<ImageView> imageViewList = new ArrayList<ImageView>();
	/**
	 * Makes one FIT_XY ImageView per banner, in list order. Bitmaps are filled in asynchronously
	 * by the shared loader, so the views exist before their images do.
	 */
	private List<ImageView> prepareData(List<BannerDetailBean> carousels_list){
		List<ImageView> imageViews = new ArrayList<ImageView>();
		for (int i = 0; i < carousels_list.size(); i++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setScaleType(ScaleType.FIT_XY);
			asyncImageLoader.loadBitmap(getActivity(),true,carousels_list.get(i).getBanner_image(),imageView);
			imageViews.add(imageView);
		}
		return imageViews;
	}
	
	private int pagerIndex = 0;
	/**
	 * Titles passed to the bulletin scroller, refilled in place by the 121 reply.
	 */
	private List<String> scrollBannerList = new ArrayList<String>();
	/**
	 * Sent as store_flag by requestRecommendStore. It always holds one of the four codes above.
	 */
	private String store_flag = WASHCAR;//WASHCAR洗车 MAINTAIN保养 TYRE轮胎 BEAUTY美容
	/**
	 * Set by onClick before showPopwin. It is read back by the 115 reply to choose the next
	 * screen.
	 */
	private int service_type = 0;//0 未选择 2保养 4美容 3轮胎
	/**
	 * Every request in this fragment answers here. A Handler built with no arguments is bound to
	 * the Looper of the thread that creates the fragment.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Called for every message, including errors, so the loading indicator is cleared
			// whatever the outcome.
			closeLoading();
			try {
				// what 0 refreshes the city label from storage and fetches recommendations again
				// for the current tab.
				if (msg.what == 0) {
					String cityNamestr = DataRequest.getValueByKey(getActivity(), "cityName");
					if (cityNamestr != null && !cityNamestr.equals("")) {
						textview_fragment_home_location.setText(cityNamestr);
					}
					requestRecommendStore();
				}else if (DataRequest.getValueByKey(self.getActivity(), "token").equals("")) {
					dataUpdate(msg.obj, msg.what, false);
				}else {
					dataUpdate(msg.obj, msg.what, true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Opens the mileage and purchase-time dialog before maintenance or tyre service. It needs
	 * stored mileage, otherwise only a toast is shown. Both fields start from the stored values.
	 */
	private void showPopwin(int service_type){
		String savedTime = DataRequest.getValueByKey(self.getActivity(), "time");
		String savedMileage = DataRequest.getValueByKey(self.getActivity(), "mileage");
		if (savedMileage.equals("")) {
			Toast.makeText(self.getActivity(), "请先添加车型", Toast.LENGTH_SHORT).show();
		}else {
			dialog_car = new Dialog(getActivity(), R.style.loading_dialog);
			View view_dialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_home_car,null);
			dialog_car.requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			TextView textview_submit = (TextView) view_dialog.findViewById(R.id.textview_submit);
			RelativeLayout relativelayout_car_bought_time = (RelativeLayout) view_dialog.findViewById(R.id.relativelayout_car_bought_time);
			dialog_edittext_fragment_home_mileage = (EditText) view_dialog.findViewById(R.id.dialog_edittext_fragment_home_mileage);
			dialog_textview_fragment_home_buy_time = (TextView) view_dialog.findViewById(R.id.dialog_textview_fragment_home_buy_time);
			dialog_textview_fragment_home_buy_time.setText(savedTime);
			dialog_edittext_fragment_home_mileage.setText(savedMileage);
			relativelayout_car_bought_time.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The time text must have three numeric parts separated by '-'. The month is
					// reduced by 1 because the picker counts months from 0. For example, a middle
					// part of 3 is passed as 2, and a picked month 2 is shown as 3 again.
					String[] defaultTime = dialog_textview_fragment_home_buy_time.getText().toString().trim().split("-");
					DatePickerFragment datePicker = new DatePickerFragment();//实例化日期选择器
					datePicker.setDataChange(new DataChange() {//为日期选择器空间设置最后变动监听器，获取到选择的日期
						
						@Override
						public void dataChange(int year, int month, int day) {
							dialog_textview_fragment_home_buy_time.setText(year+"-"+(month+1)+"-"+day);
						}
					});
					datePicker.setDate(Integer.parseInt(defaultTime[0]),Integer.parseInt(defaultTime[1])-1,Integer.parseInt(defaultTime[2]));
					datePicker.show(getFragmentManager(), "datePicker");//显示日期选择器，并且指定tag为"datePicker"
				}
			});
			textview_submit.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The values are read when the button is pressed, so edits made in the
						// dialog are the ones saved.
						dMileage = dialog_edittext_fragment_home_mileage.getText().toString().trim();
						dTime = dialog_textview_fragment_home_buy_time.getText().toString().trim();
						// A guest's values are stored locally and the next screen opens at once. A
						// signed-in user's values go to the server first, and the 115 reply
						// finishes the flow.
						if (DataRequest.getValueByKey(self.getActivity(), "token").equals("")) {
							DataRequest.saveValueByKey(self.getActivity(), "time", dTime);
							DataRequest.saveValueByKey(self.getActivity(), "mileage", dMileage);
							Intent intent;
							// This service_type is the method parameter, which is the same value
							// onClick put in the field.
							if (service_type == 4) {
								intent = new Intent(self.getActivity(),CosmetologyActivity.class);
							}else {
								intent = new Intent(self.getActivity(),MaintenanceActivity.class);
							}
							intent.putExtra("service_type", service_type);
							self.startActivity(intent);
							dialog_car.dismiss();
						}else {
							showLoading();
							List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
							basicNameValuePairs.add(new OBasicNameValuePair("car_id", DataRequest.getValueByKey(self.getActivity(), "car_id")));
							basicNameValuePairs.add(new OBasicNameValuePair("car_mileage", dMileage));
							basicNameValuePairs.add(new OBasicNameValuePair("car_buy_time", dTime));
							basicNameValuePairs.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self.getActivity(), "token")));
							Type type = new TypeToken<List<ResponseTokenBean>>() {}.getType();
							// Sends the stored car_id with the new mileage and buy time. The
							// answer comes back to the shared handler as code 115.
							DataRequest.dataRequestForPost(DataRequest.getValueByKey(self.getActivity(), "serverIp") + Server1.Garage.ModifyInfo, basicNameValuePairs, handler, 115, type, ResponseTokenBean.class);
						}
					}
			});
			dialog_car.setContentView(view_dialog);
			Window win_car =  dialog_car.getWindow();
			win_car.getDecorView().setPadding(0,0,0,0);
			WindowManager.LayoutParams lp_car = win_car.getAttributes();
			// Inset 100 px from the screen width and placed 200 px below the top, because the
			// gravity is TOP.
			lp_car.width = width - 100;
			lp_car.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp_car.y = 200;
			win_car.setAttributes(lp_car);
			win_car.setGravity(Gravity.TOP);
			win_car.setBackgroundDrawableResource(R.drawable.corner_bg_gray);
			// Touching the dialog body hides the soft keyboard. The touch is consumed only when a
			// keyboard was actually hidden, so other touches pass through.
			view_dialog.findViewById(R.id.dialog_car).setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					boolean flag = false;
					try {
						InputMethodManager imm = (InputMethodManager) view_dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						flag = imm.hideSoftInputFromWindow(view_dialog.getWindowToken(), 0);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return flag;
				}
			});
			dialog_car.show();
		}
	}
}
