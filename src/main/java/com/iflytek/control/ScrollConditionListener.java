/*
 * Touch positions are X within the view; the fling value is the horizontal velocity in pixels per
 * second.
 */
package com.iflytek.control;

/** Touches on a waveform view, and each time it has drawn. */
public interface ScrollConditionListener {
    void waveformTouchStart(float x);

    void waveformTouchMove(float x);

    void waveformTouchEnd();

    void waveformFling(float x);

    void waveformDraw();
}
