/*
 * A runnable posted after a failed load-more query; it calls the fragment's load-more handler for
 * the matching list with null.
 */
package com.iflytek.ui.fragment;

class RingManagerMoreRequestListenerError
  implements Runnable
{
  final RingManagerMoreRequestListener listener;
  final int requestTypeId;

  RingManagerMoreRequestListenerError(RingManagerMoreRequestListener listener, int requestTypeId)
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
      this.listener.fragment.onQueryMoreCRResult(null);
      return;
    case 250:
      this.listener.fragment.onQueryMoreMakeResult(null);
      return;
    case 251:
      this.listener.fragment.onQueryMoreLoveRingResult(null);
      return;
    case 147:
    }
    this.listener.fragment.onQueryMoreDownloadResult(null);
  }
}
