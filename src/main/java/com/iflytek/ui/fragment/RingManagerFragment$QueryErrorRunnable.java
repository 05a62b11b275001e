/*
 * Built by a RingManagerDefaultRequestListener with the failed request's type id. run calls the
 * matching query handler on that listener's fragment with null.
 */
package com.iflytek.ui.fragment;

/**
 * Failure path for the four list queries, each given null. Unknown types are ignored.
 */
class RingManagerFragment$QueryErrorRunnable
  implements Runnable
{
  final RingManagerDefaultRequestListener listener;
  final int requestTypeId;

  RingManagerFragment$QueryErrorRunnable(RingManagerDefaultRequestListener listener, int requestTypeId)
  {
    this.listener = listener;
    this.requestTypeId = requestTypeId;
  }

  @Override
  public void run()
  {
    switch (this.requestTypeId)
    {
    case 137:
      this.listener.fragment.onQueryCRResult(null);
      break;
    // The ids 250, 251 and 257 are RequestCode's USER_MAKE, USER_LOVE_RING and USER_DOWNLOAD,
    // while 137 has no constant there.
    case 250:
      this.listener.fragment.onQueryMakeResult(null);
      break;
    case 251:
      this.listener.fragment.onQueryLoveResult(null);
      break;
    case 257:
      this.listener.fragment.onQueryDownloadResult(null);
      break;
    default:
      break;
    }
  }
}
