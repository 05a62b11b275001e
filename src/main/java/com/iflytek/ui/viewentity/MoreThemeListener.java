/*
 * Handles a next-page theme response: it ends the refresh, toasts on failure and, on success,
 * appends the page to the entity's list and resets the pull modes.
 */
package com.iflytek.ui.viewentity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.VolleyResponseListener;
import com.iflytek.http.protocol.diysquare.DiyThemeResult;
import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.stat.StatInfo2;

class MoreThemeListener implements VolleyResponseListener {

    final DiySquareEntity entity;
    
    MoreThemeListener(DiySquareEntity entity) {
        this.entity = entity;
    }

    @Override
    public void onVolleyResponse(BaseResult resultObj, int reqId, boolean error,
            StatInfo2 info) {
        entity.stopTimer(reqId);
        entity.mRefreshView.onRefreshComplete();
        if (resultObj == null || error) {
            entity.toast(R.string.network_exception_retry_later);
        } else if (!resultObj.requestSuccess()) {
            entity.toast(resultObj.getReturnDesc());
        } else {
            DiyThemeResult result = (DiyThemeResult) resultObj;
            // requestMoreTheme sends this request only while mThemeResult holds a non-empty page,
            // so mThemes and mAdapter are expected to exist.
            entity.mThemeResult.merge(result);
            entity.mThemes.addAll(result.mDiyThemes);
            entity.mAdapter.setThemes(entity.mThemes);
            entity.mAdapter.notifyDataSetChanged();
            // Read after the merge, so pull-up turns off once the merged result reports no more
            // pages.
            if (entity.mThemeResult.hasMore()) {
                entity.mRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
            } else {
                entity.mRefreshView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        }
    }
    
}
