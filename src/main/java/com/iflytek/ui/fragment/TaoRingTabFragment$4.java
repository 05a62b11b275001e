package com.iflytek.ui.fragment;

class TaoRingTabFragment$4
    implements Runnable
{

	final TaoRingTabFragment fragment;

    /**
     * Refreshes every adapter's display in one step.
     */
    public void run()
    {
    	fragment.notifyAllAdapters();
    }

    TaoRingTabFragment$4(TaoRingTabFragment taoringtabfragment)
    {
        super();
        fragment = taoringtabfragment;
    }
}
