/*
 * Runs the first-launch guide, which pages through four inflated guide views with a row of dots
 * tracking the current page. A button on the last page moves on to MainActivity. On later starts
 * the guide is skipped: the code makes sure a default server base is stored and goes straight to
 * MainActivity. The "welcomeFlag" value written in onResume tells the two cases apart, and
 * startCacheService runs in both.
 */
package com.evrilix.app.core.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.ui.BaseOtherActivity;
import com.evrilix.app.cache.util.DataRequest;
import com.evrilix.app.core.adapter.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * 引导页面
 */
public class WelcomeActivity extends BaseOtherActivity implements ViewPager.OnPageChangeListener {
	/**引导页*/
	private ViewPager viewpager_activity_welcome_vp;
	
	private TextView textview_activity_welcome_next;
	
	private ArrayList<View> views;
	
	private View view1, view2, view3, view4;
	
	private int currentItemNum;
	
	/** 圆点 */
	private ImageView[] points;

	/** 当前页面数字 */
	private int currentIndex;

	private ViewPagerAdapter vpAdapter;

	private RelativeLayout guide4;
	
	private Message msg1;
	
	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_welcome);
	}

	@Override
	protected void initElement() {
		viewpager_activity_welcome_vp = (ViewPager)findViewById(R.id.viewpager_activity_welcome_vp);
	}

	@Override
	protected void initData() {
		String welcomeFlag = DataRequest.getValueByKey(self, "welcomeFlag");
		LayoutInflater mLi = LayoutInflater.from(this);
		// All four pages are inflated on every start, so view4's button exists for setListeners
		// even when the guide is skipped.
		view1 = mLi.inflate(R.layout.viewpager_activity_welcome_tab1, null);
		view2 = mLi.inflate(R.layout.viewpager_activity_welcome_tab2, null);
		view3 = mLi.inflate(R.layout.viewpager_activity_welcome_tab3, null);
		view4 = mLi.inflate(R.layout.viewpager_activity_welcome_tab4, null);
		
		guide4 = (RelativeLayout) view4.findViewById(R.id.guide4);
		textview_activity_welcome_next = (TextView) view4.findViewById(R.id.textview_activity_welcome_next);
		// An empty "welcomeFlag" means onResume has never stored "1", so the guide has not been
		// shown before.
		if(welcomeFlag.equals("")) {
			views = new ArrayList<View>();
			views.add(view1);
			views.add(view2);
			views.add(view3);
			views.add(view4);
			// 初始化Adapter
			vpAdapter = new ViewPagerAdapter(views);
			viewpager_activity_welcome_vp.setAdapter(vpAdapter);
			// The dot count follows the number of pages, so the layout's point container needs at
			// least that many ImageView children.
			initPoint(views.size());
			startCacheService();// 开启缓存服务
		}else {
			// An empty stored "serverIp" is replaced with a fixed default base before MainActivity
			// starts, because later requests prepend that value.
			if(DataRequest.getValueByKey(self, "serverIp").equals("")) {
				DataRequest.saveValueByKey(self, "serverIp", "http://www.autoservice.example/app");
			}
			startCacheService();// 开启缓存服务
			startActivity(new Intent(self, MainActivity.class));
			self.finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The flag is written on every resume, so the guide shows only once: a first run that is
		// left early still counts as seen.
		DataRequest.saveValueByKey(self, "welcomeFlag", "1");
	}

	@Override
	protected void setListeners() {
		viewpager_activity_welcome_vp.setOnPageChangeListener(this);
		textview_activity_welcome_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				msg1 = new Message();
				msg1.what = 111;
				// The button posts code 111 with a 10 ms delay, and the handler then performs the
				// move to MainActivity.
				handler.sendMessageDelayed(msg1, 10);
			}
		});
	}

	@Override
	protected void setMoreAction() {}
	
	private void initPoint(int views) {
		LinearLayout linearLayout = (LinearLayout)findViewById(R.id.point);
		// Each dot is tagged with its index so the click listener can read the target page.
		// Enabled means not selected, so the first dot is disabled to mark page 0.
		points = new ImageView[views];
		// 循环取得小点图片
		for (int i = 0; i < views; i++) {
			// 得到一个LinearLayout下面的每一个子元素
			points[i] = (ImageView) linearLayout.getChildAt(i);
			// 默认都设为未选中
			points[i].setEnabled(true);
			// 给每个小点设置监听
			points[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// 设置位置
					int position = (Integer) v.getTag();
					setCurView(position);
					setCurDot(position);
				}
			});
			// 设置位置tag，方便取出与当前位置对应
			points[i].setTag(i);
		}
		// 设置当面默认的位置
		currentIndex = 0;
		// 设置为选中状态
		points[currentIndex].setEnabled(false);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// 设置底部小点选中状态
		setCurDot(arg0);
	}

	/** 设置当前view */
	private void setCurView(int position) {
		// Positions outside the four pages are ignored.
		if (position < 0 || position >= 4) {
			return;
		}
		viewpager_activity_welcome_vp.setCurrentItem(position);
	}

	/**
	 * 设置当前的小点的位置
	 */
	private void setCurDot(int positon) {
		// Out-of-range or unchanged positions are ignored. Otherwise the new dot is disabled
		// (selected) and the previous one re-enabled; for example, moving from 0 to 2 turns
		// points[2] off and points[0] on, and currentIndex becomes 2.
		if (positon < 0 || positon > 3 || currentIndex == positon) {
			return;
		}
		points[positon].setEnabled(false);
		points[currentIndex].setEnabled(true);
		currentIndex = positon;
	}
	
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// Reads msg1 as set by the button and makes sure a server base exists, as the skip
			// path in initData does. It then starts MainActivity and closes the guide.
			if(msg1.what == 111) {
				if(DataRequest.getValueByKey(self, "serverIp").equals("")) {
					DataRequest.saveValueByKey(self, "serverIp", "http://www.autoservice.example/app");
				}
				startActivity(new Intent(self, MainActivity.class));
				self.finish();
			}
		};
	};
}
