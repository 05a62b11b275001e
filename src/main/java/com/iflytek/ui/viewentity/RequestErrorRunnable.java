/*
 * Runs when RequestWorkListener reports an error or a null result. It completes the
 * pull-to-refresh, closes the wait dialog, stops the request's timer and writes a log line.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.utility.LogUtil;

class RequestErrorRunnable
    implements Runnable
{
    RequestErrorRunnable(RequestWorkListener listener, int requestTypeId)
    {
        this.listener = listener;
        this.requestTypeId = requestTypeId;
    }

    @Override
    public void run()
    {
        if(listener.viewEntity.mListView != null)
            listener.viewEntity.mListView.onRefreshComplete();
        listener.viewEntity.dismissWaitDialog();
        listener.viewEntity.stopTimer(requestTypeId);
        LogUtil.log("worklog", "\u663E\u793A\u51FA\u9519\u56FE\u6807::1");
        // For types 250 and 251 the entity receives onRefreshMakeResult with a null result; other
        // types stop here.
        switch(requestTypeId)
        {
        default:
            return;

        case 250:
        case 251:
            listener.viewEntity.onRefreshMakeResult(null, requestTypeId);
            return;
        }
    }

    final RequestWorkListener listener;
    final int requestTypeId;
}
