/*
 * Handles the response to a ring-category request in the ring picker. It first takes the picker
 * out of its loading state in every case. A failure shows a toast and redraws. A normal response
 * replaces the stored categories and caches them. A load-more response (request type -1) appends
 * the new page's columns to the stored ones and merges the rest of the page into the stored
 * result. The stored result's hasMore then decides whether pulling from the end loads another
 * page.
 */
package com.iflytek.ui.ringshow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.queryreccolres.QueryColResResult;
import com.iflytek.stat.StatInfo2;

/**
 * 选铃页“分类”的请求结果：第一页替换分类并存入缓存，加载更多（-1）合并到已有分类后面。
 */
final class CompleteClickListener implements VolleyResponseListener {

    private final RingShowSelectViewEntity entity;

    CompleteClickListener(RingShowSelectViewEntity entity) {
        this.entity = entity;
    }

    @Override
    public void onVolleyResponse(BaseResult result, int requestTypeId, boolean isError, StatInfo2 statInfo) {
        // These run before any check so that the timer, wait dialog and pull spinner are released
        // even on failure.
        entity.stopTimer(requestTypeId);
        entity.dismissWaitDialog();
        entity.columnListView.onRefreshComplete();
        if (isError || !(result instanceof QueryColResResult) || !result.requestSuccess()) {
            // A server reply that reports failure shows its own description. A network error, or a
            // missing result, shows the generic message.
            entity.toast(result != null && !isError ? result.getReturnDesc() : "网络不给力，请稍后再试");
            entity.refreshColumnTab();
            return;
        }
        QueryColResResult page = (QueryColResResult) result;
        // A load-more with nothing stored to merge into is treated as a first page.
        if (requestTypeId != -1 || entity.columnResult == null || entity.columnResult.mColres == null) {
            entity.columnResult = page;
            // Only a replacing page is cached, under the ring category root id; load-more pages
            // update memory only.
            CacheForEverHelper.saveColResResult(ReleaseRingShowActivity.getRingColRootId(), page);
        } else {
            // A page without columns changes nothing here but is still merged below.
            if (page.mColres != null && page.mColres.cols != null) {
                if (entity.columnResult.mColres.cols == null) {
                    entity.columnResult.mColres.cols = page.mColres.cols;
                } else {
                    entity.columnResult.mColres.cols.addAll(page.mColres.cols);
                }
            }
            entity.columnResult.merge(page);
        }
        // While more pages remain the list can be pulled from the end; otherwise pulling is off
        // and a "no more" footer is shown.
        if (entity.columnResult.hasMore()) {
            entity.columnListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        } else {
            entity.columnListView.setMode(PullToRefreshBase.Mode.DISABLED);
            entity.columnListView.showNoMoreFooter();
        }
        entity.refreshColumnTab();
    }
}
