/*
 * onCreate sets up the global ImageLoader first and then binds the views, because onResume, which
 * follows every onCreate, draws the avatar through that loader. Each onResume copies nick_name,
 * phone_number and avatar from the "user" preferences into the views. Clicks go to onClick: the
 * nickname row opens the editor, and the more button toggles the shortcut panel xiaoxixx. The
 * panel's rows open the transaction screen, or close this one and go to MainActivity with a
 * broadcast; the member-centre row adds index 3.
 */
package com.evrilix.app.core.ui.user.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.widget.CircleImageView;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * @desc 个人资料
 * The profile of the logged-in user as kept in the "user" preferences: avatar, nickname and
 * phone number. The nickname row opens Me_setting10Activity, which saves a new nick_name; the
 * screen reads the preferences again on every resume, so the new name shows on return.
 */
public class Me_setting9Activity extends BaseActivity implements View.OnClickListener {

	private LinearLayout layout6, layout_nickname, huiyuanzhongxin, xxxy;// 返回,修改昵称,会员中心
	private LinearLayout xiaoxixx, xiaoxidzf, shouyesx;
	/**
	 * True while xiaoxixx is visible. It starts false because init hides that panel.
	 */
	boolean flag = false;
	private CircleImageView touxiang;
	private TextView nickName, phoneNumber;
	/**
	 * Fetched again in each onResume rather than kept from onCreate.
	 */
	private SharedPreferences mySharedPreferences;
	/**
	 * The ImageLoader singleton. It must be initialised in onCreate before onResume calls
	 * displayImage.
	 */
	private ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_setting9);
		initImageLoader();
		init();
	}

	/**
	 * 初始化imageLoader
	 */
	private void initImageLoader() {
		// cacheOnDisc keeps downloaded avatars on storage, and EXACTLY_STRETCHED scales the image
		// to the view's size. RGB_565 takes 2 bytes a pixel instead of 4, so a 200×200 avatar
		// needs 80,000 bytes rather than 160,000.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.cacheOnDisc()
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(defaultOptions)
				.memoryCache(new WeakMemoryCache());
		ImageLoaderConfiguration config = builder.build();
		imageLoader = ImageLoader.getInstance();
		// ImageLoader is one instance for the whole process. If another screen initialised it
		// first, Universal Image Loader keeps that configuration and this call does not replace
		// it.
		imageLoader.init(config);
	}

	private void init() {
		// 返回
		layout6 = (LinearLayout) findViewById(R.id.linearlayout_aboutus_back);
		layout6.setOnClickListener(this);
		touxiang = (CircleImageView) findViewById(R.id.touxiang);
		// 修改昵称
		layout_nickname = (LinearLayout) findViewById(R.id.layout_nickname);
		layout_nickname.setOnClickListener(this);
		nickName = (TextView) findViewById(R.id.nickName);
		phoneNumber = (TextView) findViewById(R.id.phoneNumber);
		// 小箭头
		xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		// Hidden at start so that it matches flag being false.
		xiaoxixx.setVisibility(View.GONE);
		xiaoxidzf = (LinearLayout) findViewById(R.id.xiaoxidzf);
		xiaoxidzf.setOnClickListener(this);
		shouyesx = (LinearLayout) findViewById(R.id.shouyesx);
		shouyesx.setOnClickListener(this);
		huiyuanzhongxin = (LinearLayout) findViewById(R.id.huiyuanzhongxin);
		huiyuanzhongxin.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 刷新个人资料
		mySharedPreferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
		// "" is shown when the key has never been written, for example before a login has saved
		// the user.
		nickName.setText(mySharedPreferences.getString("nick_name", ""));
		phoneNumber.setText(mySharedPreferences.getString("phone_number", ""));
		// Loads the stored avatar address into the circle view through the loader set up in
		// initImageLoader.
		imageLoader.displayImage(mySharedPreferences.getString("avatar", ""), touxiang);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_aboutus_back:
			finish();
			break;
		case R.id.layout_nickname:
			// When Me_setting10Activity closes, this screen's onResume reads the preferences
			// again, so a changed nick_name shows at once.
			startActivity(new Intent(this, Me_setting10Activity.class));
			break;
		case R.id.linearlayout_cardmanage_more:
			// Each click flips xiaoxixx and flag together.
			if (!flag) {
				xiaoxixx.setVisibility(View.VISIBLE);
				flag = true;
			} else {
				xiaoxixx.setVisibility(View.GONE);
				flag = false;
			}
			break;
		case R.id.xiaoxidzf://交易记录
			startActivity(new Intent(this, Me_setting2Activity.class));
			break;
		case R.id.shouyesx://首页
			huidaoshouye();
			break;
		case R.id.huiyuanzhongxin://会员中心
			huiyuanzhongxin();
			break;
		default:
			break;
		}
	}

	//回会员中心
	public void huiyuanzhongxin() {
		// finish() is called first; the rest of the method still runs, starting MainActivity and
		// sending the broadcast.
		finish();
		Intent intent_toHomepage = new Intent(Me_setting9Activity.this, MainActivity.class);
		startActivity(intent_toHomepage);
		// Same broadcast as huidaoshouye plus "index" 3, the member centre tab.
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		intent.putExtra("index", 3);
		this.sendBroadcast(intent);
	}

	//回首页
	public void huidaoshouye() {
		finish();
		Intent intent_toHomepage = new Intent(Me_setting9Activity.this, MainActivity.class);
		startActivity(intent_toHomepage);
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		this.sendBroadcast(intent);
	}
}
