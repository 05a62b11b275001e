/*
 * Timeout action for a query. For request type 108 it reports a null result through the same
 * method the success path uses.
 */
package com.iflytek.ui.fragment;

class QueryTimeoutRunnable
    implements Runnable
{
    final int requestTypeId;
    final MineTabFragment fragment;

    QueryTimeoutRunnable(MineTabFragment nexttabfragment, int typeId)
    {
        fragment = nexttabfragment;
        requestTypeId = typeId;
    }

    @Override
    public void run()
    {
        // Any other request type times out silently.
        if(requestTypeId == 108)
            fragment.onQueryDefaultColorRingResult(null);
    }
}
