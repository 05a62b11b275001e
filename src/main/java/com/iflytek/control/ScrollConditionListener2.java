/*
 * Callbacks for the scroll position of a horizontal scroll view: reaching either edge or the
 * middle, or coming to a stop.
 */
package com.iflytek.control;

/**
 * 横向滚动条（CustomHorizontalScrollView）滚到左边、右边、中间或停下
 */
public interface ScrollConditionListener2 {

    void onScrollStoped();

    void onScrollToLeftEdge();

    void onScrollToRightEdge();

    void onScrollToMiddle();
}
