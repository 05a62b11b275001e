/*
 * Confirm-dialog listener for removing a like from one ring in the user's work list. On OK it
 * sends an unlike request for the ring's id and type on behalf of the given user id and keeps the
 * request handle on the entity. It then shows the wait dialog for that request type and records
 * the cancel-like stat. Cancel does nothing.
 */
package com.iflytek.ui.viewentity;

import com.iflytek.control.dialog.ConfirmListener;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.queryringreslist.RingResItem;
import com.iflytek.http.protocol.setorcancellike.SetOrCancelLikeRequest;
import com.iflytek.stat.RingStat;

class UserWorkViewEntity$CancelLikeConfirmListener
  implements ConfirmListener
{
  final UserWorkViewEntity entity;
  /**
   * Row index of the ring in the list; it is copied to mRemoveIndex only when OK is tapped.
   */
  final int position;
  final String userId;
  final RingResItem info;

  UserWorkViewEntity$CancelLikeConfirmListener(UserWorkViewEntity entity, int position, String userId, RingResItem info)
  {
    this.entity = entity;
    this.position = position;
    this.userId = userId;
    this.info = info;
  }

  public void onClickCancel()
  {
  }

  /**
   * Records the row index before sending so the result handler knows which row to drop, then sends
   * an unlike request (false) and shows the wait dialog.
   */
  public void onClickOk()
  {
    this.entity.mRemoveIndex = this.position;
    SetOrCancelLikeRequest localSetOrCancelLikeRequest = new SetOrCancelLikeRequest(this.userId, this.info.getId(), this.info.getType(), false);
    String str = localSetOrCancelLikeRequest.getRequestContent();
    // The request handle is kept on the entity, so a later request here replaces it.
    this.entity.mReqRemoveHandler = RequestSender.sendRequest(localSetOrCancelLikeRequest, this.entity, str);
    // Opened after the send has started, with 0 and true passed as they stand along with this
    // request's type.
    this.entity.showWaitDialog(0, true, localSetOrCancelLikeRequest.requestType);
    this.entity.analyseRingEvt(this.info, RingStat.OPT_CANCEL_LIKE);
  }
}
