package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.ConfirmListener;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.delring.DelRingRequest;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.stat.RingStat;

class UserWorkViewEntity$6
  implements ConfirmListener
{
  final UserWorkViewEntity entity;
  final RingResItem dym;
  final String userId;

  UserWorkViewEntity$6(UserWorkViewEntity paramUserWorkViewEntity, RingResItem paramRingResItem, String paramString)
  {
    this.entity = paramUserWorkViewEntity;
    this.dym = paramRingResItem;
    this.userId = paramString;
  }

  public void onClickCancel()
  {
  }

  /**
   * Sends the delete request, keeps its handle, shows the wait dialog and logs the delete event.
   */
  public void onClickOk()
  {
    DelRingRequest localDelRingRequest = new DelRingRequest(this.dym.getId(), this.dym.getType(), this.userId);
    String str = localDelRingRequest.getRequestContent();
    this.entity.mReqRemoveHandler = RequestSender.sendRequest(localDelRingRequest, this.entity, str);
    this.entity.showWaitDialog(0, true, localDelRingRequest.requestType);
    this.entity.analyseRingEvt(this.dym, RingStat.OPT_DELETE);
  }
}
