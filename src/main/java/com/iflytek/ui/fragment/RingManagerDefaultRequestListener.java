package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.stat.StatInfo2;

/**
 * Routes the fragment's default HTTP callbacks onto its handler, so the fragment's UI is touched
 * from the handler rather than from the network callback thread.
 */
class RingManagerDefaultRequestListener
  implements HttpRequestListener2
{
  final RingManagerFragment fragment;
  /** The same fragment, under the name its runnables (RingManagerFragment$4$1, $4$2) use. */
  final RingManagerFragment this$0;

  RingManagerDefaultRequestListener(RingManagerFragment fragment)
  {
    this.fragment = fragment;
    this.this$0 = fragment;
  }

  public void onHttpRequestError(int errorCode, int requestTypeId, String message, StatInfo2 statInfo)
  {
    this.fragment.mHandler.postEvent(new RingManagerFragment$4$1(this, requestTypeId));
  }

  public void onHttpRequestCompleted(BaseResult result, int requestTypeId, StatInfo2 statInfo)
  {
    if (result == null)
    {
      // A null result is treated as an error with code -1, so failure handling has a single path.
      onHttpRequestError(-1, requestTypeId, null, null);
      return;
    }
    this.fragment.mHandler.postEvent(new RingManagerFragment$4$2(this, requestTypeId, result));
  }
}
