/*
 * On OK it builds a DelRingRequest from the stored item's id and type plus the user id, sends it
 * with the fragment as the response listener, and shows the request's wait message. Cancel does
 * nothing.
 */
package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.ConfirmListener;
import com.iflytek.http.protocol.delring.DelRingRequest;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * Confirmation that deletes a ring on the server, using the ring's id, type and the user id.
 */
class RingManagerFragment$DeleteRingConfirmListener
  implements ConfirmListener
{
  final RingManagerFragment fragment;
  final RingResItem info;
  final String userId;

  RingManagerFragment$DeleteRingConfirmListener(RingManagerFragment fragment, RingResItem item, String userId)
  {
    this.fragment = fragment;
    this.info = item;
    this.userId = userId;
  }

  @Override
  public void onClickCancel()
  {
  }

  @Override
  public void onClickOk()
  {
    // The argument order is id, type, then user id, unlike DeleteDownloadWorkRequest, which takes
    // the user id first.
    DelRingRequest request = new DelRingRequest(this.info.getId(), this.info.getType(), this.userId);
    String url = request.getUrl();
    // The handler is kept in the same field as other remove requests, so only the latest one is
    // tracked.
    this.fragment.mReqRemoveHandler = RequestSender.sendRequest(request, this.fragment, url);
    this.fragment.showWaitDialog(true, 0, request.waitMessage);
  }
}
