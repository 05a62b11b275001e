/*
 * Single callback that reports a view together with its new width and height.
 */
package com.iflytek.lib.view.phoneshow;

import android.view.View;

/**
 * MV 播放控件的大小变了
 */
public interface OnViewSizeChangeListener {

    void onViewSizeChanged(View view, int width, int height);
}
