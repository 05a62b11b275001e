/*
 * ImageView base class that draws its image with rounded corners, taking the radius from each
 * subclass's getRadius. A bitmap image is wrapped at once in a RoundedDrawable. Any other drawable
 * is kept in defmDrawable; on the first draw after the view has a size, it is rendered into a
 * bitmap of that size and wrapped. Each new image resets the cached radius, and draw fetches it
 * again before drawing. With isTest set, images go straight to ImageView unchanged.
 */
package com.iflytek.phoneshow.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public abstract class MaskedImage extends ImageView {

	private Drawable defmDrawable; // 暂存非BitmapDrawable，待尺寸确定后再转换
	private RoundedDrawable mRoundedDrawable;// 用来实现圆角

	public MaskedImage(Context context) {
		super(context);
	}

	public MaskedImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	boolean isTest = false;

	@Override
	public void setImageResource(int resId) {
		defmDrawable = null;
		if (isTest) {
			super.setImageResource(resId);
		} else {
			invalidateRadius();
			// For a non-bitmap resource nothing is passed to ImageView here, so the view keeps its
			// previous content until draw converts the held drawable.
			Drawable d = getResources().getDrawable(resId);

			if (d == null) {
				mRoundedDrawable = null;
				super.setImageResource(resId);
			} else if (d instanceof BitmapDrawable) {
				mRoundedDrawable = new RoundedDrawable(
						((BitmapDrawable) d).getBitmap(), getRadius(),
						mRadiusMargin);
				super.setImageDrawable(mRoundedDrawable);
			} else {
				defmDrawable = d;
			}
		}
	}

	/**
	 * 将drawable转化为bitmap
	 */
	public static Bitmap drawableToBitmap(Drawable drawable, int widthPixels,
			int heightPixels) {
		int w = widthPixels;
		int h = heightPixels;
		// A view that is not yet measured gives 0, so a 10 x 10 bitmap is used instead of an
		// invalid size.
		if (w <= 0 || h <= 0) {
			w = h = 10;
		}

		// Opaque drawables need no alpha, so they use the smaller RGB_565 format; all others use
		// ARGB_8888.
		Bitmap.Config config = drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
				: Bitmap.Config.RGB_565;
		Bitmap bitmap = Bitmap.createBitmap(w, h, config);
		Canvas canvas = new Canvas(bitmap);
		// This overwrites the drawable's own bounds.
		drawable.setBounds(0, 0, w, h);
		drawable.draw(canvas);
		return bitmap;
	}

	@Override
	public void setImageDrawable(Drawable d) {
		defmDrawable = null;
		if (isTest) {
			super.setImageDrawable(d);
		} else {
			invalidateRadius();

			if (d == null) {
				mRoundedDrawable = null;
				super.setImageDrawable(d);
			} else if (d instanceof BitmapDrawable) {
				mRoundedDrawable = new RoundedDrawable(
						((BitmapDrawable) d).getBitmap(), getRadius(),
						mRadiusMargin);
				super.setImageDrawable(mRoundedDrawable);
			} else {
				// The drawable is shown without rounding until draw can convert it at the view's
				// size.
				super.setImageDrawable(d);
				defmDrawable = d;
			}
		}
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		defmDrawable = null;
		if (isTest) {
			super.setImageBitmap(bm);
		} else {
			invalidateRadius();

			if (bm == null) {
				mRoundedDrawable = null;
			} else {
				mRoundedDrawable = new RoundedDrawable(bm, getRadius(),
						mRadiusMargin);
			}
			// A null bitmap clears the image, because mRoundedDrawable is then null.
			super.setImageDrawable(mRoundedDrawable);
		}
	}

	private void defmDrawableSwap() {
		if (defmDrawable instanceof BitmapDrawable) {
			mRoundedDrawable = new RoundedDrawable(
					((BitmapDrawable) defmDrawable).getBitmap(), getRadius(),
					mRadiusMargin);

			super.setImageDrawable(mRoundedDrawable);
			defmDrawable = null;
		} else if (defmDrawable instanceof Drawable) {
			// The bitmap is rendered at the current view size. defmDrawable is cleared only once a
			// bitmap exists.
			Bitmap bm = drawableToBitmap(defmDrawable, getWidth(), getHeight());
			if (bm != null) {
				mRoundedDrawable = new RoundedDrawable(bm, getRadius(),
						mRadiusMargin);
				super.setImageDrawable(mRoundedDrawable);
				defmDrawable = null;
			}
		}
	}

	/**
	 * 这是用来调整图片边缘离View边缘的距离的。
	 */
	int mRadiusMargin = 0;

	protected void setRadiusMargin(int margin) {
		this.mRadiusMargin = margin;

		if (mRoundedDrawable != null)
			mRoundedDrawable.setMargin(margin);
	}

	protected int getRadiusMargin() {
		return mRadiusMargin;
	}

	/**
	 * 子类返回各自需要的圆角半径
	 */
	public abstract int getRadius();

	/**
	 * -1 means the radius must be fetched from getRadius on the next draw.
	 */
	int mRadius = -1;

	private void invalidateRadius() {
		mRadius = -1;
	}

	@Override
	public void draw(Canvas canvas) {
		// Conversion waits until the view has a positive size; until then the held drawable stays
		// pending.
		if (defmDrawable != null && getWidth() > 0 && getHeight() > 0) {
			defmDrawableSwap();
		}

		if ((mRadius == -1) && (mRoundedDrawable != null)) {
			mRadius = getRadius();
			mRoundedDrawable.setRadius(mRadius);
		}
		super.draw(canvas);
	}

	/**
	 * Drawable that fills a rounded rectangle, inset by margin on every side, with its bitmap
	 * through a clamped shader.
	 */
	static class RoundedDrawable extends Drawable {
		protected final RectF mRect = new RectF(), mBitmapRect;
		protected final BitmapShader bitmapShader;
		protected final Paint paint;

		protected float cornerRadius;
		protected int margin;
		private Bitmap bitmap;
		private Rect bounds;

		public RoundedDrawable(Bitmap bitmap, int radius, int margin) {
			cornerRadius = radius;
			this.margin = margin;

			this.bitmap = bitmap;

			bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP,
					Shader.TileMode.CLAMP);
			mBitmapRect = new RectF(margin, margin, bitmap.getWidth() - margin,
					bitmap.getHeight() - margin);

			paint = new Paint();
			paint.setAntiAlias(true);
			paint.setShader(bitmapShader);
		}

		public void setRadius(int radius) {
			cornerRadius = radius;
		}

		public void setMargin(int margin) {
			this.margin = margin;
			if (bounds != null)
				onBoundsChange(bounds);
		}

		@Override
		protected void onBoundsChange(Rect bounds) {
			super.onBoundsChange(bounds);

			// The bounds are kept so setMargin can recompute the inset rectangle.
			this.bounds = bounds;

			mRect.set(margin, margin, bounds.width() - margin, bounds.height()
					- margin);

			Matrix matrix = new Matrix();
			matrix.setRectToRect(mBitmapRect, mRect, Matrix.ScaleToFit.FILL);

			// Scale the bitmap to cover the bounds and center it.
			int bitmapWidth = bitmap.getWidth();
			int bitmapHeight = bitmap.getHeight();

			float scale;
			float dy;
			float dx;

			int boundsWidth = bounds.width();
			int boundsHeight = bounds.height();
			// Center-crop: scale so the bitmap covers the bounds and center the overflow. A 100 x
			// 50 bitmap in 80 x 80 bounds gives 8000 > 4000 and a scale of 80/50 = 1.6, so the
			// width becomes 160 and dx = -40. The shift is then (int)(-39.5) = -39.
			if (bitmapWidth * boundsHeight > boundsWidth * bitmapHeight) {
				scale = (float) boundsHeight / (float) bitmapHeight;
				dx = (boundsWidth - bitmapWidth * scale) * 0.5f;
				dy = 0;
			} else {
				scale = (float) boundsWidth / (float) bitmapWidth;
				dx = 0;
				dy = (boundsHeight - bitmapHeight * scale) * 0.5f;
			}
			matrix.setScale(scale, scale);
			matrix.postTranslate((int) (dx + 0.5f), (int) (dy + 0.5f));
			bitmapShader.setLocalMatrix(matrix);
		}

		@Override
		public void draw(Canvas canvas) {
			canvas.drawRoundRect(mRect, cornerRadius, cornerRadius, paint);
		}

		@Override
		public int getOpacity() {
			// Reported as translucent because the pixels outside the rounded corners are not
			// drawn.
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public void setAlpha(int alpha) {
			paint.setAlpha(alpha);
		}

		@Override
		public void setColorFilter(ColorFilter cf) {
			paint.setColorFilter(cf);
		}
	}
}
