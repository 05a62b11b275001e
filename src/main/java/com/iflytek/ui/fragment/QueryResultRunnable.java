/*
 * Delivers a finished query back to MineTabFragment. It closes the wait dialog and stops that
 * request type's timer, then dispatches the result by request type id. Ids other than 108 and 128
 * get only the cleanup.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.querymainpage.QueryMainPageResult;

class QueryResultRunnable
    implements Runnable
{
    final int requestTypeId;
    final BaseResult result;
    final MineTabFragment fragment;

    QueryResultRunnable(MineTabFragment nexttabfragment, int typeId, BaseResult baseresult)
    {
        fragment = nexttabfragment;
        requestTypeId = typeId;
        result = baseresult;
    }

    @Override
    public void run()
    {
        fragment.dismissWaitDialog();
        fragment.stopTimer(requestTypeId);
        switch(requestTypeId)
        {
        case 108:
            fragment.onQueryDefaultColorRingResult(result);
            break;
        case 128:
            // For id 128 the result must be a QueryMainPageResult, or this cast throws
            // ClassCastException.
            fragment.onQueryMainPageOK((QueryMainPageResult)result);
            break;
        default:
            break;
        }
    }
}
