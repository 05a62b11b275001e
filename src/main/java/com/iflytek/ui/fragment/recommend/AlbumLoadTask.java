/*
 * Sends the recommendation requests through RequestSender2 and receives its own answers. Only one
 * request is in flight at a time, since each send cancels the one before. lastResult keeps the
 * last successful page, and reset uses its page index and recm to fetch the next page, going back
 * to page 0 when no more pages remain. Answers go to the listener's first-load or load-more
 * callback, chosen by request id.
 */
package com.iflytek.ui.fragment.recommend;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestSender2;
import com.iflytek.http.protocol.RequestTask;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.query_recom_res.QueryRecomResRequest;
import com.iflytek.http.protocol.query_recom_res.QueryRecomResResult;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.fragment.recommend.listeners.RecommendActionListener;

import java.util.ArrayList;

/**
 * The rings recommended to the user ("猜你喜欢" row of the recommend tab): load() reads the first
 * set (onRecmRingLoaded), reset() the next one, after the last set the first again
 * (onRecmRingLoadMore).
 */
class AlbumLoadTask implements VolleyResponseListener {

    /**
     * Request type ids that tell the answer of load apart from that of reset.
     */
    static final int REQUEST_LOAD = 306;
    static final int REQUEST_NEXT = 307;

    private final RecommendTabFragmentV6 fragment;
    private final RecommendActionListener listener;
    private QueryRecomResResult lastResult;
    private RequestTask task;

    AlbumLoadTask(RecommendTabFragmentV6 fragment, RecommendActionListener listener) {
        this.fragment = fragment;
        this.listener = listener;
    }

    void load() {
        send(0, null, REQUEST_LOAD);
    }

    void reset() {
        if (lastResult != null && lastResult.hasMore()) {
            // A last page at index 2 with more to come asks for page 3 with the same recm.
            send(lastResult.getPageIndex() + 1, lastResult.recm, REQUEST_NEXT);
        } else {
            // With no more pages, or no earlier success, paging starts again at 0, keeping the
            // last recm if there is one.
            send(0, lastResult != null ? lastResult.recm : null, REQUEST_NEXT);
        }
    }

    private void send(int pageIndex, String recm, int requestId) {
        // The older request is cancelled so only the latest request stays in flight.
        if (task != null) {
            task.cancel();
        }
        QueryRecomResRequest request = new QueryRecomResRequest("", "0");
        request.recm = recm;
        request.setPageIndex(pageIndex);
        // A page id is sent only for pages after the first, and only when an earlier page
        // succeeded.
        if (lastResult != null && pageIndex > 0) {
            request.setPageId(lastResult.getPageId());
        }
        request.setRequestTypeId(requestId);
        task = RequestSender2.create(request, this);
        task.start();
    }

    @Override
    public void onVolleyResponse(BaseResult result, int requestTypeId, boolean isError, StatInfo2 statInfo) {
        // Cleared first so the next send does not cancel a task that has already finished.
        task = null;
        if (fragment.mActivity == null || fragment.mActivity.isFinishing()) {
            return;
        }
        // On failure the rings are null and lastResult is kept, so the next reset pages on from
        // the last good answer.
        boolean failed = isError || !(result instanceof QueryRecomResResult) || !result.requestSuccess();
        ArrayList<RingResItem> rings = null;
        if (!failed) {
            lastResult = (QueryRecomResResult) result;
            rings = lastResult.pwks;
        }
        if (requestTypeId == REQUEST_NEXT) {
            listener.onRecmRingLoadMore(rings, failed);
        } else {
            listener.onRecmRingLoaded(rings, failed);
        }
    }
}
