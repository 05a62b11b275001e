package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;

/**
 * Dispatches a remove result on a Runnable by request type. Types other than 126, 133, 149 and 168
 * are ignored.
 */
class RingManagerFragment$14
  implements Runnable
{
  final RingManagerFragment this$0;
  final int val$requestTypeId;
  final BaseResult val$result;

  RingManagerFragment$14(RingManagerFragment fragment, int requestTypeId, BaseResult result)
  {
    this.this$0 = fragment;
    this.val$requestTypeId = requestTypeId;
    this.val$result = result;
  }

  @Override
  public void run()
  {
    switch (this.val$requestTypeId)
    {
    case 126:
      this.this$0.onRemoveCRResult(this.val$result);
      break;
    case 133:
      this.this$0.onRemoveLoveResult(this.val$result);
      break;
    case 149:
      this.this$0.onRemoveDownloadResult(this.val$result);
      break;
    case 168:
      this.this$0.onRemoveMakeResult(this.val$result);
      break;
    default:
      break;
    }
  }
}
