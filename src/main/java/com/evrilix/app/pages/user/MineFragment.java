/*
 * Shows the signed-in user's page, with a name, an avatar and three order counts, plus tiles that
 * open the related account screens. onCreateView binds views and listeners in init, which also
 * asks the server for CARD_USABLE and opens LoginActivity when the reply code is "10001". onResume
 * calls refreshUserData. It shows the nickname that LoginActivity saved in the "user" preferences
 * at once, then replaces the counts and avatar from the MYINFORMATION reply. The image loader is
 * configured in onCreateView, before the first onResume needs it.
 */
package com.evrilix.app.pages.user;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.application.App;
import com.evrilix.app.application.Constant;
import com.evrilix.app.pages.trolley.ShoppingTrolleyCollectionActivity;
import com.evrilix.app.pages.user.comment.Me_commentActivity;
import com.evrilix.app.pages.user.coupon.Me_couponActivity;
import com.evrilix.app.pages.user.garage.Me_garageActivity;
import com.evrilix.app.pages.user.help.Me_helpActivity;
import com.evrilix.app.pages.user.member.Me_memberActivity;
import com.evrilix.app.pages.user.order.Me_orderformActivity;
import com.evrilix.app.pages.user.setting.Me_setting1Activity;
import com.evrilix.app.pages.user.setting.Me_setting2Activity;
import com.evrilix.app.pages.user.setting.Me_setting9Activity;
import com.evrilix.app.pages.user.share.ShareProgessActivity;
import com.evrilix.app.tools.PushData;
import com.lidroid.xutils.BusinessResponse;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的
 */
public class MineFragment extends Fragment implements View.OnClickListener{

	/**
	 * Opened in init; refreshUserData reads the same "user" file through mySharedPreferences.
	 */
	SharedPreferences preferences;
	
	final int REQUEST_CODE = 1;
	final int RESULT_CODE = 101;

	/** 
	 * View和主页面layout
	 */
	View view;

	/** 
	 * 所有布局
	 */
    private LinearLayout layout1;
    private LinearLayout layout2;
	private LinearLayout layout3;
    private LinearLayout layout4;
    private LinearLayout layout5;
    private LinearLayout layout6;
    private LinearLayout layout7;
    private LinearLayout layout8;
	private LinearLayout layout9;
    
 
    /** 
     * 个人信息所有布局+头像
     */
   
    private LinearLayout xiaoxi_xx;
    private ImageView touxiang ;
   
    
 
    /** 
     * 邀请好友、个人订单统计
     */
    private LinearLayout yaoqinghaoyou;
    private LinearLayout unpaid_ ;
    private LinearLayout unconsumed_;
    private LinearLayout consumed_;
    
    /** 
     * 展示用户名
     */
    private TextView userName;
    
    /** 
     * 展示订单统计
     */
    private TextView consumedtv;
    private TextView unconsumedtv;
    private TextView unpaidtv;
    
    protected PushData pushData;
    private App app;
    
    private SharedPreferences mySharedPreferences;
    
    ImageLoader imageLoader;
    /**
     * Computed once when the class loads, from the external storage root plus "/evrilix/".
     */
    public static String SDPATH =Environment.getExternalStorageDirectory() + "/evrilix/";
   
	private  String codeString = "";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Inflated without a parent, so layout parameters on the root of mine are not applied by a
		// container.
		view =inflater.inflate(R.layout.mine, null);
		// pushData and app are set before init, because init sends a request through pushData at
		// once.
		pushData = PushData.getInstance();
		app = (App) getActivity().getApplication();
		init();
		
		// The loader must exist before onResume, where the reply in refreshUserData calls
		// displayImage.
		initImageLoader();
		
