package com.iflytek.ui.fragment;

import android.app.Activity;

import com.iflytek.control.dialog.ConfirmListener;
import com.iflytek.http.protocol.deletedownloadwork.DeleteDownloadWorkRequest;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * Confirmation that removes one of the user's downloaded works on the server.
 */
class RingManagerFragment$12
  implements ConfirmListener
{
  final RingManagerFragment this$0;
  final String val$userId;
  final RingResItem val$dym;

  RingManagerFragment$12(RingManagerFragment fragment, String userId, RingResItem item)
  {
    this.this$0 = fragment;
    this.val$userId = userId;
    this.val$dym = item;
  }

  @Override
  public void onClickCancel()
  {
  }

  @Override
  public void onClickOk()
  {
    DeleteDownloadWorkRequest request = new DeleteDownloadWorkRequest(this.val$userId, this.val$dym.getId());
    String url = request.getUrl();
    RingManagerFragment fragment = this.this$0;
    Activity activity = this.this$0.mActivity;
    // The handler is kept so the request can be tracked. The fragment receives the response.
    fragment.mReqRemoveHandler = RequestSender.sendRequest(request, this.this$0, url);
    // The wait dialog uses the request's own message.
    this.this$0.showWaitDialog(true, 0, request.waitMessage);
  }
}
