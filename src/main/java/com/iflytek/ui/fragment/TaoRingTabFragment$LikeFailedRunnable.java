/*
 * Holds the fragment, the error text and the tag as final fields set in the constructor. run()
 * passes the error and the tag to the fragment unchanged.
 */
package com.iflytek.ui.fragment;

 class TaoRingTabFragment$LikeFailedRunnable
     implements Runnable
 {
 	final TaoRingTabFragment fragment;

     TaoRingTabFragment$LikeFailedRunnable(TaoRingTabFragment fragment, String err, Object tag)
     {
         super();
         this.fragment = fragment;
         this.err = err;
         this.tag = tag;
     }

     /**
      * Passes the error and tag from the failed like or unlike request to the fragment, on the
      * thread that runs this Runnable.
      */
     public void run()
     {
         fragment.onSetOrCancelLikeFailed(err, tag);
     }

     final String err;
     final Object tag;
 }
