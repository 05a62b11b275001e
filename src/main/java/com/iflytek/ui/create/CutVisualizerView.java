/*
 * Waveform view that draws mBytes once into an ALPHA_8 offscreen bitmap and redraws that bitmap on
 * later frames. New data appears only after destroyBitmap recycles and clears it.
 */
package com.iflytek.ui.create;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.iflytek.ringdiyclient.ringbooks.R;

public class CutVisualizerView extends VisualizerView {

	protected Bitmap mBitmap;
	protected Canvas mCanvas;

	public CutVisualizerView(Context context) {
		super(context);
	}

	public CutVisualizerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CutVisualizerView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void destroyBitmap() {
		if (mBitmap != null) {
			mBitmap.recycle();
			mBitmap = null;
		}
	}
	@Override
	protected void onDraw(Canvas canvas) {

		setPadding(1, 1, 1, 1);

		if (mBytes != null) {
			// Fewer than 3 samples draws nothing.
			if (mBytes.length < 3) {
				return;
			}

			byte[] tmp = new byte[mBytes.length];
			for (int i = 0; i < mBytes.length; i++) {
				tmp[i] = (byte) Math.abs(mBytes[i]);
			}

			if (mBitmap == null) {

				// Sized from the view's size at the first draw; later size changes reuse this
				// bitmap.
				mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ALPHA_8);

				if (mCanvas == null) {
					mCanvas = new Canvas(mBitmap);
				}

				// Create the points data
				if (mPoints == null || mPoints.length < mBytes.length * 4) {
					// Four floats per segment, as drawLines takes x0, y0, x1, y1.
					mPoints = new float[mBytes.length * 4];
					mUpPoints = new float[mBytes.length * 4];
				}

				final int baseY = mContext.getResources().getDimensionPixelSize(
						R.dimen.visualizer_height);

				// One sample per pixel column, up to the inner width.
				final int rectWidth = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
						mBytes.length);
				// Initialize the point values
				for (int i = 0; i < rectWidth; i++) {
					if (i != rectWidth - 1) {
						mPoints[i * 4] = getPaddingLeft() + i;
						// Amplitude is tmp × (baseY/3) / 128 in integer math; with baseY 120 and
						// tmp 64 this is 20, so y runs from 40 to 80 around 60.
						mPoints[i * 4 + 1] = baseY / 2 - tmp[i] * (baseY / 3) / 128;
						mPoints[i * 4 + 2] = i + 1 + getPaddingLeft();
						mPoints[i * 4 + 3] = baseY / 2 + tmp[i + 1] * (baseY / 3)
								/ 128;
					}
					if (i > 0) {
						mUpPoints[i * 4] = getPaddingLeft() + i;
						mUpPoints[i * 4 + 1] = baseY / 2 + tmp[i] * (baseY / 3) / 128;
						mUpPoints[i * 4 + 2] = getPaddingLeft() + i;
						mUpPoints[i * 4 + 3] = baseY / 2 - tmp[i] * (baseY / 3) / 128;
					}
				}

				mCanvas.drawLines(mPoints, mForePaint);
				mCanvas.drawLines(mUpPoints, mForePaint);
				canvas.drawBitmap(mBitmap, 0, 0, mForePaint);
				// Only the bitmap is kept; the points and canvas are rebuilt after destroyBitmap.
				mPoints = null;
				mUpPoints = null;
				mCanvas = null;
			} else {
				canvas.drawBitmap(mBitmap, 0, 0, mForePaint);
			}
		}
	}
}
