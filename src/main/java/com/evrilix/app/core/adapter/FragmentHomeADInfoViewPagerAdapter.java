/*
 * Adds nothing to ImageAdapter and only passes the list of page ImageViews to its constructor.
 */
package com.evrilix.app.core.adapter;

import android.widget.ImageView;

import com.evrilix.app.core.view.newviewpager.ImageAdapter;

import java.util.List;

/**
 * 首页广告ViewPager的适配器(无限轮播的图片页)
 */
public class FragmentHomeADInfoViewPagerAdapter extends ImageAdapter {

	public FragmentHomeADInfoViewPagerAdapter(List<ImageView> viewlist) {
		super(viewlist);
	}
}
