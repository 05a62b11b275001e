package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.ConfirmListener;
import com.iflytek.http.protocol.queryringreslist.RingResItem;

/**
 * Confirmation for removing a liked ring. It keeps the position and item from the moment the
 * dialog was opened.
 */
class RingManagerFragment$10$1
  implements ConfirmListener
{
  final RingManagerFragment$10 this$1;
  final int val$position;
  final RingResItem val$info;

  RingManagerFragment$10$1(RingManagerFragment$10 listener, int position, RingResItem item)
  {
    this.this$1 = listener;
    this.val$position = position;
    this.val$info = item;
  }

  @Override
  public void onClickCancel()
  {
  }

  @Override
  public void onClickOk()
  {
    // Deletion runs only on OK, and cancel does nothing.
    this.this$1.this$0.onAskDeleteLove(this.val$position, this.val$info);
  }
}
