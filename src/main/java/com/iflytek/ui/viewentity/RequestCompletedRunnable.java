/*
 * Runs after RequestWorkListener receives a non-null result. Only request types 250 and 251 are
 * handled: the result is cast to RingWorksResult and passed to onRefreshMakeResult.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;

class RequestCompletedRunnable
    implements Runnable
{
    RequestCompletedRunnable(RequestWorkListener listener, int requestTypeId, BaseResult result)
    {
        this.listener = listener;
        this.requestTypeId = requestTypeId;
        this.result = result;
    }

    @Override
    public void run()
    {
        // Any other type returns at once; under 250 or 251 a result of another class would fail
        // the cast.
        switch(requestTypeId)
        {
        default:
            return;

        case 250:
        case 251:
            listener.viewEntity.onRefreshMakeResult((RingWorksResult)result, requestTypeId);
            return;
        }
    }

    final RequestWorkListener listener;
    final BaseResult result;
    final int requestTypeId;
}
