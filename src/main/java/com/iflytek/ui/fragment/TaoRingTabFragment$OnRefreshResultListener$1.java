package com.iflytek.ui.fragment;

import com.iflytek.ringdiyclient.ringbooks.R;

class TaoRingTabFragment$OnRefreshResultListener$1
    implements Runnable
{

	final TaoRingTabFragment$OnRefreshResultListener listener;
    final int val$requestTypeId;

    TaoRingTabFragment$OnRefreshResultListener$1(TaoRingTabFragment$OnRefreshResultListener taoringtabfragment$onrefreshresultlistener, int i)
    {
        super();
        listener = taoringtabfragment$onrefreshresultlistener;
        val$requestTypeId = i;
    }

    /**
     * Stops this request's timer, shows the retry toast and ends the pull-to-refresh state.
     */
    public void run()
    {
        listener.fragment.stopTimer(val$requestTypeId);
        listener.fragment.toast(R.string.network_exception_retry_later, "TaoRingTabFragment::1");
        listener.fragment.cancelRefresh();
    }
}
