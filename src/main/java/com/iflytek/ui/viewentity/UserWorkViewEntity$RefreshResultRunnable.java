/*
 * Delivers a successful refresh result to the entity once mUIHandler runs it, reaching the entity
 * through the RefreshListener that posted it.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;

class UserWorkViewEntity$RefreshResultRunnable
  implements Runnable
{
  final UserWorkViewEntity$RefreshListener listener;
  final int requestTypeId;
  final BaseResult result;

  UserWorkViewEntity$RefreshResultRunnable(UserWorkViewEntity$RefreshListener listener, int requestTypeId, BaseResult result)
  {
    this.listener = listener;
    this.requestTypeId = requestTypeId;
    this.result = result;
  }

  /**
   * Only request types 250 and 251 forward the result; the cast to RingWorksResult relies on those
   * types.
   */
  public void run()
  {
    // Any other type, for example 133, is dropped with no change to the list or its refresh state.
    switch (this.requestTypeId)
    {
    default:
      return;
    case 250:
    case 251:
    }
    this.listener.entity.onRefreshMakeResult((RingWorksResult)this.result, this.requestTypeId);
  }
}
