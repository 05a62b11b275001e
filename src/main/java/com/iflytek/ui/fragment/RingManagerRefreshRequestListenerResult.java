/*
 * A runnable posted with a successful refresh result. On the fragment's handler, it casts the
 * result to RingWorksResult and passes it to the refresh handler of the list chosen by the request
 * type.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;

class RingManagerRefreshRequestListenerResult
  implements Runnable
{
  final RingManagerRefreshRequestListener listener;
  final int requestTypeId;
  final BaseResult result;

  RingManagerRefreshRequestListenerResult(RingManagerRefreshRequestListener listener, int requestTypeId, BaseResult result)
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
      this.listener.fragment.onRefreshCRResult((RingWorksResult)this.result);
      return;
    case 250:
      this.listener.fragment.onRefreshMakeResult((RingWorksResult)this.result);
      return;
    case 251:
      this.listener.fragment.onRefreshLoveRingResult((RingWorksResult)this.result);
      return;
    case 257:
    }
    this.listener.fragment.onRefreshDownloadResult((RingWorksResult)this.result);
  }
}
