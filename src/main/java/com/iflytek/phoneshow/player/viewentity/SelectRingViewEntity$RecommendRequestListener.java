/*
 * Receives recommend HTTP callbacks and posts a RecommendErrorRunnable or a
 * RecommendResultRunnable to the entity's UI handler. Each runnable keeps this listener and the
 * request id, so the later UI work knows which request finished and which SelectRingViewEntity to
 * update.
 */
package com.iflytek.phoneshow.player.viewentity;

import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.player.http.HttpRequestListener;
import com.iflytek.phoneshow.player.http.ServerInfo;

/**
 * Listener for recommend requests; both callbacks hand work to the UI handler because they may run
 * off the main thread.
 */
class SelectRingViewEntity$RecommendRequestListener implements HttpRequestListener {
    final  SelectRingViewEntity entity;
    SelectRingViewEntity$RecommendRequestListener(SelectRingViewEntity entity){
        this.entity = entity;
    }
    @Override
    public void onHttpRequestError(int errorCode, final int requestTypeId, String errorMessage, ServerInfo serverInfo) {
        // errorCode, errorMessage and serverInfo are discarded; the runnable needs only
        // requestTypeId.
        entity.mUIHandler.postEvent(new SelectRingViewEntity$RecommendErrorRunnable(this,requestTypeId));
    }

    @Override
    public void onHttpRequestCompleted(final  BaseResult result, final int requestTypeId, ServerInfo serverInfo) {
        // A null result is treated like an error so the UI always leaves its loading state.
        if (result == null) {
            onHttpRequestError(-1, requestTypeId, null, null);
        } else
            entity.mUIHandler.postEvent(new SelectRingViewEntity$RecommendResultRunnable(this,requestTypeId,result));
    }
}
