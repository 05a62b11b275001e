/*
 * Handles the reply to the about-me next-page request on the UI thread. Every path first clears
 * isLoadingMore, stops the timer and ends the refresh animation, so another page can be requested
 * whatever the outcome. A successful page is appended to the result already held and the list is
 * redrawn. Any other outcome only shows a toast and leaves the list as it was.
 */
package com.iflytek.ui.seekring;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.askringaboutme.SeekRingAboutMeResult;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;

/**
 * “和我相关”下一页的请求结果：成功时接到列表后面
 */
class LoadMoreCallback implements HttpRequestListener2 {
    final SeekringAboutmeFragment fragment;

    LoadMoreCallback(SeekringAboutmeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHttpRequestCompleted(final BaseResult result, final int requestType, StatInfo2 statInfo) {
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.isLoadingMore = false;
                fragment.stopTimer(requestType);
                fragment.refreshListView.onRefreshComplete();
                // A first page must already be held in fragment.result; without one, a successful
                // reply falls through to the toast of its return description.
                if (result instanceof SeekRingAboutMeResult && result.requestSuccess() && fragment.result != null) {
                    SeekRingAboutMeResult more = (SeekRingAboutMeResult) result;
                    // merge() runs before the items are appended. If either myAsks list is null,
                    // the new items are dropped, but the merge still takes effect.
                    fragment.result.merge(more);
                    if (more.myAsks != null && fragment.result.myAsks != null) {
                        fragment.result.myAsks.addAll(more.myAsks);
                    }
                    fragment.updateListView();
                } else if (result != null) {
                    fragment.toast(result.getReturnDesc());
                } else {
                    // Reached only when no reply object came back at all, so the generic network
                    // message is used.
                    fragment.toast(R.string.network_exception_retry_later);
                }
            }
        });
    }

    @Override
    public void onHttpRequestError(int errorCode, final int requestType, String errorMsg, StatInfo2 statInfo) {
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.isLoadingMore = false;
                fragment.stopTimer(requestType);
                fragment.refreshListView.onRefreshComplete();
                fragment.toast(R.string.network_exception_retry_later);
            }
        });
    }
}
