/*
 * Displays one store's details and lets the user collect or uncollect it, call it, navigate to it
 * or open its guarantee plan. initData reads the store id and a header image URL from the
 * launching Intent and posts the details request. Every response returns through `handler`, whose
 * `what` code (111 details, 121 collect, 131 cancel) picks the branch in dataUpdate. That branch
 * fills the views, refills the lists held by three adapters, starts the image carousel and loads a
 * static map. `data`, `store_tel`, `store_lat` and `store_lng` stay null until the details
 * response arrives, and onClick reads them afterwards.
 */
package com.evrilix.app.core.ui.store;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.SDKInitializer;
import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.adapter.OfferSeviceItemAdapter;
import com.evrilix.app.core.adapter.StoreDetailsGradViewStoreTagsAdapter;
import com.evrilix.app.core.adapter.StoreDetailsServeAdapter;
import com.evrilix.app.core.adapter.StoreDetailsStoreAppraisalAdapter;
import com.evrilix.app.core.bean.StoreCollectionCancelAttentionBean;
import com.evrilix.app.core.bean.StoreDetailsBean;
import com.evrilix.app.core.bean.StoreDetailsStoreAppraisalTagBean;
import com.evrilix.app.core.bean.StoreDetailsStoreServiceItemBean;
import com.evrilix.app.core.bean.StoreDetailsStoreTagBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.ui.baidunavigation.NavigationActivity;
import com.evrilix.app.core.ui.home.SafeguardPlanActivity;
import com.evrilix.app.core.view.ScrollViewExtend;
import com.evrilix.app.core.view.conflictlistview.ShowAllListView;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;
import com.evrilix.app.core.view.newviewpager.ImageAdapter;
import com.evrilix.app.core.view.newviewpager.ImageHandlerStoreDetails;
import com.google.gson.reflect.TypeToken;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener and its own ViewPager page listener. The adapter lists
 * below are created once in initData and later cleared and refilled in place, so the adapters keep
 * showing the same list objects.
 */
@SuppressLint("NewApi")
public class StoreDetailsActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener{

	// 返回键
	private LinearLayout linearlayout_back;
	// 标题
	private TextView textview_titleName;
	// 滚动布局
	private ScrollViewExtend scrollviewextend_activity_storedetails_scrollview;
	// 头部广告轮播
	private ViewPager viewpager_activivty_storedetails;
	// 地图
	private WebView webview_activity_storedetails_web;
	// 地图布局
	private RelativeLayout relativelayout_activivty_storedetails_layout;
	// 是否加盟（停车保修）
	private TextView textview_activivty_storedetails_is_join_guaranteed;
	// 是否加盟（停车保修）
	private ImageView imageview_activivty_storedetails_is_join_guaranteed;
	// 是否加盟（停车保修)布局
	private LinearLayout linearlayout_activivty_storedetails_is_join_guaranteed;
	// 商店名称
	private TextView textview_activivty_storedetails_store_name;
	// 商店营业时间（上午）
	private TextView textview_activivty_storedetails_store_workam;
	// 商店营业时间（下午）
	private TextView textview_activivty_storedetails_store_workpm;
	// 商店地址
	private TextView textview_activivty_storedetails_store_address;
	// 是否收藏
	private TextView textview_activivty_storedetails_is_collection;
	// 门店评分数字
	private TextView textview_activivty_storedetails_store_score;
	// 商家电话
	private ImageView iamgeview_activivty_storedetails_store_tel;
	// 门店评分星星
	private RatingBar ratingbar_activivty_storedetails_store_score;
	// 绑定listview（专业评价）
	private ListView showalllistview_activivty_storedetails_store_appraisal_tags;
	// 绑定listview（提供的服务）
	private ShowAllListView showalllistview_activivty_storedetails_store_service_item;
	// gridview布局
	private GridView gridview_activivty_storedetails_store_tags;
	// 专家评价个数
	private TextView textview_activivty_storedetails_store_appraisal_num;
	// 轮播图片
	private ImageView imageview_activivty_storedetails;
	// 详细地址
	private TextView textview_activivty_storedetails_mapadress;
	
	// 异步图片加载
	private AsyncImageLoader asyncImageLoader;
	// 数据实体类
	private StoreDetailsBean data;
	// 所有专家评论标签实体
	private List<StoreDetailsStoreAppraisalTagBean> storeDetailsStoreAppraisalTagBeans;
	// 适配所有专家评论标签实体的适配器
	private StoreDetailsStoreAppraisalAdapter storeDetailsStoreAppraisalAdapter;
	
