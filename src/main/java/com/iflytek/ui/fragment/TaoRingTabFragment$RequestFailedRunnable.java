/*
 * Pairs with TaoRingTabFragment$RequestResultRunnable, using the same three ids and the same two
 * handlers but always passing null.
 */
package com.iflytek.ui.fragment;

class TaoRingTabFragment$RequestFailedRunnable
    implements Runnable
{

	final TaoRingTabFragment fragment;
    final int requestTypeId;

    TaoRingTabFragment$RequestFailedRunnable(TaoRingTabFragment fragment, int requestTypeId)
    {
        super();
        this.fragment = fragment;
        this.requestTypeId = requestTypeId;
    }

    /**
     * Failure path. The same ids as the success router receive null, so the handlers must accept a
     * null result.
     */
    public void run()
    {
        // Ids 120 and 160 share one handler; any other id, including 0, does nothing.
        switch(requestTypeId)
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
