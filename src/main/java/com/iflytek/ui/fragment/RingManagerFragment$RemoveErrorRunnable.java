/*
 * Built with only the fragment and a request id, because a failed remove carries no result. run()
 * maps the id to one of four remove handlers.
 */
package com.iflytek.ui.fragment;

/**
 * Failure path for remove requests. It calls the same handlers as the success path but with null,
 * so each one knows it failed.
 */
class RingManagerFragment$RemoveErrorRunnable
  implements Runnable
{
  final RingManagerFragment fragment;
  final int requestTypeId;

  RingManagerFragment$RemoveErrorRunnable(RingManagerFragment fragment, int requestTypeId)
  {
    this.fragment = fragment;
    this.requestTypeId = requestTypeId;
  }

  @Override
  public void run()
  {
    // The ids match those in RemoveResultRunnable, so each remove type has both a success path and
    // a failure path. Any other id calls nothing.
    switch (this.requestTypeId)
    {
    case 126:
      this.fragment.onRemoveCRResult(null);
      break;
    case 133:
      this.fragment.onRemoveLoveResult(null);
      break;
    case 149:
      this.fragment.onRemoveDownloadResult(null);
      break;
    case 168:
      this.fragment.onRemoveMakeResult(null);
      break;
    default:
      break;
    }
  }
}
