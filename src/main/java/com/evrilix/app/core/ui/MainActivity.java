/*
 * Hosts the five bottom tabs in one container. Each tab's fragment is created on its first
 * selection and after that is only hidden or shown, so it keeps its state. Every switch goes
 * through setTabSelection, which keeps fragments, the tabs' selected state and currentTab in step:
 * tab clicks, the broadcast receiver, the log-out message and onResume after login all call it.
 * initData seeds a default city, sends the area-list and version requests, starts a single
 * location fix and shows the home tab. The replies come back to handler as what 112 and 113 and
 * are written to DataRequest storage.
 */
package com.evrilix.app.core.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.evrilix.app.R;
import com.evrilix.app.cache.bean.MessageDataBean;
import com.evrilix.app.cache.bean.OBasicNameValuePair;
import com.evrilix.app.cache.ui.BaseActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.bean.AreaListBean;
import com.evrilix.app.core.bean.VersionCheckBean;
import com.evrilix.app.core.fragment.ActiveFragment;
import com.evrilix.app.core.fragment.FindFragment;
import com.evrilix.app.core.fragment.HomeFragment;
import com.evrilix.app.core.fragment.MineFragment;
import com.evrilix.app.core.fragment.StoreFragment;
import com.evrilix.app.core.net.HttpRequestURL;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 主界面:底部五个标签(首页、门店、活动、发现、我的),各标签的Fragment在同一容器里显示/隐藏。
 * 连按两次返回键退出(见BaseActivity.onBackPressed)。
 */
public class MainActivity extends BaseActivity implements OnClickListener {

	/**
	 * Assigned in setContentView; this class passes it as the Context to each DataRequest call, so
	 * it must be set before initData and the handlers run.
	 */
	public static MainActivity self;

	/**
	 * These indexes are also positions in tabs and fragments, so their order must match the view
	 * ids in initElement and the cases of newFragment.
	 */
	private static final int TAB_HOME = 0;
	private static final int TAB_STORE = 1;
	private static final int TAB_ACTIVE = 2;
	private static final int TAB_FIND = 3;
	private static final int TAB_MINE = 4;

	private LinearLayout[] tabs;
	/**
	 * One slot per tab. A slot stays null until the tab is first shown, and the home and mine
	 * slots are set back to null on log-out so those fragments are rebuilt.
	 */
	private Fragment[] fragments = new Fragment[5];
	/**
	 * -1 means no tab is shown, so the next setTabSelection call can never return early on the
	 * same-index check.
	 */
	private int currentTab = -1;
	private LocationClient locationClient;
	// 未登录时点了"我的":登录后回到本页时打开"我的"
	private boolean mineAsked;

