/*
 * Holds a reference to its adapter and defines no methods of its own.
 */
package com.iflytek.ui.fragment.recommend;

/**
 * Made with the adapter for its rows' taps; the taps themselves are the cell listeners'.
 */
class RowClickHelper {

    private final RecommendTabAdapterV6 adapter;

    RowClickHelper(RecommendTabAdapterV6 adapter, byte unused) {
        this.adapter = adapter;
    }
}
