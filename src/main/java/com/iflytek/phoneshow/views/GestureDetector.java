/*
 * Contract for touch gesture detectors that report to an OnGestureListener.
 */
package com.iflytek.phoneshow.views;

import android.view.MotionEvent;

public interface GestureDetector {
	boolean onTouchEvent(MotionEvent ev);

	boolean isScaling();

	void setOnGestureListener(OnGestureListener listener);
}
