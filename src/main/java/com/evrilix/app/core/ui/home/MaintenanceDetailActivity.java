/*
 * Shows one store's detail screen and lets the user book, favorite, call or read reviews for it.
 * Entry extras from the launching Intent pick one of two flows (intent_type 1 or 2), and the store
 * detail is requested by posting to the server with the saved token when one exists. Replies come
 * back on the shared handler keyed by what-codes 111 (store detail) and 112 (favorite toggle), and
 * either can clear the token and open login. The detail reply fills the list header, the carousel
 * and the service-item list, and it stores name, address, score, tags, first image and phone in
 * fields. onClick later reads those fields, so the submit and call buttons send empty or null
 * values if they are tapped before that reply arrives.
 */
package com.evrilix.app.core.ui.home;

import android.annotation.SuppressLint;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.adapter.MaintenanceDetailServiceAdapter;
import com.evrilix.app.core.bean.MaintenanceDetailBean;
import com.evrilix.app.core.bean.MaintenanceDetailstore_appraisalBean;
import com.evrilix.app.core.bean.MaintenanceDetailstore_service_itemBean;
import com.evrilix.app.core.bean.MaintenanceStoreDetailstore_tagsBean;
import com.evrilix.app.core.bean.ResponseTokenBean;
import com.evrilix.app.core.net.HttpRequestURL;
import com.evrilix.app.core.net.ServerResponseCode;
import com.evrilix.app.core.ui.LoginActivity;
import com.evrilix.app.core.ui.active.ActiveMatchingActivity;
import com.evrilix.app.core.ui.store.StoreCommentListActivity;
import com.evrilix.app.core.view.CircleImageView;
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

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 保养主页 - 展示店铺信息 - 店铺详情界面
 */
