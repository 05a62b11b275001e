/*
 * Base for touch detectors that turn touch events into drags and pinches. Subclasses do the
 * detection and report to the listener given through setListener.
 */
package com.iflytek.crop;

import android.view.MotionEvent;

/**
 * Turns touch events into drags and pinches for a DragScaleListener.
 */
public abstract class DragScaleDetector {
    /**
     * Null until setListener is called.
     */
    protected DragScaleListener listener;

    public void setListener(DragScaleListener listener) {
        this.listener = listener;
    }

    public abstract boolean onTouchEvent(MotionEvent event);

    public abstract boolean isScaling();
}
