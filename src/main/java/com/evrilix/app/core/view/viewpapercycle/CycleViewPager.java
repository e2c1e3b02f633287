/*
 * Shows ImageViews in a ViewPager inside a Fragment, with one indicator dot per real image.
 * setData uses the views from onCreateView, so it must come after the view exists. It copies the
 * views, builds the dots (two fewer in cycle mode), sets the adapter and starts on page 1 in cycle
 * mode. onPageSelected maps the copy pages to real ones, and onPageScrollStateChanged jumps there
 * without animation once the pager is idle. The autoplay runnable on a main-thread Handler steps
 * the pager every time milliseconds while isWheel is set and the activity is alive.
 */
package com.evrilix.app.core.view.viewpapercycle;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evrilix.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播控件。循环时views比infos前后各多一张(末张的副本在前,首张的副本在后),
 * 滑到副本上就跳回对应的真实页。
 */
@SuppressLint("NewApi")
public class CycleViewPager extends Fragment implements OnPageChangeListener {

	/**
	 * The fragment's own list, cleared and refilled by each setData.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private List<ADInfo> infos;
	private ImageView[] indicators;
	private ViewPager viewPager;
	private LinearLayout indicatorLayout;
	private ImageCycleViewListener mImageCycleViewListener;
	private ViewPagerAdapter adapter;
	private boolean isCycle = false;
	private boolean isWheel = false;
	/**
	 * Milliseconds between autoplay steps; used the next time the runnable is posted.
	 */
	private int time = 5000;
	/**
	 * Index in imageViews; in cycle mode onPageSelected moves it off the copy pages.
	 */
	private int currentPosition = 0;
	/**
	 * True while the user drags; the runnable then skips its step but keeps running.
	 */
	private boolean isScrolling = false;
	private Handler handler = new Handler();

	private final Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Once the activity is finishing or autoplay is off, the runnable is not posted again,
			// so the loop ends.
			if (getActivity() != null && !getActivity().isFinishing() && isWheel) {
				if (!isScrolling && imageViews.size() > 1) {
					// For example, with 5 views at page 4, the next page is 0.
					viewPager.setCurrentItem((currentPosition + 1) % imageViews.size(), true);
				}
				handler.postDelayed(runnable, time);
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.view_cycle_viewpager_contet, null);
		viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		indicatorLayout = (LinearLayout) view.findViewById(R.id.layout_viewpager_indicator);
		return view;
	}

	/**
	 * 设置数据
	 * @param views 要显示的图片(循环时前后各多一张副本)
	 * @param list 图片信息
	 * @param listener 点击回调
	 */
	public void setData(List<ImageView> views, List<ADInfo> list, ImageCycleViewListener listener) {
		mImageCycleViewListener = listener;
		infos = list;
		imageViews.clear();
		// With no views, the list is cleared but the old dots and adapter stay as they were.
		if (views.size() == 0) {
			return;
		}
		imageViews.addAll(views);

		int ivSize = views.size();
		indicatorLayout.removeAllViews();
		// For example, 5 views in cycle mode give 3 dots.
		indicators = new ImageView[isCycle ? ivSize - 2 : ivSize];
		for (int i = 0; i < indicators.length; i++) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_cycle_viewpager_indicator, null);
			indicators[i] = (ImageView) view.findViewById(R.id.image_indicator);
			indicatorLayout.addView(view);
		}

		adapter = new ViewPagerAdapter();
		// Highlights the first dot before any page event arrives.
		setIndicator(0);
		viewPager.setOffscreenPageLimit(3);
		viewPager.setOnPageChangeListener(this);
		viewPager.setAdapter(adapter);
		// In cycle mode, page 1 is the first real image.
		viewPager.setCurrentItem(isCycle ? 1 : 0);
	}

	/**
	 * 设置指示器居中
	 */
	public void setIndicatorCenter() {
		indicatorLayout.setGravity(Gravity.CENTER_HORIZONTAL);
	}

	/**
	 * 是否循环(在setData前调用)
	 */
	public void setCycle(boolean isCycle) {
		this.isCycle = isCycle;
	}

	public boolean isCycle() {
		return isCycle;
	}

	/**
	 * 是否自动轮播
	 */
	public void setWheel(boolean isWheel) {
		this.isWheel = isWheel;
		// Removing first keeps at most one pending runnable.
		handler.removeCallbacks(runnable);
		if (isWheel) {
			handler.postDelayed(runnable, time);
		}
	}

	/**
	 * 轮播间隔(毫秒)
	 */
	public void setTime(int time) {
		this.time = time;
	}

	private class ViewPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The view must be detached here because instantiateItem adds the same instance again.
			container.removeView((View) object);
		}

		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			// Views are reused from the list, not created per page.
			ImageView v = imageViews.get(position);
			if (mImageCycleViewListener != null) {
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Uses currentPosition at click time; in cycle mode, 1 is subtracted to
						// skip the leading copy.
						mImageCycleViewListener.onImageClick(infos.get(currentPosition - (isCycle ? 1 : 0)), currentPosition);
					}
				});
			}
			container.addView(v);
			return v;
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// Returning here keeps isScrolling true until the drag settles or ends.
		if (state == ViewPager.SCROLL_STATE_DRAGGING) {
			isScrolling = true;
			return;
		} else if (state == ViewPager.SCROLL_STATE_IDLE) {
			// 停在副本上时跳到对应的真实页(onPageSelected已换算好currentPosition)
			if (isCycle) {
				viewPager.setCurrentItem(currentPosition, false);
			}
		}
		isScrolling = false;
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		int max = imageViews.size() - 1;
		int position = arg0;
		currentPosition = arg0;
		if (isCycle) {
			// For example, with 5 views (max 4), page 0 maps to 3 and page 4 maps to 1; the dot
			// shown is then 2 or 0.
			if (arg0 == 0) {
				currentPosition = max - 1;
			} else if (arg0 == max) {
				currentPosition = 1;
			}
			position = currentPosition - 1;
		}
		setIndicator(position);
	}

	private void setIndicator(int selectedPosition) {
		for (int i = 0; i < indicators.length; i++) {
			indicators[i].setBackgroundResource(R.drawable.icon_point);
		}
		// Only an index within range is highlighted.
		if (indicators.length > selectedPosition) {
			indicators[selectedPosition].setBackgroundResource(R.drawable.icon_point_pre);
		}
	}

	@Override
	public void onDestroy() {
		// Stops autoplay when the fragment is destroyed.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}

	/**
	 * 轮播图点击回调
	 */
	public static interface ImageCycleViewListener {
		public void onImageClick(ADInfo info, int postion);
	}
}
