/*
 * Holds the load-more footer that XListView drives: the hint text and the loading image show the
 * state, and the bottom margin of the inner content grows with an upward pull. XListView sets the
 * margin while the list is pulled, animates it back to 0 through computeScroll, and switches
 * between the normal, ready and loading states. hide and show change only the inner content; the
 * outer layout stays a list row.
 */
package com.evrilix.app.core.view.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrilix.app.R;

/**
 * Load-more footer of XListView: its content's bottom margin grows as the list is pulled up.
 */
public class XListViewFooter extends LinearLayout {
	/**
	 * State codes for setState; any other value shows the normal text.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	private LinearLayout xlistview_footer_content;
	private TextView xlistview_footer_hint_textview;
	private ImageView xlistview_foot_imageview;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		addView(moreView);
		// Makes the inflated layout fill the footer's width.
		moreView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		// All three child lookups must succeed, or later calls fail on a null view.
		xlistview_footer_content = (LinearLayout) moreView.findViewById(R.id.xlistview_footer_content);
		xlistview_footer_hint_textview = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
		xlistview_foot_imageview = (ImageView) moreView.findViewById(R.id.xlistview_foot_imageview);
	}

	public void setState(int state) {
		// The image is hidden first, so only the loading state shows it.
		xlistview_foot_imageview.setVisibility(View.INVISIBLE);
		if (state == STATE_READY) {
			xlistview_footer_hint_textview.setText(R.string.pull_to_refresh_footer_release_label);
		} else if (state == STATE_LOADING) {
			xlistview_foot_imageview.setVisibility(View.VISIBLE);
			xlistview_footer_hint_textview.setText(R.string.pull_to_refresh_footer_refreshing_label);
		} else {
			xlistview_footer_hint_textview.setText(R.string.pull_to_refresh_footer_pull_label);
		}
	}

	/**
	 * 显示提示文字(如"没有更多数据了")
	 */
	public void setMessage(String message) {
		xlistview_foot_imageview.setVisibility(View.INVISIBLE);
		xlistview_footer_hint_textview.setText(message);
	}

	public void setBottomMargin(int height) {
		// Negative margins are ignored, so the margin never goes below 0.
		if (height < 0) return;
		// The cast requires the content's parent to be a LinearLayout.
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) xlistview_footer_content.getLayoutParams();
		lp.bottomMargin = height;
		xlistview_footer_content.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) xlistview_footer_content.getLayoutParams();
		return lp.bottomMargin;
	}

	/**
	 * 隐藏footer
	 */
	public void hide() {
		// Only the inner content goes GONE; the footer itself stays in the list.
		xlistview_footer_content.setVisibility(View.GONE);
	}

	/**
	 * 显示footer
	 */
	public void show() {
		xlistview_footer_content.setVisibility(View.VISIBLE);
	}
}
