package com.iflytek.phoneshow.player.viewentity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.player.queryringworks.RingWorksResult;

/**
 * Applies a make-list result on the UI handler; -200 is the first load, 250 appends a further
 * page.
 */
class SelectRingViewEntity$1$2  implements  Runnable{
final   SelectRingViewEntity$1 parent;
final BaseResult result;
final int requestTypeId;
    SelectRingViewEntity$1$2(SelectRingViewEntity$1 parent,int requestTypeId,BaseResult result){
        this.parent = parent;
        this.requestTypeId = requestTypeId;
        this.result = result;
    }
    @Override
    public void run() {
        // Loading state is torn down before branching so it ends on success and failure alike.
        parent.entity.mMakeListView.onRefreshComplete();
        parent.entity.stopTimer(requestTypeId);
        parent.entity.cancelMake();
        parent.entity.dismissWaitDialog();
        if (result.requestSuccess()) {
            switch (requestTypeId) {
                case -200:
                    // A fresh first load replaces the list, so any playing item is stopped first.
                    parent.entity.stopPlayer();
                    parent.entity.mMakeResult = (RingWorksResult) result;
                    // When the server reports no further pages, pulling from the end is turned
                    // off.
                    if (!parent.entity.mMakeResult.hasMore()) {//全部加载完成后不允许再加载更多
                        parent.entity.mMakeListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        parent.entity.mMakeListView.showNoMoreFooter();
                    } else {//当前有更多，允许加载更多
                        parent.entity.mMakeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                    // The adapter is created once and afterwards only gets new data, so scroll
                    // position and bindings stay attached to the same list view.
                    if (parent.entity.mMakeAdapter!= null) {
                        parent.entity.mMakeAdapter.replaceInfo(parent.entity.mMakeResult.mResItems);
                    } else {
                        parent.entity.mMakeAdapter = new SelectMusicAdapter2(parent.entity.mContext, parent.entity.mMakeResult.mResItems, parent.entity, 1, parent.entity.mSetType, (ListView) parent.entity.mMakeListView.getRefreshableView(), true);
                        parent.entity.mMakeListView.setAdapter(parent.entity.mMakeAdapter);
                    }
                    parent.entity.showMake();
                    break;
                case 250:
                    // A page can arrive with no first load stored, in which case it becomes the
                    // whole result instead of being merged.
                    if (parent.entity.mMakeResult == null) {
                        parent.entity.mMakeResult = (RingWorksResult) result;
                    } else {
                        // Merging appends to the stored result, so hasMore below reflects the
                        // latest page.
                        parent.entity.mMakeResult.mergeInfo((RingWorksResult) result);
                    }

                    if (!parent.entity.mMakeResult.hasMore()) {//全部加载完成后不允许再加载更多
                        parent.entity.mMakeListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        parent.entity.mMakeListView.showNoMoreFooter();
                    } else {//当前有更多，允许加载更多
                        parent.entity.mMakeListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                    }
                    if (parent.entity.mMakeAdapter!= null) {
                        parent.entity.mMakeAdapter.replaceInfo(parent.entity.mMakeResult.mResItems);
                    } else {
                        parent.entity.mMakeAdapter = new SelectMusicAdapter2(parent.entity.mContext, parent.entity.mMakeResult.mResItems, parent.entity, 1, parent.entity.mSetType, (ListView) parent.entity.mMakeListView.getRefreshableView(), true);
                        parent.entity.mMakeListView.setAdapter(parent.entity.mMakeAdapter);
                    }
                    parent.entity.showMake();
                    break;

                default:
                    break;
            }
        } else {
            // Only a failed first load switches to the make view; a failed further page leaves the
            // current list as it is.
            if (requestTypeId == -200) {
                parent.entity.showMake();
            }
            parent.entity.toast(result.getReturnDesc());
        }
    }
}
