/*
 * Draws the picture handled by ViewTouchImage, then shades everything outside the crop frame and
 * outlines the frame in white. getCropFrameRect works out the frame from the view size, the crop
 * size and the bottom margin on every call. onDraw and getCroppedBitmap both use it, so they
 * always agree. getCroppedBitmap redraws the bitmap through the display matrix, moved to the
 * frame's origin and scaled back by the display scale.
 */
package com.iflytek.phoneshow.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * A movable picture under a crop frame: the frame (cropRectWidth x cropRectHeight) sits in the
 * middle of the view, or initEmptyMarginBottom above the bottom; the part of the picture inside
 * it is the crop.
 */
public class ViewCropImage extends ViewTouchImage {

	private int mCropRectWidth;
	private int mCropRectHeight;
	/**
	 * -1 centres the frame vertically; 0 or more anchors the frame's bottom that many pixels above
	 * the view's bottom.
	 */
	private int mInitEmptyMarginBottom = -1;
	private final Paint mShadePaint = new Paint();
	private final Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ViewCropImage(Context context) {
		this(context, null);
	}

	public ViewCropImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		mShadePaint.setColor(Color.argb(0x99, 0, 0, 0));
		mFramePaint.setColor(Color.WHITE);
		mFramePaint.setStyle(Paint.Style.STROKE);
		mFramePaint.setStrokeWidth(2);
	}

	public void setCropRectWidth(int width) {
		mCropRectWidth = width;
		invalidate();
	}

	public void setCropRectHeight(int height) {
		mCropRectHeight = height;
		invalidate();
	}

	public int getCropRectWidth() {
		return mCropRectWidth;
	}

	public int getCropRectHeight() {
		return mCropRectHeight;
	}

	public void setInitEmptyMarginBottom(int margin) {
		mInitEmptyMarginBottom = margin;
		invalidate();
	}

	public int getInitEmptyMarginBottom() {
		return mInitEmptyMarginBottom;
	}

	/** The crop frame on the view. */
	public Rect getCropFrameRect() {
		// Sizes of zero or less mean the full view size, and larger sizes are clamped to the view.
		// In a 1080x1920 view with an 800x600 crop and a margin of -1, the frame is (140, 660) to
		// (940, 1260).
		int w = Math.min(mCropRectWidth > 0 ? mCropRectWidth : getWidth(), getWidth());
		int h = Math.min(mCropRectHeight > 0 ? mCropRectHeight : getHeight(), getHeight());
		int left = (getWidth() - w) / 2;
		// With a margin of 200 in that view, top = 1920 - 200 - 600 = 1120.
		int top = mInitEmptyMarginBottom >= 0 ? getHeight() - mInitEmptyMarginBottom - h : (getHeight() - h) / 2;
		return new Rect(left, top, left + w, top + h);
	}

	/**
	 * The part of the picture inside the frame, at the picture's own resolution (rotation
	 * applied); null without a picture.
	 */
	public Bitmap getCroppedBitmap() {
		if (mBitmap == null || mBitmap.isRecycled()) {
			return null;
		}
		Rect frame = getCropFrameRect();
		if (frame.width() <= 0 || frame.height() <= 0) {
			return null;
		}
		Matrix display = new Matrix(getDisplayMatrix());
		float[] v = new float[9];
		display.getValues(v);
		// The length of the matrix's first column is the scale even when the picture is rotated,
		// since sqrt((s·cos a)² + (s·sin a)²) = s. With a scale of 2, an 800x600 frame gives a
		// 400x300 bitmap.
		float scale = (float) Math.sqrt(v[Matrix.MSCALE_X] * v[Matrix.MSCALE_X] + v[Matrix.MSKEW_Y] * v[Matrix.MSKEW_Y]);
		if (scale <= 0) {
			return null;
		}
		int outW = Math.max(1, Math.round(frame.width() / scale));
		int outH = Math.max(1, Math.round(frame.height() / scale));
		Bitmap out = Bitmap.createBitmap(outW, outH, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		Matrix m = new Matrix(display);
		// Order matters. The display matrix maps the bitmap onto the view, the translation puts
		// the frame's corner at the origin, and the scale-down makes one output pixel about one
		// bitmap pixel.
		m.postTranslate(-frame.left, -frame.top);
		m.postScale(1 / scale, 1 / scale);
		// Parts of the frame not covered by the picture stay transparent in the new ARGB_8888
		// bitmap.
		canvas.drawBitmap(mBitmap, m, new Paint(Paint.FILTER_BITMAP_FLAG));
		return out;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect frame = getCropFrameRect();
		// Four bands cover everything outside the frame without overlapping: full-width strips
		// above and below, then left and right strips within the frame's rows. The shade alpha is
		// therefore applied once everywhere and the frame's inside stays clear.
		canvas.drawRect(0, 0, getWidth(), frame.top, mShadePaint);
		canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), mShadePaint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, mShadePaint);
		canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, mShadePaint);
		canvas.drawRect(frame, mFramePaint);
	}
}
