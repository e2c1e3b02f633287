/*
 * Shows a store's detail page with an image carousel and a favourite button. setContentView sets
 * up the global ImageLoader and then builds the carousel from the fixed imageUrls array. initData
 * takes store_id from the Intent and asks for the store details, and their reply sets
 * is_collection and the button's selected state. Tapping the button posts a favourite request when
 * a token is stored, or opens the login screen when none is. Both replies reach one handler, told
 * apart by msg.what 111 (details) and 112 (favourite).
 */
package com.evrilix.app.core.ui.store;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.bean.ResponseTokenBean;
import com.evrilix.app.core.bean.StoreDetailsBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.view.viewpapercycle.ADInfo;
import com.evrilix.app.core.view.viewpapercycle.CycleViewPager;
import com.evrilix.app.core.view.viewpapercycle.ViewFactory;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 门店详情页面
 * 
 */
public class StoreDetailPjwActivity extends BaseActivity implements View.OnClickListener {

	private TextView textview_titleName ;
	
	private LinearLayout linearlayout_back ;
	
	/** 收藏按钮*/
	private TextView textview_activity_maintenancedetail_collection;
	
	/** 门店ID*/
	private String store_id ="";
	
	/** 图片URL*/
	private String store_image_url ="";
	
	/** 是否收藏 */
	private boolean is_collection = false;
	
	/**
	 * Carousel fragment created in initialize(); the click listener reads its cycle flag.
	 */
	private CycleViewPager cycleViewPager;
	
	/**
	 * 装载图片的ImageView集合
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	
	/**
	 * 需要轮播的图片的图片链接，标题，类型集合
	 */
	private List<ADInfo> infos = new ArrayList<ADInfo>();

	/**
	 * 假数据，轮播图片的链接
	 */
	private String[] imageUrls = { "http://img.taodiantong.cn/v55183/infoimg/2013-07/130720115322ky.jpg",
			"http://pic30.nipic.com/20130626/8174275_085522448172_2.jpg",
			"http://pic18.nipic.com/20111215/577405_080531548148_2.jpg",
			"http://pic15.nipic.com/20110722/2912365_092519919000_2.jpg",
			"http://pic.58pic.com/58pic/12/64/27/55U58PICrdX.jpg",
			"http://img4.duitang.com/uploads/item/201509/09/20150909235104_YEf8h.thumb.700_0.jpeg" };

	@Override
	protected void setContentView() {
		// configImageLoader() runs before initialize(), so the shared ImageLoader is configured
		// before the carousel image views are made.
		setContentView(R.layout.activity_storedetailpjw);
		configImageLoader();
		initialize();
	}
	
	
	@Override
	protected void initElement() {
		textview_titleName = (TextView) findViewById(R.id.textview_titleName);
		textview_titleName.setText("门店详情");
		linearlayout_back = (LinearLayout) findViewById(R.id.linearlayout_back);
		
				
		// Collection button, whose selected state mirrors is_collection.
		textview_activity_maintenancedetail_collection = (TextView) findViewById(R.id.textview_activity_maintenancedetail_collection);

		
	}

	@Override
	protected void initData() {

		Intent intent = getIntent();
		// store_id is sent later with both the details request and the favourite request.
		store_id = intent.getStringExtra("store_id");
		store_image_url = intent.getStringExtra("store_image_url");
		// 门店详情请求
		requestStoreDetailsData();

	}


	@Override
	protected void setListeners() {
		linearlayout_back.setOnClickListener(this);
		textview_activity_maintenancedetail_collection.setOnClickListener(this);
	}
	
	

	@Override
	protected void setMoreAction() {

	}


	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.textview_activity_maintenancedetail_collection:
			
			// An empty stored token counts as logged out. The login screen opens here without the
			// isTokenError extra that token-error replies add.
			if (DataRequest.getValueByKey(self, "token").equals("")) {
				Intent intent_login = new Intent(this, LoginActivity.class);
				startActivity(intent_login);
			} else {
				// handleMessage closes this indicator when the 112 reply arrives.
				showLoading();
				List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
				basicNameValuePair.add(new OBasicNameValuePair("store_id", store_id));

				if (!DataRequest.getValueByKey(this, "token").equals("")) {
					basicNameValuePair.add(new OBasicNameValuePair("token",
							DataRequest.getValueByKey(self, "token")));

				}

				Type type = new TypeToken<List<ResponseTokenBean>>() {
				}.getType();
				// The reply comes back to handler as what 112, parsed with ResponseTokenBean.
				DataRequest.dataRequestForPost(
						DataRequest.getValueByKey(self, "serverIp")
								+ HttpRequestURL.Server1.Mine.FavoriteStore,
						basicNameValuePair, handler, 112, type,
						ResponseTokenBean.class);
			}
			
