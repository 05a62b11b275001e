/*
 * Per-position start and end margins, so each divider can be inset differently.
 */
package com.iflytek.ringdiyclient.commonlibrary.view.divider;

/** Margins of the divider after an item (row), in pixels. */
public interface MarginProvider {
    int getStartMargin(int position);

    int getEndMargin(int position);
}
