/*
 * Supplies one Paint for all line dividers, with no position argument.
 */
package com.iflytek.ringdiyclient.commonlibrary.view.divider;

import android.graphics.Paint;

/** Paint of a line divider (its colour and stroke width). */
public interface PaintProvider {
    Paint getPaint();
}
