/*
 * Hides the soft keyboard of the fragment's mStarTtsTextEt through the input method service of the
 * fragment's activity.
 */
package com.iflytek.ui.fragment;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * The star zone's list starts to scroll: the keyboard of the text box goes away.
 */
class ScrollListener implements AbsListView.OnScrollListener {

    private final StarZoneFragment fragment;

    ScrollListener(StarZoneFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state other than idle triggers the hide, whether a touch scroll or a fling. The null
        // checks skip it while the fragment has no activity or text box, so a scroll before those
        // exist does nothing.
        if (scrollState != SCROLL_STATE_IDLE && fragment.mActivity != null && fragment.mStarTtsTextEt != null) {
            InputMethodManager imm = (InputMethodManager) fragment.mActivity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(fragment.mStarTtsTextEt.getWindowToken(), 0);
            }
        }
    }

    /**
     * Only state changes matter here; scroll positions are not needed.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
