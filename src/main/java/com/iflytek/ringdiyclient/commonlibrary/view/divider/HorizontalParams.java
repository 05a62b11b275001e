/*
 * Holds two pixel margins, both 0 until set; getters return exactly what the setters stored,
 * without clamping or unit conversion.
 */
package com.iflytek.ringdiyclient.commonlibrary.view.divider;

/** Left and right margins of horizontal dividers, in pixels. */
public class HorizontalParams {
    private int leftMargin;
    private int rightMargin;

    public int getLeftMargin() { return leftMargin; }
    public void setLeftMargin(int leftMargin) { this.leftMargin = leftMargin; }
    public int getRightMargin() { return rightMargin; }
    public void setRightMargin(int rightMargin) { this.rightMargin = rightMargin; }
}
