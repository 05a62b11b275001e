/*
 * Shows a bitmap through an image matrix built from two parts. mBaseMatrix rotates the bitmap by
 * mRotation and fits it, centred, into the view; mSuppMatrix collects the user's drags and pinches
 * on top of that fit. getDisplayMatrix composes base then supp, and applyMatrix pushes the result
 * to the ImageView and to the optional callback, so every change goes through applyMatrix. The
 * base matrix depends on the view size, so it is rebuilt on layout changes and left as identity
 * while the view has no width. Touches go to a gesture detector that calls back onDrag and
 * onScale.
 */
package com.iflytek.phoneshow.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.Arrays;

/**
 * A picture that the fingers move and zoom: the base matrix fits the (rotated) picture into the
 * view, the supplementary matrix holds what the user did.
 */
public class ViewTouchImage extends ImageView implements OnGestureListener {

	public interface IMatrixChangeCallback {
		void onMatrixChange(Matrix newMatrix);
	}

	protected final Matrix mBaseMatrix = new Matrix();
	protected final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDisplayMatrix = new Matrix();
	protected Bitmap mBitmap;
	protected int mRotation = 0;
	private IMatrixChangeCallback mMatrixChangeCallback;
	private final GestureDetector mGestureDetector;
	private float mMaxScale = 4f;
	private float mMinScale = 0.5f;

	public ViewTouchImage(Context context) {
		this(context, null);
	}

