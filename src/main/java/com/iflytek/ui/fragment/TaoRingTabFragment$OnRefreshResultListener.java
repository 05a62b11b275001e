package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpResultListener;

class TaoRingTabFragment$OnRefreshResultListener
    implements HttpResultListener
{
	 final TaoRingTabFragment fragment;
    /**
     * The timer stops on the network thread. A null result is reported as error -1, and the UI
     * work is posted with runOnUiThread.
     */
    public void onHttpRequestCompleted(BaseResult baseresult, int i)
    {
        fragment.stopTimer(i);
        if(baseresult == null)
        {
            onHttpRequestError(-1, i, null);
            return;
        } else
        {
            fragment.runOnUiThread(new TaoRingTabFragment$OnRefreshResultListener$2(this, baseresult, i));
            return;
        }
    }

    /**
     * The timer is stopped later, inside the posted Runnable.
     */
    public void onHttpRequestError(int i, int j, String s)
    {
        fragment.runOnUiThread(new TaoRingTabFragment$OnRefreshResultListener$1(this, j));
    }

    TaoRingTabFragment$OnRefreshResultListener(TaoRingTabFragment taoringtabfragment)
    {
        fragment = taoringtabfragment;
    }
}
