/*
 * Wraps fragment.notifyAllAdapters() in a Runnable so the refresh can be posted and run later
 * rather than called in place.
 */
package com.iflytek.ui.fragment;

class TaoRingTabFragment$NotifyAllAdaptersRunnable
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

    TaoRingTabFragment$NotifyAllAdaptersRunnable(TaoRingTabFragment fragment)
    {
        super();
        this.fragment = fragment;
    }
}
