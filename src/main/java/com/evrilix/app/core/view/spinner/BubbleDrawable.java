/*
 * Draws a rectangle with a V-shaped notch cut into the middle of its top edge, filled and then
 * outlined. Instances come only from Builder, which collects the rect, colors, stroke width and
 * notch size and hands them to the private constructor. Each draw fills the outline in
 * bubbleColor, then strokes the same outline in strokeColor with one shared Paint. The intrinsic
 * size is taken from the rect.
 */
package com.evrilix.app.core.view.spinner;

import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

public class BubbleDrawable extends Drawable {

	private Path mPath = new Path();
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * The same RectF object the Builder was given, not a copy, so later edits to it change both
	 * the shape and the intrinsic size.
	 */
	private RectF mRect;
	private float mArrowWidth;
	private float mAngle;
	private float mArrowHeight;
	private BitmapShader mBitmapShader;

	private int bubbleColor;

	private ArrowLocation mArrowLocation;

	private int strokeColor;

	private float strokeWidth;

	public enum ArrowLocation {
		LEFT(0), RIGHT(1), TOP(2), BOTTOM(3),REVERSETOP(4);

		private int mValue;

		ArrowLocation(int value) {
			this.mValue = value;
		}

		/**
		 * Linear search by int code; an unknown code such as 7 falls back to LEFT.
		 */
		public static ArrowLocation mapIntToValue(final int stateInt) {
			for (ArrowLocation value : ArrowLocation.values()) {
				if (stateInt == value.getIntValue()) {
					return value;
				}
			}
			return getDefault();
		}

		public static ArrowLocation getDefault() {
			return LEFT;
		}

		public int getIntValue() {
			return this.mValue;
		}

	}

