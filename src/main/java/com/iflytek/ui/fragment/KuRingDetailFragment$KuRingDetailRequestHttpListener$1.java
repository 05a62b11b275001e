package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryalbum.QueryAlbumResult;
import com.iflytek.http.protocol.queryalbumres.QueryAlbumResResult;

/**
 * Runs on the UI thread; the wait dialog and the request's timer are stopped before the result is
 * dispatched by request type.
 */
class KuRingDetailFragment$KuRingDetailRequestHttpListener$1
  implements Runnable
{
  final KuRingDetailFragment.KuRingDetailRequestHttpListener this$1;
  final int val$requestTypeId;
  final BaseResult val$result;

  KuRingDetailFragment$KuRingDetailRequestHttpListener$1(KuRingDetailFragment.KuRingDetailRequestHttpListener listener, int requestTypeId, BaseResult result)
  {
    this.this$1 = listener;
    this.val$requestTypeId = requestTypeId;
    this.val$result = result;
  }

  @Override
  public void run()
  {
    this.this$1.this$0.dismissWaitDialog();
    this.this$1.this$0.stopTimer(this.val$requestTypeId);
    switch (this.val$requestTypeId)
    {
    // Each result is cast to the type that request id is known to return; a mismatched id would
    // throw here.
    case 176:
      this.this$1.this$0.onRequestMoreAlbumRingResult((QueryAlbumResResult)this.val$result);
      break;
    case 177:
      this.this$1.this$0.onRequestAlbumResult((QueryAlbumResult)this.val$result);
      break;
    case 219:
      this.this$1.this$0.onRequestAlbumForMsg((QueryAlbumResult)this.val$result);
      break;
    default:
      break;
    }
  }
}
