/*
 * Receives the results of the fragment's load-more queries and posts them to the fragment's
 * handler, wrapped in RingManagerMoreRequestListenerResult or RingManagerMoreRequestListenerError.
 * A null result takes the error path with code -1, so the fragment gets null for that request
 * type.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.stat.StatInfo2;

class RingManagerMoreRequestListener
  implements HttpRequestListener2
{
  final RingManagerFragment fragment;

  RingManagerMoreRequestListener(RingManagerFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onHttpRequestError(int errorCode, int requestTypeId, String message, StatInfo2 statInfo)
  {
    this.fragment.mHandler.postEvent(new RingManagerMoreRequestListenerError(this, requestTypeId));
  }

  public void onHttpRequestCompleted(BaseResult result, int requestTypeId, StatInfo2 statInfo)
  {
    if (result == null)
    {
      onHttpRequestError(-1, requestTypeId, null, null);
      return;
    }
    this.fragment.mHandler.postEvent(new RingManagerMoreRequestListenerResult(this, requestTypeId, result));
  }
}
