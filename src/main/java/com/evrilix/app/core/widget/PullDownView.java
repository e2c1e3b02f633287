package com.evrilix.app.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrilix.app.R;

/**
 * A list with pull-down-to-refresh and a "more" footer. The inner ListView (getListView()) carries
 * the pull header as its first row, so item positions in its click listener are one higher than
 * the data index. Pulling the list down from its top past the header height and letting go calls
 * onRefresh(); the screen calls RefreshComplete() when the reply is in. A tap on the footer calls
 * onMore(); the screen calls notifyDidMore() when the reply is in, and setHideFooter() once every
 * row is loaded (setShowFooter() brings the footer back).
 */
public class PullDownView extends LinearLayout {

	public interface OnPullDownListener {
		/** 下拉刷新 */
		void onRefresh();

		/** 加载更多 */
		void onMore();
	}

	private static final int STATE_CLOSE = 0;
	private static final int STATE_PULL = 1;
	private static final int STATE_RELEASE = 2;
	private static final int STATE_REFRESHING = 3;

	private ListView mListView;
	private TextView mHeaderText;
	private TextView mFooterText;
	private OnPullDownListener mOnPullDownListener;

	private int mState = STATE_CLOSE;
	private boolean mIsFetchMoreing;
	/** The pull distance (in pixels, after halving the finger travel) that triggers a refresh. */
	private int mRefreshHeight;
	private float mDownY = -1;

	public PullDownView(Context context) {
		super(context);
		init(context);
	}

	public PullDownView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		mRefreshHeight = (int) (50 * context.getResources().getDisplayMetrics().density);
		LayoutInflater inflater = LayoutInflater.from(context);

		mListView = new ListView(context);
		View header = inflater.inflate(R.layout.pulldown_header, mListView, false);
		mHeaderText = (TextView) header.findViewById(R.id.pulldown_header_text);
		setHeaderHeight(0);
		mListView.addHeaderView(header, null, false);

		View footer = inflater.inflate(R.layout.pulldown_footer, mListView, false);
		mFooterText = (TextView) footer.findViewById(R.id.pulldown_footer_text);
		mFooterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!mIsFetchMoreing && mOnPullDownListener != null) {
					mIsFetchMoreing = true;
					mFooterText.setText(R.string.pulldown_footer_loading);
					mOnPullDownListener.onMore();
				}
			}
		});
		mListView.addFooterView(footer, null, false);

		mListView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return onListTouch(event);
			}
		});
		addView(mListView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** True while the list shows its very first row at the top. */
	private boolean isAtTop() {
		if (mListView.getFirstVisiblePosition() != 0) {
			return false;
		}
		View first = mListView.getChildAt(0);
		return first == null || first.getTop() >= mListView.getPaddingTop();
	}

	private boolean onListTouch(MotionEvent event) {
		if (mState == STATE_REFRESHING) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = isAtTop() ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mDownY < 0 && isAtTop()) {
				mDownY = event.getY();
			}
			if (mDownY >= 0) {
				int distance = (int) ((event.getY() - mDownY) / 2);
				if (distance > 0) {
					setHeaderHeight(distance);
					if (distance >= mRefreshHeight) {
						mState = STATE_RELEASE;
						mHeaderText.setText(R.string.pulldown_header_release);
					} else {
						mState = STATE_PULL;
						mHeaderText.setText(R.string.pulldown_header_pull);
					}
					return true;
				} else if (mState != STATE_CLOSE) {
					closeHeader();
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mDownY = -1;
			if (mState == STATE_RELEASE) {
				mState = STATE_REFRESHING;
				setHeaderHeight(mRefreshHeight);
				mHeaderText.setText(R.string.pulldown_header_refreshing);
				if (mOnPullDownListener != null) {
					mOnPullDownListener.onRefresh();
				}
				return true;
			} else if (mState == STATE_PULL) {
				closeHeader();
				return true;
			}
			break;
		}
		return false;
	}

	private void setHeaderHeight(int height) {
		ViewGroup.LayoutParams lp = mHeaderText.getLayoutParams();
		lp.height = height;
		mHeaderText.setLayoutParams(lp);
	}

	private void closeHeader() {
		mState = STATE_CLOSE;
		setHeaderHeight(0);
		mHeaderText.setText(R.string.pulldown_header_pull);
	}

	public void setOnPullDownListener(OnPullDownListener listener) {
		mOnPullDownListener = listener;
	}

	public ListView getListView() {
		return mListView;
	}

	/** 刷新完成: closes the pull header. */
	public void RefreshComplete() {
		closeHeader();
	}

	/** 加载更多完成: the footer can be tapped again. */
	public void notifyDidMore() {
		mIsFetchMoreing = false;
		mFooterText.setText(R.string.pulldown_footer_more);
	}

	/** 显示底部"更多" */
	public void setShowFooter() {
		mFooterText.setVisibility(View.VISIBLE);
	}

	/** 隐藏底部"更多": every row is loaded. */
	public void setHideFooter() {
		mFooterText.setVisibility(View.GONE);
	}
}
