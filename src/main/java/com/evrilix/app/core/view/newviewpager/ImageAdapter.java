/*
 * Gives the pager Integer.MAX_VALUE pages over a fixed list of image views, so paging seems
 * endless; an empty list gives zero pages.
 */
package com.evrilix.app.core.view.newviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * 无限轮播的图片适配器:页数取最大值,第position页显示第position%size张图
 */
public class ImageAdapter extends PagerAdapter {
	private List<ImageView> viewlist;

	public ImageAdapter(List<ImageView> viewlist) {
		this.viewlist = viewlist;
	}

	@Override
	public int getCount() {
		return viewlist.size() == 0 ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// 同一张图可能已被相邻页重新使用,instantiateItem里移除,这里不做处理
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Maps any position to 0..size-1; for example, with 3 images, position 7 maps to 1.
		position %= viewlist.size();
		if (position < 0) {
			position = viewlist.size() + position;
		}
		ImageView view = viewlist.get(position);
		// The same view can be asked for by a new page while it is still attached to another;
		// addView throws when the child already has a parent.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		container.addView(view);
		return view;
	}
}
