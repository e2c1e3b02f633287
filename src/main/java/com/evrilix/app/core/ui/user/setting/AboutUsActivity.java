/*
 * Shows an about screen: onCreate loads the layout, looks up the views, fills the version label
 * from the package manager and sets a fixed description, then routes each registered click through
 * one onClick switch. The bottom bar can close the screen, toggle a hidden panel, open
 * Me_setting2Activity, dial a service line, or finish and start MainActivity while sending
 * MY_BROADCAST to it.
 */
package com.evrilix.app.core.ui.user.setting;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;

/**
 * 
 * 类名：AboutUsActivity.java (关于我们)
 */
public class AboutUsActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set to the newest instance in onCreate and cleared in onDestroy when it still points at
	 * the screen being destroyed.
	 */
	public static AboutUsActivity self;
	private LinearLayout linearlayout_aboutus_back;  // 返回
	private LinearLayout linearlayout_aboutus_phone;//客服电话
	private TextView textview_aboutus_versionname;//版本号
	private TextView textview_aboutus_description;   //软件简介
	private LinearLayout linearlayout_aboutus_more;
	private LinearLayout xiaoxidzf;
	private LinearLayout xiaoxixx;
	private LinearLayout shouyesx;
	private LinearLayout huiyuanzhongxin;
	/**
	 * True while the xiaoxixx panel is shown. It starts false to match the GONE visibility set in
	 * initElement, and each click on the more row flips both together.
	 */
	boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aboutus);
		self = this;
		// These three calls must run in this order: setContentView comes before any findViewById,
		// and initElement comes before initData and setListeners, which dereference the fields it
		// fills.
		initElement();
		initData();
		setListeners();
	}

	@Override
	protected void onDestroy() {
		// If a second about screen was opened before this one is destroyed, self already points at
		// the newer one and is left alone.
		if (self == this) {
			self = null;
		}
		super.onDestroy();
	}

	private void initElement() {
		linearlayout_aboutus_back = (LinearLayout) findViewById(R.id.linearlayout_aboutus_back);
		linearlayout_aboutus_phone = (LinearLayout) findViewById(R.id.linearlayout_aboutus_phone);
		// This row is looked up by the cardmanage_more id, which is also the id the onClick switch
		// matches to toggle the panel.
		linearlayout_aboutus_more =
		(LinearLayout)findViewById(R.id.linearlayout_cardmanage_more);
		xiaoxixx = (LinearLayout)findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		xiaoxidzf = (LinearLayout)findViewById(R.id.xiaoxidzf);
		shouyesx = (LinearLayout)findViewById(R.id.shouyesx);
		huiyuanzhongxin = (LinearLayout)findViewById(R.id.huiyuanzhongxin);
		textview_aboutus_versionname = (TextView) findViewById(R.id.textview_aboutus_versionname);
		textview_aboutus_description = (TextView) findViewById(R.id.textview_aboutus_description);
		
	}

	private void initData() {
		// getPackageInfo throws if the package name is not found. The catch then shows a failure
		// label instead of the version, so the screen still opens.
		try {
			textview_aboutus_versionname.setText("当前版本："+getVersionName());
		} catch (Exception e) {
			textview_aboutus_versionname.setText("当前版本：获取版本号失败！");
			e.printStackTrace();
		}
		
		
		textview_aboutus_description.setText("首次关注优途账号，系统会自动为您匹配一个默认注册账号（快捷注册）。优途网可通过微信扫描进行登陆。微信扫描是线下消费支付的重要途径，您每次线下扣款消费，都需要使用微信端进行确认及支付。微信端可以便捷的选购优途网提供的各种服务。");
	}

	private void setListeners() {
		linearlayout_aboutus_back.setOnClickListener(this);
		linearlayout_aboutus_phone.setOnClickListener(this);
		linearlayout_aboutus_more.setOnClickListener(this);
		xiaoxidzf.setOnClickListener(this);
		shouyesx.setOnClickListener(this);
		huiyuanzhongxin.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linearlayout_aboutus_back:
			finish();
			break;
		case R.id.linearlayout_cardmanage_more:
			
			if(flag==false){
				
				xiaoxixx.setVisibility(View.VISIBLE);
				flag=true;
			}else{
				
				xiaoxixx.setVisibility(View.GONE);
				flag=false;
				}
			break;
		case R.id.linearlayout_aboutus_phone:
			// ACTION_CALL places the call at once instead of opening the dialer, which needs the
			// CALL_PHONE permission at runtime.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+"400-000-0000"));
			startActivity(intent);
			break;
		case R.id.xiaoxidzf://交易记录
			startActivity(new Intent(this, Me_setting2Activity.class));
			break;
		case R.id.shouyesx://首页
			
			// finish runs first, so this screen leaves the back stack. The rest of the case still
			// runs: it starts MainActivity and then sends the broadcast.
			finish();
			//如果首页记录本次点击的首页item选项，现在是点击“首页”选项
			Intent intent_toHomepage = new Intent(AboutUsActivity.this, MainActivity.class);
			startActivity(intent_toHomepage);
			
			//一个覆写的intent,专门用来发送广播到首页，首页接收到广播之后，执行图标高亮
			//以及文字状态改变
			Intent intent1 = new Intent("android.intent.action.MY_BROADCAST");
			intent1.putExtra("msg", "hello receiver.");
			//一个广播，直接返回首页
			this.sendBroadcast(intent1);
			break;
		case R.id.huiyuanzhongxin://会员中心
					
			finish();
			// Same path as the home case, but the broadcast also carries index 3.
			Intent intent_toHomepage1 = new Intent(AboutUsActivity.this, MainActivity.class);
			startActivity(intent_toHomepage1);
			
			//一个覆写的intent,专门用来发送广播到首页，首页接收到广播之后，执行图标高亮
			//以及文字状态改变
			Intent intent2 = new Intent("android.intent.action.MY_BROADCAST");
			intent2.putExtra("msg", "hello receiver.");
			//一条广播，，目标~会员中心
			intent2.putExtra("index", 3);
			this.sendBroadcast(intent2);
			break;
			default:
				break;
		}
	}
	
	/**
	 * 获取版本号，其实也可以用于获得其他应用的版本号
	 * 
	 * @return 当前程序版本号
	 * @throws Exception
	 */
	private String getVersionName() throws Exception {
		//getPackageName()是你当前类的包名，0代表是获取版本信息
		PackageManager packageManager = getPackageManager();
		// Flags 0 asks for no extra data. Only versionName is read, and it can be null if the
		// manifest sets none.
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
		String version = packInfo.versionName;
		return version;
	}
}
