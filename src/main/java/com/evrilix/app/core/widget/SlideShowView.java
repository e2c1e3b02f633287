/*
 * Builds one ImageView and one dot per entry of IMAGE_RES_IDS. The pager adapter gets the
 * pictures, and the dot row gets the dots. Two things set the field currentItem: the timed task on
 * the handler, and the pager's page-change listener. showDots() then repaints every dot from that
 * value.
 */
package com.evrilix.app.core.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrilix.app.R;
import com.evrilix.app.core.adapter.ViewPagerAdapter;

import java.util.ArrayList;

/**
 * 轮播图: the banner pictures in a pager with a dot per picture under it. Between startPlay() and
 * stopPlay() (the screen's onResume and onPause) it turns to the next picture every
 * TIME_INTERVAL ms, going round; the user may also swipe.
 */
public class SlideShowView extends FrameLayout {

	private static final long TIME_INTERVAL = 4000;
	private static final int[] IMAGE_RES_IDS = { R.drawable.slideshow_pic1, R.drawable.slideshow_pic2,
			R.drawable.slideshow_pic3 };

	private ViewPager viewPager;
	private ArrayList<ImageView> dotViewsList = new ArrayList<ImageView>();
	private int currentItem = 0;
	private Handler handler = new Handler();

	private Runnable slideShowTask = new Runnable() {
		@Override
		public void run() {
			// Wraps round after the last picture. With three pictures, currentItem 2 becomes (2 +
			// 1) % 3 = 0.
			currentItem = (currentItem + 1) % IMAGE_RES_IDS.length;
			viewPager.setCurrentItem(currentItem);
			// Posts itself again, so the task keeps firing until stopPlay() removes it.
			handler.postDelayed(this, TIME_INTERVAL);
		}
	};

	public SlideShowView(Context context) {
		super(context);
		initUI(context);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
	}

	private void initUI(Context context) {
		LayoutInflater.from(context).inflate(R.layout.layout_slideshow, this, true);
		viewPager = (ViewPager) findViewById(R.id.slideshow_viewpager);
		LinearLayout dots = (LinearLayout) findViewById(R.id.slideshow_dots);
		ArrayList<View> imageViewsList = new ArrayList<View>();
		for (int imageResId : IMAGE_RES_IDS) {
			ImageView view = new ImageView(context);
			view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			view.setImageResource(imageResId);
			imageViewsList.add(view);
			ImageView dot = new ImageView(context);
			dot.setPadding(4, 4, 4, 4);
			dots.addView(dot);
			dotViewsList.add(dot);
		}
		viewPager.setAdapter(new ViewPagerAdapter(imageViewsList));
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Follows both swipes and the timed turns, so the next tick moves on from the page
				// now shown.
				currentItem = position;
				showDots();
			}
		});
		// Marks the dot of the first picture before any page has been selected.
		showDots();
	}

	private void showDots() {
		for (int i = 0; i < dotViewsList.size(); i++) {
			dotViewsList.get(i).setImageResource(i == currentItem ? R.drawable.slideshow_dot_focus
					: R.drawable.slideshow_dot_blur);
		}
	}

	/** 开始轮播 */
	public void startPlay() {
		// Removes any pending task first, so calling startPlay() twice leaves one task posted
		// rather than two.
		handler.removeCallbacks(slideShowTask);
		handler.postDelayed(slideShowTask, TIME_INTERVAL);
	}

	/** 停止轮播 */
	public void stopPlay() {
		handler.removeCallbacks(slideShowTask);
	}
}
