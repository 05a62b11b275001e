package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;

/**
 * Success path for the four list queries. The result is cast to RingWorksResult, so these types
 * must return that class.
 */
class RingManagerFragment$4$2
  implements Runnable
{
  final RingManagerDefaultRequestListener this$1;
  final int val$requestTypeId;
  final BaseResult val$result;

  RingManagerFragment$4$2(RingManagerDefaultRequestListener listener, int requestTypeId, BaseResult result)
  {
    this.this$1 = listener;
    this.val$requestTypeId = requestTypeId;
    this.val$result = result;
  }

  @Override
  public void run()
  {
    switch (this.val$requestTypeId)
    {
    case 137:
      this.this$1.this$0.onQueryCRResult((RingWorksResult)this.val$result);
      break;
    case 250:
      this.this$1.this$0.onQueryMakeResult((RingWorksResult)this.val$result);
      break;
    case 251:
      this.this$1.this$0.onQueryLoveResult((RingWorksResult)this.val$result);
      break;
    case 257:
      this.this$1.this$0.onQueryDownloadResult((RingWorksResult)this.val$result);
      break;
    default:
      break;
    }
  }
}
