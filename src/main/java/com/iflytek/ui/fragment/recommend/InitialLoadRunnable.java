/*
 * Starts the tab's first load by calling ptrFrame.autoRefresh. It is skipped when the frame is
 * missing or the activity is null or finishing, since the run may come after the tab has closed.
 */
package com.iflytek.ui.fragment.recommend;

/**
 * The tab's first load: the list is pulled down to refresh from the server.
 */
class InitialLoadRunnable implements Runnable {

    private final RecommendTabFragmentV6 fragment;

    InitialLoadRunnable(RecommendTabFragmentV6 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.ptrFrame != null && fragment.mActivity != null && !fragment.mActivity.isFinishing()) {
            fragment.ptrFrame.autoRefresh();
        }
    }
}
