/*
 * Gesture detector that adds pinch scaling on top of EclairGestureDetector's handling. Each touch
 * event goes first to an Android ScaleGestureDetector, then to the superclass. Valid scale steps
 * are sent to the inherited mListener as a factor and a focus point. isScaling reports whether a
 * pinch is in progress.
 */
package com.iflytek.phoneshow.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

@TargetApi(9)
public class FroyoGestureDetector extends EclairGestureDetector {
	protected final ScaleGestureDetector mDetector;

	public FroyoGestureDetector(Context context) {
		super(context);

		mDetector = new ScaleGestureDetector(context,
				new ScaleGestureDetector.OnScaleGestureListener() {

					@Override
					public boolean onScaleBegin(ScaleGestureDetector detector) {
						return true;
					}

					@Override
					public boolean onScale(ScaleGestureDetector detector) {
						float scaleFactor = detector.getScaleFactor();
						// A NaN or infinite factor is not reported; returning false tells
						// ScaleGestureDetector that the step was not consumed.
						if (Float.isNaN(scaleFactor)
								|| Float.isInfinite(scaleFactor))
							return false;
						mListener.onScale(scaleFactor, detector.getFocusX(),
								detector.getFocusY());
						return true;
					}

					@Override
					public void onScaleEnd(ScaleGestureDetector detector) {
						// Don't care
					}
				});
	}

	@Override
	public boolean isScaling() {
		return mDetector.isInProgress();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mDetector.onTouchEvent(event);
		return super.onTouchEvent(event);
	}
}
