/*
 * Checks the url held by this runnable and, if it is usable and the network is available, starts
 * the fragment's download. startDownload() takes no argument, so the url is only checked here and
 * not passed on.
 */
package com.iflytek.ui.fragment;

import com.iflytek.ringdiyclient.ringbooks.R;
import com.iflytek.utility.NetworkUtil;

 class TaoRingTabFragment$StartDownloadRunnable
     implements Runnable
 {

 	final TaoRingTabFragment fragment;
     final String url;

     TaoRingTabFragment$StartDownloadRunnable(TaoRingTabFragment fragment, String url)
     {
         super();
         this.fragment = fragment;
         this.url = url;
     }

     public void run()
     {
         // Only acts while the opening category still has an index. A blank or whitespace-only url
         // shows "set failed".
         if(fragment.getCategoryIndex(fragment.mOpeningCategory) >= 0)
         {
             // Example: "  " trims to "" and gets the toast. null is tested first, so trim() is
             // never called on it.
             if(url == null || "".equals(url.trim()))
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
