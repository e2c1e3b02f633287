/*
 * Pages through a fixed list of prepared views, adding each view to the pager when its page is
 * needed and removing it when the pager drops the page.
 */
package com.evrilix.app.core.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 引导页ViewPager适配器,每页一个View
 */
public class ViewPagerAdapter extends PagerAdapter {
	private ArrayList<View> views;

	public ViewPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views != null ? views.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position), 0);
		// The view itself is returned as the page's key, which is why isViewFromObject can compare
		// by identity.
		return views.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view instance that instantiateItem added for this position.
		container.removeView(views.get(position));
	}
}
