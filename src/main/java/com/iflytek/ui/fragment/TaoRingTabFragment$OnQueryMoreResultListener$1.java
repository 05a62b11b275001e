package com.iflytek.ui.fragment;

import com.iflytek.ringdiyclient.ringbooks.R;

class TaoRingTabFragment$OnQueryMoreResultListener$1
    implements Runnable
{

	final TaoRingTabFragment$OnQueryMoreResultListener listener;

    /**
     * Error on loading more. It shows the retry toast, then ends the load-more state on the UI
     * thread.
     */
    public void run()
    {
        listener.fragment.toast(R.string.network_exception_retry_later, "TaoRingTabFragment::2");
        listener.fragment.cancelMoreRequest();
    }

    TaoRingTabFragment$OnQueryMoreResultListener$1(TaoRingTabFragment$OnQueryMoreResultListener taoringtabfragment$onquerymoreresultlistener)
    {
        super();
        listener = taoringtabfragment$onquerymoreresultlistener;
    }
}
