package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.OperationListener;

/**
 * Only a successful caller binding reaches the fragment. Cancel, failure and caller change are
 * ignored.
 */
class RingManagerFragment$16
  implements OperationListener
{
  final RingManagerFragment this$0;

  RingManagerFragment$16(RingManagerFragment fragment)
  {
    this.this$0 = fragment;
  }

  public void onCallerChanged()
  {
  }

  @Override
  public void onCancel()
  {
  }

  @Override
  public void onFailed()
  {
  }

  @Override
  public void onSuccess()
  {
    this.this$0.onBindCallerSuccess();
  }
}
