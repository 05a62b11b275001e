/*
 * Operation listener for binding a caller. Success calls the ring manager fragment's
 * onBindCallerSuccess, while the other callbacks have empty bodies and leave the fragment
 * unchanged.
 */
package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.OperationListener;

/**
 * Only a successful caller binding reaches the fragment. Cancel, failure and caller change are
 * ignored.
 */
class RingManagerFragment$BindCallerListener
  implements OperationListener
{
  final RingManagerFragment fragment;

  RingManagerFragment$BindCallerListener(RingManagerFragment fragment)
  {
    this.fragment = fragment;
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
    this.fragment.onBindCallerSuccess();
  }
}