	public ViewTouchImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		mGestureDetector = new FroyoGestureDetector(context);
		mGestureDetector.setOnGestureListener(this);
	}

	public void setMatrixChangeCallback(IMatrixChangeCallback callback) {
		mMatrixChangeCallback = callback;
	}

	public Matrix getBaseMatrix() {
		return mBaseMatrix;
	}

	public Matrix getSuppMatrix() {
		return mSuppMatrix;
	}

	public int getDisplayedRotation() {
		return mRotation;
	}

	public Bitmap getImageBitmap() {
		return mBitmap;
	}

	/** True when the given display matrix is the base matrix, i.e. the user moved nothing. */
	public boolean isIdentityTranslation(Matrix matrix) {
		float[] a = new float[9];
		float[] b = new float[9];
		matrix.getValues(a);
		mBaseMatrix.getValues(b);
		return Arrays.equals(a, b);
	}

	@Override
	public void setImageBitmap(Bitmap bitmap) {
		setImageBitmapResetBase(bitmap, true);
	}

	/**
	 * Shows the picture fitted into the view; with resetSupp the user's moves are dropped too.
	 */
	public void setImageBitmapResetBase(Bitmap bitmap, boolean resetSupp) {
		mBitmap = bitmap;
		super.setImageBitmap(bitmap);
		if (resetSupp) {
			mSuppMatrix.reset();
		}
		// Before the first layout the width is 0; onLayout builds the fit once the view has a
		// size.
		if (getWidth() > 0) {
			resetBaseMatrix();
		}
		applyMatrix();
	}

	/**
	 * Shows the picture with a saved rotation and matrices, as left by the user before.
	 */
	public void setImageBitmapWithCustomImageMatrix(Bitmap bitmap, Matrix suppMatrix, int rotation, Matrix baseMatrix) {
		mBitmap = bitmap;
		super.setImageBitmap(bitmap);
		mRotation = rotation;
		// The saved base is used as given until the next layout change rebuilds it from mRotation
		// and the view size.
		mBaseMatrix.set(baseMatrix);
		mSuppMatrix.set(suppMatrix);
		applyMatrix();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Only the fit is rebuilt; mSuppMatrix is kept, so the user's moves are reapplied on top
		// of the new fit.
		if (changed && mBitmap != null) {
			resetBaseMatrix();
			applyMatrix();
		}
	}

	protected void resetBaseMatrix() {
		mBaseMatrix.reset();
		if (mBitmap == null || getWidth() == 0) {
			return;
		}
		float w = mBitmap.getWidth();
		float h = mBitmap.getHeight();
		// At 90 or 270 degrees the picture's bounding box has width and height swapped.
		boolean swap = mRotation % 180 != 0;
		float bw = swap ? h : w;
		float bh = swap ? w : h;
		// Example: a 400x200 bitmap turned 90 degrees about (200,100) spans x 100..300 and y
		// -100..300; the translate of (-100, 100) moves it to 0..200 and 0..400.
		mBaseMatrix.postRotate(mRotation, w / 2, h / 2);
		mBaseMatrix.postTranslate((bw - w) / 2, (bh - h) / 2);
		// Fits the whole box: a 200x400 box in a 1080x1920 view takes min(5.4, 4.8) = 4.8, giving
		// 960x1920, which the next line shifts 60 to the right.
		float scale = Math.min(getWidth() / bw, getHeight() / bh);
		mBaseMatrix.postScale(scale, scale);
		mBaseMatrix.postTranslate((getWidth() - bw * scale) / 2, (getHeight() - bh * scale) / 2);
	}

	protected Matrix getDisplayMatrix() {
		mDisplayMatrix.set(mBaseMatrix);
		// postConcat applies the user's moves after the fit, so they are in view coordinates.
		mDisplayMatrix.postConcat(mSuppMatrix);
		return mDisplayMatrix;
	}

	protected void applyMatrix() {
		setImageMatrix(getDisplayMatrix());
		if (mMatrixChangeCallback != null) {
			// getDisplayMatrix returns the shared mDisplayMatrix, so the callback receives an
			// object that the next change overwrites.
			mMatrixChangeCallback.onMatrixChange(getDisplayMatrix());
		}
	}

	/** Turns the picture by degrees (a multiple of 90) and fits it again. */
	public void rotate(int degrees) {
		// Normalises to 0..359 for negative turns as well: 0 plus -90 gives -90 % 360 = -90, then
		// +360 and % 360 give 270.
		mRotation = ((mRotation + degrees) % 360 + 360) % 360;
		// The rotated picture starts from a fresh fit with no user moves.
		mSuppMatrix.reset();
		resetBaseMatrix();
		applyMatrix();
	}

	/** The picture's rectangle on the view. */
	public RectF getDisplayRect() {
		if (mBitmap == null) {
			return null;
		}
		RectF rect = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
		getDisplayMatrix().mapRect(rect);
		return rect;
	}

	/** Moves the picture back to the middle of the view where it is smaller than the view. */
	public void center(boolean horizontal, boolean vertical) {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		float dx = 0, dy = 0;
		if (horizontal) {
			// Smaller than the view: centre it. Example: view width 1000, picture 600 wide at left
			// 100 gives dx = 200 - 100 = 100.
			if (rect.width() < getWidth()) {
				dx = (getWidth() - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < getWidth()) {
				dx = getWidth() - rect.right;
			}
		}
		if (vertical) {
			if (rect.height() < getHeight()) {
				dy = (getHeight() - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < getHeight()) {
				dy = getHeight() - rect.bottom;
			}
		}
		mSuppMatrix.postTranslate(dx, dy);
		applyMatrix();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mBitmap == null) {
			// Without a bitmap the plain ImageView handles touches.
			return super.onTouchEvent(event);
		}
		mGestureDetector.onTouchEvent(event);
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}

	@Override
	public void onDrag(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
		applyMatrix();
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		float[] v = new float[9];
		mSuppMatrix.getValues(v);
		// MSCALE_X of mSuppMatrix is the zoom relative to the fit. A step that would leave 0.5..4
		// is dropped whole rather than clamped: 3.5 times 1.2 gives 4.2, so nothing changes.
		float scale = v[Matrix.MSCALE_X] * scaleFactor;
		if (scale <= mMaxScale && scale >= mMinScale) {
			mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
			applyMatrix();
		}
	}
}