	// 所有门店标签实体
	private List<StoreDetailsStoreTagBean> storeDetailsStoreTagBeans;
	// 门店标签gridview适配器
	private StoreDetailsGradViewStoreTagsAdapter storeDetailsGradViewStoreTagsAdapter;
	
	// 所有服务类型实体类
	private List<StoreDetailsStoreServiceItemBean> storeDetailsStoreServiceItemBeans;
	// 服务项适配器
	private OfferSeviceItemAdapter offerSeviceItemAdapter;
	
	// 轮播图片
	private List<ImageView> imageViewList = new ArrayList<ImageView>();
	// 轮播适配器
	private ImageAdapter imageAdapter;
	// 轮播图片是否循环播放
	private boolean isLoop = true;
	// 计数器
	private int flag = 0;
	// 洗车服务实体
	private List<String> washCars;
	// 机修服务实体
	private List<String> maintains;
	// 轮胎服务实体
	private List<String> tyres;
	// 洗车服务适配器
	private StoreDetailsServeAdapter washCarAdapter;
	// 机修服务适配器
	private StoreDetailsServeAdapter maintainAdapter;
	// 轮胎服务适配器
	private StoreDetailsServeAdapter tyreAdapter;
	// 商家电话
	private String store_tel;
	// 商家纬度
	private String store_lat;
	// 商家经度
	private String store_lng;
	// 门店距离
	private String store_distance;
	// 轮播控制handler
	public ImageHandlerStoreDetails imageHandlerStoreDetails;
	// 商家id
	private String store_id;
	// 商家头部图片
	private String store_image_url;

	// 接收网络请求结果
	public Handler handler = new Handler() {
		// The no-argument Handler is created on the main thread, so dataUpdate always runs there.
		// hasToken is read when the response is handled, not when the request was sent, so logging
		// out in between changes how a TokenError reply is treated.
		@Override
		public void handleMessage(Message msg) {
			if (DataRequest.getValueByKey(StoreDetailsActivity.this, "token").equals("")) {
				dataUpdate(msg.obj, msg.what, false);
			} else {
				dataUpdate(msg.obj, msg.what, true);
			}
		}
	};

	@Override
	protected void setContentView() {
		// The map SDK is initialised with the application context before the layout is inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_storedetails);
	}

