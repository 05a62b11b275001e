/*
 * Both callbacks move their work to the UI handler, and each starts by calling finish to clear the
 * request and refresh state. On success the entity's worksResult is replaced or merged, and the
 * list mode is set from hasMore. One RingListAdapter3 is created the first time and is given the
 * new items after that. Every outcome ends with refreshWorksTab.
 */
package com.iflytek.ui.ringshow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.viewentity.adapter.RingListAdapter3;

/**
 * 选铃页“我的作品”的请求结果：-200 为第一页（替换列表），其它为加载更多（合并）。结果交给界面线程处理。
 */
final class WorksResponseListener implements HttpRequestListener2 {

    private final RingShowSelectViewEntity entity;

    WorksResponseListener(RingShowSelectViewEntity entity) {
        this.entity = entity;
    }

    @Override
    public void onHttpRequestCompleted(final BaseResult result, final int requestTypeId, StatInfo2 statInfo) {
        // A null result is treated as an error with code -1, so the user still sees the network
        // toast.
        if (result == null) {
            onHttpRequestError(-1, requestTypeId, null, statInfo);
            return;
        }
        entity.mUIHandler.postEvent(new Runnable() {
            @Override
            public void run() {
                finish(requestTypeId);
                // A failed or unexpected result shows the server's description and keeps the
                // previous list.
                if (!result.requestSuccess() || !(result instanceof RingWorksResult)) {
                    entity.toast(result.getReturnDesc());
                    entity.refreshWorksTab();
                    return;
                }
                RingWorksResult page = (RingWorksResult) result;
                // A -200 request, or having no earlier page, replaces the list and stops the
                // player. Any other page merges into the existing result.
                if (requestTypeId == -200 || entity.worksResult == null) {
                    entity.stopPlayer();
                    entity.worksResult = page;
                } else {
                    entity.worksResult.mergeInfo(page);
                }
                // When more pages exist, the list allows pulling from the end. Otherwise pulling
                // is disabled and a no-more footer is shown.
                if (entity.worksResult.hasMore()) {
                    entity.worksListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                } else {
                    entity.worksListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    entity.worksListView.showNoMoreFooter();
                }
                // The adapter is built once over mResItems; later pages only hand it the updated
                // items.
                if (entity.worksRingAdapter == null) {
                    entity.worksRingAdapter = new RingListAdapter3(entity.mContext, entity.worksResult.mResItems, entity, 1, 1,
                            entity.worksListView.getRefreshableView(), false);
                    entity.worksListView.setAdapter(entity.worksRingAdapter);
                } else {
                    entity.worksRingAdapter.setItems(entity.worksResult.mResItems);
                }
                entity.refreshWorksTab();
            }
        });
    }

    @Override
    public void onHttpRequestError(int errorCode, final int requestTypeId, String errorMessage, StatInfo2 statInfo) {
        entity.mUIHandler.postEvent(new Runnable() {
            @Override
            public void run() {
                finish(requestTypeId);
                entity.toast("网络不给力，请稍后再试");
                entity.refreshWorksTab();
            }
        });
    }

    /**
     * Runs first in every outcome, so the timer, wait dialog and pending request are cleared
     * before the list is touched.
     */
    private void finish(int requestTypeId) {
        entity.stopTimer(requestTypeId);
        entity.dismissWaitDialog();
        entity.cancelWorksRequest();
        entity.worksListView.onRefreshComplete();
    }
}
