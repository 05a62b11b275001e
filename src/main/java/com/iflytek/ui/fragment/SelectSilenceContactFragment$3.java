package com.iflytek.ui.fragment;

import com.iflytek.control.dialog.TipDismissListener;

/**
 * Continues to fetch contacts once the permission tip is closed.
 */
class SelectSilenceContactFragment$3
  implements TipDismissListener
{
  final SelectSilenceContactFragment fragment;

  SelectSilenceContactFragment$3(SelectSilenceContactFragment paramSelectSilenceContactFragment)
  {
    this.fragment = paramSelectSilenceContactFragment;
  }

  @Override
  public void onTipDismiss()
  {
    this.fragment.getContactInfo();
  }
}
