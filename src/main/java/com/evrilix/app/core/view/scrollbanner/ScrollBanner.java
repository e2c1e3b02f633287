/*
 * Shows rotating notices in two stacked TextViews. Every 3 s the task on the main-thread Handler
 * moves to the next notice, puts it in tv_banner2, and slides both views up by their own height
 * over 500 ms. When the slide ends it copies the text into tv_banner1 and hides tv_banner2 again.
 * With fewer than two notices the task stops without rescheduling. startScroll schedules it, and
 * detaching from the window cancels it.
 */
package com.evrilix.app.core.view.scrollbanner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 上下滚动的公告条:每隔一段时间,下一条公告从下方滑入替换当前这条
 */
public class ScrollBanner extends LinearLayout {
	private static final long SCROLL_DELAY = 3000;
	private static final long ANIM_DURATION = 500;

	private TextView tv_banner1;
	private TextView tv_banner2;
	/**
	 * Starts empty, so the task does nothing before setList.
	 */
	private List<String> list = new ArrayList<String>();
	private int position = 0;
	private Handler handler = new Handler();

	private Runnable task = new Runnable() {
		@Override
		public void run() {
			if (list.size() > 1) {
				// Wraps around; for example, with 3 notices, position 2 moves to 0.
				position = (position + 1) % list.size();
				tv_banner2.setText(list.get(position));
				tv_banner2.setVisibility(View.VISIBLE);
				// Slides from its own place up by one full own height.
				TranslateAnimation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
				out.setDuration(ANIM_DURATION);
				TranslateAnimation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
						Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
				in.setDuration(ANIM_DURATION);
				in.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						// Reads position when the slide ends, which matches the text already shown
						// by tv_banner2.
						tv_banner1.setText(list.get(position));
						tv_banner2.setVisibility(View.INVISIBLE);
					}
				});
				tv_banner1.startAnimation(out);
				tv_banner2.startAnimation(in);
				// Reposts only inside the branch for two or more notices; once it stops,
				// startScroll is needed to run again.
				handler.postDelayed(this, SCROLL_DELAY);
			}
		}
	};

	public ScrollBanner(Context context) {
		super(context);
		init(context);
	}

	public ScrollBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		// Inflated straight into this layout.
		View view = LayoutInflater.from(context).inflate(R.layout.view_scroll_banner, this);
		tv_banner1 = (TextView) view.findViewById(R.id.tv_banner1);
		tv_banner2 = (TextView) view.findViewById(R.id.tv_banner2);
	}

	/**
	 * 设置公告列表,显示第一条
	 */
	public void setList(List<String> list) {
		// The list is kept by reference, not copied.
		this.list = list;
		position = 0;
		// An empty list leaves the previous text on screen.
		if (list.size() > 0) {
			tv_banner1.setText(list.get(0));
		}
		tv_banner2.setVisibility(View.INVISIBLE);
	}

	/**
	 * 开始滚动(重复调用不会叠加)
	 */
	public void startScroll() {
		// Removing first keeps at most one pending task.
		handler.removeCallbacks(task);
		handler.postDelayed(task, SCROLL_DELAY);
	}

	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacks(task);
		super.onDetachedFromWindow();
	}
}
