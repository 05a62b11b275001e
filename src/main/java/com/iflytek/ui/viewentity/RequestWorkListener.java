/*
 * Receives HTTP callbacks for the entity's work-list requests and posts the UI work to the
 * entity's mUIHandler. A null result is handled as an error, so RequestErrorRunnable runs instead
 * of RequestCompletedRunnable.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.stat.StatInfo2;

class RequestWorkListener
    implements HttpRequestListener2
{
    RequestWorkListener(UserRingViewEntity viewEntity)
    {
        this.viewEntity = viewEntity;
    }

    @Override
    public void onHttpRequestCompleted(BaseResult baseResult, int requestTypeId, StatInfo2 statInfo)
    {
        // The dialog and timer are cleared here before posting; on the error path
        // RequestErrorRunnable clears them a second time.
        viewEntity.dismissWaitDialog();
        viewEntity.stopTimer(requestTypeId);
        if(baseResult == null)
        {
            onHttpRequestError(-1, requestTypeId, null, null);
            return;
        } else
        {
            viewEntity.mUIHandler.postEvent(new RequestCompletedRunnable(this, requestTypeId, baseResult));
            return;
        }
    }

    @Override
    public void onHttpRequestError(int errorCode, int requestTypeId, String errorDesc, StatInfo2 statInfo)
    {
        viewEntity.mUIHandler.postEvent(new RequestErrorRunnable(this, requestTypeId));
    }

    final UserRingViewEntity viewEntity;
}
