/*
 * Handles the reply to the ask-ring square's next-page request on the UI thread. isLoadingMore is
 * cleared, the timer stopped and the refresh animation ended on every path, so a failed page never
 * blocks the next pull. A successful page is merged into askRingResult and its items are appended.
 * The adapter is then refreshed, and the pull mode is reset from hasMore().
 */
package com.iflytek.ui.seekring;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.askringres.QueryAskRingListResult;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;

/**
 * 求铃广场下一页的请求结果：成功时接到列表后面
 */
class MoreAskRingListener implements HttpRequestListener2 {
    final SeekringSquareFragment fragment;

    MoreAskRingListener(SeekringSquareFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onHttpRequestCompleted(final BaseResult result, final int requestType, StatInfo2 statInfo) {
        fragment.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                fragment.isLoadingMore = false;
                fragment.stopTimer(requestType);
                fragment.listView.onRefreshComplete();
                // A first page must already be held in askRingResult; without one, even a
                // successful reply only shows its return description.
                if (result instanceof QueryAskRingListResult && result.requestSuccess()
                        && fragment.askRingResult != null) {
                    QueryAskRingListResult more = (QueryAskRingListResult) result;
                    fragment.askRingResult.merge(more);
                    if (more.mAskRingItems != null && fragment.askRingResult.mAskRingItems != null) {
                        // Example: 20 items held plus 20 in the new page gives 40. A null list on
                        // either side leaves the count unchanged.
                        fragment.askRingResult.mAskRingItems.addAll(more.mAskRingItems);
                    }
                    if (fragment.adapter != null) {
                        fragment.adapter.notifyDataSetChanged();
                    }
                    // BOTH keeps pull-up for another page enabled. Once hasMore() is false, only
                    // pull-down refresh from the start remains, so pulling up sends no further
                    // next-page request.
                    fragment.listView.setMode(fragment.askRingResult.hasMore() ? PullToRefreshBase.Mode.BOTH
                            : PullToRefreshBase.Mode.PULL_FROM_START);
                } else if (result != null) {
                    fragment.toast(result.getReturnDesc());
                } else {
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
                fragment.listView.onRefreshComplete();
                fragment.toast(R.string.network_exception_retry_later);
            }
        });
    }
}
