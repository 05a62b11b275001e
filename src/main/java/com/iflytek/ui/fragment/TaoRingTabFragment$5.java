package com.iflytek.ui.fragment;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.NetworkUtil;

 class TaoRingTabFragment$5
     implements Runnable
 {

 	final TaoRingTabFragment fragment;
     final String val$url;

     TaoRingTabFragment$5(TaoRingTabFragment taoringtabfragment, String s)
     {
         super();
         fragment = taoringtabfragment;
         val$url = s;
     }

     public void run()
     {
         // Only acts while the opening category still has an index. A blank or whitespace-only url
         // shows "set failed".
         if(fragment.getCategoryIndex(fragment.mOpeningCategory) >= 0)
         {
             if(val$url == null || "".equals(val$url.trim()))
             {
                 fragment.toast(R.string.set_failed);
             } else
             {
                 // With no network it returns silently and shows no toast.
                 if(!NetworkUtil.isNetworkAvailable(fragment.mActivity))
                     return;
                 fragment.startDownload();
                 return;
             }
         }
     }
 }
