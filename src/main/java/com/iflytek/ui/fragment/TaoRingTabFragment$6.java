package com.iflytek.ui.fragment;

import com.iflytek.ui.viewentity.adapter.RingResListAdapter;

class TaoRingTabFragment$6
    implements Runnable
{
	final TaoRingTabFragment fragment;

    /**
     * Marks the adapter of the opening category as state 1 with zero progress. It does nothing if
     * the category or its adapter is gone.
     */
    public void run()
    {
        int i = fragment.getCategoryIndex(fragment.mOpeningCategory);
        if(i >= 0)
        {
            RingResListAdapter ringreslistadapter = fragment.getAdapterByIndex(i);
            if(ringreslistadapter != null)
            {
                ringreslistadapter.setProgress(0, 0);
                ringreslistadapter.setState(1);
            }
        }
    }

    TaoRingTabFragment$6(TaoRingTabFragment taoringtabfragment)
    {
        super();
        fragment = taoringtabfragment;
    }
}
