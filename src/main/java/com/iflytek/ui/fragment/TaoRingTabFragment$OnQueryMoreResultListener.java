package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpResultListener;

 class TaoRingTabFragment$OnQueryMoreResultListener
     implements HttpResultListener
 {
 	final TaoRingTabFragment fragment;

     /**
      * Clears the requesting flag and stops the timer before dispatching, so a later load-more can
      * start even if the UI work fails. A null result is treated as error -1.
      */
     public void onHttpRequestCompleted(BaseResult baseresult, int i)
     {
         fragment.mIsRequestingMore = false;
         fragment.stopTimer(i);
         if(baseresult == null)
         {
             onHttpRequestError(-1, i, null);
             return;
         } else
         {
             fragment.runOnUiThread(new TaoRingTabFragment$OnQueryMoreResultListener$2(this, baseresult ,i));
             return;
         }
     }

     /**
      * Runs on the calling thread. The toast and the cancel go to the UI thread.
      */
     public void onHttpRequestError(int i, int j, String s)
     {
         fragment.mIsRequestingMore = false;
         fragment.stopTimer(j);
         fragment.runOnUiThread(new TaoRingTabFragment$OnQueryMoreResultListener$1(this));
     }

     TaoRingTabFragment$OnQueryMoreResultListener(TaoRingTabFragment taoringtabfragment)
     {
         super();
         fragment = taoringtabfragment;
     }
 }