	/**
	 * Private, so Builder.build is the only way to create one, and its null-rect check always runs
	 * first.
	 */
	private BubbleDrawable(Builder builder) {
		this.mRect = builder.mRect;
		this.mAngle = builder.mAngle;
		this.mArrowHeight = builder.mArrowHeight;
		this.mArrowWidth = builder.mArrowWidth;
		this.bubbleColor = builder.bubbleColor;
		this.mArrowLocation = builder.mArrowLocation;
		this.strokeColor = builder.strokeColor;
		this.strokeWidth = builder.strokeWidth;
	}
	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
	}

	@Override
	public void draw(Canvas canvas) {
		setUp(canvas);
	}

	@Override
	public int getOpacity() {
		// Translucent because the notch area inside the bounds is left unpainted.
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	public void setAlpha(int alpha) {
		mPaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mPaint.setColorFilter(cf);
	}

	private void setUpPath(ArrowLocation arrowLocation, Path path) {
		// Picks an outline per ArrowLocation; draw does not call this and always uses the
		// notched-top outline.
		switch (arrowLocation) {
		case LEFT:
			setUpLeftPath(mRect, path);
			break;
		case RIGHT:
			setUpRightPath(mRect, path);
			break;
		case TOP:
			setUpTopPath(mRect, path);
			break;
		case BOTTOM:
			setUpBottomPath(mRect, path);
			break;
		case REVERSETOP:
			setReverseUpTopPathNoAngle(mRect, path);
			break;
		default:
			break;
		}
	}

	/**
	 * Fills first and strokes second so the border sits on top of the fill. Both passes share
	 * mPaint, so color, style and width are set before each drawPath.
	 */
	private void setUp(Canvas canvas) {
		mPaint.setColor(bubbleColor);
		mPaint.setStyle(Style.FILL);
		setReverseUpTopPathLineNoAngle(mRect, mPath);
		canvas.drawPath(mPath, mPaint);
		mPaint.setColor(strokeColor);
		mPaint.setStyle(Style.STROKE);
		mPaint.setStrokeWidth(strokeWidth);
		setReverseUpTopPathLineNoAngle(mRect, mPath);
		canvas.drawPath(mPath, mPaint);
	}

	private void setUpLeftPath(RectF mRect, Path path) {

	}

	private void setUpTopPath(RectF mRect, Path path) {
			}

	/**
	 * Same outline as setReverseUpTopPathLineNoAngle, but inset by strokeWidth on every side and
	 * with the notch widened by strokeWidth each way, so a stroke drawn on it stays inside the
	 * rect.
	 */
	private void setReverseUpTopPathNoAngle(RectF mRect, Path path) {
		//画个外边框
		path.moveTo(mRect.left + strokeWidth, mRect.top + strokeWidth);
		path.lineTo(mRect.left + mRect.right / 2 - mArrowWidth / 2 - strokeWidth, mRect.top + strokeWidth);
		path.lineTo(mRect.left + mRect.right / 2, mRect.top + mArrowHeight + strokeWidth);
		path.lineTo(mRect.left + mRect.right / 2 + mArrowWidth / 2 + strokeWidth, mRect.top + strokeWidth);
		path.lineTo(mRect.left + mRect.right - strokeWidth, mRect.top + strokeWidth);
		path.lineTo(mRect.left + mRect.right - strokeWidth, mRect.top + mRect.bottom - strokeWidth);
		path.lineTo(mRect.left + strokeWidth, mRect.top + mRect.bottom - strokeWidth);
		path.lineTo(mRect.left + strokeWidth, mRect.top + strokeWidth);
		path.close();
	}

	/**
	 * Treats right and bottom as width and height offsets from left and top, so the notch centres
	 * at left + right/2. Rect (0,0,200,100) with the default 25 by 25 notch runs from x 87.5 to
	 * 112.5, with its tip at (100,25).
	 */
	private void setReverseUpTopPathLineNoAngle(RectF mRect, Path path) {
		path.moveTo(mRect.left , mRect.top);
		path.lineTo(mRect.left + mRect.right / 2 - mArrowWidth / 2, mRect.top);
		path.lineTo(mRect.left + mRect.right / 2, mRect.top + mArrowHeight);
		path.lineTo(mRect.left + mRect.right / 2 + mArrowWidth / 2 , mRect.top);
		path.lineTo(mRect.left + mRect.right , mRect.top);
		path.lineTo(mRect.left + mRect.right , mRect.top + mRect.bottom);
		path.lineTo(mRect.left , mRect.top + mRect.bottom );
		path.lineTo(mRect.left, mRect.top );
		path.close();
	}
	
	private void setUpRightPath(RectF mRect, Path path) {
		
	}

	// 底部箭头
	private void setUpBottomPath(RectF mRect, Path path) {
	
	}

	@Override
	public int getIntrinsicWidth() {
		// Truncates toward zero, so a rect 200.7 wide reports 200.
		return (int) mRect.width();
	}

	@Override
	public int getIntrinsicHeight() {
		return (int) mRect.height();
	}

	public static class Builder {

		/**
		 * Public and non-final: each Builder reads these when it is created, so reassigning one
		 * changes the defaults of every later Builder.
		 */
		public static float DEFAULT_ARROW_WITH = 25;
		public static float DEFAULT_ARROW_HEIGHT = 25;
		public static float DEFAULT_STROKE_WIDTH = 1;
		public static float DEFAULT_ANGLE = 20;
		public static float DEFAULT_ARROW_POSITION = 50;
		public static int DEFAULT_BUBBLE_COLOR = Color.RED;
		public static int DEFAULT_STROKE_COLOR = Color.GRAY;
		private float mArrowWidth = DEFAULT_ARROW_WITH;
		private float mAngle = DEFAULT_ANGLE;
		private float mArrowHeight = DEFAULT_ARROW_HEIGHT;
		private RectF mRect;

		private int bubbleColor = DEFAULT_BUBBLE_COLOR;
		private float strokeWidth=DEFAULT_STROKE_WIDTH;
		private int strokeColor=DEFAULT_STROKE_COLOR;
		private ArrowLocation mArrowLocation = ArrowLocation.LEFT;

		

		/** 不可或缺 */
		public Builder rect(RectF rect) {
			this.mRect = rect;
			return this;
		}

		public Builder strokeWidth(float strokeWidth) {
			this.strokeWidth = strokeWidth;
			return this;
		}

		public Builder strokeColor(int strokeColor) {
			this.strokeColor = strokeColor;
			return this;
		}

		public Builder arrowWidth(float arrowWidth) {
			this.mArrowWidth = arrowWidth;
			return this;
		}

		public Builder angle(float angle) {
			// Stores twice the argument, so angle(10) yields 20, the same value as the default,
			// which is not doubled.
			this.mAngle = angle * 2;
			return this;
		}

		public Builder arrowHeight(float arrowHeight) {
			this.mArrowHeight = arrowHeight;
			return this;
		}

		public Builder bubbleColor(final int color) {
			this.bubbleColor = color;
			return this;
		}

	

		/** 可选 默认 左面 */
		public Builder arrowLocation(final ArrowLocation arrowlocation) {
			this.mArrowLocation = arrowlocation;
			return this;
		}

		public BubbleDrawable build() {

			// The rect is the only required setting; every other field has a default.
			if (mRect == null) {
				throw new IllegalArgumentException(
						"BubbleDrawable Rect can not be null");
			}

			

			return new BubbleDrawable(this);
		}

	}
}
