/*
 * Runs on the UI handler with a like-list response and applies it to the entity's like list. A
 * successful response either replaces the stored RingWorksResult (-300) or extends it (251). It
 * then sets the list's pull mode from hasMore, filters the items and hands them to a single
 * SelectMusicAdapter2. On success any other request id is ignored; a failure shows the server's
 * description, and for a first load it also shows the like view.
 */
package com.iflytek.phoneshow.player.viewentity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.player.queryringworks.RingWorksResult;

/**
 * Applies a like-list result on the UI handler; -300 is the first load, 251 appends a further
 * page.
 */
class SelectRingViewEntity$LikeListResultRunnable  implements  Runnable{
    /**
     * Parent listener; every access to the entity goes through listener.entity.
     */
    final  SelectRingViewEntity$LikeListRequestListener listener;
    final int requestTypeId;
    final BaseResult result;
    SelectRingViewEntity$LikeListResultRunnable(SelectRingViewEntity$LikeListRequestListener listener,int requestTypeId,BaseResult result){
        this.listener = listener;
        this.requestTypeId = requestTypeId;
        this.result = result;
    }
    @Override
    public void run() {
        // These four calls run before the success check, so they happen for failed responses too.
        listener.entity.mLikeListView.onRefreshComplete();
        listener.entity.stopTimer(requestTypeId);
        listener.entity.cancelLike();
        listener.entity.dismissWaitDialog();
        if (result.requestSuccess()) {
            switch (requestTypeId) {
                case -300:
                    // A fresh first load replaces the list, so any playing item is stopped first.
                    listener.entity.stopPlayer();
                    // The cast assumes -300 responses are RingWorksResult, and any result stored
                    // earlier is discarded rather than merged.
                    listener.entity.mLikeResult = (RingWorksResult) result;
                    if (!listener.entity.mLikeResult.hasMore()) {//全部加载完成后不允许再加载更多
                        listener.entity.mLikeListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        listener.entity.mLikeListView.showNoMoreFooter();
                    } else {//当前有更多，允许加载更多
                        listener.entity.mLikeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                    // Filtering runs after hasMore is read, so the server's paging state comes
                    // from the unfiltered result.
                    listener.entity.filterRingWorksResult(listener.entity.mLikeResult);
                    // The adapter is built on first need with the filtered items, 2, the entity's
                    // mSetType and false, and is then kept; later loads only call replaceInfo.
                    if (listener.entity.mLikeAdapter != null) {
                        listener.entity.mLikeAdapter.replaceInfo(listener.entity.mLikeResult.mResItems);
                    } else {
                        listener.entity.mLikeAdapter = new SelectMusicAdapter2(listener.entity.mContext, listener.entity.mLikeResult.mResItems, listener.entity, 2, listener.entity.mSetType, (ListView) listener.entity.mLikeListView.getRefreshableView(), false);
                        listener.entity.mLikeListView.setAdapter(listener.entity.mLikeAdapter);
                    }
                    // showLike is called in both branches after the adapter holds the new items.
                    listener.entity.showLike();
                    break;

                case 251:
                    // A page can arrive with no first load stored, in which case it becomes the
                    // whole result instead of being merged.
                    RingWorksResult rst = (RingWorksResult) result;
                    // When no result is stored, the page is taken as it is and the empty-page
                    // check below is skipped, so no toast appears for it.
                    if (listener.entity.mLikeResult == null) {
                        listener.entity.mLikeResult = rst;
                    } else {
                        listener.entity.mLikeResult.mergeInfo(rst);
                        // An empty page after a merge tells the user there is nothing more and
                        // turns off loading more on the like list.
                        if (rst.mResItems == null || rst.mResItems.isEmpty()) {

                            listener.entity.toastNoMore();
                            listener.entity.mLikeListView.setMode(PullToRefreshBase.Mode.DISABLED);
                            listener.entity.mLikeListView.showNoMoreFooter();
                        }
                    }
                    // The like list's own mode is still decided by hasMore of the merged result.
                    if (!listener.entity.mLikeResult.hasMore()) {//全部加载完成后不允许再加载更多
                        listener.entity.mLikeListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        listener.entity.mLikeListView.showNoMoreFooter();
                    } else {//当前有更多，允许加载更多
                        listener.entity.mLikeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                    // Filtering runs on the merged result each time, after hasMore has been read,
                    // so items the filter removes do not change the paging decision.
                    listener.entity.filterRingWorksResult(listener.entity.mLikeResult);
                    // The adapter is created once and afterwards only gets the filtered items, so
                    // the list view keeps the same adapter.
                    if (listener.entity.mLikeAdapter != null) {
                        listener.entity.mLikeAdapter.replaceInfo(listener.entity.mLikeResult.mResItems);
                    } else {
                        listener.entity.mLikeAdapter = new SelectMusicAdapter2(listener.entity.mContext, listener.entity.mLikeResult.mResItems, listener.entity, 2, listener.entity.mSetType,(ListView) listener.entity.mLikeListView.getRefreshableView(), false);
                        listener.entity.mLikeListView.setAdapter(listener.entity.mLikeAdapter);
                    }
                    listener.entity.showLike();
                    break;

                // Other ids leave the stored result and adapter untouched, though the cleanup
                // above has already run.
                default:
                    break;
            }
        } else {
            // Only a failed first load calls showLike. A failed page leaves the view as it is, and
            // both cases toast the server description.
            if (requestTypeId == -300) {
                listener.entity.showLike();// 当首次查询失败时，显示加载失败布局
            }
            listener.entity.toast(result.getReturnDesc());
        }
    }
}
