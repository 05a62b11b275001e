package com.iflytek.ui.fragment;

import android.view.View;

/**
 * Expands the description to its full text when clicked.
 */
class KuRingDetailFragment$5
  implements View.OnClickListener
{
  final KuRingDetailFragment this$0;
  final String val$desc;

  KuRingDetailFragment$5(KuRingDetailFragment fragment, String desc)
  {
    this.this$0 = fragment;
    this.val$desc = desc;
  }

  @Override
  public void onClick(View view)
  {
    this.this$0.showAllDesc(this.val$desc);
  }
}