		return view;
	}
	
	private void initImageLoader() {
		// RGB_565 stores two bytes per pixel instead of four, with no alpha; EXACTLY_STRETCHED
		// scales the decoded bitmap to the target view size.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc().imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.build();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
				getActivity()).defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache());
		ImageLoaderConfiguration config = builder.build();
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is a process-wide singleton, so this configuration applies wherever
		// getInstance is used.
		imageLoader.init(config);
	}
	
	@Override
	public void onResume() {
		// Runs each time the fragment resumes, so the counts and avatar reflect changes made in
		// the screens opened from here.
		refreshUserData();
		super.onResume();
	}
	
	/**
	 * 绑定控件、窗口初始化
	 */
	public void init(){
		preferences = getActivity().getSharedPreferences("user", Activity.MODE_PRIVATE);
		layout1 =(LinearLayout) view.findViewById(R.id.layout1);
		layout1.setOnClickListener(this);
		layout2 = (LinearLayout) view.findViewById(R.id.layout2);
		layout2.setOnClickListener(this);
		layout3 =(LinearLayout) view.findViewById(R.id.layout3);
		layout3.setOnClickListener(this);
		layout4 =(LinearLayout) view.findViewById(R.id.layout4);
		layout4.setOnClickListener(this);
		layout5 =(LinearLayout) view.findViewById(R.id.layout5);
		layout5.setOnClickListener(this);
		layout6 =(LinearLayout) view.findViewById(R.id.layout6);
		layout6.setOnClickListener(this);
		layout7 =(LinearLayout) view.findViewById(R.id.layout7);
		layout7.setOnClickListener(this);
		layout8 =(LinearLayout) view.findViewById(R.id.layout8);
		layout8.setOnClickListener(this);
		layout9 =(LinearLayout) view.findViewById(R.id.layout9);
		layout9.setOnClickListener(this);
		
		xiaoxi_xx = (LinearLayout) view.findViewById(R.id.xiaoxi_xx);
		xiaoxi_xx.setOnClickListener(this);
		touxiang = (ImageView) view.findViewById(R.id.touxiang);
		touxiang.setOnClickListener(this);
		yaoqinghaoyou = (LinearLayout) view.findViewById(R.id.layout9);                                          
		
		
		userName = (TextView) view.findViewById(R.id.userName);
		
		unpaidtv = (TextView) view.findViewById(R.id.unpaid);
		consumedtv = (TextView) view.findViewById(R.id.consumed);
		unconsumedtv = (TextView) view.findViewById(R.id.unconsumed);
		
		
		
		unpaid_ = (LinearLayout) view.findViewById(R.id.unpaid_);
		unconsumed_ = (LinearLayout) view.findViewById(R.id.unconsumed_);
		consumed_ = (LinearLayout) view.findViewById(R.id.consumed_);
		unpaid_.setOnClickListener(this);
		unconsumed_.setOnClickListener(this);
		consumed_.setOnClickListener(this);
		
		final JSONObject params_car = new JSONObject();
		// Only reply code "10001" is acted on. It opens LoginActivity with ss "1", and with that
		// value LoginActivity skips its WeChat config request and shows the plain form.
		pushData.httpClientSendWithToken(params_car, Constant.CARD_USABLE,
				new BusinessResponse() {
			@Override
			public void OnMessageResponse(String url, JSONObject jo)
					throws JSONException {
				
				if(jo!=null){  
							if (jo.getString("code").equals("10001")) {
								Intent intent = new Intent(getActivity(),LoginActivity.class);
								// A fixed literal; LoginActivity stores it in its code field but
								// uses that field only on the WeChat path, which ss "1" does not
								// enter.
								String code = "1214124124241";
								intent.putExtra("code", code);
								intent.putExtra("ss", "1"); 
								startActivity(intent);
								
							}
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		// This variable serves the first two cases; the count tiles build their own intents.
		Intent intent = null;
		switch (v.getId()) {
		//我的订单
		case R.id.layout1:
			intent = new Intent(getActivity(), Me_orderformActivity.class);
			// Me_orderformActivity receives "staus" as "0" from this orders tile, and as "1", "2"
			// and "3" from the unpaid, unconsumed and consumed tiles below.
			intent.putExtra("staus", "0");
			startActivity(intent);
			break;
		//我的车危
		case R.id.layout3:
			intent = new Intent(getActivity(), Me_garageActivity.class);
			startActivity(intent);
			break;
		//收藏
		case R.id.layout4:
			startActivity(new Intent(getActivity(), ShoppingTrolleyCollectionActivity.class));
			break;
		//我的评价
		case R.id.layout5:
			startActivity(new Intent(getActivity(), Me_commentActivity.class));
			break;
		//帮助中心
		case R.id.layout9:
			startActivity(new Intent(getActivity(), Me_helpActivity.class));
			break;
		//分享进度
		case R.id.layout8:
			startActivity(new Intent(getActivity(), ShareProgessActivity.class));
			break;
		//会员中心
		case R.id.layout6:
			startActivity(new Intent(getActivity(), Me_memberActivity.class));
			break;
		//设置
		case R.id.layout7:
			startActivity(new Intent(getActivity(),Me_setting1Activity.class));
			break;
		//我的优惠券
		case R.id.layout2:
			startActivity(new Intent(getActivity(), Me_couponActivity.class));
			break;
		//用户头像与名称
		case R.id.xiaoxi_xx:
			startActivity(new Intent(getActivity(), Me_setting2Activity.class));
			break;
		//头像
		case R.id.touxiang:
			startActivity(new Intent(getActivity(), Me_setting9Activity.class));
			break;
		//未支付
		case R.id.unpaid_:
			Intent intent_unpaid = new Intent(getActivity(), Me_orderformActivity.class);
			intent_unpaid.putExtra("staus", "1");
			startActivity(intent_unpaid);
			break;
		//未使用
		case R.id.unconsumed_:
			Intent intent_unconsumed = new Intent(getActivity(), Me_orderformActivity.class);
			intent_unconsumed.putExtra("staus", "2");
			startActivity(intent_unconsumed);

			break;
		//已消费
		case R.id.consumed_:
			Intent intent_consumed = new Intent(getActivity(), Me_orderformActivity.class);
			intent_consumed.putExtra("staus", "3");
			startActivity(intent_consumed);

			break;
		default:
			break;
		}
	}
	

	/**
	 * @Description:刷新用户数据 
	 */
	private void refreshUserData(){
		// Reads the nick_name that LoginActivity saved; an empty string is shown when no one has
		// signed in.
		mySharedPreferences = getActivity().getSharedPreferences("user", Activity.MODE_PRIVATE); 
		String nick_name = mySharedPreferences.getString("nick_name", "");
		userName.setText(nick_name);
		
		//向服务器请求个人信息
		JSONObject params = new JSONObject();
		pushData.httpClientSendWithToken(params, Constant.MYINFORMATION, new BusinessResponse() {
			
			@Override
			public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
				
				if (jo == null) {
					// getActivity is null once the fragment is detached, which can happen before
					// this asynchronous reply arrives, and the toast needs a Context.
					if (getActivity() != null) {
						Toast.makeText(getActivity(), "网络错误",Toast.LENGTH_SHORT).show();
					}
				}else {
					Log.e("refreshUserData_jo", jo.toString());
					// Any other code leaves the previous counts and avatar on screen.
					if (jo.getString("code").equals("200")) {
						String consumed = jo.getString("consumed");
						String unpaid = jo.getString("unpaid");
						String unconsumed = jo.getString("unconsumed");
						unpaidtv.setText(unpaid);
						consumedtv.setText(consumed);
						unconsumedtv.setText(unconsumed);
						// The avatar URL from the newavastar key is written into the User held by
						// App before it is displayed, so later calls to getUser_2 return the new
						// URL.
						app.getUser_2().setAvatar(jo.getString("newavastar"));
						//用户头像
						imageLoader.displayImage(app.getUser_2().getAvatar(), 
								touxiang);
					}
				}
			}
		});
		
	}
}
