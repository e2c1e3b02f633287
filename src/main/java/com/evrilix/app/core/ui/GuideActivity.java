package com.evrilix.app.core.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * 引导页: shown by LoadingActivity on the first run. The guide pictures are swiped through; the
 * start button on the last one records that the guide was seen (isFirstIn = false in the "user"
 * preferences, which LoadingActivity reads) and goes on to MainActivity.
 */
public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	private static final int[] GUIDE_PICS = { R.drawable.guide_page1, R.drawable.guide_page2,
			R.drawable.guide_page3 };

	private ViewPager guide_viewpager;
	private TextView guide_start;
	private ArrayList<View> views;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.guide);
		guide_viewpager = (ViewPager) findViewById(R.id.guide_viewpager);
		guide_start = (TextView) findViewById(R.id.guide_start);

		views = new ArrayList<View>();
		for (int pic : GUIDE_PICS) {
			ImageView iv = new ImageView(this);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setImageResource(pic);
			views.add(iv);
		}
		guide_viewpager.setAdapter(new ViewPagerAdapter(views));
		guide_viewpager.setOnPageChangeListener(this);
		// The start button shows only on the last page.
		guide_start.setVisibility(View.GONE);
		guide_start.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				goHome();
			}
		});
	}

	/**
	 * 进入主页: marks the guide as seen, then opens the main screen.
	 */
	private void goHome() {
		SharedPreferences preferences = getSharedPreferences("user", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putBoolean("isFirstIn", false);
		editor.commit();
		Intent intent = new Intent(GuideActivity.this, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onPageSelected(int position) {
		guide_start.setVisibility(position == views.size() - 1 ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
