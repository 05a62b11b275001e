/*
 * Receives HTTP request callbacks and forwards each outcome to the entity's UI handler as a
 * runnable. Results go to HttpResultRunnable and errors go to HttpErrorRunnable, so all handling
 * runs through mUIHandler.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.stat.StatInfo2;

class BaseBLIViewEntity$HttpReqListener implements HttpRequestListener2
{
    final BaseBLIViewEntity entity;

    BaseBLIViewEntity$HttpReqListener(BaseBLIViewEntity entity)
    {
        this.entity = entity;
    }

    @Override
    public void onHttpRequestCompleted(BaseResult result, int requestTypeId,
                                       StatInfo2 statInfo)
    {
        // A completed request with a null result is routed to the error path with index -1 instead
        // of being dispatched as a result.
        if (null == result)
        {
            onHttpRequestError(-1, requestTypeId, null, null);
        }
        else
        {
            entity.mUIHandler.postEvent(new HttpResultRunnable(this, result, requestTypeId));
        }
    }

    @Override
    public void onHttpRequestError(int index, int requestTypeId, String object, StatInfo2 statInfo)
    {
        entity.mUIHandler.postEvent(new HttpErrorRunnable(this, requestTypeId));
    }
}
