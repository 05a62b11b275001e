/*
 * Returns DEFAULT_SIZE for every position, so all dividers share one thickness regardless of item
 * index.
 */
package com.iflytek.ringdiyclient.commonlibrary.view.divider;

/** Line dividers without a size of their own are 2 px. */
class DefaultSizeProvider implements SizeProvider {

    static final int DEFAULT_SIZE = 2;

    private final FlexibleDividerDecoration decoration;

    DefaultSizeProvider(FlexibleDividerDecoration decoration) {
        this.decoration = decoration;
    }

    @Override
    public int getDividerSize(int position) {
        return DEFAULT_SIZE;
    }
}
