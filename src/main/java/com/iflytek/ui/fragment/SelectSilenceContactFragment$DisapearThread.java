package com.iflytek.ui.fragment;

/**
 * Hides the letter overlay, unless scrolling started again before the delay ran out.
 */
class SelectSilenceContactFragment$DisapearThread
  implements Runnable
{
  final SelectSilenceContactFragment this$0;

  SelectSilenceContactFragment$DisapearThread(SelectSilenceContactFragment paramSelectSilenceContactFragment)
  {
    this.this$0 = paramSelectSilenceContactFragment;
  }

  @Override
  public void run()
  {
    if (this.this$0.mScrollState == 0)
      this.this$0.mTxtOverlay.setVisibility(4);
  }
}
