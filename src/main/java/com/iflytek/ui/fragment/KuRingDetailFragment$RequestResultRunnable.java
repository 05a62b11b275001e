/*
 * Pairs with the error runnable, which selects handlers by the same ids 176, 177 and 219. This one
 * passes the cast response instead of null, so each handler sees either a typed result or null.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryalbum.QueryAlbumResult;
import com.iflytek.http.protocol.queryalbumres.QueryAlbumResResult;

/**
 * Runs on the UI thread; the wait dialog and the request's timer are stopped before the result is
 * dispatched by request type.
 */
class KuRingDetailFragment$RequestResultRunnable
  implements Runnable
{
  final KuRingDetailFragment.KuRingDetailRequestHttpListener listener;
  final int requestTypeId;
  /**
   * Held as the base type, and the switch picks the concrete cast: QueryAlbumResResult for 176,
   * and QueryAlbumResult for both 177 and 219.
   */
  final BaseResult result;

  KuRingDetailFragment$RequestResultRunnable(KuRingDetailFragment.KuRingDetailRequestHttpListener listener, int requestTypeId, BaseResult result)
  {
    this.listener = listener;
    this.requestTypeId = requestTypeId;
    this.result = result;
  }

  @Override
  public void run()
  {
    this.listener.fragment.dismissWaitDialog();
    this.listener.fragment.stopTimer(this.requestTypeId);
    switch (this.requestTypeId)
    {
    // Each result is cast to the type that request id is known to return; a mismatched id would
    // throw here.
    case 176:
      this.listener.fragment.onRequestMoreAlbumRingResult((QueryAlbumResResult)this.result);
      break;
    case 177:
      this.listener.fragment.onRequestAlbumResult((QueryAlbumResult)this.result);
      break;
    case 219:
      this.listener.fragment.onRequestAlbumForMsg((QueryAlbumResult)this.result);
      break;
    // An unknown id still closes the dialog and stops its timer, but nothing is delivered.
    default:
      break;
    }
  }
}