	@Override
	protected void initElement() {
		// 标题
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		textview_titleName.setText("门店详情");
		// 返回键
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		// Every clickable view registered in this class goes through onClick, which switches on
		// the view id; the back row simply finishes the activity.
		linearlayout_back.setOnClickListener(StoreDetailsActivity.this);
		// 滚动布局
		scrollviewextend_activity_storedetails_scrollview = (ScrollViewExtend) findViewById(R.id.scrollviewextend_activity_storedetails_scrollview);
		// 头部广告轮播
		viewpager_activivty_storedetails = (ViewPager) findViewById(R.id.viewpager_activivty_storedetails);
		// 地图
		webview_activity_storedetails_web = (WebView) findViewById(R.id.webview_activity_storedetails_web);
		// 地图布局
		relativelayout_activivty_storedetails_layout = (RelativeLayout) findViewById(R.id.relativelayout_activivty_storedetails_layout);
		// 是否加盟（停车保修）
		textview_activivty_storedetails_is_join_guaranteed = (TextView) findViewById(R.id.textview_activivty_storedetails_is_join_guaranteed);
		// 商店名称
		textview_activivty_storedetails_store_name = (TextView) findViewById(R.id.textview_activivty_storedetails_store_name);
		// 商店营业时间（上午）
		textview_activivty_storedetails_store_workam = (TextView) findViewById(R.id.textview_activivty_storedetails_store_workam);
		// 商店营业时间（下午）
		textview_activivty_storedetails_store_workpm = (TextView) findViewById(R.id.textview_activivty_storedetails_store_workpm);
		// 商店地址
		textview_activivty_storedetails_store_address = (TextView) findViewById(R.id.textview_activivty_storedetails_store_address);
		// 商店是否收藏
		textview_activivty_storedetails_is_collection = (TextView) findViewById(R.id.textview_activivty_storedetails_is_collection);
		// 门店星星分数
		textview_activivty_storedetails_store_score = (TextView) findViewById(R.id.textview_activivty_storedetails_store_score);
		// 商家电话
		iamgeview_activivty_storedetails_store_tel = (ImageView) findViewById(R.id.iamgeview_activivty_storedetails_store_tel);
		// 是否加盟（停车保修)图标
		imageview_activivty_storedetails_is_join_guaranteed = (ImageView)findViewById(R.id.imageview_activivty_storedetails_is_join_guaranteed);
		
		// 门店评分星星
		ratingbar_activivty_storedetails_store_score = (RatingBar)findViewById(R.id.ratingbar_activivty_storedetails_store_score);
		// 绑定listview（专业评价）
		showalllistview_activivty_storedetails_store_appraisal_tags = (ListView)findViewById(R.id.showalllistview_activivty_storedetails_store_appraisal_tags);
		// 绑定listview（提供的服务）
		showalllistview_activivty_storedetails_store_service_item = (ShowAllListView)findViewById(R.id.showalllistview_activivty_storedetails_store_service_item);
		// gridview布局
		gridview_activivty_storedetails_store_tags = (GridView)findViewById(R.id.gridview_activivty_storedetails_store_tags);
		// 专家评价个数
		textview_activivty_storedetails_store_appraisal_num = (TextView)findViewById(R.id.textview_activivty_storedetails_store_appraisal_num);
		// 轮播图片
		imageview_activivty_storedetails = (ImageView)findViewById(R.id.imageview_activivty_storedetails);
		// 详细地址
		textview_activivty_storedetails_mapadress = (TextView)findViewById(R.id.textview_activivty_storedetails_mapadress);
		// 是否加盟（停车保修)布局
		linearlayout_activivty_storedetails_is_join_guaranteed = (LinearLayout)findViewById(R.id.linearlayout_activivty_storedetails_is_join_guaranteed);
	}

