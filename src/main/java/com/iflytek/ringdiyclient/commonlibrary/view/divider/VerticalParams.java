/*
 * Holds two pixel margins, both 0 until set; getters return exactly what the setters stored,
 * without clamping or unit conversion.
 */
package com.iflytek.ringdiyclient.commonlibrary.view.divider;

/** Top (start) and bottom (end) margins of vertical dividers, in pixels. */
public class VerticalParams {
    private int startMargin;
    private int endMargin;

    public int getStartMargin() { return startMargin; }
    public void setStartMargin(int startMargin) { this.startMargin = startMargin; }
    public int getEndMargin() { return endMargin; }
    public void setEndMargin(int endMargin) { this.endMargin = endMargin; }
}
