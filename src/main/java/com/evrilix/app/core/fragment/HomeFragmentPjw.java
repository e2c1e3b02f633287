/*
 * Drives the home screen of a car-service app: it binds the layout, sends several POST requests
 * through DataRequest, and renders each response when it comes back to the shared handler. Every
 * request names the same handler and its own message code, and handleMessage branches on that code
 * to fill the banner carousel, the scrolling bulletin, the activity images, the recommended-store
 * grid, the favorite-store list, the area list and the default-car panel. Stored key/value pairs
 * read and written through DataRequest (token, cityId, serverIp and the default car's fields) are
 * state shared with other screens. Boolean flags, each set when one response code arrives, decide
 * when the loading indicator closes; ff picks whether the banner and bulletin must also have
 * arrived. Click handlers open detail screens, and most of them first check a stored car category
 * or mileage.
 */
package com.evrilix.app.core.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseFragment;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.adapter.StoreCollectionPjwAdapter;
import com.evrilix.app.core.adapter.StoreRecommendAdapter;
import com.evrilix.app.core.bean.ActivityBean;
import com.evrilix.app.core.bean.ActivityListBean;
import com.evrilix.app.core.bean.AreaListBean;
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
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.ui.WebViewPJWActivity;
import com.evrilix.app.core.ui.active.ActiveDetailsActivity;
import com.evrilix.app.core.ui.home.ChooseCarBrandActivity;
import com.evrilix.app.core.ui.home.CityActivity;
import com.evrilix.app.core.ui.home.CosmetologyActivity;
import com.evrilix.app.core.ui.home.KnowledgeBaseActivity;
import com.evrilix.app.core.ui.home.MaintenanceActivity;
import com.evrilix.app.core.ui.home.WashCarActivity;
import com.evrilix.app.core.ui.mine.MyGarageActivity;
import com.evrilix.app.core.ui.mine.SystemNoticeArticleActivity;
import com.evrilix.app.core.ui.store.StoreDetailsActivity;
import com.evrilix.app.core.view.DatePickerFragment;
import com.evrilix.app.core.view.imageloader.AsyncImageLoader;
import com.evrilix.app.core.view.viewpapercycle.ADInfo;
import com.evrilix.app.core.view.viewpapercycle.CycleViewPager;
import com.evrilix.app.core.view.viewpapercycle.ViewFactory;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 功能 ： 首页 做了添加车型功能
 *
 */
public class HomeFragmentPjw extends BaseFragment implements OnClickListener
{
	/**
	 * Static reference to the latest instance, assigned in onCreateView; the handler and the
	 * anonymous listeners use it to reach the host activity and start screens.
	 */
	public static HomeFragmentPjw self;

	/** 该页面的Tag */
	private final String mPageName = "HomeFragment";
	
	/**
	 * Root view inflated in onCreateView and returned to BaseFragment.
	 */
	View view;
	private ImageView imageview_fragment_home_car_logo;
	private RelativeLayout relativelayout_store_collection;
	private LinearLayout linearlayout_fragment_home_washcar;
	private LinearLayout linearlayout_fragment_home_maintain;
	private LinearLayout linearlayout_fragment_home_tyre;
	private LinearLayout linearlayout_fragment_home_cosmetology;
	private LinearLayout linearlayout_fragment_home_washcar_line;
	private LinearLayout linearlayout_fragment_home_maintain_line;
	private LinearLayout linearlayout_fragment_home_tyre_line;
	private LinearLayout linearlayout_fragment_home_cosmetology_line;
	private RelativeLayout relativelayout_fragement_home_defaultcar;
	private LinearLayout linearlayout_fragment_home_addcar;
	private ImageView imageview_fragment_home_active_left;
	private ImageView imageview_fragment_home_activetop;
	private ImageView imageview_fragment_home_activebottom;
	/** 快捷服务 */
	private TextView textview_appname;
	private TextView textview_fragment_home_location;
	private TextView textview_fragment_home_washcar;
	private TextView textview_fragment_home_maintenance;
	private TextView textview_fragment_home_cosmetology;
	private TextView textview_fragment_home_tyre;
	private TextView textview_fragment_home_white;
	private TextView textview_fragment_home_none_storerecommend;
	/** 车辆信息 */
	private TextView textview_fragment_home_car_name;
	private TextView textview_fragment_home_car_displacement;
	private TextView textview_fragment_home_car_model_year;
	private TextView textview_fragment_home_car_type;
	private TextView textview_fragment_home_car_mileage;
	private TextView textview_fragment_home_car_buy_time;
	/** banner图片相对布局 */
	private CycleViewPager cycleViewPager;
	private ListView listview;
	private TextSwitcher ts;
	/** listview的adapter */
	private StoreCollectionPjwAdapter adapter_lv;
	private ImageView imageview_fragment_mine_more_pic;
	private ImageView imageview_fragment_mine_more_pic1;
	private ScrollView scrollview_home;

	/**
	 * Image loader for the activity pictures and the car logo; it is created in initElement, so
	 * that method must run before any response that loads a bitmap is handled.
	 */
	private AsyncImageLoader asyncImageLoader;

	/** GridView */
	private StoreRecommendAdapter storeRecommendAdapter;

	private GridView gridview;

	/** 我的收藏数据 */
	private List<StoreCollectionBean> data_lv;

	/** 服务护理是内部哪个项目--washcar(1);maintain(2);tyre(3);cosmetology(4)； */
	private String store_flag = "1";

	/** 推荐门店数据 */
	private List<RecommendStoreBean> data_grid;

	/** 屏幕宽度 */
	private int width;

	/**
	 * Server-address picker dialog; a new one is built on each tap, and its row listeners dismiss
	 * it through this field.
	 */
	private Dialog dialog;
	/**
	 * Car-info dialog built by showPopwin; the submit listener and the 118 response branch both
	 * dismiss it through this field.
	 */
	private Dialog dialog_car;

	/**
	 * Mileage input inside dialog_car, reassigned each time showPopwin builds a dialog.
	 */
	private EditText dialog_edittext_fragment_home_mileage;
	/**
	 * Purchase-date label inside dialog_car; the date picker reads it and writes it back as
	 * dash-separated year, month and day.
	 */
	private TextView dialog_textview_fragment_home_buy_time;

	/** banner消息 */
	private List<BannerDetailBean> carousels_list;
	/**
	 * Carousel image views in cycling order: a copy of the last image, then every image, then a
	 * copy of the first, so there are always two more views than infos.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();// 显示内容view
	/**
	 * One ADInfo per banner URL, in response order; rebuilt in initialize.
	 */
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	/**
	 * Banner image URLs copied from the 112 response; initialize turns them into carousel pages.
	 */
	private String[] imageUrls;

	/** 服务类型：2保养 3轮胎 4美容 */
	private int service_type = 0;

	/** 第几条消息 */
	private int index;
	/** 消息集合 */
	private List<BulletinBean> bulletin_list;
	/** 时间task */
	private Timer timer;

	/** 活动ACTIVITY 集合 */
	private List<ActivityBean> activity_list;
	
	/**
	 * Set once the bulletin response (what 116) has arrived; initialize-time loading waits for it
	 * only while ff is true.
	 */
	private boolean flag6 = false;
	/**
	 * Set once the banner response (what 112) has arrived; counted only while ff is true.
	 */
	private boolean flag2 = false;
	/**
	 * Set once the recommended-store response (what 113) has arrived; onResume clears it on every
	 * resume after the first load.
	 */
	private boolean flag3 = false;
	/**
	 * Set once the activity-list response (what 114) has arrived; onResume clears it on every
	 * resume after the first load.
	 */
	private boolean flag4 = false;
	/**
	 * Set once the area-list response (what 119) has arrived; onResume clears it on every resume
	 * after the first load.
	 */
	private boolean flag9 = false;
	/**
	 * True from initData until the first full set of five responses closes the loading indicator;
	 * while true, onResume does not reset the flags or show loading again.
	 */
	private boolean ff = false;

	/** 弹窗中填写的里程、购车时间 */
	private String dMileage, dTime;

