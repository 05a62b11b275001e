/*
 * Per-position divider thickness; DefaultSizeProvider returns the same value everywhere.
 */
package com.iflytek.ringdiyclient.commonlibrary.view.divider;

/** Thickness of the divider after an item (row). */
public interface SizeProvider {
    int getDividerSize(int position);
}
