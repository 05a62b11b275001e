/*
 * Carries a request's id and result to the main thread and passes them to onVolleyResponse as a
 * successful answer, so these requests and Volley requests share one handler.
 */
package com.iflytek.ui.fragment.minetab;

import com.iflytek.http.protocol.BaseResult;

/**
 * A request's answer, handled on the main thread like the Volley answers.
 */
class HttpSuccessTask implements Runnable {

    private final MineTabFragmentV3 fragment;
    private final int httpId;
    private final BaseResult result;

    HttpSuccessTask(MineTabFragmentV3 fragment, int httpId, BaseResult result) {
        this.fragment = fragment;
        this.httpId = httpId;
        this.result = result;
    }

    @Override
    public void run() {
        // Skipped when the fragment is no longer attached.
        if (fragment.mActivity != null) {
            fragment.onVolleyResponse(result, httpId, false, null);
        }
    }
}
