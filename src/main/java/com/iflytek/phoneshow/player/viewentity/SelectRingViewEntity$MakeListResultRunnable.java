/*
 * Runs on the UI handler with a make-list response and writes it into the entity's make list. A
 * success for -200 stores the response as the whole result, and 250 stores or merges a further
 * page. Both then set the pull mode from hasMore and push the items to a single
 * SelectMusicAdapter2, with no filtering step. A failure toasts the server description, and other
 * ids do nothing beyond the shared cleanup.
 */
package com.iflytek.phoneshow.player.viewentity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.player.queryringworks.RingWorksResult;

/**
 * Applies a make-list result on the UI handler; -200 is the first load, 250 appends a further
 * page.
 */
class SelectRingViewEntity$MakeListResultRunnable  implements  Runnable{
/**
 * Parent listener; the entity is always reached as listener.entity.
 */
final   SelectRingViewEntity$MakeListRequestListener listener;
final BaseResult result;
final int requestTypeId;
    SelectRingViewEntity$MakeListResultRunnable(SelectRingViewEntity$MakeListRequestListener listener,int requestTypeId,BaseResult result){
        this.listener = listener;
        this.requestTypeId = requestTypeId;
        this.result = result;
    }
    @Override
    public void run() {
        // Loading state is torn down before branching so it ends on success and failure alike.
        listener.entity.mMakeListView.onRefreshComplete();
        listener.entity.stopTimer(requestTypeId);
        listener.entity.cancelMake();
        listener.entity.dismissWaitDialog();
        // requestSuccess is read from the response itself, because a null response never gets
        // here: the listener turns it into an error.
        if (result.requestSuccess()) {
            switch (requestTypeId) {
                case -200:
                    // A fresh first load replaces the list, so any playing item is stopped first.
                    listener.entity.stopPlayer();
                    // The cast assumes -200 responses are RingWorksResult, and the previous stored
                    // result is dropped, not merged.
                    listener.entity.mMakeResult = (RingWorksResult) result;
                    // When the server reports no further pages, pulling from the end is turned
                    // off.
                    if (!listener.entity.mMakeResult.hasMore()) {//全部加载完成后不允许再加载更多
                        listener.entity.mMakeListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        listener.entity.mMakeListView.showNoMoreFooter();
                    } else {//当前有更多，允许加载更多
                        listener.entity.mMakeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                    // The adapter is created once and afterwards only gets new data, so scroll
                    // position and bindings stay attached to the same list view.
                    if (listener.entity.mMakeAdapter!= null) {
                        listener.entity.mMakeAdapter.replaceInfo(listener.entity.mMakeResult.mResItems);
                    } else {
                        // Built with 1, the entity's mSetType and true, where the like list passes
                        // 2 and false; the 250 branch uses the same arguments.
                        listener.entity.mMakeAdapter = new SelectMusicAdapter2(listener.entity.mContext, listener.entity.mMakeResult.mResItems, listener.entity, 1, listener.entity.mSetType, (ListView) listener.entity.mMakeListView.getRefreshableView(), true);
                        listener.entity.mMakeListView.setAdapter(listener.entity.mMakeAdapter);
                    }
                    listener.entity.showMake();
                    break;
                case 250:
                    // A page can arrive with no first load stored, in which case it becomes the
                    // whole result instead of being merged.
                    if (listener.entity.mMakeResult == null) {
                        // For example, a page arriving while mMakeResult is still null becomes
                        // mMakeResult, so the list then shows only that page.
                        listener.entity.mMakeResult = (RingWorksResult) result;
                    } else {
                        // Merging appends to the stored result, so hasMore below reflects the
                        // latest page.
                        listener.entity.mMakeResult.mergeInfo((RingWorksResult) result);
                    }

                    // Unlike the like list, an empty page gets no toast here. hasMore alone
                    // chooses between DISABLED with the no-more footer and PULL_FROM_END.
                    if (!listener.entity.mMakeResult.hasMore()) {//全部加载完成后不允许再加载更多
                        listener.entity.mMakeListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        listener.entity.mMakeListView.showNoMoreFooter();
                    } else {//当前有更多，允许加载更多
                        listener.entity.mMakeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                    // replaceInfo gets the whole merged list, not just the new page.
                    if (listener.entity.mMakeAdapter!= null) {
                        listener.entity.mMakeAdapter.replaceInfo(listener.entity.mMakeResult.mResItems);
                    } else {
                        listener.entity.mMakeAdapter = new SelectMusicAdapter2(listener.entity.mContext, listener.entity.mMakeResult.mResItems, listener.entity, 1, listener.entity.mSetType, (ListView) listener.entity.mMakeListView.getRefreshableView(), true);
                        listener.entity.mMakeListView.setAdapter(listener.entity.mMakeAdapter);
                    }
                    listener.entity.showMake();
                    break;

                default:
                    break;
            }
        } else {
            // Only a failed first load switches to the make view; a failed further page leaves the
            // current list as it is.
            if (requestTypeId == -200) {
                listener.entity.showMake();
            }
            // The failure toast is shown for every request id, including ids the switch above does
            // not handle.
            listener.entity.toast(result.getReturnDesc());
        }
    }
}
