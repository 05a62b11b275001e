package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.stat.StatInfo2;

class KuRingDetailFragment$KuRingDetailRequestHttpListener
  implements HttpRequestListener2
{
  final KuRingDetailFragment this$0;

  KuRingDetailFragment$KuRingDetailRequestHttpListener(KuRingDetailFragment fragment)
  {
    this.this$0 = fragment;
  }

  /**
   * A null result is routed through the error path with code -1, so handlers see one failure
   * shape.
   */
  @Override
  public void onHttpRequestCompleted(BaseResult result, int requestTypeId, StatInfo2 statInfo)
  {
    if (result == null)
      onHttpRequestError(-1, requestTypeId, null, null);
    else
      this.this$0.runOnUiThread(new KuRingDetailFragment$KuRingDetailRequestHttpListener$1(this, requestTypeId, result));
  }

  /**
   * Error code, message and stats are not forwarded; only the request type reaches the UI thread.
   */
  @Override
  public void onHttpRequestError(int errorCode, int requestTypeId, String message, StatInfo2 statInfo)
  {
    this.this$0.runOnUiThread(new KuRingDetailFragment$KuRingDetailRequestHttpListener$2(this, requestTypeId));
  }
}
