/*
 * A runnable posted with a successful load-more result. On the fragment's handler, it casts the
 * result to RingWorksResult and passes it to the load-more handler of the list chosen by the
 * request type.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;

class RingManagerMoreRequestListenerResult
  implements Runnable
{
  final RingManagerMoreRequestListener listener;
  final int requestTypeId;
  final BaseResult result;

  RingManagerMoreRequestListenerResult(RingManagerMoreRequestListener listener, int requestTypeId, BaseResult result)
  {
    this.listener = listener;
    this.requestTypeId = requestTypeId;
    this.result = result;
  }

  public void run()
  {
    // Ids 137, 250 and 251 go to the color-ring, make and love-ring handlers, and 257 falls
    // through to the download handler. Any other id is dropped without a call.
    switch (this.requestTypeId)
    {
    default:
      return;
    case 137:
      this.listener.fragment.onQueryMoreCRResult((RingWorksResult)this.result);
      return;
    case 250:
      this.listener.fragment.onQueryMoreMakeResult((RingWorksResult)this.result);
      return;
    case 251:
      this.listener.fragment.onQueryMoreLoveRingResult((RingWorksResult)this.result);
      return;
    case 257:
    }
    this.listener.fragment.onQueryMoreDownloadResult((RingWorksResult)this.result);
  }
}
