/*
 * Callbacks a MarkerView makes for touches, focus, D-pad keys and each redraw; positions in the
 * touch callbacks are raw screen X coordinates, and the velocity grows while a key is held.
 */
package com.iflytek.control;

/**
 * 波形上的开始、结束标记被拖动、用方向键移动或取得焦点
 */
public interface MarkerListener {

    /** 手指按下，x 为屏幕横坐标 */
    void markerTouchStart(MarkerView marker, float x);

    void markerTouchMove(MarkerView marker, float x);

    void markerTouchEnd(MarkerView marker);

    void markerFocus(MarkerView marker);

    /** 方向键左移，velocity 为连按次数（越按越快） */
    void markerLeft(MarkerView marker, int velocity);

    void markerRight(MarkerView marker, int velocity);

    void markerEnter(MarkerView marker);

    void markerKeyUp();

    void markerDraw();
}
