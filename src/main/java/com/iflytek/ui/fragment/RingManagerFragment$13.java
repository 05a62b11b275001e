package com.iflytek.ui.fragment;

import android.app.Activity;

import com.iflytek.control.dialog.ConfirmListener;
import com.iflytek.http.protocol.delring.DelRingRequest;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * Confirmation that deletes a ring on the server, using the ring's id, type and the user id.
 */
class RingManagerFragment$13
  implements ConfirmListener
{
  final RingManagerFragment this$0;
  final RingResItem val$info;
  final String val$userId;

  RingManagerFragment$13(RingManagerFragment fragment, RingResItem item, String userId)
  {
    this.this$0 = fragment;
    this.val$info = item;
    this.val$userId = userId;
  }

  @Override
  public void onClickCancel()
  {
  }

  @Override
  public void onClickOk()
  {
    DelRingRequest request = new DelRingRequest(this.val$info.getId(), this.val$info.getType(), this.val$userId);
    String url = request.getUrl();
    RingManagerFragment fragment = this.this$0;
    Activity activity = this.this$0.mActivity;
    // The handler is kept in the same field as other remove requests, so only the latest one is
    // tracked.
    fragment.mReqRemoveHandler = RequestSender.sendRequest(request, this.this$0, url);
    this.this$0.showWaitDialog(true, 0, request.waitMessage);
  }
}
