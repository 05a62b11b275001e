/*
 * Looks up the adapter at run time from mOpeningCategory through getCategoryIndex and
 * getAdapterByIndex, so it changes whichever adapter belongs to that category when it runs. A
 * negative index means the category was not found.
 */
package com.iflytek.ui.fragment;

import com.iflytek.ui.viewentity.adapter.RingResListAdapter;

class TaoRingTabFragment$DownloadStartedRunnable
    implements Runnable
{
	final TaoRingTabFragment fragment;

    /**
     * Marks the adapter of the opening category as state 1 with zero progress. It does nothing if
     * the category or its adapter is gone.
     */
    public void run()
    {
        int index = fragment.getCategoryIndex(fragment.mOpeningCategory);
        if(index >= 0)
        {
            RingResListAdapter adapter = fragment.getAdapterByIndex(index);
            if(adapter != null)
            {
                adapter.setProgress(0, 0);
                adapter.setState(1);
            }
        }
    }

    TaoRingTabFragment$DownloadStartedRunnable(TaoRingTabFragment fragment)
    {
        super();
        this.fragment = fragment;
    }
}
