/*
 * Created by the liked-ring click handler when the unlike confirmation opens. On OK it passes the
 * stored row position and item to onAskDeleteLove on that handler's fragment.
 */
package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.ConfirmListener;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * Confirmation for removing a liked ring. It keeps the position and item from the moment the
 * dialog was opened.
 */
class RingManagerFragment$DeleteLoveConfirmListener
  implements ConfirmListener
{
  final RingManagerFragment$LoveAdapterListener listener;
  /**
   * Fixed at creation. A change to the list while the dialog is open does not update it.
   */
  final int position;
  final RingResItem info;

  RingManagerFragment$DeleteLoveConfirmListener(RingManagerFragment$LoveAdapterListener listener, int position, RingResItem item)
  {
    this.listener = listener;
    this.position = position;
    this.info = item;
  }

  @Override
  public void onClickCancel()
  {
  }

  @Override
  public void onClickOk()
  {
    // Deletion runs only on OK, and cancel does nothing.
    this.listener.fragment.onAskDeleteLove(this.position, this.info);
  }
}