	/**
	 * initData uses views found in initElement, so initElement must run first. store_id has to be
	 * read before requestStoreDetailsData because it is the request's only store parameter. The
	 * reply is queued on the main thread, so it cannot be handled until this method has returned
	 * and the adapters exist.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void initData() {
		// 异步类
		asyncImageLoader = new AsyncImageLoader(this);
		// 获取从上个页面传递的参数
		Intent intent = getIntent();
		// 获取商家id，用于请求数据
		store_id = intent.getStringExtra("store_id");
		// This URL never feeds the header image, which comes from the details response; it is only
		// passed on to the service-item adapter in dataUpdate.
		store_image_url = intent.getStringExtra("store_image_url");

		// 请求门店详情数据
		requestStoreDetailsData();

		// 实例化合适的handler
		imageHandlerStoreDetails = new ImageHandlerStoreDetails(
				new WeakReference<StoreDetailsActivity>(StoreDetailsActivity.this), viewpager_activivty_storedetails);
		// 轮播监听
		this.viewpager_activivty_storedetails.setOnPageChangeListener(this);
		// 开始循环播放
		this.viewpager_activivty_storedetails.setCurrentItem(Integer.MAX_VALUE);
		// 获取WebView的设置接口
		WebSettings webSettings = webview_activity_storedetails_web.getSettings();
		// 支持js
		webSettings.setJavaScriptEnabled(true);
		// 允许访问文件
		webSettings.setAllowFileAccess(true);
		// 开启DOM storage API 功能
		webSettings.setDomStorageEnabled(true);
		// 支持缩放
		webSettings.setDisplayZoomControls(true);
		webSettings.setSupportZoom(true); 
		
		// 门店标签
		storeDetailsStoreTagBeans = new ArrayList<StoreDetailsStoreTagBean>();
		// Each adapter is given the very list that dataUpdate later clears and refills before
		// calling notifyDataSetChanged. Assigning a new list to the field would leave the adapter
		// showing the old one.
		storeDetailsGradViewStoreTagsAdapter = new StoreDetailsGradViewStoreTagsAdapter(storeDetailsStoreTagBeans, StoreDetailsActivity.this);
		gridview_activivty_storedetails_store_tags.setAdapter(storeDetailsGradViewStoreTagsAdapter);
		
		// 所有专家评论实体类
		storeDetailsStoreAppraisalTagBeans = new ArrayList<StoreDetailsStoreAppraisalTagBean>();
		storeDetailsStoreAppraisalAdapter = new StoreDetailsStoreAppraisalAdapter(storeDetailsStoreAppraisalTagBeans,StoreDetailsActivity.this);
		showalllistview_activivty_storedetails_store_appraisal_tags.setAdapter(storeDetailsStoreAppraisalAdapter);
		
		// 所有服务类型实体类
		storeDetailsStoreServiceItemBeans = new ArrayList<StoreDetailsStoreServiceItemBean>();
		// Besides its list, this adapter receives the whole details bean, the Intent image URL and
		// the formatted distance through setters in dataUpdate.
		offerSeviceItemAdapter = new OfferSeviceItemAdapter(storeDetailsStoreServiceItemBeans, StoreDetailsActivity.this);
		showalllistview_activivty_storedetails_store_service_item.setAdapter(offerSeviceItemAdapter);
	}

	@Override
	protected void setListeners() {
		// 地图布局
		relativelayout_activivty_storedetails_layout.setOnClickListener(StoreDetailsActivity.this);
		// 是否收藏
		textview_activivty_storedetails_is_collection.setOnClickListener(StoreDetailsActivity.this);
		// 商家电话
		iamgeview_activivty_storedetails_store_tel.setOnClickListener(StoreDetailsActivity.this);
		// 是否加盟（停车保修)布局点击事件
		linearlayout_activivty_storedetails_is_join_guaranteed.setOnClickListener(StoreDetailsActivity.this);
		// 是否加盟（停车保修）文本点击监听
		textview_activivty_storedetails_is_join_guaranteed.setOnClickListener(StoreDetailsActivity.this);
		// 门店评分专家的listview列表点击事件
		showalllistview_activivty_storedetails_store_appraisal_tags.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The clicked row's position and id are ignored, because dataUpdate shows at most the
			// first appraisal. Any tap opens the full comment list for this store_id.
			Intent intent = new Intent(StoreDetailsActivity.this,StoreCommentListActivity.class);
			// 商家id
			intent.putExtra("store_id", store_id);
			startActivity(intent);
				
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void setMoreAction() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 轮播图片不循环播放
		isLoop = false;
	}

	// 点击事件监听
	@Override
	public void onClick(View v) {
		// Dispatch is by view id, so a clickable view registered in setListeners without a case
		// here falls through to default and does nothing.
		switch (v.getId()) {
		// The guarantee layout and its text view each have their own listener, and both open the
		// same SafeguardPlanActivity with no extras.
		case R.id.linearlayout_activivty_storedetails_is_join_guaranteed:// 查看保修服务布局点击跳转事件
		
			Intent intentSafeguardPlan2 = new Intent(StoreDetailsActivity.this, SafeguardPlanActivity.class);
			startActivity(intentSafeguardPlan2);
			break;
			
			
			
		case R.id.textview_activivty_storedetails_is_join_guaranteed:// 查看保修服务布局点击跳转事件
			
			Intent intentSafeguardPlan = new Intent(StoreDetailsActivity.this, SafeguardPlanActivity.class);
			startActivity(intentSafeguardPlan);
			break;
		case R.id.relativelayout_activivty_storedetails_layout:// 地图布局按钮

			// Latitude and longitude are passed as strings exactly as the details response gave
			// them; before that response both extras are null.
			Intent intent = new Intent(StoreDetailsActivity.this, NavigationActivity.class);
			// 传递纬度
			intent.putExtra("order_store_lat", store_lat);
			// 传递经度
			intent.putExtra("order_store_lng", store_lng);
			startActivity(intent);
			break;
		case R.id.textview_activivty_storedetails_is_collection:// 是否收藏按钮
			
			// Until the details response has been parsed there is no collection state to toggle,
			// so the tap is ignored.
			if (data == null) {
				break;
			}
			// The server flag seeds the counter before it is incremented. For example, "1"
			// (collected) gives 1, then 2 after the increment, so the cancel branch runs; "0"
			// gives 0, then 1, so the collect branch runs. With any other value the counter keeps
			// its previous count before being incremented.
			if (data.getIs_collection().equals("1")) {
				flag = 1;
			}
			if (data.getIs_collection().equals("0")) {
				flag = 0;
			}
			flag++;
			
			
		    
			if (flag == 1) {
				
				 // Without a stored token neither a request nor a selection change happens; only a
				 // toast asks the user to log in.
				 if(DataRequest.getValueByKey(StoreDetailsActivity.this, "token").equals("")){
						Toast.makeText(self, "请登录后才可收藏门店", Toast.LENGTH_SHORT).show();
					}else{
				requestStoreCollect();
				textview_activivty_storedetails_is_collection
						.setSelected(true);
					}
			}
			if (flag == 2) {
				if(DataRequest.getValueByKey(StoreDetailsActivity.this, "token").equals("")){
					Toast.makeText(self, "请登录后才可收藏门店", Toast.LENGTH_SHORT).show();
				}else{
				cancelStoreCollect();
				textview_activivty_storedetails_is_collection
						.setSelected(false);
				// Resetting to 0 after a cancel means the next increment lands on 1, the collect
				// branch, whenever the server flag does not reseed it.
				flag = 0;
				}
			}
			break;
			
            

			
			
			
			
		case R.id.iamgeview_activivty_storedetails_store_tel:// 商家电话事件
			// 跳转到系统拨打电话页面
			Intent intentTel = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:" + store_tel));
			intentTel.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intentTel);
			break;
		case R.id.linearlayout_back:// 返回按钮
			finish();
			break;

		default:
			break;
		}
	}


	@Override
	public void onPageScrollStateChanged(int state) {
		// While a drag is in progress the carousel handler is told to pause. Each return to idle
		// queues one more delayed MSG_UPDATE_IMAGE, which resumes the automatic advance.
		switch (state) {
		case ViewPager.SCROLL_STATE_IDLE: // 视图空闲，延时播放下一张
			imageHandlerStoreDetails.sendEmptyMessageDelayed(ImageHandlerStoreDetails.MSG_UPDATE_IMAGE, ImageHandlerStoreDetails.MSG_DELAY);
			break;
		case ViewPager.SCROLL_STATE_DRAGGING: // 视图正在滚动，暂停轮播
			imageHandlerStoreDetails.sendEmptyMessage(ImageHandlerStoreDetails.MSG_KEEP_SILENT);
			break;
		default:
			break;
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		// The selected position travels in arg1 so the carousel handler can track which page is
		// showing; arg2 is always 0.
		imageHandlerStoreDetails.sendMessage(Message.obtain(imageHandlerStoreDetails, ImageHandlerStoreDetails.MSG_PAGE_CHANGED, position, 0));

	}
	
	
	

	/** 请求门店详情数据 */
	private void requestStoreDetailsData() {
		// 网络请求参数集合
		List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
		// 用户登录产生的token唯一标示
		String token = DataRequest.getValueByKey(StoreDetailsActivity.this, "token");
		// The URL is the stored "serverIp" value followed by the details path. The store id is
		// always sent, even when null.
		basicNameValuePairs.add(new OBasicNameValuePair("store_id", store_id));
		// The token is only added for logged-in users, so anonymous visitors can still load the
		// details.
		if (!token.equals("")) {
			basicNameValuePairs.add(new OBasicNameValuePair("token", token));
		}
		// json解析回调实体类
		Type type = new TypeToken<List<StoreDetailsBean>>() {
		}.getType();
		// what 111 routes the reply to the details branch of dataUpdate, where getData() is cast
		// to StoreDetailsBean, the same class given here.
		DataRequest.dataRequestForPost(
				DataRequest.getValueByKey(StoreDetailsActivity.this, "serverIp") + HttpRequestURL.Server1.Store.StoreDetail,
				basicNameValuePairs, handler, 111, type, StoreDetailsBean.class);
	}
	
