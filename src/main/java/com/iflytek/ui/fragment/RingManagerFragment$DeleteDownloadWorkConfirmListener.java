/*
 * Built with the user id and the ring item when the delete confirmation is shown. On OK it sends a
 * DeleteDownloadWorkRequest for that user and item id through RequestSender, with the fragment as
 * listener, and shows a wait dialog. Cancel sends nothing.
 */
package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.ConfirmListener;
import com.iflytek.http.protocol.deletedownloadwork.DeleteDownloadWorkRequest;
import com.iflytek.http.protocol.RequestSender;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * Confirmation that removes one of the user's downloaded works on the server.
 */
class RingManagerFragment$DeleteDownloadWorkConfirmListener
  implements ConfirmListener
{
  final RingManagerFragment fragment;
  final String userId;
  final RingResItem dym;

  RingManagerFragment$DeleteDownloadWorkConfirmListener(RingManagerFragment fragment, String userId, RingResItem item)
  {
    this.fragment = fragment;
    this.userId = userId;
    this.dym = item;
  }

  @Override
  public void onClickCancel()
  {
  }

  @Override
  public void onClickOk()
  {
    // The item id is read at click time from the item stored at construction.
    DeleteDownloadWorkRequest request = new DeleteDownloadWorkRequest(this.userId, this.dym.getId());
    // The URL comes from the request itself and is not built here.
    String url = request.getUrl();
    // The handler is kept so the request can be tracked. The fragment receives the response.
    this.fragment.mReqRemoveHandler = RequestSender.sendRequest(request, this.fragment, url);
    // The wait dialog uses the request's own message.
    this.fragment.showWaitDialog(true, 0, request.waitMessage);
  }
}
