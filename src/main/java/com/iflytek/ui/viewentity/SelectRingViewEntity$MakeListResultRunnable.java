/*
 * Applies a finished make-list response. Every run first ends the refresh indicator, stops the
 * request timer, cancels the pending make request and closes the wait dialog. A failed response
 * shows its return text. A successful one stores the result in, or merges it into, the entity's
 * mMakeResult. It then sets the list's pull mode from hasMore, gives the items to the shared
 * adapter and redraws the make view.
 */
package com.iflytek.ui.viewentity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;
import com.iflytek.ui.viewentity.adapter.RingListAdapter3;

/**
 * Posted to the UI thread with a finished make-list response; request type -200 replaces the whole
 * list and 250 appends a further page.
 */
class SelectRingViewEntity$MakeListResultRunnable implements Runnable {

    /**
     * The request type from the listener; it picks both the timer to stop and the branch taken in
     * run.
     */
    final int requestTypeId;
    /**
     * On success for types -200 and 250 this is cast to RingWorksResult, so those requests must
     * answer with that type or the cast throws.
     */
    final BaseResult result;
    final SelectRingViewEntity$MakeListRequestListener listener;

    SelectRingViewEntity$MakeListResultRunnable(SelectRingViewEntity$MakeListRequestListener listener, int i1, BaseResult baseresult) {
        this.listener = listener;
        requestTypeId = i1;
        result = baseresult;
    }

    @Override
    public void run() {
        // The refresh indicator is ended first, so it stops on both the success and failure paths.
        listener.entity.mMakeListView.onRefreshComplete();
        listener.entity.stopTimer(requestTypeId);
        listener.entity.cancelMake();
        listener.entity.dismissWaitDialog();
        if (!result.requestSuccess()) {
            // Only a failed first-page request redraws the make view; a failed page append keeps
            // the current list and just shows the message.
            if (requestTypeId == -200)
                listener.entity.showMake();
            listener.entity.toast(result.getReturnDesc());
        } else {
            // Any type other than -200 and 250 gets only the teardown above and leaves the list
            // unchanged.
            switch (requestTypeId) {
                case -200:
                    // Only a first-page load stops the player; appending a page leaves playback
                    // running.
                    listener.entity.stopPlayer();
                    // A new first page replaces any earlier result, so pages merged before are
                    // dropped.
                    listener.entity.mMakeResult = (RingWorksResult) result;
                    // Without more pages, pulling is turned off so no further page request is
                    // made; otherwise only pull-from-end stays on for paging.
                    if (!listener.entity.mMakeResult.hasMore()) {
                        listener.entity.mMakeListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        listener.entity.mMakeListView.showNoMoreFooter();
                    } else {
                        listener.entity.mMakeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                    // The adapter is created once and reused after that; building a new one each
                    // time would reset the list's adapter.
                    if (listener.entity.mMakeAdapter != null) {
                        listener.entity.mMakeAdapter.setItems(listener.entity.mMakeResult.mResItems);
                    } else {
                        // The adapter is built over the inner ListView taken from
                        // getRefreshableView. The entity, the constant 1, mSetType and true are
                        // passed through as they stand.
                        listener.entity.mMakeAdapter = new RingListAdapter3(listener.entity.mContext, listener.entity.mMakeResult.mResItems, listener.entity, 1, listener.entity.mSetType,
                                (ListView) listener.entity.mMakeListView.getRefreshableView(), true);
                        listener.entity.mMakeListView.setAdapter(listener.entity.mMakeAdapter);
                    }
                    listener.entity.showMake();
                    break;
                default:
                    break;
                // Worked case: a first page whose hasMore is true sets PULL_FROM_END. When a 250
                // page arrives it is merged through mergeInfo. If the merged result's hasMore is
                // then false, pulling is disabled and the no-more footer is shown.
                case 250:
                    // If an append arrives before any first page, it is used as the whole result
                    // instead of being merged.
                    if (listener.entity.mMakeResult == null) {
                        listener.entity.mMakeResult = (RingWorksResult) result;
                    } else {
                        // From here on, hasMore and the items are read from mMakeResult after the
                        // merge, not from the new page alone.
                        listener.entity.mMakeResult.mergeInfo((RingWorksResult) result);
                    }
                    if (!listener.entity.mMakeResult.hasMore()) {
                        listener.entity.mMakeListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        listener.entity.mMakeListView.showNoMoreFooter();
                    } else {
                        listener.entity.mMakeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                    // These are the same adapter steps as the first-page case, so an append that
                    // arrives first also creates and sets the adapter.
                    if (listener.entity.mMakeAdapter != null) {
                        listener.entity.mMakeAdapter.setItems(listener.entity.mMakeResult.mResItems);
                    } else {
                        listener.entity.mMakeAdapter = new RingListAdapter3(listener.entity.mContext, listener.entity.mMakeResult.mResItems, listener.entity, 1, listener.entity.mSetType,
                                (ListView) listener.entity.mMakeListView.getRefreshableView(), true);
                        listener.entity.mMakeListView.setAdapter(listener.entity.mMakeAdapter);
                    }
                    // The make view is redrawn only after both the data and the pull mode are set.
                    listener.entity.showMake();
                    break;
            }
        }
    }
}
