package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestListener2;
import com.iflytek.stat.StatInfo2;

class UserWorkViewEntity$15
  implements HttpRequestListener2
{
  final UserWorkViewEntity entity;

  UserWorkViewEntity$15(UserWorkViewEntity paramUserWorkViewEntity)
  {
    this.entity = paramUserWorkViewEntity;
  }

  /**
   * A null result is treated as an error with code -1 so callers always get one of the two paths;
   * both post work to the UI handler.
   */
  public void onHttpRequestCompleted(BaseResult paramBaseResult, int paramInt, StatInfo2 paramStatInfo2)
  {
    if (paramBaseResult == null)
      onHttpRequestError(-1, paramInt, null, null);
    else
      this.entity.mUIHandler.postEvent(new UserWorkViewEntity$15$2(this, paramInt, paramBaseResult));
  }

  public void onHttpRequestError(int paramInt1, int paramInt2, String paramString, StatInfo2 paramStatInfo2)
  {
    this.entity.mUIHandler.postEvent(new UserWorkViewEntity$15$1(this, paramInt2));
  }
}
