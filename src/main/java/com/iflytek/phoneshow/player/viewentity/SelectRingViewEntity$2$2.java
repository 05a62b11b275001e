package com.iflytek.phoneshow.player.viewentity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.player.queryringworks.RingWorksResult;

/**
 * Applies a like-list result on the UI handler; -300 is the first load, 251 appends a further
 * page.
 */
class SelectRingViewEntity$2$2  implements  Runnable{
    final  SelectRingViewEntity$2 parent;
    final int requestTypeId;
    final BaseResult result;
    SelectRingViewEntity$2$2(SelectRingViewEntity$2 parent,int requestTypeId,BaseResult result){
        this.parent = parent;
        this.requestTypeId = requestTypeId;
        this.result = result;
    }
    @Override
    public void run() {
        parent.entity.mLikeListView.onRefreshComplete();
        parent.entity.stopTimer(requestTypeId);
        parent.entity.cancelLike();
        parent.entity.dismissWaitDialog();
        if (result.requestSuccess()) {
            switch (requestTypeId) {
                case -300:
                    // A fresh first load replaces the list, so any playing item is stopped first.
                    parent.entity.stopPlayer();
                    parent.entity.mLikeResult = (RingWorksResult) result;
                    if (!parent.entity.mLikeResult.hasMore()) {//全部加载完成后不允许再加载更多
                        parent.entity.mLikeListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        parent.entity.mLikeListView.showNoMoreFooter();
                    } else {//当前有更多，允许加载更多
                        parent.entity.mLikeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                    // Filtering runs after hasMore is read, so the server's paging state comes
                    // from the unfiltered result.
                    parent.entity.filterRingWorksResult(parent.entity.mLikeResult);
                    if (parent.entity.mLikeAdapter != null) {
                        parent.entity.mLikeAdapter.replaceInfo(parent.entity.mLikeResult.mResItems);
                    } else {
                        parent.entity.mLikeAdapter = new SelectMusicAdapter2(parent.entity.mContext, parent.entity.mLikeResult.mResItems, parent.entity, 2, parent.entity.mSetType, (ListView) parent.entity.mLikeListView.getRefreshableView(), false);
                        parent.entity.mLikeListView.setAdapter(parent.entity.mLikeAdapter);
                    }
                    parent.entity.showLike();
                    break;

                case 251:
                    // A page can arrive with no first load stored, in which case it becomes the
                    // whole result instead of being merged.
                    RingWorksResult rst = (RingWorksResult) result;
                    if (parent.entity.mLikeResult == null) {
                        parent.entity.mLikeResult = rst;
                    } else {
                        parent.entity.mLikeResult.mergeInfo(rst);
                        // An empty page after a merge tells the user there is nothing more and
                        // turns off loading more on the like list.
                        if (rst.mResItems == null || rst.mResItems.isEmpty()) {

                            parent.entity.toastNoMore();
                            parent.entity.mLikeListView.setMode(PullToRefreshBase.Mode.DISABLED);
                            parent.entity.mLikeListView.showNoMoreFooter();
                        }
                    }
                    // The like list's own mode is still decided by hasMore of the merged result.
                    if (!parent.entity.mLikeResult.hasMore()) {//全部加载完成后不允许再加载更多
                        parent.entity.mLikeListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        parent.entity.mLikeListView.showNoMoreFooter();
                    } else {//当前有更多，允许加载更多
                        parent.entity.mLikeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                    parent.entity.filterRingWorksResult(parent.entity.mLikeResult);
                    // The adapter is created once and afterwards only gets the filtered items, so
                    // the list view keeps the same adapter.
                    if (parent.entity.mLikeAdapter != null) {
                        parent.entity.mLikeAdapter.replaceInfo(parent.entity.mLikeResult.mResItems);
                    } else {
                        parent.entity.mLikeAdapter = new SelectMusicAdapter2(parent.entity.mContext, parent.entity.mLikeResult.mResItems, parent.entity, 2, parent.entity.mSetType,(ListView) parent.entity.mLikeListView.getRefreshableView(), false);
                        parent.entity.mLikeListView.setAdapter(parent.entity.mLikeAdapter);
                    }
                    parent.entity.showLike();
                    break;

                default:
                    break;
            }
        } else {
            if (requestTypeId == -300) {
                parent.entity.showLike();// 当首次查询失败时，显示加载失败布局
            }
            parent.entity.toast(result.getReturnDesc());
        }
    }
}
