package com.iflytek.ui.fragment;

 class TaoRingTabFragment$12
     implements Runnable
 {
 	final TaoRingTabFragment fragment;

     TaoRingTabFragment$12(TaoRingTabFragment taoringtabfragment, String s, Object obj)
     {
         super();
         fragment = taoringtabfragment;
         val$err = s;
         val$tag = obj;
     }

     /**
      * Passes the error and tag from the failed like or unlike request to the fragment, on the
      * thread that runs this Runnable.
      */
     public void run()
     {
         fragment.onSetOrCancelLikeFailed(val$err, val$tag);
     }

     final String val$err;
     final Object val$tag;
 }
