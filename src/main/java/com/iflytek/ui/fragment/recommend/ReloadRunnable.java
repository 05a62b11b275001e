/*
 * Reloads by calling ptrFrame.autoRefresh, with the same guard as InitialLoadRunnable: a missing
 * frame, or a null or finishing activity, skips it.
 */
package com.iflytek.ui.fragment.recommend;

/**
 * The list is loaded again (the user changed, or tapped the empty page).
 */
class ReloadRunnable implements Runnable {

    private final RecommendTabFragmentV6 fragment;

    ReloadRunnable(RecommendTabFragmentV6 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.ptrFrame != null && fragment.mActivity != null && !fragment.mActivity.isFinishing()) {
            fragment.ptrFrame.autoRefresh();
        }
    }
}