	/**
	 * what 111:已退出登录(SettingActivity),回到首页并刷新;what 112:当前城市的区域列表;what 113:最新版本信息
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 111) {
				// Removing and nulling the fragments, then setting currentTab to -1, makes
				// setTabSelection build a fresh HomeFragment. MineFragment is rebuilt only when
				// that tab is opened again, which goes through the token check first.
				FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				// 我的页面和首页按新的登录状态重建
				for (int tab : new int[] { TAB_HOME, TAB_MINE }) {
					if (fragments[tab] != null) {
						transaction.remove(fragments[tab]);
						fragments[tab] = null;
					}
				}
				// commitAllowingStateLoss does not throw when the state has already been saved,
				// which plain commit would do.
				transaction.commitAllowingStateLoss();
				currentTab = -1;
				setTabSelection(TAB_HOME);
			} else if (msg.what == 112) {
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				// Only a reply with code "2000" and data is stored; any other reply leaves the
				// earlier arealist in place.
				if (dataBean != null && "2000".equals(dataBean.getCode()) && dataBean.getData() != null) {
					// 各页面的区域筛选读取arealist
					DataRequest.saveListValueByKey(self, "arealist", ((AreaListBean) dataBean.getData()).getArea_list());
				}
			} else if (msg.what == 113) {
				MessageDataBean dataBean = (MessageDataBean) msg.obj;
				if (dataBean != null && "2000".equals(dataBean.getCode()) && dataBean.getData() != null) {
					// 设置页的"软件更新"读取这些值
					VersionCheckBean version = (VersionCheckBean) dataBean.getData();
					DataRequest.saveValueByKey(self, "version_code", version.getVersion_code());
					DataRequest.saveValueByKey(self, "version_name", version.getVersion_name());
					DataRequest.saveValueByKey(self, "version_description", version.getVersion_description());
					DataRequest.saveValueByKey(self, "version_download_url", version.getVersion_download_url());
					// The boolean is stored as the text "true" or "false", like the other string
					// values saved here.
					DataRequest.saveValueByKey(self, "version_flag", String.valueOf(version.isVersion_flag()));
				}
			}
		}
	};

	/**
	 * 其他页面发来的"回到首页/会员中心"广播:extra index为3时到"我的",否则到首页
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing index defaults to TAB_HOME. So an intent carrying only msg, as sent by
			// Me_chexing_pinpaiActivity.huidaoshouye, lands on the home tab. Index 3 maps to
			// TAB_MINE (4), not to TAB_FIND (3).
			if (intent.getIntExtra("index", TAB_HOME) == 3) {
				setTabSelection(TAB_MINE);
			} else {
				setTabSelection(TAB_HOME);
			}
		}
	};

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_main);
		self = this;
	}

	@Override
	protected void initElement() {
		// The array order must follow TAB_HOME to TAB_MINE, because onClick uses a view's position
		// here as the tab index.
		tabs = new LinearLayout[] {
				(LinearLayout) findViewById(R.id.linearlayout_home_menu_homepage),
				(LinearLayout) findViewById(R.id.linearlayout_home_menu_store),
				(LinearLayout) findViewById(R.id.linearlayout_home_menu_active),
				(LinearLayout) findViewById(R.id.linearlayout_home_menu_find),
				(LinearLayout) findViewById(R.id.linearlayout_home_menu_mine) };
	}

	@Override
	protected void initData() {
		// 没有选过城市时用默认城市
		if (DataRequest.getValueByKey(self, "cityId").equals("")) {
			DataRequest.saveValueByKey(self, "cityId", "1369");
			DataRequest.saveValueByKey(self, "cityName", "青岛市");
		}
		requestAreaList();
		requestVersion();
		startLocation();
		setTabSelection(TAB_HOME);
	}

	/**
	 * 定位一次,保存经纬度(门店距离、导航起点用)
	 */
	private void startLocation() {
		locationClient = new LocationClient(getApplicationContext());
		LocationClientOption option = new LocationClientOption();
		// bd09ll gives Baidu-datum latitude and longitude, so the values saved below are in that
		// coordinate system.
		option.setCoorType("bd09ll");// 百度经纬度
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// The client is stopped after the first non-null fix, so only one reading is
				// saved. A null callback leaves it running until onDestroy stops it.
				if (location != null) {
					DataRequest.saveValueByKey(self, "latitude", location.getLatitude() + "");
					DataRequest.saveValueByKey(self, "longitude", location.getLongitude() + "");
					locationClient.stop();
				}
			}
		});
		locationClient.start();
	}

	/**
	 * 请求当前城市的区域列表
	 */
	private void requestAreaList() {
		List<OBasicNameValuePair> basicNameValuePairs = new ArrayList<OBasicNameValuePair>();
		basicNameValuePairs.add(new OBasicNameValuePair("city_id", DataRequest.getValueByKey(self, "cityId")));
		// handler casts the reply data to AreaListBean, which is the class passed along with this
		// type.
		Type type = new TypeToken<List<AreaListBean>>() {
		}.getType();
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp") + HttpRequestURL.Server1.Home.AreaList,
				basicNameValuePairs, handler, 112, type, AreaListBean.class);
	}

	/**
	 * 请求最新版本信息
	 */
	private void requestVersion() {
		Type type = new TypeToken<List<VersionCheckBean>>() {
		}.getType();
		// Sends no parameters; the reply arrives on handler as what 113.
		DataRequest.dataRequestForPost(DataRequest.getValueByKey(self, "serverIp") + HttpRequestURL.Server1.Welcome.VersionCheck,
				new ArrayList<OBasicNameValuePair>(), handler, 113, type, VersionCheckBean.class);
	}

	@Override
	protected void setListeners() {
		for (LinearLayout tab : tabs) {
			tab.setOnClickListener(this);
		}
	}

	@Override
	protected void setMoreAction() {
		IntentFilter filter = new IntentFilter("android.intent.action.MY_BROADCAST");
		// From API 33 a receiver registered at runtime can be given an export flag.
		// RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
		if (Build.VERSION.SDK_INT >= 33) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter);
		}
	}

	@Override
	public void onClick(View v) {
		// Matches the clicked view by identity against the five tab views; any other view does
		// nothing.
		for (int i = 0; i < tabs.length; i++) {
			if (tabs[i] == v) {
				setTabSelection(i);
			}
		}
	}

	/**
	 * 切换到第index个标签。未登录时"我的"打开登录页,标签不变。
	 */
	private void setTabSelection(int index) {
		// The login check runs before the same-tab check, so tapping the mine tab while logged out
		// opens LoginActivity each time. mineAsked lets onResume finish the switch after a login.
		if (index == TAB_MINE && DataRequest.getValueByKey(self, "token").equals("")) {
			mineAsked = true;
			startActivity(new Intent(self, LoginActivity.class));
			return;
		}
		if (index == currentTab) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// All existing fragments are hidden, the target included, and the target is shown again
		// below in the same transaction, so only it is visible after the commit.
		for (Fragment fragment : fragments) {
			if (fragment != null) {
				transaction.hide(fragment);
			}
		}
		// The first visit creates the fragment and adds it to the container; later visits only
		// show it, so its views survive.
		if (fragments[index] == null) {
			fragments[index] = newFragment(index);
			transaction.add(R.id.framelayout_activity_main_content, fragments[index]);
		} else {
			transaction.show(fragments[index]);
		}
		transaction.commitAllowingStateLoss();
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(i == index);
		}
		currentTab = index;
	}

	private Fragment newFragment(int index) {
		switch (index) {
		case TAB_STORE:
			return new StoreFragment();
		case TAB_ACTIVE:
			return new ActiveFragment();
		case TAB_FIND:
			return new FindFragment();
		case TAB_MINE:
			return new MineFragment();
		default:
			return new HomeFragment();
		}
	}

	/**
	 * 回到主界面时:"我的"显示当前登录的用户;从"我的"去登录并已登录时打开"我的"
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// mineAsked is read and cleared on every resume. If the user comes back still without a
		// token, the request to open the mine tab is dropped.
		boolean toMine = mineAsked;
		mineAsked = false;
		if (!DataRequest.getValueByKey(self, "token").equals("")) {
			// While a token is present, each resume asks an existing MineFragment to refresh (what
			// 111) so it shows the current user.
			if (fragments[TAB_MINE] != null) {
				((MineFragment) fragments[TAB_MINE]).handler.sendEmptyMessage(111);
			}
			if (toMine) {
				setTabSelection(TAB_MINE);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// Stopped here too, because the listener stops the client only after a non-null fix. The
		// receiver registered in setMoreAction is also released here.
		locationClient.stop();
		unregisterReceiver(receiver);
		super.onDestroy();
	}
}
