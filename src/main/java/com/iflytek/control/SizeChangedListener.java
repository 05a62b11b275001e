/*
 * Bounds come in Android's layout order left, top, right, bottom; the keyboard flag is worked out
 * by the caller, not by the listener.
 */
package com.iflytek.control;

/**
 * Told by a {@link ResizeLayout} after a layout pass that changed its size: the new bounds, the
 * previous height and whether the soft keyboard is now shown.
 */
public interface SizeChangedListener {
    void onSizeChanged(int left, int top, int right, int bottom, int lastHeight, boolean keyboardShown);
}
