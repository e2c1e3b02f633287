/*
 * Builds the account page: it inflates the layout, hooks the page's rows to a shared click
 * handler, and checks the session and loads user data through token-authenticated posts on the
 * PushData singleton. onCreateView runs init before initImageLoader. init asks CARD_USABLE whether
 * the session is still valid and sends the user to LoginActivity if not. Each onResume calls
 * refreshUserData, which shows the cached nickname and then fills in the order counts and the
 * avatar from MYINFORMATION. That reply calls the ImageLoader field, which initImageLoader has
 * already set by the time the fragment resumes.
 */
package com.evrilix.app.core.ui.user;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.application.App;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.ui.trolley.ShoppingTrolleyCollectionActivity;
import com.evrilix.app.core.ui.user.comment.Me_commentActivity;
import com.evrilix.app.core.ui.user.coupon.Me_couponActivity;
import com.evrilix.app.core.ui.user.garage.Me_garageActivity;
import com.evrilix.app.core.ui.user.help.Me_helpActivity;
import com.evrilix.app.core.ui.user.order.Me_orderformActivity;
import com.evrilix.app.core.ui.user.setting.Me_setting1Activity;
import com.evrilix.app.core.ui.user.setting.Me_setting2Activity;
import com.evrilix.app.core.ui.user.setting.Me_setting9Activity;
import com.evrilix.app.core.ui.user.share.ShareProgessActivity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.widget.CircleImageView;
import com.lidroid.xutils.BusinessResponse;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends Fragment implements View.OnClickListener{

	private LinearLayout layout1,layout2,layout3,layout4,layout5,layout6,
	layout7,layout8,layout9;
	private CircleImageView touxiang;
	View view;
	private TextView userName,unpaidTextView,consumedTextView,unconsumedTextView;
	private RelativeLayout unpaidRelativeLayout,unconsumedRelativeLayout,consumedRelativeLayout;
	
	private LinearLayout xiaoxi_xx;
	private LinearLayout yaoqinghaoyou;
	private App app;
	
	
	private String avatar;
	private SharedPreferences mySharedPreferences;
	
	ImageLoader imageLoader;
	
	//界面显示退款的
	private TextView refundServiceCountTextview;
	private RelativeLayout refundServiceRelativeLayout;
	final int REQUEST_CODE = 1;
	final int RESULT_CODE = 101;
	private String codeString = "";
	
	/**
	 * Built once when the class loads, from the external storage directory followed by
	 * "/evrilix/".
	 */
	public static String SDPATH = Environment.getExternalStorageDirectory()
			+ "/evrilix/";
	protected PushData pushData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without a parent, so layout_ attributes on its root view are not
		// resolved against the container.
		view = inflater.inflate(R.layout.mine, null);
		pushData = PushData.getInstance();
		app = (App) getActivity().getApplication();
		init();
		initImageLoader();
		
		return view;
	}
	
	/**
	 * 初始化imageLoader
	 */
	private void initImageLoader(){
		// Each image is cached on disc, scaled to exactly fill its view, and decoded as RGB_565,
		// which uses two bytes per pixel and drops alpha.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
		.cacheOnDisc()
		.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
		.build();
		
	// WeakMemoryCache holds bitmaps only through weak references, so the garbage collector can
	// reclaim them under memory pressure.
	ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(getActivity())
		.defaultDisplayImageOptions(defaultOptions)
		.memoryCache(new WeakMemoryCache());
		ImageLoaderConfiguration config = builder.build();
		// ImageLoader is a process-wide singleton, so this configuration applies to every caller
		// that uses getInstance.
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	
	@Override
	public void onResume() {
		// Refreshing on every resume means a nickname, avatar or order changed in a screen opened
		// from here shows up on return.
		refreshUserData();
		super.onResume();
	}

	
	/**
	 * 初始化
	 */
	public void init(){
		
		// Opens the private "user" preferences file, the same one refreshUserData reads.
		preferences = getActivity().getSharedPreferences("user",getActivity().MODE_PRIVATE);
		layout1  = (LinearLayout) view.findViewById(R.id.layout1);
		layout1.setOnClickListener(this);
		layout2  = (LinearLayout) view.findViewById(R.id.layout2);
		layout2.setOnClickListener(this);
		layout3  = (LinearLayout) view.findViewById(R.id.layout3);
		layout3.setOnClickListener(this);
		layout4  = (LinearLayout) view.findViewById(R.id.layout4);
		layout4.setOnClickListener(this);
		layout5  = (LinearLayout) view.findViewById(R.id.linearlayout_cardmanage_cardbuy);
		layout5.setOnClickListener(this);
		layout6  = (LinearLayout) view.findViewById(R.id.linearlayout_aboutus_back);
		layout6.setOnClickListener(this);
		layout7  = (LinearLayout) view.findViewById(R.id.linearlayout_aboutus_phone);
		layout7.setOnClickListener(this);
		layout8  = (LinearLayout) view.findViewById(R.id.linearlayout_cardmanage_cardactive);
		layout8.setOnClickListener(this);
		
		layout9  = (LinearLayout) view.findViewById(R.id.layout9);
		layout9.setOnClickListener(this);
		xiaoxi_xx = (LinearLayout) view.findViewById(R.id.xiaoxi_xx);
		xiaoxi_xx.setOnClickListener(this);
		touxiang = (CircleImageView) view.findViewById(R.id.touxiang);
		touxiang.setOnClickListener(this);
		// Looks up the same id as layout9, so both fields point to one view, and its clicks reach
		// onClick through the listener set on layout9.
		yaoqinghaoyou = (LinearLayout) view.findViewById(R.id.layout9);
		
		userName = (TextView) view.findViewById(R.id.userName);
		unpaidTextView = (TextView) view.findViewById(R.id.unpaidTextView);
		unconsumedTextView = (TextView) view.findViewById(R.id.unconsumedTextView);
		consumedTextView = (TextView) view.findViewById(R.id.consumedTextView);
		
		unpaidRelativeLayout = (RelativeLayout) view.findViewById(R.id.unpaidRelativeLayout);
		unconsumedRelativeLayout = (RelativeLayout) view.findViewById(R.id.unconsumedRelativeLayout);
		consumedRelativeLayout = (RelativeLayout) view.findViewById(R.id.consumedRelativeLayout);
		
		unpaidRelativeLayout.setOnClickListener(this);
		unconsumedRelativeLayout.setOnClickListener(this);
		consumedRelativeLayout.setOnClickListener(this);
		
		
		
		JSONObject params_car = new JSONObject();
		// The body is an empty JSON object, and the reply is used only to detect a lost session. A
		// null reply or code "10001" opens LoginActivity with the extras code and ss set to "1",
		// and any other code does nothing.
		pushData.httpClientPostSendWithToken(params_car, Constant.Server1.CARD_USABLE, new BusinessResponse() {
			public void OnMessageResponse(String url, JSONObject jo)
					throws JSONException {
				if(jo==null){
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					String code = "1214124124241";
					intent.putExtra("code", code);
					intent.putExtra("ss", "1");
					startActivity(intent);
				}else{
				// getString throws JSONException if the reply has no "code" key, and the callback
				// declares that exception rather than catching it.
				String code = jo.getString("code");
					if(code.equals("10001")){
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						String code1 = "1214124124241";
						intent.putExtra("code", code1);
						intent.putExtra("ss", "1");
						startActivity(intent);
					}
				}
				
			}
            });
	}
	
	
	@Override
	public void onClick(View v) {
		// Every case opens one activity. An id not listed here is ignored.
		switch (v.getId()) {
		 case R.id.linearlayout_aboutus_back:
				Intent back=new Intent(getActivity(),CardManageActivity.class);
				startActivity(back);
				break;
		  case R.id.linearlayout_aboutus_phone://设置
				Intent phone=new Intent(getActivity(),Me_setting1Activity.class);
				startActivity(phone);	
				break;
			case R.id.layout3://车库
				Intent intent_car = new Intent(getActivity(), Me_garageActivity.class);
				startActivity(intent_car);
				break;
		    case R.id.linearlayout_cardmanage_cardbuy:
			    Intent intent_me_comment = new Intent(getActivity(), Me_commentActivity.class);
			    startActivity(intent_me_comment);
			    break;
		    case R.id.linearlayout_cardmanage_cardactive:
			    Intent intent_me_wish = new Intent(getActivity(), ShareProgessActivity.class);
			    startActivity(intent_me_wish);
				break;
			case R.id.layout1:// 订单信息
				Intent intent_order = new Intent(getActivity(),
						Me_orderformActivity.class);
				// The order screen reads the key "staus", spelled as is. The four order entries
				// differ only in its value: layout1 passes "0", unpaid "1", unconsumed "2" and
				// consumed "3".
				intent_order.putExtra("staus", "0");
				startActivity(intent_order);
				break;
			case R.id.layout4:// 购物车（现在是收藏）
				Intent intent = new Intent(getActivity(),
						ShoppingTrolleyCollectionActivity.class);
				startActivity(intent);
				break;
			case R.id.layout9:// 帮助
				Intent intent_guanyu= new Intent(getActivity(), Me_helpActivity.class);
				startActivity(intent_guanyu);
				
				break;
			case R.id.layout2:// 优惠券
				Intent intent_coupon = new Intent(getActivity(),
						Me_couponActivity.class);
				startActivity(intent_coupon);
				break;
			case R.id.xiaoxi_xx:
				Intent intent_xiaoxi = new Intent(getActivity(),
						Me_setting2Activity.class);
				startActivity(intent_xiaoxi);
				break;
			case R.id.touxiang:
				Intent intent_touxiang = new Intent(getActivity(),
						Me_setting9Activity.class);
				startActivity(intent_touxiang);
				break;

			case R.id.unpaidRelativeLayout:
				Intent intent_unpaid = new Intent(getActivity(),Me_orderformActivity.class);
				intent_unpaid.putExtra("staus", "1");
				startActivity(intent_unpaid);
				break;
			case R.id.unconsumedRelativeLayout:
				Intent intent_unconsumed = new Intent(getActivity(),Me_orderformActivity.class);
				intent_unconsumed.putExtra("staus", "2");
				startActivity(intent_unconsumed);
				break;
			case R.id.consumedRelativeLayout:
				Intent intent_consumed = new Intent(getActivity(),Me_orderformActivity.class);
				intent_consumed.putExtra("staus", "3");
				startActivity(intent_consumed);
				break;
		}
	}
	
	
	/**
	 * 个人信息刷新
	 */
	private void refreshUserData(){
		// The nickname and avatar URL come from local preferences, defaulting to "". The nickname
		// is shown at once, before the network reply arrives.
		mySharedPreferences = getActivity().getSharedPreferences("user", getActivity().MODE_PRIVATE);
		String nick_name = mySharedPreferences.getString("nick_name", "");
		// Kept in a field so that the asynchronous callback below can pass it to the image loader.
		avatar = mySharedPreferences.getString("avatar", "");
		userName.setText(nick_name);
		
		
		JSONObject params = new JSONObject();
		// Posts an empty body. Counts and the avatar change only when the reply is non-null and
		// its code is "200".
		pushData.httpClientPostSendWithToken(params, Constant.Server1.MYINFORMATION, new BusinessResponse() {
			
			
			@Override
			public void OnMessageResponse(String url, JSONObject jo)
					throws JSONException {
				if (jo!=null) {
					String code = jo.getString("code");
					if (code.equals("200")) {
						Log.e("backavatar详情", jo.toString());
						String consumed = jo.getString("consumed");
						String unpaid = jo.getString("unpaid");
						String unconsumed = jo.getString("unconsumed");
						
						// A count is shown only when it is neither "0" nor empty; for example,
						// unpaid "3" shows a visible badge reading 3, while "0" hides it. The text
						// is set in both branches, so the hidden view still holds the latest
						// value.
						if (!unpaid.equals("0") && !unpaid.equals("")) {
							unpaidTextView.setVisibility(View.VISIBLE);
							unpaidTextView.setText(unpaid);
						}else {
							unpaidTextView.setVisibility(View.GONE);
							unpaidTextView.setText(unpaid);
						}
						
						if (!unconsumed.equals("0") && !unconsumed.equals("")) {
							unconsumedTextView.setVisibility(View.VISIBLE);
							unconsumedTextView.setText(unconsumed);
						}else {
							unconsumedTextView.setVisibility(View.GONE);
							unconsumedTextView.setText(unconsumed);
						}
						
						if (!consumed.equals("0") && !consumed.equals("")) {
							consumedTextView.setVisibility(View.VISIBLE);
							consumedTextView.setText(consumed);
						}else {
							consumedTextView.setVisibility(View.GONE);
							consumedTextView.setText(consumed);
						}
						
						
						// The avatar is loaded only after a successful reply, using the URL read
						// from preferences at the start of this refresh, not one taken from the
						// reply.
						imageLoader.displayImage(avatar, touxiang);
					}
				}
			}
		});
		
	
	}
	/**
	 * Filled in by init. refreshUserData opens the same "user" file separately into
	 * mySharedPreferences.
	 */
	SharedPreferences preferences;
	
}
