/*
 * Fills a rectangle with a bitmap and gives each of its four corners its own radius. The Builder
 * collects the radii, a RectF and a Bitmap, and build() passes them to the private constructor.
 * The constructor stretches the bitmap through a clamped BitmapShader so that it spans the rect's
 * width and height. Each draw() traces the outline into mPath as four straight edges joined by
 * quarter-circle arcs, then fills it with that shader. The rect's right and bottom are read as a
 * width and a height added to left and top, not as edge coordinates.
 */
package com.evrilix.app.core.view;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

public class CustomRadianDrawable extends Drawable {
  public static final float DEFAULT_RADIUS = 0.0F;

  /**
   * This is the same object the Builder held, not a copy; right and bottom hold the width and
   * height of the filled area.
   */
  private final RectF mBitmapRect;
  /**
   * Flag 1 is Paint.ANTI_ALIAS_FLAG; the constructor also sets anti-aliasing explicitly and
   * installs the bitmap shader.
   */
  private final Paint mPaint = new Paint(1);
  private Path mPath = new Path();
  /**
   * Radii are in pixels. A zero radius gives a square corner, because its arc box shrinks to a
   * point.
   */
  private float corner_radius_left_top = 0.0F;
  private float corner_radius_left_bottom = 0.0F;
  private float corner_radius_right_top = 0.0F;
  private float corner_radius_right_bottom = 0.0F;

