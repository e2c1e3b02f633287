/*
 * Runs a pull-to-refresh, pull-to-load ListView from onTouchEvent. Each move grows either the
 * header's visible height or the footer's bottom margin by the finger distance divided by 1.8. On
 * release it decides whether to refresh or load, then starts a Scroller that computeScroll plays
 * back into whichever of the two views mScrollBack names. The view registers itself as the list's
 * scroll listener to record the item count, and passes each event on to the caller's listener. The
 * flags mPullRefreshing and mPullLoading block repeat callbacks until the caller calls stopRefresh
 * or stopLoadMore.
 */
package com.evrilix.app.core.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import com.evrilix.app.R;

/**
 * 下拉刷新、上拉加载的ListView。头部由initHeadLoading加入(加在已有的头部之后),
 * 尾部在第一次setAdapter时加入。startRefresh只显示刷新状态,不回调onRefresh。
 */
public class XListView extends ListView implements OnScrollListener {

	/**
	 * -1 means no previous finger position; a release resets it, and the next event sets it again.
	 */
	private float mLastY = -1;
	private Scroller mScroller;
	private OnScrollListener mScrollListener;
	private XListViewListener mListViewListener;

	private XListViewHeader mHeaderView;
	/**
	 * Full natural height of the header content; once the pull goes past it, a release refreshes.
	 */
	private int mHeaderViewHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing = false;

	private XListViewFooter mFooterView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;

	/**
	 * Taken from onScroll and used to tell whether the last row, the footer, is on screen.
	 */
	private int mTotalItemCount;
	/**
	 * Tells computeScroll whether the running Scroller drives the header height or the footer
	 * margin.
	 */
	private int mScrollBack;
	private final static int SCROLLBACK_HEADER = 0;
	private final static int SCROLLBACK_FOOTER = 1;
	private final static int SCROLL_DURATION = 400;
	/**
	 * Footer margin in pixels beyond which a release starts loading.
	 */
	private final static int PULL_LOAD_MORE_DELTA = 50;
	/**
	 * Finger distance is divided by this; for example, a 90 px drag moves the header 50 px.
	 */
	private final static float OFFSET_RADIO = 1.8f;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// This goes to super because the override only stores the caller's listener; through the
		// override, the list would never receive this listener.
		super.setOnScrollListener(this);
		mFooterView = new XListViewFooter(context);
	}

	/**
	 * 添加下拉刷新的头部
	 */
	public void initHeadLoading(Context context) {
		// A repeat call does nothing, so only one header is ever added.
		if (mHeaderView != null) return;
		mHeaderView = new XListViewHeader(context);
		// 头部内容的完整高度,超过它松手即刷新
		View content = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		// An UNSPECIFIED spec measures the inflated layout at its natural height without any
		// parent.
		int spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		content.measure(spec, spec);
		mHeaderViewHeight = content.getMeasuredHeight();
		// Added as a non-selectable header.
		addHeaderView(mHeaderView, null, false);
		setPullRefreshEnable(mEnablePullRefresh);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The footer is added once, before super.setAdapter, so the list's adapter includes it;
		// the earlier enable flag is then applied to it.
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
			setPullLoadEnable(mEnablePullLoad);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 是否允许下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (mHeaderView != null) {
			mHeaderView.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
		}
	}

	/**
	 * 是否允许上拉加载
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		} else {
			// Enabling again clears a stuck loading flag, so a later pull or tap can load.
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
			// Tapping the footer loads just as a pull past the threshold does.
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * 显示刷新状态的头部
	 */
	public void startRefresh() {
		// Does nothing without a header or while refresh is disabled.
		if (mHeaderView == null || !mEnablePullRefresh) return;
		mPullRefreshing = true;
		mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
		// Jumps straight to full height with no animation.
		mHeaderView.setVisiableHeight(mHeaderViewHeight);
	}

	/**
	 * 结束刷新,收起头部
	 */
	public void stopRefresh() {
		// The flag is cleared first so resetHeaderHeight collapses the header to 0 instead of
		// holding it at full height.
		if (mPullRefreshing) {
			mPullRefreshing = false;
			resetHeaderHeight();
		}
		if (mEnablePullLoad) {
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/**
	 * 结束加载
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/**
	 * 尾部显示提示文字
	 */
	public void setFooterNoMessage(String message) {
		mFooterView.setMessage(message);
	}

	private void updateHeaderHeight(float delta) {
		// The drag delta is added to the current visible height.
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			// For example, with a full height of 60 px, a visible 65 px shows READY and 55 px
			// shows NORMAL.
			if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
				mHeaderView.setState(XListViewHeader.STATE_READY);
			} else {
				mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			}
		}
		// Keeps the list at its top so the growing header stays in view.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		if (height == 0) return;
		// While refreshing, a header at or below full height stays as it is.
		if (mPullRefreshing && height <= mHeaderViewHeight) return;
		int finalHeight = 0;
		// For example, with a full height of 60: refreshing at 90 animates to 60; not refreshing
		// at 90 animates to 0.
		if (mPullRefreshing && height > mHeaderViewHeight) {
			finalHeight = mHeaderViewHeight;
		}
		mScrollBack = SCROLLBACK_HEADER;
		// The Scroller moves y from height to finalHeight; computeScroll applies each step.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		// setBottomMargin ignores negative values, so pushing below 0 leaves the margin unchanged;
		// for example, margin 10 with delta -20 stays 10.
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			if (height > PULL_LOAD_MORE_DELTA) {
				mFooterView.setState(XListViewFooter.STATE_READY);
			} else {
				mFooterView.setState(XListViewFooter.STATE_NORMAL);
			}
		}
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLLBACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		// Guards against a second onLoadMore while one is running.
		if (mPullLoading) return;
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive deltaY means the finger moved down since the last event.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header branch wins when both ends qualify, for example in a short list where the
			// first and last rows are both visible.
			if (mHeaderView != null && getFirstVisiblePosition() == 0
					&& (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				// 第一项可见且在下拉
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == mTotalItemCount - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// 最后一项可见且在上拉
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Up, cancel and any other action all count as a release.
		default:
			mLastY = -1;
			if (mHeaderView != null && getFirstVisiblePosition() == 0
					&& mHeaderView.getVisiableHeight() > 0) {
				// A refresh starts only when the pull went past full height; resetHeaderHeight
				// then settles the header at full height or at 0.
				if (mEnablePullRefresh && !mPullRefreshing
						&& mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			} else if (getLastVisiblePosition() == mTotalItemCount - 1) {
				if (mEnablePullLoad && mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// Every event still goes to ListView, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// computeScrollOffset returns false once the animation ends, which stops the loop.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			// Requests another frame, which calls computeScroll again until the Scroller finishes.
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// This count includes headers and the footer, so the last position is the footer row.
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public void setXListViewListener(XListViewListener l) {
		mListViewListener = l;
	}

	/**
	 * 刷新、加载的回调
	 */
	public interface XListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
