/*
 * Carries a failed request's id to the main thread and passes it to onVolleyResponse with isError
 * set and no result.
 */
package com.iflytek.ui.fragment.minetab;

/**
 * A request that failed, handled on the main thread like a failed Volley answer.
 */
class HttpErrorTask implements Runnable {

    private final MineTabFragmentV3 fragment;
    private final int httpId;

    HttpErrorTask(MineTabFragmentV3 fragment, int httpId) {
        this.fragment = fragment;
        this.httpId = httpId;
    }

    @Override
    public void run() {
        // Skipped when the fragment is no longer attached.
        if (fragment.mActivity != null) {
            fragment.onVolleyResponse(null, httpId, true, null);
        }
    }
}