  private CustomRadianDrawable(CustomRadianDrawable.Builder builder) {
    this.mBitmapRect = builder.mBitmapRect;
    this.corner_radius_left_top = builder.corner_radius_left_top;
    this.corner_radius_left_bottom = builder.corner_radius_left_bottom;
    this.corner_radius_right_top = builder.corner_radius_right_top;
    this.corner_radius_right_bottom = builder.corner_radius_right_bottom;

    Matrix mShaderMatrix = new Matrix();
    // The Builder's bitmap must be non-null here. With CLAMP, edge pixels are repeated wherever
    // the filled area reaches past the scaled bitmap.
    BitmapShader mBitmapShader = new BitmapShader(builder.bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
    // This scales bitmap pixels to the rect's extents: a 50x25 bitmap with right 100 and bottom 50
    // gets a scale of 2 on both axes. There is no translation, so the image starts at (0,0), not
    // at left and top. A bitmap with zero width or height makes the float scale infinite.
    mShaderMatrix.setScale(
        this.mBitmapRect.right * 1.0F / builder.bitmap.getWidth(),
        this.mBitmapRect.bottom * 1.0F / builder.bitmap.getHeight()
    );
    mBitmapShader.setLocalMatrix(mShaderMatrix);
    this.mPaint.setStyle(Paint.Style.FILL);
    this.mPaint.setAntiAlias(true);
    this.mPaint.setShader(mBitmapShader);
  }

  @Override
  public void draw(Canvas canvas) {
    setReverseUpTopPathLineNoAngle(mBitmapRect, mPath);
    canvas.drawPath(mPath, mPaint);
  }

  /**
   * Traces the outline clockwise, starting just after the top-left corner. Each straight edge
   * stops one radius r short of a corner, and each arc lies in a 2r square tucked into that
   * corner. For example, with left 0, top 0, right 100 and a top-right radius of 10, the top edge
   * ends at x 90 and the arc box is (80, 0, 100, 20).
   */
  private void setReverseUpTopPathLineNoAngle(RectF bitmapRect, Path path) {
    // 上边和右上角
    path.moveTo(bitmapRect.left + corner_radius_left_top, bitmapRect.top);
    path.lineTo(bitmapRect.left + bitmapRect.right - corner_radius_right_top, bitmapRect.top);
    // A start angle of 270 (straight up) with a sweep of 90 turns the top edge down into the right
    // edge; the later arcs start at 0, 90 and 180 in turn.
    path.arcTo(new RectF(bitmapRect.left + bitmapRect.right - corner_radius_right_top * 2,
        bitmapRect.top,
        bitmapRect.left + bitmapRect.right,
        bitmapRect.top + corner_radius_right_top * 2), 270, 90);
    // 右边和右下角
    path.lineTo(bitmapRect.left + bitmapRect.right,
        bitmapRect.top + bitmapRect.bottom - corner_radius_right_bottom);
    path.arcTo(new RectF(bitmapRect.left + bitmapRect.right - corner_radius_right_bottom * 2,
        bitmapRect.top + bitmapRect.bottom - corner_radius_right_bottom * 2,
        bitmapRect.left + bitmapRect.right,
        bitmapRect.top + bitmapRect.bottom), 0, 90);
    // 下边和左下角
    path.lineTo(bitmapRect.left + corner_radius_left_bottom, bitmapRect.top + bitmapRect.bottom);
    path.arcTo(new RectF(bitmapRect.left,
        bitmapRect.top + bitmapRect.bottom - corner_radius_left_bottom * 2,
        bitmapRect.left + corner_radius_left_bottom * 2,
        bitmapRect.top + bitmapRect.bottom), 90, 90);
    // 左边和左上角
    path.lineTo(bitmapRect.left, bitmapRect.top + corner_radius_left_top);
    path.arcTo(new RectF(bitmapRect.left,
            bitmapRect.top,
            bitmapRect.left + corner_radius_left_top * 2,
            bitmapRect.top + corner_radius_left_top * 2),
        180,
        90);
    // The last arc already ends at the start point (left + r, top), so closing only ends the
    // contour.
    path.close();
  }

  public float getCorner_radius_left_top() {
    return this.corner_radius_left_top;
  }

  /**
   * Returns this for chaining. Nothing requests a redraw here, so the new radius takes effect the
   * next time draw runs.
   */
  public CustomRadianDrawable setCorner_radius_left_top(float corner_radius_left_top) {
    this.corner_radius_left_top = corner_radius_left_top;
    return this;
  }

  public float getCorner_radius_left_bottom() {
    return this.corner_radius_left_bottom;
  }

  public CustomRadianDrawable setCorner_radius_left_bottom(float corner_radius_left_bottom) {
    this.corner_radius_left_bottom = corner_radius_left_bottom;
    return this;
  }

  public float getCorner_radius_right_top() {
    return this.corner_radius_right_top;
  }

  public CustomRadianDrawable setCorner_radius_right_top(float corner_radius_right_top) {
    this.corner_radius_right_top = corner_radius_right_top;
    return this;
  }

  public float getCorner_radius_right_bottom() {
    return this.corner_radius_right_bottom;
  }

  public CustomRadianDrawable setCorner_radius_right_bottom(float corner_radius_right_bottom) {
    this.corner_radius_right_bottom = corner_radius_right_bottom;
    return this;
  }

  @Override
  protected void onBoundsChange(Rect bounds) {
    super.onBoundsChange(bounds);
  }

  @Override
  public int getOpacity() {
    // -3 is PixelFormat.TRANSLUCENT, since pixels outside the rounded corners are left uncovered.
    return -3;
  }

  @Override
  public void setAlpha(int alpha) {
    // Alpha and the color filter are set on the single Paint, so they apply to the whole filled
    // outline.
    this.mPaint.setAlpha(alpha);
  }

  @Override
  public void setColorFilter(ColorFilter cf) {
    this.mPaint.setColorFilter(cf);
  }

  /**
   * Only bitmap has no default. mBitmapRect starts as an empty RectF, which makes the shader scale
   * zero.
   */
  public static class Builder {
    public static final float DEFAULT_RADIUS = 0.0F;
    private float corner_radius_left_top = 0.0F;
    private float corner_radius_left_bottom = 0.0F;
    private float corner_radius_right_top = 0.0F;
    private float corner_radius_right_bottom = 0.0F;
    private RectF mBitmapRect = new RectF();
    private Bitmap bitmap;

    public Builder() {
    }

    public float getCorner_radius_left_top() {
      return this.corner_radius_left_top;
    }

    public CustomRadianDrawable.Builder setCorner_radius_left_top(float corner_radius_left_top) {
      this.corner_radius_left_top = corner_radius_left_top;
      return this;
    }

    public float getCorner_radius_left_bottom() {
      return this.corner_radius_left_bottom;
    }

    public CustomRadianDrawable.Builder setCorner_radius_left_bottom(
        float corner_radius_left_bottom) {
      this.corner_radius_left_bottom = corner_radius_left_bottom;
      return this;
    }

    public float getCorner_radius_right_top() {
      return this.corner_radius_right_top;
    }

    public CustomRadianDrawable.Builder setCorner_radius_right_top(
        float corner_radius_right_top) {
      this.corner_radius_right_top = corner_radius_right_top;
      return this;
    }

    public float getCorner_radius_right_bottom() {
      return this.corner_radius_right_bottom;
    }

    public CustomRadianDrawable.Builder setCorner_radius_right_bottom(
        float corner_radius_right_bottom) {
      this.corner_radius_right_bottom = corner_radius_right_bottom;
      return this;
    }

    public RectF getmBitmapRect() {
      return this.mBitmapRect;
    }

    public CustomRadianDrawable.Builder setmBitmapRect(RectF mBitmapRect) {
      // Stores the caller's RectF itself; the built drawable keeps that same object, so later
      // edits to it move the drawn outline.
      this.mBitmapRect = mBitmapRect;
      return this;
    }

    public Bitmap getBitmap() {
      return this.bitmap;
    }

    public CustomRadianDrawable.Builder setBitmap(Bitmap bitmap) {
      this.bitmap = bitmap;
      return this;
    }

    /**
     * Throws if no bitmap was set, because the constructor reads the bitmap's width and height.
     */
    public CustomRadianDrawable build() {
      return new CustomRadianDrawable(this);
    }
  }
}
