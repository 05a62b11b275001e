/*
 * Keeps a running scroll offset on the fragment, built from each dy. It reports the offset and
 * direction to tableScrollListener, then has the fragment check ad exposure.
 */
package com.iflytek.ui.fragment.recommend;

import android.support.v7.widget.RecyclerView;

/**
 * The recommend list scrolled: the tab's title follows how far, and the ad row is checked for
 * being on screen.
 */
class ScrollListener extends RecyclerView.OnScrollListener {

    private final RecommendTabFragmentV6 fragment;

    ScrollListener(RecommendTabFragmentV6 fragment, byte unused) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Clamped at 0 so an upward move can't make the offset negative; for example, an offset of
        // 10 followed by dy -30 gives 0.
        fragment.scrollPosition = Math.max(0, fragment.scrollPosition + dy);
        if (fragment.tableScrollListener != null) {
            fragment.tableScrollListener.onTableScroll(fragment.scrollPosition, dy > 0 ? 1 : (dy < 0 ? -1 : 0));
        }
        fragment.checkAdExposure();
    }
}
