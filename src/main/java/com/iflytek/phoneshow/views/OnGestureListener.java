/*
 * Callbacks a gesture detector uses to report drag, fling and scale gestures.
 */
package com.iflytek.phoneshow.views;

public interface OnGestureListener {
	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);
}
