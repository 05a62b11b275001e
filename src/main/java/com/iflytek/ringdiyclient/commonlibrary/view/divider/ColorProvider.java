/*
 * Supplies one colour, with no position argument, for every divider.
 */
package com.iflytek.ringdiyclient.commonlibrary.view.divider;

/** Colour of a line divider. */
public interface ColorProvider {
    int getColor();
}
