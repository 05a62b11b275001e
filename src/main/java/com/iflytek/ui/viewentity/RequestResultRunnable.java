/*
 * Routes a finished request's result to the UserRingViewEntity after stopping the request's timer
 * and closing the wait dialog. Successful results go to the callback for their request type;
 * failed results mostly become a toast of the server's return description.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;

class RequestResultRunnable
    implements Runnable
{

    final UserRingViewEntity entity;
    final BaseResult result;
    final int requestTypeId;

    @Override
    public void run()
    {
        entity.stopTimer(requestTypeId);
        entity.dismissWaitDialog();
        // On success, type -1 goes to onGetMoreOK, 133 to onRemoveRingOK and 140 to onRemoveOK;
        // 149 first runs doRemoveFile, and 250 or 251 go to onRequestRingWksOK; other types do
        // nothing.
        if(result.requestSuccess())
        {
            switch(requestTypeId)
            {
            case -1:
                entity.onGetMoreOK((RingWorksResult)result);
                return;

            case 133:
                entity.onRemoveRingOK();
                return;

            case 140:
                entity.onRemoveOK();
                return;

            case 149:
                entity.doRemoveFile();
                break;

            case 168:
                break;

            case 250:
            case 251:
                entity.onRequestRingWksOK((RingWorksResult)result, requestTypeId);
                return;

            default:
                return;
            }
            // 149 and 168 both end with the removal callback
            entity.onRemoveOK();
        } else
        {
            // Types 250 and 251 pass even a failed result to onRequestRingWksOK, so that method
            // has to handle failure itself; type -1 also ends the pull-to-refresh after its toast.
            switch(requestTypeId)
            {
            case -1:
                entity.toast(result.getReturnDesc());
                entity.mListView.onRefreshComplete();
                break;

            case 250:
            case 251:
                entity.onRequestRingWksOK((RingWorksResult)result, requestTypeId);
                break;

            default:
                entity.toast(result.getReturnDesc());
                break;
            }
        }
    }

    RequestResultRunnable(UserRingViewEntity entity, int requestTypeId, BaseResult result)
    {
        this.entity = entity;
        this.requestTypeId = requestTypeId;
        this.result = result;
    }
}
