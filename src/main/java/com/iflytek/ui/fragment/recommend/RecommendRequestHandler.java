/*
 * Wraps the fragment in a VolleyResponseListener. Each response goes on to
 * fragment.onVolleyResponse only while the activity is non-null and not finishing and the fragment
 * is added; responses that arrive later are dropped.
 */
package com.iflytek.ui.fragment.recommend;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.stat.StatInfo2;

/**
 * The answers to the recommend tab's list requests (first page 303, more 305); they reach the tab
 * only while it is still on screen.
 */
class RecommendRequestHandler {

    final VolleyResponseListener listener;

    RecommendRequestHandler(final RecommendTabFragmentV6 fragment) {
        listener = new VolleyResponseListener() {
            @Override
            public void onVolleyResponse(BaseResult result, int requestTypeId, boolean isError, StatInfo2 statInfo) {
                // Checked for every response, because a request may answer after the tab has
                // closed.
                if (fragment.mActivity != null && !fragment.mActivity.isFinishing() && fragment.isAdded()) {
                    fragment.onVolleyResponse(result, requestTypeId, isError, statInfo);
                }
            }
        };
    }
}
