/*
 * Implements FreeActivityCallback for TaoRingTabFragment; three of its four callbacks have empty
 * bodies.
 */
package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.FreeActivityCallback;
import com.iflytek.control.dialog.TipDialog2;

 /**
  * Only a successful free-activity result has an effect: it opens a dialog built from the first
  * string. The other outcomes are ignored.
  */
 class TaoRingTabFragment$FreeActivityTipCallback
     implements FreeActivityCallback
 {
 	final TaoRingTabFragment fragment;

     public void onGetFreeActivityLater(String msg)
     {
     }

     public void onGetFreeActivitySuccess(String desc, String extra)
     {
         // The dialog is built on fragment.mActivity with the third argument false, and the extra
         // string is not used.
         TipDialog2 freeactivitydialog = new TipDialog2(fragment.mActivity, desc, false);
         freeactivitydialog.show();
     }

     public void onGetFreeFailed(String msg)
     {
     }

     public void onOpenDiyringSuccess(String msg)
     {
     }

     TaoRingTabFragment$FreeActivityTipCallback(TaoRingTabFragment fragment)
     {
         super();
         this.fragment = fragment;
     }
 }
