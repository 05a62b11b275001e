/*
 * Receives the results of the fragment's default queries and posts each one to the fragment's
 * handler as a runnable for its request type. A null result is routed through the error path with
 * code -1, so the fragment sees it as a failed query of that same type.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.stat.StatInfo2;

class RingManagerDefaultRequestListener
  implements HttpRequestListener2
{
  final RingManagerFragment fragment;

  RingManagerDefaultRequestListener(RingManagerFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onHttpRequestError(int errorCode, int requestTypeId, String message, StatInfo2 statInfo)
  {
    this.fragment.mHandler.postEvent(new RingManagerFragment$QueryErrorRunnable(this, requestTypeId));
  }

  public void onHttpRequestCompleted(BaseResult result, int requestTypeId, StatInfo2 statInfo)
  {
    if (result == null)
    {
      onHttpRequestError(-1, requestTypeId, null, null);
      return;
    }
    this.fragment.mHandler.postEvent(new RingManagerFragment$QueryResultRunnable(this, requestTypeId, result));
  }
}
