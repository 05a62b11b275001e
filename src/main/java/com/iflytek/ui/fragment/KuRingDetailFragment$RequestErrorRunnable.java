/*
 * Sends a failed request back to the detail fragment by its type id. Ids 176, 177 and 219 reach
 * their result handlers, while any other id only stops its timer.
 */
package com.iflytek.ui.fragment;

/**
 * Error path: stops the timer and hands null to the same handler, so each handler must treat null
 * as failure. Unlike success, it does not dismiss the wait dialog.
 */
class KuRingDetailFragment$RequestErrorRunnable
  implements Runnable
{
  final KuRingDetailFragment.KuRingDetailRequestHttpListener listener;
  /**
   * Selects both the timer to stop and the handler. Note that 219 goes to onRequestAlbumForMsg,
   * not to the album handler used by 177.
   */
  final int requestTypeId;

  KuRingDetailFragment$RequestErrorRunnable(KuRingDetailFragment.KuRingDetailRequestHttpListener listener, int requestTypeId)
  {
    this.listener = listener;
    this.requestTypeId = requestTypeId;
  }

  @Override
  public void run()
  {
    // The timer stops for every id, including ids the switch then ignores.
    this.listener.fragment.stopTimer(this.requestTypeId);
    switch (this.requestTypeId)
    {
    case 176:
      this.listener.fragment.onRequestMoreAlbumRingResult(null);
      break;
    case 177:
      this.listener.fragment.onRequestAlbumResult(null);
      break;
    case 219:
      this.listener.fragment.onRequestAlbumForMsg(null);
      break;
    default:
      break;
    }
  }
}
