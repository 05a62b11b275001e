package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.querycategory.QueryCategoryResult;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult;

class TaoRingTabFragment$2
    implements Runnable
{

	final TaoRingTabFragment fragment;
    final int val$requestTypeId;
    final BaseResult val$result;

    TaoRingTabFragment$2(TaoRingTabFragment taoringtabfragment, int i, BaseResult baseresult)
    {
        super();
        fragment = taoringtabfragment;
        val$requestTypeId = i;
        val$result = baseresult;
    }

    /**
     * Routes a finished request by type id. 115 is a category result, 120 and 160 are a resource
     * page, and other ids are dropped.
     */
    public void run()
    {
        switch(val$requestTypeId)
        {
        default:
            return;

        // The cast holds only if the caller pairs id 115 with a QueryCategoryResult.
        case 115: // 's'
            fragment.onRequestCategoryResult((QueryCategoryResult)val$result);
            return;

        case 120: // 'x'
        case 160: // '\240'
            fragment.onRequestResourcePage((QueryRingResListResult)val$result);
            break;
        }
    }
}
