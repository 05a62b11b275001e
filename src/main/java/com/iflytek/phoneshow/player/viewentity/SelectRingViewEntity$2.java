package com.iflytek.phoneshow.player.viewentity;

import com.iflytek.phoneshow.player.http.BaseResult;
import com.iflytek.phoneshow.player.http.HttpRequestListener;
import com.iflytek.phoneshow.player.http.ServerInfo;

/**
 * Listener for like-list requests; both callbacks hand work to the UI handler because they may run
 * off the main thread.
 */
class SelectRingViewEntity$2 implements HttpRequestListener {
    final SelectRingViewEntity entity;

    SelectRingViewEntity$2(SelectRingViewEntity entity){
        this.entity = entity;
    }
    @Override
    public void onHttpRequestError(int errorCode, final int requestTypeId, String errorMessage, ServerInfo serverInfo) {
        entity.mUIHandler.postEvent(new SelectRingViewEntity$2$1(this,requestTypeId));
    }

    @Override
    public void onHttpRequestCompleted(final BaseResult result, final int requestTypeId, ServerInfo serverInfo) {
        // A null result is treated like an error so the UI always leaves its loading state.
        if (result == null) {
            onHttpRequestError(-1, requestTypeId, null, null);
        } else
            entity.mUIHandler.postEvent(new SelectRingViewEntity$2$2(this,requestTypeId,result));


    }
}
