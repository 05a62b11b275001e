/*
 * Sets the adapter's download state to 1 and redraws the list so the open ring shows its progress;
 * it does nothing before the adapter exists.
 */
package com.iflytek.ui.fragment.recommend;

/**
 * A download started: the open ring shows its progress.
 */
class RefreshRunnable implements Runnable {

    private final RecommendTabFragmentV6 fragment;

    RefreshRunnable(RecommendTabFragmentV6 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.adapter != null) {
            fragment.adapter.setDownloadState(1);
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
