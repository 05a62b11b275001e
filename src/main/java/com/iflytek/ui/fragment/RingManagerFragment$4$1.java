package com.iflytek.ui.fragment;

/**
 * Failure path for the four list queries, each given null. Unknown types are ignored.
 */
class RingManagerFragment$4$1
  implements Runnable
{
  final RingManagerDefaultRequestListener this$1;
  final int val$requestTypeId;

  RingManagerFragment$4$1(RingManagerDefaultRequestListener listener, int requestTypeId)
  {
    this.this$1 = listener;
    this.val$requestTypeId = requestTypeId;
  }

  @Override
  public void run()
  {
    switch (this.val$requestTypeId)
    {
    case 137:
      this.this$1.this$0.onQueryCRResult(null);
      break;
    case 250:
      this.this$1.this$0.onQueryMakeResult(null);
      break;
    case 251:
      this.this$1.this$0.onQueryLoveResult(null);
      break;
    case 257:
      this.this$1.this$0.onQueryDownloadResult(null);
      break;
    default:
      break;
    }
  }
}
