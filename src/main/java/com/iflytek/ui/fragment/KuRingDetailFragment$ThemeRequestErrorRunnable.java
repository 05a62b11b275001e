/*
 * Shows a theme request failure on the detail fragment, using the error text given at
 * construction.
 */
package com.iflytek.ui.fragment;

/**
 * Closes the wait dialog before showing the error text, so the toast is not hidden behind it.
 */
class KuRingDetailFragment$ThemeRequestErrorRunnable
  implements Runnable
{
  final KuRingDetailFragment fragment;
  /**
   * Shown as given, with no fallback text in this class.
   */
  final String errDesc;

  KuRingDetailFragment$ThemeRequestErrorRunnable(KuRingDetailFragment fragment, String errDesc)
  {
    this.fragment = fragment;
    this.errDesc = errDesc;
  }

  @Override
  public void run()
  {
    this.fragment.dismissWaitDialog();
    this.fragment.toast(this.errDesc);
  }
}
