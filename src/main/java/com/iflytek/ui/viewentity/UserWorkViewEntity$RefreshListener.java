/*
 * Receives refresh responses and hands them to the entity's mUIHandler as runnables. A non-null
 * result becomes a RefreshResultRunnable, and an error or a null result becomes a
 * RefreshErrorRunnable. Both runnables reach the entity through this listener.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.stat.StatInfo2;

class UserWorkViewEntity$RefreshListener
  implements HttpRequestListener2
{
  final UserWorkViewEntity entity;

  UserWorkViewEntity$RefreshListener(UserWorkViewEntity entity)
  {
    this.entity = entity;
  }

  /**
   * A null result is treated as an error with code -1 so callers always get one of the two paths;
   * both post work to the UI handler.
   */
  public void onHttpRequestCompleted(BaseResult result, int requestTypeId, StatInfo2 statInfo)
  {
    if (result == null)
      onHttpRequestError(-1, requestTypeId, null, null);
    else
      this.entity.mUIHandler.postEvent(new UserWorkViewEntity$RefreshResultRunnable(this, requestTypeId, result));
  }

  /**
   * The error code, message and statInfo are dropped; only the request type travels on.
   */
  public void onHttpRequestError(int errorCode, int requestTypeId, String errorMessage, StatInfo2 statInfo)
  {
    this.entity.mUIHandler.postEvent(new UserWorkViewEntity$RefreshErrorRunnable(this, requestTypeId));
  }
}
