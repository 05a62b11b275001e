/*
 * Handles a completed request on the UI side, routing it by request type and by
 * result.requestSuccess(). Successful types go to their entity handlers, and failures mostly end
 * in a toast of the server's return description.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;

class UserWorkViewEntity$RequestResultRunnable
  implements Runnable
{
  final UserWorkViewEntity entity;
  final int requestTypeId;
  final BaseResult result;

  UserWorkViewEntity$RequestResultRunnable(UserWorkViewEntity entity, int requestTypeId, BaseResult result)
  {
    this.entity = entity;
    this.requestTypeId = requestTypeId;
    this.result = result;
  }

  /**
   * The timer and wait dialog are cleared before any branch, so every outcome leaves them closed.
   */
  public void run()
  {
    this.entity.stopTimer(this.requestTypeId);
    this.entity.dismissWaitDialog();
    // A successful result whose type is not listed, for example 200, returns with nothing more
    // done.
    if (this.result.requestSuccess())
    {
      switch (this.requestTypeId)
      {
      default:
        return;
      // The casts assume these types always carry a RingWorksResult; any other class would throw
      // ClassCastException here.
      case -1:
        this.entity.onGetMoreOK((RingWorksResult)this.result);
        return;
      case 250:
      case 251:
        this.entity.onRequestRingWksOK((RingWorksResult)this.result, this.requestTypeId);
        return;
      case 133:
        this.entity.onRemoveRingOK();
        return;
      // Type 149 deletes the local file and then falls through to the same handling as 168 and
      // 140.
      case 149:
        this.entity.doRemoveFile();
        // falls through: the file removal is followed by the common remove handling
      case 168:
      case 140:
        this.entity.onRemoveOK();
        return;
      }
    }
    // Reached only on failure, because every success branch returns.
    switch (this.requestTypeId)
    {
    default:
      // For example, a failed type 133 shows getReturnDesc() and does not call onRemoveRingOK.
      this.entity.toast(this.result.getReturnDesc());
      return;
    case 250:
    case 251:
      // Types 250 and 251 go to onRequestRingWksOK even on failure, letting it handle the error
      // result.
      this.entity.onRequestRingWksOK((RingWorksResult)this.result, this.requestTypeId);
      return;
    case -1:
    }
    // Only type -1, loading more, also stops the list refresh after the toast.
    this.entity.toast(this.result.getReturnDesc());
    this.entity.mListView.onRefreshComplete();
  }
}
