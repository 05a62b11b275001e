/*
 * Confirms deletion of one of the user's ring items. Cancel changes nothing. OK builds a
 * DelRingRequest from the item's id and type and the stored user id, then sends it through
 * RequestSender with the entity as the second argument. It stores the returned handle on the
 * entity, shows a wait dialog and records a delete statistic.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.ConfirmListener;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.delring.DelRingRequest;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.stat.RingStat;

class UserWorkViewEntity$DeleteConfirmListener
  implements ConfirmListener
{
  final UserWorkViewEntity entity;
  final RingResItem dym;
  final String userId;

  UserWorkViewEntity$DeleteConfirmListener(UserWorkViewEntity entity, RingResItem dym, String userId)
  {
    this.entity = entity;
    this.dym = dym;
    this.userId = userId;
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
    // Overwrites any handle that an earlier send left in mReqRemoveHandler.
    this.entity.mReqRemoveHandler = RequestSender.sendRequest(localDelRingRequest, this.entity, str);
    this.entity.showWaitDialog(0, true, localDelRingRequest.requestType);
    this.entity.analyseRingEvt(this.dym, RingStat.OPT_DELETE);
  }
}
