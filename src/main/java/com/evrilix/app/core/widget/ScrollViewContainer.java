package com.evrilix.app.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 上拉查看图文详情: two pages stacked one under the other, each as tall as this view. Dragging up
 * past the end of the top page brings in the bottom page; dragging down at the start of the bottom
 * page brings the top page back. A drag of more than a quarter of the height snaps to the other
 * page, a shorter one snaps back. setScrollalle(false) stops this view from taking drags (so a
 * scroll view inside the bottom page gets them); the screens switch it with the inner scroll
 * view's position. The listener hears each finished snap: 1 = now on the bottom page, -1 = back
 * on the top page, 0 = stayed.
 */
public class ScrollViewContainer extends ViewGroup {

	/** A page of the container: its view, and whether it is scrolled to its start or end. */
	public interface McoySnapPage {
		View getRootView();

		boolean isAtTop();

		boolean isAtBottom();
	}

	public interface PageSnapedListener {
		void onSnapedCompleted(int derection);
	}

	public static final int FLIP_DIRECTION_CUR = 0;
	public static final int FLIP_DIRECTION_DOWN = 1;
	public static final int FLIP_DIRECTION_UP = -1;

	private McoySnapPage mPageTop;
	private McoySnapPage mPageBottom;
	private PageSnapedListener mPageSnapedListener;

	private Scroller mScroller;
	private int mTouchSlop;
	private int mCurrentPage = 0;
	private int mFlipDirection = FLIP_DIRECTION_CUR;
	private boolean mScrollalle = true;
	private boolean mSnapping;
	private float mDownY;
	private float mLastY;

	public ScrollViewContainer(Context context) {
		super(context);
		init(context);
	}

	public ScrollViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		mScroller = new Scroller(context);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setSnapPages(McoySnapPage pageTop, McoySnapPage pageBottom) {
		mPageTop = pageTop;
		mPageBottom = pageBottom;
		removeAllViews();
		addView(pageTop.getRootView());
		addView(pageBottom.getRootView());
	}

	public void setPageSnapListener(PageSnapedListener listener) {
		mPageSnapedListener = listener;
	}

	/** Whether this view takes vertical drags to move between the pages. */
	public void setScrollalle(boolean scrollalle) {
		mScrollalle = scrollalle;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED && getChildCount() > 0) {
			View top = getChildAt(0);
			top.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
			height = top.getMeasuredHeight();
		}
		int childWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		int childHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(childWidth, childHeight);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int height = b - t;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(0, i * height, r - l, (i + 1) * height);
		}
		if (changed) {
			scrollTo(0, mCurrentPage * height);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (mPageTop == null || mPageBottom == null) {
			return false;
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = ev.getY();
			mLastY = mDownY;
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = ev.getY() - mDownY;
			if (!mScrollalle || Math.abs(dy) < mTouchSlop) {
				return false;
			}
			if (mCurrentPage == 0 && dy < 0 && mPageTop.isAtBottom()) {
				mLastY = ev.getY();
				return true;
			}
			if (mCurrentPage == 1 && dy > 0 && mPageBottom.isAtTop()) {
				mLastY = ev.getY();
				return true;
			}
			break;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mPageTop == null || mPageBottom == null) {
			return false;
		}
		int height = getHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			int delta = (int) (mLastY - event.getY());
			mLastY = event.getY();
			int target = Math.max(0, Math.min(height, getScrollY() + delta));
			scrollTo(0, target);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			int page = mCurrentPage;
			if (mCurrentPage == 0 && getScrollY() > height / 4) {
				page = 1;
			} else if (mCurrentPage == 1 && getScrollY() < height * 3 / 4) {
				page = 0;
			}
			snapToPage(page);
			return true;
		}
		return true;
	}

	private void snapToPage(int page) {
		mFlipDirection = page == mCurrentPage ? FLIP_DIRECTION_CUR
				: (page > mCurrentPage ? FLIP_DIRECTION_DOWN : FLIP_DIRECTION_UP);
		mCurrentPage = page;
		int dy = page * getHeight() - getScrollY();
		mScroller.startScroll(0, getScrollY(), 0, dy, Math.abs(dy) + 100);
		mSnapping = true;
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mSnapping) {
			mSnapping = false;
			if (mPageSnapedListener != null) {
				mPageSnapedListener.onSnapedCompleted(mFlipDirection);
			}
		}
	}
}
