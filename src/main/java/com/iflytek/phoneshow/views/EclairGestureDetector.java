/*
 * onTouchEvent works in two passes over each event. The first pass tracks which finger is active:
 * the first finger on DOWN, none on UP or CANCEL, and the other finger when the active one lifts.
 * It then resolves that finger's index. The second pass starts a VelocityTracker on DOWN, reports
 * drags on MOVE once the touch slop is passed, and on UP reports a fling if the speed reaches the
 * system minimum. The tracker is recycled on UP or CANCEL. Every event is consumed, since true is
 * always returned.
 */
package com.iflytek.phoneshow.views;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * Tells drags and flings of the active finger to the listener; when that finger goes up another
 * one takes over, so a pinch does not make the picture jump.
 */
public class EclairGestureDetector implements GestureDetector {

	private static final int INVALID_POINTER_ID = -1;

	protected OnGestureListener mListener;

	private final float mTouchSlop;
	private final float mMinimumVelocity;
	private VelocityTracker mVelocityTracker;
	private boolean mIsDragging;
	private float mLastTouchX;
	private float mLastTouchY;
	private int mActivePointerId = INVALID_POINTER_ID;
	/**
	 * Recomputed on every event from the pointer id, because indices shift as fingers come and go
	 * while ids stay fixed.
	 */
	private int mActivePointerIndex = 0;

	public EclairGestureDetector(Context context) {
		ViewConfiguration configuration = ViewConfiguration.get(context);
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mTouchSlop = configuration.getScaledTouchSlop();
	}

	@Override
	public void setOnGestureListener(OnGestureListener listener) {
		mListener = listener;
	}

	@Override
	public boolean isScaling() {
		return false;
	}

	private float getActiveX(MotionEvent ev) {
		try {
			// An index not valid for this event makes getX throw; the first pointer's coordinate
			// is used instead.
			return ev.getX(mActivePointerIndex);
		} catch (Exception e) {
			return ev.getX();
		}
	}

	private float getActiveY(MotionEvent ev) {
		try {
			return ev.getY(mActivePointerIndex);
		} catch (Exception e) {
			return ev.getY();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getActionMasked();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mActivePointerId = ev.getPointerId(0);
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			mActivePointerId = INVALID_POINTER_ID;
			break;
		case MotionEvent.ACTION_POINTER_UP: {
			final int pointerIndex = ev.getActionIndex();
			if (ev.getPointerId(pointerIndex) == mActivePointerId) {
				// Only the two-finger case is handled: the remaining finger is index 1 or 0.
				// Resetting the last position to it stops the next dx and dy from jumping.
				final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
				mActivePointerId = ev.getPointerId(newPointerIndex);
				mLastTouchX = ev.getX(newPointerIndex);
				mLastTouchY = ev.getY(newPointerIndex);
			}
			break;
		}
		default:
			break;
		}
		// With no active finger, id 0 is looked up. If it is not found, findPointerIndex gives -1,
		// which is clamped to index 0.
		mActivePointerIndex = ev.findPointerIndex(mActivePointerId != INVALID_POINTER_ID ? mActivePointerId : 0);
		if (mActivePointerIndex < 0) {
			mActivePointerIndex = 0;
		}

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mVelocityTracker = VelocityTracker.obtain();
			mVelocityTracker.addMovement(ev);
			mLastTouchX = getActiveX(ev);
			mLastTouchY = getActiveY(ev);
			mIsDragging = false;
			break;
		case MotionEvent.ACTION_MOVE: {
			final float x = getActiveX(ev);
			final float y = getActiveY(ev);
			final float dx = x - mLastTouchX;
			final float dy = y - mLastTouchY;
			if (!mIsDragging) {
				// The last position is not updated before the slop is passed, so the first drag
				// includes the whole slop distance. With a slop of 8, dx = 6 and dy = 6 give about
				// 8.49 and start dragging, which lasts until the next DOWN.
				mIsDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
			}
			if (mIsDragging) {
				if (mListener != null) {
					mListener.onDrag(dx, dy);
				}
				mLastTouchX = x;
				mLastTouchY = y;
				// Before dragging starts, only the DOWN movement is in the tracker; MOVE events
				// count for velocity only while dragging.
				if (mVelocityTracker != null) {
					mVelocityTracker.addMovement(ev);
				}
			}
			break;
		}
		case MotionEvent.ACTION_CANCEL:
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		case MotionEvent.ACTION_UP:
			if (mIsDragging && mVelocityTracker != null) {
				mLastTouchX = getActiveX(ev);
				mLastTouchY = getActiveY(ev);
				mVelocityTracker.addMovement(ev);
				// Units of 1000 give pixels per second, the same unit as the scaled minimum fling
				// velocity.
				mVelocityTracker.computeCurrentVelocity(1000);
				final float vX = mVelocityTracker.getXVelocity();
				final float vY = mVelocityTracker.getYVelocity();
				// The fling is reported with negated velocities, and only if the faster axis
				// reaches the minimum. With vX = -300, vY = 50 and a minimum of 100, onFling gets
				// 300 and -50.
				if (Math.max(Math.abs(vX), Math.abs(vY)) >= mMinimumVelocity && mListener != null) {
					mListener.onFling(mLastTouchX, mLastTouchY, -vX, -vY);
				}
			}
			if (mVelocityTracker != null) {
				mVelocityTracker.recycle();
				mVelocityTracker = null;
			}
			break;
		default:
			break;
		}
		return true;
	}
}
