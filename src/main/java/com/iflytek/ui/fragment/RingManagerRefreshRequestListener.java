/*
 * Receives the results of the fragment's refresh queries and posts them to the fragment's handler
 * as runnables. On error, the fragment's timer for that request type is stopped first. A null
 * result is routed to the error path with code -1, so the timer is stopped in that case too.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.stat.StatInfo2;

class RingManagerRefreshRequestListener
  implements HttpRequestListener2
{
  final RingManagerFragment fragment;

  RingManagerRefreshRequestListener(RingManagerFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onHttpRequestError(int errorCode, int requestTypeId, String message, StatInfo2 statInfo)
  {
    this.fragment.stopTimer(requestTypeId);
    this.fragment.mHandler.postEvent(new RingManagerRefreshRequestListenerError(this, requestTypeId));
  }

  public void onHttpRequestCompleted(BaseResult result, int requestTypeId, StatInfo2 statInfo)
  {
    if (result == null)
    {
      onHttpRequestError(-1, requestTypeId, null, null);
      return;
    }
    this.fragment.mHandler.postEvent(new RingManagerRefreshRequestListenerResult(this, requestTypeId, result));
  }
}
