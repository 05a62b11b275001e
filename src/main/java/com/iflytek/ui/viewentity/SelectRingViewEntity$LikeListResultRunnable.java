/*
 * Runnable that applies a like-list response on the UI thread. It first unwinds the request by
 * ending the refresh, stopping the timer, calling cancelLike and closing the wait dialog. It then
 * either reports the failure, or replaces the stored RingWorksResult for type -300 and merges a
 * page into it for 251. Both success paths set the pull mode from hasMore, filter the stored
 * result, push its items to the adapter (building and attaching the adapter on first use) and
 * finish with showLike. Any other request type gets only the unwinding.
 */
package com.iflytek.ui.viewentity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;
import com.iflytek.ui.viewentity.adapter.RingListAdapter3;

/**
 * Posted to the UI thread with a like-list response; type -300 replaces the list and 251 appends a
 * further page.
 */
class SelectRingViewEntity$LikeListResultRunnable implements Runnable {

    /**
     * The request type, which selects replace (-300) or append (251) and names the timer to stop.
     */
    final int requestTypeId;
    final BaseResult result;
    final SelectRingViewEntity$LikeListRequestListener listener;

    SelectRingViewEntity$LikeListResultRunnable(SelectRingViewEntity$LikeListRequestListener listener, int i, BaseResult baseresult) {
        this.listener = listener;
        requestTypeId = i;
        result = baseresult;
    }

    @Override
    public void run() {
        // These four steps run for every outcome, so a failed or unknown response still ends the
        // refresh and the wait.
        listener.entity.mLikeListView.onRefreshComplete();
        listener.entity.stopTimer(requestTypeId);
        listener.entity.cancelLike();
        listener.entity.dismissWaitDialog();
        if (!result.requestSuccess()) {
            // Only a failed first page redraws the like view; a failed append keeps the current
            // list.
            if (requestTypeId == -300)
                listener.entity.showLike();
            // The server's return description is shown for both request types.
            listener.entity.toast(result.getReturnDesc());
        } else {
            switch (requestTypeId) {
                default:
                    break;
                case -300:
                    // The player is stopped only when the first page is replaced, not when a page
                    // is appended.
                    listener.entity.stopPlayer();
                    listener.entity.mLikeResult = (RingWorksResult) result;
                    // When hasMore is false, pulling is disabled and the footer is shown; when it
                    // is true, pulling from the end is allowed for the next page.
                    if (!listener.entity.mLikeResult.hasMore()) {
                        listener.entity.mLikeListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        listener.entity.mLikeListView.showNoMoreFooter();
                    } else {
                        listener.entity.mLikeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                    // Filtering runs on the stored result before it goes to the adapter, so the
                    // shown items are the filtered ones.
                    listener.entity.filterRingWorksResult(listener.entity.mLikeResult);
                    if (listener.entity.mLikeAdapter != null) {
                        listener.entity.mLikeAdapter.setItems(listener.entity.mLikeResult.mResItems);
                    } else {
                        // Built once with false as the last flag, where the make list passes true.
                        listener.entity.mLikeAdapter = new RingListAdapter3(listener.entity.mContext, listener.entity.mLikeResult.mResItems, listener.entity, 2, listener.entity.mSetType,
                                (ListView) listener.entity.mLikeListView.getRefreshableView(), false);
                        // The adapter is attached only when it is first built; later responses
                        // only swap its items.
                        listener.entity.mLikeListView.setAdapter(listener.entity.mLikeAdapter);
                    }
                    listener.entity.showLike();
                    break;
                case 251:
                    RingWorksResult ringworksresult = (RingWorksResult) result;
                    // An append with nothing stored yet adopts the page as the whole result and
                    // skips the empty-page check.
                    if (listener.entity.mLikeResult == null) {
                        listener.entity.mLikeResult = ringworksresult;
                    } else {
                        // mergeInfo folds the page into the stored result, so the hasMore check
                        // below reads the stored result after the merge.
                        listener.entity.mLikeResult.mergeInfo(ringworksresult);
                        // An appended page with no items ends paging here and shows a no-more
                        // message.
                        if (ringworksresult.mResItems == null || ringworksresult.mResItems.isEmpty()) {
                            listener.entity.toastNoMore();
                            listener.entity.mLikeListView.setMode(PullToRefreshBase.Mode.DISABLED);
                            listener.entity.mLikeListView.showNoMoreFooter();
                        }
                    }
                    // This check runs after the empty-page check and can turn pull-from-end back
                    // on when hasMore() is still true.
                    if (!listener.entity.mLikeResult.hasMore()) {
                        listener.entity.mLikeListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        listener.entity.mLikeListView.showNoMoreFooter();
                    } else {
                        listener.entity.mLikeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                    // Filtering runs again on the whole stored result after every append, not just
                    // on the new page.
                    listener.entity.filterRingWorksResult(listener.entity.mLikeResult);
                    if (listener.entity.mLikeAdapter != null) {
                        listener.entity.mLikeAdapter.setItems(listener.entity.mLikeResult.mResItems);
                    } else {
                        listener.entity.mLikeAdapter = new RingListAdapter3(listener.entity.mContext, listener.entity.mLikeResult.mResItems, listener.entity, 2, listener.entity.mSetType,
                                (ListView) listener.entity.mLikeListView.getRefreshableView(), false);
                        listener.entity.mLikeListView.setAdapter(listener.entity.mLikeAdapter);
                    }
                    // showLike runs on every successful -300 or 251 response.
                    listener.entity.showLike();
                    break;
            }
        }
    }
}
