package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.FreeActivityCallback;
import com.iflytek.control.dialog.TipDialog2;

 /**
  * Only a successful free-activity result has an effect: it opens a dialog built from the first
  * string. The other outcomes are ignored.
  */
 class TaoRingTabFragment$13
     implements FreeActivityCallback
 {
 	final TaoRingTabFragment fragment;

     public void onGetFreeActivityLater(String s)
     {
     }

     public void onGetFreeActivitySuccess(String s, String s1)
     {
         TipDialog2 freeactivitydialog = new TipDialog2(fragment.mActivity, s, false);
         freeactivitydialog.show();
     }

     public void onGetFreeFailed(String s)
     {
     }

     public void onOpenDiyringSuccess(String s)
     {
     }

     TaoRingTabFragment$13(TaoRingTabFragment taoringtabfragment)
     {
         super();
         fragment = taoringtabfragment;
     }
 }