			break;
		
		case R.id.linearlayout_back:
			finish();
			break;
		}
		
		
	}
	
	
	
	
	@SuppressLint("NewApi")
	private void initialize() {
		FragmentManager fm = this.getFragmentManager();
		// A fresh CycleViewPager replaces whatever fragment is in the carousel container.
		cycleViewPager = new CycleViewPager();
		FragmentTransaction beginTransaction = fm.beginTransaction();
		beginTransaction.replace(R.id.fragment_cycle_viewpager_content,
				cycleViewPager);
		// commitAllowingStateLoss does not throw if the activity's state was already saved, and
		// the transaction is applied later rather than at once.
		beginTransaction.commitAllowingStateLoss();
		// Creates one ADInfo per URL, labelled with its index; e.g. the third URL gets the content
		// 图片-->2.
		for (int i = 0; i < imageUrls.length; i++) {
			ADInfo info = new ADInfo();
			info.setUrl(imageUrls[i]);
			info.setContent("图片-->" + i);
			infos.add(info);
		}

		// 将最后一个ImageView添加进来
		views.add(ViewFactory.getImageView(this,
				infos.get(infos.size() - 1).getUrl()));
		// The views list is padded at both ends so it can cycle. With 6 URLs it holds 8 views: the
		// last image, then all six in order, then the first.
		for (int i = 0; i < infos.size(); i++) {
			views.add(ViewFactory.getImageView(this, infos.get(i).getUrl()));
		}
		// 将第一个ImageView添加进来
		views.add(ViewFactory.getImageView(this, infos.get(0).getUrl()));

		// 设置循环，在调用setData方法前调用
		cycleViewPager.setCycle(true);

		// 加载数据
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		// 设置轮播
		cycleViewPager.setWheel(true);

		// 设置轮播时间
		cycleViewPager.setTime(2000);
		// 设置圆点指示图标组居中显示
		cycleViewPager.setIndicatorCenter();
	}

	/**
	 * Field initialiser, so the listener already exists when initialize() passes it to setData.
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(ADInfo info, int position) {
			// In cycle mode the views list starts with one padding view, so the position is
			// shifted down by one; the toast shows the ADInfo's content.
			if (cycleViewPager.isCycle()) {
				position = position - 1;
				Toast.makeText(StoreDetailPjwActivity.this, "position-->" + info.getContent(),
						Toast.LENGTH_SHORT).show();
			}

		}

	};

	
	private void configImageLoader() {
		// 初始化ImageLoader
		@SuppressWarnings("deprecation")
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub_new) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_empty_new) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_error_new) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.build(); // 创建配置过得DisplayImageOption对象

		// Loader settings: thread priority NORM_PRIORITY - 2 (5 - 2 = 3), one cached size per
		// image in memory, MD5-hashed disk file names, and LIFO order so the most recently queued
		// image loads first.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Initialises the process-wide ImageLoader singleton with this configuration.
		ImageLoader.getInstance().init(config);
	}
	
	
	/** 门店详情 */
	private void requestStoreDetailsData() {

		List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();

		// The token is added only when one is stored; without one the request is still sent with
		// store_id alone.
		String token = DataRequest.getValueByKey(this, "token");

		basicNameValuePairs.add(new OBasicNameValuePair("store_id", store_id));
		if (!token.equals("")) {
			basicNameValuePairs.add(new OBasicNameValuePair("token", token));
		}
		Type type = new TypeToken<List<StoreDetailsBean>>() {
		}.getType();
		// The reply comes back as what 111, parsed with StoreDetailsBean; no loading indicator is
		// shown for this request.
		DataRequest.dataRequestForPost(
				DataRequest.getValueByKey(this, "serverIp")
						+ HttpRequestURL.Server1.Store.StoreDetail,
				basicNameValuePairs, handler, 111, type, StoreDetailsBean.class);
	}

	/** 处理信息 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Runs for both replies and closes the indicator shown by the favourite tap.
			closeLoading();

			if (msg.what == 111) {

				MessageDataBean messageDataBean = (MessageDataBean) msg.obj;
				if (messageDataBean != null) {
					// Same reply check as for 112: with no code the message is toasted, an empty
					// code or message shows nothing, and a non-numeric code makes Integer.parseInt
					// throw.
					if (messageDataBean.getCode() == null) {
						Toast.makeText(self, messageDataBean.getMessage(),
								Toast.LENGTH_SHORT).show();
					} else {
						if (messageDataBean.getCode() != null
								&& !messageDataBean.getCode().equals("")
								&& messageDataBean.getMessage() != null
								&& !messageDataBean.getMessage().equals("")) {
							if (Integer.parseInt(messageDataBean.getCode()) == ServerResponseCode.TokenError) {
								Toast.makeText(self, "用户信息已失效，请重新登录！",
										Toast.LENGTH_SHORT).show();
								// The token is cleared and the login screen opens with
								// isTokenError set; this page stays open underneath.
								DataRequest.saveValueByKey(self, "token", "");
								Intent intent = new Intent(self,
										LoginActivity.class);
								intent.putExtra("isTokenError", true);
								self.startActivity(intent);

							} else if (Integer.parseInt(messageDataBean
									.getCode()) == ServerResponseCode.OK) {
								// Only is_collection is read from the details payload. Nothing
								// else on the page is filled from it.
								StoreDetailsBean data = (StoreDetailsBean) messageDataBean.getData();
								if (data != null) {
									// Any value other than "1", including null, counts as not
									// collected.
									is_collection = "1".equals(data.getIs_collection());
									textview_activity_maintenancedetail_collection
											.setSelected(is_collection);
								}
							} else {

								Toast.makeText(self,
										messageDataBean.getMessage(),
										Toast.LENGTH_SHORT).show();

							}
						}
					}
				}
			}

			else if (msg.what == 112) {
				MessageDataBean messageDataBean = (MessageDataBean) msg.obj;
				if (messageDataBean != null) {
					if (messageDataBean.getCode() == null) {
						Toast.makeText(self, messageDataBean.getMessage(),
								Toast.LENGTH_SHORT).show();
					} else {
						if (messageDataBean.getCode() != null
								&& !messageDataBean.getCode().equals("")
								&& messageDataBean.getMessage() != null
								&& !messageDataBean.getMessage().equals("")) {
							// Token expiry on the favourite request is handled the same way as on
							// the details request.
							if (Integer.parseInt(messageDataBean.getCode()) == ServerResponseCode.TokenError) {
								Toast.makeText(self, "用户信息已失效，请重新登录！",
										Toast.LENGTH_SHORT).show();
								DataRequest.saveValueByKey(self, "token", "");
								Intent intent = new Intent(self,
										LoginActivity.class);
								intent.putExtra("isTokenError", true);
								self.startActivity(intent);

							} else if (Integer.parseInt(messageDataBean
									.getCode()) == ServerResponseCode.OK) {
								// Only a non-null data object leads to the toggle; a successful
								// reply without data leaves the button as it is.
								if (messageDataBean.getData() != null) {
									ResponseTokenBean data = (ResponseTokenBean) messageDataBean
											.getData();
									// is_collection comes from the details reply; each successful
									// favourite request flips it.
									if (is_collection) {
										is_collection = false;
										textview_activity_maintenancedetail_collection
												.setSelected(false);
										Toast.makeText(self, "取消收藏成功",
												Toast.LENGTH_SHORT).show();
									} else {
										is_collection = true;
										textview_activity_maintenancedetail_collection
												.setSelected(true);
										Toast.makeText(self, "收藏成功",
												Toast.LENGTH_SHORT).show();
									}
								}
							} else {

								// Any other code shows the server's message and leaves
								// is_collection unchanged.
								Toast.makeText(self,
										messageDataBean.getMessage(),
										Toast.LENGTH_SHORT).show();

							}
						}

					}
				}
			}

		}
	};

	
	
}
