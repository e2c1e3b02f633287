/*
 * Touches and drawing share two fields: onTouchEvent and jumpTo set isIndexing and currentSection,
 * then invalidate, and dispatchDraw reads them to decide on the centred preview. getSections is
 * asked again on every draw and touch, so swapping the adapter needs no other call.
 */
package com.evrilix.app.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A ListView with an index bar down its right edge. The bar shows the sections of an adapter that
 * is a SectionIndexer (e.g. the first letters of the cities); touching or dragging along it jumps
 * to the first row of the section under the finger, whose label is shown large in the middle
 * meanwhile. With any other adapter it is a plain list.
 */
public class IndexableListView extends ListView {

	private Paint indexPaint;
	private Paint previewPaint;
	private float barWidth;
	private boolean isIndexing = false;
	private int currentSection = -1;

	public IndexableListView(Context context) {
		super(context);
		init(context);
	}

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		float density = context.getResources().getDisplayMetrics().density;
		// The touch strip at the right edge is 24dp wide, so at density 2 it covers the rightmost
		// 48 px.
		barWidth = 24 * density;
		indexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		indexPaint.setColor(Color.parseColor("#666666"));
		indexPaint.setTextSize(12 * density);
		indexPaint.setTextAlign(Paint.Align.CENTER);
		previewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		previewPaint.setColor(Color.parseColor("#FF4B01"));
		previewPaint.setTextSize(48 * density);
		previewPaint.setTextAlign(Paint.Align.CENTER);
	}

	private Object[] getSections() {
		ListAdapter adapter = getAdapter();
		if (adapter instanceof SectionIndexer) {
			Object[] sections = ((SectionIndexer) adapter).getSections();
			if (sections != null && sections.length > 0) {
				return sections;
			}
		}
		// Null covers both a non-indexer adapter and an empty section array, and both callers then
		// behave as a plain list.
		return null;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The rows are drawn first so the bar and preview paint over them.
		super.dispatchDraw(canvas);
		Object[] sections = getSections();
		if (sections == null) {
			return;
		}
		float sectionHeight = (float) getHeight() / sections.length;
		float x = getWidth() - barWidth / 2;
		for (int i = 0; i < sections.length; i++) {
			// Ascent is negative, so this puts the text's vertical middle at the middle of its
			// slice of the height.
			float y = sectionHeight * i + (sectionHeight - indexPaint.ascent() - indexPaint.descent()) / 2;
			canvas.drawText(sections[i].toString(), x, y, indexPaint);
		}
		if (isIndexing && currentSection >= 0 && currentSection < sections.length) {
			canvas.drawText(sections[currentSection].toString(), getWidth() / 2f,
					getHeight() / 2f - (previewPaint.ascent() + previewPaint.descent()) / 2, previewPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		Object[] sections = getSections();
		if (sections != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Only a down inside the strip starts indexing; later moves keep indexing even if
				// the finger drifts left.
				if (ev.getX() >= getWidth() - barWidth) {
					isIndexing = true;
					jumpTo(sections, ev.getY());
					return true;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (isIndexing) {
					jumpTo(sections, ev.getY());
					return true;
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (isIndexing) {
					// Resetting to -1 and redrawing removes the preview.
					isIndexing = false;
					currentSection = -1;
					invalidate();
					return true;
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private void jumpTo(Object[] sections, float y) {
		// The same equal slices as in drawing: with height 1300 and 26 sections each is 50 px, so
		// y = 120 gives section 2, and the clamp pins drags past either end to the first or last
		// section.
		int section = (int) (y / ((float) getHeight() / sections.length));
		section = Math.max(0, Math.min(sections.length - 1, section));
		currentSection = section;
		setSelection(((SectionIndexer) getAdapter()).getPositionForSection(section));
		invalidate();
	}
}
