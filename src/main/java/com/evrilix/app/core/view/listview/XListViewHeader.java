/*
 * Drives a list's pull-to-refresh header. The header's height is set from outside through
 * setVisiableHeight, and setState swaps the hint text. As the header is pulled, the image steps
 * through still frames, and it loops a frame animation once fully open. The natural heights of the
 * container and of the hint text are measured once in initView and feed all the later height
 * arithmetic.
 */
package com.evrilix.app.core.view.listview;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;
import com.evrilix.app.cache.util.MLog;

public class XListViewHeader extends LinearLayout {

	private LinearLayout mContainer;
	
	/**
	 * Starts at STATE_NORMAL, so a first setState(STATE_NORMAL) returns without touching the text.
	 */
	private int mState = STATE_NORMAL;
	private final int ROTATE_ANIM_DURATION = 180;

	public static final int STATE_NORMAL = 0;
	public static final int STATE_READY = 1;
	public static final int STATE_REFRESHING = 2;
	private TextView xlistview_header_hint_textview;
	/**
	 * Natural height of the inflated container, measured once in initView; setVisiableHeight's
	 * parameter shadows it, which is why that method writes this.height.
	 */
	private int height;
	private int textheight;
	
	private ImageView xlistview_header_imageview;
	private AnimationDrawable animationDrawable;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}
	
	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	
	private void initView(Context context) {
		// The container starts at zero height, so the header is hidden until setVisiableHeight
		// enlarges it; bottom gravity keeps the container pinned to the bottom of this layout as
		// it grows.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(mContainer, lp);
		setGravity(Gravity.BOTTOM);

		xlistview_header_hint_textview = (TextView)findViewById(R.id.xlistview_header_hint_textview);
		xlistview_header_imageview = (ImageView) findViewById(R.id.xlistview_header_imageview);
		
		// Unspecified specs measure the views at their content size, regardless of the zero layout
		// height given above.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		
		mContainer.measure(w, h);
		height = mContainer.getMeasuredHeight();
		
		xlistview_header_hint_textview.measure(w, h);
		textheight = xlistview_header_hint_textview.getMeasuredHeight();
	}

	
	public void setState(int state) {
		MLog.i("state:"+state);
		// Repeated calls with the current state stop here and leave the text as it is.
		if (state == mState) return ;
		
		xlistview_header_imageview.setVisibility(View.VISIBLE);
		switch(state){
			case STATE_NORMAL://下拉状态
				xlistview_header_hint_textview.setText(R.string.pull_to_refresh_pull_label);
				break;
			case STATE_READY: //释放状态
				if(mState != STATE_READY){
					xlistview_header_hint_textview.setText(R.string.pull_to_refresh_release_label);
				}
				break;
			case STATE_REFRESHING: //正在刷新状态
				xlistview_header_hint_textview.setText(R.string.pull_to_refresh_refreshing_label);
				break;
			default:
			}
			mState = state;
	}
	
	/**
	 * 设置 header 可见的高度
	 */
	public void setVisiableHeight(int height) {
		// Negative heights clamp to 0.
		if (height < 0) height = 0;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
		// Frames change only once the visible part exceeds the hint text height. mh is the fifth
		// of the span from textheight to the full height that has been pulled: full 200, text 50,
		// visible 110 gives 5*60/150 = 2, frame down_02_02.
		if((height - textheight) > 0){
			int mh = 5*(height - textheight) / (this.height - textheight);
			switch(mh){
			case 0: 
			case 1:
				xlistview_header_imageview.setBackgroundResource(R.drawable.down_01_02);
				break;
			case 2:xlistview_header_imageview.setBackgroundResource(R.drawable.down_02_02);
				break;
			case 3:xlistview_header_imageview.setBackgroundResource(R.drawable.down_03_02);
				break;
			case 4:xlistview_header_imageview.setBackgroundResource(R.drawable.down_04_02);
				break;
			// Any height at or past the full measured height lands here. A frame animation already
			// running as the image background is left alone, so repeated calls while fully open do
			// not restart it.
			default:
				if (animationDrawable != null && animationDrawable.isRunning()
						&& xlistview_header_imageview.getBackground() == animationDrawable) {
					break;
				}
				xlistview_header_imageview.setBackgroundResource(R.drawable.down_05_02);
				xlistview_header_imageview.setBackgroundResource(R.anim.xlistview_head_frame_animation);
				animationDrawable = (AnimationDrawable) xlistview_header_imageview.getBackground();
				animationDrawable.setOneShot(false);
				animationDrawable.stop();
				animationDrawable.start();
				break;
			}
		}
	}
	
	/**
	 * 获取 header 可见的高度
	 */
	public int getVisiableHeight() {
		// Reports the last laid-out height, which can lag a layout height just set by
		// setVisiableHeight until the next layout pass.
		return mContainer.getHeight();
	}
	
}
