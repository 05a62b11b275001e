/*
 * Handles the reply to the favorites list request on the ring select page. Both callbacks post
 * their work to the UI thread through the entity's handler. Both first run finish(), which stops
 * the request timer, hides the wait dialog, drops the current request and ends the pull-to-refresh
 * state. A good page either replaces the stored result or is merged into it. The list mode,
 * adapter and tab are then updated from the combined result.
 */
package com.iflytek.ui.ringshow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;
import com.iflytek.stat.StatInfo2;
import com.iflytek.ui.viewentity.adapter.RingListAdapter3;

/**
 * 选铃页“我的收藏”的请求结果：-300 为第一页（替换列表），其它为加载更多（合并）。结果交给界面线程处理。
 */
final class FavoritesResponseListener implements HttpRequestListener2 {

    private final RingShowSelectViewEntity entity;

    FavoritesResponseListener(RingShowSelectViewEntity entity) {
        this.entity = entity;
    }

    @Override
    public void onHttpRequestCompleted(final BaseResult result, final int requestTypeId, StatInfo2 statInfo) {
        // A null result goes down the error path with code -1, so the user still gets the network
        // toast and the list is reset.
        if (result == null) {
            onHttpRequestError(-1, requestTypeId, null, statInfo);
            return;
        }
        entity.mUIHandler.postEvent(new Runnable() {
            @Override
            public void run() {
                finish(requestTypeId);
                // A failed reply, or a result of any other type, shows the server's description
                // and leaves the stored list unchanged.
                if (!result.requestSuccess() || !(result instanceof RingWorksResult)) {
                    entity.toast(result.getReturnDesc());
                    entity.refreshFavoritesTab();
                    return;
                }
                RingWorksResult page = (RingWorksResult) result;
                // Request type -300, or a reply when nothing is stored yet, stops the player and
                // replaces the list. Any other type is treated as a further page and appended with
                // mergeInfo.
                if (requestTypeId == -300 || entity.favoritesResult == null) {
                    entity.stopPlayer();
                    entity.favoritesResult = page;
                } else {
                    entity.favoritesResult.mergeInfo(page);
                }
                // Pull-from-end loading stays on only while the combined result reports more
                // pages. Otherwise it is disabled and the no-more footer is shown.
                if (entity.favoritesResult.hasMore()) {
                    entity.favoritesListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
                } else {
                    entity.favoritesListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    entity.favoritesListView.showNoMoreFooter();
                }
                // The adapter is built on the first good reply and bound to the list view once.
                // Later replies only hand it the new item list.
                if (entity.favoritesRingAdapter == null) {
                    entity.favoritesRingAdapter = new RingListAdapter3(entity.mContext, entity.favoritesResult.mResItems, entity, 2, 1,
                            entity.favoritesListView.getRefreshableView(), false);
                    entity.favoritesListView.setAdapter(entity.favoritesRingAdapter);
                } else {
                    entity.favoritesRingAdapter.setItems(entity.favoritesResult.mResItems);
                }
                entity.refreshFavoritesTab();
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
                entity.refreshFavoritesTab();
            }
        });
    }

    private void finish(int requestTypeId) {
        entity.stopTimer(requestTypeId);
        entity.dismissWaitDialog();
        entity.cancelFavoritesRequest();
        entity.favoritesListView.onRefreshComplete();
    }
}
