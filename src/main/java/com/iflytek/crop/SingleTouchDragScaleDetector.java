package com.iflytek.crop;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Drags with one finger; it never scales.
 */
public class SingleTouchDragScaleDetector extends DragScaleDetector {
    float lastX;
    float lastY;
    int activePointerId = -1;

    public SingleTouchDragScaleDetector(Context context) {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                int index = event.findPointerIndex(activePointerId);
                if (index < 0) {
                    index = 0;
                }
                float x = event.getX(index);
                float y = event.getY(index);
                if (!isScaling() && listener != null) {
                    listener.onDrag(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                break;
            }
            case MotionEvent.ACTION_POINTER_UP: {
                // The drag goes on with the finger that stays down.
                int index = event.getActionIndex();
                if (event.getPointerId(index) == activePointerId) {
                    int newIndex = index == 0 ? 1 : 0;
                    activePointerId = event.getPointerId(newIndex);
                    lastX = event.getX(newIndex);
                    lastY = event.getY(newIndex);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                break;
        }
        return true;
    }

    @Override
    public boolean isScaling() {
        return false;
    }
}
