/*
 * Handles the reply to the ask-ring square's first-page request, always on the UI thread through
 * fragment.runOnUiThread. Both paths first stop the request's timer and end the pull-to-refresh
 * animation, so the list never stays spinning. A successful reply replaces the whole list and is
 * cached. A failure shows the full-screen error only when nothing is held yet; otherwise the
 * current list stays and a toast explains.
 */
package com.iflytek.ui.seekring;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.askringres.QueryAskRingListResult;
import com.iflytek.stat.StatInfo2;

/**
 * 求铃广场第一页的请求结果：成功时保存并显示列表，失败时没有列表就显示错误提示
 */
class AskRingListListener implements HttpRequestListener2 {
    final SeekringSquareFragment fragment;

    AskRingListListener(SeekringSquareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHttpRequestCompleted(final BaseResult result, final int requestType, StatInfo2 statInfo) {
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.stopTimer(requestType);
                fragment.listView.onRefreshComplete();
                if (result instanceof QueryAskRingListResult && result.requestSuccess()) {
                    // The reply replaces askRingResult outright rather than merging, because this
                    // is page one; refreshList(false) then redraws from it.
                    fragment.askRingResult = (QueryAskRingListResult) result;
                    CacheForEverHelper.saveAskRingSquare(fragment.askRingResult);
                    fragment.refreshList(false);
                } else if (fragment.askRingResult == null) {
                    // The second flag is true when no reply object came back at all, and false
                    // when the server answered with a failure.
                    fragment.showListOrError(true, result == null);
                } else if (result != null) {
                    fragment.toast(result.getReturnDesc());
                }
            }
        });
    }

    @Override
    public void onHttpRequestError(int errorCode, final int requestType, String errorMsg, StatInfo2 statInfo) {
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.stopTimer(requestType);
                fragment.listView.onRefreshComplete();
                if (fragment.askRingResult == null) {
                    fragment.showListOrError(true, true);
                } else {
                    fragment.toast(com.iflytek.ringdiyclient.ringbooks.R.string.network_exception_retry_later);
                }
            }
        });
    }
}
