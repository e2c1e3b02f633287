/*
 * Main settings screen: init wires each row to one onClick switch, which opens other setting
 * screens, dials a service number, runs the Umeng forced update check or posts a logout request.
 * Replies come back in OnMessageResponse, which branches on the request URL. A successful logout
 * clears the stored user fields, the App's user and the default car, then returns to MainActivity.
 * An update reply compares the server version with the installed one and, when the server's is
 * newer, hands the download link to VerUpdateManager. The bottom bar has the same panel toggle and
 * huidaoshouye and huiyuanzhongxin navigation as the other setting screens.
 */
package com.evrilix.app.core.ui.user.setting;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.evrilix.app.R;
import com.evrilix.app.core.application.App;
import com.evrilix.app.core.application.Constant;
import com.evrilix.app.core.bean.User;
import com.evrilix.app.core.ui.BaseActivity;
import com.evrilix.app.core.ui.MainActivity;
import com.evrilix.app.core.ui.user.help.Me_helpActivity;
import com.evrilix.app.core.util.PushData;
import com.evrilix.app.core.util.VerUpdateManager;
import com.lidroid.xutils.BusinessResponse;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class Me_setting1Activity extends BaseActivity implements View.OnClickListener, BusinessResponse {

	/**
	 * Set in onCreate and passed to forceUpdate. It keeps the latest instance and is cleared in
	 * onDestroy.
	 */
	public static Me_setting1Activity self;
	private LinearLayout layout6;
	private LinearLayout layout61;
	private LinearLayout layout50;
	private LinearLayout layout51;
	private LinearLayout layout52;
	private LinearLayout banbengengxin;
	private LinearLayout qingchuhuancun;
	private LinearLayout kefudianhua;
	private LinearLayout layout70;
	private LinearLayout Exit;
	private File file;
	private LinearLayout xxxy;
	private LinearLayout xiaoxixx;
	private LinearLayout xiaoxidzf;
	private LinearLayout shouyesx;
	private LinearLayout huiyuanzhongxin;
	protected PushData pushData;
	

	/**
	 * Created only when an update reply reports a newer version; it stays null otherwise.
	 */
	private VerUpdateManager mUpdateManager = null;
	/**
	 * True while xiaoxixx is visible; it starts false, matching the GONE set in init.
	 */
	boolean flag = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.me_setting1);
		self = this;
		// init needs the content view set above, because every lookup in it reads from that
		// layout.
		init();
		
	}

	@Override
	protected void onDestroy() {
		// If another instance was created after this one, self points at it and is not cleared
		// here.
		if (self == this) {
			self = null;
		}
		super.onDestroy();
	}

	private void init() {
		
		layout6 = (LinearLayout) findViewById(R.id.linearlayout_aboutus_back);
		layout6.setOnClickListener(this);
		layout61 = (LinearLayout) findViewById(R.id.layout61);
		layout61.setOnClickListener(this);
		layout50 = (LinearLayout) findViewById(R.id.layout50);
		layout50.setOnClickListener(this);
		layout51 = (LinearLayout) findViewById(R.id.layout51);
		layout51.setOnClickListener(this);
		layout70 = (LinearLayout) findViewById(R.id.layout70);
		layout70.setOnClickListener(this);
		qingchuhuancun = (LinearLayout) findViewById(R.id.qingchuhuancun);
		qingchuhuancun.setOnClickListener(this);
		banbengengxin = (LinearLayout) findViewById(R.id.banbengengxin);
		banbengengxin.setOnClickListener(this);
		layout52 = (LinearLayout) findViewById(R.id.layout52);
		layout52.setOnClickListener(this);
		kefudianhua = (LinearLayout) findViewById(R.id.kefudianhua);
		kefudianhua.setOnClickListener(this);
		Exit = (LinearLayout) findViewById(R.id.Exit);
		Exit.setOnClickListener(this);
		xxxy = (LinearLayout) findViewById(R.id.linearlayout_cardmanage_more);
		xxxy.setOnClickListener(this);
		xiaoxixx = (LinearLayout) findViewById(R.id.xiaoxixx);
		xiaoxixx.setVisibility(View.GONE);
		xiaoxidzf = (LinearLayout) findViewById(R.id.xiaoxidzf);
		xiaoxidzf.setOnClickListener(this);
		shouyesx = (LinearLayout) findViewById(R.id.shouyesx);
		shouyesx.setOnClickListener(this);
		huiyuanzhongxin = (LinearLayout) findViewById(R.id.huiyuanzhongxin);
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
		case R.id.kefudianhua:
			// ACTION_CALL places the call directly instead of opening the dialer, so it needs the
			// CALL_PHONE permission at runtime.
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+"400-000-0000"));
			startActivity(intent);
			break;
		case R.id.layout61:
			startActivity(new Intent(this, Me_setting9Activity.class));
			break;
		case R.id.layout50:
			startActivity(new Intent(this, Me_setting4Activity.class));
			break;
		case R.id.layout51:
			startActivity(new Intent(this, Me_setting2Activity.class));
			break;
		case R.id.layout70:
			startActivity(new Intent(this, AboutUsActivity.class));
			break;
		case R.id.qingchuhuancun:
			Toast.makeText(this, "清除成功", Toast.LENGTH_SHORT).show();
			break;
		case R.id.banbengengxin:
			// Passes the static self rather than this; both are the same object while this screen
			// is the newest instance.
			UmengUpdateAgent.forceUpdate(self);
			break;
		case R.id.layout52:
			startActivity(new Intent(this, Me_helpActivity.class));
			break;
		case R.id.Exit:
			//退出登陆
			pushData = PushData.getInstance();
			// The logout request body is an empty JSON object. Its reply is matched by the LOGOUT
			// URL in OnMessageResponse.
			JSONObject params = new JSONObject();
			pushData.httpClientPostSendWithToken(params, Constant.Server2.LOGOUT, this);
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
	@Override
	public void OnMessageResponse(String url, JSONObject jo) throws JSONException {
		// A null reply only shows a network error, whichever request it belongs to.
		if (null == jo) {
			Toast.makeText(getApplicationContext(), "网络错误", Toast.LENGTH_SHORT).show();
		}else {
			Log.e("版本", jo.toString());
			// Branches on the URL of the reply, since this one callback handles both the logout
			// and the update replies.
			if(url.equals(Constant.Server2.LOGOUT)){
				
				if (jo.getString("code").equals("200")) {
					SharedPreferences mySharedPreferences = getSharedPreferences("user",
							MODE_PRIVATE);
					   SharedPreferences.Editor editor = mySharedPreferences.edit();
					   // Each stored field is overwritten with an empty string rather than
					   // removed, so later reads find the key holding empty text.
					   editor.putString("user_id","");// 用户ID
					   editor.putString("nick_name","");// 昵称
					   editor.putString("avatar","");// 头像
					   editor.putString("sex","");// 性别
					   editor.putString("phone_number","");// 手机号
					   editor.putString("pwd","");// 密码
					   editor.commit();
					Toast.makeText(getApplicationContext(), "退出成功", Toast.LENGTH_SHORT).show();
					App app = (App) getApplication();
					// A fresh User object and a null default car replace the logged-in state held
					// by the App.
					app.setUser(new User());
					app.setDefaultCar(null);
					
					
					Intent intent_toHomepage = new Intent(Me_setting1Activity.this, MainActivity.class);
					
					Intent intent = new Intent("android.intent.action.MY_BROADCAST");
					intent.putExtra("msg", "hello receiver.");
					// Here the broadcast goes out before MainActivity is started and finish runs
					// last, the reverse of the order in huidaoshouye.
					sendBroadcast(intent);
					startActivity(intent_toHomepage);
					
					finish();
					
				} else {
					Toast.makeText(getApplicationContext(), jo.getString("message"), Toast.LENGTH_SHORT).show();
				}
			}else if(url.equals(Constant.Server1.UTIL_UPDATE)){
				// 20001 only shows the up-to-date toast; 20002 reads version and download from
				// data; any other code does nothing.
				if(jo.getString("code").equals("20001")){
					
					Toast.makeText(this, "当前为最新版本", Toast.LENGTH_SHORT).show();
				}else if(jo.getString("code").equals("20002")){ //需要更新
					
					JSONObject js = jo.getJSONObject("data");
					String version=js.getString("version");
					// Versions are compared part by part. For example, server "1.3" against local
					// "1.2" gives 3 > 2 and offers the update; equal values do nothing.
					try {
						
						// Any exception in this block, including one from getVersionName, is
						// printed and no update is offered. Otherwise the manager gets this
						// activity and the download link before checkUpdateInfo runs.
						if(VerUpdateManager.compareVersions(version, getVersionName()) > 0){
							
							mUpdateManager = new VerUpdateManager(this, js.getString("download"));
							mUpdateManager.checkUpdateInfo();
						}
					} catch (Exception e) {
						
						e.printStackTrace();
					}
				}
			}
			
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
		PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(),0);
		// Flags 0 asks for no extra data. Only versionName is used, and it can be null if the
		// manifest sets none.
		return packInfo.versionName;
	}
	
	//回会员中心
	public void huiyuanzhongxin() {
		
		// Closes this screen first, then starts MainActivity and broadcasts with index 3, which
		// huidaoshouye leaves out.
		finish();
		//如果首页记录本次点击的首页item选项，现在是点击“首页”选项
		Intent intent_toHomepage = new Intent(Me_setting1Activity.this, MainActivity.class);
		startActivity(intent_toHomepage);
		
		//一个覆写的intent,专门用来发送广播到首页，首页接收到广播之后，执行图标高亮
		//以及文字状态改变
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		//一条广播，，目标~会员中心
		intent.putExtra("index", 3);
		this.sendBroadcast(intent);
	}

	//回首页
	public void huidaoshouye() {
		
		// Same steps as huiyuanzhongxin, but the broadcast carries only the msg extra.
		finish();
		//如果首页记录本次点击的首页item选项，现在是点击“首页”选项
		Intent intent_toHomepage = new Intent(Me_setting1Activity.this, MainActivity.class);
		startActivity(intent_toHomepage);
		
		//一个覆写的intent,专门用来发送广播到首页，首页接收到广播之后，执行图标高亮
		//以及文字状态改变
		Intent intent = new Intent("android.intent.action.MY_BROADCAST");
		intent.putExtra("msg", "hello receiver.");
		this.sendBroadcast(intent);
	}
}
