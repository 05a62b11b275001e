/*
 * Carries one finished query result to the fragment as a Runnable, so whoever posts it decides
 * which thread runs the handler. The fragment is reached through listener.fragment, so the handler
 * that runs belongs to the fragment the listener was built for.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;

/**
 * Success path for the four list queries. The result is cast to RingWorksResult, so these types
 * must return that class.
 */
class RingManagerFragment$QueryResultRunnable
  implements Runnable
{
  /**
   * Only its fragment field is used, and only when run() executes.
   */
  final RingManagerDefaultRequestListener listener;
  final int requestTypeId;
  final BaseResult result;

  RingManagerFragment$QueryResultRunnable(RingManagerDefaultRequestListener listener, int requestTypeId, BaseResult result)
  {
    this.listener = listener;
    this.requestTypeId = requestTypeId;
    this.result = result;
  }

  @Override
  public void run()
  {
    switch (this.requestTypeId)
    {
    case 137:
      this.listener.fragment.onQueryCRResult((RingWorksResult)this.result);
      break;
    case 250:
      this.listener.fragment.onQueryMakeResult((RingWorksResult)this.result);
      break;
    case 251:
      this.listener.fragment.onQueryLoveResult((RingWorksResult)this.result);
      break;
    case 257:
      this.listener.fragment.onQueryDownloadResult((RingWorksResult)this.result);
      break;
    // An unmatched id runs no handler, so the result is dropped without notice.
    default:
      break;
    }
  }
}
