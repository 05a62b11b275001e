package com.iflytek.ui.fragment;

class TaoRingTabFragment$3
    implements Runnable
{

	final TaoRingTabFragment fragment;
    final int val$requestTypeId;

    TaoRingTabFragment$3(TaoRingTabFragment taoringtabfragment, int i)
    {
        super();
        fragment = taoringtabfragment;
        val$requestTypeId = i;
    }

    /**
     * Failure path. The same ids as the success router receive null, so the handlers must accept a
     * null result.
     */
    public void run()
    {
        switch(val$requestTypeId)
        {
        default:
            return;

        case 115: // 's'
            fragment.onRequestCategoryResult(null);
            return;

        case 120: // 'x'
        case 160: // '\240'
            fragment.onRequestResourcePage(null);
            break;
        }
    }
}
