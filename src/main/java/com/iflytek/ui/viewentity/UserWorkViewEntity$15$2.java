package com.iflytek.ui.viewentity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryringworks.RingWorksResult;

class UserWorkViewEntity$15$2
  implements Runnable
{
  final UserWorkViewEntity$15 parent;
  final int requestTypeId;
  final BaseResult result;

  UserWorkViewEntity$15$2(UserWorkViewEntity$15 param15, int paramInt, BaseResult paramBaseResult)
  {
    this.parent = param15;
    this.requestTypeId = paramInt;
    this.result = paramBaseResult;
  }

  /**
   * Only request types 250 and 251 forward the result; the cast to RingWorksResult relies on those
   * types.
   */
  public void run()
  {
    switch (this.requestTypeId)
    {
    default:
      return;
    case 250:
    case 251:
    }
    this.parent.entity.onRefreshMakeResult((RingWorksResult)this.result, this.requestTypeId);
  }
}
