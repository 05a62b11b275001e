/*
 * A runnable posted after a failed refresh query; it calls the fragment's refresh handler for the
 * matching list with null.
 */
package com.iflytek.ui.fragment;

class RingManagerRefreshRequestListenerError
  implements Runnable
{
  final RingManagerRefreshRequestListener listener;
  final int requestTypeId;

  RingManagerRefreshRequestListenerError(RingManagerRefreshRequestListener listener, int requestTypeId)
  {
    this.listener = listener;
    this.requestTypeId = requestTypeId;
  }

  public void run()
  {
    // Ids 137, 250 and 251 go to the color-ring, make and love-ring handlers, and 147 falls
    // through to the download handler. Any other id returns.
    switch (this.requestTypeId)
    {
    default:
      return;
    case 137:
      this.listener.fragment.onRefreshCRResult(null);
      return;
    case 250:
      this.listener.fragment.onRefreshMakeResult(null);
      return;
    case 251:
      this.listener.fragment.onRefreshLoveRingResult(null);
      return;
    case 147:
    }
    this.listener.fragment.onRefreshDownloadResult(null);
  }
}