	// 获取数据
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler()
	{
		// Runs on the main thread for every network callback and for the bulletin timer, so all
		// view updates here are safe to make directly. The flag step comes first and the per-code
		// branch second, so the loading indicator may close just before the last response's data
		// is applied. In every response branch a null code shows the server message; a non-empty
		// code with a non-empty message is parsed and compared with TokenError and OK; a non-empty
		// code with an empty message does nothing.
		public void handleMessage(Message msg)
		{
			// Codes 112, 113, 114, 116 and 119 each mark their request as done; 111, 115, 117, 118
			// and 0 set no flag and never hold back the loading indicator.
			if (msg.what == 112)
			{
				flag2 = true;
			} else if (msg.what == 113)
			{
				flag3 = true;
			} else if (msg.what == 114)
			{
				flag4 = true;
			} else if (msg.what == 116)
			{
				flag6 = true;
			} else if (msg.what == 119)
			{
				flag9 = true;
			}
			// First load: initData's banner and onResume's bulletin, stores, activities and areas
			// must all have arrived before loading closes, e.g. banner and stores in but
			// activities pending keeps it open.
			if (ff)
			{
				if (flag6 && flag2 && flag3 && flag4 & flag9)
				{
					closeLoading();
					// Clearing ff switches later resumes to the three-flag check below and makes
					// onResume reset those flags itself.
					ff = false;
				}
				
			}else {
				// After the first load only stores, activities and areas gate the indicator; the
				// bulletin is requested again on resume but is not waited for, and the banner is
				// not requested again.
				if (flag3&&flag4&&flag9)
				{
					closeLoading();
				}
			}
			if (msg.what == 111)
			{
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null)
				{
					if (dataBean.getCode() == null)
					{
						Toast.makeText(getActivity(), dataBean.getMessage(), Toast.LENGTH_SHORT).show();
					} else if (dataBean.getCode() != null && !dataBean.getCode().equals("") && dataBean.getMessage() != null
							&& !dataBean.getMessage().equals(""))
					{
						// Only this favorites branch sends the user to LoginActivity on an expired
						// token; the other branches just blank the stored token.
						if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError)
						{
							DataRequest.saveValueByKey(getActivity(), "token", "");
							Toast.makeText(getActivity(), "用户信息已失效，请重新登录！", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(getActivity(), LoginActivity.class);
							intent.putExtra("isTokenError", true);
							self.startActivity(intent);
						} else if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK)
						{
							if (dataBean.getData() != null)
							{
								StoreCollectionListBean data = (StoreCollectionListBean) dataBean.getData();

								/** 判断是否为空 */
								List<StoreCollectionBean> favorite_store_list = data.getFavorite_store_list();
								// An empty or missing favorites list hides the whole section and
								// also clears the adapter, so rows from an earlier response do not
								// linger when the section is shown again.
								if (favorite_store_list == null || favorite_store_list.size() == 0)
								{
									relativelayout_store_collection.setVisibility(View.GONE);
									data_lv.clear();
									adapter_lv.notifyDataSetChanged();
									setListViewHeightBasedOnChildren_(listview);
								} else
								{
									relativelayout_store_collection.setVisibility(View.VISIBLE);
									if (favorite_store_list != null)
									{
										// At most the first five favorites are shown: with 8
										// entries, indices 0 to 4 are copied and 5 to 7 are
										// dropped.
										List<StoreCollectionBean> list = new ArrayList<StoreCollectionBean>();
										for (int i = 0; i < favorite_store_list.size(); i++)
										{
											if (i < 5)
											{
												list.add(favorite_store_list.get(i));
											}
										}
										// data_lv is the adapter's own list, so it is cleared and
										// refilled in place rather than replaced.
										data_lv.clear();
										data_lv.addAll(list);
										adapter_lv.notifyDataSetChanged();
										// The list sits inside a ScrollView, so its height is
										// recomputed after the new rows are set; otherwise it
										// would keep the old row count's height.
										setListViewHeightBasedOnChildren_(listview);
									}
								}
							}
						} else
						{
							Toast.makeText(getActivity(), dataBean.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			} else if (msg.what == 112)
			{
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null)
				{
					if (dataBean.getCode() == null)
					{
						Toast.makeText(getActivity(), dataBean.getMessage(), Toast.LENGTH_SHORT).show();
					} else if (dataBean.getCode() != null && !dataBean.getCode().equals("") && dataBean.getMessage() != null
							&& !dataBean.getMessage().equals(""))
					{
						if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError)
						{
							DataRequest.saveValueByKey(getActivity(), "token", "");
						} else if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK)
						{
							if (dataBean.getData() != null)
							{
								BannerBean bean = (BannerBean) dataBean.getData();
								if (bean.getCarousels_list() != null)
								{
									// The banner details are appended to carousels_list, which the
									// carousel click listener indexes by slide position; imageUrls
									// below is built from the same response in the same order.
									carousels_list.addAll(bean.getCarousels_list());
									if (bean.getCarousels_list() != null && bean.getCarousels_list().size() != 0)
									{
										// The array is sized to the response, e.g. 3 carousels
										// give imageUrls[0..2] holding each banner_image; an empty
										// list skips initialize and leaves the carousel untouched.
										imageUrls = new String[bean.getCarousels_list().size()];
										for (int i = 0; i < bean.getCarousels_list().size(); i++)
										{
											imageUrls[i] = bean.getCarousels_list().get(i).getBanner_image();
										}
										initialize();
									}
								}
							}
						} else
						{
							Toast.makeText(getActivity(), dataBean.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			} else if (msg.what == 113)
			{
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null)
				{
					if (dataBean.getCode() == null)
					{
						Toast.makeText(getActivity(), dataBean.getMessage(), Toast.LENGTH_SHORT).show();
					} else if (dataBean.getCode() != null && !dataBean.getCode().equals("") && dataBean.getMessage() != null
							&& !dataBean.getMessage().equals(""))
					{
						if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError)
						{
							DataRequest.saveValueByKey(getActivity(), "token", "");
						} else if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK)
						{
							if (dataBean.getData() != null)
							{
								// The grid list is replaced in place with the stores for the
								// current store_flag tab; whichever 113 response is handled last
								// decides what is shown if tabs are switched quickly.
								RecommendStoreListBean data = (RecommendStoreListBean) dataBean.getData();
								/** 添加数据 */
								List<RecommendStoreBean> store_list = data.getStore_list();
								if (store_list != null && store_list.size() >= 0)
								{
									data_grid.clear();
									data_grid.addAll(store_list);
									storeRecommendAdapter.notifyDataSetChanged();
									// An empty store list shows the "no recommendations" text
									// instead of an empty grid.
									if (data_grid.size() == 0)
									{
										textview_fragment_home_none_storerecommend.setVisibility(View.VISIBLE);
									} else
									{
										textview_fragment_home_none_storerecommend.setVisibility(View.GONE);
									}
									// Grid height is recomputed for the new item count because the
									// grid cannot scroll inside the ScrollView.
									setListViewHeightBasedOnChildren(gridview);
								}
							}
						} else
						{
							Toast.makeText(getActivity(), dataBean.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			} else if (msg.what == 114)
			{// -----活动列表
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null)
				{
					if (dataBean.getCode() == null)
					{
						Toast.makeText(getActivity(), dataBean.getMessage(), Toast.LENGTH_SHORT).show();
					} else if (dataBean.getCode() != null && !dataBean.getCode().equals("") && dataBean.getMessage() != null
							&& !dataBean.getMessage().equals(""))
					{
						if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError)
						{
							DataRequest.saveValueByKey(getActivity(), "token", "");
						} else if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK)
						{
							// The activity list is kept in a field because the three image click
							// cases read activity_list by index later.
							ActivityListBean data = (ActivityListBean) dataBean.getData();
							/** 添加数据 */
							activity_list = data.getActivity_list();
							// Activities fill the image slots in order: one fills the left image,
							// two add the top one, three or more also fill the bottom one; entries
							// past the third are ignored and a null or empty list leaves the
							// images unchanged.
							if (activity_list != null && activity_list.size() == 1)
							{
								asyncImageLoader.loadBitmap(getActivity(), true, activity_list.get(0).getImage_url(),
										imageview_fragment_home_active_left);
							} else if (activity_list != null && activity_list.size() == 2)
							{
								asyncImageLoader.loadBitmap(getActivity(), true, activity_list.get(0).getImage_url(),
										imageview_fragment_home_active_left);
								asyncImageLoader.loadBitmap(getActivity(), true, activity_list.get(1).getImage_url(),
										imageview_fragment_home_activetop);
							} else if (activity_list != null && activity_list.size() >= 3)
							{
								asyncImageLoader.loadBitmap(getActivity(), true, activity_list.get(0).getImage_url(),
										imageview_fragment_home_active_left);
								asyncImageLoader.loadBitmap(getActivity(), true, activity_list.get(1).getImage_url(),
										imageview_fragment_home_activetop);
								asyncImageLoader.loadBitmap(getActivity(), true, activity_list.get(2).getImage_url(),
										imageview_fragment_home_activebottom);
							}
						} else
						{
							Toast.makeText(getActivity(), dataBean.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			} else if (msg.what == 115)
			{
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null)
				{
					if (dataBean.getCode() == null)
					{
						Toast.makeText(getActivity(), dataBean.getMessage(), Toast.LENGTH_SHORT).show();
					} else if (dataBean.getCode() != null && !dataBean.getCode().equals("") && dataBean.getMessage() != null
							&& !dataBean.getMessage().equals(""))
					{
						if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError)
						{
							DataRequest.saveValueByKey(getActivity(), "token", "");
						} else if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK)
						{
							if (dataBean.getData() != null)
							{
								GarageListBean bean = (GarageListBean) dataBean.getData();
								/** 保存默认车型信息 */
								List<GarageListDetailsBean> garageList = bean.getGarageList();
								// Looks for the first garage entry whose car_isdefault is "1" and
								// persists its fields; if none is marked, nothing is written and
								// previously stored car values stay.
								for (int i = 0; i < garageList.size(); i++)
								{
									GarageListDetailsBean garageListDetailsBean = garageList.get(i);
									if (garageListDetailsBean.getCar_isdefault().equals("1"))
									{
										DataRequest.saveValueByKey(self.getActivity(), "car_category_id",
												garageListDetailsBean.getCar_category_id());
										DataRequest.saveValueByKey(self.getActivity(), "car_id", garageListDetailsBean.getCar_id());
										DataRequest.saveValueByKey(self.getActivity(), "carBrand", garageListDetailsBean.getCar_brand());
										DataRequest.saveValueByKey(self.getActivity(), "carLogo", garageListDetailsBean.getCar_icon());
										DataRequest.saveValueByKey(self.getActivity(), "mileage", garageListDetailsBean.getCar_mileage());
										DataRequest.saveValueByKey(self.getActivity(), "carModel",
												garageListDetailsBean.getCar_years());
										DataRequest.saveValueByKey(self.getActivity(), "carSeries",
												garageListDetailsBean.getCar_series());
										DataRequest.saveValueByKey(self.getActivity(), "time",
												garageListDetailsBean.getCar_buy_time());
										DataRequest.saveValueByKey(self.getActivity(), "carType", garageListDetailsBean.getCar_name());
										break;
									}
								}

								// The car panel follows the stored car_category_id, not the
								// response directly, so a car saved earlier still shows when the
								// garage has no default entry.
								if (!DataRequest.getValueByKey(self.getActivity(), "car_category_id").equals(""))
								{
									relativelayout_fragement_home_defaultcar.setVisibility(View.VISIBLE);
									linearlayout_fragment_home_addcar.setVisibility(View.GONE);
									asyncImageLoader.loadBitmap(self.getActivity(), true, DataRequest.getValueByKey(self.getActivity(), "carLogo"),
											imageview_fragment_home_car_logo);
									textview_fragment_home_car_name.setText(DataRequest.getValueByKey(self.getActivity(),
											"carBrand"));
									textview_fragment_home_car_displacement.setText(DataRequest.getValueByKey(self.getActivity(),
											"carSeries"));
									// Labels are built from stored values with fixed suffixes,
									// e.g. a stored mileage of 12000 is shown with the kilometre
									// suffix appended.
									textview_fragment_home_car_model_year.setText(DataRequest.getValueByKey(self.getActivity(), "carModel")
											+ " 款");
									textview_fragment_home_car_type.setText(DataRequest.getValueByKey(self.getActivity(), "carType"));
									textview_fragment_home_car_buy_time.setText("购车时间 " + DataRequest.getValueByKey(self.getActivity(), "time"));
									textview_fragment_home_car_mileage.setText("当前里程 " + DataRequest.getValueByKey(self.getActivity(), "mileage")
											+ "公里");
								}else {
									relativelayout_fragement_home_defaultcar.setVisibility(View.GONE);
									linearlayout_fragment_home_addcar.setVisibility(View.VISIBLE);
								}
							}
						} else
						{
							Toast.makeText(getActivity(), dataBean.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			} else if (msg.what == 116)
			{
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null)
				{
					if (dataBean.getCode() == null)
					{
						Toast.makeText(getActivity(), dataBean.getMessage(), Toast.LENGTH_SHORT).show();
					} else if (dataBean.getCode() != null && !dataBean.getCode().equals("") && dataBean.getMessage() != null
							&& !dataBean.getMessage().equals(""))
					{
						if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError)
						{
							DataRequest.saveValueByKey(getActivity(), "token", "");
						} else if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK)
						{
							if (dataBean.getData() != null)
							{
								BulletinListBean data = (BulletinListBean) dataBean.getData();
								// A fresh bulletin list restarts at its first title and starts a
								// Timer that posts what 117 once a second after a one-second
								// delay; the timer thread only sends a message, and this handler
								// changes the text on the main thread.
								bulletin_list = data.getBulletin_list();
								index = 0;
								if (bulletin_list != null && bulletin_list.size() > 0)
								{
									ts.setText(bulletin_list.get(index).getBulletin_title());
									timer = new Timer();
									timer.schedule(new TimerTask()
									{
										@Override
										public void run()
										{
											handler.sendEmptyMessage(117);
										}
									}, 1000, 1000);
								}
							}
						} else
						{
							Toast.makeText(getActivity(), dataBean.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			} else if (msg.what == 117)
			{
				// Advances to the next bulletin and wraps: with 3 titles, index runs 0, 1, 2, 0.
				index++;
				/** 到末尾后从头循环 */
				if (index >= bulletin_list.size())
				{
					index = 0;
				}
				ts.setText(bulletin_list.get(index).getBulletin_title());
			} else if (msg.what == 118)
			{
				// The car-info update is not counted in the flags; its loading indicator, shown on
				// submit, closes here whatever the response.
				closeLoading();
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null)
				{
					if (dataBean.getCode() == null)
					{
						Toast.makeText(getActivity(), dataBean.getMessage(), Toast.LENGTH_SHORT).show();
					} else if (dataBean.getCode() != null && !dataBean.getCode().equals("") && dataBean.getMessage() != null
							&& !dataBean.getMessage().equals(""))
					{
						if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError)
						{
							DataRequest.saveValueByKey(getActivity(), "token", "");
						} else if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK)
						{
							if (dataBean.getData() != null)
							{
								ResponseTokenBean bean = (ResponseTokenBean) dataBean.getData();
								/***--------------------重新获取token-------------------******/
								if (bean.getToken() != null)
								{
									// The server may return a fresh token with the update; it
									// replaces the stored one only when present.
									DataRequest.saveValueByKey(self.getActivity(), "token", bean.getToken());
								}
								/** 保存默认车型信息 */
								DataRequest.saveValueByKey(self.getActivity(), "time", dTime);
								DataRequest.saveValueByKey(self.getActivity(), "mileage", dMileage);

								Intent intent;
								// Type 4 opens the cosmetology screen and any other type opens
								// maintenance; the type is the service_type field set by onClick
								// before the dialog opened, and it is passed on as an extra.
								if (service_type == 4)
								{
									intent = new Intent(self.getActivity(), CosmetologyActivity.class);
								} else
								{
									intent = new Intent(self.getActivity(), MaintenanceActivity.class);
								}
								intent.putExtra("service_type", service_type);
								self.startActivity(intent);
								dialog_car.dismiss();
							}
						} else
						{
							Toast.makeText(getActivity(), dataBean.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			} else if (msg.what == 119)
			{
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null)
				{
					if (dataBean.getCode() == null)
					{
						Toast.makeText(getActivity(), dataBean.getMessage(), Toast.LENGTH_SHORT).show();
					} else if (dataBean.getCode() != null && !dataBean.getCode().equals("") && dataBean.getMessage() != null
							&& !dataBean.getMessage().equals(""))
					{
						if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError)
						{
							DataRequest.saveValueByKey(getActivity(), "token", "");
						} else if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK)
						{
							if (dataBean.getData() != null)
							{
								AreaListBean bean = (AreaListBean) dataBean.getData();
								// The city's area list is cached under "arealist" for other
								// screens; nothing here displays it.
								DataRequest.saveListValueByKey(self.getActivity(), "arealist", bean.getArea_list());
							}
						} else
						{
							Toast.makeText(getActivity(), dataBean.getMessage(), Toast.LENGTH_SHORT).show();
						}
					}
				}
			} else if (msg.what == 0)
			{
				// Message 0 refreshes the location label from the stored cityName.
				textview_fragment_home_location.setText(DataRequest.getValueByKey(self.getActivity(), "cityName"));
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater)
	{
		// Inflated without a parent; BaseFragment is handed this view and later passes it to
		// initElement.
		view = inflater.inflate(R.layout.fragment_home_pjw, null);
		getActivity().setTheme(android.R.style.Theme_Holo_Light);
		// self must be set before any request is sent, because the handler dereferences it for
		// every response that reads or writes stored values.
		self = this;
		
		// 配置初始化图片加载ImageLoader
		configImageLoader();

		/** 调试模式 */
		MobclickAgent.setDebugMode(true);
		
		return view;
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		
	}

	/**
	 * Binds every view, attaches the carousel fragment and creates the adapters; it must run
	 * before initData and onResume, which use these fields.
	 */
	@SuppressLint("NewApi")
	@Override
	public void initElement(View v)
	{
		/** 获取屏幕宽度 */
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels, kept only to size the car-info dialog in showPopwin.
		width = wm.getDefaultDisplay().getWidth();
		/** 动态加载fragment */
		FragmentManager fm = getActivity().getFragmentManager();
		// The carousel is a separate fragment placed in the container through the activity's
		// FragmentManager; initialize later looks it up by container id rather than relying on
		// this field.
		cycleViewPager = new CycleViewPager();
		FragmentTransaction beginTransaction = fm.beginTransaction();
		beginTransaction.replace(R.id.fragment_cycle_viewpager_content, cycleViewPager);
		// commitAllowingStateLoss lets the transaction run even if the activity state has already
		// been saved, at the cost of it possibly not being restored.
		beginTransaction.commitAllowingStateLoss();

		listview = (ListView) v.findViewById(R.id.listview_fragment_home);
		/** 滚动条 */
		ts = (TextSwitcher) v.findViewById(R.id.scrollbanner_fragment_home_advertisement);
		ts.setFactory(new mFactory());
		textview_appname = (TextView) v.findViewById(R.id.textview_appname);
		scrollview_home = (ScrollView) v.findViewById(R.id.scrollview_home);
		scrollview_home.setOverScrollMode(View.OVER_SCROLL_NEVER);
		textview_fragment_home_location = (TextView) v.findViewById(R.id.textview_fragment_home_location);
		textview_fragment_home_none_storerecommend = (TextView) v.findViewById(R.id.textview_fragment_home_none_storerecommend);
		textview_fragment_home_washcar = (TextView) v.findViewById(R.id.textview_fragment_home_washcar);
		textview_fragment_home_maintenance = (TextView) v.findViewById(R.id.textview_fragment_home_maintenance);
		textview_fragment_home_cosmetology = (TextView) v.findViewById(R.id.textview_fragment_home_cosmetology);
		textview_fragment_home_tyre = (TextView) v.findViewById(R.id.textview_fragment_home_tyre);
		textview_fragment_home_white = (TextView) v.findViewById(R.id.textview_fragment_home_white);
		textview_fragment_home_car_name = (TextView) v.findViewById(R.id.textview_fragment_home_car_name);
		textview_fragment_home_car_displacement = (TextView) v.findViewById(R.id.textview_fragment_home_car_displacement);
		textview_fragment_home_car_model_year = (TextView) v.findViewById(R.id.textview_fragment_home_car_model_year);
		textview_fragment_home_car_type = (TextView) v.findViewById(R.id.textview_fragment_home_car_type);
		textview_fragment_home_car_buy_time = (TextView) v.findViewById(R.id.textview_fragment_home_car_buy_time);
		textview_fragment_home_car_mileage = (TextView) v.findViewById(R.id.textview_fragment_home_car_mileage);
		imageview_fragment_mine_more_pic = (ImageView) v.findViewById(R.id.imageview_fragment_mine_more_pic);
		imageview_fragment_mine_more_pic1 = (ImageView) v.findViewById(R.id.imageview_fragment_mine_more_pic1);
		imageview_fragment_home_active_left = (ImageView) v.findViewById(R.id.imageview_fragment_home_active_left);
		imageview_fragment_home_activetop = (ImageView) v.findViewById(R.id.imageview_fragment_home_activetop);
		imageview_fragment_home_activebottom = (ImageView) v.findViewById(R.id.imageview_fragment_home_activebottom);
		imageview_fragment_home_car_logo = (ImageView) v.findViewById(R.id.imageview_fragment_home_car_logo);
		relativelayout_fragement_home_defaultcar = (RelativeLayout) v.findViewById(R.id.relativelayout_fragement_home_defaultcar);
		relativelayout_store_collection = (RelativeLayout) v.findViewById(R.id.relativelayout_store_collection);
		linearlayout_fragment_home_washcar = (LinearLayout) v.findViewById(R.id.linearlayout_fragment_home_washcar);
		linearlayout_fragment_home_maintain = (LinearLayout) v.findViewById(R.id.linearlayout_fragment_home_maintain);
		linearlayout_fragment_home_tyre = (LinearLayout) v.findViewById(R.id.linearlayout_fragment_home_tyre);
		linearlayout_fragment_home_cosmetology = (LinearLayout) v.findViewById(R.id.linearlayout_fragment_home_cosmetology);
		linearlayout_fragment_home_washcar_line = (LinearLayout) v.findViewById(R.id.linearlayout_fragment_home_washcar_line);
		linearlayout_fragment_home_maintain_line = (LinearLayout) v.findViewById(R.id.linearlayout_fragment_home_maintain_line);
		linearlayout_fragment_home_tyre_line = (LinearLayout) v.findViewById(R.id.linearlayout_fragment_home_tyre_line);
		linearlayout_fragment_home_cosmetology_line = (LinearLayout) v.findViewById(R.id.linearlayout_fragment_home_cosmetology_line);
		linearlayout_fragment_home_addcar = (LinearLayout) v.findViewById(R.id.linearlayout_fragment_home_addcar);
		/** 默认给洗车线赋 */
		if (store_flag.equals("1"))
		{
			linearlayout_fragment_home_washcar_line.setVisibility(View.VISIBLE);
		} else if (store_flag.equals("2"))
		{
			linearlayout_fragment_home_maintain_line.setVisibility(View.VISIBLE);
		} else if (store_flag.equals("3"))
		{
			linearlayout_fragment_home_tyre_line.setVisibility(View.VISIBLE);
		} else if (store_flag.equals("4"))
		{
			linearlayout_fragment_home_cosmetology_line.setVisibility(View.VISIBLE);
		}

		asyncImageLoader = new AsyncImageLoader(getActivity());
		asyncImageLoader.setImageLocationType(2);

		/** 初始化 */
		data_grid = new ArrayList<RecommendStoreBean>();
		storeRecommendAdapter = new StoreRecommendAdapter(getActivity(), data_grid);
		gridview = (GridView) v.findViewById(R.id.gridview_fragment_home_storerecommend);
		gridview.setAdapter(storeRecommendAdapter);
		/** 设置适配器 */
		data_lv = new ArrayList<StoreCollectionBean>();
		adapter_lv = new StoreCollectionPjwAdapter(getActivity(), data_lv);
		listview.setAdapter(adapter_lv);
		/** banner集合 */
		carousels_list = new ArrayList<BannerDetailBean>();
	}

	@Override
	public void initData()
	{
		// Only the first load requests the banner; setting ff makes the handler wait for all five
		// flagged responses before closing loading.
		showLoading();
		ff = true;
		requestData_banner();// banner
	}

	// 启动时显示
	@Override
	public void onResume()
	{
		MobclickAgent.onPageStart(mPageName);
		// On later resumes loading is shown again and the three flags that gate it are cleared, so
		// the indicator stays until stores, activities and areas all arrive anew.
		if (!ff)
		{
			/** 非首次加载时显示加载动画 */
			showLoading();
			flag3 = false;
			flag4 = false;
			flag9 = false;
		}
		// A cancelled Timer cannot be reused; the old bulletin ticker is stopped here and the 116
		// response starts a new one.
		if (timer != null)
		{
			timer.cancel();
		}
		// Keeps the embedded grid and list from taking focus inside the ScrollView.
		gridview.setFocusable(false);
		listview.setFocusable(false);
		// These three requests, plus the area list below, are sent on every resume so content
		// follows changes made on other screens, such as a new city.
		requestRecommendStore();// 门店推荐
		// 最新活动
		requestRecommendationActivities();
		/** 滑动条数据请求 */
		requestDataScrollBanner();
		
		/** 城市 */
		String cityNameStr = DataRequest.getValueByKey(getActivity(), "cityName");
		// An empty stored city name leaves whatever the layout or a previous resume put in the
		// label.
		if (!cityNameStr.equals(""))
		{
			textview_fragment_home_location.setText(cityNameStr);
		}

		// The area list for the stored city is fetched on each resume and answered as what 119.
		List<OBasicNameValuePair> parms1 = new ArrayList<OBasicNameValuePair>();
		parms1.add(new OBasicNameValuePair("city_id", DataRequest.getValueByKey(self.getActivity(), "cityId")));
		Type type1 = new TypeToken<List<AreaListBean>>() {
		}.getType();
		DataRequest.dataRequestForPost(
				DataRequest.getValueByKey(self.getActivity(), "serverIp") + HttpRequestURL.Server1.Home.AreaList, parms1, handler, 119, type1,
				AreaListBean.class);

		// Logged in: favorites (111) and the garage (115) come from the server, and the 115
		// response redraws the car panel; logged out: the car panel is drawn at once from stored
		// values.
		if (!DataRequest.getValueByKey(self.getActivity(), "token").equals(""))
		{
			requestStoreCollect();
			imageview_fragment_mine_more_pic.setVisibility(View.INVISIBLE);
			/***********车库信息*****************/
			List<OBasicNameValuePair> parms = new ArrayList<OBasicNameValuePair>();
			parms.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self.getActivity(), "token")));
			Type type = new TypeToken<List<GarageListBean>>() {
			}.getType();
			DataRequest.dataRequestForPost(DataRequest.getValueByKey(self.getActivity(), "serverIp") + HttpRequestURL.Server1.Garage.GarageList, parms, handler, 115, type,
					GarageListBean.class);
		} else
		{
			/** 未登录 */
			imageview_fragment_mine_more_pic.setVisibility(View.INVISIBLE);
			/***********车库信息*****************/
			if (!DataRequest.getValueByKey(self.getActivity(), "car_category_id").equals(""))
			{
				relativelayout_fragement_home_defaultcar.setVisibility(View.VISIBLE);
				linearlayout_fragment_home_addcar.setVisibility(View.GONE);
				asyncImageLoader.loadBitmap(self.getActivity(), true, DataRequest.getValueByKey(self.getActivity(), "carLogo"),
						imageview_fragment_home_car_logo);
				textview_fragment_home_car_name.setText(DataRequest.getValueByKey(self.getActivity(),
						"carBrand"));
				textview_fragment_home_car_displacement.setText(DataRequest.getValueByKey(self.getActivity(),
						"carSeries"));
				textview_fragment_home_car_model_year.setText(DataRequest.getValueByKey(self.getActivity(), "carModel")
						+ " 款");
				textview_fragment_home_car_type.setText(DataRequest.getValueByKey(self.getActivity(), "carType"));
				textview_fragment_home_car_buy_time.setText("购车时间 " + DataRequest.getValueByKey(self.getActivity(), "time"));
				textview_fragment_home_car_mileage.setText("当前里程 " + DataRequest.getValueByKey(self.getActivity(), "mileage")
						+ "公里");
			}else {
				relativelayout_fragement_home_defaultcar.setVisibility(View.GONE);
				linearlayout_fragment_home_addcar.setVisibility(View.VISIBLE);
			}
		}
		// super.onResume is called last, after all requests have been sent.
		super.onResume();
	}

	// 离开页面时调用
	@Override
	public void onPause()
	{
		// Stopping the ticker while the screen is hidden keeps it from changing the bulletin text
		// in the background.
		MobclickAgent.onPageEnd(mPageName);
		if (timer != null)
		{
			timer.cancel();
		}
		super.onPause();
	}

	@Override
	public void setListeners()
	{
		// Every clickable view routes to onClick below except the list, the grid and the bulletin
		// switcher, which get their own listeners.
		imageview_fragment_mine_more_pic1.setVisibility(View.INVISIBLE);
		imageview_fragment_mine_more_pic1.setOnClickListener(this);
		/** 选择城市 */
		textview_fragment_home_location.setOnClickListener(this);
		linearlayout_fragment_home_washcar.setOnClickListener(this);
		linearlayout_fragment_home_maintain.setOnClickListener(this);
		linearlayout_fragment_home_tyre.setOnClickListener(this);
		linearlayout_fragment_home_cosmetology.setOnClickListener(this);
		imageview_fragment_home_active_left.setOnClickListener(this);
		imageview_fragment_home_activetop.setOnClickListener(this);
		imageview_fragment_home_activebottom.setOnClickListener(this);
		textview_fragment_home_washcar.setOnClickListener(this);
		textview_fragment_home_maintenance.setOnClickListener(this);
		textview_fragment_home_cosmetology.setOnClickListener(this);
		textview_fragment_home_tyre.setOnClickListener(this);
		textview_fragment_home_white.setOnClickListener(this);
		linearlayout_fragment_home_addcar.setOnClickListener(this);
		relativelayout_fragement_home_defaultcar.setOnClickListener(this);
		// Position indexes data_lv directly, which holds at most the five favorites shown.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				Intent intent = new Intent(getActivity(), StoreDetailsActivity.class);
				intent.putExtra("store_id", data_lv.get(arg2).getStore_id());
				intent.putExtra("store_image_url", data_lv.get(arg2).getImage_url());
				startActivity(intent);
			}
		});
		/** 推荐门店－－－详情跳转 */
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3)
			{
				Intent intent = new Intent(getActivity(), StoreDetailsActivity.class);
				intent.putExtra("store_id", data_grid.get(arg2).getStore_id());
				intent.putExtra("store_image_url", data_grid.get(arg2).getStore_images());
				startActivity(intent);
			}
		});
		// The bulletin click acts on the title currently shown (index); type "1" opens an article,
		// type "2" opens an activity, and any other type or an empty list does nothing.
		ts.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 没有车型不跳转
				if (DataRequest.getValueByKey(self.getActivity(), "car_category_id").equals(""))
				{
					Toast.makeText(getActivity(), "请添加车型", Toast.LENGTH_SHORT).show();
				} else
				{
					if (bulletin_list == null || bulletin_list.size() == 0)
					{
					} else if (bulletin_list.get(index).getBulletin_type().equals("1"))
					{
						Intent intent = new Intent(getActivity(), SystemNoticeArticleActivity.class);
						intent.putExtra("activity_id", bulletin_list.get(index).getBulletin_id());
						intent.putExtra("title_name", bulletin_list.get(index).getBulletin_title());
						startActivity(intent);
					} else if (bulletin_list.get(index).getBulletin_type().equals("2"))
					{
						Intent intent = new Intent(getActivity(), ActiveDetailsActivity.class);
						intent.putExtra("activity_id", bulletin_list.get(index).getBulletin_id());
						intent.putExtra("title_name", bulletin_list.get(index).getBulletin_title());
						startActivity(intent);
					}
				}
			}
		});
		// The switcher animates each text change set by the 117 ticks, sliding the new title in
		// and the old one out.
		ts.setInAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_in_down));
		ts.setOutAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_out_top));
	}

	/**
	 * Routes taps on every view registered with this listener by view id.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		/** 点击默认车型 */
		case R.id.relativelayout_fragement_home_defaultcar:
			// Tapping the car panel goes to car-brand selection when logged out and to the user's
			// garage when logged in.
			if(DataRequest.getValueByKey(self.getActivity(), "token").equals("")){
				// 0-------------跳转添加车型页面----------
				Intent add_car2 = new Intent(getActivity(), ChooseCarBrandActivity.class);
				startActivity(add_car2);
			}else {
				// ------跳转我的车库页面----------
				Intent intent_mygarage = new Intent(getActivity(), MyGarageActivity.class);
				startActivity(intent_mygarage);
			}
			break;
		case R.id.linearlayout_fragment_home_addcar:
			// ------跳转添加车型页面----------
			Intent add_car = new Intent(getActivity(), ChooseCarBrandActivity.class);
			startActivity(add_car);
			break;
		/** 洗车 */
		case R.id.textview_fragment_home_washcar:
			/** 获取是否有车型信息 */
			String defaultTime = DataRequest.getValueByKey(self.getActivity(), "time");
			String defaultMileage = DataRequest.getValueByKey(self.getActivity(), "mileage");
			if (defaultMileage.equals(""))
			{
				Toast.makeText(self.getActivity(), "请先添加车型", Toast.LENGTH_SHORT).show();
			} else
			{
				Intent intent_washcar = new Intent(getActivity(), WashCarActivity.class);
				startActivity(intent_washcar);
			}
			break;
		/** 基本保养 */
		case R.id.textview_fragment_home_maintenance:
			// Maintenance and tyre record their service type first, then open the car-info dialog;
			// showPopwin checks for a car itself.
			service_type = 2;
			showPopwin(service_type);
			break;
		/** 车辆美容 */
		case R.id.textview_fragment_home_cosmetology:
			/** 获取是否有车型信息 */
			service_type = 4;
			defaultTime = DataRequest.getValueByKey(self.getActivity(), "time");
			defaultMileage = DataRequest.getValueByKey(self.getActivity(), "mileage");
			if (defaultMileage.equals(""))
			{
				Toast.makeText(self.getActivity(), "请先添加车型", Toast.LENGTH_SHORT).show();
			} else
			{
				Intent intent = new Intent(self.getActivity(), CosmetologyActivity.class);
				intent.putExtra("service_type", service_type);
				self.startActivity(intent);
			}
			break;
		/** 轮胎保养 */
		case R.id.textview_fragment_home_tyre:
			/** 获取是否有车型信息 */
			
			service_type = 3;
			showPopwin(service_type);
			break;
		/** 车辆养护百科 */
		case R.id.textview_fragment_home_white:
			// The knowledge-base entry is also gated on stored mileage.
			String car_id = DataRequest.getValueByKey(self.getActivity(), "car_id");
			String carTime = DataRequest.getValueByKey(self.getActivity(), "time");
			String carMileage = DataRequest.getValueByKey(self.getActivity(), "mileage");
			if (carMileage.equals(""))
			{
				Toast.makeText(self.getActivity(), "请先添加车型", Toast.LENGTH_SHORT).show();
			} else
			{
				Intent intent_white = new Intent(getActivity(), KnowledgeBaseActivity.class);
				Toast.makeText(getActivity(), carTime, Toast.LENGTH_SHORT).show();
				startActivity(intent_white);
			}
			break;
		/** 右边的活动图片 */
		case R.id.imageview_fragment_home_activetop:
			/** 判断是否有车型了 */
			if (DataRequest.getValueByKey(self.getActivity(), "car_category_id").equals(""))
			{
				Toast.makeText(getActivity(), "请添加车型", Toast.LENGTH_SHORT).show();
			} else
			{
				if (activity_list != null && activity_list.size() >= 2)
				{
					Intent intent_active_left = new Intent(getActivity(), ActiveDetailsActivity.class);

					intent_active_left.putExtra("activity_id", activity_list.get(1).getActivity_id());
					intent_active_left.putExtra("title_name", "活动详情");
					startActivity(intent_active_left);
				} else
				{
					Toast.makeText(getActivity(), "活动还未开始,敬请期待", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		/** 下边的活动图片 */
		case R.id.imageview_fragment_home_activebottom:
			/** 判断是否有车型了 */
			if (DataRequest.getValueByKey(self.getActivity(), "car_category_id").equals(""))
			{
				Toast.makeText(getActivity(), "请添加车型", Toast.LENGTH_SHORT).show();
			} else
			{
				if (activity_list != null && activity_list.size() >= 3)
				{
					Intent intent_active_left = new Intent(getActivity(), ActiveDetailsActivity.class);
					intent_active_left.putExtra("activity_id", activity_list.get(2).getActivity_id());
					intent_active_left.putExtra("title_name", "活动详情");
					startActivity(intent_active_left);
				} else
				{
					Toast.makeText(getActivity(), "活动还未开始,敬请期待", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		/** 门店推荐－－－－－切换到洗车 */
		case R.id.linearlayout_fragment_home_washcar:
			// Each store-category tab shows only its own underline, sets store_flag to its value
			// ("1" wash, "2" maintain, "3" tyre, "4" cosmetology) and asks for that category's
			// stores; the grid changes when the 113 response arrives.
			linearlayout_fragment_home_washcar_line.setVisibility(View.VISIBLE);
			linearlayout_fragment_home_maintain_line.setVisibility(View.INVISIBLE);
			linearlayout_fragment_home_tyre_line.setVisibility(View.INVISIBLE);
			linearlayout_fragment_home_cosmetology_line.setVisibility(View.INVISIBLE);
			store_flag = "1";
			requestRecommendStore();// 门店推荐
			break;
		case R.id.linearlayout_fragment_home_maintain:
			linearlayout_fragment_home_washcar_line.setVisibility(View.INVISIBLE);
			linearlayout_fragment_home_maintain_line.setVisibility(View.VISIBLE);
			linearlayout_fragment_home_tyre_line.setVisibility(View.INVISIBLE);
			linearlayout_fragment_home_cosmetology_line.setVisibility(View.INVISIBLE);
			store_flag = "2";
			requestRecommendStore();// 门店推荐
			break;
		case R.id.linearlayout_fragment_home_tyre:
			linearlayout_fragment_home_washcar_line.setVisibility(View.INVISIBLE);
			linearlayout_fragment_home_maintain_line.setVisibility(View.INVISIBLE);
			linearlayout_fragment_home_tyre_line.setVisibility(View.VISIBLE);
			linearlayout_fragment_home_cosmetology_line.setVisibility(View.INVISIBLE);
			store_flag = "3";
			requestRecommendStore();// 门店推荐
			break;
		case R.id.linearlayout_fragment_home_cosmetology:
			linearlayout_fragment_home_washcar_line.setVisibility(View.INVISIBLE);
			linearlayout_fragment_home_maintain_line.setVisibility(View.INVISIBLE);
			linearlayout_fragment_home_tyre_line.setVisibility(View.INVISIBLE);
			linearlayout_fragment_home_cosmetology_line.setVisibility(View.VISIBLE);
			store_flag = "4";
			requestRecommendStore();// 门店推荐
			break;
		/** 最新活动 */
		case R.id.imageview_fragment_home_active_left:
			/** 判断是否有车型了 */
			if (DataRequest.getValueByKey(self.getActivity(), "car_category_id").equals(""))
			{
				Toast.makeText(getActivity(), "请添加车型", Toast.LENGTH_SHORT).show();
			} else
			{
				if (activity_list != null && activity_list.size() >= 1)
				{
					Intent intent_active_left = new Intent(getActivity(), ActiveDetailsActivity.class);
					intent_active_left.putExtra("activity_id", activity_list.get(0).getActivity_id());
					intent_active_left.putExtra("title_name", "活动详情");
					startActivity(intent_active_left);
				} else
				{
					Toast.makeText(getActivity(), "活动还未开始,敬请期待", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.textview_fragment_home_location:
			/** 切换城市 */
			Intent intent_city = new Intent(getActivity(), CityActivity.class);
			startActivity(intent_city);
			break;
		// Opens a list of server choices; each row writes its base address under "serverIp", which
		// prefixes every request URL built in this class, so the change applies from the next
		// request on.
		case R.id.imageview_fragment_mine_more_pic1:
			dialog = new Dialog(self.getActivity());
			View contentView = LayoutInflater.from(self.getActivity()).inflate(R.layout.popupwindow_activity_setting_serverip, null);

			LinearLayout linearlayout_popupwindow_activity_setting_formalserver = (LinearLayout) contentView
					.findViewById(R.id.linearlayout_popupwindow_activity_setting_formalserver);
			LinearLayout linearlayout_popupwindow_activity_setting_testserver = (LinearLayout) contentView
					.findViewById(R.id.linearlayout_popupwindow_activity_setting_testserver);
			LinearLayout linearlayout_popupwindow_activity_setting_limin = (LinearLayout) contentView
					.findViewById(R.id.linearlayout_popupwindow_activity_setting_limin);
			LinearLayout linearlayout_popupwindow_activity_setting_zhuteng = (LinearLayout) contentView
					.findViewById(R.id.linearlayout_popupwindow_activity_setting_zhuteng);
			LinearLayout linearlayout_popupwindow_activity_setting_zhangning = (LinearLayout) contentView
					.findViewById(R.id.linearlayout_popupwindow_activity_setting_zhangning);
			LinearLayout linearlayout_popupwindow_activity_setting_jiangjingchao = (LinearLayout) contentView
					.findViewById(R.id.linearlayout_popupwindow_activity_setting_jiangjingchao);
			LinearLayout linearlayout_popupwindow_activity_setting_dingbaorui = (LinearLayout) contentView
					.findViewById(R.id.linearlayout_popupwindow_activity_setting_dingbaorui);
			LinearLayout linearlayout_popupwindow_activity_setting_liqi = (LinearLayout) contentView
					.findViewById(R.id.linearlayout_popupwindow_activity_setting_liqi);
			LinearLayout linearlayout_popupwindow_activity_setting_zhangdaining = (LinearLayout) contentView
					.findViewById(R.id.linearlayout_popupwindow_activity_setting_zhangdaining);
			LinearLayout linearlayout_popupwindow_activity_setting_jiaqinglong = (LinearLayout) contentView
					.findViewById(R.id.linearlayout_popupwindow_activity_setting_jiaqinglong);
			LinearLayout linearlayout_popupwindow_activity_setting_luanfengmin = (LinearLayout) contentView
					.findViewById(R.id.linearlayout_popupwindow_activity_setting_luanfengmin);
			linearlayout_popupwindow_activity_setting_formalserver.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					DataRequest.saveValueByKey(self.getActivity(), "serverIp", "http://www.server.example/app");
					Toast.makeText(self.getActivity(), "设置成功！", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			});
			linearlayout_popupwindow_activity_setting_testserver.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					DataRequest.saveValueByKey(self.getActivity(), "serverIp", "http://203.0.113.39:9093/app");
					Toast.makeText(self.getActivity(), "设置成功！", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			});
			linearlayout_popupwindow_activity_setting_limin.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					DataRequest.saveValueByKey(self.getActivity(), "serverIp", "http://192.168.1.142:8080/app");
					Toast.makeText(self.getActivity(), "设置成功！", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			});
			linearlayout_popupwindow_activity_setting_zhuteng.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					DataRequest.saveValueByKey(self.getActivity(), "serverIp", "http://192.168.1.143:8080/app");
					Toast.makeText(self.getActivity(), "设置成功！", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			});
			linearlayout_popupwindow_activity_setting_zhangning.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					DataRequest.saveValueByKey(self.getActivity(), "serverIp", "http://192.168.1.4:8080/app");
					Toast.makeText(self.getActivity(), "设置成功！", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			});
			linearlayout_popupwindow_activity_setting_jiangjingchao.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					DataRequest.saveValueByKey(self.getActivity(), "serverIp", "http://192.168.1.25:8080/app");
					Toast.makeText(self.getActivity(), "设置成功！", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			});
			linearlayout_popupwindow_activity_setting_dingbaorui.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					DataRequest.saveValueByKey(self.getActivity(), "serverIp", "http://192.168.1.129:8080/app");
					Toast.makeText(self.getActivity(), "设置成功！", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			});
			linearlayout_popupwindow_activity_setting_liqi.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					DataRequest.saveValueByKey(self.getActivity(), "serverIp", "http://192.168.1.115:8080/app");
					Toast.makeText(self.getActivity(), "设置成功！", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			});
			linearlayout_popupwindow_activity_setting_zhangdaining.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					DataRequest.saveValueByKey(self.getActivity(), "serverIp", "http://192.168.1.123:8080/app");
					Toast.makeText(self.getActivity(), "设置成功！", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			});
			linearlayout_popupwindow_activity_setting_jiaqinglong.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					DataRequest.saveValueByKey(self.getActivity(), "serverIp", "http://192.168.1.125:8080/app");
					Toast.makeText(self.getActivity(), "设置成功！", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			});
			linearlayout_popupwindow_activity_setting_luanfengmin.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					DataRequest.saveValueByKey(self.getActivity(), "serverIp", "http://192.168.1.23:8080/app");
					Toast.makeText(self.getActivity(), "设置成功！", Toast.LENGTH_SHORT).show();
					dialog.dismiss();
				}
			});
			// The title feature must be requested before setContentView, because Android rejects
			// window features once content has been added.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(contentView);
			Window dialogWindow = dialog.getWindow();
			dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
			// 获得窗口属性
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// Full-width, content-height dialog with the decor padding removed so the rows reach
			// the screen edges.
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);
			// 让对话框显示
			dialog.show();
			break;
		default:
			break;
		}
	}

	// 门店收藏
	private void requestStoreCollect()
	{
		List<OBasicNameValuePair> parms = new ArrayList<OBasicNameValuePair>();
		parms.add(new OBasicNameValuePair("longitude", DataRequest.getValueByKey(getActivity(), "longitude")));
		parms.add(new OBasicNameValuePair("latitude", DataRequest.getValueByKey(getActivity(), "latitude")));
		parms.add(new OBasicNameValuePair("page_num", "1"));
		parms.add(new OBasicNameValuePair("page_size", ""));
		parms.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(getActivity(), "token")));
		Type type = new TypeToken<List<StoreCollectionListBean>>() {
		}.getType();
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(getActivity(), "serverIp") + HttpRequestURL.Server1.Home.StoreCollection, parms, handler,
				111, type, StoreCollectionListBean.class);
	}

	/**
	 * banner请求
	 */
	private void requestData_banner()
	{
		// Requests the carousel for the stored city, answered as what 112.
		List<OBasicNameValuePair> parms1 = new ArrayList<OBasicNameValuePair>();
		parms1.add(new OBasicNameValuePair("city_id", DataRequest.getValueByKey(getActivity(), "cityId")));
		Type type = new TypeToken<List<BannerBean>>() {
		}.getType();
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(getActivity(), "serverIp") + HttpRequestURL.Server1.Home.BannerList, parms1, handler, 112,
				type, BannerBean.class);
	}

	/**
	 * 门店推荐接口
	 */
	private void requestRecommendStore()
	{
		// Requests stores for the current store_flag tab in the stored city; the token is added
		// only when logged in. Answered as what 113.
		List<OBasicNameValuePair> parms = new ArrayList<OBasicNameValuePair>();
		String token = DataRequest.getValueByKey(getActivity(), "token");
		parms.add(new OBasicNameValuePair("city_id", DataRequest.getValueByKey(getActivity(), "cityId")));
		parms.add(new OBasicNameValuePair("store_flag", store_flag));
		if (!token.equals(""))
		{
			parms.add(new OBasicNameValuePair("token", token));
		}
		Type type = new TypeToken<List<RecommendStoreListBean>>() {
		}.getType();
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(getActivity(), "serverIp") + HttpRequestURL.Server1.Home.RecommendStore, parms, handler, 113,
				type, RecommendStoreListBean.class);
	}

	/**
	 * 最新活动
	 */
	private void requestRecommendationActivities()
	{
		// Requests home-page activities (is_home "1") for the stored city, adding the token when
		// logged in; answered as what 114.
		List<OBasicNameValuePair> parms = new ArrayList<OBasicNameValuePair>();
		parms.add(new OBasicNameValuePair("city_id", DataRequest.getValueByKey(getActivity(), "cityId")));
		parms.add(new OBasicNameValuePair("is_home", "1"));
		if (!DataRequest.getValueByKey(getActivity(), "token").equals(""))
		{
			parms.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(getActivity(), "token")));
		}
		Type type = new TypeToken<List<ActivityListBean>>() {
		}.getType();
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(getActivity(), "serverIp") + HttpRequestURL.Server1.Home.ActivityList, parms, handler, 114,
				type, ActivityListBean.class);
	}

	/**
	 * 门店消息
	 */
	private void requestDataScrollBanner()
	{
		// Requests the bulletin titles for the stored city, answered as what 116, which starts the
		// rotation timer.
		List<OBasicNameValuePair> parms1 = new ArrayList<OBasicNameValuePair>();
		parms1.add(new OBasicNameValuePair("city_id", DataRequest.getValueByKey(getActivity(), "cityId")));
		Type type1 = new TypeToken<List<BulletinListBean>>() {
		}.getType();
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(getActivity(), "serverIp") + HttpRequestURL.Server1.Home.BulletinList, parms1, handler,
				116, type1, BulletinListBean.class);
	}

	/**
	 * 点击车保养和轮胎保养
	 * 
	 * @param service_type 服务类型
	 */
	private void showPopwin(final int service_type)
	{
		// Without a stored mileage only a toast shows; otherwise a dialog opens pre-filled with
		// the stored purchase date and mileage for the user to confirm or edit.
		String defaultTime = DataRequest.getValueByKey(self.getActivity(), "time");
		String defaultMileage = DataRequest.getValueByKey(self.getActivity(), "mileage");
		if (defaultMileage.equals(""))
		{
			Toast.makeText(self.getActivity(), "请先添加车型", Toast.LENGTH_SHORT).show();
		} else
		{
			/*********车型****************/
			dialog_car = new Dialog(getActivity(), R.style.loading_dialog);
			final View view_dialog = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_fragment_home_car, null);
			dialog_car.requestWindowFeature(Window.FEATURE_NO_TITLE);
			TextView textview_submit = (TextView) view_dialog.findViewById(R.id.textview_submit);
			RelativeLayout relativelayout_car_bought_time = (RelativeLayout) view_dialog.findViewById(R.id.relativelayout_car_bought_time);
			dialog_edittext_fragment_home_mileage = (EditText) view_dialog.findViewById(R.id.dialog_edittext_fragment_home_mileage);
			dialog_textview_fragment_home_buy_time = (TextView) view_dialog.findViewById(R.id.dialog_textview_fragment_home_buy_time);
			dialog_textview_fragment_home_buy_time.setText(defaultTime);
			dialog_edittext_fragment_home_mileage.setText(defaultMileage);
			relativelayout_car_bought_time.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Reads the date label as three dash-separated numbers and converts the month
					// to the picker's zero-based form, e.g. month 3 is passed as 2; the label must
					// hold three numeric parts for this to work.
					String[] defaultTime = dialog_textview_fragment_home_buy_time.getText().toString().trim().split("-");
					DatePickerFragment datePicker = new DatePickerFragment();
					datePicker.setDataChange(new DatePickerFragment.DataChange()
					{
						@Override
						public void dataChange(int year, int month, int day)
						{
							// The picker hands back a zero-based month, so 1 is added before
							// writing, e.g. 2 becomes 3.
							dialog_textview_fragment_home_buy_time.setText(year + "-" + (month + 1) + "-" + day);
						}
					});
					datePicker.setDate(Integer.parseInt(defaultTime[0]), Integer.parseInt(defaultTime[1]) - 1, Integer.parseInt(defaultTime[2]));
					datePicker.show(getFragmentManager(), "datePicker");
				}
			});
			textview_submit.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					/** 获取里程\购车时间 */
					dMileage = dialog_edittext_fragment_home_mileage.getText().toString().trim();
					dTime = dialog_textview_fragment_home_buy_time.getText().toString().trim();
					/** 发送消息 */
					if (DataRequest.getValueByKey(self.getActivity(), "token").equals(""))
					{
						// -------------跳转美容和保养页面----------
						/** 保存默认车型信息 */
						DataRequest.saveValueByKey(self.getActivity(), "time", dTime);
						DataRequest.saveValueByKey(self.getActivity(), "mileage", dMileage);

						Intent intent;
						if (service_type == 4)
						{
							intent = new Intent(self.getActivity(), CosmetologyActivity.class);
						} else
						{
							intent = new Intent(self.getActivity(), MaintenanceActivity.class);
						}
						intent.putExtra("service_type", service_type);
						self.startActivity(intent);
						dialog_car.dismiss();
					} else
					{
						showLoading();
						List<OBasicNameValuePair> parms = new ArrayList<OBasicNameValuePair>();
						parms.add(new OBasicNameValuePair("car_id", DataRequest.getValueByKey(self.getActivity(), "car_id")));
						parms.add(new OBasicNameValuePair("car_mileage", dMileage));
						parms.add(new OBasicNameValuePair("car_buy_time", dTime));
						parms.add(new OBasicNameValuePair("token", DataRequest.getValueByKey(self.getActivity(), "token")));
						Type type = new TypeToken<List<ResponseTokenBean>>() {
						}.getType();

						DataRequest.dataRequestForPost(DataRequest.getValueByKey(self.getActivity(), "serverIp")
								+ HttpRequestURL.Server1.Garage.ModifyInfo, parms, handler, 118, type, ResponseTokenBean.class);
					}
				}
			});
			dialog_car.setContentView(view_dialog);
			Window win_car = dialog_car.getWindow();
			win_car.getDecorView().setPadding(0, 0, 0, 0);
			WindowManager.LayoutParams lp_car = win_car.getAttributes();
			// The dialog is the screen width minus 100 pixels, e.g. 1080 becomes 980, and sits 200
			// pixels below the top because gravity is TOP.
			lp_car.width = width - 100;
			lp_car.height = WindowManager.LayoutParams.WRAP_CONTENT;
			lp_car.y = 200;
			win_car.setAttributes(lp_car);
			win_car.setGravity(Gravity.TOP);
			win_car.setBackgroundDrawableResource(R.drawable.corner_bg_gray);
			// Touching the dialog body closes the soft keyboard; the touch counts as handled only
			// when a keyboard was actually hidden, and any exception makes it unhandled.
			view_dialog.findViewById(R.id.dialog_car).setOnTouchListener(new View.OnTouchListener()
			{
				@Override
				public boolean onTouch(View v, MotionEvent event)
				{
					InputMethodManager imm;
					boolean isOpen;
					try
					{
						imm = (InputMethodManager) view_dialog.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						isOpen = imm.hideSoftInputFromWindow(view_dialog.getWindowToken(), 0);
					} catch (Exception e)
					{
						isOpen = false;
						e.printStackTrace();
					}
					return isOpen;
				}
			});
			dialog_car.show();
		}
	}

	/** 滚动消息的文字视图 */
	private class mFactory implements ViewSwitcher.ViewFactory
	{
		/**
		 * TextSwitcher calls this for each of its two child views, giving both the same size,
		 * color and left padding so switching titles looks seamless.
		 */
		@Override
		public View makeView()
		{
			TextView tv = new TextView(getActivity());
			tv.setTextSize(10);
			tv.setTextColor(getResources().getColor(R.color.color_text_black));
			tv.setPadding(30, 0, 0, 0);
			return tv;
		}
	}

	/** 图片 */
	private void configImageLoader()
	{
		// Sets stub, empty-URI and failure images, caches in memory and on disk with MD5 file
		// names, and processes tasks last-in-first-out so the most recently requested images load
		// first.
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_stub_new)
				.showImageForEmptyUri(R.drawable.icon_empty_new).showImageOnFail(R.drawable.icon_error_new).cacheInMemory(true).cacheOnDisc(true)
				.build();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getActivity()).defaultDisplayImageOptions(options).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory().discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).build();
		// Configures the shared ImageLoader singleton that ViewFactory-made carousel images are
		// expected to use; called from onCreateView.
		ImageLoader.getInstance().init(config);
	}

	/**
	 * banner 图片处理
	 */
	@SuppressLint("NewApi")
	private void initialize()
	{
		// 防止消息重复
		infos.removeAll(infos);
		views.removeAll(views);
		/** 取回已添加的轮播fragment */
		cycleViewPager = (CycleViewPager) getActivity().getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		for (int i = 0; i < imageUrls.length; i++)
		{
			ADInfo info = new ADInfo();
			info.setUrl(imageUrls[i]);
			info.setContent("图片-->" + i);
			infos.add(info);
		}
		// 将最后一个ImageView添加进来
		views.add(ViewFactory.getImageView(getActivity(), infos.get(infos.size() - 1).getUrl()));
		for (int i = 0; i < infos.size(); i++)
		{
			views.add(ViewFactory.getImageView(getActivity(), infos.get(i).getUrl()));
		}
		// 将第一个ImageView添加进来
		views.add(ViewFactory.getImageView(getActivity(), infos.get(0).getUrl()));
		// 设置循环，在调用setData方法前调用
		cycleViewPager.setCycle(true);
		// 设置数据
		cycleViewPager.setData(views, infos, mAdCycleViewListener);
		// 设置轮播
		cycleViewPager.setWheel(true);
		// 设置轮播时间
		cycleViewPager.setTime(2000);
		// 设置圆点指示图标组居中显示
		cycleViewPager.setIndicatorCenter();
		
	}
	/**
	 * Opens a banner's link in the in-app web view when the slide is tapped.
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener()
	{
		@Override
		public void onImageClick(ADInfo info, int position)
		{
			if (cycleViewPager.isCycle())
			{
				// In cycle mode the leading copy of the last image shifts positions by one, so
				// position 1 maps to carousels_list[0]; an empty or null link does nothing.
				position = position - 1;
				String banner_url = carousels_list.get(position).getBanner_url();

				if (!"".equals(banner_url) && !(banner_url == null))
				{
					Intent intent = new Intent(getActivity(), WebViewPJWActivity.class);
					intent.putExtra("ad_url", carousels_list.get(position).getBanner_url());
					intent.putExtra("ad_name", carousels_list.get(position).getBanner_title());
					startActivity(intent);
				}
			}
		}
	};

	/**
	 * GridView与ScrollView滑动冲突，设置高度
	 */
	@SuppressLint("NewApi")
	public static void setListViewHeightBasedOnChildren(GridView listView)
	{
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter != null)
		{
			int totalHeight = 0;
			int col = 2;
			for (int i = 0; i < listAdapter.getCount(); i += col)
			{
				View listItem = listAdapter.getView(i, null, listView);
				// 计算子项View 的宽高
				listItem.measure(0, 0);
				// 统计所有子项的总高度
				totalHeight += listItem.getMeasuredHeight() + listView.getVerticalSpacing();
			}
			totalHeight += listView.getPaddingTop();
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight;
			listView.setLayoutParams(params);
		}
	}

	/**
	 * ListView与ScrollView滑动冲突，设置高度
	 */
	public void setListViewHeightBasedOnChildren_(ListView listView)
	{
		// 获取ListView对应的Adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Expands a list inside a ScrollView to show every row: item heights are summed and one
		// divider is added between each pair, e.g. 5 rows of 100 px with a 2 px divider give 500 +
		// 2 × 4 = 508.
		if (listAdapter != null)
		{
			int totalHeight = 0;
			for (int i = 0; i < listAdapter.getCount(); i++)
			{ // listAdapter.getCount()
				// 返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				// 计算子项View 的宽高
				listItem.measure(0, 0);
				// 统计所有子项的总高度
				totalHeight += listItem.getMeasuredHeight();
			}
			ViewGroup.LayoutParams params = listView.getLayoutParams();
			params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
			// listView.getDividerHeight()获取子项间分隔符占用的高度
			// params.height最后得到整个ListView完整显示需要的高度
			listView.setLayoutParams(params);
		}
	}
}
