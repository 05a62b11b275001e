/*
 * Posted with the fragment, the request id and the result. run() sends it to onRemoveCRResult,
 * onRemoveLoveResult, onRemoveDownloadResult or onRemoveMakeResult. The result is passed uncast,
 * so each handler receives the BaseResult exactly as it arrived, null included.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;

/**
 * Dispatches a remove result on a Runnable by request type. Types other than 126, 133, 149 and 168
 * are ignored.
 */
class RingManagerFragment$RemoveResultRunnable
  implements Runnable
{
  final RingManagerFragment fragment;
  final int requestTypeId;
  final BaseResult result;

  RingManagerFragment$RemoveResultRunnable(RingManagerFragment fragment, int requestTypeId, BaseResult result)
  {
    this.fragment = fragment;
    this.requestTypeId = requestTypeId;
    this.result = result;
  }

  @Override
  public void run()
  {
    switch (this.requestTypeId)
    {
    case 126:
      this.fragment.onRemoveCRResult(this.result);
      break;
    case 133:
      this.fragment.onRemoveLoveResult(this.result);
      break;
    case 149:
      this.fragment.onRemoveDownloadResult(this.result);
      break;
    case 168:
      this.fragment.onRemoveMakeResult(this.result);
      break;
    default:
      break;
    }
  }
}
