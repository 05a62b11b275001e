package com.iflytek.ui.fragment;

import android.view.View;

/**
 * Rebuilds the description view from the given text, the counterpart to showing it in full.
 */
class KuRingDetailFragment$6
  implements View.OnClickListener
{
  final KuRingDetailFragment this$0;
  final String val$desc;

  KuRingDetailFragment$6(KuRingDetailFragment fragment, String desc)
  {
    this.this$0 = fragment;
    this.val$desc = desc;
  }

  @Override
  public void onClick(View view)
  {
    this.this$0.initDescTv(this.val$desc);
  }
}