public class MaintenanceDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Holds the inflated store header as a non-selectable header row, with one row per service
	 * item from the adapter below it.
	 */
	private ListView listview;
	private TextView textview_activity_maintenancedetail_submit;// 底部预订提交～
	private TextView textview_activity_maintenancedetail_cancel;// 底部取消～
	private TextView textview_activity_maintenancedetail_collection;// 收藏
	private ImageView textview_activity_maintenancedetail_call;// 打电话
	private TextView textview_activity_maintenancedetail_storename;// 店铺名称
	private TextView textview_activity_maintenancedetail_time;// 店铺时间
	private TextView textview_activity_maintenancedetail_storeaddress;// 店铺地址
	private TextView textview_commentcount;// 用户评价总数
	/**
	 * Shows the store score formatted to one decimal place by decimalFormat, for example "4.6",
	 * while ratingbar_star gets the raw float.
	 */
	private TextView textview_ratingbar_scores;
	private RatingBar ratingbar_star;// 星星～
	private LinearLayout linearlayout_activity_maintenancedetail_characteristic;// 店铺特点布局～
	private LinearLayout linearlayout_activity_maintenancedetail_comment;// 用户评论
	private TextView textview_maintenancedetail_safeguard_plan;//保养保障计划

	private CircleImageView imageview_logo;// 用户头像
	private TextView textview_username;// 用户名称
	private TextView textview_commenttime;// 评论时间
	private TextView textview_commentcontent;// 评论内容
	private TextView textview_tag1;// tag1
	private TextView textview_tag2;// tag2
	private TextView textview_tag3;// tag3
	private LinearLayout linearlayout_comment;// 用户评论布局

	/**
	 * Read from the launching Intent and sent with the detail request, the favorite request and
	 * every screen opened from here.
	 */
	private String store_id = "";
	/**
	 * Stays "" until a detail reply arrives, so a tap on the call button before then opens the
	 * dialer with "tel:" and no number.
	 */
	private String store_tel = "";// 存储店铺电话～
	private String store_name = "";// 存储店铺名称
	private String store_address = "";// 存储店铺地址
	/**
	 * Holds the one-decimal formatted score string, not the server's raw value, and is forwarded
	 * as-is to the goods choice screen.
	 */
	private String store_score = "";// 存储店铺评分
	private String store_time = "";// 存储店铺营业时间
	private String store_distance = "";// 存储店铺距离
	/**
	 * Set to the first carousel URL from the detail reply and stays null when the store has no
	 * images.
	 */
	private String store_img;// 存储店铺照片
	/**
	 * Filled only for intent_type 1, from either a single string or a string array extra, and
	 * forwarded unchanged on submit.
	 */
	private String[] service_item_id;// 服务选项的ID
	/**
	 * Parallel to store_tags_color: the same index holds one tag's name and its color string, both
	 * sized to the reply's tag list.
	 */
	private String[] store_tags_name;// 存储店铺特点(名称)
	private String[] store_tags_color;// 存储店铺特点(颜色)
	/**
	 * Mirrors the selected state of the favorite button. The favorite request carries no add or
	 * remove flag, so this flag alone decides which state and toast follow a successful 112 reply.
	 */
	private boolean is_collection = false;// 收藏标志

	/**
	 * Backing list shared by reference with the adapter, so rows change only after it is mutated
	 * and notifyDataSetChanged is called.
	 */
	private List<MaintenanceDetailstore_service_itemBean> data;
	private MaintenanceDetailServiceAdapter adapter;
	/**
	 * The "0.0" pattern keeps exactly one decimal, e.g. 3 becomes "3.0" and 4.56 becomes "4.6".
	 */
	private DecimalFormat decimalFormat = new DecimalFormat("0.0");// 设置小数位数

	/**
	 * First set to the fragment added in initElement, then set again in initialize by looking it
	 * up from the fragment container.
	 */
	private CycleViewPager cycleViewPager;
	/**
	 * Once initialize runs, this holds the image count plus two views, because the carousel needs
	 * a wrap-around copy at each end.
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	private String[] imageUrls;
	/**
	 * Defaults to 1 when the extra is absent. 1 leads to goods choice on submit and 2 to activity
	 * matching.
	 */
	private int intent_type = 0;// 进入类型（1 或 2）
	/**
	 * Read only when intent_type is 2 and forwarded on submit together with commodity_id.
	 */
	private String activity_id;// 如果是活动界面进入下一个界面，获取活动ID
	private String commodity_id;// 如果是活动界面进入下一个界面，获取活动对应的商品ID

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_maintenancedetail);
		// Initializes the global image loader singleton right after inflating, before any image
		// view can request a load.
		configImageLoader();
	}

	@Override
	protected void initElement() {
		listview = (ListView) findViewById(R.id.listview_activity_maintenancedetail);
		View headerView = View
				.inflate(this, R.layout.header_maintenance_store_detail, null);
		// isSelectable false keeps the header from taking list clicks, and adding it before
		// setAdapter is required on older platform versions.
		listview.addHeaderView(headerView, null, false);
		data = new ArrayList<MaintenanceDetailstore_service_itemBean>();
		adapter = new MaintenanceDetailServiceAdapter(this, data);
		listview.setAdapter(adapter);

		// The carousel fragment is placed into its container here and found again by container id
		// in initialize once the detail reply has image URLs.
		FragmentManager fm = this.getFragmentManager();
		cycleViewPager = new CycleViewPager();
		FragmentTransaction beginTransaction = fm.beginTransaction();

		beginTransaction.replace(R.id.fragment_cycle_viewpager_content,
				cycleViewPager);
		// The commit runs asynchronously, and allowing state loss avoids an exception if the
		// activity state was already saved.
		beginTransaction.commitAllowingStateLoss();

		View v = findViewById(R.id.linearlayout_activity_maintenance_view);
		// Alpha 200 of 255 leaves this bar's background about 78 percent opaque.
		v.getBackground().setAlpha(200);
		linearlayout_activity_maintenancedetail_characteristic = (LinearLayout) headerView
				.findViewById(R.id.linearlayout_activity_maintenancedetail_characteristic);
		linearlayout_activity_maintenancedetail_comment = (LinearLayout) headerView
				.findViewById(R.id.linearlayout_activity_maintenancedetail_comment);
		linearlayout_activity_maintenancedetail_comment
				.setOnClickListener(this);
		linearlayout_comment = (LinearLayout) headerView
				.findViewById(R.id.linearlayout_comment);

		textview_activity_maintenancedetail_submit = (TextView) findViewById(R.id.textview_activity_maintenancedetail_submit);
		textview_activity_maintenancedetail_submit.setOnClickListener(this);
		textview_activity_maintenancedetail_cancel = (TextView) findViewById(R.id.textview_activity_maintenancedetail_cancel);
		textview_activity_maintenancedetail_cancel.setOnClickListener(this);
		
		textview_maintenancedetail_safeguard_plan = (TextView) headerView.findViewById(R.id.textview_maintenancedetail_safeguard_plan);
		textview_maintenancedetail_safeguard_plan.setOnClickListener(this);

		textview_activity_maintenancedetail_collection = (TextView) headerView
				.findViewById(R.id.textview_activity_maintenancedetail_collection);
		textview_activity_maintenancedetail_collection.setOnClickListener(this);

		textview_activity_maintenancedetail_storename = (TextView) headerView
				.findViewById(R.id.textview_activity_maintenancedetail_storename);
		textview_activity_maintenancedetail_time = (TextView) headerView
				.findViewById(R.id.textview_activity_maintenancedetail_time);
		textview_activity_maintenancedetail_storeaddress = (TextView) headerView
				.findViewById(R.id.textview_activity_maintenancedetail_storeaddress);

		textview_commentcount = (TextView) headerView
				.findViewById(R.id.textview_commentcount);
		textview_ratingbar_scores = (TextView) headerView
				.findViewById(R.id.textview_ratingbar_scores);

		textview_activity_maintenancedetail_call = (ImageView) headerView
				.findViewById(R.id.textview_activity_maintenancedetail_call);
		textview_activity_maintenancedetail_call.setOnClickListener(this);

		ratingbar_star = (RatingBar) headerView.findViewById(R.id.ratingbar_star);

		imageview_logo = (CircleImageView) headerView.findViewById(R.id.imageview_logo);
		textview_username = (TextView) headerView.findViewById(R.id.textview_username);
		textview_commenttime = (TextView) headerView.findViewById(R.id.textview_commenttime);

		textview_commentcontent = (TextView) headerView.findViewById(R.id.textview_commentcontent);
		textview_tag1 = (TextView) headerView.findViewById(R.id.textview_tag1);
		textview_tag2 = (TextView) headerView.findViewById(R.id.textview_tag2);
		textview_tag3 = (TextView) headerView.findViewById(R.id.textview_tag3);

	}

	@Override
	protected void initData() {
		Intent intent = getIntent();
		// A missing extra counts as 1, so a plain launch with only store_id follows the booking
		// flow.
		intent_type = intent.getIntExtra("intent_type", 1);
		if (intent_type == 1) {
			store_id = intent.getStringExtra("store_id");
			store_distance = intent.getStringExtra("store_distance");
			// goodsType "4" carries a single service item id string, and other types carry a
			// string array; both end up as a String[] so submit forwards one type.
			if(getIntent().getStringExtra("goodsType").equals("4")){
				service_item_id = new String[1];
				service_item_id[0] = getIntent().getStringExtra("service_item_id");
			}else{
				service_item_id = new String[intent
				                             .getStringArrayExtra("service_item_id").length];
					service_item_id = intent.getStringArrayExtra("service_item_id");
			}
		}
		if (intent_type == 2) {
			store_id = intent.getStringExtra("store_id");
			activity_id = intent.getStringExtra("activity_id");
			commodity_id = intent.getStringExtra("commodity_id");
		}

		// The loading indicator stays up until handler receives the reply, because handleMessage
		// closes it first for every message.
		showLoading();
		List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
		String token = DataRequest.getValueByKey(this, "token");

		basicNameValuePair.add(new OBasicNameValuePair("store_id", store_id));
		// The token is sent only when one is saved, so an anonymous request still gets store
		// details, and the reply's collection flag then presumably reports not favorited.
		if (!token.equals("")) {
			basicNameValuePair.add(new OBasicNameValuePair("token", token));
		}
		Type type = new TypeToken<List<MaintenanceDetailBean>>() {
		}.getType();
		// The response is parsed as a list type with MaintenanceDetailBean as the item class and
		// delivered to handler with what=111.
		DataRequest.dataRequestForPost(DataRequest
				.getValueByKey(self, "serverIp")
				+ HttpRequestURL.Server1.Store.StoreDetail, basicNameValuePair,
				handler, 111, type, MaintenanceDetailBean.class);
	}

	@Override
	protected void setListeners() {
		// The whole latest-review block opens the full review list for this store through the
		// linearlayout_comment case in onClick.
		linearlayout_comment.setOnClickListener(this);
	}

	@Override
	protected void setMoreAction() {
	}

	@Override
	public void onClick(View v) {
		// One listener serves every clickable view here, dispatched by view id.
		switch (v.getId()) {
		case R.id.textview_activity_maintenancedetail_cancel:
			finish();
			break;
		case R.id.textview_activity_maintenancedetail_submit:
			// 开始预约～
			if (intent_type == 1) {
				// Forwards the store fields captured from the detail reply. store_time is taken
				// from the displayed "am - pm" text, not from the field.
				Intent intent = new Intent(this,
						MaintenanceGoodsChooseActivity.class);
				intent.putExtra("store_id", store_id);
				intent.putExtra("store_img", store_img);
				intent.putExtra("store_name", store_name);
				intent.putExtra("store_address", store_address);
				intent.putExtra("store_score", store_score);
				intent.putExtra("store_time",
						textview_activity_maintenancedetail_time.getText()
								.toString());
				intent.putExtra("store_distance", store_distance);
				intent.putExtra("store_tags_name", store_tags_name);
				intent.putExtra("store_tags_color", store_tags_color);
				intent.putExtra("service_item_id", service_item_id);
				intent.putExtra("goodsType", getIntent().getStringExtra("goodsType"));
				// Only goods types "4" and "5" pass goodsTypeDetail on.
				if(getIntent().getStringExtra("goodsType").equals("4") || getIntent().getStringExtra("goodsType").equals("5") ){
					intent.putExtra("goodsTypeDetail", getIntent().getStringExtra("goodsTypeDetail"));
				}
				startActivity(intent);
			}
			if (intent_type == 2) {
				Toast.makeText(self, "进入了。。。", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent(this,
						ActiveMatchingActivity.class);
				intent.putExtra("store_id", store_id);
				intent.putExtra("activity_id", activity_id);
				intent.putExtra("commodity_id", commodity_id);
				startActivity(intent);
			}

			// Finishes after either branch, so returning from the next screen skips this one.
			finish();
			break;
		case R.id.textview_activity_maintenancedetail_collection:
			// 判断是否登录，如果登录了，表示进行收藏操作，如果没有登录，跳转登录界面。。。
			if (DataRequest.getValueByKey(self, "token").equals("")) {
				// Without a saved token the favorite tap only opens login, and no request is sent.
				Intent intent_login = new Intent(this, LoginActivity.class);
				startActivity(intent_login);
			} else {
				// Sends the same request whether adding or removing the favorite. The reply
				// arrives as what=112 and flips is_collection.
				showLoading();
				List<OBasicNameValuePair> basicNameValuePair = new ArrayList<OBasicNameValuePair>();
				basicNameValuePair.add(new OBasicNameValuePair("store_id",
						store_id));
				basicNameValuePair.add(new OBasicNameValuePair("token",
						DataRequest.getValueByKey(self, "token")));
				Type type = new TypeToken<List<ResponseTokenBean>>() {
				}.getType();
				DataRequest
						.dataRequestForPost(
								DataRequest.getValueByKey(self, "serverIp")
										+ HttpRequestURL.Server1.Mine.FavoriteStore,
								basicNameValuePair, handler, 112, type,
								ResponseTokenBean.class);
			}
			break;
		case R.id.textview_activity_maintenancedetail_call:
			// The DIAL action opens the dialer with the number filled in but does not place the
			// call.
			Intent intent_call = new Intent("android.intent.action.DIAL",
					Uri.parse("tel:" + store_tel));
			// NEW_TASK starts the dialer in its own task rather than on this activity's stack.
			intent_call.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent_call);
			break;
		case R.id.linearlayout_comment:
			// 进入用户评论详情
			Intent intent = new Intent(this, StoreCommentListActivity.class);
			intent.putExtra("store_id", store_id);
			startActivity(intent);
			break;
		case R.id.textview_maintenancedetail_safeguard_plan:
			Intent intent_SafeguardPlan = new Intent(this, SafeguardPlanActivity.class);
			startActivity(intent_SafeguardPlan);
			break;

		}// end switch(v.getId()){
	}

	/**
	 * A no-argument Handler binds to the looper of the thread that creates it. As a field
	 * initializer of the Activity that is the main thread, so the view updates below run on the UI
	 * thread.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings({ "unchecked" })
		public void handleMessage(Message msg) {
			// Closes the loading indicator for every reply, including failures and unknown
			// what-codes.
			closeLoading();
			// 店铺详情信息加载
			if (msg.what == 111) {
				// A null code shows the server message. A code is parsed only when both code and
				// message are non-empty, so a non-empty code with an empty message shows nothing,
				// and a non-numeric code makes Integer.parseInt throw.
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null) {
					// Message
					if (dataBean.getCode() == null) {
						Toast.makeText(self, dataBean.getMessage(),
								Toast.LENGTH_SHORT).show();
					} else if (dataBean.getCode() != null
							&& !dataBean.getCode().equals("")
							&& dataBean.getMessage() != null
							&& !dataBean.getMessage().equals("")) {
						// 弹出错误提示
						if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError) {
							// On token expiry the saved token is cleared before login opens, so
							// later requests here go without it.
							Toast.makeText(self, "用户信息已失效，请重新登录！",
									Toast.LENGTH_SHORT).show();
							// 清空Token，跳转到登录
							DataRequest.saveValueByKey(self, "token", "");
							Intent intent = new Intent(self, LoginActivity.class);
							intent.putExtra("isTokenError", true);
							self.startActivity(intent);
						} else if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK) {
							if (dataBean.getData() != null) {
								MaintenanceDetailBean bean = (MaintenanceDetailBean) dataBean
										.getData();
								// 处理轮播～
								imageUrls = new String[bean
										.getStore_image_url().size()];
								// Copies the image URLs into an array. With three URLs imageUrls
								// has length 3, and with none the carousel is never set up,
								// because initialize reads the first and last entries.
								for (int i = 0; i < bean.getStore_image_url()
										.size(); i++) {
									imageUrls[i] = bean.getStore_image_url()
											.get(i);
								}
								if (imageUrls.length > 0) {
									initialize();
								}

								// 是否收藏
								if (bean.getIs_collection().equals("0")) {
									// Only "0" and "1" are recognized, and any other value leaves
									// the button and flag unchanged.
									is_collection = false;
									textview_activity_maintenancedetail_collection
											.setSelected(false);
								} else if (bean.getIs_collection().equals("1")) {
									is_collection = true;
									textview_activity_maintenancedetail_collection
											.setSelected(true);
								}

								// 店铺名称
								textview_activity_maintenancedetail_storename
										.setText(bean.getStore_name());

								store_name = bean.getStore_name();
								store_address = bean.getStore_address();

								// 营业时间
								textview_activity_maintenancedetail_time
										.setText(bean.getStore_workam()
												+ " - "
												+ bean.getStore_workpm());

								// 营业地址
								textview_activity_maintenancedetail_storeaddress
										.setText(bean.getStore_address());

								// 用户评价总数
								textview_commentcount.setText("用户评价("
										+ bean.getStore_appraisal_num() + ")");

								// 评分标准
								String store_scores;
								// Float.parseFloat throws on a null or non-numeric score. For
								// "4.56", the text shows "4.6" while the rating bar gets 4.56 and
								// draws it according to its own step size.
								store_scores = decimalFormat
										.format(Float.parseFloat(bean
												.getStore_score()));
								store_score = store_scores;
								textview_ratingbar_scores.setText(store_scores);
								ratingbar_star.setRating(Float.parseFloat(bean
										.getStore_score()));
								
								// 电话
								store_tel = bean.getStore_tel();

								// 店铺特点
								store_tags_name = new String[bean
										.getStore_tags().size()];
								// Tag chips are appended to the header layout without clearing it,
								// so each detail reply adds its own set.
								store_tags_color = new String[bean
										.getStore_tags().size()];
								for (int i = 0; i < bean.getStore_tags().size(); i++) {
									store_tags_name[i] = bean.getStore_tags()
											.get(i).getTags_name();
									store_tags_color[i] = bean.getStore_tags()
											.get(i).getTags_color();
									TextView textView = new TextView(
											MaintenanceDetailActivity.this);
									textView.setText(bean.getStore_tags()
											.get(i).getTags_name());
									textView.setTextSize(10f);
									textView.setTextColor(Color
											.parseColor("#ffffff"));
									LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
											LinearLayout.LayoutParams.WRAP_CONTENT,
											LinearLayout.LayoutParams.WRAP_CONTENT);
									lp.setMargins(0, 0, 30, 0);
									// Color.parseColor accepts "#RRGGBB" or "#AARRGGBB" strings
									// and a few color names, and throws IllegalArgumentException
									// on anything else, stopping the rest of this reply's
									// handling.
									textView.setBackgroundColor(Color
											.parseColor(bean.getStore_tags()
													.get(i).getTags_color()));
									textView.setPadding(30, 10, 30, 10);
									linearlayout_activity_maintenancedetail_characteristic
											.addView(textView, lp);
								}

								// 存储店铺照片
								if (bean.getStore_image_url().size() >= 1) {
									// Only the first image is forwarded on submit as the store's
									// photo.
									store_img = bean.getStore_image_url()
											.get(0);
								}

								AsyncImageLoader imageloader = new AsyncImageLoader(
										self);
								// The location type value is passed to AsyncImageLoader
								// unexplained and used as-is.
								imageloader
										.setImageLocationType(2);
								// 店铺评论
								if (bean.getStore_appraisal().size() != 0) {
									// Only the first review is shown, as a preview. The full list
									// opens from this block.
									linearlayout_comment.setVisibility(View.VISIBLE);
									imageloader.loadBitmap(
											self,
											true,
											bean.getStore_appraisal().get(0)
													.getAppraisal_member_image(),
													imageview_logo);
	
									textview_username.setText(bean
											.getStore_appraisal().get(0)
											.getAppraisal_member_name());
									textview_commenttime.setText(bean
											.getStore_appraisal().get(0)
											.getAppraisal_date());
	
									textview_commentcontent.setText(bean
											.getStore_appraisal().get(0)
											.getAppraisal_content());
	
									// Shows up to three review tags: one or two tags hide the
									// unused views, and more than three show only the first three.
									// With zero tags none of these branches runs, so the tag views
									// keep their layout visibility.
									if (bean.getStore_appraisal().get(0)
											.getTagsCustomizeList().size() == 1) {
										textview_tag1.setVisibility(View.VISIBLE);
										textview_tag1.setText(bean
												.getStore_appraisal().get(0)
												.getTagsCustomizeList().get(0));
										textview_tag2
												.setVisibility(View.INVISIBLE);
										textview_tag3
												.setVisibility(View.INVISIBLE);
									} else if (bean.getStore_appraisal().get(0)
											.getTagsCustomizeList().size() == 2) {
										textview_tag1.setVisibility(View.VISIBLE);
										textview_tag2.setVisibility(View.VISIBLE);
										textview_tag1.setText(bean
												.getStore_appraisal().get(0)
												.getTagsCustomizeList().get(0));
										textview_tag2.setText(bean
												.getStore_appraisal().get(0)
												.getTagsCustomizeList().get(1));
										textview_tag3
												.setVisibility(View.INVISIBLE);
									} else if (bean.getStore_appraisal().get(0)
											.getTagsCustomizeList().size() >= 3) {
										textview_tag1.setVisibility(View.VISIBLE);
										textview_tag2.setVisibility(View.VISIBLE);
										textview_tag3.setVisibility(View.VISIBLE);
										textview_tag1.setText(bean
												.getStore_appraisal().get(0)
												.getTagsCustomizeList().get(0));
										textview_tag2.setText(bean
												.getStore_appraisal().get(0)
												.getTagsCustomizeList().get(1));
										textview_tag3.setText(bean
												.getStore_appraisal().get(0)
												.getTagsCustomizeList().get(2));
									}
									
								}else{
									linearlayout_comment.setVisibility(View.GONE);
								}

								// Service items are appended to the adapter's shared list and then
								// redrawn.
								data.addAll(bean.getStore_service_item());
								adapter.notifyDataSetChanged();
							}
						} else {
							Toast.makeText(self, dataBean.getMessage(),
									Toast.LENGTH_SHORT).show();
						}

					}
				}
			}
			// 收藏～
			else if (msg.what == 112) {
				// On success the local flag is flipped rather than read back from the reply, so it
				// assumes the server toggled the same state this screen last knew.
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null) {
					// Message
					if (dataBean.getCode() == null) {
						Toast.makeText(self, dataBean.getMessage(),
								Toast.LENGTH_SHORT).show();
					} else if (dataBean.getCode() != null
							&& !dataBean.getCode().equals("")
							&& dataBean.getMessage() != null
							&& !dataBean.getMessage().equals("")) {
						// 弹出错误提示
						if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.TokenError) {
							Toast.makeText(self, "用户信息已失效，请重新登录！",
									Toast.LENGTH_SHORT).show();
							// 清空Token，跳转到登录
							DataRequest.saveValueByKey(self, "token", "");
							Intent intent = new Intent(self, LoginActivity.class);
							intent.putExtra("isTokenError", true);
							self.startActivity(intent);
						} else if (Integer.parseInt(dataBean.getCode()) == ServerResponseCode.OK) {
							if (dataBean.getData() != null) {

								ResponseTokenBean data = (ResponseTokenBean) dataBean
										.getData();
								// If is_collection was true the store was just unfavorited. For
								// example, true becomes false and the screen shows the removal
								// toast.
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
							Toast.makeText(self, dataBean.getMessage(),
									Toast.LENGTH_SHORT).show();
						}

					}
				}
			}
		};
	};

	/**
	 * 配置ImageLoder
	 */
	private void configImageLoader() {
		// Stub, empty-URI and failure drawables cover the three states an image can show, and
		// images are cached both in memory and on disk.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_stub_new) // 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.icon_empty_new) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.icon_error_new) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) // 设置下载的图片是否缓存在内存中。设置为true时，图片将会缓存到内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中。设置为true时，图片同样也会缓存到硬盘上
				.build();

		// The priority is NORM_PRIORITY minus 2, which is 3. LIFO loads the newest requests first,
		// file names on disk are MD5 hashes of the URI, and only one decoded size per URI is kept
		// in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		ImageLoader.getInstance().init(config);
	}

	// 图片轮播控件－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－－

	@SuppressLint("NewApi")
	private void initialize() {
		// 获取fragment
		cycleViewPager = (CycleViewPager) getFragmentManager()
				.findFragmentById(R.id.fragment_cycle_viewpager_content);

		// Builds one ADInfo per URL. It appends without clearing, so calling it again would
		// duplicate entries.
		for (int i = 0; i < imageUrls.length; i++) {
			ADInfo ad = new ADInfo();
			ad.setUrl(imageUrls[i]);
			ad.setContent("图片-->" + i);
			infos.add(ad);
		}
		// 将最后一个ImageView添加进来
		views.add(ViewFactory.getImageView(this,
				infos.get(infos.size() - 1).getUrl()));
		// With URLs [A, B, C], views becomes [C, A, B, C, A], five entries. The extra copies at
		// the ends let the pager wrap from last to first without a visible jump.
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
	 * Receives carousel taps with a position index into the views list.
	 */
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		@Override
		public void onImageClick(ADInfo info, int position) {
			// When cycling, views has an extra leading copy, so the position is shifted down by
			// one, e.g. 1 becomes 0 for the first real image.
			if (cycleViewPager.isCycle()) {
				position = position - 1;
			}
		}
	};

}
