package com.iflytek.crop;

/**
 * Receives the drags and pinches that a DragScaleDetector recognises.
 */
public interface DragScaleListener {
    void onDrag(float deltaX, float deltaY);

    void onScale(float scaleFactor, float centerX, float centerY);
}
