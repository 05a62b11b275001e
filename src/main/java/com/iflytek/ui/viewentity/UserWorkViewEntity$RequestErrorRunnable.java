/*
 * Handles a failed request on the UI side. It shows the empty view when nothing is loaded, stops
 * the request's timer, ends any list refresh and closes the wait dialog. It then shows a retry
 * toast or, for type 250, notifies the make-work listener.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.ringdiyclient.ringbooks.R;

class UserWorkViewEntity$RequestErrorRunnable
  implements Runnable
{
  final UserWorkViewEntity entity;
  final int requestTypeId;

  UserWorkViewEntity$RequestErrorRunnable(UserWorkViewEntity entity, int requestTypeId)
  {
    this.entity = entity;
    this.requestTypeId = requestTypeId;
  }

  /**
   * On network failure, shows the empty view only when there are no results yet.
   */
  public void run()
  {
    // When mResult already holds rows, the list stays as it is.
    if ((this.entity.mResult == null) || (this.entity.mResult.isEmpty()))
      this.entity.setEmptyViewVisibility(true);
    this.entity.stopTimer(this.requestTypeId);
    if (this.entity.mListView != null)
      this.entity.mListView.onRefreshComplete();
    this.entity.dismissWaitDialog();
    switch (this.requestTypeId)
    {
    default:
      this.entity.toast(R.string.network_exception_retry_later, "UserWorkViewEntity::2");
      return;
    case 250:
    }
    // Type 250 calls the make-work listener just once and then clears it.
    if (this.entity.mRequestMakeWorkListener != null)
    {
      this.entity.mRequestMakeWorkListener.onRequestMakeWorkComplete();
      this.entity.mRequestMakeWorkListener = null;
    }
  }
}
