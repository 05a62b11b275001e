package com.iflytek.ui.fragment;

/**
 * Error path: stops the timer and hands null to the same handler, so each handler must treat null
 * as failure. Unlike success, it does not dismiss the wait dialog.
 */
class KuRingDetailFragment$KuRingDetailRequestHttpListener$2
  implements Runnable
{
  final KuRingDetailFragment.KuRingDetailRequestHttpListener this$1;
  final int val$requestTypeId;

  KuRingDetailFragment$KuRingDetailRequestHttpListener$2(KuRingDetailFragment.KuRingDetailRequestHttpListener listener, int requestTypeId)
  {
    this.this$1 = listener;
    this.val$requestTypeId = requestTypeId;
  }

  @Override
  public void run()
  {
    this.this$1.this$0.stopTimer(this.val$requestTypeId);
    switch (this.val$requestTypeId)
    {
    case 176:
      this.this$1.this$0.onRequestMoreAlbumRingResult(null);
      break;
    case 177:
      this.this$1.this$0.onRequestAlbumResult(null);
      break;
    case 219:
      this.this$1.this$0.onRequestAlbumForMsg(null);
      break;
    default:
      break;
    }
  }
}
