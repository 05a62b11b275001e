package com.iflytek.ui.fragment;

/**
 * Failure path for remove requests. It calls the same handlers as the success path but with null,
 * so each one knows it failed.
 */
class RingManagerFragment$15
  implements Runnable
{
  final RingManagerFragment this$0;
  final int val$requestTypeId;

  RingManagerFragment$15(RingManagerFragment fragment, int requestTypeId)
  {
    this.this$0 = fragment;
    this.val$requestTypeId = requestTypeId;
  }

  @Override
  public void run()
  {
    switch (this.val$requestTypeId)
    {
    case 126:
      this.this$0.onRemoveCRResult(null);
      break;
    case 133:
      this.this$0.onRemoveLoveResult(null);
      break;
    case 149:
      this.this$0.onRemoveDownloadResult(null);
      break;
    case 168:
      this.this$0.onRemoveMakeResult(null);
      break;
    default:
      break;
    }
  }
}
