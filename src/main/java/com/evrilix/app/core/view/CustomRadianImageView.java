/*
 * Shows its image or background redrawn with a separate radius for each corner. The four radii
 * come from XML attributes and are clamped at zero. Each image or background passed in is turned
 * into a Bitmap, and flag records which slot it came through. When the view gets a non-zero size,
 * onSizeChanged builds a CustomRadianDrawable from that bitmap, the radii and the padded area,
 * then puts it back in the same slot.
 */
package com.evrilix.app.core.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evrilix.app.R;

public class CustomRadianImageView extends ImageView {
  public static final String TAG = "RoundedImageView";
  public static final float DEFAULT_RADIUS = 0.0F;
  private Bitmap bitmap;
  private CustomRadianDrawable customRadianDrawable;
  private float corner_radius_left_top = 0.0F;
  private float corner_radius_left_bottom = 0.0F;
  private float corner_radius_right_top = 0.0F;
  private float corner_radius_right_bottom = 0.0F;
  private int w = 0;
  private int h = 0;
  private boolean flag;

  public CustomRadianImageView(Context context) {
    super(context);
  }

  public CustomRadianImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CustomRadianImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    // Indexes 0 to 3 below are attribute positions in the CustomRadianImageView styleable. A
    // missing attribute yields -1, which the checks that follow turn into 0.
    TypedArray a = context.obtainStyledAttributes(attrs,
        R.styleable.CustomRadianImageView,
        defStyle,
        0);
    this.corner_radius_left_top = (float) a.getDimensionPixelSize(0,
        -1);
    this.corner_radius_left_bottom = (float) a.getDimensionPixelSize(1,
        -1);
    this.corner_radius_right_top = (float) a.getDimensionPixelSize(2,
        -1);
    this.corner_radius_right_bottom = (float) a.getDimensionPixelSize(3,
        -1);
    if (this.corner_radius_left_top < 0.0F) {
      this.corner_radius_left_top = 0.0F;
    }
    if (this.corner_radius_left_bottom < 0.0F) {
      this.corner_radius_left_bottom = 0.0F;
    }
    if (this.corner_radius_right_top < 0.0F) {
      this.corner_radius_right_top = 0.0F;
    }
    if (this.corner_radius_right_bottom < 0.0F) {
      this.corner_radius_right_bottom = 0.0F;
    }
    // The TypedArray must be recycled after the last read.
    a.recycle();
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    // Forces a redraw whenever the view's drawable state changes.
    this.invalidate();
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Zero sizes are skipped, so no drawable is built before layout. A bitmap must already be set
    // through one of the setters below; otherwise building the drawable fails on the null bitmap.
    if (w > 0 && h > 0) {
      this.w = w;
      this.h = h;
      this.customRadianDrawable = this.getCustomRadianDrawable(w, h);
      // When flag is true the last image came in as the foreground; when false, as the background.
      if (flag) {
        this.setImageDrawable(this.customRadianDrawable);
      } else {
        this.setBackgroundDrawable(this.customRadianDrawable);
      }
    }
  }

  @Override
  public void setImageResource(int resId) {
    flag = true;
    // The resource is converted now so the bitmap is ready for onSizeChanged. The rounded drawable
    // is rebuilt only when the size changes, not here.
    bitmap = drawableToBitmap(getResources().getDrawable(resId));
    super.setImageResource(resId);
  }

  @Override
  public void setImageDrawable(Drawable drawable) {
    // Null clears the image but keeps the previous bitmap and flag.
    if (drawable != null) {
      flag = true;
      bitmap = drawableToBitmap(drawable);
    }
    super.setImageDrawable(drawable);
  }

  @Override
  public void setBackgroundDrawable(Drawable background) {
    if (background != null) {
      flag = false;
      bitmap = drawableToBitmap(background);
    }
    super.setBackgroundDrawable(background);
  }

  @SuppressLint({ "NewApi" })
  private CustomRadianDrawable getCustomRadianDrawable(int w, int h) {
    int mPaddingLeft = this.getPaddingLeft();
    int viewWidth = w - this.getPaddingLeft() - this.getPaddingRight();
    int mPaddingTop = this.getPaddingTop();
    int viewHeight = h - this.getPaddingTop() - this.getPaddingBottom();
    if (viewWidth < mPaddingLeft || viewHeight < mPaddingTop) {
      return null;
    }
    RectF rectF = new RectF((float) mPaddingLeft,
        (float) mPaddingTop,
        (float) viewWidth,
        (float) viewHeight);
    return new CustomRadianDrawable.Builder().setCorner_radius_left_top(
        this.corner_radius_left_top)
        .setCorner_radius_left_bottom(this.corner_radius_left_bottom)
        .setCorner_radius_right_top(this.corner_radius_right_top)
        .setCorner_radius_right_bottom(this.corner_radius_right_bottom)
        .setmBitmapRect(rectF)
        .setBitmap(bitmap)
        .build();
  }

  /**
   * A BitmapDrawable hands back its own bitmap. Any other drawable is painted into a new ARGB_8888
   * bitmap at its intrinsic size, raised to at least 1 because drawables without a size report -1.
   * If creating or painting the bitmap throws, the result is null.
   */
  private static Bitmap drawableToBitmap(Drawable drawable) {
    Bitmap bitmap = null;

    if (drawable instanceof BitmapDrawable) {
      bitmap = ((BitmapDrawable) drawable).getBitmap();
    } else {
      int w = Math.max(drawable.getIntrinsicWidth(), 1);
      int h = Math.max(drawable.getIntrinsicHeight(), 1);

      try {
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
      } catch (Exception e) {
        e.printStackTrace();
        bitmap = null;
      }
    }

    return bitmap;
  }
}