	// 收藏商家
		public void requestStoreCollect() {
			// 网络请求参数集合
			List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
			// 用户登录产生的token唯一标示
			String token = DataRequest.getValueByKey(StoreDetailsActivity.this, "token");
			// This is called from onClick only after a token has been found, so in practice the
			// token parameter is always present.
			basicNameValuePairs.add(new OBasicNameValuePair("store_id", store_id));
			if (!token.equals("")) {
				basicNameValuePairs.add(new OBasicNameValuePair("token", token));
			}
			// json解析回调实体类
			Type type = new TypeToken<List<StoreCollectionCancelAttentionBean>>() {
			}.getType();
			
			// what 121 marks the reply as a collect result in dataUpdate.
			DataRequest.dataRequestForPost(
					DataRequest.getValueByKey(StoreDetailsActivity.this, "serverIp")
							+ HttpRequestURL.Server1.Mine.FavoriteStore, basicNameValuePairs, handler, 121, type,
				StoreCollectionCancelAttentionBean.class);
		
			
		}
		// 取消商家收藏 
		private void cancelStoreCollect() {
			// 网络请求参数集合
			List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
			// 用户登录产生的token唯一标示
			String token = DataRequest.getValueByKey(StoreDetailsActivity.this, "token");
			basicNameValuePairs.add(new OBasicNameValuePair("store_id", store_id));
			// The parameters are built exactly as in requestStoreCollect.
			if (!token.equals("")) {
				basicNameValuePairs.add(new OBasicNameValuePair("token", token));
			}
			// json解析回调实体类
			Type type = new TypeToken<List<StoreCollectionCancelAttentionBean>>() {
			}.getType();
			// This request goes to the same FavoriteStore path with the same parameters as
			// requestStoreCollect; only the what code 131 differs, and that code selects the
			// branch in dataUpdate.
			DataRequest
					.dataRequestForPost(DataRequest.getValueByKey(StoreDetailsActivity.this, "serverIp")
							+ HttpRequestURL.Server1.Mine.FavoriteStore, basicNameValuePairs, handler, 131, type,
							StoreCollectionCancelAttentionBean.class);
		}
	/**
	 * 根据接口状态码分类
	 */
	@SuppressLint("NewApi")
	private void dataUpdate(Object msgObj, int msgWhat, boolean hasToken) {
		// 对handler传来的对象进行强制类型转换
		MessageDataBean dataBean = (MessageDataBean) msgObj;
		// 进行业务逻辑判断
		if (dataBean != null) {
			// A reply with no code shows its message as a toast. A null bean is ignored silently.
			if (dataBean.getCode() == null) {
				Toast.makeText(this, dataBean.getMessage(), Toast.LENGTH_SHORT).show();
			} else if (dataBean.getCode() != null && !dataBean.getCode().equals("") && dataBean.getMessage() != null && !dataBean.getMessage().equals("")) {
				// Integer.parseInt throws on a non-numeric code. A TokenError is treated as a
				// logout only if a token was stored. In that case the stored token is cleared and
				// the login screen opens with isTokenError set.
				if (hasToken && Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError) {
					Toast.makeText(this, "用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
					DataRequest.saveValueByKey(this, "token", ""); // 清空登录信息
					
					Intent intent = new Intent(this, LoginActivity.class);
					intent.putExtra("isTokenError", true);
					self.startActivity(intent);
					
				} else if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK) {
					
					// An OK reply with null data changes nothing for any of the three request
					// codes.
					if (dataBean.getData() != null) {
						
						// 请求门店详情数据解析
						if (msgWhat == 111) {
							
							// The whole bean is kept in `data` because onClick later reads its
							// collection flag. Any of the string or list getters used below
							// returning null makes the later equals, parse or addAll call throw.
							data = (StoreDetailsBean) dataBean.getData();
							// 商店头部图片
							List<String> store_image_urls = data.getStore_image_url();
							// 是否加盟（停车保修）
							String is_join_guaranteed = data.getIs_join_guaranteed();
							// 商店的名称
							String store_name = data.getStore_name();
							// 商家营业时间上午
							String store_workam = data.getStore_workam();
							// 商家营业时间下午
							String store_workpm = data.getStore_workpm();
							// 商家地址
							String store_address = data.getStore_address();
							// 商家是否收藏
							String is_collection = data.getIs_collection();
							// 商家星星评分
							String store_score = data.getStore_score();
							// 所有专家评价标签
							List<StoreDetailsStoreAppraisalTagBean> store_appraisals = data.getStore_appraisal();
							// 所有服务类型状态
							List<StoreDetailsStoreServiceItemBean> store_service_items = data.getStore_service_item();
							// 门店标签
							List<StoreDetailsStoreTagBean> store_tags = data.getStore_tags();
							// 专家评价个数
							String store_appraisal_num = data.getStore_appraisal_num();
							// 商家电话
							store_tel = data.getStore_tel();
							// 商家纬度
							store_lat = data.getStore_lat();
							// 商家经度
							store_lng = data.getStore_lng();

							// 判断是否加盟（停车保修）
							if(is_join_guaranteed.equals("0")){
							
							}
							if(is_join_guaranteed.equals("1")){
								
							}
							// 填充门店名称
							textview_activivty_storedetails_store_name.setText(store_name);
							// 填充营业时间上午
							textview_activivty_storedetails_store_workam.setText(store_workam);
							// 填充营业时间下午
							textview_activivty_storedetails_store_workpm.setText(store_workpm);
							// 填充地图图片门店地址
							textview_activivty_storedetails_store_address.setText(store_address);
							// 地址
							textview_activivty_storedetails_mapadress.setText(store_address);
							// 设置为0.0或一位小数
							DecimalFormat df = new DecimalFormat("0.0");
							// The "0.0" pattern keeps one decimal, for example 3.66 becomes "3.7".
							// A score that formats to "0.0", such as 0 or 0.04, is shown as "0"
							// instead. The RatingBar below takes the unformatted score.
							String storeScore = df.format(Double.parseDouble(store_score));
							if(storeScore.equals("0.0")){
								textview_activivty_storedetails_store_score.setText("0");
							}else{
								// 门店评分
								textview_activivty_storedetails_store_score.setText(storeScore);
							}
							// 星星评分
							ratingbar_activivty_storedetails_store_score.setRating(Float.parseFloat(store_score));
							// 专家评价实体类
							List<StoreDetailsStoreAppraisalTagBean> storeDetailsStoreAppraisalTagBeanss = new ArrayList<StoreDetailsStoreAppraisalTagBean>();
							// Only the first appraisal is shown, so the list holds zero or one
							// element; an empty server list simply clears it.
							if(store_appraisals.size()>0){
								storeDetailsStoreAppraisalTagBeanss.add(store_appraisals.get(0));
							}
							// The list the adapter holds is refilled in place rather than
							// replaced.
							storeDetailsStoreAppraisalTagBeans.clear();
							storeDetailsStoreAppraisalTagBeans.addAll(storeDetailsStoreAppraisalTagBeanss);
							storeDetailsStoreAppraisalAdapter.notifyDataSetChanged();
							
							storeDetailsStoreServiceItemBeans.clear();
							// ArrayList.addAll throws NullPointerException if the server omits the
							// service items or the tags.
							storeDetailsStoreServiceItemBeans.addAll(store_service_items);
							// The bean and image URL are handed over before notifyDataSetChanged,
							// so the redraw they trigger can already use them.
							offerSeviceItemAdapter.setStoreDetailsBean(data);
							offerSeviceItemAdapter.setStore_image_url(store_image_url);
							offerSeviceItemAdapter.notifyDataSetChanged();
							storeDetailsStoreTagBeans.clear();
							storeDetailsStoreTagBeans.addAll(store_tags);
							storeDetailsGradViewStoreTagsAdapter.notifyDataSetChanged();
							// 如果门店图片多于1张，则轮播图片，否则单一显示图片
							if (store_image_urls != null && store_image_urls.size() == 1) {
								// 轮播不显示
								viewpager_activivty_storedetails.setVisibility(View.GONE);
								// Exactly one URL shows a plain ImageView and hides the pager.
								imageview_activivty_storedetails.setVisibility(View.VISIBLE);
								// 异步加载请求
								asyncImageLoader.loadBitmap(StoreDetailsActivity.this, true, store_image_urls.get(0),
										imageview_activivty_storedetails);
							}
							// Two or more URLs build a fresh ImageView per URL and a new
							// ImageAdapter, then schedule the first automatic advance. With a null
							// or empty list neither view's visibility is touched, so both keep
							// their layout defaults.
							if (store_image_urls != null && store_image_urls.size() > 1) {
								// 轮播显示
								imageview_activivty_storedetails.setVisibility(View.GONE);
								viewpager_activivty_storedetails.setVisibility(View.VISIBLE);
								// 准备轮播图数据
								List<ImageView> imageViews = prepareData(store_image_urls);
								imageViewList.clear();
								imageViewList.addAll(imageViews);
								imageAdapter = new ImageAdapter(imageViewList);
								viewpager_activivty_storedetails.setAdapter(imageAdapter);
								// 延时播放下一张
								imageHandlerStoreDetails.sendEmptyMessageDelayed(ImageHandlerStoreDetails.MSG_UPDATE_IMAGE, ImageHandlerStoreDetails.MSG_DELAY);
							}
							
							// 滚动到ScrollView顶部
							scrollviewextend_activity_storedetails_scrollview.smoothScrollTo(0, 0);
							// The static map URL puts longitude before latitude for both the
							// centre and the marker, and requests a 400 by 200 image at zoom 18.
							String url = "http://api.map.baidu.com/staticimage/v2?ak=YOUR_BAIDU_AK&mcode=YOUR_BAIDU_MCODE&center="+store_lng+","+store_lat+"&width=400&height=200&zoom=18&markers="+store_lng+","+ store_lat+"&markerStyles=l,A|m";
							// The static map is shown in the WebView whose settings were prepared
							// in initData.
							webview_activity_storedetails_web.loadUrl(url);
							// 获取本地经度
							String longitude = DataRequest.getValueByKey(StoreDetailsActivity.this, "longitude");
							// 获取本地纬度
							String latitude = DataRequest.getValueByKey(StoreDetailsActivity.this, "latitude");
							// 计算距离
							if (!longitude.equals("") && !latitude.equals("")) {
							// getDistance takes longitude before latitude for each point. The
							// user's position comes from the stored "longitude" and "latitude"
							// values, not from a live location fix.
							double storeDistanceDouble = getDistance(Double.parseDouble(longitude),
									Double.parseDouble(latitude), Double.parseDouble(store_lng),
									Double.parseDouble(store_lat));
							// 设置0.00格式化
							DecimalFormat dfDistance = new DecimalFormat("0.00");
							// 格式化门店距离
							store_distance = dfDistance.format(storeDistanceDouble);
							// The distance is in kilometres with two decimals. An empty stored
							// longitude or latitude skips the distance; a non-numeric one makes
							// parseDouble throw before this point.
							offerSeviceItemAdapter.setStoreDistance(store_distance);
							}
							// 填充专家评论个数
							textview_activivty_storedetails_store_appraisal_num
									.setText("用户评价（" + store_appraisal_num + "）");
							// 判断商家是否收藏
							if (data.getIs_collection().equals("1")) {
								// The selection state mirrors the server flag. A value other than
								// "1" or "0" leaves the current state unchanged.
								textview_activivty_storedetails_is_collection
										.setSelected(true);
							}
							if (data.getIs_collection().equals("0")) {
								textview_activivty_storedetails_is_collection
										.setSelected(false);
							}
							
						
						}
						//收藏
						if (msgWhat == 121) {
							dataBean.getData();
							data.setIs_collection("true");
						}
						//取消收藏
						if (msgWhat == 131) {
							dataBean.getData();
							
							data.setIs_collection("false");
						}
					}
				} else {
					// Any other numeric code shows the server's message as a toast.
					Toast.makeText(this, dataBean.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}
		}

	}

    


		// 准备轮播图片list_imageview
		private List<ImageView> prepareData(List<String> store_image_urls) {
			// One ImageView is created per URL in list order, scaled with FIT_XY. Each bitmap is
			// loaded asynchronously, so the views are added to the pager before their images
			// arrive.
			List<ImageView> imageViews = new ArrayList<ImageView>();
			for (int i = 0; i < store_image_urls.size(); i++) {
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				asyncImageLoader.loadBitmap(this, true, store_image_urls.get(i), imageView);
				imageViews.add(imageView);
			}
			return imageViews;
		}

		// 计算两点距离
		private static final double EARTH_RADIUS = 6378137.0;

		/**
		 * The haversine formula gives the central angle between the two points, and multiplying by
		 * the radius gives metres. For example, two points one degree of latitude apart on the
		 * same meridian give an angle of 0.017453 rad, which is about 111319 m, returned as
		 * roughly 111.3 km.
		 */
		public static double getDistance(double longitude1, double latitude1, double longitude2, double latitude2) {
			double Lat1 = rad(latitude1); // 纬度
			double Lat2 = rad(latitude2);
			double a = Lat1 - Lat2;// 两点纬度之差
			double b = rad(longitude1) - rad(longitude2); // 经度之差
			// 计算两点距离的公式
			double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
					+ Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2), 2)));
			// 弧长乘地球半径, 返回单位: 千米
			s = s * EARTH_RADIUS;
			// 精确距离的数值
			s = Math.round(s * 10000) / 10000;
			s = s / 1000;
			return s;
		}

		/**
		 * Converts degrees to radians, for example 180 becomes π.
		 */
		private static double rad(double d) {
			return d * Math.PI / 180.0;
		}
}
