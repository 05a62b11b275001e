/*
 * Carries a finished request to the fragment as a Runnable. The id and result are held as final
 * fields, so the posted work sees exactly the values the poster supplied.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.querycategory.QueryCategoryResult;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult;

class TaoRingTabFragment$RequestResultRunnable
    implements Runnable
{

	final TaoRingTabFragment fragment;
    final int requestTypeId;
    final BaseResult result;

    TaoRingTabFragment$RequestResultRunnable(TaoRingTabFragment fragment, int requestTypeId, BaseResult result)
    {
        super();
        this.fragment = fragment;
        this.requestTypeId = requestTypeId;
        this.result = result;
    }

    /**
     * Routes a finished request by type id. 115 is a category result, 120 and 160 are a resource
     * page, and other ids are dropped.
     */
    public void run()
    {
        switch(requestTypeId)
        {
        default:
            return;

        // The cast holds only if the caller pairs id 115 with a QueryCategoryResult.
        case 115: // 's'
            fragment.onRequestCategoryResult((QueryCategoryResult)result);
            return;

        // Both ids share the resource page handler, so both must carry a QueryRingResListResult;
        // any other class throws ClassCastException when run. A null result passes the cast and
        // reaches the handler as null.
        case 120: // 'x'
        case 160: // '\240'
            fragment.onRequestResourcePage((QueryRingResListResult)result);
            break;
        }
    }
}
